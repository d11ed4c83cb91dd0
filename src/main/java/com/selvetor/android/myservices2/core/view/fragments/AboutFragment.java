/*
 * Builds the about screen. onCreateView fetches the controller's managers, inflates the layout,
 * shows or hides the check-for-updates button from the host intent, and hides developer,
 * description and disclaimer texts that the layout leaves empty. It then calls initView, which
 * sizes the settings icon and logo, applies fonts, and builds the version line. That line joins
 * the package version name, terminal id, service id and, when present, the web package version.
 * The server URL appears only in debuggable builds, and only when the application class allows it.
 */
package com.selvetor.android.myservices2.core.view.fragments;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;

/**
 * About screen fragment, it shows information about the app such as its version, copyright, developer and disclaimer
 */
public class AboutFragment extends MyServices2BaseFragment {
    
    // views
    private TextView mAppName;
    private TextView mVersionTextView;
    private TextView mCopyRightTextView;
    private TextView mDisclamerTextView;
    private TextView mDisclamerTitleTextView;
    private TextView mAppDefTextView;
    private TextView mDeveloperTitleTextView;
    private TextView mDeveloperTextView;
    /**
     * Shown only when the configuration allows connection settings; otherwise initView sets it to
     * GONE.
     */
    private ImageView mConnectionSettingsImageView;
    /**
     * Shown only when the configuration enables the logo on the about screen; its size follows the
     * display width.
     */
    private ImageView mLogoImageView;
    
    // boolean flag returns either to show the check for updates button or not
    private boolean mShowContents = false;
    /**
     * Theme with code "about_screen"; when it is null, initView falls back to default text styles.
     */
    private StyleTheme mAboutStyleTheme;
    
    /**
     * All manager fields are assigned in onCreateView, so initView must not run before it.
     */
    private MyServices2Controller mController;
    private ConfigurationManager mConfigurationManager;
    
    private ThemeManager mThemeManager;
    private View mFragmentView;
    
    private LinkManager mLinkManager;
    
    /**
     * overridden {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        mController = MyServices2Controller.getInstance();
        mConfigurationManager = mController.getConfigurationManager();
        mThemeManager = mController.getThemeManager();
        mLinkManager = mController.getLinksManager();
        // Defaults to true, so without the "check_for_update" extra the check-for-updates button
        // is shown.
        mShowContents = mAttachedActivity.getIntent().getBooleanExtra("check_for_update", true);
        mFragmentView = inflater.inflate(R.layout.about_activity, container, false);
        
        // Visibility is set in both branches, so the layout's default never decides it.
        if (!mShowContents) {
            mFragmentView.findViewById(R.id.check_for_updates).setVisibility(View.GONE);
        } else {
            mFragmentView.findViewById(R.id.check_for_updates).setVisibility(View.VISIBLE);
        }
        
        // initializing the TextViews
        mVersionTextView = (TextView) mFragmentView.findViewById(R.id.version);
        mCopyRightTextView = (TextView) mFragmentView.findViewById(R.id.copyright);
        mDisclamerTextView = (TextView) mFragmentView.findViewById(R.id.disclamer_text);
        mDisclamerTitleTextView = (TextView) mFragmentView.findViewById(R.id.disclamer_title);
        mAppDefTextView = (TextView) mFragmentView.findViewById(R.id.app_def);
        mAppName = (TextView) mFragmentView.findViewById(R.id.app_name);
        mDeveloperTitleTextView = (TextView) mFragmentView.findViewById(R.id.dev_text_title);
        mDeveloperTextView = (TextView) mFragmentView.findViewById(R.id.dev_text);
        mConnectionSettingsImageView = (ImageView) mFragmentView.findViewById(R.id.settings_imageView);
        mLogoImageView = (ImageView) mFragmentView.findViewById(R.id.logo_imageView);
        
        // These checks run on the text coming from the layout, before initView. Empty sections are
        // hidden, and an empty disclaimer also hides its title.
        if (mDeveloperTitleTextView.getText().equals("")) {
            mDeveloperTitleTextView.setVisibility(View.GONE);
        }
        if (mDeveloperTextView.getText().equals("")) {
            mDeveloperTextView.setVisibility(View.GONE);
        }
        if (mAppDefTextView.getText().equals("")) {
            mAppDefTextView.setVisibility(View.GONE);
        }
        if (mDisclamerTextView.getText().equals("")) {
            mDisclamerTextView.setVisibility(View.GONE);
            mDisclamerTitleTextView.setVisibility(View.GONE);
        }
        
        // Needs mController, mThemeManager and mFragmentView, which are all set above.
        initView();
        return mFragmentView;
    }
    
    /**
     * initializes the views of the about screen
     */
    public void initView() {
        // Same source as the mConfigurationManager field, since both come from the controller's
        // getConfigurationManager.
        ConfigurationManager configurationManager = mController.getConfigurationManager();
        mAboutStyleTheme = mThemeManager.getDefaultTheme("about_screen");
        
        if (mConfigurationManager.isShowConnectionSettings()) {
            // The settings icon is resized to the action bar icon dimensions from resources. The
            // image of the "settings_button_small" theme, or null when that theme is not found, is
            // passed to getResizedImage.
            int width = (int) getResources().getDimension(R.dimen.actionbar_icon_width);
            int height = (int) getResources().getDimension(R.dimen.actionbar_icon_height);
            ImageTheme imageTheme = mThemeManager.findImageThemeByCode("settings_button_small");
            BitmapDrawable image = mThemeManager.getResizedImage(mThemeManager.getBitmapDrawableFromImageTheme(
                    mThemeManager.getDefaultImageThemeCode("settings_button_small")), width, height,
                    (imageTheme == null) ? null : imageTheme.getImage(), true);
            // If resizing returns null, the image set in the layout stays.
            if (image != null) {
                mConnectionSettingsImageView.setImageDrawable(image);
            }
        } else {
            mConnectionSettingsImageView.setVisibility(View.GONE);
        }
        
        if (!configurationManager.isShowLogoInAbout()) {
            mLogoImageView.setVisibility(View.GONE);
        } else {
            // The logo spans the display width with a height of 60% of it. Example: a width of
            // 1080 gives a height of 648, with the int cast truncating any fraction.
            int width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int height = (int) (width * 0.6);
            ImageTheme imageTheme = mThemeManager.findImageThemeByCode("about_logo");
            Drawable logo = mThemeManager.getResizedImage(mThemeManager.getBitmapDrawableFromImageTheme(
                    mThemeManager.getDefaultImageThemeCode("about_logo")), width, height,
                    (imageTheme == null) ? null : imageTheme.getImage(), true);
            if (logo != null) {
                mLogoImageView.setImageDrawable(logo);
            }
        }
        
        if (mAboutStyleTheme != null) {
            mThemeManager.setTextViewFont(mVersionTextView, mAboutStyleTheme.getPrimaryFontCode());
            mThemeManager.setTextViewFont(mCopyRightTextView, mAboutStyleTheme.getPrimaryFontCode());
            mThemeManager.setTextViewFont(mDeveloperTextView, mAboutStyleTheme.getPrimaryFontCode());
            mThemeManager.setTextViewFont((TextView) mFragmentView.findViewById(R.id.build_value),
                    mAboutStyleTheme.getPrimaryFontCode());
            mThemeManager.setTextViewFont(mDeveloperTitleTextView, mAboutStyleTheme.getSecondaryFontCode());
            mThemeManager.setTextViewFont(mDisclamerTitleTextView, mAboutStyleTheme.getSecondaryFontCode());
            mThemeManager.setTextViewFont(mDisclamerTextView, mAboutStyleTheme.getSecondaryFontCode());
            mThemeManager.setTextViewFont(mAppDefTextView, mAboutStyleTheme.getSecondaryFontCode());
        } else {
            mThemeManager.setTextViewStyle(mCopyRightTextView);
            mThemeManager.setTextViewStyle(mDisclamerTextView);
            mThemeManager.setTextViewStyle(mDisclamerTitleTextView);
            mThemeManager.setTextViewStyle(mVersionTextView);
            mThemeManager.setTextViewStyle(mAppDefTextView);
            mThemeManager.setTextViewStyle(mDeveloperTitleTextView);
            mThemeManager.setTextViewStyle(mDeveloperTextView);
        }
        
        // The hidden case uses INVISIBLE rather than GONE, so the app name keeps its space in the
        // layout.
        if (((MyServices2ApplicationClass) mAttachedActivity.getApplication()).showAppNameInAboutScreen()) {
            mThemeManager.setTextViewStyle(mAppName, "screen_title", "screen_title");
        } else {
            mAppName.setVisibility(View.INVISIBLE);
        }
        
        // initialize the check for updates button
        Button checkForUpdateButton = (Button) mFragmentView.findViewById(R.id.check_for_updates);
        mThemeManager.setButtonStyle(checkForUpdateButton);
        
        // Any exception here, such as a failed getPackageInfo lookup, is printed and skips the
        // rest of the block. The version text then keeps its layout label, and the server URL is
        // not shown.
        try {
            mThemeManager.applyThemeStyle("screen", null,
                    mFragmentView.findViewById(R.id.login_scroll_layout), getActivity());
            String version = mAttachedActivity.getPackageManager().getPackageInfo(
                    mAttachedActivity.getPackageName(), 0).versionName;
            String webpackageVersion = MyServices2Controller.getInstance().getMyServices2Manager()
                    .getWebPackageVersion();
            // Example: label "Version", versionName "2.1", terminal id "T1", service id "S5" and
            // web package version "7" give "Version 2.1-T1-S5-7". Without a web package version,
            // the last part is left off.
            String appVersionTxt = mVersionTextView.getText().toString() + " " + version + "-"
                    + configurationManager.getTerminalId() + "-"
                    + configurationManager.getServiceId(mAttachedActivity);
            if (webpackageVersion != null) {
                appVersionTxt += "-" + webpackageVersion;
            }
            mVersionTextView.setText(appVersionTxt);
            
            // The ternary yields 1 exactly when FLAG_DEBUGGABLE is set, so this branch runs only
            // for debuggable builds.
            if (((0 != (mAttachedActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? 1 : 0) == 1) {
                // The application class must also allow it; build_value is made visible only on
                // this path.
                if (((MyServices2ApplicationClass) mAttachedActivity.getApplication()).showServerURLInAboutScreen()) {
                    ((TextView) mFragmentView.findViewById(R.id.build_value)).setText(configurationManager
                            .getServerURL(mAttachedActivity.getApplicationContext()));
                    ((TextView) mFragmentView.findViewById(R.id.build_value)).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
