package com.selvetor.android.myservices2.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * MyServices2 App Error Handler (Crash Handler) Activity, it is used to notify the user about any app error or crash
 */
public class UncoughtExceptionActivity extends Activity {
    
    /**
     * A {@link String} constant holds the Intent extra key for the error message, the other Activity should use this
     * extra key to pass error
     */
    public static final String ERROR_MESSAGE = "error";
    
    /**
     * A {@link String} constant holds the Intent extra key for the error exception, the other Activity should use this
     * extra key to pass exception
     */
    public static final String ERROR_EXCEPTION = "exception";
    
    /**
     * Id passed to showDialog and matched in onCreateDialog; any other id falls through to the
     * default Activity dialog.
     */
    private static final int ERROR_DIALOG = 0;
    
    private Dialog alertDialog;
    
    private String mErrorMessage;
    private Throwable mThrowable;
    
    private TextView errorMessageView;
    
    /**
     * overridden {@link android.app.Activity#onCreate(Bundle)} method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mErrorMessage = getIntent().getStringExtra(ERROR_MESSAGE);
        // The cast assumes the sender put a Throwable under ERROR_EXCEPTION; a missing extra gives
        // null, which getDetailsError handles.
        mThrowable = (Throwable) getIntent().getSerializableExtra(ERROR_EXCEPTION);
        // The dialog is the whole UI of this Activity; it is created through onCreateDialog with
        // ERROR_DIALOG.
        showDialog(ERROR_DIALOG);
    }
    
    /**
     * overridden {@link Activity#onCreateDialog(int)}
     * 
     * @param id
     *            the id of the dialog to create
     * @return instance of the created dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        
        switch (id) {
            case ERROR_DIALOG:
                // The dialog is not cancelable and back is ignored, so the only way out is the OK
                // button.
                alertDialog = new Dialog(this);
                alertDialog.setCancelable(false);
                alertDialog.setContentView(R.layout.error_handler_dialog);
                errorMessageView = (TextView) alertDialog.findViewById(R.id.error_message_view);
                // Ellipsize is cleared so a long message or stack trace is shown in full instead
                // of cut off.
                errorMessageView.setEllipsize(null);
                // A null or empty message falls back to the general error text.
                if (mErrorMessage != null && !mErrorMessage.equals("")) {
                    errorMessageView.setText(mErrorMessage);
                } else {
                    errorMessageView.setText(getString(R.string.error_general_message));
                }
                final Button detailsButton = (Button) alertDialog.findViewById(R.id.error_details_button);
                detailsButton.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Replaces the message with the stack trace and hides the button, so
                        // details are shown at most once.
                        errorMessageView.setText(getDetailsError());
                        detailsButton.setVisibility(View.GONE);
                    }
                });
                final Button okButton = (Button) alertDialog.findViewById(R.id.error_ok_button);
                okButton.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        
                        alertDialog.cancel();
                        // Broadcast goes out before MainActivity is started, so receivers of
                        // FORCE_CLOSE can close their screens first.
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                                new Intent("com.selvetor.android.myservices2.FORCE_CLOSE"));
                        Intent intent = new Intent(UncoughtExceptionActivity.this, MainActivity.class);
                        // CLEAR_TOP brings back an existing MainActivity and removes the
                        // activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                final Button closeButton = (Button) alertDialog.findViewById(R.id.error_close_button);
                closeButton.setVisibility(View.GONE);
                break;
        }
        // Only reached with a null dialog for ids other than ERROR_DIALOG.
        if (alertDialog == null) {
            alertDialog = super.onCreateDialog(id);
        }
        return alertDialog;
    }
    
    /**
     * overridden {@link android.app.Activity#onBackPressed()} to disable the back button in this Activity
     */
    @Override
    public void onBackPressed() {
    }
    
    /**
     * Returns the full stack trace of the passed Throwable, or the general error text when none
     * was given.
     */
    private String getDetailsError() {
        if (mThrowable != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            mThrowable.printStackTrace(printWriter);
            return stringWriter.toString();
        } else {
            return getString(R.string.error_general_message);
        }
        
    }
}
