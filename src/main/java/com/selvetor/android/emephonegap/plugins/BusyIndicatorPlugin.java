/*
 * Maps four loading actions onto the hosting activity's BusyIndicatorPluginInterface, posting each
 * call to the UI thread. Only showLoading reads arguments: a JSON string in rawArgs[0] carrying a
 * message and an isCancelable flag. The class also keeps its own progress dialog state in two
 * fields. showLoading opens a dialog only while none is held, hideLoading dismisses it and clears
 * both fields, and onCancel reports a user cancel through the stored callback.
 */
package com.selvetor.android.emephonegap.plugins;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.selvetor.android.emephonegap.nativebridage.BusyIndicatorPluginInterface;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This plugin is responsible for performing dialog and inline based busy
 * actions, the plugin is kept from its cordova base {@link CordovaPlugin} in
 * order to control UI functionality using the available
 * {@link BusyIndicatorPluginInterface}
 * 
 */
public class BusyIndicatorPlugin extends EMECordovaPlugin implements
		DialogInterface.OnCancelListener {
	private static final String ACTION_SHOW_LOAGING = "showLoading";
	private static final String ACTION_HIDE_LOADING = "hideLoading";
	private static final String SHOW_LOADING_MESSAGE = "message";
	private static final String SHOW_LOADING_CANCELABLE = "isCancelable";
	private static final String ACTION_SHOW_INLINE_LOAGING = "showInlineLoading";
	private static final String ACTION_HIDE_INLINE_LOADING = "hideInlineLoading";
	/**
	 * Non-null while a dialog opened by showLoading is held; this is the guard that stops a second
	 * dialog from being stacked.
	 */
	private Dialog mProgressDialog;
	/**
	 * Callback that receives success() when the user cancels the dialog; it is cleared by both
	 * hideLoading and onCancel.
	 */
	private CallbackContext mCancelCallbackContext;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public boolean execute(String action, JSONArray rawArgs,
			final CallbackContext callbackContext) throws JSONException {
		boolean returnValue = false;

		if (cordova.getActivity() instanceof BusyIndicatorPluginInterface
				&& !cordova.getActivity().isFinishing()) {

			final BusyIndicatorPluginInterface busyIndicatorInterface = (BusyIndicatorPluginInterface) cordova
					.getActivity();

			if (ACTION_SHOW_LOAGING.equals(action)) {

				JSONObject jsonObject = new JSONObject(rawArgs.getString(0));
				final String loadingMessage = jsonObject
						.getString(SHOW_LOADING_MESSAGE);
				// getBoolean throws JSONException when isCancelable is missing, so
				// {"message":"Wait"} fails before anything is posted; getBoolean also accepts the
				// strings "true" and "false".
				final boolean cancelable = jsonObject
						.getBoolean(SHOW_LOADING_CANCELABLE);

				if (!cordova.getActivity().isFinishing()) {
					cordova.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// callbackContext is handed over so the activity can answer later, for
							// example when a cancelable dialog is cancelled.
							busyIndicatorInterface.showLoading(loadingMessage,
									cancelable, callbackContext);
						}
					});
					// True means the call was queued on the UI thread, not that a dialog is
					// visible yet.
					returnValue = true;
				}

			} else if (ACTION_HIDE_LOADING.equals(action)) {

				if (!cordova.getActivity().isFinishing()) {
					cordova.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							busyIndicatorInterface.dismissLoading();
						}
					});
					returnValue = true;
				}
			} else if (ACTION_SHOW_INLINE_LOAGING.equals(action)) {

				if (!cordova.getActivity().isFinishing()) {
					cordova.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							busyIndicatorInterface.showInlineLoadingTip();
						}
					});
					returnValue = true;
				}
			} 
			else if (ACTION_HIDE_INLINE_LOADING.equals(action)) {

				if (!cordova.getActivity().isFinishing()) {
					cordova.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							busyIndicatorInterface.dismissInlineLoadingTip();
						}
					});
					returnValue = true;
				}
			} 
		}

		return returnValue;
	}

	/**
	 * While a dialog is held, this returns false and keeps the existing message and callback, so a
	 * second call cannot replace them.
	 */
	private boolean showLoading(final String loadingMessage,
			final boolean isCancelable,
			final CallbackContext cancelableDialogCallbackContext) {
		boolean returnValue = false;
		if (mProgressDialog == null) {
			mCancelCallbackContext = cancelableDialogCallbackContext;
			mProgressDialog = createProgressDialog(loadingMessage);
			mProgressDialog.setCancelable(isCancelable);
			// Routes a user cancel of a cancelable dialog to onCancel below, which reports it
			// through mCancelCallbackContext.
			mProgressDialog.setOnCancelListener(this);
			mProgressDialog.show();
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Protected so a subclass can supply a different dialog; the caller sets cancelable, registers
	 * the listener and shows it.
	 */
	protected Dialog createProgressDialog(String message) {
		ProgressDialog dialog = new ProgressDialog(cordova.getActivity());
		dialog.setMessage(message);
		return dialog;
	}

	/**
	 * Both fields are cleared even when no dialog is showing, so the next showLoading always
	 * builds a fresh dialog.
	 */
	private void hideLoading() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mCancelCallbackContext = null;
		mProgressDialog = null;
	}

	/**
	 * A cancel is reported as success, not error. The fields are cleared without calling dismiss,
	 * because a cancelled dialog is already closing.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (mCancelCallbackContext != null) {
			mCancelCallbackContext.success();
		}
		mCancelCallbackContext = null;
		mProgressDialog = null;
	}
}
