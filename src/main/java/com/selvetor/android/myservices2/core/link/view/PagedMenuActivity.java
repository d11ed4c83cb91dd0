/*
 * Menu activity that, in web banner mode, treats its first WEB child as the current link. It turns
 * off pull-to-refresh and leaves the banner resume hook empty.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.os.Bundle;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.model.entity.content.WebContent;

import java.util.ArrayList;

public class PagedMenuActivity extends MenuLinkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected LinkEntity getCurrentLink() {
	  
		// Example: with mode "banner_mode_web" and a first child of type WEB, that child is
		// returned. A first child of another type, an empty child list or any other mode falls
		// back to the superclass link.
		if (mBannerMode != null && mBannerMode.equals("banner_mode_web")) {
			if( mChildrenLinks!=null && mChildrenLinks.getEntities().size()>0){
		  		ArrayList<LinkEntity> linkList= (ArrayList<LinkEntity>) mChildrenLinks.getEntities();
	  	 		if(linkList.get(0).getLinkType()==LinkEntity.LinkType.WEB)
	  	 		return linkList.get(0);
			}
		}
		return super.getCurrentLink();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * Overridden as a no-op, so the superclass's banner resume step does nothing here.
	 */
	@Override
	protected void onResumeBanner() {

	}

	public WebContent getwebContent() {
		return mWebContent;
	}

	@Override
	public boolean isPullToRefreshEnabled() {
		return false;
	}
}
