/*
 * Contract for fragments that show link lists: they receive the list of LinkEntity, are told when
 * data changes, and take a listener for attach events.
 */
package com.selvetor.android.myservices2.core.link.view;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.fragments.FragmentDidAttachedToView;

import java.util.ArrayList;

public interface MyServicesFragmentInterface {
    public void notifyDataUpdated();

    public void setLinkList(ArrayList<LinkEntity> mLinksList);

    public void setFragmentStateListener(FragmentDidAttachedToView mFragmentDidAttachedToView);
}
