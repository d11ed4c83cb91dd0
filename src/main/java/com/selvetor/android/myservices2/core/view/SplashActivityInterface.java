/*
 * Defines the callbacks a splash screen implements on top of EMEJobRequestUIListener: showing and
 * dismissing a loading dialog, showing a connection screen or an error alert, and reacting once
 * the controller is initialised.
 */
package com.selvetor.android.myservices2.core.view;

import android.view.View;

import com.selvetor.android.serverproxy.filedownloader.EMEJobRequestUIListener;

public interface SplashActivityInterface extends
		EMEJobRequestUIListener {
	
	void dimissTheShownDialog();
	
	void showLoadingDialog(String loadingMessage);

	void handleAftercontrollerInitalized();

	void showConnectionScreen();

	void showErrorAlert(String title, String message,
						View.OnClickListener positiveListener, String negativeText,
						View.OnClickListener negativeListener);

}
