/*
 * Placeholder fragment whose view is only the not_implemented_fragment layout, inflated without
 * attaching it to the container so the fragment manager adds it itself.
 */
package com.selvetor.android.myservices2.core.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;

public class NotImplementedFragment extends MyServices2BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.not_implemented_fragment, container, false);
    }
}
