/*
 * Shows a dialog-style screen announcing an app update and lets the user update now, postpone, or
 * exit the app. onCreate sets the controller's foreground-update and update-later flags and asks
 * the manager for a forced update check before the base class runs. It then reads three force
 * flags from the manager's cache and the pending web package to decide which buttons stay visible,
 * and appends the total download size to the info text. onClick handles the three buttons, and
 * back presses are ignored, so leaving the screen always goes through one of them.
 */
package com.selvetor.android.myservices2.core.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.WebPackage;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.serverproxy.filemanagement.FileReference;
import com.selvetor.android.utils.utils.ConnectionUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * MS2 Update Activity, it is used to notify the user about any App update
 */
public class UpdateActivity extends MyServices2BaseActivity implements View.OnClickListener {
    
    private TextView updateTitleTextView, noWifiTextView, updateInfoTextView;
    private Button updateNowButton, updateLaterButton, exitButton;
    private View containerLayout;
    
    /**
     * overridden {@link MyServices2BaseActivity#onCreate(Bundle)} method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs; the manager and controller calls below also run before super.
        mIsDialogActivity = true;
        // Touching outside the dialog window does not close it, which matches the empty
        // onBackPressed.
        setFinishOnTouchOutside(false);
        mMyServicesManager.forceCheckForUpdate();
        MyServices2Controller.getInstance().setForceUpdateInForground(true);
        // Starts as update-later; only the update-now button in onClick sets it back to false.
        MyServices2Controller.getInstance().setUpdateLater(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        
        initUi();
        
        // Each of these cache entries must hold a non-null Boolean, since the cast result is
        // unboxed straight into a primitive.
        boolean forceThemesUpdate = (Boolean) mMyServicesManager.getDataFromCache("force_theme_update");
        boolean forceLinksUpdate = (Boolean) mMyServicesManager.getDataFromCache("force_links_update");
        boolean forceSliderLinksUpdate = (Boolean) mMyServicesManager.getDataFromCache("force_slider_links_update");
        WebPackage webPackage = mMyServicesManager.getWebPackgesUpdate();
        if (webPackage != null && webPackage.getUpdates() != null) {
            // Any mode other than FOREGROUND_OPTIONAL is treated as mandatory: there is no later
            // option, and the no-Wi-Fi note appears only when the connection type is DATA; a null
            // connection type shows no note.
            if (webPackage.getUpdateMode() != WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL) {
                updateLaterButton.setVisibility(View.GONE);
                if (ConnectionUtils.ConnectionType.getConnectionType(UpdateActivity.this) != null) {
                    if (ConnectionUtils.ConnectionType.getConnectionType(UpdateActivity.this) == ConnectionUtils.ConnectionType.DATA) {
                        noWifiTextView.setVisibility(View.VISIBLE);
                    }
                }
            } else if(forceThemesUpdate  || forceLinksUpdate || forceSliderLinksUpdate) {
                // Optional package, but a forced theme, links or slider-links update is pending,
                // so postponing is removed while exit stays.
                updateLaterButton.setVisibility(View.GONE);
            } else {
                // Fully optional update: later is offered and exit is hidden.
                exitButton.setVisibility(View.GONE);
            }
            // Each element of getUpdates() is cast to FileReference, and their sizes are summed.
            long sizeInByte = 0;
            for (int i = 0; i < webPackage.getUpdates().size(); i++) {
                sizeInByte += ((FileReference) webPackage.getUpdates().get(i)).getSize();
            }
            // The size text is appended only for a positive total. Example: 5,767,168 bytes / 1024
            // = 5632 (integer division), then / 1024.0 = 5.5, shown as "5.5". RoundingMode.DOWN
            // truncates, so 1.999 becomes "1.99".
            if(sizeInByte > 0) {
                DecimalFormat df = new DecimalFormat("##.##");
                df.setRoundingMode(RoundingMode.DOWN);
                updateInfoTextView.setText(updateInfoTextView.getText() + " " + getString(R.string.update_info_extra,
                        String.valueOf(df.format(sizeInByte / 1024 / 1024.0))));
            }
        } else {
            // With no package or no update list, only update-now and exit remain.
            updateLaterButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Must run before the visibility logic in onCreate, because it assigns the button and text
     * fields that logic uses; it also seeds the info text that onCreate later extends.
     */
    private void initUi() {
        StyleTheme screenTheme = mThemeManager.getDefaultTheme("check_for_updates_popup");
        containerLayout = findViewById(R.id.container_layout);
        updateTitleTextView = (TextView) findViewById(R.id.update_title_textView);
        updateInfoTextView = (TextView) findViewById(R.id.update_info_textView);
        updateInfoTextView.setText(getString(R.string.update_info, getString(R.string.app_name)));
        noWifiTextView = (TextView) findViewById(R.id.no_wifi_textView);
        
        // The fonts and background come from the "check_for_updates_popup" theme only when that
        // theme exists; otherwise the layout's look stays.
        if (screenTheme != null) {
            
            mThemeManager.setTextViewFont(updateTitleTextView, screenTheme.getPrimaryFontCode());
            mThemeManager.setTextViewFont(updateInfoTextView, screenTheme.getSecondaryFontCode());
            mThemeManager.setTextViewFont(noWifiTextView, screenTheme.getSecondaryFontCode());
            
            Drawable background = mThemeManager.getBackgrounDrawableFromBackgrounTheme(screenTheme
                    .getBackgroundCode());
            if (background != null) {
                containerLayout.setBackgroundDrawable(background);
            }
        }
        updateNowButton = (Button) findViewById(R.id.update_now_button);
        updateLaterButton = (Button) findViewById(R.id.update_later_button);
        exitButton = (Button) findViewById(R.id.exit_button);
        // add listeners to the buttons
        updateNowButton.setOnClickListener(this);
        updateLaterButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // init theme
        mThemeManager.setButtonStyle(updateNowButton, "button_highlighted",
                "button_pressed", "button_highlighted");
        // Update-now gets the highlighted style set just above; later and exit use the default
        // button style.
        mThemeManager.setButtonStyle(updateLaterButton);
        mThemeManager.setButtonStyle(exitButton);
        
    }
    
    /**
     * overridden {@link android.view.View.OnClickListener#onClick(View)} method
     */
    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, so each of the three needs a distinct id in the
        // layout.
        if (updateNowButton.getId() == v.getId()) {
            mController.setShowLoadingMessage(true);
            MyServices2Controller.getInstance().setUpdateLater(false);
            MyServices2Controller.getInstance().setForceUpdateInForground(true);
            // Uses the same action as the crash screen's broadcast, but adds close_home=true,
            // which that broadcast does not carry.
            Intent prepareInfoIntent = new Intent("com.selvetor.android.myservices2.FORCE_CLOSE");
            prepareInfoIntent.putExtra("close_home", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(prepareInfoIntent);
            
            // This branch does not call finish(); what happens next is left to the controller.
            mController.handleCheckForUpdate();
        } else if (updateLaterButton.getId() == v.getId()) {
            // Postponing keeps the update-later flag set and only closes this screen.
            MyServices2Controller.getInstance().setUpdateLater(true);
            finish();
        } else if (exitButton.getId() == v.getId()) {
            // Repeats the forced-check request and the foreground-update flag before the
            // application exits.
            mMyServicesManager.forceCheckForUpdate();
            MyServices2Controller.getInstance().setForceUpdateInForground(true);
            exitApp();
        }
    }
    
    private void exitApp() {
        // The cast requires the app's Application class to be MyServices2ApplicationClass.
        MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplicationContext();
        application.exitApp();
    }
    
    /**
     * overridden {@link android.app.Activity#onBackPressed()} method
     */
    @Override
    public void onBackPressed() {
    }
}
