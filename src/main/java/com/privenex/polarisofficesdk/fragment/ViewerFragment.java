/*
 * Hosts a document viewer inside a Fragment: onCreateView builds a PolarisOfficeSDK with this
 * fragment as its listener and returns the SDK's view as the fragment's root. openFile, closeFile
 * and preExit drive the document's life, and the SDK reports back through the POSDK_On* callbacks.
 * Those callbacks show dialogs for load failures and passwords, forward document close to
 * mListener, and overlay thumbnails and video clips on the root view. The test* methods exercise
 * individual SDK calls, and a deprecated method wires a sample control panel to them. mPOSDK is
 * null until onCreateView runs, so every SDK call is guarded and does nothing before then;
 * onDestroyView finalizes the SDK.
 */
package com.privenex.polarisofficesdk.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.privenex.commonviewer.R;
import com.privenex.office.sdkapi.InterfaceManager;
import com.privenex.polarisofficesdk.activity.SampleActivity;
import com.privenex.viewer.sdk.PolarisOfficeSDK;
import com.privenex.viewer.sdk.PolarisOfficeSDKListener;
import com.privenex.viewer.sdk.PolarisOfficeSDK_PAGE_INFO;

import java.util.Random;

public class ViewerFragment extends Fragment implements PolarisOfficeSDKListener {
	
	private String TAG = "[ViewerFragment]";
	
	/**
	 * Created in onCreateView and finalized in onDestroyView; every public method checks it for
	 * null before use.
	 */
	private PolarisOfficeSDK mPOSDK = null; 
	/**
	 * Holds the most recent dialog builder; each callback that shows a dialog replaces it with a
	 * fresh one.
	 */
	private AlertDialog.Builder mDialogBuilder = null; 
	
	/**
	 * Sample control panel, assigned only by testSampleControlBeat; code elsewhere checks it for
	 * null before touching the panel.
	 */
	private ScrollView mControl = null;
	/**
	 * Receives OnClose when the SDK reports that the document closed; it may stay null, in which
	 * case the event is dropped.
	 */
	private SampleActivity.OnViewerListener mListener;
	public void setListener(SampleActivity.OnViewerListener l) {
		mListener = l;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		// Passing this registers the fragment as the SDK's listener, so every POSDK_On* callback
		// below comes from this instance.
		mPOSDK = new PolarisOfficeSDK(getActivity(), this);
		// The cast requires the SDK view to be a FrameLayout; later overlays are added to it
		// through getView() as a ViewGroup.
		FrameLayout layout = (FrameLayout)mPOSDK.getView();
		
		return layout;
	}
	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		// Releases the SDK before the view hierarchy is torn down by super.onDestroyView.
		if( mPOSDK != null ) mPOSDK.POSDK_Finalize();
		super.onDestroyView();
	}
	
	
	//----------------------------------------------------------------------------------
	//
	//	Polaris Office SDK Methods.
	//
	//----------------------------------------------------------------------------------
	
	public void openFile(String filePath, byte[] data) {
		
		if( mPOSDK != null ) {
			// Opens either by path or from the given bytes, as the SDK decides; a false result
			// closes the document at once.
			boolean openResult = mPOSDK.POSDK_Open(filePath, data); 
			
			// The version string is read only to be logged.
			String format = getString(R.string.app_version);
			Log.e(TAG, "[openFile] Ver : " + format);
			if( openResult == false ) mPOSDK.POSDK_Close();
		}	
	}
	
	public void closeFile() {
		
		if( mPOSDK != null )
			mPOSDK.POSDK_Close();
		
		if( mControl != null ) {
			// Clears the panel's search field so an old query does not carry over to the next
			// document.
			TextView search = (TextView)mControl.findViewById(R.id.sample_edittext_6);
			search.setText("");
		}
	}
	
	/**
	 * Returns whether the SDK consumed the back press; false without an SDK, so the host can
	 * handle it itself.
	 */
	public boolean onBackPressed() {
		if( mPOSDK != null )
			return mPOSDK.POSDK_onBackPressed();
		else 
			return false;
	}
	
	/**
	 * Closes the document; the dialog buttons in the failure and password callbacks call this.
	 */
	public void preExit() {
		if( mPOSDK != null )			
			mPOSDK.POSDK_Close();
	}
	
	
	//----------------------------------------------------------------------------------
	//
	//	Polaris Office SDK Listener.
	//
	//----------------------------------------------------------------------------------
	
	@Override
	public void POSDK_OnLoadComplete() {
	}

	@Override
	public void POSDK_OnLoadFail(int error) {
				
		// The dialog cannot be cancelled, so the only way out is OK, which closes the document
		// through preExit.
		mDialogBuilder = new AlertDialog.Builder(getActivity());
		mDialogBuilder.setTitle(R.string.notification);
		mDialogBuilder.setMessage(R.string.error_open_fail_normal);
		mDialogBuilder.setCancelable(false);
		mDialogBuilder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				preExit();
			}
		});
		mDialogBuilder.show(); 
	}
	
	@Override
	public void POSDK_OnTotalLoadComplete() {
	}
	
	@Override
	public void POSDK_OnTerminate() {
		
		// Same flow as POSDK_OnLoadFail, but with the out-of-memory message.
		mDialogBuilder = new AlertDialog.Builder(getActivity());
		mDialogBuilder.setTitle(R.string.notification);
		mDialogBuilder.setMessage(R.string.error_open_fail_memory);
		mDialogBuilder.setCancelable(false);
		mDialogBuilder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				preExit();
			}
		});
		mDialogBuilder.show(); 
	}
	
	@Override
	public void POSDK_OnCloseDoc() {
		if( mListener != null ) mListener.OnClose();
	}

	@Override
	public void POSDK_OnDocViewMode(int viewmode) {
		
		Log.e(TAG, "[POSDK_OnDocViewTouch] viewmode : " + viewmode);
		
	}
		
	@Override
	public void POSDK_OnDocViewTouch() {
	
		Log.e(TAG, "[POSDK_OnDocViewTouch]");
		
		// Each touch on the document flips the panel between shown and gone.
		if( mControl != null ) {
			if( mControl.getVisibility() == View.VISIBLE )
				mControl.setVisibility(View.GONE);
			else 
				mControl.setVisibility(View.VISIBLE);
		}
			
	}	

	
	//	Sample 1 & 2.
	@Override
	public void POSDK_OnPageMove(int page) {
		Log.e(TAG, "[POSDK_OnPageMove] page : " + page);
	}
	
	
	@Override
	public void POSDK_OnThumbnail(int result, Bitmap bitmap) {
		
		Log.e(TAG, "[POSDK_OnThumbnail] result : " + result);
		
		// A null bitmap means nothing is shown, only the result code logged above.
		if( bitmap != null ) {
			
			Log.e(TAG, "Width : " + bitmap.getWidth() + ", Height : " + bitmap.getHeight());
			
			final ImageView view = new ImageView(getActivity());
			// ARGB colour with alpha 0x82 (130 of 255), a half-transparent red backdrop behind the
			// thumbnail.
			view.setBackgroundColor(0x82ff0000);
			view.setImageBitmap(bitmap);
			
			ViewGroup group = (ViewGroup)getView();
			group.addView(view);
			
			Toast.makeText(getActivity(), 
					"response width : " + bitmap.getWidth() + 
					", response height : " + bitmap.getHeight() , 
					Toast.LENGTH_SHORT).show();
			
			// Removes the overlay after 2000 ms; the null check covers the fragment's view being
			// destroyed in the meantime.
			new Handler().postDelayed(new Runnable() {	
				@Override
				public void run() {
					ViewGroup group = (ViewGroup)getView();
					if( group != null ) group.removeView(view);
				}
			}, 2000);
		}	
	}
	
	
	@Override
	public void POSDK_OnLoadPassword(final int aType) {

		mDialogBuilder = new AlertDialog.Builder(getActivity());
		mDialogBuilder.setTitle(R.string.notification);
		// Type 1 selects the read-password message; any other value shows the write-password
		// message.
		if( aType == 1 )
			mDialogBuilder.setMessage(R.string.error_open_fail_read_password);
		else 
			mDialogBuilder.setMessage(R.string.error_open_fail_write_password);
		// The typed password is read from this field when OK is pressed.
		final EditText text = new EditText(getActivity());
		mDialogBuilder.setView(text);
		mDialogBuilder.setCancelable(false);
		mDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel abandons the document, then hides the soft keyboard that the EditText may
				// have opened.
				preExit();

				InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		mDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String pwd = null;
				if( text != null ) pwd = text.getText().toString();
				// Retries opening with the same type and the entered password; a wrong password is
				// handled by whatever the SDK reports next.
				if( mPOSDK != null ) mPOSDK.POSDK_OpenEx(aType, pwd);

				InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		mDialogBuilder.show();
	}
	
	@Override
	public void POSDK_OnSearch(int result) {
		
		Log.e(TAG, "[POSDK_OnSearch] result : " + result);
	}
	
	@Override
	public void POSDK_OnLicenseCheckFail(int result, int detail) {
	}

	@Override
	public void POSDK_OnVideoClip(String videoPath, Rect videoRect) {
		Log.e(TAG, "[POSDK_OnVideoClip] videoPath : " + videoPath);
		if( videoRect != null )
			Log.e(TAG, "[POSDK_OnVideoClip] videoRect : " + videoRect.left + ", " + videoRect.top + ", " + videoRect.right + ", " + videoRect.bottom);
		
		// Nothing is played without a path or with a null or zero-area rectangle.
		if( TextUtils.isEmpty(videoPath) || videoRect == null || videoRect.isEmpty() ) return;
		
		if(URLUtil.isNetworkUrl(videoPath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoPath);
			intent.setDataAndType(uri, "video/*");
			startActivity(intent);
		} else {
			
			// When InterfaceManager reports the file as an iSecure file, local playback is refused
			// with a toast.
			if ( InterfaceManager.getInstance().isISecureFile() ) {
				Toast.makeText(getActivity(), R.string.constraint_slidevideoplay, Toast.LENGTH_SHORT).show();
				return;
			}
			else 
			{
				final VideoView video = new VideoView(getActivity());		
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				// Positions the player over the clip's rectangle, e.g. rect (100, 200, 500, 500)
				// gives margins 100 and 200 and a size of 400 by 300.
				params.leftMargin = videoRect.left;
				params.topMargin = videoRect.top;
				params.width = videoRect.right - videoRect.left;
				params.height = videoRect.bottom - videoRect.top;
				video.setLayoutParams(params);
				// Places the video surface in the media-overlay layer so it draws above other
				// surfaces in the window.
				video.setZOrderMediaOverlay(true);
				video.setVisibility(View.VISIBLE);
				video.setVideoPath(videoPath);
				video.setOnTouchListener(new View.OnTouchListener() {		
					@Override
					public boolean onTouch(final View v, final MotionEvent event) {
						
						// A tap while playing stops playback; a tap on a stopped player removes
						// it, posted so removal happens after touch dispatch finishes.
						if( event.getAction() == MotionEvent.ACTION_DOWN ) {
							if( v instanceof VideoView ) {
								final VideoView videoView = (VideoView)v;
								if( videoView.isPlaying() == true ) videoView.stopPlayback(); 
								else {
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											ViewGroup group = (ViewGroup)ViewerFragment.this.getView();
											group.removeView(videoView);
										}
									});
								}
							}
						}
						// Consumes every touch so taps on the video never reach the document
						// underneath.
						return true;
					}
				});		
				video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {					
					@Override
					public void onCompletion(final MediaPlayer mp) {
						// On completion the player is stopped and removed from the root view,
						// again posted to the handler rather than removed inside the callback.
						if( mp.isLooping() == true ) mp.stop();
						if( video.isPlaying() == true ) video.stopPlayback();
						new Handler().post( new Runnable() {
							@Override
							public void run() {
								ViewGroup group = (ViewGroup)ViewerFragment.this.getView();
								group.removeView(video);
							}
						});
					}
				});
				
				// Playback starts only after the view is attached to the fragment's root.
				ViewGroup group = (ViewGroup)getView();
				group.addView(video);
				
				video.start();
			}
			
		}
	}
	
	
	//----------------------------------------------------------------------------------
	//
	//	Samplecode Methods.
	//
	//----------------------------------------------------------------------------------
	public void testCustomViewLayout(final ViewGroup container, final FrameLayout layout) {
	
		// Forces the SDK layout to 600 by 300 and shifts it with 500 left and 300 top padding on
		// the container.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(600, 300);
		param.width = 600;
		param.height = 300;
		layout.setLayoutParams(param);
		container.setPadding(500, 300, 0, 0);
		
	}
	
	
	public void testPageMode() {
		if( mPOSDK != null )
			mPOSDK.POSDK_PageMode(true);
	}
	
	public void testMovePage() {
		
		if( mPOSDK != null ) {
			PolarisOfficeSDK_PAGE_INFO pageInfo = mPOSDK.POSDK_GetPageInfo();
			
			// The constructor seed is replaced by the current time, so each call picks a different
			// page.
			Random rand = new Random(9999);
			rand.setSeed(System.currentTimeMillis());
			// Picks a page in 1..nTotalPage, e.g. 5 pages gives nextInt 0..4 plus 1, so 1..5;
			// Random.nextInt throws if nTotalPage is not positive.
			int page = rand.nextInt (pageInfo.nTotalPage) + 1;
			
			// 페이지이동가능 유효범위 0 < page <= nTotalPage
			if( page < 1 || page > pageInfo.nTotalPage ) return;
			// 현재페이지가 옮기려고 하는 페이지 값과 같을경우.
			if( page == pageInfo.nCurrentPage ) return;
			if( pageInfo.nTotalPage == 1 || page == 1 || page != pageInfo.nTotalPage ) { }
				
			// Reached only when the random page differs from the current one.
			Toast.makeText(getActivity(), "Current Page : " + pageInfo.nCurrentPage + ", Moved Page : " + page , Toast.LENGTH_SHORT).show();
			
			// 페이지이동.
			mPOSDK.POSDK_MovePage(page);	
		}
	}
	
	public void testSheetName() {
		
		if( mPOSDK != null ) {
			// A null list means the document has no sheets, and nothing is shown.
			String[] sheetNameList = mPOSDK.POSDK_GetSheetName();
			if( sheetNameList != null ) {
				final FrameLayout sheetFrame = new FrameLayout(getActivity());
				FrameLayout.LayoutParams sheetFrameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
				sheetFrame.setLayoutParams(sheetFrameParam);
				sheetFrame.setBackgroundColor(Color.BLACK);
				
				int leftMargin = 0;
				final int count = sheetNameList.length;
				for (int i = 0; i < count; i++) {
					final TextView text = new TextView(getActivity());
					text.setText(sheetNameList[i]);
					text.setTextColor(Color.RED);
					text.setTextSize(20);
					text.setBackgroundColor(Color.YELLOW);
					// The tag is the page to jump to, one-based, so the first sheet name moves to
					// page 1.
					text.setTag(i + 1);
					text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if( v instanceof TextView ) {
								int page = (Integer)v.getTag();
								mPOSDK.POSDK_MovePage(page);
							}
						}
					});						
					
					FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					textParam.height = 50;
					textParam.setMargins(leftMargin, 0, 0, 0);
					text.setLayoutParams(textParam);
					text.setPadding(10, 10, 10, 10);
					// getWidth() is 0 before layout, so each label is in effect offset by 100
					// pixels: 0, 100, 200 and so on.
					leftMargin += text.getWidth() > 0 ? text.getWidth() : 100;
					sheetFrame.addView(text);
				}
				
				ViewGroup group = (ViewGroup)getView();
				group.addView(sheetFrame);
				
				// Remove Sheet Name
				new Handler().postDelayed(new Runnable() {	
					@Override
					public void run() {
						ViewGroup group = (ViewGroup)getView();
						if( group != null ) group.removeView(sheetFrame);
					}
				}, 5000);				
			}
		}
	}
	
	public void testThumbnail() {
		if( mPOSDK != null ) {
			   
			PolarisOfficeSDK_PAGE_INFO pageInfo = mPOSDK.POSDK_GetPageInfo();
			
			Random rand = new Random(9999);
			rand.setSeed(System.currentTimeMillis());
			// Requests a square thumbnail from 200 to 1223 pixels per side for a random page; the
			// result arrives in POSDK_OnThumbnail.
			int height = rand.nextInt (1024) + 200;
			int width = height;
			int page = rand.nextInt (pageInfo.nTotalPage) + 1;
			
			// 페이지이동가능 유효범위 0 < page <= nTotalPage
			if( page < 1 || page > pageInfo.nTotalPage ) return;
			// The range check and the zero check cannot fail for these random values.
			if( width == 0 || height == 0 ) return;
			
			Toast.makeText(getActivity(), 
					"request Thumbnail Page : " + page + ", request width : " + width + ", request height : " + height, 
					Toast.LENGTH_SHORT).show();
						
			mPOSDK.POSDK_GetThumbnail(width, height, page);
		}
	}
	
	public void testViewMode() {
		if( mPOSDK != null ) {
			// Requests view mode 0.
			mPOSDK.POSDK_SetViewMode(0);
		}
	}
	
	public int POSDK_getViewMode() {
		// -1 signals that no SDK exists to ask.
		int viewmode = -1;
		if( mPOSDK != null )
			viewmode = mPOSDK.POSDK_GetViewMode();
		return viewmode;
	}
	
	public void testSearchStart(String a_sFind, boolean a_bFullMatchWord, boolean a_bSensitiveCase, boolean a_bHalfFullWidth, boolean a_bDirectionPrev) {
		if( mPOSDK != null )
			mPOSDK.POSDK_SearchStart(a_sFind, a_bFullMatchWord, a_bSensitiveCase, a_bHalfFullWidth, a_bDirectionPrev);
	}
	
	public void testSlideNote() {
		
		// Without an SDK the toast still shows, reading "[null]".
		String note = null;
		
		if( mPOSDK != null ) {
			PolarisOfficeSDK_PAGE_INFO pageInfo = mPOSDK.POSDK_GetPageInfo();
			note = mPOSDK.POSDK_GetSlideNoteContents(pageInfo.nCurrentPage);
		}

		Toast.makeText(getActivity(), 
				"GetSlideNote : [" + note + "]", 
				Toast.LENGTH_SHORT).show();	
	}
	
	public void testSlideShowOn() {
		
		if( mPOSDK != null ) {
			
			int countPage = mPOSDK.POSDK_GetPageInfo().nTotalPage;			
			Random rand = new Random(countPage);
			rand.setSeed(System.currentTimeMillis());
			int startPos = mPOSDK.POSDK_GetPageInfo().nCurrentPage;
			// The end page lies from startPos to countPage - 1, e.g. 10 pages from page 3 gives
			// nextInt(7) + 3, so 3..9; on the last page, start and end are both countPage.
			int endPos = countPage != startPos ? rand.nextInt ((countPage-startPos)) + startPos : countPage;
			mPOSDK.POSDK_SlideShow(true, startPos, endPos);
			
			Toast.makeText(getActivity(), 
					getResources().getString(R.string.sample_ctrl_8_on) + 
					" [Start (Current Page) : " + startPos + " / End (Random Page) : " + endPos + "]", 
					Toast.LENGTH_SHORT).show();
			
			// The sample control panel is only touched when it has been inflated.
			if( mControl != null ) {
			// Hides the panel and unchecks the slideshow toggle once the show has been started.
			mControl.setVisibility(View.GONE);
			
			ToggleButton slideshow = (ToggleButton)mControl.findViewById(R.id.sample_ctrl_8);
			slideshow.setChecked(false);
			}
		}	
	}
	
	
	public void testSlideShowOff() {
		if( mPOSDK != null )
			mPOSDK.POSDK_SlideShow(false, -1, 0);
		Toast.makeText(getActivity(), R.string.sample_ctrl_8_off, Toast.LENGTH_SHORT).show();	
	}
	
	
	@Deprecated
	private void testSampleControlBeat(final LayoutInflater inflater, final ViewGroup container, final FrameLayout layout) {
		
		// Inflates the sample panel and attaches it to layout, then wires each button to a test
		// method; buttons 5, 9 and 10 have empty handlers.
		View control = inflater.inflate(R.layout.layout_sample_control, container, false);
		mControl = (ScrollView) control.findViewById(R.id.sample_control);

		layout.addView(control);

		// Sample 1.
		mControl.findViewById(R.id.sample_ctrl_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				testMovePage();
			}
		});
		
		// Sample 2.
		mControl.findViewById(R.id.sample_ctrl_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				testPageMode();
			}
		});
		
		// Sample 3.
		mControl.findViewById(R.id.sample_ctrl_3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				testSheetName();
			}
		});
		
		// Sample 4.
		mControl.findViewById(R.id.sample_ctrl_4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				testThumbnail();
			}
		});
		
		// Sample 5.
		mControl.findViewById(R.id.sample_ctrl_5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
			}
		});
		
		// Sample 6.
		mControl.findViewById(R.id.sample_ctrl_6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Searches forward for whole words, ignoring case and half or full width; the
				// result is only logged by POSDK_OnSearch.
				TextView search = (TextView)mControl.findViewById(R.id.sample_edittext_6);
				String text = search.getText().toString(); 
				boolean fullMatchWord = true;
				boolean sensitiveCase = false;
				boolean halfFullWidth = false;
				boolean directionPrev = false;
				
				testSearchStart(text, fullMatchWord, sensitiveCase, halfFullWidth, directionPrev);
				Toast.makeText(getActivity(), "text : " + text 
						+ "\nfullMatchWord : " + fullMatchWord 
						+ "\nsensitiveCase : " + sensitiveCase 
						+ "\nhalfFullWidth : " + halfFullWidth
						+ "\ndirectionPrev : " + directionPrev, 
						Toast.LENGTH_SHORT).show();
			}
		});
		
		// Sample 7.
		mControl.findViewById(R.id.sample_ctrl_7).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				testSlideNote();
			}
		});
		
		// Sample 8.
		mControl.findViewById(R.id.sample_ctrl_8).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle's checked state after the click selects whether the slideshow starts
				// or stops.
				ToggleButton s = (ToggleButton)v;
				if( s.isChecked() == true ) {
				
					testSlideShowOn();
				}
				else  {
					testSlideShowOff();
				}
			}
		});
		
		// Sample 9.
		mControl.findViewById(R.id.sample_ctrl_9).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// Sample 10.
		mControl.findViewById(R.id.sample_ctrl_10).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
