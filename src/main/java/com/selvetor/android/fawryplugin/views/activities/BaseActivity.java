/*
 * Base screen for the plugin's activities. onCreate inflates a shared layout that holds a toolbar
 * and a frame container, installs the toolbar as an action bar with no title, and then caches the
 * container and the root view. Subclasses put their fragments into the container whose id is
 * FRAME_LAYOUT_CONTAINER. Intent extra keys and error display codes are shared here as constants.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.Logger;

public class BaseActivity  extends AppCompatActivity {
    public static final int FRAME_LAYOUT_CONTAINER = R.id.frame_layout_container;

    public static final String CART_ITEMS_KEY = "cart_items";
    public static final String MERCHANT_ID = "merchant_id";
    public static final String LANGUAGE = "language";
    public static final String CUSTOMER_EMAIL = "customer_email";
    public static final String CUSTOMER_MOBILE_NUMBER = "customer_mobile_number";

    public static final String UUID_KEY = "uuid";
    /**
     * Codes for how an error is shown to the user: no error (0), a dialog (1) or a toast (2).
     */
    public static final int SHOW_ERROR_DIALOG = 1;
    public static final int SHOW_ERROR_TOAST = 2;
    public static final int SHOW_NO_ERROR = 0;

    private Toolbar toolbar;

    private FrameLayout frameLayout;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Both init steps call findViewById, so they must run after setContentView has inflated
        // activity_base.
        initAppBar();
        initViews();
    }

    /**
     * Returns null until onCreate has run initViews.
     */
    public View getActivityView() {
        return rootView;
    }

    private void initViews() {
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout_container);
        rootView = findViewById(R.id.base_activity_root_view);
    }

    private void initAppBar() {
        // AppCompat's setSupportActionBar throws IllegalStateException when the window theme
        // already supplies an action bar, so that case is logged and the app continues with no
        // toolbar.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (IllegalStateException illegalStateException) {
            Logger.log(illegalStateException);
        }
    }
}
