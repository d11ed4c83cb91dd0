/*
 * Shows the search box and the result list for the contact search, and hands user actions back to
 * SearchContactsActivity. The activity builds a new instance for each result set, passing contacts
 * and keyword through the setters before onCreateView runs. onCreateView then sorts the entries by
 * full name, binds them through the inner adapter and chooses between the list and an empty-state
 * message. A search from the keyboard or the icon goes through handleSearchButton to the
 * activity's loadData, the footer button asks the activity for more results, and tapping a row
 * opens SearchContactDetailsActivity for that contact.
 */
package com.selvetor.android.myservices2.searchcontacts.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.searchcontacts.model.Contact;
import com.selvetor.android.myservices2.searchcontacts.model.Contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements OnClickListener only for the footer "more" button.
 */
public class SearchContactsFragment extends MyServices2BaseFragment implements View.OnClickListener {
	private StyleTheme mListStyle;
	private ListView mContactsList;
	private Button mMoreDetailsButton;
	private SearchContactsAdapter mSearchContactsAdapter;
	private Contacts mContacts;
	private String mSearchKeyWord;
	private ThemeManager mThemeManager;
	protected TextView mEmptyTextView;
	protected ImageView mSearchImageView;
	protected EditText mSearchEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
		View fragmentView = inflater.inflate(R.layout.search_contact_fragment,  container, false);
		
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mContactsList = (ListView) fragmentView.findViewById(android.R.id.list);
		// The footer button is built in code, not inflated, and is only added to the list by
		// setMoreDetailsLabel when more results exist.
		mMoreDetailsButton = new Button(mAttachedActivity);
		mMoreDetailsButton.setText(R.string.more_details_button);
		mEmptyTextView = (TextView) fragmentView.findViewById(R.id.no_contacts);
		mSearchImageView = (ImageView) fragmentView.findViewById(R.id.search_imageview);
		mSearchEditText = (EditText) fragmentView.findViewById(R.id.search_edittext);
		// Restores the keyword so the box still shows the search text after the activity replaces
		// the fragment with results.
		if (mSearchKeyWord != null)
		{
		    mSearchEditText.setText(mSearchKeyWord);
		}
		
		mThemeManager.setButtonStyle(mMoreDetailsButton);
		mMoreDetailsButton.setOnClickListener(this);
		
		// There are three cases. A non-empty entity list is shown. A result with a null contact
		// list shows the no-result text. Anything else (no result yet, or null or empty entities)
		// shows the no-data text, or blank text when the search box is empty, as on first display.
		if (mContacts != null && mContacts.getContactList() != null && mContacts.getContactList().getEntities() != null && mContacts.getContactList().getEntities().size() > 0)
		{
		    setMoreDetailsLabel();
			// The cast needs getEntities to return an ArrayList; sorting it in place also reorders
			// the list held by mContacts, which notifyDataUpdated reuses.
			final ArrayList<BaseEntity> contactsList = (ArrayList<BaseEntity>) mContacts.getContactList().getEntities();
			sortContactList(contactsList);
			mSearchContactsAdapter = new SearchContactsAdapter(MyServices2Controller.getInstance().getApplicationContext(), contactsList);
			mContactsList.setVisibility(View.VISIBLE);
			mContactsList.setAdapter(mSearchContactsAdapter);
			mThemeManager.setListStyle(mContactsList, 2);
			
		} else if (mContacts != null && mContacts.getContactList() == null) {
			mContactsList.setVisibility(View.GONE);
			mEmptyTextView.setVisibility(View.VISIBLE);
			mEmptyTextView.setText(R.string.no_search_result_found);
			
		} else {
			mContactsList.setVisibility(View.GONE);
			mEmptyTextView.setVisibility(View.VISIBLE);
			if (!mSearchEditText.getText().toString().equals("")) 
			{
				mEmptyTextView.setText(R.string.no_data);
			} else {
				mEmptyTextView.setText("");
			}
		}
		
		
		mSearchEditText.setHint(R.string.search_contacts);	
		
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);	    
	    mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // The Enter key and the done or search IME actions all start a search; returning
	            // false leaves the event to the default handling as well.
	            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
	                    || (actionId == EditorInfo.IME_ACTION_DONE)
	                    || (actionId == EditorInfo.IME_ACTION_SEARCH)) 
	            {
	                handleSearchButton();
	            }
	            return false;
	        }
	    });
	    
	    mThemeManager.setEditTextStyle(mSearchEditText);
		
		mSearchImageView.setImageResource(R.drawable.search_bar_icon);
		
		mSearchImageView.setOnClickListener(new View.OnClickListener() 
		{
	        @Override
	        public void onClick(View v) 
	        {
	        	handleSearchButton();
	        }
		});

		return fragmentView;
    }
    
    /**
     * Sorts ascending by full name with String.compareTo, so ordering is case-sensitive, e.g.
     * "Zoe" sorts before "adam". Each entity must be a Contact with a non-null full name, or the
     * cast or compareTo throws.
     */
    private void sortContactList(ArrayList<BaseEntity> contactsList)
    {
        Collections.sort(contactsList, new Comparator<BaseEntity>()
        {
            @Override
            public int compare(BaseEntity rightEntity, BaseEntity leftEntity)
            {
                String leftName = ((Contact) rightEntity).getFullName();
                String rightName = ((Contact) leftEntity).getFullName();
                
                return leftName.compareTo(rightName);
            }
        });
    }
    
    private void handleSearchButton() 
    {
    	// Empty text is ignored, so an empty box never triggers a request.
    	if (!mSearchEditText.getText().toString().equals(""))
    	{
    		mContacts = null;
    		// An existing adapter is swapped for one with null items, whose getCount is 0, so the
    		// old rows disappear while loading.
    		if (mSearchContactsAdapter != null) 
    		{
    			mSearchContactsAdapter = new SearchContactsAdapter( MyServices2Controller.getInstance().getApplicationContext(), null);
    			mContactsList.setAdapter(mSearchContactsAdapter);
    		}
            mEmptyTextView.setVisibility(View.VISIBLE);
            // The following loadData call passes false, which starts a new search rather than a
            // next page, so the activity drops earlier results.
            mEmptyTextView.setText(R.string.alert_loading_contents);
            ((SearchContactsActivity) mAttachedActivity).loadData(mSearchEditText.getText().toString(), false);
    	}
    	
    }
    
    @Override
    public void notifyDataUpdated()
    {
        // Needs mContacts and its contact list to be non-null whenever an adapter exists, because
        // the new adapter is built from their entities.
        if (mSearchContactsAdapter != null)
        {
            mSearchContactsAdapter.notifyDataSetChanged();
            mSearchContactsAdapter = new SearchContactsAdapter(MyServices2Controller.getInstance().getApplicationContext(), (ArrayList<BaseEntity>) mContacts.getContactList().getEntities());
            mSearchContactsAdapter.notifyDataSetChanged();
            mContactsList.setAdapter(mSearchContactsAdapter);
            setMoreDetailsLabel();
        }
    }
    
    private void setMoreDetailsLabel()
    {
        // The message includes the current entity count, e.g. 20 loaded results put 20 into the
        // search_result_has_more_contacts text.
        if (mContacts != null && mContacts.isHasMore())
        {
            mContactsList.addFooterView(mMoreDetailsButton);
            mAttachedActivity.showErrorMessage(getString(R.string.search_result_has_more_contacts, mContacts.getContactList().getEntities().size()), null, null);
        }
    }
    
    public Contacts getContacts() 
    {
		return mContacts;
	}

	public void setContacts(Contacts contacts) 
	{
		this.mContacts = contacts;
	}

	public void setSearchKeyWord(String searchKeyWord) 
	{
		this.mSearchKeyWord = searchKeyWord;
	}
	
	/**
	 * Binds Contact entries to address_book_entity_row rows; when items is null the list is simply
	 * empty.
	 */
	private class SearchContactsAdapter extends BaseAdapter 
	{
	    private final ArrayList<BaseEntity> items;
	    private final Context context;

	    public SearchContactsAdapter(Context context, ArrayList<BaseEntity> items) 
	    {
	    	this.context = context;
	        this.items = items;
	    }
	    @Override
	    public int getCount() 
	    {
	        return items != null ? items.size() : 0;
	    }
	
	    @Override
	    public Object getItem(int position) 
	    {
	        return items != null ? items.get(position) : null;
	    }
	
	    @Override
	    public long getItemId(int position) 
	    {
	        return position;
	    }
	
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        View rowView = convertView;
	        // Recycled rows keep their themed background, so the style is applied only to newly
	        // inflated ones.
	        if (rowView == null) 
	        {
	            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            rowView = inflater.inflate(R.layout.address_book_entity_row, parent, false);
	            
	            mThemeManager.setListItemBackgroundStyle(rowView);
	            
	        }
	        TextView name = (TextView) rowView.findViewById(R.id.name_textview);
	        TextView title = (TextView) rowView.findViewById(R.id.address_textview);
	        ImageView rightArrow = (ImageView) rowView.findViewById(R.id.right_arrow_iv);
	        // The contact is stored as the row's tag so the click listeners read the entry this
	        // row currently shows.
	        final Contact selectedItem  = (Contact)items.get(position);
	        
	        rowView.setTag(selectedItem);
	        name.setText(selectedItem.getFullName());
	        // The second line shows the position, or stays empty when none is set.
	        String contactTitle = "";
	        if (!MyServices2Utils.isEmpty(selectedItem.getPosition())) {
	        	contactTitle = contactTitle + selectedItem.getPosition();
	        }
	        title.setText(contactTitle);
	        
	        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
	        mListStyle = mThemeManager.getDefaultListStyle();
	        
	        if (mListStyle != null)
	        {
	            mThemeManager.setTextViewFont(name, mListStyle.getPrimaryFontCode());
	            mThemeManager.setTextViewFont(title, mListStyle.getSecondaryFontCode());
	        }
	        
	        // Both sides use right_arrow_width, so the icon is square; the arrow is left as it is
	        // when the theme returns no "details_small" drawable.
	        float width = getResources().getDimension(R.dimen.right_arrow_width);
	        float height = getResources().getDimension(R.dimen.right_arrow_width);
	        BitmapDrawable detailsDrawable = mThemeManager.getBitmapDrawableByCode("details_small", (int)width, (int)height, true);
	        if (detailsDrawable != null)
	        {
	            rightArrow.setImageDrawable(detailsDrawable);
	        }
	        rowView.setOnLongClickListener(new View.OnLongClickListener() 
	        {
	            
	            @Override
	            public boolean onLongClick(View v) {
	                final Contact selectedItem  = (Contact)v.getTag();
	                mAttachedActivity.showLongPressDialog(selectedItem, selectedItem.getFullName());
	                // Returning true consumes the long press so the normal click does not also
	                // fire.
	                return true;
	            }
	        
	        });
	        
	        rowView.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
	            public void onClick(View v) {
	                
	                final Contact selectedItem  = (Contact)v.getTag();
	                openSelectedItem(selectedItem);
	                
	            }
	        });
	        
	        return rowView;
	    }
	}
	
	private void openSelectedItem(Contact selectedEntity) 
	{
		// SearchContactDetailsActivity reads the "Contact" extra first and uses "Title" for its
		// header.
		Intent nextIntent = new Intent(mAttachedActivity, SearchContactDetailsActivity.class);
        nextIntent.putExtra("Title", ((SearchContactsActivity)mAttachedActivity).getActivityTitle());
        
        nextIntent.putExtra("Subtitle", selectedEntity.getFullName());
        nextIntent.putExtra("Contact", selectedEntity);
        // The link extra is only added when the hosting activity has one.
        if (mAttachedActivity.getLink() != null)
        {
            nextIntent.putExtra("link", mAttachedActivity.getLink());
        }
        
        mAttachedActivity.startActivity(nextIntent);
	}

	/**
	 * Only the footer button uses this listener; the cast requires the hosting activity to be a
	 * SearchContactsActivity.
	 */
	@Override
	public void onClick(View v) 
	{
		((SearchContactsActivity)getActivity()).more();
	}
}
