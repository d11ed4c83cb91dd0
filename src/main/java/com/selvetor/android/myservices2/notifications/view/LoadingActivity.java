package com.selvetor.android.myservices2.notifications.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.view.ChatScreenActivity;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.view.AuthenticationFlowBaseActivity;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.publicholidays.view.PublicHolidaysActivity;

/**
 * Splash screen: waits for the controller to initialise, then opens the screen chosen by the TYPE
 * extra.
 */
public class LoadingActivity extends AuthenticationFlowBaseActivity{
	
	protected MyServices2Controller mController = MyServices2Controller
			.getInstance();
	public static final String TYPE = "Type";
	/**
	 * Codes for the TYPE extra; 2 has no case here.
	 */
	public static final int NOTIFICATION = 0;
	public static final int HOLIDAYS = 1;
	public static final int CHAT = 3;

	/**
	 * This action catches the action from the controller that the init task is done
	 */
	private BroadcastReceiver mControllerInitializedReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			// A broadcast with no stored credentials or no loaded user data sends the user to
			// MainActivity and closes this screen.
			if (mMyServicesManager.hasUserCredintials() && mMyServicesManager.userDataLoaded()) {
				// Notify the observers that the data is loaded.
				notifiyDataLoaded();
			}else{
				Intent splashIntent = new Intent(LoadingActivity.this, MainActivity.class);
				startActivity(splashIntent);
				finish();
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Register to initialize controller broadcast .
		IntentFilter intentFilter = new IntentFilter(
				"com.selvetor.android.myservices2.CONTROLLER_INITIALIZED");
		// The receiver is registered before super.onCreate so it is in place while the base class
		// runs. requestWindowFeature must come before any setContentView, which is why the layout
		// is set only at the end.
		LocalBroadcastManager.getInstance(LoadingActivity.this)
				.registerReceiver(mControllerInitializedReceiver,
						intentFilter);
		
		//  Disable setting main layout for this activity initially.
		getIntent().putExtra("set_content_view", false);
		// remove the title bar from the activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// first , call the super method ..
		super.onCreate(savedInstanceState);
		
		// Notify observers that the data is loaded.
		notifiyDataLoaded();
		
		// Now set the main view of the activity.
		setContentView(R.layout.splash_screen_layout);
	}
	
	@Override
	protected boolean checkControllerInitialized() {
		// Always true, so this activity treats the controller as initialised whatever its state.
		return true;
	}

	
	/**
	 * This method is to notify that the data is fetched and should be
	 * displayed
	 */
	private final void notifiyDataLoaded() {
		// Already-loaded content closes the splash at once; otherwise the base class shows the
		// loading indicator.
		if (mController.isContentsInitialized()) {
			// the data is already loaded, so close this activity
			finish();
			
		} else {
			super.showLoading();
		}
	}

	/**
	 * This method is to apply the logic of loading corresponding activity based on the type sent in the intent, 
	 * so the application will redirect the user to the correct activity on the click of the notification.
	 */
	protected void applyAction() {
		// A missing TYPE gives -1, which matches no case, so nothing is opened.
		int type = getIntent().getIntExtra(TYPE, -1);
		switch (type) {
		case NOTIFICATION:
			openNotificationDetailsActivity();
			break;
		case HOLIDAYS:
			openPublicHolidaysActivity();
			break;
		case CHAT:
			openChatScreen();
			break;

		default:
			break;
		}
	}
	

	private void openChatScreen(){
		// Chat tracks with ga_remote and value 2; the notification path uses value 1.
		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker
			.trackEvent(
					getResources().getString(R.string.ga_app_lunch),
					getResources().getString(R.string.ga_open),
					getResources().getString(R.string.ga_remote),
					2L);	
		}
		Intent intent = new Intent(this, ChatScreenActivity.class);
		intent.putExtra("peer_id", getIntent().getStringExtra("peer_id"));
		intent.putExtra("peer_type", getIntent().getSerializableExtra("peer_type"));
		// Reuses an existing ChatScreenActivity in the task, clearing activities above it and
		// delivering the intent to it instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	
	/**
	 * this method will redirect the user to the notifications details activity.
	 */
	private void openNotificationDetailsActivity() {

		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker
			.trackEvent(
					getResources().getString(R.string.ga_app_lunch),
					getResources().getString(R.string.ga_open),
					getResources().getString(R.string.ga_remote),
					1L);	
		}
		Intent intent = new Intent(LoadingActivity.this,
				NotificationMessageActivity.class);
		// Copies every extra, including TYPE, to the details screen.
		intent.putExtras(getIntent());

		startActivity(intent);

	}
	
	/**
	 * this method will redirect the user to the public holidays activity.
	 */
	private void openPublicHolidaysActivity() {
		
		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker
			.trackEvent(
					getResources().getString(R.string.ga_app_lunch),
					getResources().getString(R.string.ga_open),
					getResources().getString(R.string.ga_local),
					1L);	
		}
		Intent intent = new Intent(LoadingActivity.this,
				PublicHolidaysActivity.class);
		intent.putExtra("Title",
				getResources().getString(R.string.app_name));
		intent.putExtra("Subtitle",
				getResources().getString(R.string.public_holidays));
		String daysAlertBefore = MyServices2Controller.getInstance()
				.getConfigurationManager().getDaysAlertBefore();
		// Falls back to the manager default when the configured value is empty.
		if (!MyServices2Utils.isEmpty(daysAlertBefore)) {
			intent.putExtra("DaysAlertBefore",
					daysAlertBefore);
		} else {
			intent.putExtra("DaysAlertBefore",
					MyServices2Manager.DEFAULT_DAYS_ALERT_BEFORE);
		}


		startActivity(intent);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the LocalBroadcastManager registration in onCreate.
		LocalBroadcastManager.getInstance(LoadingActivity.this).unregisterReceiver(mControllerInitializedReceiver);
	}

	/**
	 * The control-fields update is broadcast before routing to the target screen.
	 */
	@Override
	protected void handleAuthenticationComplated() {
			// Notify to update the control fields.
			mMyServicesManager.sendUpdateControlFieldsBroadcast(false, null, mController.getMyServices2Manager().getDefaultProxy().getPassword());
			applyAction();
	}
	
}
