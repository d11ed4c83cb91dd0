/*
 * Service details screen built on the dialer activity. It shows a ServiceDetailsFragment for the
 * current link's ServiceContent and adds sharing of that content.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.core.link.view.fragments.ServiceDetailsFragment;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.ServiceContent;

public class ServiceDetailsActiviy extends ServiceDialerActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These flags are set before super.onCreate so they are already in place while the
		// superclass initialises.
		getIntent().putExtra("remove-actionbar",false);
		mIsShownShare = true;
		super.onCreate(savedInstanceState);
		// Relies on super.onCreate having set mLink to a link whose content is a ServiceContent.
		// The fragment gets that content before it is added to the view.
		mFragmentView = new ServiceDetailsFragment();
		((ServiceDetailsFragment)mFragmentView).setServiceContent((ServiceContent)mLink.getLinkContent());
		addFragmentToView();
	}

	 @Override
	 public void share(View view) {
		super.share(view);
		// After the superclass's share step runs, the same service content is passed to the
		// sharing manager with this activity.
		MyServices2Controller.getInstance().getSharingManager()
		.sharingOptions((ServiceContent)mLink.getLinkContent(), this);
	}
	 
	
}
