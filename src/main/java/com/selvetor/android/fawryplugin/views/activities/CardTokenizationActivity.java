/*
 * Hosts the card saving flow. It applies the SDK-wide language to the app resources before the
 * base layout inflates, then shows a SavingCardFragment. Back presses are ignored while the
 * visible BaseFragment disables the physical back button. When the activity is destroyed, the
 * shared SDK state is reset.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.fawryplugin.views.fragments.SavingCardFragment;

import java.util.Locale;

public class CardTokenizationActivity extends BaseActivity {

    /**
     * Carries no extras, so the screen depends only on the static state held in FawrySdk.
     */
    public static Intent getFawryIntent(Activity context) {
        Intent intent = new Intent(context, CardTokenizationActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is changed before super.onCreate so that the layout inflated there already
        // uses strings in the chosen language.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(FawrySdk.language.getValue()));
        res.updateConfiguration(conf, dm);

        super.onCreate(savedInstanceState);

        UiUtils.addFragmentToActivity(this, new SavingCardFragment(), true, false);
    }

    @Override
    public void onBackPressed() {
        Fragment currentDisplayedFragment = UiUtils.getCurrentFragment(this);
        // The back press is dropped only when every check holds: a BaseFragment is shown, it is
        // added and visible, and it refuses the physical back button. In any other case the
        // default back handling runs.
        if (currentDisplayedFragment != null
                && (currentDisplayedFragment instanceof BaseFragment)
                && currentDisplayedFragment.isAdded()
                && currentDisplayedFragment.isVisible()
                && !((BaseFragment) currentDisplayedFragment).enablePhysicalBackButton()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static SDK state, so another card flow has to configure FawrySdk again.
        FawrySdk.resetFawrySDK();
    }
}
