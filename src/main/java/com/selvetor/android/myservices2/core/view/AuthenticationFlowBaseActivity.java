package com.selvetor.android.myservices2.core.view;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

/**
 * This abstract class is responsible for implementing common functionality
 * in authentication flow activities like register, activation and login.
 */
public abstract class AuthenticationFlowBaseActivity extends MyServices2BaseActivity {

	public static final String START_UP_PROCESS_KEY = "startup_process";
	/**
	 * ID handled by onCreateDialog below; all other IDs go to the superclass.
	 */
	public static final int DOWNLOAD_PROGRESS_DIALOG_ID = 107;

	/**
	 * Whether this activity is part of the startup process or not,
	 * read from the incoming intent.
	 */
	protected boolean mInStartupProcess;

	/**
	 * This flag is used to indicate whether MyServices Retry dialog is opened or not.
	 */
	protected boolean retryDialogiShown = false;

	/******************************
	 * WEB PACKAGE DOWNLOAD VIEW
	 *****************************/
	protected ProgressBar mTotalDownloadProgressBar;
	protected TextView mTotalDownloadTextView;
	protected int mCurrentFileindex;
	protected TextView mCurrentFile;
	protected int mFilesCount;
	/******************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Both fields are set before super.onCreate so subclasses and base setup can rely on them.
		mMyServicesManager = MyServices2Controller.getInstance().getMyServices2Manager();
		mInStartupProcess = getIntent().getBooleanExtra(START_UP_PROCESS_KEY, false);

		super.onCreate(savedInstanceState);
	}

	/**
	 * This method is intended to initialize header/footer buttons visibility according to the incoming intent. 
	 * If the activity is part of the startup process then we shouldn't show home and notification buttons.
	 */
	@Override
	protected void initializeHeaderAndFooterButtons() {

		super.initializeHeaderAndFooterButtons();

		// During startup there is no screen to go home to, so home and notifications are hidden.
		if (mInStartupProcess) {
			if (mNotificationsView != null)
				mNotificationsView.setVisibility(View.GONE);
			if (mHomeView != null)
				mHomeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void requestCompleted(EMERequestMethodID methodID,
			Object response, EMEServerErrorInfo errorInfo) {

		/*
		 * Continue the authentication procedure once Get Profile
		 * or Get Locales completes successfully.
		 */
		if (errorInfo == null && (
				methodID == MyServices2MethodIds.GET_MY_LOCALES
				|| methodID == MyServices2MethodIds.GET_MY_PROFILE)) {

			// Authentication continues before the base handling, and only on success of these two
			// methods.
			MyServices2Controller.getInstance().onCheckAuthenticationProcedure(this, false);
		}

		super.requestCompleted(methodID, response, errorInfo);
	}

	/**
	 * This method should be called when authentication is complete.
	 */
	protected void handleAuthenticationComplated() {

		// The order is: broadcast the control fields with the default proxy password, run
		// application startup, then open the startup link.
		mMyServicesManager.sendUpdateControlFieldsBroadcast(
				false, null, mMyServicesManager.getDefaultProxy().getPassword());
		
		//Handle application startup.
		((MyServices2ApplicationClass) getApplication()).handleApplicationStartup();

		//Open the startup link.
		openStartUpLink(true);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog;
		
		if (id == DOWNLOAD_PROGRESS_DIALOG_ID) {

			ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager(); 
			View alertView = this.getLayoutInflater().inflate(R.layout.web_package_progress_download_dialog_layout, null);
			
			mTotalDownloadTextView = (TextView) alertView.findViewById(R.id.total_download_text_view);
			mTotalDownloadProgressBar = (ProgressBar) alertView.findViewById(R.id.total_download_progress_bar);
			mTotalDownloadProgressBar.setProgress(0);
			mTotalDownloadProgressBar.setIndeterminate(false);
			// The minimum size is 80% of the window width and 20% of its height; a 1080 px wide
			// window gives 864 px.
			alertView.setMinimumWidth((int)(this.getWindow().getDecorView().getWidth() * .8f));
			alertView.setMinimumHeight((int)(this.getWindow().getDecorView().getHeight() * .2f));
			
			StyleTheme alertTheme = themeManager.getDefaultAlertDialogTheme();
			
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(alertView);
			// Not cancelable, so the user cannot dismiss the download progress with back.
			dialog.setCancelable(false);
			
			// The themed background is applied only when both the theme and its drawable exist;
			// otherwise the default dialog background stays.
			if(alertTheme != null){
				Drawable dialogBackground = themeManager.getBackgrounDrawableFromBackgrounTheme(alertTheme.getBackgroundCode());
				if (dialogBackground != null) {
					
					dialog.getWindow().setBackgroundDrawable(dialogBackground);
				}
			}
			
			mCurrentFile = (TextView) alertView.findViewById(R.id.current_files_text_view);
			// Shows "index/count", for example "2/5", as it is when the dialog is created. Later
			// progress must update mCurrentFile directly.
			mCurrentFile.setText(mCurrentFileindex + "/" + mFilesCount);
			
			themeManager.setAlertViewTextViewStyle(mTotalDownloadTextView);
			themeManager.setAlertViewTextViewStyle(mCurrentFile);
		}else {
			dialog = super.onCreateDialog(id);
		}
			
		return dialog;
		
	}
	
	@Override
	public void onBackPressed() {
		
		// In the startup process back closes every activity instead of returning to a previous
		// screen.
		if (!mInStartupProcess) {
			super.onBackPressed();
		} else {
			
			//Close all activities.
			closeAllActivities();					
		}
	}
}
