/*
 * Menu activity that hosts a PagedBannerMenuWithDrawerFragment and turns vertical swipes into
 * navigation. A swipe up opens the link chosen by the menu fragment, and any other completed
 * gesture goes back.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.view.MotionEvent;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.fragments.BaseMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.PagedBannerMenuWithDrawerFragment;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;

public class PagedBannerMenuWithDrawerActivity extends MenuLinkActivity {
	private float startY;
	@Override
	protected void initMenuFragment(MenuContent linkContent, boolean createNewFragment) {
		// An existing fragment is kept unless the caller asks for a new one.
		if (createNewFragment || mFragmentView == null) {
			mFragmentView = new PagedBannerMenuWithDrawerFragment();
		}
		

	}
	/**
	 * Compares the y position at ACTION_UP with the one saved at ACTION_DOWN. When the finger ends
	 * higher, the fragment's link is opened; otherwise the activity goes back. It returns true for
	 * every event, so the activity consumes them all.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			 case MotionEvent.ACTION_DOWN:
	             startY = event.getY();
	             break;
	 
	         case MotionEvent.ACTION_UP:
	             float currentY = event.getY();
	             if(currentY<startY)
	             {
		             System.out.println("Move UP");
		             // getFragment must return a BaseMenuFragment here, or the cast throws. A null
		             // link is ignored.
		             LinkEntity entityToHandle = ((BaseMenuFragment)getFragment()).getlinkEntityToBeHandleByTouch();
		             if(entityToHandle != null)
		             	handleLinkSelection(entityToHandle, false);
		             break;  
	             }else onBackPressed();
	             
	 
	         default:
	             break;
	     }
	     return true;
	}
}
