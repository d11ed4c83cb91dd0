package com.selvetor.android.mwallet2.loading;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.interfaces.Constants;

import java.io.Serializable;

public class LoadingScreen implements DialogInterface.OnCancelListener {
	Runnable screenOperation;
	Context context;
	private String title;
	private String message;
	
	/**
	 * A reference to the operation thread to allow interrupting it.
	 */
	Thread operationThread;
	/**
	 * Boxed Boolean used as the lock; assigning true in onCancel swaps the object, so later
	 * synchronized blocks may lock a different instance than earlier ones.
	 */
	Boolean operationCancelled = false;
	Boolean dialogVisible;
	LoadingScreenHandler screenHandler;
	ProgressDialog progressDialog;

	/**
	 * Runs on the thread that constructed this object, so the screen handler is called and the
	 * dialog dismissed there, not on the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			// Once the app is marked to close, results are dropped and the dialog is left alone.
			if(!UIController.isShouldClose()){
			Bundle bundle = msg.getData();
			// Message kind is decided by which key the bundle holds: exception, cancellation, or
			// neither for success.
			if (bundle.containsKey(LoadingScreenHandler.KEY_EXCEPTION)) {
				Throwable exception = (Throwable) bundle.get(LoadingScreenHandler.KEY_EXCEPTION);
				screenHandler.handleOperationCompleted(LoadingScreenHandler.STATUS_FAILED, null, exception);
			} else if (bundle.containsKey(LoadingScreenHandler.KEY_CANCELLED)) {
				screenHandler.handleOperationCompleted(LoadingScreenHandler.STATUS_CANCELLED, null, null);
			} else {
				screenHandler.handleOperationCompleted(LoadingScreenHandler.STATUS_COMPLETED, bundle, null);
			}

			// The constructor stores the dialog only when showDialog is true, so hideLoading runs
			// only in that case, and only when a dialog was supplied.
			if (dialogVisible) {
	            try {
	            	hideLoading();
				}

				catch (Throwable e) {
					
					LocalBroadcastManager.getInstance(CairoUniApplicationClass.getAppContext())
					.sendBroadcast(new Intent(Constants.FORCE_CLOSE_APP));
					UIController.setShouldClose(true);
					
				}
			}
		}
		}
	};
	
	private boolean cancellable;
	private Runnable threadOperation = new Runnable() {

		public void run() {

			try {
				screenOperation.run();
				// avoid sending a completed message if the user has cancelled execution.
				synchronized (operationCancelled) {
					if (!operationCancelled) {
						uiHandler.sendEmptyMessage(0);
					}
				}
			} catch (Throwable e) {
				// Not synchronized, so a cancel arriving now may still let a failure message
				// through after the cancelled one.
				if (!operationCancelled) {
					sendMessage(LoadingScreenHandler.KEY_EXCEPTION, e);
				}
			}
		}
	};

	/**
	 * Constructs a loading screen component to handle the execution of the
	 * screen operation.
	 * 
	 * @param context
	 *            the context of parent activity.
	 * @param operation
	 *            the operation runnable.
	 * @param handler
	 *            the callback handler.
	 * @param stringTitle
	 *            the loading screen title.
	 * @param stringMessage
	 *            the loading screen message.
	 * @param isCancellable
	 *            specify if the loading screen is cancellable or not.
	 * @param showDialog 
	 * 			   specify if you will show dialog for long operation.
	 * @param progressDialog
	 * 			   reference for Progress Dialogue object for loading.
	 */
	public LoadingScreen(Context context, Runnable operation,
			LoadingScreenHandler h, String stringTitle, String stringMessage,
			boolean isCancellable, boolean showDialog, ProgressDialog progressDialog) {
		screenOperation = operation;
		screenHandler = h;
		dialogVisible = showDialog && progressDialog != null;
		this.context = context;
		title = stringTitle;
		message = stringMessage;
		cancellable = isCancellable;

		if (showDialog) {
			showLoading(progressDialog);
		}

		// create, and start the thread (thread execution will give control to the work)
		operationThread = new Thread(threadOperation);
		operationThread.start();

	}
	
	public LoadingScreen(Context context, Runnable operation,
			LoadingScreenHandler h, String stringTitle, String stringMessage) {
		// Defaults to not cancellable, with the dialog shown.
		this( context, operation, h, stringTitle, stringMessage, false, true, null);
	}
	
	public LoadingScreen(Context context, Runnable operation,
			LoadingScreenHandler h, String stringTitle, String stringMessage,
			boolean isCancellable) {
		this( context, operation, h, stringTitle, stringMessage, isCancellable, true, null);
	}

	/**
	 * A method to be invoked when the loading indicator is cancelled.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		synchronized (operationCancelled) {
			// The flag makes repeated cancel events send only one cancelled message.
			if (!operationCancelled) {
				if (operationThread != null) {
					operationThread.interrupt();
					// The empty string only marks the key as present; its value is never read.
					sendMessage(LoadingScreenHandler.KEY_CANCELLED, "");
				}
			}
			operationCancelled = true;
		}
	}

	/**
	 * Delivers a single key/value to the UI handler; the key tells handleMessage which status to
	 * report.
	 */
	private void sendMessage(String key, Serializable data) {
		Bundle b = new Bundle();
		b.putSerializable(key, data);
		Message message = new Message();
		message.setData(b);
		uiHandler.sendMessage(message);
	}

	protected void hideLoading() {
		// Throws if no dialog was supplied; the UI handler calls it only when one was.
		progressDialog.dismiss();
	}

	/**
	 * Only keeps the reference; showing the dialog is left to the caller.
	 */
	protected void showLoading(ProgressDialog progressDialog2) {
		this.progressDialog = progressDialog2;
	}
}
