/*
 * Shows errors to the user in a dialog built from one shared layout with a message, an OK button
 * and a details button. The handleErrorInfo overloads accept a server error, an
 * ApplicationContextException or a plain string. Each builds a fresh dialog, stores it and the
 * details text in fields, and registers this object as click listener, so onClick acts on the most
 * recently shown dialog. An optional Runnable runs after OK and, for the first two sources, on
 * cancel too.
 */
package com.selvetor.android.mwallet2.error;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

/**
 * A common class for handling and displaying errors to the user
 */
public class ErrorHandler implements EMEErrorHandler, View.OnClickListener {

	/**
	 * Must be an Activity for the exception overload, which casts it in order to post work onto
	 * the UI thread.
	 */
	private Context mContext;
	private Dialog mCurrentDialog;
	/**
	 * Text swapped into the message view when the details button is pressed; when it is null, that
	 * button is hidden.
	 */
	private String mDetailsMessage;
	private ApplicationContextException errorInfo;
	/**
	 * Set only by the overloads that take a Runnable and never cleared, so it also runs for later
	 * dialogs from the same handler.
	 */
	private Runnable okProcess;

	public ErrorHandler(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Returns null unless forceShowErrorDetails is on and something was collected. The code line
	 * is skipped for -1 and offline mode, and the technical message takes precedence over the
	 * cause. For example, code 131074 with message 'timeout' gives 'error code: 131074\ntimeout'.
	 */
	public static String generateDetailsMessage(ApplicationContextException errorInfo) {
		String s = null;
		if (CairoUniApplicationClass.forceShowErrorDetails()) {
			StringBuffer detailsMessage = new StringBuffer();
			if (errorInfo.getErrorCode() != -1
					&& errorInfo.getErrorCode() != ApplicationContextException.CODE_WORKING_IN_OFFLINE_MODE) {
				detailsMessage.append("error code: " + errorInfo.getErrorCode()).append("\n");
			}

			if (errorInfo.getMessage() != null && errorInfo.getMessage().length() != 0) {
				detailsMessage.append(errorInfo.getMessage());
			} else if (errorInfo.getCause() != null) {
				Throwable e = errorInfo.getCause();
				// With no message, the cause's simple class name in brackets identifies it,
				// followed by its message, which prints as 'null' when absent.
				detailsMessage.append("[").append(e.getClass().getSimpleName()).append("]\n");
				detailsMessage.append(e.getMessage());
			}

			if (detailsMessage.length() > 0) {
				s = detailsMessage.toString();
			}
		}

		return s;
	}

	/**
	 * Runs on the caller's thread, so it has to be called on the UI thread; it uses the dialog's
	 * own title rather than the layout's title view.
	 */
	public void handleErrorInfo(EMEServerErrorInfo errorInfo) {

		mCurrentDialog = new Dialog(mContext);
		mCurrentDialog.setContentView(R.layout.wallet_error_handler_dialog);
		mCurrentDialog.setTitle(R.string.app_name);

		mCurrentDialog.setCancelable(true);
		mCurrentDialog.setCanceledOnTouchOutside(true);

		mCurrentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (okProcess != null) {
					okProcess.run();
				}
			}

		});

		String erroMessageString;
		if (errorInfo.getUserMessage() != null && errorInfo.getUserMessage().length() != 0) {

			erroMessageString = errorInfo.getUserMessage();
		} else {
			erroMessageString = mContext.getString(R.string.error_general_message);
		}
		TextView errorMessage = (TextView) mCurrentDialog.findViewById(R.id.error_message_view);
		errorMessage.setEllipsize(null);
		errorMessage.setText(erroMessageString);

		Button detailsButton = (Button) mCurrentDialog.findViewById(R.id.error_details_button);
		mDetailsMessage = generateDetailsMessage(errorInfo);
		// Without details the button is hidden but still gets the listener; a gone view receives
		// no clicks.
		if (mDetailsMessage == null) {
			detailsButton.setVisibility(View.GONE);
		}
		detailsButton.setOnClickListener(this);

		Button okButton = (Button) mCurrentDialog.findViewById(R.id.error_ok_button);
		okButton.setOnClickListener(this);

		mCurrentDialog.show();
	}

	public void handleErrorInfo(ApplicationContextException errorInfo, Runnable okProcess) {
		this.okProcess = okProcess;
		handleErrorInfo(errorInfo);
	}

	public void handleErrorInfo(final ApplicationContextException errorInfo) {

		this.errorInfo = errorInfo;
		// With a null context nothing is shown and no error is raised, though the errorInfo field
		// is still set.
		if (mContext != null) {
			((Activity) mContext).runOnUiThread(new Runnable() {

				// Runs on the UI thread, where dialogs must be built; because the whole setup is
				// deferred, this method returns before the dialog appears.
				public void run() {

					mCurrentDialog = new Dialog(mContext);
					// The title bar is suppressed before setContentView, which Android requires,
					// and the app name goes into the layout's own title view instead.
					mCurrentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mCurrentDialog.setContentView(R.layout.wallet_error_handler_dialog);



					TextView message_title = (TextView) mCurrentDialog.findViewById(R.id.error_message_title);
					message_title.setText(R.string.app_name);
					// handling cancel event
					mCurrentDialog.setCancelable(true);
					mCurrentDialog.setCanceledOnTouchOutside(true);

					mCurrentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if (okProcess != null) {
								okProcess.run();
							}
						}

					});

					String erroMessageString;
					if (errorInfo.getUserMessage() != null && errorInfo.getUserMessage().length() != 0) {

						erroMessageString = errorInfo.getUserMessage();
					} else {
						erroMessageString = mContext.getString(R.string.error_general_message);
					}
					TextView errorMessage = (TextView) mCurrentDialog.findViewById(R.id.error_message_view);
					errorMessage.setEllipsize(null);
					errorMessage.setText(erroMessageString);

					mDetailsMessage = generateDetailsMessage(errorInfo);
					if (mDetailsMessage == null) {
						((Button)mCurrentDialog.findViewById(R.id.error_details_button)).setVisibility(View.GONE);
					}

					AppCompatButton detailsButton = (AppCompatButton) mCurrentDialog.findViewById(R.id.error_details_button);
					detailsButton.setOnClickListener(ErrorHandler.this);

					AppCompatButton okButton = (AppCompatButton) mCurrentDialog.findViewById(R.id.error_ok_button);
					okButton.setOnClickListener(ErrorHandler.this);

					mCurrentDialog.show();
				}

			});
		}



	}

	public void handleErrorInfo(String message, Runnable okProcess) {
		this.okProcess = okProcess;
		handleErrorInfo(message);
	}

	/**
	 * Shows the string as given with no details button. Unlike the other overloads it sets no
	 * cancel listener, so cancelling skips okProcess while OK still runs it.
	 */
	public void handleErrorInfo(String message) {

		mCurrentDialog = new Dialog(mContext);
		mCurrentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mCurrentDialog.setContentView(R.layout.wallet_error_handler_dialog);



		TextView message_title = (TextView) mCurrentDialog.findViewById(R.id.error_message_title);
		message_title.setText(R.string.app_name);
		// handling cancel event
		mCurrentDialog.setCancelable(true);
		mCurrentDialog.setCanceledOnTouchOutside(true);

		String erroMessageString;

		erroMessageString = message;

		TextView errorMessage = (TextView) mCurrentDialog.findViewById(R.id.error_message_view);
		errorMessage.setEllipsize(null);
		errorMessage.setText(erroMessageString);

		mDetailsMessage = null;
		if (mDetailsMessage == null) {
			((Button)mCurrentDialog.findViewById(R.id.error_details_button)).setVisibility(View.GONE);
		}
		Button detailsButton = (Button) mCurrentDialog.findViewById(R.id.error_details_button);
		detailsButton.setOnClickListener(this);

		Button okButton = (Button) mCurrentDialog.findViewById(R.id.error_ok_button);
		okButton.setOnClickListener(this);

		mCurrentDialog.show();
	}

	private String generateDetailsMessage(EMEServerErrorInfo errorInfo) {
		String s = null;
		if (CairoUniApplicationClass.forceShowErrorDetails()) {
			StringBuffer detailsMessage = new StringBuffer();
			if (errorInfo.getErrorCode() != null && errorInfo.getErrorCode().length() != 0) {
				detailsMessage.append("error code: " + errorInfo.getErrorCode()).append("\n");
			}

			if (errorInfo.getDetailedMessage() != null && errorInfo.getDetailedMessage().length() != 0) {
				detailsMessage.append(errorInfo.getDetailedMessage());
			} else if (errorInfo.getCause() != null) {
				Exception e = errorInfo.getCause();
				detailsMessage.append("[").append(e.getClass().getSimpleName()).append("]\n");
				detailsMessage.append(e.getMessage());
			}

			if (detailsMessage.length() > 0) {
				s = detailsMessage.toString();
			}
		}

		return s;
	}

	/**
	 * OK dismisses the dialog and then runs the callback. Any other button is treated as details:
	 * it replaces the message with the details text and hides itself, while the dialog stays open.
	 */
	public void onClick(View v) {
		Button button = (Button) v;
		if (button.getId() == R.id.error_ok_button) {
			mCurrentDialog.dismiss();
			if (okProcess != null) {
				okProcess.run();
			}
		} else {
			TextView errorMessage = (TextView) mCurrentDialog.findViewById(R.id.error_message_view);
			errorMessage.setEllipsize(null);
			errorMessage.setText(mDetailsMessage);
			button.setVisibility(View.GONE);
		}
	}
}
