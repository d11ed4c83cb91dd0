/*
 * Builds the app's dialogs from shared custom layouts, styles list rows and text input fields, and
 * keeps one lazily created instance that holds screen metrics, the global image loader and an
 * error handler. Each dialog helper builds a Dialog from custom_dialog_layout or
 * custom_dialog_list_layout, sizes it with adjustDialogWidth, and fills the title and message. It
 * then wires buttons that run caller Runnables and may finish the host activity before showing the
 * dialog. Errors go through handleActivtyResponseError, which asks the singleton for an
 * ErrorHandler bound to the activity. The static flags are process-wide state that callers read
 * and write; the singleton needs the application context from CairoUniApplicationClass before its
 * first getInstance call.
 */
package com.selvetor.android.mwallet2.controllers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.activities.PaymentActivity;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.customviews.MwalletCustomEditText;
import com.selvetor.android.mwallet2.customviews.MwalletCustomTextInputLayout;
import com.selvetor.android.mwallet2.error.ApplicationContextException;
import com.selvetor.android.mwallet2.error.ErrorHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Observer;

/**
 * Controls logic for All UI component and its interactions as Dialogs
 *
 */
public class UIController {

    public static final int NO_RESTRICT_SCALE = -1;
    public static final int RESTRICT_SCALE_TO_WIDTH = 0;
    public static final int RESTRICT_SCALE_TO_HEIGHT = 1;
    /**
     * These request and result codes are mutable statics rather than constants, so any caller can
     * change their values for every activity that reads them.
     */
    public static int RESPONSE_FINSIH_ACTIVITY_CODE = 100;
    public static int RESPONSE_FINISH_ACTIVITY_AND_SET_RESULT_CODE = 200;
    public static int RESPONSE_FINISH_ACTIVITY_AND_SET_RESULT_FINISHED_CODE = 300;
    public static int REQUEST_VERIFY_RESULT_CODE = 100;
    /**
     * Process-wide flags kept as plain statics: they live for the life of the process, start as
     * false, and are shared by every caller of the getters and setters below.
     */
    private static boolean languageChanged;
    private static boolean background = false;
    private static boolean shouldClose = false;
    private static UIController instance;
    private SharedPreferences sharedPreferences;
    private ErrorHandler mExceptionHandler;
    /**
     * Holds the dialog most recently built by showYesNoDialog; its button listeners read this
     * field at click time rather than capturing a local.
     */
    private static Dialog dialog = null;
    private ProgressDialog progressDialog;
    /**
     * Starts as an empty instance and is replaced in the constructor with the application
     * resources' metrics, which getScreenWidth and getScreenHeight read.
     */
    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    private ImageLoaderConfiguration config;
    private ImageLoader imageLoader;

    public static boolean isLanguageChanged() {

        boolean isLangChanged = languageChanged;

        return isLangChanged;
    }

    public static void setLanguageChanged(boolean dataSendBack) {
        languageChanged = dataSendBack;
    }

    public static boolean isBackground() {
        return background;
    }

    public static void setBackground(boolean background) {
        UIController.background = background;
    }

    public static boolean isShouldClose() {
        return shouldClose;
    }

    public static void setShouldClose(boolean shouldClose) {
        UIController.shouldClose = shouldClose;
    }


    /**
     * Creates the single instance on the first call only; by then CairoUniApplicationClass must
     * return a non-null application context, because the constructor reads its resources.
     */
    public static UIController getInstance() {

        if (instance == null)
            instance = new UIController();

        return instance;
    }

    /**
     * Private so instances come only from getInstance; it reads the display metrics and
     * initializes the Universal Image Loader singleton with disk caching on by default for every
     * later display call.
     */
    private UIController() {

        mDisplayMetrics = CairoUniApplicationClass.getAppContext().getResources().getDisplayMetrics();


        imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this configuration

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(CairoUniApplicationClass.getAppContext());
        configBuilder.defaultDisplayImageOptions(defaultOptions);

        ImageLoaderConfiguration config = configBuilder.build();
        //Initialize ImageLoader with configuration.
        imageLoader.init(config);
    }

    /**
     * @param act
     * @param titleMSG
     * @param contentMSG
     * @param yesTitle
     * @param okOnClickLister
     * @param cancelOnClickLister
     * @param noTitle
     * @param isCancellable
     */
    public static void showYesNoDialog(final Activity act, String titleMSG, String contentMSG, String yesTitle, final Runnable okOnClickLister,
                                       final Runnable cancelOnClickLister, String noTitle, boolean isCancellable) {

        // A new dialog is built on each call and stored in the shared static field, so the button
        // listeners dismiss whichever dialog that field holds when they are clicked.
        dialog = new Dialog(act);
        // Android requires requestWindowFeature before setContentView, which is why the no-title
        // feature is requested first.
        dialog.requestWindowFeature(Window
                .FEATURE_NO_TITLE);

        dialog
                .setContentView(R.layout.custom_dialog_layout);


        adjustDialogWidth(act, dialog);
        TextView title = (TextView)
                dialog
                        .findViewById(R.id.custom_dialog_title_id);
        title.setText(titleMSG);

        TextView messageTXT = (TextView)
                dialog.findViewById(R.id.custom_dialog_message_id);
        messageTXT.setText(contentMSG);

        // When isCancellable is true, the back key can close the dialog without either Runnable
        // being run.
        dialog.setCancelable(isCancellable);
        Button ok_btn = (Button) dialog
                .findViewById(R.id.custom_dialog_okBtn_id);
        ok_btn.setText(yesTitle);
        ok_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the callback open a new dialog through this
                // method without this click then dismissing that new one.
                dialog.dismiss();

                // Both Runnables are invoked without a null check, so callers must pass non-null
                // actions for both buttons.
                okOnClickLister.run();
            }
        });
        Button cancel_btn = (Button) dialog
                .findViewById(R.id.custom_dialog_cancelBtn_id);
        cancel_btn.setText(noTitle);
        cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelOnClickLister.run();
            }
        });


        ok_btn.setAllCaps(true);
        cancel_btn.setAllCaps(true);

        dialog.show();

    }

    /**
     * @param activity
     * @param error
     * @param finishActivty
     */
    public static void handleActivtyResponseError(
            final Throwable error, final Activity activity,
            final boolean finishActivty) {
        // Shorthand that always asks for the error dialog to be shown.
        handleActivtyResponseError(error, activity, finishActivty, true);
    }

    /**
     * @param error
     * @param activity
     * @param finishActivty
     * @param showErrorDialog
     */
    public static void handleActivtyResponseError(
            final Throwable error, final Activity activity,
            final boolean finishActivty, boolean showErrorDialog) {

        // Application errors go to the handler with a completion that may finish the activity; any
        // other throwable shows a diagnostic text with the same completion.
        if (error instanceof ApplicationContextException) {

            // With showErrorDialog false nothing happens at all: the error is not shown and the
            // activity is not finished even if finishActivty is true.
            if (showErrorDialog)
                UIController.getInstance().getExceptionHandler(activity).handleErrorInfo((ApplicationContextException) error, new Runnable() {
                    @Override
                    public void run() {
                        // The finish is deferred to the completion Runnable, so the activity
                        // closes only when the ErrorHandler runs it.
                        if (finishActivty) {
                            activity.finish();
                        }
                    }
                });

        } else {
            // Any other throwable is shown as a diagnostic text; for example a
            // NullPointerException with no message yields "Unhandled Error:
            // java.lang.NullPointerException", then "Message: null" and "Localized: null" on new
            // lines.
            if (showErrorDialog)
                UIController.getInstance()
                        .getExceptionHandler(activity)
                        .handleErrorInfo(
                                "Unhandled Error: "
                                        + error.getClass().getName()
                                        + "\nMessage: "
                                        + error.getMessage()
                                        + "\nLocalized: "
                                        + error.getLocalizedMessage(), new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finishActivty) {
                                            activity.finish();
                                        }
                                    }
                                });
        }

    }

    /**
     * @param message
     * @param yesAction
     * @param cancelAction
     * @param context
     */
    public static void displayAlert(String message, final Runnable yesAction,
                                    final Runnable cancelAction, final Context context) {
        // Delegates to the full overload, passing the localized OK and Cancel strings as titles
        // and asking both buttons to dismiss the dialog.
        displayAlert(message, yesAction, cancelAction, context,
                context.getString(R.string.dialog_ok),
                context.getString(R.string.dialog_cancel), true, true);

    }

    /**
     * @param titleMessage
     * @param listMessage
     * @param context
     * @param observer
     */
    public static void displayListAlert(String titleMessage, final List<String> listMessage,
                                        final Context context, final Observer observer) {
        // Kept in a local so each listener captures this exact dialog, unlike the shared field
        // used by showYesNoDialog.
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.custom_dialog_list_layout);
        adjustDialogWidth(context, alert);
        TextView messageTXT = (TextView) alert
                .findViewById(R.id.custom_dialog_message_id);
        messageTXT.setText(titleMessage);

        RadioGroup rg = (RadioGroup) alert.findViewById(R.id.custom_diaog_radio_group);

        // A null or empty list hides the radio group, leaving only the message and the cancel
        // button.
        if (listMessage != null && !listMessage.isEmpty()) {
            rg.setVisibility(View.VISIBLE);

            LayoutInflater inflator = LayoutInflater.from(context);

            for (int i = 0; i < listMessage.size(); i++) {
                // A final copy per iteration lets each listener report its own item text.
                final String item = listMessage.get(i);
                View rbView = inflator.inflate(R.layout.radio_button, null);
                final RadioButton rb = (RadioButton) rbView.findViewById(R.id.radio_button);
                rb.setText(item);
                rg.addView(rb);

                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking any item dismisses the dialog and passes the item text as the
                        // update argument, with a null Observable; the observer is called without
                        // a null check.
                        alert.dismiss();
                        observer.update(null, item);
                    }
                });

            }


        } else rg.setVisibility(View.GONE);
        // Not cancelable, so the back key cannot close it; only an item choice or the cancel
        // button does.
        alert.setCancelable(false);

        Button cancel_btn = (Button) alert.findViewById(R.id.custom_dialog_cancelBtn_id);


        cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Cancel reports null as the argument, which is how the observer tells a cancel
                // apart from a chosen item.
                observer.update(null, null);
            }
        });

        alert.show();


    }

    /**
     * @param title
     * @param message
     * @param positiveButtonTitle
     * @param negativeButtonTitle
     * @param context
     * @param finishActivity
     * @param okButtonAction
     * @param cancelButtonAction
     */
    public static void displayAlert(String title, String message, String positiveButtonTitle, String negativeButtonTitle,
                                    final Context context, final boolean finishActivity, final Runnable okButtonAction
            , final Runnable cancelButtonAction) {

        final Dialog error = new Dialog(context);
        error.requestWindowFeature(Window.FEATURE_NO_TITLE);
        error.setContentView(R.layout.custom_dialog_layout);
        adjustDialogWidth(context, error);
        TextView titletv = (TextView) error
                .findViewById(R.id.custom_dialog_title_id);

        // A null title falls back to the application name.
        if (title != null) {
            titletv.setText(title);
        } else {
            titletv.setText(R.string.app_name);
        }

        TextView messageTXT = (TextView) error
                .findViewById(R.id.custom_dialog_message_id);
        messageTXT.setText(message);


        error.setCancelable(false);


        Button cancel_btn = (Button) error.findViewById(R.id.custom_dialog_cancelBtn_id);

        // A null negative title hides the cancel button entirely; otherwise its listener runs the
        // action, then dismisses, then may finish the activity.
        if (negativeButtonTitle != null) {

            cancel_btn.setText(negativeButtonTitle);
            cancel_btn.setVisibility(View.VISIBLE);
            cancel_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (cancelButtonAction != null) {
                        cancelButtonAction.run();
                    }
                    error.dismiss();
                    // The instanceof check makes finishActivity do nothing when the context is not
                    // an Activity, such as the application context.
                    if (finishActivity && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });

        } else {
            cancel_btn.setVisibility(View.GONE);

        }
        Button ok_btn = (Button) error
                .findViewById(R.id.custom_dialog_okBtn_id);

        // A null positive title keeps whatever text the layout gives the OK button.
        if (positiveButtonTitle != null) {
            ok_btn.setText(positiveButtonTitle);
        }
        ok_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action runs before the dismiss, so it still sees the dialog on screen.
                if (okButtonAction != null) {
                    okButtonAction.run();
                }

                error.dismiss();
                if (finishActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        ok_btn.setAllCaps(true);
        cancel_btn.setAllCaps(true);

        error.show();

    }

    /**
     * @param message
     * @param yesAction
     * @param cancelAction
     * @param context
     * @param yesTitle
     * @param noTitle
     * @param dismissDialoginYesButton
     * @param dismissDialoginNoButton
     */
    public static void displayAlert(String message, final Runnable yesAction,
                                    final Runnable cancelAction, final Context context,
                                    String yesTitle, String noTitle,
                                    final boolean dismissDialoginYesButton, final boolean dismissDialoginNoButton) {

        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.custom_dialog_layout);
        adjustDialogWidth(context, alert);
        TextView title = (TextView) alert
                .findViewById(R.id.custom_dialog_title_id);
        // This variant always uses the application name as the title.
        title.setText(R.string.app_name);
        TextView messageTXT = (TextView) alert
                .findViewById(R.id.custom_dialog_message_id);
        messageTXT.setText(message);
        // Non-cancelable, so the dialog stays open until a button listener dismisses it.
        alert.setCancelable(false);

        Button ok_btn = (Button) alert.findViewById(R.id.custom_dialog_okBtn_id);

        ok_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yesAction != null) {
                    yesAction.run();
                }
                // With dismissDialoginYesButton false the dialog stays on screen after the yes
                // action runs.
                if (dismissDialoginYesButton) {
                    alert.dismiss();
                }
            }
        });

        Button cancel_btn = (Button) alert.findViewById(R.id.custom_dialog_cancelBtn_id);

        // A null noTitle hides the cancel button and narrows the OK button to 100, a LayoutParams
        // width in raw pixels; the cast requires the button's parent to be a LinearLayout.
        if (noTitle == null) {
            cancel_btn.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ok_btn.getLayoutParams();

            params.width = 100;

            ok_btn.setLayoutParams(params);
        }


        // The listener is attached even when the button is hidden; with dismissDialoginNoButton
        // false the dialog remains open after the cancel action.
        cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelAction != null) {
                    cancelAction.run();

                }

                if (dismissDialoginNoButton) {
                    alert.dismiss();
                }
            }
        });


        ok_btn.setAllCaps(true);
        cancel_btn.setAllCaps(true);

        alert.show();

    }

    /**
     * @param message
     * @param context
     */
    public static void displayAlert(String title, String message, final Context context) {

        // Plain informational alert: no activity finish, no action, not cancelable.
        displayAlert(title, message, context, false, null);
    }

    /**
     * @param message
     * @param context
     * @param finishActivity
     * @param finishActivityAction
     */
    public static void displayAlert(String title, String message, final Context context
            , final boolean finishActivity, final Runnable finishActivityAction) {
        // Same as below with isCancelable false.
        displayAlert(title, message, context, finishActivity, finishActivityAction, false);
    }

    public static void displayAlert(String title, String message, final Context context
            , final boolean finishActivity, final Runnable finishActivityAction, boolean isCancelable) {
        final Dialog error = new Dialog(context);
        error.requestWindowFeature(Window.FEATURE_NO_TITLE);
        error.setContentView(R.layout.custom_dialog_layout);
        adjustDialogWidth(context, error);
        TextView titletv = (TextView) error
                .findViewById(R.id.custom_dialog_title_id);

        if (title == null) {
            titletv.setText(R.string.app_name);
        } else {
            titletv.setText(title);
        }

        TextView messageTXT = (TextView) error
                .findViewById(R.id.custom_dialog_message_id);
        messageTXT.setText(message);


        // Cancelable alerts can be closed by the back key without running finishActivityAction or
        // finishing the activity.
        error.setCancelable(isCancelable);

        Button cancel_btn = (Button) error.findViewById(R.id.custom_dialog_cancelBtn_id);
        // The cancel button is always hidden, leaving OK as the only button.
        cancel_btn.setVisibility(View.GONE);
        Button ok_btn = (Button) error
                .findViewById(R.id.custom_dialog_okBtn_id);

        ok_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order on OK is action, then dismiss, then an optional finish for Activity
                // contexts.
                if (finishActivityAction != null) {
                    finishActivityAction.run();
                }

                error.dismiss();
                if (finishActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        ok_btn.setAllCaps(true);
        cancel_btn.setAllCaps(true);

        error.show();

    }

    /**
     * @param parentLinearLayout
     */
    public static void applyListStyleOnLinearLayout(LinearLayout parentLinearLayout) {
        // The whole striping is gated by an app-wide setting; when it is off, rows keep their
        // existing backgrounds.
        if (CairoUniApplicationClass.applyListStyleOnViewDataScreen()) {

            // A null layout or one with no children is left untouched.
            if (parentLinearLayout != null && parentLinearLayout.getChildCount() > 0) {
                int childCount = parentLinearLayout.getChildCount();
                int visibal = 0;
                for (int i = 0; i < childCount; i++) {
                    // Only LinearLayout children are treated as rows; other views are skipped and
                    // do not advance the stripe counter.
                    if (parentLinearLayout.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout row = (LinearLayout) parentLinearLayout.getChildAt(i);
                        if (row.getVisibility() == View.VISIBLE) {
                            // The counter counts visible rows only, so stripes keep alternating
                            // past hidden rows: with rows A visible, B gone and C visible, A gets
                            // the even background and C the odd one.
                            if (visibal % 2 == 0) {
                                row.setBackgroundResource(R.drawable.list_selector_even);
                            } else {
                                row.setBackgroundResource(R.drawable.list_selector_odd);
                            }

                            ++visibal;

                        }
                    }
                }

            }
        }
    }


    /**
     * Sets the hint if given and returns the view tagged "edit_text" inside the layout; the cast
     * fails unless that view is a MwalletCustomEditText, and the result is null if no such tag
     * exists.
     */
    public static MwalletCustomEditText setUpCustomEditTextAndReturnEditText(MwalletCustomTextInputLayout enterBillingAccountTextView, String hint, int inputType) {
        if (hint != null) {
            enterBillingAccountTextView.setHint(hint);
        }
        final MwalletCustomEditText enterBillingAccountNumberEditText = (MwalletCustomEditText) enterBillingAccountTextView.findViewWithTag("edit_text");
        return enterBillingAccountNumberEditText;
    }

    public static MwalletCustomEditText setUpCustomEditTextAndReturnEditText(MwalletCustomTextInputLayout textInputLayout, String hint, int inputType, int maxChar) {
        if (hint != null) {
            textInputLayout.setHint(hint);
        }
        final MwalletCustomEditText enterBillingAccountNumberEditText = (MwalletCustomEditText) textInputLayout.findViewWithTag("edit_text");
        // A maxChar of zero or less leaves the existing filters; a positive value, say 11,
        // replaces all filters with a single 11-character length filter.
        if (maxChar > 0) {
            enterBillingAccountNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChar)});
        }


        return enterBillingAccountNumberEditText;
    }

    public static void adjustDialogWidth(Context c, Dialog d) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        // Width is 90% of the screen width truncated to an int, e.g. 1080 pixels gives 972, while
        // the height is kept from the window's current attributes.
        int width = (int) (metrics.widthPixels * 0.9f);
        d.getWindow().setLayout(width, d.getWindow().getAttributes().height);
    }

    /**
     * Maps "stay" to the positive button and "discard" to the negative one, and makes the dialog
     * non-cancelable so the user must pick one.
     */
    public void showSaveChangesDialog(PaymentActivity paymentActivity,
                                      Runnable stayRunnable, Runnable discardRunnable) {
        UIController.showYesNoDialog(paymentActivity, paymentActivity.getString(R.string.STR_Attention),
                paymentActivity.getString(R.string.STR_Keep_Changes_or_Discard),
                paymentActivity.getString(R.string.STR_STAY),
                stayRunnable, discardRunnable, paymentActivity.getString(R.string.STR_DISCARD), false);
    }

    public int getScreenWidth() {
        return mDisplayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        return mDisplayMetrics.heightPixels;
    }

    /**
     * Each call builds a new ErrorHandler for the given context and replaces the stored one, so
     * the returned handler is always bound to the latest caller's context.
     */
    public ErrorHandler getExceptionHandler(Context context) {
        setErrorHandler(new ErrorHandler(context));
        return mExceptionHandler;
    }

    private void setErrorHandler(ErrorHandler mExceptionHandler) {
        this.mExceptionHandler = mExceptionHandler;
    }


    /**
     * Shows the error, focuses the layout's edit text, then requests the soft keyboard;
     * SHOW_IMPLICIT is only a request, so the keyboard may stay hidden.
     */
    public void setTextInputLayoutErrorMessageAndShowKeyboard(MwalletCustomTextInputLayout textInputLayout, int errorMsgID, Context context) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError((context.getString(errorMsgID)));
        textInputLayout.getEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(textInputLayout.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * @param paymentMethodSelectionTextInputLayout
     * @param errorMsgID
     * @param context
     */
    public void setTextInputLayoutErrorMessage(MwalletCustomTextInputLayout paymentMethodSelectionTextInputLayout, int errorMsgID, final Context context) {
        setTextInputLayoutErrorMessage(paymentMethodSelectionTextInputLayout, null, errorMsgID, context);
    }

    /**
     * @param textInputLayout
     * @param paymentMethodSelectionTextInputLayout
     * @param errorMsgID
     * @param context
     */
    public void setTextInputLayoutErrorMessage(MwalletCustomTextInputLayout textInputLayout, MwalletCustomEditText paymentMethodSelectionTextInputLayout, int errorMsgID, final Context context) {
        // The error stays visible until setTextInputLayoutErrorMessageNull clears it.
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError((context.getString(errorMsgID)));
    }

    public void setTextInputLayoutErrorMessageNull(MwalletCustomTextInputLayout textInputLayout) {
        // Clears the error text only; the errorEnabled flag set by the methods above is left as it
        // is.
        textInputLayout.setError(null);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Picasso loads the URL asynchronously into the view and shows broken_image if the load fails.
     */
    public void loadImageWithPicasso(Context context, ImageView logoImageView, String billerLogoURL) {
        Picasso.with(context)
                .load(billerLogoURL)
                .error(R.drawable.broken_image)
                .into(logoImageView);
    }

    public void hideLoading() {
        progressDialog.dismiss();
    }
}
