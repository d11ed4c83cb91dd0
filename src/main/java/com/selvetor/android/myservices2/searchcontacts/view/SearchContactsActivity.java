/*
 * Runs a contact search and shows the results in a SearchContactsFragment, paging in more results
 * on request. The fragment calls loadData for a new search or more for the next page; both go
 * through loadContacts to the manager. The manager's callback, requestCompleted, replaces or
 * appends to mContacts, drops entries without a name, rebuilds the fragment and updates the header
 * count. When a response lands while the activity is in the background, the rebuild is put off to
 * onPostResume through mInitializeScreenData.
 */
package com.selvetor.android.myservices2.searchcontacts.view;

import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.searchcontacts.model.Contact;
import com.selvetor.android.myservices2.searchcontacts.model.Contacts;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.util.ListIterator;

public class SearchContactsActivity extends MyServices2BaseActivity {
	private MyServices2Manager mMyServices2Manager;
    private Contacts mContacts;
    private String mSearchKeyWord;
    /**
     * Set by search and read by getSubtitle to choose which header text to keep.
     */
    private boolean mIsSearchPressed = false;
    private boolean mIsMorePressed = false;
    /**
     * Starts true so the first onPostResume builds an empty fragment that shows the search box.
     */
    private boolean mInitializeScreenData = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        mSearchEnabled = true;
        super.onCreate(savedInstanceState);
        
        mMyServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();
    }
	
	public void loadData(String keyWord, boolean isMoreClicked)
    {       
        MyServices2Manager.getUsedMemorySize();
        
        mSearchKeyWord = keyWord;
            
        loadContacts(isMoreClicked);
        // A new search clears the stored results so the next response replaces them instead of
        // being appended; a "more" request keeps them.
        if (!isMoreClicked) 
        {
        	mContacts = null;
        }
        
    }

    public void loadContacts(boolean isMoreClicked) 
    {
        showLoadingTip();
        mMyServices2Manager.searchContacts(mSearchKeyWord, isMoreClicked, this);
    }
    
    @Override
    public void requestCompleted(EMERequestMethodID requestId, Object response, EMEServerErrorInfo error)
    {
        super.requestCompleted(requestId, response, error);
        
        if (error == null)
        {
            // A null mContacts means a first page or a fresh search; otherwise the page is
            // appended through addContacts.
            if (mContacts == null)
            {
                mContacts = (Contacts)response;
            }
            else
            {
                mContacts.addContacts((Contacts)response);
            }
            
            // Drop contacts that have no full name
            if (mContacts != null && mContacts.getContactList() != null && mContacts.getContactList().getEntities() != null)
            {
                // Walks from the end and removes through the iterator, so the list can change
                // during the walk without a ConcurrentModificationException.
                ListIterator<BaseEntity> iter = (ListIterator<BaseEntity>) mContacts.getContactList().getEntities().listIterator(mContacts.getContactList().getEntities().size());
                while (iter.hasPrevious())
                {
                    Contact contact = (Contact) iter.previous();
                    if (MyServices2Utils.isEmpty(contact.getFullName()))
                    {
                        iter.remove();                        
                    }
                }
            }
            
            if (mContacts != null)
            {
                // The fragment is only rebuilt while in the foreground; otherwise the flag makes
                // onPostResume do the rebuild.
                if (isActivityForeground())
                {
                    initialFragmentsData();
                }
                else
                {
                    mInitializeScreenData = true;
                }
                
                // The count is taken after filtering, e.g. 12 kept entries give "12 " followed by
                // the contacts string; after a "more" click the first line comes from the title
                // view instead of getSubtitle.
                if (mContacts != null && mContacts.getContactList() != null && mContacts.getContactList().getEntities() != null && !mIsMorePressed)
                {
                    setHeaderNames(getSubtitle(), mContacts.getContactList().getEntities().size() + " "+getResources().getString(R.string.contacts));
                }
                else if (mContacts != null && mContacts.getContactList() != null && mContacts.getContactList().getEntities() != null &&  mIsMorePressed)
                {
                    setHeaderNames(getActivityTitle(), mContacts.getContactList().getEntities().size() + " "+getResources().getString(R.string.contacts));
                    
                }
                else 
                {
                    // Reached when the contact list or its entities are null, and shows a count of
                    // 0.
                    setHeaderNames(getSubtitle(), 0 + " "+getResources().getString(R.string.contacts));
                }
            }
        }
    }
    
    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        if (mInitializeScreenData)
        {
            // Clearing the flag first means each deferred rebuild runs once.
            mInitializeScreenData = false;
            initialFragmentsData();
        }
    }
    
    private void initialFragmentsData()
    {
        mFragmentView = new SearchContactsFragment();
        // With no results the fragment is still added, empty, so the search box shows.
        if (mContacts != null)
        {
            ((SearchContactsFragment) mFragmentView).setContacts(mContacts);
            if (mSearchKeyWord != null)
            {
                ((SearchContactsFragment) mFragmentView).setSearchKeyWord(mSearchKeyWord);
            }
        }
        addFragmentToView();
    }
    
	@Override
	public void search(View v)
	{
		// Only records that a search was started, without calling super; getSubtitle then takes
		// the header's first line from the title view.
		mIsSearchPressed = true;
	}
	
	public void more()
	{
		// Sets the flag that switches the header to the title-based form, then asks for the next
		// page with the current keyword.
		mIsMorePressed = true;
		loadContacts(true);
	}
	
	private String getSubtitle()
    {
        if (!mIsSearchPressed)
        {
            return getSubTitleView().getText().toString();
        }
        else
        {
            return getTitleView().getText().toString();
        }
    }
	
	public String getActivityTitle()
	{
		return getTitleView().getText().toString();
	}

}
