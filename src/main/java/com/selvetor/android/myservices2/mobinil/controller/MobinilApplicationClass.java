/*
 * Supplies this app's answers to the configuration hooks of the shared application class: header
 * layout and styling, side menu, tracking, certificate pinning and disclaimer display. Most hooks
 * return fixed values. The header layout falls back to the parent's choice unless a custom logo
 * applies. Title fonts come from the theme manager's default header style.
 */
package com.selvetor.android.myservices2.mobinil.controller;

import android.widget.TextView;

import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.mobinil.R;
import com.selvetor.android.myservices2.sidemenu.SideMenuProperties;

public class MobinilApplicationClass extends MyServices2ApplicationClass {

    /**
     * Builds a new SideMenuProperties on every call, so no two callers share an instance.
     */
    @Override
    public SideMenuProperties getSideMenuProperties() {
        SideMenuProperties sideMenuProperties = new SideMenuProperties(0, false, null);
        return sideMenuProperties;
    }

    @Override
    public boolean shouldHideHomeIcon() {
        return false;
    }

    @Override
    public boolean showSingleTitleInHeader() {
        return true;
    }

    @Override
    public boolean shouldApplyHeaderBacgroundInCustomHeader() {
        return true;
    }

    @Override
    public int getHeaderLayout(Configuration.HeaderStyle mHeaderStyle, boolean hasCustomLogo, boolean isStartupLink) {
        // The custom one-view header is used only when a header style is given and a custom logo
        // exists. For example, a null style with a logo still defers to the parent, and so does
        // any style without a logo.
        return (mHeaderStyle != null && hasCustomLogo ? R.layout.header_custom_one_view : super.getHeaderLayout(mHeaderStyle, hasCustomLogo, isStartupLink));
    }

    @Override
    public void applyCustomHeaderTitleColors(TextView tvTitle, TextView tvSubTitle) {

        // Only fonts are set here, not colours. The primary font goes to the title and the
        // secondary font to the subtitle. Each view is skipped if it is null or if the default
        // header style is null.
        ThemeManager themeManager = mController.getThemeManager();

        StyleTheme headerDefaultStyle = themeManager.getDefaultHeaderStyle();

        if(tvTitle != null && headerDefaultStyle != null){
            themeManager.setTextViewFont(tvTitle, headerDefaultStyle.getPrimaryFontCode());
        }

        if(tvSubTitle != null && headerDefaultStyle != null){
            themeManager.setTextViewFont(tvSubTitle, headerDefaultStyle.getSecondaryFontCode());
        }

    }

    /**
     * This hook and isDisclaimerShown both return false unconditionally, while the pinning and
     * header hooks return true.
     */
    @Override
    public boolean isFacebookTrackingEnabled() {
        return false;
    }

    @Override
    public boolean isCertificatePinningEnabled() {
        return true;
    }

    @Override
    public int getCertificateId() {
        // Raw resource id of the certificate file bundled with the app.
        return R.raw.mina_myhr_orange_eg;
    }

    @Override
    public boolean isDisclaimerShown() {
        return false;
    }

}
