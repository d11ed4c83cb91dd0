/*
 * Shows the first tip of today's tip list as a dialog pinned to the bottom of the screen.
 * startIntent shows it on the current activity. onCreateView loads today's tips from the manager
 * and stamps the display date, then either builds the view or dismisses. initialize must run
 * before initializeTheme, because the theme code styles the views that initialize looks up.
 * Tapping the layout opens the tip's URL. The close button or the auto-hide timer calls
 * closeActivity, which drops the shown tip, saves the list and, in frequency mode 2, asks the
 * manager to schedule the next tip.
 */
package com.selvetor.android.myservices2.tip.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.tip.manager.ITipManager;
import com.selvetor.android.myservices2.tip.model.ArchivedTip;
import com.selvetor.android.myservices2.tip.model.Tip;
import com.selvetor.android.myservices2.tip.model.TipDisplayStrategy;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.model.ImageDetails;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TipPopupActivity extends DialogFragment
{
	//region Members
	private ThemeManager mThemeManager;
	/**
	 * Index 0 of its archived list is the tip on screen; closeActivity removes that entry, so the
	 * next popup shows the following tip.
	 */
	private ArchivedTip mTodayTip;
	private RelativeLayout mLayout;
	private ImageView mCloseImage;
	private TextView mTipText;
	private ImageView mTipImage;
	private View fragmentView;
	/**
	 * Non-null only while an auto-hide is pending; closeActivity cancels it and sets it to null so
	 * a manual close stops the scheduled callback.
	 */
	private Timer mTimer;
	private ITipManager mTipManager;
	//endregion

	@Override
	public void onStart() {
		super.onStart();
		// Runs after the base class has started the dialog, so the window takes the full screen
		// width and only the height its content needs.
		getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		fragmentView = inflater.inflate(R.layout.tip_popup_layout, container, false);

		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mTipManager = MyServices2Controller.getInstance().getMyServices2Manager();
		mTodayTip = mTipManager.getTodayTips();
		// The date is stamped whenever the view is created, even when the list is empty and the
		// popup dismisses itself at once.
		mTipManager.setLastDisplayDate(new Date());

		// initialize reads element 0 unguarded, so it runs only when the list holds at least one
		// tip.
		if(mTodayTip.getArchivedTipList() != null && mTodayTip.getArchivedTipList().size() > 0){
			initialize();
			initializeTheme();
		}else{
			this.dismiss();
		}
		return fragmentView;
	}

	private void initialize(){
		final Tip tip = (Tip) mTodayTip.getArchivedTipList().get(0);
		mLayout = (RelativeLayout) fragmentView.findViewById(R.id.tip_popup_linear_layout);
		mTipText = (TextView) fragmentView.findViewById(R.id.tip_text);
		mTipImage = (ImageView) fragmentView.findViewById(R.id.tip_image);
		// Both sizes come from one resource, giving a square image box unless the text-less branch
		// below enlarges it.
		int imageDimWidth = (int)getResources().getDimensionPixelSize(R.dimen.image_grid_dimen);
		int imageDimHeight = (int)getResources().getDimensionPixelSize(R.dimen.image_grid_dimen);

		// The layout becomes clickable only for a non-empty URL; without one, tapping does
		// nothing.
		if (tip.getUrl() != null && !MyServices2Utils.isEmpty(tip.getUrl().getValue()))
		{
			mLayout.setClickable(true);
			mLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// Google Analytics Tracking
					EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
					if (mTracker != null){
						// The analytics label is the tip text when a text object exists, else the
						// URL.
						mTracker.trackEvent(getResources().getString(R.string.ga_tip_of_the_day), getResources().getString(R.string.ga_access_url), tip.getText() != null ? tip.getText().getValue() : tip.getUrl().getValue());
					}
					MyServices2Utils.openURLBrowser(getActivity(), tip.getUrl().getValue());
				}
			});
		}

		// Text is chosen in this order: tip text, then the URL, then none. Example: a tip with
		// neither hides the text view, and the image is sized to the screen width by
		// tip_container_dimen.
		if (tip.getText() != null && !tip.getText().getValue().equals("")){
			mTipText.setText(tip.getText().getValue());

		}else if(tip.getUrl() != null && !MyServices2Utils.isEmpty(tip.getUrl().getValue())){
			mTipText.setText(tip.getUrl().getValue());

		}
		else
		{
			mTipText.setVisibility(View.GONE);
			mTipImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			imageDimWidth = MyServices2Controller.getInstance().getScreenWidth();
			imageDimHeight = (int)getResources().getDimensionPixelSize(R.dimen.tip_container_dimen);
		}

		mTipImage.setVisibility(View.VISIBLE);
		if(tip.getImage() != null){
			ImageDetails imageDetails = tip.getImage();

			String iconLocation = imageDetails.getName();
			// An image entry with no name falls back to the bundled default, resized to the same
			// box as the no-image case.
			if (iconLocation != null){
				MyServices2Utils.setLinkIconImage(mTipImage, imageDetails, imageDimWidth, imageDimHeight, getActivity(), false);
			}else{
				mTipImage.setImageDrawable(mThemeManager.getResizedImage((BitmapDrawable) getResources().getDrawable(R.drawable.tips_default), imageDimWidth, imageDimHeight, true));
			}

		}else{
			mTipImage.setImageDrawable(mThemeManager.getResizedImage((BitmapDrawable) getResources().getDrawable(R.drawable.tips_default), imageDimWidth, imageDimHeight, true));

		}

		mCloseImage = (ImageView) fragmentView.findViewById(R.id.tip_close_btn);
		mCloseImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				closeActivity();
			}
		});
		TipDisplayStrategy displayStrategy = mTodayTip.getDisplayStrategy();
		if(displayStrategy.isAutoHide()){
			int delay = 1;
			// A non-positive setting keeps the 1 second default. Example: 0 gives 1000 ms and 5
			// gives 5000 ms.
			if(displayStrategy.getAutoHideAfterInSeconds() > 0){
				delay = displayStrategy.getAutoHideAfterInSeconds();
			}
			closeAfterTime(delay * 1000);
		}

	}

	//region Methods
	private void closeAfterTime(long delay){
		// The TimerTask runs on the timer's own thread, so closeActivity can be reached off the
		// main thread.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run()
			{
				closeActivity();
			}
		}, delay);
	}
	//endregion

	//region Implementation
	protected void closeActivity()
	{

		// Cancelling first keeps a pending auto-hide from calling closeActivity a second time
		// after a manual close.
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		// Removing the shown tip, stamping the update date and saving through the manager run on a
		// separate thread, not the caller's.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// update tip list
				if(mTodayTip.getArchivedTipList().size() > 0){
					mTodayTip.getArchivedTipList().remove(0);
					mTodayTip.setLastUpdateDate(new Date());
					mTipManager.updateTipOfTheDay(mTodayTip);
				}
				//notify if more tips exists

				TipDisplayStrategy displayStrategy = mTodayTip.getDisplayStrategy();
				// check display strategy
				if(displayStrategy.getDisplayFrequencyMode() == 2){

					// The minutes are converted to milliseconds. Example: every 30 minutes gives
					// 30 * 60 * 1000 = 1,800,000 ms.
					mTipManager.notifyStartTimerForNextTip(displayStrategy.getDisplayEveryDurationInMinutes() * 60 * 1000);

				}

			}
		}).start();
		// the auto-hide timer may fire after the host activity has saved its state
		this.dismissAllowingStateLoss();
	}

	//endregion

	//region Theme
	private void initializeTheme() {
		//Set background color
		mThemeManager.setListItemBackgroundStyle(mLayout);

		StyleTheme style = mThemeManager.getTipPopupStyle();
		if (style != null)
		{
			// The layout's background is replaced only when the theme resolves a drawable for the
			// style's code.
			Drawable d = mThemeManager.getBackgrounDrawableFromBackgrounTheme(style.getBackgroundCode());
			if (d != null)
				mLayout.setBackgroundDrawable(d);

			mThemeManager.setTextViewStyle(mTipText);
			mThemeManager.setTextViewFont(mTipText, style.getPrimaryFontCode());
		}

		float height = getResources().getDimension(R.dimen.right_arrow_height);
		// The close icon is square, with each side set to right_arrow_height; if the theme has no
		// such icon, the layout's default image stays.
		BitmapDrawable rightArrowDrawable = mThemeManager.getBitmapDrawableByCode("status_popup_close_small", (int) height, (int) height);
		if(rightArrowDrawable != null){
			mCloseImage.setImageDrawable(rightArrowDrawable);
		}

	}
	//endregion

	//region Intent Starter
	public static void startIntent(){
		// The dialog is attached to whichever activity the application class reports as current,
		// under the tag "tip".
		FragmentActivity currentActivity = MyServices2ApplicationClass.getInstance().getCurrentActivity();
		DialogFragment tip = new TipPopupActivity();
		tip.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TipsDialog);
		tip.show(currentActivity.getSupportFragmentManager(), "tip");
	}
	//endregion

}
