/*
 * Shows a placeholder screen: onCreate runs the base setup, creates a NotImplementedFragment and
 * attaches it through addFragmentToView.
 */
package com.selvetor.android.myservices2.core.view;

import android.os.Bundle;

import com.selvetor.android.myservices2.core.view.fragments.NotImplementedFragment;

/**
 * Activity show not implemented fragment
 */
public class NotImplementedActivity extends MyServices2BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentView = new NotImplementedFragment();
        addFragmentToView();
    }
}
