/*
 * Shows one contact's details, either from a Contact passed in the launching intent or by fetching
 * it from the manager when only a ContactLink arrives. onCreate picks the source; on the link path
 * it calls loadContact, and requestCompleted then stores the fetched contact and builds the
 * SearchContactDetailsFragment through initialFragmentsData. The add-to-contact and share actions
 * act on mContact and do nothing until it is set.
 */
package com.selvetor.android.myservices2.searchcontacts.view;

import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.searchcontacts.model.Contact;
import com.selvetor.android.myservices2.searchcontacts.model.ContactLink;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public class SearchContactDetailsActivity extends MyServices2BaseActivity {
	private MyServices2Manager mMyServices2Manager;
	private Contact mContact;
	private ContactLink mContactLink;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so both flags already hold while the base activity sets itself
        // up.
        mIsShownAddToContact = true;
        mIsShownShare = true;
        super.onCreate(savedInstanceState);
        
        mMyServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();
        
        // A "Contact" extra wins over "ContactLink"; if neither is present, no fragment is added
        // and no request is made.
        if (getIntent().hasExtra("Contact"))
        {
            mContact = (Contact) getIntent().getSerializableExtra("Contact");
        } 
        else if (getIntent().hasExtra("ContactLink"))
        {
            mContactLink = (ContactLink) getIntent().getSerializableExtra("ContactLink");
        } 
        

        setHeaderNames(getIntent().getStringExtra("Title"), getString(R.string.contact_details));

        if (mContact != null)
        {
            initialFragmentsData();
        }
        else if (mContactLink != null)
        {
            loadContact(mContactLink.getId());
        }
    }
    
	
	public void loadContact(String contactId) 
	{
		showLoading();
		// The result comes back asynchronously through requestCompleted, with this activity as the
		// listener.
		mMyServices2Manager.getContact(contactId, this);
	}
	
	@Override
    public void requestCompleted(EMERequestMethodID requestId,
			Object response, EMEServerErrorInfo error) 
	{
		super.requestCompleted(requestId, response, error);
		
		if (error == null) 
		{
		    // An already set contact is not replaced by the response; on the link path it is still
		    // null here.
		    if (mContact == null)
		    {
		        mContact = (Contact) response;
		    }
			initialFragmentsData();
		}
	}
	
	private void initialFragmentsData()
	{
	    mFragmentView = new SearchContactDetailsFragment();
        if (mContact != null)
        {
            ((SearchContactDetailsFragment) mFragmentView).setContact(mContact);
        }
        addFragmentToView();
	}
	
	@Override
	public void addToContact(View v) 
	{
		super.addToContact(v);
		if (mContact != null)
		{
			MyServices2Utils.openAddToContact(mContact, this);
		}
	}
	
	@Override
	public void share(View v) 
	{
		super.share(v);
		
		if (mContact != null)
		{
			MyServices2Controller.getInstance().getSharingManager().sharingOptions(mContact, this);
		}
	}
	
    /**
     * Reads the title view's text at call time rather than the "Title" extra.
     */
    public String getActivityTitle()
    {
        return getTitleView().getText().toString();
    }
}
