/*
 * Loads the biller list behind a progress dialog, then reads the link's biller_mode parameter to
 * choose a payment module, opens the mwallet2 payment screen with it and finishes itself. onCreate
 * starts the load at once; the loading screen runs the biller load and then calls its handler with
 * a result code, and only code 1 leads on to the payment screen. All values come from mLink's
 * custom content: biller_mode picks all billers, one biller or one BTC, and the biller, btc and
 * excluded_BTCs parameters supply what each choice needs.
 */
package com.selvetor.android.myservices2.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.loading.LoadingScreen;
import com.selvetor.android.mwallet2.loading.LoadingScreenHandler;
import com.selvetor.android.mwallet2.service.ServiceModule;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.utils.model.LocalizedString;

/**
 * This Activity responsible for performing a Payment operation on a Third Party
 * Biller.
 * 
 */
public class PaymentActivity extends MyServices2BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		loadBillers();
	}

	/**
	 * Use Loading Screen to load Billers from {@link BillerManager}
	 */
	private void loadBillers() {
		LoadingScreen loadingScreen = new LoadingScreen(this, new Runnable() {
			@Override
			public void run() {
				// The load goes through the mwallet2 Controller's biller manager; the handler
				// below receives how it ended.
				Controller.getInstance(getApplicationContext())
						.getBillerManager().loadBillers();
			}
		}, new LoadingScreenHandler() {
			
			@Override
			public void handleOperationCompleted(int result, Bundle data, Throwable operationError) {
				
				// The loading view is hidden on every outcome, before the result code is checked.
				findViewById(R.id.loading_screen_payment_activity).setVisibility(
						View.GONE);
				
				// 2: operation failed, 1: operation succeeded
				if(result == 2){
					UIController.handleActivtyResponseError(operationError, PaymentActivity.this, false);
				} else if (result == 1) {
					ServiceModule serviceModuleDetails = null;
					// The mode is compared below ignoring case, so "All" and "all" take the same
					// branch; a mode matching none of the three leaves serviceModuleDetails null,
					// and that null is still passed to getSuitableIntent.
					LocalizedString billerModeParamValue = mLink
							.getCustomContent().getParamWithKey("biller_mode")
							.getValue();

					/**
					 * Determine the type of payment operation and the service
					 * module
					 */
					if (billerModeParamValue.getValue().equalsIgnoreCase("all")) {
						String excludedBTCsParamValue = mLink
								.getCustomContent()
								.getParamWithKey("excluded_BTCs").getValue()
								.getValue();
						// All mode opens the Fawry service module with no single target, only the
						// excluded BTC list split by BillerManager.
						serviceModuleDetails = new ServiceModule(
								ServiceModule.Type.FAWRY_SERVICE, null, "Fawry", null,
								BillerManager.getInstance().splitBtcs(
										excludedBTCsParamValue));
					} else if (billerModeParamValue.getValue()
							.equalsIgnoreCase("biller")) {
						String selectedBillerValue = mLink
								.getCustomContent().getParamWithKey("biller")
								.getValue().getValue();
						String excludedBTCsParamValue = mLink
								.getCustomContent()
								.getParamWithKey("excluded_BTCs").getValue()
								.getValue();
						// Biller mode targets the one biller named by the biller parameter and
						// still applies the excluded BTCs.
						serviceModuleDetails = new ServiceModule(
								ServiceModule.Type.BILLER, null, "Fawry", selectedBillerValue,
								BillerManager.getInstance().splitBtcs(
										excludedBTCsParamValue));
					} else if (billerModeParamValue.getValue()
							.equalsIgnoreCase("btc")) {
						String selectedBTCValue = mLink.getCustomContent()
								.getParamWithKey("btc").getValue().getValue();
						// BTC mode targets one BTC and passes no exclusion list.
						serviceModuleDetails = new ServiceModule(
								ServiceModule.Type.BTC, null, "Fawry", selectedBTCValue, null);
					}
					// Starts the mwallet2 activity of the same simple name, then finishes this one
					// so it leaves the back stack.
					startActivity(com.selvetor.android.mwallet2.activities.PaymentActivity
							.getSuitableIntent(getApplicationContext(),
									serviceModuleDetails));
					PaymentActivity.this.finish();
				}
			} 
		}, getString(R.string.loading_str),
				getString(com.selvetor.android.mwallet2.R.string.alert_loading_contents), false, true,
				ProgressDialog.show(this, "",
						getString(com.selvetor.android.mwallet2.R.string.alert_loading_contents), true,
						false, null));
	}
	
	public static Intent getPaymentIntent(Context packageContext,
			LinkEntity mLink) {
		// An explicit intent naming this activity, with no extras added.
		Intent launchIntent = new Intent(packageContext, PaymentActivity.class);
		return launchIntent;
	}

}
