/*
 * Drives a document viewer: it inflates the viewer layout, binds the document, drawing, memo,
 * progress, slide-show and video views to one engine interface, and acts as that engine's
 * listener. Host calls such as checkLicense, openFile, search, zoom, memo and slide-show methods
 * become engine calls. Engine callbacks come back here and become view updates plus numbered
 * messages sent to the host Handler given to the constructor. The action bar, page navigator,
 * sheet tab and toolbar exist only when custom UI is off, and they report back through the
 * internal mViewerHandler. The current file, its detected type (255 when none), the view mode and
 * the last reported page are read throughout, so a file must be opened, directly or through the
 * license callback, before the document calls; closeFile resets that state and finalizeViewer
 * releases the engine handle.
 */
package com.privenex.viewer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.privenex.office.baseframe.EvViewerBaseView;
import com.privenex.office.baseframe.viewergestureproc.EvViewerGestureCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.Utils;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.office.sdkapi.InterfaceManager;
import com.privenex.viewer.holder.FileHolder;
import com.privenex.viewer.holder.WaterMarkHolder;
import com.privenex.viewer.sdk.PolarisOfficeSDK_AUTOFILTER;
import com.privenex.viewer.sdk.PolarisOfficeSDK_MEMO;
import com.privenex.viewer.sdk.PolarisOfficeSDK_OBJECT;
import com.privenex.viewer.sdk.PolarisOfficeSDK_PAGE_INFO;
import com.privenex.viewer.sdk.PolarisOfficeSDK_SCREEN_INFO;
import com.privenex.viewer.sdk.PolarisOfficeSDK_VIDEO_INFO;
import com.privenex.viewer.sdk.R;
import com.privenex.viewer.slideshow.SlideShowGLRenderer;
import com.privenex.viewer.slideshow.SlideShowGLSurfaceView;
import com.privenex.viewer.util.Debug;
import com.privenex.viewer.util.FileUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Besides the engine viewer callbacks, the gesture callback and the license listener, it
 * implements the engine constant interfaces so their constants are in scope; the body itself works
 * with plain numeric codes.
 */
public class ViewerManager implements EvListener.ViewerListener, E.EV_DOCTYPE, EvViewerGestureCallback.msg, EvViewerGestureCallback, E.EV_SCREENMODE_TYPE, E.EV_ERROR_CODE, E.EV_PROGRESS_TYPE, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE,
        E.EV_VIEWMODE_TYPE, E.EV_FILE_LOAD_TYPE, E.EV_PDF_PAGE_MODE_TYPE, E.EV_GUI_EVENT, E.EV_SHEET_FIND_REPLACE, E.EV_SLIDESHOW_PLAY_TYPE, E.EV_CLIPBOARD_MODE, E.EV_MOVE_TYPE, E.EV_BOOKMARK_EDITOR_MODE, E.EV_HYPERLINK_TYPE, E.EV_SHEET_HYPERLINK, OfficeLicenseManager.LicenseListener
{
	private Context mContext;
	private FrameLayout mViewerFrame = null;
	private EvViewerBaseView mDocView = null;
	private DrawingView mDrawingView = null;
	private MemoView mMemoView = null;
	private ProgressBar mProgressBar = null;
	private EvInterface mEvInterface = null;

	private ViewerToolBar mViewerToolBar;
	private ActionBarView mActionBar;
	private PageNaviBar mPageNavi;
	private ExcelSheetTab mExcelSheetTab;

	/**
	 * View mode shared with every sub-view through setViewMode: 0 is the normal view and 4 the
	 * thumbnail view (set when thumbnails are shown), while 1 to 3 are modes that the back key
	 * returns to 0.
	 */
	private int mViewMode = 0;

	private FileHolder mCurrentFileInfo = null;
	/**
	 * 255 marks an unknown type or no open file; openFile rejects 255 and closeFile restores it,
	 * so type checks elsewhere see no match while nothing is open.
	 */
	private int mCurrentFileExtention = 255;
	/**
	 * Starts as landscape, so the setOrientationMode call at the end of openFile does nothing on a
	 * landscape device and updates the bars on a portrait one.
	 */
	private boolean mOrientationLandScape = true;

	private boolean mIsWaterMark = false;
	private WaterMarkHolder mWaterMarkInfo = null;

	/**
	 * Set while a save is in progress (SaveDocument or a type 1 progress callback) and cleared by
	 * OnSaveDoc, openFile and closeFile; onBackPressed ignores back in mode 0 while it is set.
	 */
	private boolean mIsSaving = false;
	/**
	 * Last page reported through OnPageMove; OnDrawBitmap compares the engine page with it to
	 * catch unreported moves, and erasing, PDF annotation filtering and slide-show page moves act
	 * on it.
	 */
	private int mCurrentPage;

	private Handler mHandler = null;
	/**
	 * Used only as the lock object inside mViewerHandler; it holds the most recently handled
	 * message.
	 */
	private Message msg = null;

	// Internal messages from the action bar, page navigator and thumbnail view.
	private Handler mViewerHandler = new Handler()
	{
		@Override
		public void handleMessage(Message _msg)
		{
			// On the first message there is no lock object yet, so the incoming message becomes
			// one; after that the lock is taken on the message kept from the previous call before
			// msg is replaced.
			if (msg == null)
				msg = _msg;

			synchronized (msg)
			{
				msg = _msg;
				switch (msg.what)
				{
					case 268435456:		// change view mode
						setViewMode(msg.arg1);
						break;

					case 268435457:		// hide action bar
						// Thumbnail mode (4) keeps its own layout, so the hide request is ignored
						// there.
						if (mViewMode == 4)
							break;

						setActionBarVisibility(false);
						// Sheets pass true because setPageNaviVisibility(true) shows the sheet tab
						// rather than the page navigator for them, so the sheet tab stays visible
						// once the bar is hidden.
						if (FileUtil.isOfficeSheetType(mCurrentFileExtention))
							setPageNaviVisibility(true);
						else
							setPageNaviVisibility(false);
						break;

					case 268435458:
						if (mActionBar != null)
							mActionBar.setHideTimer();
						break;

					case 268435459:		// close file
						closeFile();
						break;

					case 268435460:		// request page thumbnail
						// Remembered so GetThumbnailBitmap, OnPDFCantThumbnail and the empty-size
						// retry know which page the engine is rendering; the engine later asks for
						// the bitmap through GetThumbnailBitmap.
						mRequestThumbnailPageNum = msg.arg1;
						mEvInterface.IGetPageThumbnail(0, mRequestThumbnailPageNum, ThumbnailManager.THUMBNAIL_WIDTH, ThumbnailManager.THUMBNAIL_HEIGHT, null);
						break;

					case 268435461:		// show thumbnails
					{
						mThumbManager.setCurrentFileName(mCurrentFileInfo.filePath);
						EV.CONFIG_INFO config = mEvInterface.IGetConfig();
						// The page at the moment thumbnails open is stored so that closing them
						// without a selection can return to it.
						mThumbManager.setPreSetPage(config.nCurPage);
						mThumbManager.showThumbnail(mEvInterface.IGetConfig(), mOrientationLandScape);
						setViewMode(4);
						break;
					}

					case 268435462:		// hide thumbnails
						mThumbManager.hideThumbnail();
						setViewMode(0);

						// A positive arg1 is the page picked in the thumbnail view and is moved to
						// only if the engine is not already on it; otherwise the page stored when
						// thumbnails opened is restored. Move type 6 is the one MovePage uses with
						// an explicit page number.
						if (msg.arg1 > 0)
						{
							if (mEvInterface.IGetConfig().nCurPage != msg.arg1)
								mEvInterface.IMovePage(6, msg.arg1);
						}
						else if (mEvInterface.IGetConfig().nCurPage != mThumbManager.getPreSetPage())
						{
							mEvInterface.IMovePage(6, mThumbManager.getPreSetPage());
						}

						if (mActionBar != null)
							mActionBar.setHideTimer();

						// The custom page navigator frame is shown again after leaving thumbnails
						// only when the configuration asks for it.
						if (mPageNavi != null && B2BConfig.useCustomPageNavi())
							mPageNavi.showPageNaviFrame(true);
						break;

					// Relayed to the host unchanged, with the same code and arg1; a fresh Message
					// is needed because the received one is recycled after handling.
					case 268435463:
					{
						Message m = new Message();
						m.what = 268435463;
						m.arg1 = msg.arg1;
						mHandler.sendMessage(m);
						break;
					}

					case 268435464:
					{
						Message m = new Message();
						m.what = 268435464;
						m.arg1 = msg.arg1;
						mHandler.sendMessage(m);
						break;
					}

					case 536870929:		// start slide show
						// Bars are hidden before the show starts; this case reads mActionBar
						// without a null check, so it relies on the action bar existing whenever
						// this message is sent.
						if (mActionBar.isShowing())
						{
							setActionBarVisibility(false);
							if (FileUtil.isOfficeSheetType(mCurrentFileExtention))
								setPageNaviVisibility(true);
							else
								setPageNaviVisibility(false);
						}
						StartSlideShow(-1, -1);
						break;

					case 805306368:		// erase current page
						// The host is told first, then the erase runs; for PDFs the erase
						// completes later through OnPDFAnnotationCount.
						mHandler.sendEmptyMessage(805306368);
						eraseCurrentPage();
						break;

					default:
						break;
				}
			}
		}
	};

	/**
	 * Password or read info stored when openFileEx is called with type 1; it is passed to every
	 * later IOpenEx call until replaced.
	 */
	private String mDocReadInfo = null;

	/**
	 * Message codes for mSlideShowHandler, which switches between the GL slide-show surface and
	 * the normal document view.
	 */
	private static final int MSG_SHOW_NORMAL_VIEW = 1;
	private static final int MSG_SHOW_GL_VIEW = 2;
	private static final int MSG_NORMAL_VIEW_MODE = 3;
	private static final int MSG_GL_VIEW_MODE = 4;

	/**
	 * True while slide-show frames go to the GL surface; OnDrawBitmap uses it to pick between the
	 * GL view and the document view, and setSlideShowViewMode only acts when the requested value
	 * differs.
	 */
	private boolean m_bIsUseGLES = true;
	/**
	 * Set when orientation or surface size changes during a slide show; changeScreenForSlideShow
	 * consumes it exactly once under mClickLock. It is volatile because it is written and read
	 * from different callbacks.
	 */
	private volatile boolean m_bChangeScreenForSlideShow = false;

	// thumbanil view
	private ThumbnailManager mThumbManager;
	/**
	 * Bitmap handed to the engine for host thumbnail requests; the previous one is recycled before
	 * each new request and it is delivered to the host in OnDrawThumbnailBitmap.
	 */
	private Bitmap mThumbnailAPI;
	private int mRequestThumbnailPageNum;
	/**
	 * True between GetThumbnail accepting a request and OnDrawThumbnailBitmap delivering the
	 * result; it routes thumbnail callbacks outside thumbnail mode to the host instead of the
	 * thumbnail manager.
	 */
	private boolean mIsThumbnailAPI;

	// slide show
	private int mSlideShowStartPage;						// start page number.
	private int mSlideShowEndPage;							// end page number
	private ImageView mSlideShowClose;
	private SlideShowGLSurfaceView mSlideGLImage;

	// Annotation Info
	private PolarisOfficeSDK_MEMO mAnnotationInfo;

	// video play.
	private RelativeLayout mVideoFrame;
	private VideoView mVideoView;

	/**
	 * mHandler must be assigned before setViewMode, since setViewMode sends to it, and
	 * initViewerManager must run first because setViewMode touches the drawing and memo views it
	 * looks up.
	 */
	public ViewerManager(Context context, Handler handler)
	{
		mContext = context;
		mHandler = handler;

		mViewMode = 0;
		initViewerManager();
		setViewMode(mViewMode);
	}

	/**
	 * Inflates the layout, looks up the child views, prepares the engine handle and listener, and
	 * builds the optional bars; it runs once from the constructor.
	 */
	private void initViewerManager()
	{
		mViewerFrame = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.layout_viewer, null);

		// DocView
		mDocView = (EvViewerBaseView)mViewerFrame.findViewById(R.id.viewer_docview);
		// The slide-show views are looked up only when slide show is enabled, and the slide-show
		// code paths check the same flag before touching them.
		if(B2BConfig.useSlideShow())
		{
			mSlideGLImage = (SlideShowGLSurfaceView)mViewerFrame.findViewById(R.id.viewer_slideshow_view);
			mSlideShowClose = (ImageView)mViewerFrame.findViewById(R.id.viewer_slideshow_close);
			mSlideShowClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Cancels any running engine work before stopping the show, so the close
					// button also works while the engine is busy.
					mEvInterface.ICancel();
					// Close Slide Show Close Button
					if( B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface.IIsSlideShowing() )
					{
						StopSlideShow();
					}
				}
			});
		}

		// Video views exist only when slide video play is enabled; OnDrawBitmap and
		// ActivityMsgProc check this flag before using them.
		if(B2BConfig.useSlideVideoPlay())
		{
			mVideoFrame = (RelativeLayout)mViewerFrame.findViewById(R.id.viewer_video_frame);
			mVideoView = (VideoView)mViewerFrame.findViewById(R.id.viewer_video_view);
		}
		mDrawingView = (DrawingView)mViewerFrame.findViewById(R.id.drawingview);
		mMemoView = (MemoView)mViewerFrame.findViewById(R.id.memoview);
		mProgressBar = (ProgressBar)mViewerFrame.findViewById(R.id.viewer_progress_bar);

		mEvInterface = EvInterface.getInterface(mContext);
		mEvInterface.ISetAppInfo(mContext, false, B2BConfig.COMPANY.ordinal(), B2BConfig.eCOMPANY.END_OF_LIST.ordinal());
		// Each handle is created only when it is still zero, so an engine interface already set up
		// in the process keeps its handle; finalizeViewer zeroes the native handle so the next
		// instance creates a new one.
		if (mEvInterface.getJNIInterfaceHandleValue() == 0)
		{
			mEvInterface.SetInterfaceHandleAddress(mEvInterface.IInitInterfaceHandleAddress());
		}
		if (mEvInterface.getNativeInterfaceHandle() == 0)
		{
			mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
		}
		// Registered here and again just before opening, so engine callbacks reach this instance
		// even if the shared interface was pointed at another listener meanwhile.
		mEvInterface.ISetListener(this);
		mDocView.setInit(mContext, this);
		mDrawingView.setInit(mEvInterface);
		mMemoView.setInit(mEvInterface);

		// Create ViewMode View
		if(B2BConfig.useCustomUI() == false)
		{
			mActionBar = new ActionBarView(mViewerFrame, mViewerHandler);
			mPageNavi = new PageNaviBar(mViewerFrame, mEvInterface, mViewerHandler);
			mExcelSheetTab = new ExcelSheetTab(mViewerFrame, mEvInterface);
			mViewerToolBar = new ViewerToolBar(mViewerFrame, mViewerHandler, mContext);
		}
		else
		{
			mActionBar = null;
			mPageNavi = null;
			mExcelSheetTab = null;
			mViewerToolBar = null;
		}
		mThumbManager = new ThumbnailManager(mViewerHandler, mViewerFrame, mContext);
	}

	/**
	 * Stores the mode, sends extra host messages for modes 2 and 3, pushes the mode to every
	 * existing sub-view, and finally reports it to the host as message 536870921 with the mode in
	 * arg1.
	 */
	public void setViewMode(int mode)
	{
		Debug.log("[setViewMode] mode : "+mode);

		mViewMode = mode;

		switch (mode)
		{
			case 2:
				mHandler.sendEmptyMessage(1610612737);
				break;
			case 3:
				mHandler.sendEmptyMessage(1610612736);
				break;
		}

		if(mActionBar != null)
			mActionBar.setViewerMode(mode);

		if(mPageNavi != null)
			mPageNavi.setViewerMode(mode);

		mDrawingView.setViewerMode(mode);
		mMemoView.setViewerMode(mode);

		if(mViewerToolBar != null)
			mViewerToolBar.setViewerMode(mode);

		Message msg = new Message();
		msg.what = 536870921;
		msg.arg1 = mode;
		mHandler.sendMessage(msg);
	}

	/**
	 * The bar is brought to the front so it shows above the document view; unlike hideProgressBar
	 * it has no null check, which holds because the bar is looked up during construction.
	 */
	private void showProgressBar()
	{
		mProgressBar.bringToFront();
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgressBar()
	{
		if (mProgressBar != null)
			mProgressBar.setVisibility(View.GONE);
	}

	private void setActionBarVisibility(boolean aVisible)
	{
		if(mActionBar != null)
			mActionBar.setVisibility((aVisible)?View.VISIBLE:View.GONE);
	}

	/**
	 * Acts only when both the page navigator and the sheet tab exist; showing picks one of the two
	 * by file type and hiding hides both. For example, a sheet file with true shows the tab and
	 * hides the navigator.
	 */
	private void setPageNaviVisibility(boolean aVisible)
	{
		if(mPageNavi != null && mExcelSheetTab != null)
		{
			if(aVisible == true)
			{
				if( FileUtil.isOfficeSheetType(mCurrentFileExtention) )
				{
					mPageNavi.setVisibility(View.GONE);
					mExcelSheetTab.setVisibility(View.VISIBLE);
				}
				else
				{
					mPageNavi.setVisibility(View.VISIBLE);
					mExcelSheetTab.setVisibility(View.GONE);
				}

			}
			else
			{
				mPageNavi.setVisibility(View.GONE);
				mExcelSheetTab.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Refreshes whichever navigation control fits the file type from the engine's current page and
	 * total page count.
	 */
	private void setScrollNavi()
	{
		EV.CONFIG_INFO config = mEvInterface.IGetConfig();
		int nCurpage = config.nCurPage;
		int nMaxPage = config.nTotalPages;

		// Nothing to show until the page info is known.
		if(nCurpage == 0 || nMaxPage == 0)
			return;

		if(FileUtil.isOfficeSheetType(mCurrentFileExtention) && mExcelSheetTab != null)
		{
			// mCurrentPage is 1-based while the sheet tab index is 0-based: sheet page 3 selects
			// tab index 2, and a page of 0 falls back to index 0.
			if(mCurrentPage > 0)
				mExcelSheetTab.setPressImage(mCurrentPage - 1);
			else
				mExcelSheetTab.setPressImage(0);
		}
		else if(mPageNavi != null)
		{
			mPageNavi.setMaxPage(nMaxPage);
			mPageNavi.setCurPage(nCurpage);
			mPageNavi.setNaviScroll();
		}

	}

	/**
	 * Called from openFile and when the surface changes; it updates the navigator and hides the
	 * bars when the orientation really changes.
	 */
	private void setOrientationMode(boolean aLandscape)
	{
		// Nothing happens when the orientation is unchanged, so repeated surface-changed callbacks
		// do not hide the bars each time.
		if(mOrientationLandScape == aLandscape)
			return;

		// During a slide show only stop the effect; the screen is changed later.
		if( B2BConfig.useSlideShow() )
		{
			// During a running slide show only the effect is stopped and the screen-change flag is
			// set; mOrientationLandScape is not updated, so the orientation change is handled
			// again on the next call after the show.
			if(FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface.IIsSlideShowing())
			{
				mEvInterface.IStopSlideEffect();
				OnPptSlideShowEffectEnd(0);

				m_bChangeScreenForSlideShow = true;
				return;
			}
		}

		mOrientationLandScape = aLandscape;

		if(mPageNavi != null)
			mPageNavi.setOrientation(aLandscape);

		// The bars are hidden on rotation except in thumbnail mode; for sheets the sheet tab stays
		// as it is.
		if(mViewMode != 4)
			setActionBarVisibility(false);

		if(!FileUtil.isOfficeSheetType(mCurrentFileExtention))
			setPageNaviVisibility(false);
	}

	public View getView()
	{
		return mViewerFrame;
	}

	/**
	 * True only when licensing is configured and the license manager already holds a key.
	 */
	public boolean useLicense()
	{
		return B2BConfig.useLicense() && OfficeLicenseManager.getInstance().getLicenseKey() != null;
	}

	/**
	 * Stores the file and starts the license check; the result arrives in OnLicenseCheckResult,
	 * which opens mCurrentFileInfo, so returning true only means the check was started.
	 */
	public boolean checkLicense(FileHolder item)
	{
		if(item == null || TextUtils.isEmpty(item.fileName))
			return false;

		Debug.log("[License Checking] .....");
		mCurrentFileInfo = item;
		OfficeLicenseManager chkLicense = OfficeLicenseManager.getInstance(mContext);
		chkLicense.setLicenseListener(this);
		chkLicense.getLicense();
		Debug.log("[License Checked] .....");
		return true;
	}

	/**
	 * Validates the item, detects the file type, applies the size limit, configures every view for
	 * that type and opens now if the document surface exists or hands the path or data to the
	 * document view otherwise. Returns false without touching the current file when validation
	 * fails.
	 */
	public boolean openFile(FileHolder item)
	{
		if(item == null || TextUtils.isEmpty(item.fileName))
			return false;

		if(TextUtils.isEmpty(item.filePath))
			return false;

		// In secure-file mode only path-based items are accepted; an item that carries in-memory
		// data is refused.
		if(B2BConfig.useISecureFile() && (TextUtils.isEmpty(item.filePath) || item.fileData != null) )
			return false;

		long fileSize = -1;
		// The type is detected from the path even for in-memory items, so the path must carry a
		// usable extension.
		mCurrentFileExtention = mEvInterface.getDocFileExtentionTypeForMeeting(item.filePath);
		Debug.log("[openFile] fileName : " + item.fileName + ", filePath : " + item.filePath);
		switch(mCurrentFileExtention)
		{
			case 255:	// unknown type
				return false;
			case 160:	// limited to 5 MB
				// The size comes from the file on disk or from the in-memory data; a missing file
				// leaves the size at -1 and passes the check.
				if(item.fileData == null)
				{
					File file = new File(item.filePath);
					if(file.exists())
						fileSize = file.length();
				}
				else
				{
					fileSize = item.fileData.length;
				}

				// 5 * 1024 * 1024 is 5,242,880 bytes; a 6,000,000-byte file sends 536870913 with
				// arg1 -1 to the host and is not opened.
				if(fileSize > 5 * 1024 * 1024)
				{
					Message m = new Message();
					m.what = 536870913;
					m.arg1 = -1;
					mHandler.sendMessage(m);
					return false;
				}
				break;
		}
		showProgressBar();

		// The file becomes current only after all checks have passed, so a rejected item leaves
		// the previous state in place.
		mCurrentFileInfo = item;
		mIsSaving = false;

		mDocView.setFileType(mCurrentFileExtention);
		mDrawingView.setFileType(mCurrentFileExtention);
		mMemoView.setFileType(mCurrentFileExtention);
		if(mViewerToolBar != null)			mViewerToolBar.setFileType(mCurrentFileExtention);
		if(mPageNavi != null)				mPageNavi.setFileType(mCurrentFileExtention);
		if(mActionBar != null)
		{
			mActionBar.setActionBarTitle(B2BConfig.useISecureFile(), mCurrentFileInfo.fileName);
			mActionBar.enableSlideShow(FileUtil.isOfficeSlideType(mCurrentFileExtention));
		}
		if(B2BConfig.useZoomLevel())			enableZoomInOut(false);

		// When the surface is ready the engine properties are set and the file is opened
		// immediately; otherwise the document view keeps the path or data and starts the open
		// itself once its surface is created.
		if (mDocView.isSurfaceCreated())
		{
			EV.PROPERTIES property = mEvInterface.IGetProperties();
			// The engine is asked to prepare thumbnails for 5 pages.
			property.nMakeThumbnailPages = 5;

			// Type 12 gets its background through the PDF-specific engine call; other types take
			// it through the properties applied just below.
			if (mCurrentFileExtention == 12)
			{
				mEvInterface.ISetPDFBgColor(mDocView.getBackgroundColor());
			}
			else
			{
				property.dwBgColor = mDocView.getBackgroundColor();
			}

			mEvInterface.ISetProperties(property);
			mEvInterface.ISetTdeskFlag(true, true, true, false, true);
			mEvInterface.ISetListener(this);

			openFile(item, false);
		}
		else
		{
			if ( item.fileData != null)
				mDocView.setStartOpenMemory(item.filePath, item.fileData);
			else
				mDocView.setStartOpenFile(item.filePath);
		}

		// Overlays are reset for the new document and the orientation is synced last, after the
		// views know the file type.
		mDrawingView.initView();
		mMemoView.initView();
		if(mViewerToolBar != null)
			mViewerToolBar.initView();

		setOrientationMode((mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE? true:false));
		return true;
	}

	/**
	 * Builds the engine open flags and calls IOpen with the document view size, locale,
	 * orientation and temp and bookmark paths.
	 */
	private void openFile(FileHolder item, boolean isForceLoad)
	{
		String filePath = null;

		int nOpenType = 1024;

		if(mCurrentFileInfo.fileData != null)
		{
			// For in-memory files the engine receives the file name as its name, together with the
			// data.
			filePath = mCurrentFileInfo.fileName;
			// 1024 is the base value; in-memory data or secure-file mode adds 3, and a forced
			// reload adds 4. For example, an in-memory file reloaded after error -38 opens with
			// 1024 | 3 | 4 = 1031.
			nOpenType |= 3;		// open from memory
		}
		else
		{
			filePath = mCurrentFileInfo.filePath;
			if(B2BConfig.useISecureFile())
				nOpenType |= 3;
			else
				nOpenType |= 0;
		}

		if (isForceLoad)
			nOpenType |= 4;

		int bLandScape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1:0;
		boolean bViewAnnotation = false;
		// Annotations are requested at open time only for type 12 and only when the configuration
		// enables opening with annotations.
		if( B2BConfig.useOpenWithAnnotation() && mCurrentFileExtention == 12)
			bViewAnnotation = true;

		// Secure-file mode never passes data to the engine and skips the call entirely when there
		// is no path.
		if(B2BConfig.useISecureFile() == true)
		{
			if (filePath != null)
				mEvInterface.IOpen(filePath, null, mDocView.getWidth(), mDocView.getHeight(), nOpenType, Utils.getCurrentLocaleType(mContext.getResources()), bLandScape, mDocView.getTempPath(), mDocView.getBookmarkPath(), bViewAnnotation);
		}
		else
		{
			if(mCurrentFileInfo.fileData != null)
				mEvInterface.IOpen(filePath, mCurrentFileInfo.fileData, mDocView.getWidth(), mDocView.getHeight(), nOpenType, Utils.getCurrentLocaleType(mContext.getResources()), bLandScape, mDocView.getTempPath(), mDocView.getBookmarkPath(), bViewAnnotation);
			else
				mEvInterface.IOpen(filePath, null, mDocView.getWidth(), mDocView.getHeight(), nOpenType, Utils.getCurrentLocaleType(mContext.getResources()), bLandScape, mDocView.getTempPath(), mDocView.getBookmarkPath(), bViewAnnotation);
		}
	}

	/**
	 * Re-opens the current file after the engine asked for a password or an open choice; it is
	 * reached from OnLoadFail retries or from the host.
	 */
	public boolean openFileEx(int aType, String passwd, boolean a_bRemoveFont, boolean a_bReadOnlyOpen)
	{
		Debug.log("[openFileEx] type : " + aType + " passwd : " + passwd);
		// Type 1 stores the given value as read info, which is passed to this and every later
		// IOpenEx call.
		if(aType == 1)
			mDocReadInfo = passwd;

		if(mCurrentFileInfo == null)
			return false;

		// Only type 0 or a non-null password proceeds; any other type with a null password returns
		// false without calling the engine.
		if(aType == 0 || passwd != null)
		{
			showProgressBar();

			String filePath = null;

			if (mCurrentFileInfo.fileData != null)
				filePath = mCurrentFileInfo.fileName;
			else
				filePath = mCurrentFileInfo.filePath;

			// The open type defaults to 3; with saving enabled, types 1 and 2 map to 1 and 2, and
			// type 0 always maps to 0. For example, type 2 with saving disabled opens with 3.
			int nOpenType = 3;
			if(B2BConfig.useSave())
			{
				switch(aType)
				{
					case 1:		nOpenType = 1;	break;
					case 2:		nOpenType = 2;	break;
				}
			}
			if(aType == 0)
				nOpenType = 0;

			if(B2BConfig.useISecureFile())
			{
				mEvInterface.IOpenEx(filePath, null, mDocReadInfo, passwd, nOpenType, mDocView.getTempPath(), a_bRemoveFont, a_bReadOnlyOpen);
			}
			else
			{
				if (mCurrentFileInfo.fileData != null)
				{
					mEvInterface.IOpenEx(filePath, mCurrentFileInfo.fileData, mDocReadInfo, passwd, nOpenType, mDocView.getTempPath(), a_bRemoveFont, a_bReadOnlyOpen);
				}
				else
				{
					mEvInterface.IOpenEx(filePath, null, mDocReadInfo, passwd, nOpenType, mDocView.getTempPath(), a_bRemoveFont, a_bReadOnlyOpen);
				}
			}

			return true;
		}
		return false;
	}

	/**
	 * Closes the engine document, releases secure-file resources, clears every view and resets the
	 * file state; with no current file it does nothing.
	 */
	public void closeFile()
	{
		Debug.log("[closeFile]");
		if(mCurrentFileInfo == null)
			return;

		if (mEvInterface != null)
		{
			// IClose runs before the secure file manager is released and before the opened-file
			// list is updated, so the engine has let go of the file first.
			mEvInterface.IClose();

			if(B2BConfig.useISecureFile())
				mEvInterface.IReleaseMFileManager();

			if (mEvInterface.CheckOpenedFileList(mCurrentFileInfo.filePath) == false)
				mEvInterface.DeleteOpenedFileList(mCurrentFileInfo.filePath);
		}

		if (mDocView != null)
		{
			mDocView.clearBitmap();
			mDocView.clearFileInfo();
		}
		if (mDrawingView != null)
		{
			mDrawingView.initView();
		}
		if (mMemoView != null)
		{
			mMemoView.initView();
		}
		if (mThumbManager != null)
			mThumbManager.clearThumbnail();

		setActionBarVisibility(false);
		setPageNaviVisibility(false); // for Pagenavi and ExcelSheetTab
		hideProgressBar();

		// The in-memory data is dropped from the holder itself as well, so the holder does not
		// keep the document bytes alive after closing.
		if (mCurrentFileInfo.fileData != null)
			mCurrentFileInfo.fileData = null;
		mCurrentFileInfo = null;
		mIsSaving = false;

		mCurrentFileExtention = 255;

		System.gc();
	}

	/**
	 * Releases the engine and its native handle; it is meant to run after closeFile when the
	 * viewer is discarded.
	 */
	public void finalizeViewer()
	{
		Debug.log("[finalizeViewer]");
		if (mEvInterface != null)
		{
			mEvInterface.IFinalize();
			// The handle is deleted and set to 0, so a later initViewerManager sees 0 and creates
			// a fresh one.
			if (mEvInterface.getNativeInterfaceHandle() != 0)
			{
				mEvInterface.deleteInterfaceHandle(mEvInterface.getNativeInterfaceHandle());
				mEvInterface.setNativeInterfaceHandle(0L);
			}
		}

		InterfaceManager.getInstance().releaseInstance();

		if (mDocView != null)
			mDocView.finalize();
	}

	/**
	 * Returns false only when no file is open, letting the host handle back; otherwise back is
	 * consumed, even while a save blocks any action.
	 */
	public boolean onBackPressed()
	{
		Debug.log("[onBackPressed]");
		if(mCurrentFileInfo == null)
			return false;

		switch (mViewMode)
		{
			case 0:
				if(mIsSaving == false)
				{
					// Slide Show
					if( B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface.IIsSlideShowing() )
					{
						StopSlideShow();
					}
					else if(IsModifiedDocument() == true)
					{
						mHandler.sendEmptyMessage(536870924);
					}
					else
						mViewerHandler.sendEmptyMessage(268435459);
				}
				break;

			// Modes 1 to 3 return to the normal view; thumbnail mode closes through the same
			// message the thumbnail view uses, restoring the page stored when it opened.
			case 1:
			case 2:
			case 3:
				setViewMode(0);
				break;

			case 4:
				mViewerHandler.sendEmptyMessage(268435462);
				break;
		}
		return true;
	}

	public void enableZoomInOut(boolean aEnable)
	{
		Debug.log("[enableZoomInOut] aEnable : "+aEnable);
		mDocView.setZoomInOutEnable(aEnable);
	}

	public void enableScroll(boolean aEnable)
	{
		Debug.log("[enableScroll] aEnable : "+aEnable);
		mDocView.setScrollEnable(aEnable);
	}

	/**
	 * Switches between page-by-page and continuous layout: the two branches differ in the fourth
	 * ISetTdeskFlag argument and in the mode values, and type 12 uses a page mode while other
	 * types use a screen mode.
	 */
	public void setContinuous(boolean aContinuous)
	{
		Debug.log("[setContinuous] aContinuous : "+aContinuous);
		if (mEvInterface != null)
		{
			if (aContinuous == false)
			{
				mEvInterface.ISetTdeskFlag(true, true, true, false, true);
				if (mCurrentFileExtention == 12)
					mEvInterface.ISetPageMode(2);
				else
					mEvInterface.ISetScreenMode(293);
				// Only the non-continuous branch scrolls afterwards with command 4, the same call
				// MovePage makes before moving in a non-continuous view.
				mEvInterface.IScroll(4, -1, 0, 0, 0);
			}
			else
			{
				mEvInterface.ISetTdeskFlag(true, true, false, false, true);
				if (mCurrentFileExtention == 12)
					mEvInterface.ISetPageMode(131073);
				else
					mEvInterface.ISetScreenMode(292);
			}
		}
	}

	public int getViewMode()
	{
		return mViewMode;
	}

	/**
	 * Only error code 1 continues; then, if sheet auto filter is enabled, the filter button images
	 * are written under the temp path and their two paths are given to the engine.
	 */
	@Override
	public void OnInitComplete(int errorCode)
	{
		Debug.engine("[OnInitComplete] " + errorCode);
		if (errorCode == 1)
		{
			if(B2BConfig.useSheetAutoFilter())
			{
				String[] strPaths = Utils.getBitmapPath(mContext, mDocView.getTempPath(), "sheet_btn_filter_more_n", "sheet_btn_filter_more_p");
				mEvInterface.ISetAutofilterButtonConfiguration(strPaths[0], strPaths[1]);
			}
		}
	}

	@Override
	public void OnFinalizeComplete()
	{
		Debug.engine("[OnFinalizeComplete]");
	}

	/**
	 * Enables gestures and hides progress, then stops view updates so the delayed mode changes
	 * below do not redraw halfway; the delayed block ends with startUpdate to resume drawing.
	 */
	@Override
	public void OnLoadComplete(int bBookmarkExist)
	{
		Debug.engine("[OnLoadComplete]");
		mDocView.setGesture(true);
		hideProgressBar();
		mDocView.stopUpdate();
		// The mode changes run 50 ms later on the host handler's thread, after this callback has
		// returned to the engine.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (mCurrentFileExtention != 12)
				{
					mEvInterface.ISetScreenMode(293);
				}
				if (FileUtil.isOfficeType(mCurrentFileExtention))
				{
					mEvInterface.IChangeViewMode(1, mDocView.getWidth(), mDocView.getHeight(), 0, 1, 1);
				}
				if(FileUtil.isPDFType(mCurrentFileExtention))
					mEvInterface.ISetPDFAnnotationMoveable(false);

				if(B2BConfig.useMemo())
				{
					// The memo icon is 30 dp converted to pixels: at a density of 2.0 it is 60 px.
					float density = mContext.getResources().getDisplayMetrics().density;
					int iconSize = (int) (density * 30.0F);
					mEvInterface.ISetMemoIconSize(iconSize);
					mMemoView.showMemo();
				}
				else if(FileUtil.isOfficeType(mCurrentFileExtention) && !FileUtil.isOfficeSheetType(mCurrentFileExtention))
				{
					mMemoView.hideMemo();
				}

				mDocView.startUpdate();
			}
		}, 50);

		// Sheets get their header and sheet tab; other files refresh the page navigator, and the
		// host is told through 536870912 in both cases.
		if (FileUtil.isOfficeSheetType(mCurrentFileExtention) && mExcelSheetTab != null)
		{
			mExcelSheetTab.setSheetHeader();
			setPageNaviVisibility(true); // for excel sheettab
		}
		else
		{
			setScrollNavi(); // for pagenavi
		}
		mHandler.sendEmptyMessage(536870912);
	}

	/**
	 * Marks the toolbar as fully loaded and tells the host with 536870916.
	 */
	@Override
	public void OnTotalLoadComplete()
	{
		Debug.engine("[OnTotalLoadComplete]");
		if(mViewerToolBar != null)
			mViewerToolBar.setTotalLoadComplete(true);

		mHandler.sendEmptyMessage(536870916);
	}

	/**
	 * Some error codes lead to an automatic retry posted to the host handler so it runs after this
	 * callback returns; the rest are reported to the host.
	 */
	@Override
	public void OnLoadFail(int errorCode)
	{
		Debug.engine("[OnLoadFail] CODE : " + errorCode);
		Message msg = null;

		switch (errorCode)
		{
			// These two codes disable gestures and tell the host with 536870914 instead of
			// retrying.
			case -22:
			case -5:
				mDocView.setGesture(false);
				hideProgressBar();
				mHandler.sendEmptyMessage(536870914);
				break;

			case -40:
			case -39:
				// With saving enabled the host decides through 536870915; otherwise the file is
				// reopened at once as open type 2 with an empty password.
				if(B2BConfig.useSave())
					mHandler.sendEmptyMessage(536870915);
				else
				{
					mHandler.post(new Runnable()
					{
						public void run()
						{
							showProgressBar();
							openFileEx(2, "", false, false);
						}
					});
				}
				break;

			// Reopens the same file with the forced-load flag added to the open type.
			case -38:
				mHandler.post(new Runnable()
				{
					public void run()
					{
						openFile(mCurrentFileInfo, true);
					}
				});
				break;

			// Reopens with type 1 and an empty value, which also replaces the stored read info
			// with an empty string.
			case -41:
				mHandler.post(new Runnable()
				{
					public void run()
					{
						showProgressBar();
						openFileEx(1, "", false, false);
					}
				});
				break;

			// Reopens with type 0 and read-only set.
			case -110:
				mHandler.post(new Runnable()
				{
					public void run()
					{
						showProgressBar();
						openFileEx(0, null, false, true);
					}
				});
				break;

			// Any other code hides progress and passes the engine's error code to the host in arg1
			// of 536870913.
			default:
				hideProgressBar();
				msg = new Message();
				msg.what = 536870913;
				msg.arg1 = errorCode;
				mHandler.sendMessage(msg);
				break;
		}
	}

	/**
	 * Hides progress and the thumbnails before telling the host with 536870917.
	 */
	@Override
	public void OnTerminate()
	{
		Debug.engine("[OnTerminate]");
		hideProgressBar();
		mThumbManager.hideThumbnail();
		mHandler.sendEmptyMessage(536870917);
	}

	@Override
	public void OnCloseDoc()
	{
		Debug.engine("[OnCloseDoc]");
		mHandler.sendEmptyMessage(536870918);
	}

	/**
	 * Supplies the engine's draw target; a request of exactly the thumbnail size gets null instead
	 * of the document view's bitmap, and any other size is taken from the document view.
	 */
	@Override
	public Bitmap GetBitmap(int width, int height, boolean isNotUsedSmoothRender)
	{
		Debug.engine("[GetBitmap] width : " + width + ", height : " + height);
		Bitmap bit = null;

		if (width == ThumbnailManager.THUMBNAIL_WIDTH && height == ThumbnailManager.THUMBNAIL_HEIGHT)
			bit = null;
		else
			bit = mDocView.getBitmap(width, height);

		return bit;
	}

	/**
	 * During a slide show the frame goes to the GL surface or the document view depending on
	 * m_bIsUseGLES; otherwise the normal view is drawn after page and video housekeeping.
	 */
	@Override
	public void OnDrawBitmap(int guiEvent, int a_isShowAutomap, int a_updateActionType, int a_rectFlag, int[] a_rectArray)
	{
		Debug.engine("[OnDrawBitmap] EV_GUI_EVENT : " + guiEvent);
		if( B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface.IIsSlideShowing() )
		{
			Debug.engine("[OnDrawBitmap] SlideShow : ["+mEvInterface.IIsSlideShowing()+"], "+((m_bIsUseGLES)?"GLImage":"DRAW"));

			if (m_bIsUseGLES)
			{
				mSlideGLImage.drawAllContents();
			}
			else
			{
				mDocView.drawAllContents();
			}
		}
		else
		{
			// Catch page changes that were not reported through OnPageMove.
			EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
			if( config.nCurPage != mCurrentPage )
			{
				OnPageMove(config.nCurPage, config.nTotalPages, 0);
			}

			// Any playing slide video is stopped and its views are hidden on the UI handler, since
			// the redrawn page replaces what it covered.
			if( B2BConfig.useSlideVideoPlay() )
			{
				if (mVideoView.isPlaying())
					mVideoView.stopPlayback();

				mViewerHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mVideoView.setVisibility(View.GONE);
						mVideoFrame.setVisibility(View.GONE);
					}

				});
			}

			mDocView.drawAllContents();

			// Event 44 outside thumbnail mode also asks the engine to redraw its edit-page bitmap.
			if(mViewMode != 4 && guiEvent == 44)
			{
				mEvInterface.IEditPageRedrawBitmap();
			}
		}
	}

	/**
	 * Records the page, refreshes navigation on the host handler's thread, and reports the page to
	 * the host as 536870919.
	 */
	@Override
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode)
	{
		Debug.engine("[OnPageMove] nCurrentPage : " + nCurrentPage + ", nTotalPage : " + nTotalPage + ", nErrorCode : "+nErrorCode);
		mCurrentPage = nCurrentPage;

		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				setScrollNavi();
			}
		});

		Message msg = new Message();
		msg.what = 536870919;
		msg.arg1 = nCurrentPage;
		mHandler.sendMessage(msg);
	}

	@Override
	public void OnProgressStart(int progressType)
	{
		Debug.engine("[OnProgressStart] EV_PROGRESS_TYPE : " + progressType);
		switch (progressType)
		{
			// Type 0 applies the watermark before showing progress, so watermark settings made
			// with setWaterMark take effect at this point.
			case 0:
				applyWaterMark();
				showProgressBar();
				break;

			// Type 1 marks a save in progress, which makes onBackPressed ignore back until
			// OnSaveDoc.
			case 1:
				showProgressBar();
				mIsSaving = true;
				break;
		}
	}

	@Override
	public void OnProgress(int progressType, int nProgressValue)
	{
		Debug.engine("[OnProgress] EEV_PROGRESS_TYPE : " + progressType + ", nProgressValue : " + nProgressValue);
		switch (progressType)
		{
			case 0:
				// For type 0 a value of 100 hides the bar and any other value shows it again.
				if (nProgressValue == 100)
					hideProgressBar();
				else
					showProgressBar();
				break;

			case 1:
				showProgressBar();
				mIsSaving = true;
				break;
		}
	}

	@Override
	public void OnSaveDoc(int a_result, ByteBuffer byteBuffer, byte[] buffer, String filename)
	{
		Debug.engine("[OnSaveDoc] Result : "+a_result+", "+filename);

		// Result 1 in secure-file mode keeps the progress bar up; every other result, including
		// success outside secure mode, hides it.
		switch(a_result)
		{
			case 1:
				if(!B2BConfig.useISecureFile())
					hideProgressBar();
			break;
			default:
				hideProgressBar();
			break;
		}

		// The save flag is cleared for every result, and the host receives the result in arg1 and
		// the byte buffer in obj of 536870920.
		mIsSaving = false;

		Message msg = new Message();
		msg.what = 536870920;
		msg.obj = buffer;
		msg.arg1 = a_result;
		mHandler.sendMessage(msg);
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY setValue)
	{
		Debug.engine("[OnObjectPoints] ObjectType : ["+setValue.ptObjRange.nObjectType+"]");
		mDocView.OnObjectPoints(setValue);
	}

	/**
	 * Dispatches UI events from the document view by msgType; it always returns 0, and
	 * OnSetCurrAnnot, OnPDFHyperLink and RunHyperLink also call it directly.
	 */
	@Override
	public int ActivityMsgProc(int msgType, int arg1, int arg2, int arg3, int arg4, Object obj)
	{
		String[] Message = new String[] { "eOnMainViewTouched", "eOnSurfaceChanged", "eOnExtractSlideVideoClip", "eOnSlideShowMove", "eOnObjectTouch", "eOnHyperLink", "eOnTextSelect" };
		// msgType indexes the seven-name array for the log line, so it has to be between 0 and 6
		// before the switch is reached.
		Debug.engine("[ActivityMsgProc] msg : ["+msgType+"] "+Message[msgType]);
		switch (msgType)
		{
			case 0:		// main view touched
			{
				// video stop.
				if( B2BConfig.useSlideVideoPlay() )
				{
					if (mVideoView.isPlaying())
						mVideoView.stopPlayback();

					mViewerHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							mVideoView.setVisibility(View.GONE);
							mVideoFrame.setVisibility(View.GONE);
						}

					});
				}

				if(mActionBar != null)
				{
					// Outside normal mode the touch ends here and returns 0, and the host does not
					// receive 536870922.
					if( mViewMode != 0 )
						return 0;

					// Toggles the bars: a visible bar is hidden (sheets keep their tab), while a
					// hidden bar is shown with the navigation, re-arms its hide timer and is
					// refreshed.
					if(mActionBar.isShowing())
					{
						setActionBarVisibility(false);

						if(FileUtil.isOfficeSheetType(mCurrentFileExtention))
						{
							setPageNaviVisibility(true);
						}
						else
						{
							setPageNaviVisibility(false);
						}
					}
					else
					{
						mActionBar.setHideTimer();
						setActionBarVisibility(true);
						setPageNaviVisibility(true);

						setScrollNavi();
					}
				}
				mHandler.sendEmptyMessage(536870922);
				break;
			}
			case 1:		// surface changed
				// During a slide show the screen change is flagged and applied immediately with GL
				// init off, which consumes the flag at once.
				if( B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface.IIsSlideShowing() )
				{
					m_bChangeScreenForSlideShow = true;
					changeScreenForSlideShow(false);
				}

				// The orientation is re-read from the resources on every surface change.
				setOrientationMode((mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE? true:false));
				break;
			// arg1 to arg4 are the video rectangle's left, top, right and bottom.
			case 2:		// slide video clip
				if(obj instanceof String)
				{
					String videoPath = (String)obj;
					Debug.log("[Video] videoPath : "+videoPath);
					if(TextUtils.isEmpty(videoPath))
						return 0;

					if(B2BConfig.useCustomUI())
					{
						PolarisOfficeSDK_VIDEO_INFO videoInfo = new PolarisOfficeSDK_VIDEO_INFO();
						// With custom UI the host gets the rectangle and path in 536870928 and
						// plays the video itself.
						videoInfo.rcVideo = new Rect(arg1, arg2, arg3, arg4);
						videoInfo.sVideoPath = new String(videoPath);

						Message msg1 = new Message();
						msg1.what = 536870928;
						msg1.obj = videoInfo;
						mHandler.sendMessage(msg1);
					}
					else
					{
						if(URLUtil.isNetworkUrl(videoPath))
						{
							Intent videoIntent = new Intent(Intent.ACTION_VIEW);
							Uri u = Uri.parse(videoPath);
							videoIntent.setDataAndType(u, "video/*");
							mContext.startActivity(videoIntent);
						}
						else
						{
							if(B2BConfig.useISecureFile() == false)
							{
								final ImageView play = (ImageView) mVideoFrame.findViewById(R.id.viewer_video_play_btn);

								// Local videos are placed over the slide: a rectangle of (100,
								// 200, 500, 425) gives margins 100 and 200 and a 400 by 225 frame.
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
								{
									params.leftMargin = arg1;
									params.topMargin = arg2;
									params.width = arg3 - arg1;
									params.height = arg4 - arg2;
								}
								mVideoFrame.setLayoutParams( params );

								mVideoView.setVideoPath(videoPath);
								mVideoView.setZOrderMediaOverlay(true);
								// The frame opens with only the play button showing; the button
								// reveals and starts the video, a touch pauses it and shows the
								// button again, and completion hides the frame.
								play.setVisibility(View.VISIBLE);
								mVideoView.setVisibility(View.GONE);

								mVideoFrame.setVisibility(View.VISIBLE);

								play.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										mVideoView.setVisibility(View.VISIBLE);
										mVideoView.start();

										play.setVisibility(View.GONE);
									}
								});
								mVideoView.setOnTouchListener(new View.OnTouchListener()
								{
									@Override
									public boolean onTouch(View v, MotionEvent event)
									{
										if(event.getAction() == MotionEvent.ACTION_DOWN && v instanceof VideoView)
										{
											VideoView videoView = (VideoView)v;
											if(videoView.isPlaying())
												videoView.pause();

											play.setVisibility(View.VISIBLE);
										}
										return true;
									}
								});
								mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
								{
									@Override
									public void onCompletion(MediaPlayer mp)
									{
										if( mp.isLooping() )
											mp.stop();

										if (mVideoView.isPlaying())
											mVideoView.stopPlayback();

										mVideoView.setVisibility(View.GONE);
										mVideoFrame.setVisibility(View.GONE);
									}
								});
							}
						}
					}
				}
				break;
			// arg1 is the slide play type; the engine decides whether this move on the current
			// slide has an effect.
			case 3:		// slide show move
				{
					if( B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface.IIsSlideShowing() )
					{
						int nCurrentPage = mEvInterface.IGetConfig().nCurPage;
						boolean bNone = mEvInterface.IIsNoneEffect(arg1, nCurrentPage);

						Debug.log("[eOnSlideShowMove] IIsNoneEffect : "+bNone);
						if(bNone)
						{
							// Without an effect, a running animation on the visible GL surface is
							// stopped (-1 for play type 2, -2 for the rest); otherwise the screen
							// change is applied and the move is played without the effect.
							if(mEvInterface.IIsWaitingStatus() == false && mSlideGLImage.getVisibility() == View.VISIBLE)
							{
								if(arg1 == 2)
								{
									mEvInterface.IStopSlideEffect(-1);
								}
								else
								{
									mEvInterface.IStopSlideEffect(-2);
								}
							}
							else
							{
								changeScreenForSlideShow(false);
								mEvInterface.ISlideShowPlay(arg1, nCurrentPage, -1, false);
							}
						}
						else
						{
							// With an effect, a waiting engine that has no next effect plays the
							// move directly; otherwise the GL renderer plays it and the GL view is
							// brought forward.
							if(mEvInterface.IIsWaitingStatus() == true && mEvInterface.IIsNextEffect() == false)
							{
								changeScreenForSlideShow(false);
								mEvInterface.ISlideShowPlay(arg1, nCurrentPage, -1, true);
							}
							else
							{
								mSlideGLImage.myRenderer.onPlaySlideShow(arg1, nCurrentPage );
								setSlideShowViewMode(true);
								mSlideGLImage.requestRender();
							}
						}
					}
				}
				break;
			case 4:		// object touched
				if(obj instanceof PolarisOfficeSDK_OBJECT)
				{
					PolarisOfficeSDK_OBJECT objInfo = (PolarisOfficeSDK_OBJECT) obj;
					Debug.log("[ObjectTouch] isHyperLink : "+objInfo.isHyperLink+", isMemo : "+objInfo.isMemo);

					// With custom UI, memo, hyperlink or text-copy objects go to the host as
					// 536870930 and other objects as a plain 536870922.
					if(B2BConfig.useCustomUI())
					{
						if(objInfo.isMemo || objInfo.isHyperLink || objInfo.isTextCopy)
						{
							Message msg1 = new Message();
							msg1.what = 536870930;
							msg1.obj = obj;
							mHandler.sendMessage(msg1);
						}
						else
						{
							mHandler.sendEmptyMessage(536870922);
						}
					}
					else
					{
						if (objInfo.isHyperLink)
						{
							RunHyperLink(
									((PolarisOfficeSDK_OBJECT) obj).x,
									((PolarisOfficeSDK_OBJECT) obj).y);
						}
						else if(objInfo.isMemo && B2BConfig.useMemo())
						{
							if(FileUtil.isOfficeSheetType(mCurrentFileExtention))
							{
								String contents = mMemoView.getCommentText();
								mMemoView.editUiMemoDialog(contents, -1L);
							}
							else if(mCurrentFileExtention != 12 && arg1 != -1)
							{
								int memoId = arg1;
								mMemoView.setActiveMemoId(memoId);
								String contents = mMemoView.getActiveMemo(memoId);
								mMemoView.editUiMemoDialog(contents, memoId);
							}
						}
					}
				}
				break;
			// Hyperlink text is passed to the host in 536870931; RunHyperLink uses this case as
			// its fallback for links it does not handle itself.
			case 5:		// hyperlink
				if(obj instanceof String)
				{
					String hyperlink = (String)obj;
					Debug.log("[HyperLink] HyperLink : "+hyperlink);
					
					Message msg1 = new Message();
					msg1.what = 536870931;
					msg1.obj = hyperlink;
					mHandler.sendMessage(msg1);
				}
				break;
			// Text selections are forwarded only when the object is marked for copying.
			case 6:		// text select
				if(obj instanceof PolarisOfficeSDK_OBJECT)
				{
					PolarisOfficeSDK_OBJECT objInfo = (PolarisOfficeSDK_OBJECT) obj;
					if(objInfo.isTextCopy)
					{
						Message msg1 = new Message();
						msg1.what = 536870930;
						msg1.obj = objInfo;
						mHandler.sendMessage(msg1);
					}
				}
				break;
		}
		return 0;
	}

	/**
	 * Sheets use the find-and-replace call with a flag word, other files use the general search
	 * call; results come back through OnSearchMode.
	 */
	public void SearchStart(String a_sFind, boolean a_bFullMatchWord, boolean a_bSensitiveCase, boolean a_bHalfFullWidth, boolean a_bDirectionPrev)
	{
		Debug.log("[SearchStart] a_sFind : " + a_sFind + ", a_bMatchWord : " + a_bFullMatchWord + ", a_bCase : " + a_bSensitiveCase + ", a_bHalfFullWidth : " + a_bHalfFullWidth + ", a_bDirUp : " + a_bDirectionPrev);
		if (mEvInterface != null)
		{
			if( FileUtil.isOfficeSheetType(mCurrentFileExtention) )
			{
				mEvInterface.IChangeViewMode(1, mDocView.getWidth(), mDocView.getHeight(), 1, 1, 1);
				// 256 is the base flag; whole word adds 4, case adds 2, half/full width adds 0x800
				// and searching backwards adds 8. For example, whole word plus case gives 256 | 4
				// | 2 = 262.
				int nFrFlag = 256;
				if(a_bFullMatchWord)		nFrFlag |= 4;
				if(a_bSensitiveCase)		nFrFlag |= 2;
				if(a_bHalfFullWidth)		nFrFlag |= 0x800;
				if(a_bDirectionPrev)		nFrFlag |= 8;
				mEvInterface.ISheetFindReplace(a_sFind, null, nFrFlag);
			}
			else
			{
				// Here the search direction is passed as 1 for backwards and 0 for forwards.
				mEvInterface.ISearchStart(a_sFind, a_bSensitiveCase, a_bFullMatchWord, false, false, a_bHalfFullWidth, 0, (a_bDirectionPrev)?1:0, 16);
			}
		}
	}

	public void SearchStop()
	{
		Debug.log("[SearchStop]");
		if (mEvInterface != null)
			mEvInterface.ISearchStop();
	}

    /**
     * This and the following action bar setters change nothing when custom UI is on, because the
     * action bar is then null.
     */
    public void setActionBarBackgroundImage(int resid)
    {
		Debug.log("[setActionBarBackgroundImage]");

    	if(mActionBar != null)
    	{
    		mActionBar.setBackgroundImage(resid);
    	}
    }

    public void setActionBarMenuList(boolean aShow, List<Integer> aMenuBackGroundResourceId)
	{
		Debug.log("[setActionBarMenuList] aShow : "+aShow);

		if(mActionBar != null)
		{
			mActionBar.setActionBarMenuList(aShow, aMenuBackGroundResourceId);
		}
	}

	public void setActionBarMenuButton(int resid)
	{
		Debug.log("[setActionBarMenuButton]");
		if(mActionBar != null)
		{
			mActionBar.setMenuButton(resid);
		}
	}

    public void setSingleButtonVisible(boolean show)
    {
		Debug.log("[setSingleButtonVisible]");
    	if(mActionBar != null)
    	{
    		mActionBar.setSingleButtonVisible(show);
    	}
    }

    public void setSingleButtonImage(int resid)
    {
		Debug.log("[setSingleButtonImage]");
    	if(mActionBar != null)
    	{
    		mActionBar.setSingleButtonImage(resid);
    	}
    }

    public void setSingleButtonText(int resid)
    {
		Debug.log("[setSingleButtonText]");
    	if(mActionBar != null)
    	{
    		mActionBar.setSingleButtonText(resid);
    	}
    }

	/**
	 * Only stores the watermark; applyWaterMark hands it to the engine on the next type 0 progress
	 * start. Returns false for empty text or text with no letter, digit or underscore.
	 */
	public boolean setWaterMark(boolean aShow, String aText, int aRed, int aGreen, int aBlue, int aAlpha)
	{
		Debug.log("[setWaterMark] aShow : "+aShow+", aText : "+aText+", aRed : "+aRed+", aGreen : "+aGreen+", aBlue : "+aBlue+", aAlpha : "+aAlpha);
		mIsWaterMark = aShow;
		mWaterMarkInfo = new WaterMarkHolder();

		if (mIsWaterMark == true)
		{
			if(TextUtils.isEmpty(aText))
				return false;

			if(aText.matches("[^a-zA-Z_0-9]*"))
				return false;

			// Text up to 16 characters is kept whole; longer text is cut to its first 17
			// characters, so a 20-character text keeps 17.
			if(aText.length() < 17)
			{
				mWaterMarkInfo.waterMark = aText;
			}
			else
			{
				mWaterMarkInfo.waterMark = aText.substring(0, 17);
			}

			mWaterMarkInfo.red = aRed;
			mWaterMarkInfo.green = aGreen;
			mWaterMarkInfo.blue = aBlue;
			mWaterMarkInfo.alpha = aAlpha;
		}
		else
		{
			mWaterMarkInfo.waterMark = "";
		}
		return true;
	}

	private void applyWaterMark()
	{
		Debug.log("[applyWaterMark]");
		// Nothing is applied until setWaterMark has been called at least once.
		if(mWaterMarkInfo != null)
			mEvInterface.ISetPrintWaterMarkForView(mIsWaterMark, mWaterMarkInfo.waterMark, mWaterMarkInfo.red, mWaterMarkInfo.green, mWaterMarkInfo.blue, mWaterMarkInfo.alpha);
	}

	@Override
	public void OnCoreNotify(int coreNotifyCode)
	{
		Debug.engine("[OnCoreNotify] nNotifyCode : "+coreNotifyCode);
		switch(coreNotifyCode)
		{
			// Code 14 stops the current slide effect, but only while a slide show is running.
			case 14:
				if( B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface.IIsSlideShowing() )
					mEvInterface.IStopSlideEffect();
				break;
		}
	}

	@Override
	public void OnCoreNotify2(int coreNotify2, int DATA)
	{
		Debug.engine("[OnCoreNotify2] EV_CORENOTIFY2 : "+coreNotify2+", DATA : "+DATA);
		switch(coreNotify2)
		{
			// Codes 1 and 12 carry a memo id in DATA, which becomes both the active memo and the
			// active memo id.
			case 1:
			case 12:
				if(B2BConfig.useMemo() && mMemoView != null)
				{
					mMemoView.setActiveMemo(DATA);
					mMemoView.setActiveMemoId(DATA);
				}
				break;
		}
	}

	/**
	 * Only the search type reaches the host, in arg1 of 536870923; the page and count values are
	 * logged only through the method name.
	 */
	@Override
	public void OnSearchMode(int searchType, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
	{
		Debug.engine("[OnSearchMode] EEV_SEARCH_TYPE : " + searchType);
		Message msg = new Message();
		msg.what = 536870923;
		msg.arg1 = searchType;
		mHandler.sendMessage(msg);
	}

	/**
	 * Copied or cut text goes to the host as 536870932, the same code the non-sheet copy methods
	 * use.
	 */
	@Override
	public void OnEditCopyCut(int caller, int nType, int result, String text, String data, int nMode)
	{
		Debug.engine("[OnEditCopyCut] caller : "+caller+", nType : "+nType+", result : "+result+", text : "+text+", data : "+data+", nMode : "+nMode);

		Message msg = new Message();
		msg.what = 536870932;
		msg.obj = text;
		mHandler.sendMessage(msg);
	}

	/**
	 * Converts images to a PDF; when the engine has not been initialised yet it is initialised and
	 * given the temp path first, so this can run without an open document.
	 */
	public void GetImgToPDF(String[] src, String dst)
	{
		Debug.log("[GetImgToPDF] "+Arrays.toString(src)+", dst : "+dst);
		showProgressBar();

		// The engine has to be initialized before converting images.
		if(!mEvInterface.isInit())
		{
			mEvInterface.IInitialize(100, 100, 200);
			mEvInterface.ISetTempPath(mDocView.getTempPath(), 0L);
		}

		mEvInterface.IGetImgToPDF(src, dst);
	}

	/**
	 * Provides the bitmap the engine renders a thumbnail into, either for the thumbnail view (mode
	 * 4) or for a host GetThumbnail request; it returns null when neither applies.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int nPageNum, int width, int height)
	{
		Debug.engine("[GetThumbnailBitmap] nPageNum : " + nPageNum+", width : " + width + ", height : " + height);
		Bitmap thumbnail = null;

		if (mViewMode == 4)
		{
			if (mThumbManager.getThumbNailEnabled())
			{
				// An empty size means the engine could not render yet, so it moves to that page
				// and the thumbnail manager requests the page again.
				if (width == 0 || height == 0)
				{
					mEvInterface.IMovePage(6, mRequestThumbnailPageNum);
					mThumbManager.reRequestThumbnail(mRequestThumbnailPageNum);
					mThumbManager.updateThumbnailView();
				}
				else
				{
					thumbnail = mThumbManager.createThumbnail(width, height, mRequestThumbnailPageNum);
				}
			}
			else
			{
				// When thumbnails have been disabled meanwhile, the pending request is taken back
				// off the manager's stack.
				mThumbManager.undoRequestStack(mRequestThumbnailPageNum);
			}
		}
		else if (mIsThumbnailAPI)
		{
			// The previous host thumbnail is recycled before a new RGB_565 bitmap is made, so the
			// host must not keep using an earlier delivered bitmap.
			if (mThumbnailAPI != null)
				mThumbnailAPI.recycle();

			try
			{
				mThumbnailAPI = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}
			catch (OutOfMemoryError e)
			{
				Debug.printStackTrace(e);
				mThumbnailAPI = null;
			}
			catch (IllegalArgumentException e)
			{
				Debug.printStackTrace(e);
				mThumbnailAPI = null;
			}
			finally
			{
				// When creation failed the finally block tells the host with 536870926 and arg1 0,
				// and null is returned to the engine.
				if (mThumbnailAPI == null)
				{
					Message m = new Message();
					m.what = 536870926;
					m.arg1 = 0;
					mHandler.sendMessage(m);
				}
			}

			thumbnail = mThumbnailAPI;
		}
		return thumbnail;
	}

	@Override
	public void OnDrawThumbnailBitmap(int nPageNum)
	{
		Debug.engine("[OnDrawThumbnailBitmap] nPageNum : "+nPageNum);
		// Thumbnail mode refreshes the thumbnail view; a host request delivers the bitmap with
		// arg1 1 and clears the flag, so each request yields one delivery.
		if(mViewMode == 4)
		{
			mThumbManager.updateThumbnailView();
		}
		else if(mIsThumbnailAPI)
		{
			Message m = new Message();
			m.what = 536870926;
			m.arg1 = 1;
			m.obj = mThumbnailAPI;
			mHandler.sendMessage(m);
			mIsThumbnailAPI = false;
		}
	}

	// for [*.pdf]. removes the ink annotations of the current page.
	@Override
	public int OnPDFAnnotationCount(int nAnnotCnt)
	{
		Debug.engine("[OnPDFAnnotationCount] nAnnotCnt : "+nAnnotCnt);

		if (nAnnotCnt == 0)
			return 0;
		else
		{
			// One engine item object is reused as the buffer for every index, and only items on
			// mCurrentPage with style 15 are collected.
			EV.PDF_ANNOT_ITEM annotItem = mEvInterface.EV().getPdfAnnotationListItem();

			long[] annotsTmp = new long[nAnnotCnt];
			int annotsTmpCnt = 0;

			for (int i = 0; i < nAnnotCnt; i++)
			{
				mEvInterface.IGetPDFAnnotationListItem(i, annotItem);

				if (annotItem != null)
				{
					if (annotItem.nPageNum == mCurrentPage)
					{
						if (annotItem.nStyle == 15)
						{
							annotsTmp[annotsTmpCnt] = annotItem.AnnotItem;
							annotsTmpCnt++;
						}
					}
				}
			}

			// Matches are copied to an array of exact size and removed on the host handler's
			// thread; for example, 5 annotations with 2 matches give a 2-element array.
			if (annotsTmpCnt != 0)
			{
				final long[] annotItems = new long[annotsTmpCnt];
				for(int i = 0; i < annotsTmpCnt; i++)
					annotItems[i] = annotsTmp[i];

				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mEvInterface.IRemovePDFAnnotations(annotItems, annotItems.length);
					}
				});
			}
			return nAnnotCnt;
		}
	}

	/**
	 * Always false when saving is disabled; otherwise office types ask the editor and type 12 asks
	 * whether the PDF was updated, and any other type stays false.
	 */
	public boolean IsModifiedDocument()
	{
		Debug.log("[IsModifiedDocument]");
		boolean isModifiedDoc = false;

		if( B2BConfig.useSave() )
		{
			if(FileUtil.isOfficeType(mCurrentFileExtention))
			{
				isModifiedDoc = mEvInterface.IDocumentModified_Editor();
			}
			else if(mCurrentFileExtention == 12)
			{
				isModifiedDoc = mEvInterface.IPDFUpdated();
			}
		}
		return isModifiedDoc;
	}

	/**
	 * Saving is refused when disabled or read only, and the refusal is reported through OnSaveDoc
	 * with result -7, so the host gets the same 536870920 message as for a real save.
	 */
	public void SaveDocument(String path)
	{
		Debug.log("[SaveDocument] path : "+path);
		if(B2BConfig.useSave() && isReadOnlyMode() == false)
		{
			showProgressBar();
			mIsSaving = true;
			mEvInterface.ISaveDocument(path, 0);
		}
		else
		{
			OnSaveDoc(-7, null, null, path);
		}
	}

	/**
	 * The sheet comment search reached its end, so the memo view finishes and closes its dialog.
	 */
	@Override
	public void OnSheetNextCommentSearchFinish()
	{
		Debug.engine("[OnSheetNextCommentSearchFinish]");
		if(mMemoView != null)
		{
			mMemoView.setSheetMemoFinish();
			mMemoView.hideUiMemoDialog();
		}
	}

	@Override
	public void OnSheetPrevCommentSearchFinish()
	{
		Debug.engine("[OnSheetPrevCommentSearchFinish]");
		if(mMemoView != null)
		{
			mMemoView.setSheetMemoFinish();
			mMemoView.hideUiMemoDialog();
		}
	}

	/**
	 * Only annotations with style 26 are handled; in mode 2 a create dialog is shown, otherwise an
	 * info dialog.
	 */
	@Override
	public void OnSetCurrAnnot(int nPageNum, int nIndex, int nType, int nStyle, int nSubType, float left, float top, float right, float bottom, String strString, long AnnotItem, int color, float Thickness, int fillColor)
	{
		Debug.engine("[OnSetCurrAnnot]");
		if(mMemoView != null)
		{
			if (nStyle == 26)
			{
				if (mViewMode == 2)		// Show AddMemo Dialog
				{
					if(B2BConfig.useCustomUI() == false)
					{
						mMemoView.createUiMemoDialog(null, AnnotItem);
					}
					else
					{
						Message msg1 = new Message();
						// With custom UI the host receives 1073741824 with arg1 1 and the
						// annotation handle in obj, the same code createMemo uses.
						msg1.what = 1073741824;
						msg1.arg1 = 1;
						msg1.obj = AnnotItem;
						mHandler.sendMessage(msg1);
					}
				}
				else		// Show Info Dialog
				{
					if(B2BConfig.useCustomUI() == false)
					{
						mMemoView.editUiMemoDialog(strString, AnnotItem);
					}
					else
					{
						// With custom UI the annotation is kept in mAnnotationInfo for GetMemo and
						// a memo object goes through ActivityMsgProc case 4, which forwards it to
						// the host as 536870930.
						PolarisOfficeSDK_OBJECT objectInfo = new PolarisOfficeSDK_OBJECT();
						objectInfo.x = -1;
						objectInfo.y = -1;
						objectInfo.id = AnnotItem;
						objectInfo.isMemo = true;

						SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						date.setTimeZone(TimeZone.getDefault());

						mAnnotationInfo = new PolarisOfficeSDK_MEMO();
						mAnnotationInfo.id = AnnotItem;
						mAnnotationInfo.contents = strString;

						mAnnotationInfo.date = date.format(new Date((long)fillColor*1000));

						ActivityMsgProc(4, 0, 0, 0, 0, objectInfo);
					}
				}
			}
		}
	}

	/**
	 * The link text is kept with the marker id 536870931, which RunHyperLink checks before
	 * forwarding it, and the touch point is the rectangle's centre: left 100 and right 300 give x
	 * 200.
	 */
	@Override
	public void OnPDFHyperLink(String strString, int left, int top, int right, int bottom)
	{
		Debug.engine("[OnPDFHyperLink]");
		mAnnotationInfo = new PolarisOfficeSDK_MEMO();
		mAnnotationInfo.id  = 536870931L;
		mAnnotationInfo.contents = strString;

		PolarisOfficeSDK_OBJECT objectInfo = new PolarisOfficeSDK_OBJECT();
		objectInfo.isHyperLink = true;
		objectInfo.x = (left + right) / 2;
		objectInfo.y = (top + bottom) / 2;

		ActivityMsgProc(4, 0, 0, 0, 0, objectInfo);
	}

	/**
	 * -1000 means no auto-filter menu has been reported yet; SetSheetAutoFilter does nothing until
	 * both values are set.
	 */
	private int mSheetFilterHandleId = -1000;
	private int mSheetFilterFocusedIndex = -1000;
	/**
	 * Converts the engine's filter menu into a list for the host (536870927) and remembers the
	 * handle and focus for SetSheetAutoFilter.
	 */
	@Override
	public void OnSheetAutoFilterMenuEx( int nHandleId, int nFocusedIndex, String[] filterObjArr, boolean[] nFixedItem, boolean[] nCheckedItem, int nCount, int[] nCellPos )
	{
		Debug.engine("[OnSheetAutoFilterMenuEx]");
		mDocView.setAutoFileter(true);

		Debug.log("[OnSheetAutoFilterMenuEx]" +" nHandleId : " + nHandleId+ ", nFocusedIndex : " + nFocusedIndex + ", filterObjArr : " + Arrays.toString(filterObjArr) + ", nFixedItem : " + Arrays.toString(nFixedItem)
			+ ", nCheckedItem : " + Arrays.toString(nCheckedItem) + ", nCount : " + nCount + ", nCellPos : " + Arrays.toString(nCellPos));

		// The three arrays must each be non-null and hold nCount entries; otherwise nothing is
		// stored or sent.
		if( filterObjArr != null && filterObjArr.length == nCount &&
			nFixedItem != null && nFixedItem.length == nCount &&
			nCheckedItem != null && nCheckedItem.length == nCount )
		{
			mSheetFilterHandleId = nHandleId;
			mSheetFilterFocusedIndex = nFocusedIndex;

			ArrayList< PolarisOfficeSDK_AUTOFILTER > listAutoFilter = new ArrayList< PolarisOfficeSDK_AUTOFILTER >();

			for(int i = 0; i < nCount; i++)
			{
				PolarisOfficeSDK_AUTOFILTER AutoFilter = new PolarisOfficeSDK_AUTOFILTER();
				AutoFilter.mFilterItem = new String(filterObjArr[i]);
				AutoFilter.bIsFixedItem = nFixedItem[i];
				AutoFilter.bIsCheckedItem = nCheckedItem[i];

				listAutoFilter.add(AutoFilter);
			}

			Message msg1 = new Message();
			msg1.what = 536870927;
			msg1.obj = listAutoFilter;
			mHandler.sendMessage(msg1);
		}
		else
		{
			Debug.log("[OnSheetAutoFilterMenuEx]" +" error error error");
		}
	}

	// for Slide Show!
	@Override
	public void OnPptSlideShowEffectEnd(int nSubType)
	{
		Debug.engine("[OnPptSlideShowEffectEnd] nSubType : "+nSubType);
		// For GL View mode
		if (nSubType == 0)
		{
			mSlideShowHandler.removeMessages( MSG_NORMAL_VIEW_MODE );
			mSlideShowHandler.removeMessages( MSG_SHOW_NORMAL_VIEW );

			if( mDocView.getVisibility() == View.VISIBLE )
				mSlideShowHandler.sendEmptyMessage( MSG_NORMAL_VIEW_MODE );
			else
				mSlideShowHandler.sendEmptyMessageDelayed( MSG_SHOW_NORMAL_VIEW, 150 );
		}
	}

	/**
	 * Returns a date pattern, not a formatted date: on API 18 and later the locale's best pattern
	 * for month, day and year, otherwise the fixed "MM/dd/yyyy".
	 */
	@Override
	public String OnGetShortDateFormatString()
	{
		SimpleDateFormat sdf = null;
		if(Build.VERSION.SDK_INT >= 18)
		{
			String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/dd/yyyy");
			sdf = new SimpleDateFormat( pattern );
		}
		else
		{
			sdf = new SimpleDateFormat("MM/dd/yyyy");
		}
		return sdf.toPattern();
	}

	// viewer thumbnail bar
	@Override
	public void OnPDFCantThumbnail()
	{
		Debug.log("[OnPDFCantThumbnail]");
		if (mThumbManager != null)
			mThumbManager.reRequestThumbnail(mRequestThumbnailPageNum);
	}

	/**
	 * Returns null when there is no engine; type 12 reads the screen position and other types read
	 * the editor scroll info.
	 */
	public PolarisOfficeSDK_SCREEN_INFO GetScreenInfo()
	{
		Debug.log("[GetScreenInfo]");
		if (mEvInterface != null)
		{
			PolarisOfficeSDK_SCREEN_INFO config = new PolarisOfficeSDK_SCREEN_INFO();

			if (mCurrentFileExtention == 12)
			{
				config.nX = mEvInterface.IGetScreenPos().nX;
				config.nY = mEvInterface.IGetScreenPos().nY;
				config.nWidth = mEvInterface.IGetScreenPos().nWidth;
				config.nHeight = mEvInterface.IGetScreenPos().nHeight;
			}
			else
			{
				config.nX = mEvInterface.IGetScrollInfo_Editor().nCurPosX;
				config.nY = mEvInterface.IGetScrollInfo_Editor().nCurPosY;
				config.nWidth = mEvInterface.IGetScrollInfo_Editor().nWidth;
				config.nHeight = mEvInterface.IGetScrollInfo_Editor().nHeight;
			}
			Debug.log("[GetScreenInfo] config.nX : "+config.nX+", config.nY : "+config.nY);
			Debug.log("[GetScreenInfo] config.nWidth : "+config.nWidth+", config.nHeight : "+config.nHeight);

			return config;
		}
		return null;
	}

	public PolarisOfficeSDK_PAGE_INFO GetPageInfo()
	{
		Debug.log("[GetPageInfo]");
		if (mEvInterface != null)
		{
			PolarisOfficeSDK_PAGE_INFO pageInfo = new PolarisOfficeSDK_PAGE_INFO();
			pageInfo.nCurrentPage = mEvInterface.IGetConfig().nCurPage;
			pageInfo.nTotalPage = mEvInterface.IGetConfig().nTotalPages;
			pageInfo.nZoomRatio = mEvInterface.IGetConfig().nZoomRatio;
			pageInfo.nMinZoom = mEvInterface.IGetConfig().nMinZoom;
			pageInfo.nMaxZoom = mEvInterface.IGetConfig().nMaxZoom;
			return pageInfo;
		}
		return null;
	}

	/**
	 * Returns null for anything other than a sheet.
	 */
	public String[] GetSheetName()
	{
		Debug.log("[GetSheetName]");
		if(mEvInterface != null && FileUtil.isOfficeSheetType(mCurrentFileExtention))
			return mEvInterface.IGetSheetNameList();

		return null;
	}

	/**
	 * Pages from 0 to the total are accepted; any other value is ignored.
	 */
	public void MovePage(int page)
	{
		Debug.log("[MovePage] page : "+page);
		if (mEvInterface != null && page >= 0 && page <= mEvInterface.IGetConfig().nTotalPages)
		{
			// During a slide show the move goes through the slide-show play path with type 5 and
			// mCurrentPage, and only when the current slide advances on click; the logic mirrors
			// ActivityMsgProc case 3.
			if( B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface.IIsSlideShowing() )
			{
				int nCurPage = mEvInterface.IGetConfig().nCurPage;
				EV.SLIDE_TRANSITION_INFO pSlideInfo = mEvInterface.IGetSlideShowEffect(nCurPage);
				if(pSlideInfo.bAdvClick == 1)
				{
					if(mEvInterface.IIsNoneEffect(5, mCurrentPage))
					{
						if(mEvInterface.IIsWaitingStatus() == false && mSlideGLImage.getVisibility() == View.VISIBLE)
						{
							mEvInterface.IStopSlideEffect(-1);
						}
						else
						{
							changeScreenForSlideShow(false);
							mEvInterface.ISlideShowPlay(5, mCurrentPage, -1, false);
						}
					}
					else
					{
						if(mEvInterface.IIsWaitingStatus() == true)
						{
							changeScreenForSlideShow(false);
							mEvInterface.ISlideShowPlay(5, mCurrentPage, -1, true);
						}
						else
						{
							mSlideGLImage.myRenderer.onPlaySlideShow(5, mCurrentPage);
							setSlideShowViewMode(true);
							mSlideGLImage.requestRender();
						}
					}
				}
			}
			else
			{
				// In a non-continuous view the engine first scrolls with command 4, then moves to
				// the page.
				if(mEvInterface.IIsContinuePageView_Editor() == 0)
					mEvInterface.IScroll(4, -1, 0, 0, 0);

				mEvInterface.IMovePage(6, page);
			}
		}
	}

	/**
	 * Starts a host thumbnail request; the bitmap arrives later through 536870926. An out-of-range
	 * page or a zero size only clears the request flag, and the host is not notified.
	 */
	public void GetThumbnail(int width, int height, int page)
	{
		Debug.log("[GetThumbnail] width : "+width+", height : "+height+", page : "+page);
		if (mEvInterface != null)
		{
			if (page < 0 || page > mEvInterface.IGetConfig().nTotalPages)
			{
				mIsThumbnailAPI = false;
			}
			else if (width == 0 || height == 0)
			{
				mIsThumbnailAPI = false;
			}
			else
			{
				mIsThumbnailAPI = true;
				mEvInterface.IGetPageThumbnail(0, page, width, height, null);
			}
		}
	}
	
	// for new drawing interface.
	 public void prepareDrawingTool(int nPenType, int nPenWidth, int nPenColor)
	 {
		if(mDrawingView != null)
			mDrawingView.prepareDrawingTool(nPenType, nPenWidth, nPenColor);
	 }
	
	/**
	 * Type 12 only asks for the annotation count, and removal happens in OnPDFAnnotationCount;
	 * other types erase pen strokes on mCurrentPage directly. The drawing view's undo history is
	 * cleared in both cases.
	 */
	public void eraseCurrentPage()
	{
		if(mEvInterface != null)
		{
			if(mCurrentFileExtention == 12)
			{
				mEvInterface.IGetPDFAnnotationCount();
			}
			else if( FileUtil.isOfficeSheetType(mCurrentFileExtention) )
			{
				mEvInterface.IInfraPenAllErase(mCurrentPage);
			}
			else
			{
				mEvInterface.IInfraPenAllErase(mCurrentPage);
			}
			
			if(mDrawingView != null)
				mDrawingView.UndoAll();
		}
	}
	
	public void drawAction(int nAction, int nX, int nY)
	{
		if(mDrawingView != null)
			mDrawingView.drawAction(nAction, nX, nY);
	}

	/**
	 * Creates a memo at the given point; for types other than 12 the host gets 1073741824 after 10
	 * ms with arg1 1 or 0 for the result and the memo id in obj (-1 for sheets or on failure).
	 */
	public boolean createMemo(int x, int y)
	{
		// Editor Memo Create
		if(mMemoView != null)
		{
			boolean result = mMemoView.createMemoAPI(x, y);
			int memoId = -1;

			if(result && mCurrentFileExtention != 12 && !FileUtil.isOfficeSheetType(mCurrentFileExtention))
			{
				memoId = mMemoView.getActiveMemoId();
			}

			if(mCurrentFileExtention != 12)
			{
				Message msg = new Message();
				msg.what = 1073741824;
				msg.arg1 = (result)?1:0;
				msg.obj = memoId;
				mHandler.sendMessageDelayed(msg, 10);
			}
			return result;
		}
		return false;
	}

	public void saveMemo(String contents, int memoId)
	{
		if(mMemoView != null)
		{
			mMemoView.saveMemoAPI(contents, memoId);
		}
	}

	public void deleteMemo(int memoId)
	{
		if(mMemoView != null)
		{
			mMemoView.deleteMemoAPI(memoId);
		}
	}

	/**
	 * A memo id of -1 means there is no previous memo; otherwise the host gets 1073741825 with the
	 * id and contents and true is returned.
	 */
	public boolean prevMemo()
	{
		if(mMemoView != null)
		{
			MemoView.MemoItem prevMemo = mMemoView.prevMemoAPI();
			if(prevMemo.memoId != -1)
			{
				Message msg = new Message();
				msg.what = 1073741825;
				msg.arg1 = prevMemo.memoId;
				msg.obj = prevMemo.memoContents;
				mHandler.sendMessage(msg);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same contract as prevMemo, using 1073741826.
	 */
	public boolean nextMemo()
	{
		if(mMemoView != null)
		{
			MemoView.MemoItem nextMemo = mMemoView.nextMemoAPI();
			if(nextMemo.memoId != -1)
			{
				Message msg = new Message();
				msg.what = 1073741826;
				msg.arg1 = nextMemo.memoId;
				msg.obj = nextMemo.memoContents;
				mHandler.sendMessage(msg);
				return true;
			}
		}
		return false;
	}

	public int getFirstMemoId()
	{
		if(mMemoView != null)
		{
			return mMemoView.getFirstMemoId();
		}
		return -1;
	}

	public int getLastMemoId()
	{
		if(mMemoView != null)
		{
			return mMemoView.getLastMemoId();
		}
		return -1;
	}

	/**
	 * Does nothing unless hyperlinks are enabled; PDFs use the link kept by OnPDFHyperLink, sheets
	 * read the link at the current cell, and other files query the link at (x, y).
	 */
	public void RunHyperLink(int x, int y)
	{
		if(B2BConfig.useHyperLink())
		{
			if (FileUtil.isPDFType(mCurrentFileExtention))
			{
				// The stored link is forwarded only when it carries the hyperlink marker id, and
				// it is cleared in every case so it is used once.
				if(mAnnotationInfo != null && mAnnotationInfo.id == 536870931L)
				{
					ActivityMsgProc(5, 0, 0, 0, 0, mAnnotationInfo.contents);
				}
				mAnnotationInfo = null;
			}
			else if(FileUtil.isOfficeSheetType(mCurrentFileExtention))
			{
				runSheetHyperLink();
			}
			else
			{
				EV.HYPER_LINK_EDITOR link = mEvInterface.IGetHyperLinkInfo(true, x, y);
				if(link != null)
				{
					// Bookmark and page links are handled inside the document, types 5 to 8 move
					// relative to the current page, and any other type goes to the host through
					// ActivityMsgProc case 5.
					switch(link.nLinkType)
					{
					case 1:		// bookmark
						mEvInterface.IBookmarkEditor(1, link.szHyperLink);
						break;
					case 5:
						mEvInterface.IMovePage(0, mEvInterface.IGetConfig().nCurPage);
						break;
					case 6:
						mEvInterface.IMovePage(5, mEvInterface.IGetConfig().nCurPage);
						break;
					case 7:
						mEvInterface.IMovePage(3, mEvInterface.IGetConfig().nCurPage);
						break;
					case 8:
						mEvInterface.IMovePage(1, mEvInterface.IGetConfig().nCurPage);
						break;
					case 9:		// page
						mEvInterface.IMovePage(6, link.nPageNum);
						break;
					default:
						ActivityMsgProc(5, 0, 0, 0, 0, link.szHyperLink);
					}
				}
			}
		}
	}

	/**
	 * Cell references (32) jump inside the workbook; any other link goes to the host through
	 * ActivityMsgProc case 5.
	 */
	private void runSheetHyperLink()
	{
		EV.HYPER_LINK_EDITOR sheetLink = mEvInterface.IGetSheetHyperLinkInfo();
		switch(sheetLink.nLinkType)
		{
		case 32:	// cell reference
			mEvInterface.ISheetGoToCell(sheetLink.szHyperCell, false);
			break;
		default:
			ActivityMsgProc(5, 0, 0, 0, 0, sheetLink.szHyperLink);
		}
	}
	
	/**
	 * Sheets copy through an engine edit command; other files send the marked text to the host
	 * under 536870932, the same code OnEditCopyCut uses.
	 */
	public void CopyText()
	{
		if(FileUtil.isOfficeSheetType(mCurrentFileExtention))
		{
			mEvInterface.IEditDocument(1, 0, null, 1);
			Debug.log("[GetTextCopy] IEditDocument");
		}
		else
		{
			String copyText = mEvInterface.IGetMarkString();
			Debug.log("[GetTextCopy] IGetMarkString : "+copyText);
			Message msg = new Message();
			msg.what = 536870932;
			msg.obj = copyText;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Same as CopyText, except that non-sheet files select all text before reading the marked
	 * text.
	 */
	public void CopyAllText()
	{
		if(FileUtil.isOfficeSheetType(mCurrentFileExtention))
		{
			mEvInterface.IEditDocument(1, 0, null, 1);
			Debug.log("[GetTextCopy] IEditDocument");
		}
		else
		{
			mEvInterface.ISelectAll();
			String copyText = mEvInterface.IGetMarkString();
			Debug.log("[GetTextCopy] IGetMarkString : "+copyText);
			Message msg = new Message();
			msg.what = 536870932;
			msg.obj = copyText;
			mHandler.sendMessage(msg);
		}
	}

	public void SetScreenScroll(int xPos, int yPos)
	{
		Debug.log("[SetScreenScroll] xPos : "+xPos+", yPos : "+yPos);
		mEvInterface.IScroll(6, -1, xPos, yPos, 0);
	}

	/**
	 * The ratio is clamped to the engine's zoom range: with a range of 25 to 400, a ratio of 1000
	 * becomes 400 and 10 becomes 25.
	 */
	public void SetZoomRatio(int ratio)
	{
		Debug.log("[SetZoomRatio] ratio : "+ratio);
		EV.CONFIG_INFO config = mEvInterface.IGetConfig();
		ratio = Math.max(Math.min(ratio, config.nMaxZoom), config.nMinZoom);
		mEvInterface.ISetZoom(0, ratio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * Results 1 and 2 open the file stored by checkLicense, and an open failure is reported as
	 * 536870913 with arg1 -3; any other result goes to the host with the result and the server
	 * code.
	 */
	@Override
	public void OnLicenseCheckResult(int result, int serverCode)
	{
		Debug.log("[OnLicenseCheckResult] result : "+result);
		if(result == 1 || result == 2)
		{
			if (openFile(mCurrentFileInfo) == false)
			{
				Message m = new Message();
				m.what = 536870913;
				m.arg1 = -3;
				mHandler.sendMessage(m);
			}
		}
		else
		{
			Message message = new Message();
			message.what = 536870925;
			message.arg1 = result;
			message.arg2 = serverCode;
			mHandler.sendMessage(message);
		}
	}

	// Decides whether the document has to be treated as read only.
	private boolean isReadOnlyMode()
	{
		boolean ret = false;

		// When saving is disabled the protect status is not consulted at all, since nothing can
		// be saved.
		if( !B2BConfig.useSave() )
			return ret;

		int nStatus = mEvInterface.IGetBWPProtectStatusInfo();
		Debug.log("[IGetBWPProtectStatusInfo] : " + nStatus);
		
		// Both bits 0x08 and 0x40 set: read only just for types 3, 10 and 11. For example, 0x48
		// gives true for type 3 and false for type 12.
		if( (( nStatus & 0x08 ) != 0) && (( nStatus & 0x40 ) != 0) )
		{
			switch (mCurrentFileExtention)
			{
				case 3:
				case 10:
				case 11:
				{
					Debug.log("[isReadOnlyMode] : read only");
					ret = true;
					break;
				}
				default:
					Debug.log("[isReadOnlyMode] : enable save");
					break;
			}
		}

		// Bit 0x08 without 0x40 means read only for any type, so 0x08 alone returns true; a status
		// without 0x08 returns false.
		if( (( nStatus & 0x08 ) != 0) &&
			(( nStatus & 0x40 ) == 0) )
		{
			Debug.log("[isReadOnlyMode] : read only");
			ret = true;
		}

		return ret;
	}

	/**
	 * Pages are 1-based; null comes back when notes are disabled, the file is not a slide type, or
	 * the page is out of range.
	 */
	public String GetSlideNoteContents(int page)
	{
		String slideNoteContents = null;
		Debug.log("[GetSlideNoteContents] page : "+page);
		if( B2BConfig.useSlideNote() )
		{
			if(FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface != null)
			{
				int nTotalPage = mEvInterface.IGetConfig().nTotalPages;
				if ((1 <= page) && (page <= nTotalPage))
				{
					slideNoteContents = mEvInterface.IGetSlideNoteString_Editor(page);
					Debug.log("[GetSlideNoteContents] contents : "+slideNoteContents);
				}
			}
		}
		return slideNoteContents;
	}

	// Slide Show require methods
	public void StartSlideShow(int startPage, int lastPage)
	{
		Debug.log("[StartSlideShow] startPage : "+startPage+", lastPage : "+lastPage);
		if( B2BConfig.useSlideShow() )
		{
			if(FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface != null)
			{
				if(mEvInterface.IIsSlideShowing() == false)
				{
					// no range given - play all pages.
					if (startPage == -1 && lastPage == -1)
					{
						mSlideShowStartPage = 1;
						mSlideShowEndPage = mEvInterface.IGetConfig().nTotalPages;
					}
					else
					{
						// invalid range - do nothing.
						if (startPage <= 0 || startPage > mEvInterface.IGetConfig().nTotalPages)
						{
							return;
						}
						mSlideShowStartPage = startPage;

						if (lastPage <= 0 || lastPage > mEvInterface.IGetConfig().nTotalPages)
						{
							return;
						}
						mSlideShowEndPage = lastPage;

						if (startPage > lastPage)
						{
							return;
						}
					}

					EV.SLIDE_SHOW_SETTING ssi = mEvInterface.IGetSlideShowSetting();
					{
						ssi.nStartPage = mSlideShowStartPage;
						ssi.nEndpage = mSlideShowEndPage;
					}
					mEvInterface.ISetSlideShowSetting(ssi);

					// The GL surface is initialised and shown with its listeners attached before
					// onResume, so the surface and renderer callbacks find them in place.
					m_bIsUseGLES = true;
					mSlideGLImage.init();
					{
						mSlideGLImage.setVisibility(View.VISIBLE);
						mSlideShowClose.setVisibility(View.VISIBLE);
						mSlideGLImage.setZOrderMediaOverlay(true);
					}
					mSlideGLImage.setEvInterface(mEvInterface);
					mSlideGLImage.setSlideShowSurfaceViewListener(mSlideShowGLSurfaceViewListener);
					mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mSlideShowGLRendererListener);
					mSlideGLImage.onResume();
				}
			}
		}
	}

	/**
	 * Stops the effect, ends the engine show at the document view size, hides the GL surface and
	 * close button, and pauses the surface.
	 */
	public void StopSlideShow()
	{
		Debug.log("[StopSlideShow]");
		if( B2BConfig.useSlideShow() )
		{
			// Slide Show Stop
			if(FileUtil.isOfficeSlideType(mCurrentFileExtention) && mEvInterface != null)
			{
				if(mEvInterface.IIsSlideShowing())
				{
					mEvInterface.IStopSlideEffect();
					mEvInterface.ISlideShowEnd(mDocView.getWidth(), mDocView.getHeight(), 1, 0, 0, 3, true);

					{
						mSlideGLImage.setVisibility(View.GONE);
						mSlideShowClose.setVisibility(View.GONE);
					}
					mSlideGLImage.myRenderer.setGlsync(true);
					mEvInterface.ISetPPTSlideGLSync(false);
					mSlideGLImage.onPause();
				}
			}
		}
	}

	/**
	 * The sheet index passed to the engine is 0-based, one below the current page; true only when
	 * the sheet reports freeze value 1.
	 */
	public boolean IsSheetFixFrame()
	{
		Debug.log("[IsSheetFixFrame]");
		boolean result = false;
		if( B2BConfig.useSheetFixFrame() )
		{
			if(FileUtil.isOfficeSheetType(mCurrentFileExtention) && mEvInterface != null)
			{
				int nCurPage = mEvInterface.IGetConfig().nCurPage - 1;

				EV.SHEET_INFO sheetInfo = mEvInterface.EV().getSheetInfo();
				mEvInterface.IGetSheetInfo(sheetInfo, nCurPage);

				if(sheetInfo != null)
				{
					Debug.log("[isSheetFixFrame] bFreeze : "+sheetInfo.bFreeze);
					Debug.log("[isSheetFixFrame] bProtectSheet : "+sheetInfo.bProtectSheet);

					if(sheetInfo.bFreeze == 1)
						result = true;
				}
			}
		}
		return result;
	}

	/**
	 * The fourth view-mode value is 1 when panes are not frozen yet and 0 when they are, and then
	 * the engine toggles the frozen panes.
	 */
	public void ToggleSheetFixFrame()
	{
		Debug.log("[ToggleSheetFixFrame]");
		if( B2BConfig.useSheetFixFrame() )
		{
			if(FileUtil.isOfficeSheetType(mCurrentFileExtention) && mEvInterface != null )
			{
				int nOleigType = 0;
				if(IsSheetFixFrame() == false)
					nOleigType = 1;

				mEvInterface.IChangeViewMode( 1, mDocView.getWidth(), mDocView.getHeight(), nOleigType, 1, 1);
				mEvInterface.ISheetFixFrame();
			}
		}
	}

	public boolean IsSheetFilterRunning()
	{
		Debug.log("[IsSheetFilterRunning]");
		// Tells whether the auto filter is running.
		if( B2BConfig.useSheetAutoFilter() )
		{
			if(FileUtil.isOfficeSheetType(mCurrentFileExtention) && mEvInterface != null )
			{
				return mEvInterface.ISheetFilterIsRunning();
			}
		}
		return false;
	}

	public void ToggleSheetFilter()
	{
		Debug.log("[ToggleSheetFilter]");
		if( B2BConfig.useSheetAutoFilter() )
		{
			if(FileUtil.isOfficeSheetType(mCurrentFileExtention) && mEvInterface != null )
			{
				mEvInterface.ISheetFilter();
			}
		}
	}

	/**
	 * Applies the choice to the filter menu last reported in OnSheetAutoFilterMenuEx; a null
	 * command array is sent with a count of 0.
	 */
	public void SetSheetAutoFilter(boolean nFixedItem, String[] szCommandString)
	{
		Debug.log("[SetSheetAutoFilter]");
		// Applies the filter items chosen in the UI for the last auto filter menu.
		if( B2BConfig.useSheetAutoFilter() )
		{
			if(FileUtil.isOfficeSheetType(mCurrentFileExtention) && mEvInterface != null  && mSheetFilterHandleId != -1000 && mSheetFilterFocusedIndex != -1000 )
			{
				int nCount = 0;
				if ( szCommandString != null )
					nCount = szCommandString.length;

				mEvInterface.ISheetFilterCommand(  mSheetFilterHandleId, mSheetFilterFocusedIndex, nFixedItem, szCommandString, nCount );
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Slide Show
	private SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener()
	{
		public void onSurfaceCreated(int width, int height)
		{
			Debug.log("[SlideShowGLSurfaceViewListener:onSurfaceCreated] width : " + width + ", height : " + height);

			// Surface created: set the screen size for the slide show.
			int bLandScape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1:0;
			mEvInterface.IChangeScreen(bLandScape, width, height);
			mSlideGLImage.myRenderer.onStartSlideShow(width, height);
			mSlideGLImage.requestRender();
		}

		public void onSurfaceChanged(int oldHeight, int newHeight)
		{
			Debug.log("[SlideShowGLSurfaceViewListener:onSurfaceChanged] oldHeight : " + oldHeight + ", newHeight : " + newHeight);
		}

		public void onSurfaceDestroyed()
		{
			Debug.log("[SlideShowGLSurfaceViewListener:onSurfaceDestroyed]");
		}
	};
	/**
	 * Renderer callbacks: onStart starts the engine show at the document view size from the stored
	 * start page, onPlay turns navigation into engine play calls, and onContinue resumes the
	 * engine show.
	 */
	private SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener()
	{
		public void onStart(int width, int height)
		{
			Debug.log("[SlideShowGLRendererListener:onStart] width : " + width + ", height : " + height);
			mEvInterface.ISlideShowStart(mDocView.getWidth(), mDocView.getHeight(), mSlideShowStartPage, 0,0,0,true);
		}

		public void onPlay(int nPlayType, int nPage)
		{
			String [] debugPlayType = {
					"NONE",
					"PREV",
					"NEXT",
					"FIRST",
					"LAST",
					"PAGE"
			};
			// nPlayType indexes the six debug names, so it has to be between 0 and 5.
			Debug.log("[SlideShowGLRendererListener:onPlay] nPlayType : " + debugPlayType[nPlayType] + ", nPage : " + nPage + ", mCurrentPage : " + mCurrentPage);
			switch( nPlayType )
			{
				case 1:		// PREV
					// Each play first applies any pending screen change with GL init on; PREV and
					// NEXT always play, while PAGE plays only when the engine is on a different
					// page.
					changeScreenForSlideShow(true);
					mEvInterface.ISlideShowPlay(1, nPage, -1, false);
					break;
				case 2:		// NEXT
					changeScreenForSlideShow(true);
					mEvInterface.ISlideShowPlay(2, nPage, -1, false);
					break;
				case 5:		// PAGE - only when the engine's page differs
					int currentPage = mEvInterface.IGetConfig().nCurPage;
					if(currentPage != nPage)
					{
						changeScreenForSlideShow(true);
						mEvInterface.ISlideShowPlay(5, nPage, -1, false);
					}
					break;
			}
		}

		public void onContinue()
		{
			Debug.log("[SlideShowGLRendererListener:onContinue]");
			mEvInterface.ISlideShowContinue();
		}
	};
	/**
	 * Runs the switches between GL and normal drawing on the UI thread; OnPptSlideShowEffectEnd
	 * queues them and removes older ones first.
	 */
	private Handler mSlideShowHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch( msg.what )
			{
				case MSG_SHOW_NORMAL_VIEW:
					Debug.log("[MSG_SHOW_NORMAL_VIEW] mDocView.setVisibility");
					mDocView.setVisibility(View.VISIBLE);
					break;

				case MSG_SHOW_GL_VIEW:
					Debug.log("[MSG_SHOW_GL_VIEW] mSlideGLImage.setVisibility");
					mSlideGLImage.setVisibility(View.VISIBLE);
					break;

				case MSG_NORMAL_VIEW_MODE:
					Debug.log("[MSG_NORMAL_VIEW_MODE] setSlideShowViewMode(false)");
					setSlideShowViewMode(false);
					break;

				case MSG_GL_VIEW_MODE:
					Debug.log("[MSG_GL_VIEW_MODE] setSlideShowViewMode(true)");
					setSlideShowViewMode(true);
					break;
			}
		}
	};

	/**
	 * Does nothing when the mode is unchanged; when leaving GL mode the document view is shown and
	 * fully drawn before the GL surface is hidden, so a finished frame is on screen at the switch.
	 */
	private void setSlideShowViewMode(boolean isUseGLES)
	{
		Debug.log("[setSlideShowViewMode] isUseGLES : "+isUseGLES+", m_bIsUseGLES : "+m_bIsUseGLES);
		Debug.log("[setSlideShowViewMode] IIsSlideShow : "+mEvInterface.IIsSlideShow());
		Debug.log("[setSlideShowViewMode] IIsSlideShowing : "+mEvInterface.IIsSlideShowing());

		if( m_bIsUseGLES != isUseGLES )
		{
			m_bIsUseGLES = isUseGLES;

			if( m_bIsUseGLES )
			{
				mSlideGLImage.setVisibility(View.VISIBLE);
			}
			else
			{
				mDocView.setVisibility(View.VISIBLE);
				mDocView.drawAllContents();

				mSlideGLImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Applies a pending screen change once: the GL sync value is passed to the engine and the flag
	 * is cleared under mClickLock, so two callbacks cannot apply it twice.
	 */
	private void changeScreenForSlideShow(boolean blGLInit)
	{
		Debug.log("[changeScreenForSlideShow] m_bChangeScreenForSlideShow : "+m_bChangeScreenForSlideShow);
		if( m_bChangeScreenForSlideShow )
		{
			synchronized( mClickLock )
			{
				mEvInterface.ISetPPTSlideGLSync(blGLInit);
				m_bChangeScreenForSlideShow = false;
			}
		}
	}

	/**
	 * Static, so the lock is shared by every ViewerManager in the process.
	 */
	private static Object mClickLock = new Object();

	/**
	 * Collects memo details and sends them to the host as 1073741827; sheets use the current
	 * comment text, type 12 uses the annotation kept by OnSetCurrAnnot, and other types read the
	 * editable memo from the memo view.
	 */
	public void GetMemo(int x, int y, long id)
	{
		PolarisOfficeSDK_MEMO memoInfo = new PolarisOfficeSDK_MEMO();

		if(FileUtil.isOfficeSheetType(mCurrentFileExtention))
		{
			String contents = mMemoView.getCommentText();
			memoInfo.contents = contents;
		}
		else if(mCurrentFileExtention == 12)
		{
			// The kept annotation is used only when its id matches the request, and it is cleared
			// either way; a mismatch returns without a message.
			if(mAnnotationInfo == null || mAnnotationInfo.id != id)
			{
				mAnnotationInfo = null;
				return;
			}

			memoInfo.id = mAnnotationInfo.id;
			memoInfo.contents = mAnnotationInfo.contents;
			memoInfo.author = mEvInterface.IGetPDFAuthor();
			memoInfo.date = mAnnotationInfo.date;

			mAnnotationInfo = null;
		}
		else
		{
			memoInfo.id = mMemoView.isEditable();
			// An id of -1 means no editable memo, and the method returns without telling the host.
			if(memoInfo.id == -1)
				return;
			EV.MEMO_CMD_DATA cmd = mMemoView.getMemo(memoInfo.id);

			memoInfo.contents = cmd.strMemo;
			memoInfo.author = cmd.szAuthor;
			memoInfo.date = cmd.szDate;
		}

		Message msg1 = new Message();
		msg1.what = 1073741827;
		msg1.obj = memoInfo;
		mHandler.sendMessage(msg1);
	}
}
