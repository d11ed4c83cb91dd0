package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;

/**
 * Miscellaneous utility methods for handling / manipulating UI components
 */
public class UiUtils {

    /**
     * Only one progress dialog is tracked, so showing a second overwrites the reference and the
     * first can no longer be hidden.
     */
    private static ProgressDialog progressDialog;


    /**
     * @param activity                   that will have the fragment
     * @param fragment                   that will be added to the activity
     * @param containerFrameLayout       that is used to host the fragment
     * @param isFragmentNeedsToBeAdded   true (add to the container layout), false(replace the container
     *                                   layout with another fragment)
     * @param isFragmentAddedToBackStack true( the fragment will be added to the back stack), false (otherwise)
     * @param TAG                        for the added/replaced fragment
     */
    public static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment,
                                             int containerFrameLayout, boolean isFragmentNeedsToBeAdded, boolean isFragmentAddedToBackStack, final String TAG) {
        FragmentManager fragmentManager =
                activity.getFragmentManager();
        FragmentTransaction transaction =
                fragmentManager.beginTransaction();

        // add stacks the fragment over the container's current content, while replace removes the
        // existing fragments first.
        if (isFragmentNeedsToBeAdded) {
            transaction.add(containerFrameLayout, fragment, TAG);
        } else {
            transaction.replace(containerFrameLayout, fragment, TAG);
        }

        if (isFragmentAddedToBackStack) {
            // The same tag names the back-stack entry, so popBackStack(TAG, ...) can target this
            // transaction.
            transaction.addToBackStack(TAG);
        }
        // commit() throws if called after the activity has saved its state.
        transaction.commit();

    }

    /**
     * @param activity                   that will have the fragment
     * @param fragment                   that will be added to the activity
     * @param isFragmentNeedsToBeAdded   true (add to the container layout), false(replace the container
     *                                   layout with another fragment)
     * @param isFragmentAddedToBackStack true( the fragment will be added to the back stack), false (otherwise)
     */
    public static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment,
                                             boolean isFragmentNeedsToBeAdded, boolean isFragmentAddedToBackStack) {
        addFragmentToActivity(activity, fragment, BaseActivity.FRAME_LAYOUT_CONTAINER, isFragmentNeedsToBeAdded, isFragmentAddedToBackStack, null);
    }

    /**
     * @param activity                   that will have the fragment
     * @param fragment                   that will be added to the activity
     * @param isFragmentNeedsToBeAdded   true (add to the container layout), false(replace the container
     *                                   layout with another fragment)
     * @param isFragmentAddedToBackStack true( the fragment will be added to the back stack), false (otherwise)
     * @param TAG                        for the added/replaced fragment
     */
    public static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment,
                                             boolean isFragmentNeedsToBeAdded, boolean isFragmentAddedToBackStack, final String TAG) {
        addFragmentToActivity(activity, fragment, BaseActivity.FRAME_LAYOUT_CONTAINER, isFragmentNeedsToBeAdded, isFragmentAddedToBackStack, TAG);
    }

    /**
     * @param activity that already have the current attached fragment
     * @return current attached fragment
     */
    public static Fragment getCurrentFragment(Activity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(BaseActivity.FRAME_LAYOUT_CONTAINER);
        return fragment;


    }

    /**
     * @param parentFragment        that will host the coming fragment
     * @param layoutId              that will have the coming fragment
     * @param fragmentToBeAdded     coming fragment
     * @param addFragmentToStack    true( the fragment will be added to the back stack), false (otherwise)
     * @param fragmentAddedToLAyout tag for the added fragment
     */
    public static void addFragmentToFragment(Fragment parentFragment, int layoutId, Fragment fragmentToBeAdded, boolean addFragmentToStack
            , final String fragmentAddedToLAyout) {
        FragmentManager fm = parentFragment.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(layoutId, fragmentToBeAdded, fragmentAddedToLAyout);
        if (addFragmentToStack)
            fragmentTransaction.addToBackStack("");
        fragmentTransaction.commit();
    }

    /**
     * @param activity current activity
     * @return screen width in pixels based on {@param activity}
     */
    public static float getScreenWidth(Activity activity) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        return mDisplayMetrics.widthPixels;

    }

    /**
     * @param activity current activity
     * @return screen height in pixels based on {@param activity}
     */
    public static float getScreenHeight(Activity activity) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Subtracts twice the horizontal padding dimension from the raw height. Example: 1920 px
        // with 16 px padding gives 1888.
        float neglectHeight = getNeglectRegion(activity);
        return mDisplayMetrics.heightPixels - neglectHeight;
    }

    public static float getNeglectRegion(Activity activity) {
        float neglectHeight = 0;
        neglectHeight += activity.getResources().getDimensionPixelSize(R.dimen.horz_item_padding) * 2;
        return neglectHeight;
    }


    /**
     * Hide software keyboard
     *
     * @param context (activity / fragment)
     * @param v       - View whose window token is used to hide the keyboard
     */
    public static void hideSoftKeyBoard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showSoftKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden; it toggles, so a
        // second call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Show progress dialog and can't be canceled
     */
    public static void showProgressDialog(Activity activity) {
        //creation of progress dialog for showing loading progress
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.alert_loading_contents)); // Setting Message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
        // Not cancelable, so hideProgressDialog is the only way to close it.
        progressDialog.setCancelable(false); // Progress Dialog Cancelable status (false)
        progressDialog.show();  // Display Progress Dialog
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            // The reference is kept after dismissing, so calling this again dismisses the same
            // dialog again.
            progressDialog.dismiss();
        }
    }

    /**
     * Set error message for TextInputEditText for validation purpose
     *
     * @param textInputLayout              that shows the error message
     * @param errorMessageStringResourceID string resource id of the error message
     */
    public static void setTextInputLayoutErrorMessage(FawryPluginCustomTextInputLayout textInputLayout, int errorMessageStringResourceID, Context context) {
        setTextInputLayoutErrorMessage(textInputLayout, context.getString(errorMessageStringResourceID));
    }


    /**
     * Set error message for TextInputEditText for validation purpose
     */
    public static void setTextInputLayoutErrorMessage(FawryPluginCustomTextInputLayout textInputEditText, String errorMessage) {
        if (textInputEditText != null) {
            textInputEditText.setErrorEnabled(true);
            textInputEditText.setError(errorMessage);
        }
    }

    public static void setTextInputLayoutErrorToNull(FawryPluginCustomTextInputLayout textInputEditText) {
        if (textInputEditText != null) {
            // The text is cleared before the error is disabled so no stale message remains if it
            // is re-enabled.
            textInputEditText.setError("");
            textInputEditText.setErrorEnabled(false);
        }
    }

    public static void setDrawableToImageView(Context context, ImageView imageView, int drawableResourceID) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableResourceID));
    }

    public static void adjustDialogWidth(Context context, Dialog alert) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        // 90% of the screen width. Example: 1080 px becomes 972 px; the current height is kept.
        int requiredWidth = (int) (width * 0.9f);
        alert.getWindow().setLayout(requiredWidth, alert.getWindow().getAttributes().height);
    }

    /**
     * Shows the given message in a dialog with a search field that highlights matches (testing only)
     */
    public static void showDialogForTestingOnly(Activity activityContext, final String message) {
        final Dialog alert = new Dialog(activityContext);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.custom_dialog_layout_for_testing);
        adjustDialogWidth(activityContext, alert);
        alert.setCancelable(true);

        TextView title = (TextView) alert.findViewById(R.id.custom_dialog_title_id);
        title.setText("for testing");
        final TextView messageTXT = (TextView) alert.findViewById(R.id.custom_dialog_message_id);

        EditText searchEditText = (EditText) alert.findViewById(R.id.search_edit_text);

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query returns early, so highlights from the previous query stay in
                // place.
                if (s == null || s.toString().isEmpty()) return;
                String ett = s.toString().toLowerCase();
                // Searching the message for itself always gives 0, so this value only lets the
                // loop start.
                int ofe = message.indexOf(message, 0);
                Spannable WordtoSpan = new SpannableString(message);
                // Scans case-insensitively and restarts one character after each match, so
                // overlapping matches are all highlighted.
                for (int ofs = 0; ofs < messageTXT.length() && ofe != -1; ofs = ofe + 1) {
                    ofe = message.toLowerCase().indexOf(ett, ofs);
                    if (ofe == -1) break;
                    else {
                        WordtoSpan.setSpan(new BackgroundColorSpan(Color.YELLOW), ofe, ofe + ett.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        messageTXT.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        });
        messageTXT.setText(message);
        alert.setCancelable(true);

        Button ok_btn = (Button) alert.findViewById(R.id.custom_dialog_okBtn_id);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        ok_btn.setAllCaps(true);

        alert.show();
    }

    public static void showDialog(Activity activityContext, Exception e) {
        // The positive button closes the calling activity, and there is no cancel button.
        showDialog(activityContext, "Exception", e.getMessage(), "close", null, new CloseActivityRunnable(activityContext),
                null, false);
    }

    public static void showDialog(Activity activityContext, FawryException e, boolean isExitPlugin) {
        // The dialog closes the activity only when isExitPlugin is set; otherwise the button just
        // dismisses it.
        showDialog(activityContext, e.getExceptionTitle() == null ? "Exception" : e.getExceptionTitle(), e.getExceptionMessage(), "close", null, isExitPlugin? new CloseActivityRunnable(activityContext) : null,
                null, false);
    }


    public static void showDialog(Activity activityContext, int dialogTitleResourceId, int dialogMessageResourceId,
                                  int positiveButtonTextResourceId, int negativeButtonTextResourceId, Runnable positiveButtonRunnable,
                                  Runnable negativeButtonRunnable, boolean
                                          isCanceledOnTouchOutside) {
        // Every resource id must be valid, because getString throws for an unknown id, including
        // the negative button's.
        showDialog(activityContext, activityContext.getString(dialogTitleResourceId),
                activityContext.getString(dialogMessageResourceId),
                activityContext.getString(positiveButtonTextResourceId),
                activityContext.getString(negativeButtonTextResourceId),
                positiveButtonRunnable,
                negativeButtonRunnable, isCanceledOnTouchOutside);

    }

    /**
     * @param positiveButtonStringResID       (Optional -> if null or empty: hide the ok button)
     * @param negativeButtonStringResID       (Optional -> if null: hide the cancel button)
     * @param positiveButtonRunnable          (Optional)
     * @param negativeButtonRunnable          (Optional)
     * @param isCanceledOnTouchOutside        (Optional)
     */
    public static void showDialog(
            Activity activityContext,
            String title,
            String message,
            String positiveButtonStringResID,
            String negativeButtonStringResID,
            Runnable positiveButtonRunnable,
            Runnable negativeButtonRunnable, boolean
                    isCanceledOnTouchOutside) {
        final Dialog alert = new Dialog(activityContext);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.custom_dialog_layout);
        adjustDialogWidth(activityContext, alert);
        // Overridden by setCancelable(false) below, so the back button never dismisses this
        // dialog.
        alert.setCancelable(isCanceledOnTouchOutside);

        TextView titleView = (TextView) alert.findViewById(R.id.custom_dialog_title_id);
        titleView.setText(title);

        final TextView messageTXT = (TextView) alert.findViewById(R.id.custom_dialog_message_id);

        messageTXT.setText(message);
        alert.setCancelable(false);
        Button ok_btn = (Button) alert.findViewById(R.id.custom_dialog_okBtn_id);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The runnable runs before dismiss, so it still sees the dialog as showing.
                if (positiveButtonRunnable != null)
                    positiveButtonRunnable.run();
                alert.dismiss();
            }
        });
        // A null or empty label hides the positive button.
        if (null != positiveButtonStringResID && !positiveButtonStringResID.equals("")) {
            ok_btn.setText(positiveButtonStringResID);
            ok_btn.setVisibility(View.VISIBLE);
        } else {
            ok_btn.setVisibility(View.GONE);
        }
        Button cancel_btn = (Button) alert.findViewById(R.id.custom_dialog_cancelBtn_id);
        // Only null hides the cancel button; an empty string still shows it with a blank label.
        if (null == negativeButtonStringResID) {
            cancel_btn.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ok_btn.getLayoutParams();
            // The value is in pixels, not dp, so the button's physical size changes with screen
            // density.
            params.width = 150;
            ok_btn.setLayoutParams(params);

        } else {
            cancel_btn.setText(negativeButtonStringResID);
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeButtonRunnable != null)
                    negativeButtonRunnable.run();
                alert.dismiss();
            }
        });
        ok_btn.setAllCaps(true);
        cancel_btn.setAllCaps(true);
        alert.show();
    }

}
