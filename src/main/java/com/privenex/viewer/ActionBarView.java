/*
 * Builds and drives the viewer's top action bar. It inflates the bar into the viewer frame and
 * wires its zoom, slide show, single, menu and exit buttons. Each user action is reported to the
 * viewer by posting a numeric message to the viewer Handler. A Timer posts a hide request three
 * seconds after the bar is shown or touched, unless custom page navigation is configured, and the
 * menu button cancels that request while the MenuView popup is open. mViewerMode, set through
 * setViewerMode, decides which buttons show and what the exit button does.
 */
package com.privenex.viewer;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.viewer.sdk.R;
import com.privenex.viewer.util.Debug;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActionBarView implements View.OnClickListener, MenuView.OnMenuListener
{
	/**
	 * Delay in milliseconds before the timer asks the viewer to hide the bar.
	 */
	private static final int ACTIONBAR_HIDE_TIMER = 3 * 1000;	// 3 Sec

	// ActionBar View
	private LinearLayout mMainFrame = null;
	private LinearLayout mBaseFrame = null;
	
	private ImageView mLogoIcon = null;
	
	private LinearLayout mMiddleFrame = null;
	private ImageView mTitleIcon = null;
	private TextView mTitleText = null;
	
	private LinearLayout mOptionLayout = null;
	private ZoomControls mZoomButton = null;
	private ImageButton mSlideShowButton = null;
	private Button mSingleButton = null;
	private Button mCustomButton = null;
	private Button mExit = null;
	
	/**
	 * Read by the timer task and by exitCurrentViewerMode; only the value 4 changes their
	 * behaviour.
	 */
	private int mViewerMode = 0;
	private Timer mHideTimer = null;
	private MenuView mMenuView = null; 
	private Handler mViewerHandler = null;

	protected ActionBarView(FrameLayout aViewerFrame, Handler aViewerHandler )
	{
		mViewerHandler = aViewerHandler;
		
		mMainFrame = (LinearLayout)aViewerFrame.findViewById(R.id.viewer_actionbar_main_frame);
		
		// Inflated with no parent and then added, so the base layout fills the main frame's width
		// and wraps its height.
		mBaseFrame = (LinearLayout)LayoutInflater.from(mMainFrame.getContext()).inflate(R.layout.layout_viewer_actionbar_base, null);
		mMainFrame.addView(mBaseFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mLogoIcon = (ImageView)mBaseFrame.findViewById(R.id.viewer_actionbar_logo);
		mMiddleFrame = (LinearLayout)mBaseFrame.findViewById(R.id.viewer_actionbar_middle_frame);
		mTitleIcon = (ImageView)mBaseFrame.findViewById(R.id.viewer_actionbar_title_icon);
		mTitleText = (TextView)mBaseFrame.findViewById(R.id.viewer_actionbar_title_text);

		mOptionLayout = (LinearLayout)mBaseFrame.findViewById(R.id.viewer_actionbar_option_menu);
		mZoomButton = (ZoomControls)mBaseFrame.findViewById(R.id.viewer_actionbar_zoom_btn);
		mSlideShowButton = (ImageButton)mBaseFrame.findViewById(R.id.viewer_actionbar_slideshow_btn);
		mSingleButton = (Button)mBaseFrame.findViewById(R.id.viewer_actionbar_single_btn);
		mCustomButton = (Button)mBaseFrame.findViewById(R.id.viewer_actionbar_custom);
		
		mExit = (Button)mBaseFrame.findViewById(R.id.viewer_actionbar_exit);

		// MenuView gets this object as its listener, so its item clicks arrive in OnMenuItemClick
		// and its timer requests arrive in OnInitTimer.
		mMenuView = new MenuView(aViewerFrame.getContext(), mMainFrame, this);
		
		mMainFrame.setOnClickListener(this);
		mZoomButton.setOnZoomInClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// A ratio of 10000 is 100%. For example, 5000 steps to 10000 and 15000 steps to
				// 20000, while anything at or above 20000 goes to 30000, which is the ceiling.
				int nZoomRatio = EvInterface.getInterface().IGetConfig().nZoomRatio;
				Debug.log("[ZoomIn] nZoomRatio : " + nZoomRatio);
				
				View parent = (ViewGroup)mMainFrame.getParent();
				int nWidth = parent.getWidth() / 2;
				int nHeight = parent.getHeight() / 2;
				Debug.log("[ZoomIn] nWidth : " + nWidth);
				Debug.log("[ZoomIn] nHeight : " + nHeight);
				
				// Step up to the next of 100% / 200% / 300%
				int nZoom = 0;
				if(nZoomRatio < 10000)
					nZoom = 10000;
				else if(nZoomRatio < 20000)
					nZoom = 20000;
				else
					nZoom = 30000;
	        	EvInterface.getInterface().ISetZoom(0, nZoom, 0, 0, 0,0,0,0,1, nWidth, nHeight);
			}
		});

		mZoomButton.setOnZoomOutClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int nZoomRatio = EvInterface.getInterface().IGetConfig().nZoomRatio;
				Debug.log("[ZoomOut] nZoomRatio : " + nZoomRatio);
				
				View parent = (ViewGroup)mMainFrame.getParent();
				int nWidth = parent.getWidth() / 2;
				int nHeight = parent.getHeight() / 2;
				Debug.log("[ZoomOut] nWidth : " + nWidth);
				Debug.log("[ZoomOut] nHeight : " + nHeight);
				int nMinZoom = EvInterface.getInterface().IGetConfig().nMinZoom;
				Debug.log("[ZoomOut] nMinZoom : " + EvInterface.getInterface().IGetConfig().nMinZoom);
				int nZoom = 0;
				// Steps down one level: 25000 goes to 20000 and 15000 goes to 10000. A ratio of
				// 10000 or less drops to the engine's minimum zoom, and a ratio above 30000 also
				// lands on 20000.
				if(nZoomRatio <= 10000)
					nZoom = nMinZoom;
				else if( nZoomRatio <= 20000 )
					nZoom = 10000;
				else
					nZoom = 20000;
				EvInterface.getInterface().ISetZoom(0, nZoom, 0, 0, 0,0,0,0,1, nWidth, nHeight);
			}
		});
		
		mSlideShowButton.setOnClickListener(this);
		mSingleButton.setOnClickListener(this);
		mCustomButton.setOnClickListener(this);
		mExit.setOnClickListener(this);
		
		if(B2BConfig.useZoomLevel())
			mZoomButton.setVisibility(View.VISIBLE);
		else
			mZoomButton.setVisibility(View.GONE);
		
		mLogoIcon.setVisibility(View.INVISIBLE);
		mMiddleFrame.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		// Buttons are told apart by view id, so each one needs a distinct id in the layout.
		if( mMainFrame.getId() == v.getId() )	// Touching the background restarts the hide timer.
		{
			setHideTimer();
		}
		else if(  mSlideShowButton.getId() == v.getId() )
		{
			Message msg = new Message();
			msg.what = 536870929;
			msg.arg1 = 0;
			mViewerHandler.sendMessage(msg);
		}
		else if(  mSingleButton.getId() == v.getId() )
		{
			Message msg = new Message();
			msg.what = 268435464;
			msg.arg1 = 0;
			mViewerHandler.sendMessage(msg);
		}

		else if( mCustomButton.getId() == v.getId() )
		{
			if(mMenuView != null)
			{
				// Cancelling the timer and removing any queued 268435457, the message the timer
				// posts, keeps the bar from hiding while the menu is open. OnInitTimer starts the
				// timer again.
				if(mHideTimer != null)
				{
					mHideTimer.cancel();
				}
				mViewerHandler.removeMessages(268435458);
				mViewerHandler.removeMessages(268435457);
				mMenuView.openDialog();
				mMenuView.show(true);
			}
		}
		else if( mExit.getId() == v.getId() )
		{
			exitCurrentViewerMode();
		}
	}
	
	protected void setViewerMode(int aViewerMode)
	{
		mViewerMode = aViewerMode;

		switch(aViewerMode)
		{
		// Normal mode restarts auto-hide and shows the option buttons instead of exit.
		case 0:
			{
				setHideTimer();
				
				mExit.setVisibility(View.GONE);
				mOptionLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Mode 4 forces the bar visible with only the exit button, and the timer task sends no
		// hide request in this mode.
		case 4:
			{
				setVisibility( View.VISIBLE );
				mExit.setVisibility(View.VISIBLE);
				mOptionLayout.setVisibility(View.GONE);
			}
			break;
		// Other modes are stored but leave the layout unchanged.
		default:
			break;
		}
	}
	
	protected void setHideTimer()
	{
		// With custom page navigation no new timer is scheduled, so the bar is not auto-hidden
		// from here.
		if(B2BConfig.useCustomPageNavi())
			return;

		TimerTask myTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// The mode is checked when the task fires, not when it is scheduled, so switching
				// to mode 4 within the three seconds suppresses the hide. The task runs on the
				// Timer's thread, and the Handler delivers the message on its own thread.
				if( mViewerMode != 4)
					mViewerHandler.sendEmptyMessage(268435457);
			}
		};
		
		// Cancelling the previous Timer means only the latest call counts. A cancelled Timer
		// cannot be reused, so a new one is created each time.
		if(mHideTimer != null)
			mHideTimer.cancel();
		
		mHideTimer = new Timer();
		mHideTimer.schedule(myTask, ACTIONBAR_HIDE_TIMER);
	}
	
	private void exitCurrentViewerMode()
	{
		switch (mViewerMode)
		{
		// Leaving mode 4 hides exit and shows the menu button again, but mViewerMode stays 4 until
		// setViewerMode is called.
		case 4:
			mViewerHandler.sendEmptyMessage(268435462);
			mExit.setVisibility(View.GONE);
			mCustomButton.setVisibility(View.VISIBLE);
			break;
		default :
			mViewerHandler.sendEmptyMessage(268435459);
			break;
		}
	}
	
	protected void setActionBarTitle(boolean aIsDRM, String aFullName)
	{
		mTitleIcon.setVisibility(aIsDRM ? View.VISIBLE : View.GONE );
		mTitleText.setText(aFullName);
	}
	
	protected void setVisibility(int visibility)
	{
		mMainFrame.setVisibility(visibility);
		
		// Only GONE closes the menu popup; INVISIBLE leaves it as it is.
		if(visibility == View.GONE)
		{
			mMenuView.show(false);
		}
	}
	
	protected boolean isShowing()
	{
		return (mMainFrame.getVisibility() == View.VISIBLE);
	}
	
	public void setBackgroundImage(int resid)
	{
		mBaseFrame.setBackgroundResource(resid);
	}
	
	public void setMenuButton(int resid)
	{
		mCustomButton.setBackgroundResource(resid);
	}
	
	public void setSingleButtonVisible(boolean aShow)
	{
		mSingleButton.setVisibility(aShow ? View.VISIBLE : View.GONE);
	}
	
	public void setSingleButtonImage(int resid)
	{
		mSingleButton.setBackgroundResource(resid);
	}

	public void setSingleButtonText(int resid)
	{
		mSingleButton.setText(resid);
	}

	/**
	 * Forwards the chosen menu index to the viewer in arg1; the bar itself does nothing else with
	 * it.
	 */
	@Override
	public void OnMenuItemClick(int item)
	{
		Message msg											= new Message();
		msg.what											= 268435463;
        msg.arg1											= item;
        
        mViewerHandler.sendMessage(msg);	
	}
	@Override
	public void OnInitTimer()
	{
		setHideTimer();
	}
	
	public void setActionBarMenuList(boolean aShow, List<Integer> aMenuBackGroundResourceId)
	{
		// Showing resets the menu button to the export drawable, replacing any resource set by
		// setMenuButton, and passes the list to MenuView. Hiding leaves the MenuView list as it
		// was.
		if ( aShow )
		{
			mCustomButton.setVisibility(View.VISIBLE);
			mCustomButton.setBackgroundResource(R.drawable.btn_export);

			if ( null != mMenuView )
			{	
				mMenuView.setActionBarMenuList(aShow, aMenuBackGroundResourceId);
	        }
		}
		else
		{
			mCustomButton.setVisibility(View.GONE);
		}
	}

    public void enableSlideShow(boolean enable)
    {
        if (mSlideShowButton != null)
        {
            mSlideShowButton.setEnabled(enable);
        }
    }

}
