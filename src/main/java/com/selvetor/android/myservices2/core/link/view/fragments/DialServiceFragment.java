/*
 * Inflates the dial-service screen and hands its view to the hosting DialServiceActivity, which
 * fills it in; the host must be that activity or the cast fails.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.view.DialServiceActivity;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;

public class DialServiceFragment extends MyServices2BaseFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    
	    // The view is not attached to the container here; the fragment manager adds the returned
	    // view.
	    View fragmentView = inflater.inflate(R.layout.dial_service_fragment, container, false);
	    ((DialServiceActivity)mAttachedActivity).initializeDialServiceView(fragmentView);
	    
	    return fragmentView;
	}
}
