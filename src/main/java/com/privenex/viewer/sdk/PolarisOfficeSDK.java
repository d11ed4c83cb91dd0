package com.privenex.viewer.sdk;

import static com.privenex.viewer.define.ViewerDefine.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.privenex.viewer.ViewerManager;
import com.privenex.viewer.holder.FileHolder;
import com.privenex.viewer.util.FileUtil;

public class PolarisOfficeSDK
{
	// Context
	private Context mContext = null;
	
	// Callback Listener
	private PolarisOfficeSDKListener mListener = null;

	// ViewerManager
	private ViewerManager mViewerManager = null;

	/**
	 * The handler is a field initialised before the constructor body runs, so it already exists
	 * when it is passed to ViewerManager.
	 */
	public PolarisOfficeSDK(Context context, PolarisOfficeSDKListener listener)
	{
		mContext  = context;
		mListener = listener;

		if(mViewerManager == null)
			mViewerManager = new ViewerManager(mContext, mHandler);
	}

	public View getView()
	{
		if(mViewerManager == null)
			return null;
		
		return 	mViewerManager.getView();
	}
	
	/**
	 * Open All File Format.
	 * @param filename, PreviewMode Path
	 * @param data, if(data == null) is filename LocalPath else is filename InputByteStream
	 * @return result
	 */
	public boolean POSDK_Open(String filename, byte[] data)
	{
		// Stays false when there is no manager or the name is null or empty.
		boolean mResult = false;
		
		// ViewerManager Check && File Name Check
		if(mViewerManager == null || TextUtils.isEmpty(filename))
			return mResult;
		
		FileHolder fhOepn = new FileHolder();
		// Without data the name is a local path and fileName is its last segment. With data the
		// name is used as given for both name and path.
		if(data == null)
		{
			fhOepn.fileName = FileUtil.getFileName(filename);
			fhOepn.filePath = filename;
		}
		else
		{
			fhOepn.fileName = filename;
			fhOepn.filePath = filename;
			fhOepn.fileData = data;
		}
		
		// With licensing on, checkLicense is called in place of openFile, and its result is what
		// this method returns.
		if(mViewerManager.useLicense())
			mResult = mViewerManager.checkLicense(fhOepn);
		else
			mResult = mViewerManager.openFile(fhOepn);

		return mResult;
	}
	
	/**
	 * Close File.
	 */
	public void POSDK_Close()
	{
		if(mViewerManager != null)
			mViewerManager.closeFile();
	}
	
	/**
	 * Finalize Viewer.
	 */	
	public void POSDK_Finalize()
	{
		if(mViewerManager != null)
			mViewerManager.finalizeViewer();
	}
	
	/**
	 * onBackPressed
	 */
	public boolean POSDK_onBackPressed()
	{
		if (mViewerManager == null)
			return false;
		
		return mViewerManager.onBackPressed();
	}
	
	/**
	 * Set Display Mode. (PageMode, ContinuousMode)
	 * @param, Continuous Display Mode
	 */
	public void POSDK_PageMode(boolean continueDisplayMode)
	{
		if(mViewerManager != null)
			mViewerManager.setContinuous(continueDisplayMode);
	}
	
	
	/**
	 * Open a new document in the specified options.
	 * @param, format, filter
	 * @param, password info
	 */
	public boolean POSDK_OpenEx(int format, String password)
	{
		// The two trailing false flags are fixed here and cannot be set by callers.
		if(mViewerManager != null)
			return mViewerManager.openFileEx(format, password, false, false);
		
		return false;
	}

	/**
	 * Set a new View Mode.
	 * @param VewiMode
	 */
	public void POSDK_SetViewMode(int viewmode)
	{
		if(mViewerManager != null)
			mViewerManager.setViewMode(viewmode);
	}
	
	/**
	 * Get ViewMode.
	 * @return ViewMode
	 */
	public int POSDK_GetViewMode()
	{
		if(mViewerManager != null)
			return mViewerManager.getViewMode();
		
		// -1 means no manager; it matches no ViewMode constant.
		return -1;
	}
	
	
	/**
	 * Get Screen Information.
	 * @return ScreenInfo
	 */
	public PolarisOfficeSDK_SCREEN_INFO POSDK_GetScreenInfo()
	{
		if(mViewerManager != null)
			return mViewerManager.GetScreenInfo();
		
		return null;
	}

	/**
	 * Get Page Information. 
	 * @return PageInfo
	 */
	public PolarisOfficeSDK_PAGE_INFO POSDK_GetPageInfo()
	{
		if(mViewerManager != null)
			return mViewerManager.GetPageInfo();
		
		return null;
	}
	
	/**
	 * Get Sheet Name Array.
	 * @return SheetNameList [xls, xlsx]
	 */
	public String[] POSDK_GetSheetName()
	{
		if(mViewerManager != null)
			return mViewerManager.GetSheetName();
		
		return null;
	}	
	
	/**
	 * Move Specified Position Page.
	 * @param page, Specify Position Page.
	 */
	public void POSDK_MovePage(int page)
	{
		if(mViewerManager != null)
			mViewerManager.MovePage(page);

	}

	/**
	 * Get Thumbnail Image.
	 * @param page width
	 * @param page height
	 * @param pages, Get Specified Position Page Thumbnail
	 */	
	public void POSDK_GetThumbnail(int width, int height, int page)
	{
		if(mViewerManager !=  null)
			mViewerManager.GetThumbnail(width, height, page);
	}

	/**
	 * Document Search Start.
	 * @param string to search, full matching, case sensitive, half and full width, direction
	 */	
	public void POSDK_SearchStart(String find, boolean fullmatch, boolean casesensitive, boolean halffull, boolean direction)
	{
		if(mViewerManager != null)
			mViewerManager.SearchStart(find, fullmatch, casesensitive, halffull, direction);
	}
	
	/**
	 * Document Serach Stop.
	 */
	public void POSDK_SearchStop()
	{
		if(mViewerManager != null)
			mViewerManager.SearchStop();
	}
	
	/**
	 * Get Slide Note Contents.(ppt, pptx)
	 * @param page, Specified Position Page.
	 * @return SlideNoteContents(String)
	 */
	public String POSDK_GetSlideNoteContents(int page)
	{
		if(mViewerManager != null)
			return mViewerManager.GetSlideNoteContents(page);
		
		return null;
	}
	
	/**
	 * Use the Slide Show Mode. (only ppt, pptx)
	 * @param boolean slide show mode, page, page
	 */
	public void POSDK_SlideShow(boolean show, int start, int end)
	{
		if(mViewerManager != null)
		{
			// start and end are used only when show is true. Stopping ignores them.
			if(show)
				mViewerManager.StartSlideShow(start, end);
			else
				mViewerManager.StopSlideShow();
		}
	}	

	// NO MORE USE...
	@Deprecated
	public void POSDK_SetScreenScroll(int x, int y)
	{
		if(mViewerManager != null)
			mViewerManager.SetScreenScroll(x, y);
	}
	
	// NO MORE USE...
	@Deprecated
	public void POSDK_SetZoomRatio(int ratio)
	{
		if(mViewerManager != null)
			mViewerManager.SetZoomRatio(ratio);
	}

	/**
	 * Forwards viewer messages to the PolarisOfficeSDK Listener
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
			switch (msg.what)
			{
				case MESSAGE_DOC_VIEW_LOAD_COMPLETE :
					{
						if(mListener != null)
							mListener.POSDK_OnLoadComplete();
	
					}
					break;
				case MESSAGE_DOC_VIEW_LOAD_FAIL :
					{
						if(mListener != null)
							mListener.POSDK_OnLoadFail(msg.arg1);
					}
					break;
				case MESSAGE_DOC_VIEW_LOAD_PASSWORD :
					{

						if(mListener != null)
							mListener.POSDK_OnLoadPassword(1);
					}
					break;	
				case MESSAGE_DOC_VIEW_LOAD_EDIT_PASSWORD :
				{
					if(mListener != null)
						mListener.POSDK_OnLoadPassword(2);
				}
				break;
				case MESSAGE_DOC_VIEW_LICENSE :
				{
					if(mListener != null)
						mListener.POSDK_OnLicenseCheckFail(msg.arg1, msg.arg2);
				}
				break;
				case MESSAGE_DOC_VIEW_TERMINATE :
				{
					if(mListener != null)
						mListener.POSDK_OnTerminate();
				}
				break;
				case MESSAGE_DOC_VIEW_TOTAL_LOAD_COMPLETE :
				{
					if(mListener != null)
						mListener.POSDK_OnTotalLoadComplete();
				}
				break;	
				case MESSAGE_DOC_VIEW_CLOSED :
				{
					if(mListener != null)
						mListener.POSDK_OnCloseDoc();
				}
				break;
				case MESSAGE_DOC_VIEW_PAGE_MOVED :
				{
					if(mListener != null)
						mListener.POSDK_OnPageMove(msg.arg1);
				}
				break;
				case MESSAGE_DOC_VIEW_MODE :
				{
					if(mListener != null)
						mListener.POSDK_OnDocViewMode(msg.arg1);
				}
				break;
				case MESSAGE_DOC_VIEW_TOUCH :
				{
					if(mListener != null)
						mListener.POSDK_OnDocViewTouch();
				}
				break;
				case MESSAGE_DOC_VIEW_SEARCH :
				{
					if(mListener != null)
						mListener.POSDK_OnSearch(msg.arg1);
				}
				break;
				case MESSAGE_THUMBNAIL_RESPONSE :
				{
					if(mListener != null)
						mListener.POSDK_OnThumbnail(msg.arg1, (Bitmap)(msg.obj));
				}
				break;
				case MESSAGE_DOC_VIEW_VIDEO :
				{
					// Video messages whose obj is not a PolarisOfficeSDK_VIDEO_INFO are ignored
					// without notice.
					if(mListener != null && (msg.obj instanceof PolarisOfficeSDK_VIDEO_INFO))
					{
						PolarisOfficeSDK_VIDEO_INFO videoInfo = (PolarisOfficeSDK_VIDEO_INFO)(msg.obj);
						mListener.POSDK_OnVideoClip(videoInfo.sVideoPath, videoInfo.rcVideo);
					}
				}
				break;
				default:
				break;
			}
		}
	};




}
