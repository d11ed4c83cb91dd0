/*
 * Shows the user's contacts as a checkable list with a text filter, and gathers the checked ones
 * for the hosting activity to invite. onCreateView inflates the layout, finds the views, builds
 * the adapter from whatever contacts were set beforehand, applies the theme, then wires the clear
 * and send buttons and the filter box. When the activity later calls setContacts and then
 * notifyDataUpdated, the views are found again and a new adapter and a fresh full copy of the list
 * replace the old ones. Checked contacts pile up in mSelectedContacts, which the send button
 * passes on through getSelectedContacts. Typing in the filter box searches the full copy and
 * rewrites the adapter's own list in place.
 */
package com.selvetor.android.myservices2.recommendtofriend.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.List;
import java.util.Vector;

/**
 * The class <code>RecommendToFriendFragment</code> which holds the the RecommendToFriend fragment
 */
public class RecommendToFriendFragment extends MyServices2BaseFragment {
	
	private EditText mFilterText;
	private ImageView mCanceButton;
	private ListView mContactListView;
	private Context mContext;
	private TextView mEmptyTextView;
	private List<MConnectContact> mContacts;
	private ThemeManager mThemeManager;
	private StyleTheme mListStyle;
	private ContactsAdapter mContactsAdapter;
	/**
	 * Filter for the current adapter, made lazily by getFilter and set back to null whenever a new
	 * adapter is built, so the next filter call makes a new one.
	 */
	private Filter mFilter;
	private List<MConnectContact> mFilteredModelItemsArray;
	/**
	 * Full copy of the contacts taken when the adapter is built; every filter pass searches this
	 * copy, because the adapter's own list is overwritten with the matches.
	 */
	private List<MConnectContact> mTotalContacts;
	private Button mSendButton;
	/**
	 * Contacts whose check box is ticked; rows add and remove entries as boxes change, and the
	 * list outlives adapter rebuilds.
	 */
	private List<MConnectContact> mSelectedContacts;

	private View mFragmentView = null;
	private PtrClassicFrameLayout mPtrFrame;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		mFragmentView = inflater.inflate(R.layout.recommend_to_friend_list, container, false);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		// Made only here, not in notifyDataUpdated, so ticks made before a contact sync finishes
		// are kept when the list is rebuilt.
		mSelectedContacts = new Vector<MConnectContact>();
		
		initializeFragmentViews();
		initializeFragmentViewsData();
		initializeFragmentViewsTheme();
		initializeFragmentViewsActions();
		
		registerListFilter();
		
		// Must be set before completeRefreshingOnPullToRefreshView runs, since that method calls
		// refreshComplete on it.
		mPtrFrame = (PtrClassicFrameLayout) mFragmentView.findViewById(R.id.ptr_layout);
		customizePullToRefreshView(mPtrFrame);	
		
		return mFragmentView;
	}
	
	@Override
	public void completeRefreshingOnPullToRefreshView() {
		mPtrFrame.refreshComplete();
	}
	
	/**
	 * The method <code>initializeFragmentViews</code> invoked to intialize GUI components
	 */
	public void initializeFragmentViews() {
		mFilterText = (EditText) mFragmentView.findViewById(R.id.filterText);
		mCanceButton = (ImageView) mFragmentView.findViewById(R.id.cancel_button);
		mContactListView = (ListView) mFragmentView.findViewById(android.R.id.list);
		mEmptyTextView = (TextView) mFragmentView.findViewById(R.id.empty);
		mSendButton = (Button) mFragmentView.findViewById(R.id.send_message_button);
	}
	
	/**
	 * The method <code>initializeFragmentViewsData</code> invoked to initialize GUI components data
	 */
	public void initializeFragmentViewsData() {
		// With no contacts yet, no adapter, filter or full copy is built and only the empty text
		// shows; on the first pass mContactsAdapter stays null, so typing in the filter box does
		// nothing.
		if(mContacts != null && mContacts.size() > 0){
			mContactsAdapter = new ContactsAdapter(mContext,mContacts);
			// Drops the filter tied to any earlier adapter, because that filter would write into
			// the old adapter's list.
			mFilter = null;
			mContactListView.setAdapter(mContactsAdapter);
			// Copied entry by entry so that later in-place rewrites of mContacts by the filter
			// cannot shrink the set that filtering searches.
			mTotalContacts = new Vector<MConnectContact>();
			for(int j = 0; j < mContacts.size(); j++){
				mTotalContacts.add(mContacts.get(j));
			}
			mEmptyTextView.setVisibility(View.GONE);
		} else {
			mEmptyTextView.setVisibility(View.VISIBLE);
			mThemeManager.setTextViewStyle(mEmptyTextView);
		}
		mListStyle = mThemeManager.getDefaultListStyle();
	}
	
	/**
	 * The method <code>initializeFragmentViewsTheme</code> invoked to initialize GUI components theme
	 */
	public void initializeFragmentViewsTheme() {
		mThemeManager.setEditTextStyle(mFilterText);
		mThemeManager.setBarButtonStyle(mCanceButton);
		Drawable clearTextDrawable = mThemeManager.getBitmapDrawableFromImageTheme("clear_search_text");
		if(clearTextDrawable != null){
			mCanceButton.setImageDrawable(clearTextDrawable);
		}
	}
	
	/**
	 * The method <code>initializeFragmentViewsActions</code> invoked to register actions for GUI components
	 */
	public void initializeFragmentViewsActions() {
		mCanceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Emptying the text fires afterTextChanged with an empty string, and the filter's
				// empty branch then restores the full list.
				mFilterText.setText(""); //$NON-NLS-1$
			}
		});
		
		// The host is cast to RecommendToFriendActivity, so this fragment only works when attached
		// to that activity.
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((RecommendToFriendActivity)mAttachedActivity).sendSMS();
			}
		});
	}
	
	/**
	 * The method <code>registerListFilter</code> invoked to register filtering actions
	 */
	public void registerListFilter(){
		mFilterText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Reads the field on each change, so after notifyDataUpdated builds a new adapter
				// this listener uses the new one without being registered again.
				if (mContactsAdapter != null) {
					mContactsAdapter.getFilter().filter(
							mFilterText.getText().toString());
				}
			}
		});
	}
	
	@Override
	public void notifyDataUpdated() {
		// Only views and data are set up again; theme and listeners from onCreateView stay on the
		// same views.
		initializeFragmentViews();
		initializeFragmentViewsData();
	}
	
	/**
	 * Getter for the property <code>Contacts</code>
	 * 
	 * @return The value for property <code>Contacts</code>
	 */
	public List<MConnectContact> getContacts() {
		return mContacts;
	}

	/**
	 * Setter for the property <code>Contacts</code>
	 * 
	 * @param contacts
	 *            The value to set for property <code>Contacts</code>
	 */
	public void setContacts(List<MConnectContact> contacts) {
		mContacts = contacts;
	}
	
	/**
	 * Getter for the property <code>Selected Contacts</code>
	 * 
	 * @return The value for property <code>Selected Contacts</code>
	 */
	public List<MConnectContact> getSelectedContacts() {
		return mSelectedContacts;
	}
	
	
	
	 private class ContactsAdapter extends BaseAdapter implements Filterable {
		 
	        private final Context context;
	        private final List<MConnectContact> items;
	 
	        public ContactsAdapter(Context context, List<MConnectContact> items) {
	            this.context = context;
	            this.items = items;
	        }
	 
	        @Override
	        public int getCount() {
	            return items != null ? items.size() : 0;
	        }
	 
	        @Override
	        public Object getItem(int position) {
	        	 return items != null ? items.get(position) : null;
	        }
	 
	        @Override
	        public long getItemId(int position) {
	            // The position is the id, so ids change as filtering reorders or removes rows.
	            return position;
	        }
	 
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	        	
	        	final MConnectContact contactItem = items.get(position);
	 
	            View rowView = convertView;
	            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            
	            if (rowView == null) {
		            
		            // Rows are inflated only when the list gives no view to reuse; reused rows are
		            // rebound fully below.
		            rowView = inflater.inflate(R.layout.recommend_to_friend_row, parent, false);
	            }
	            
	            TextView name = (TextView) rowView.findViewById(R.id.nameTV);
	            
	            CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.check_box);
	            
	            // A new listener is set on every bind, so a reused row never updates the contact
	            // it used to show. The box's checked state is set from the selected contacts, so a
	            // reused row shows the check mark of the contact it now holds.
	            checkBox.setOnCheckedChangeListener(null);
	            checkBox.setChecked(mSelectedContacts.contains(contactItem));
	            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						 if(isChecked){
		            		 mSelectedContacts.add(contactItem);
		            	 } else {
		            		 mSelectedContacts.remove(contactItem);
		            	 }
					}
				});
	           
	            name.setText(contactItem.getContactName());
	            
	            if(mListStyle != null && mListStyle.getPrimaryFontCode() != null){
					mThemeManager.setTextViewFont(name, mListStyle.getPrimaryFontCode());
				}
				// Bold is set after the theme font, so names are always shown bold whatever font
				// the style gives.
				name.setTypeface(Typeface.DEFAULT_BOLD);
				
				mThemeManager.setCheckBoxStyle(checkBox);
	 
	            return rowView;
	        }
	        
	        @Override
	        public Filter getFilter() {
	            // One filter is kept for the current adapter; it is dropped when a new adapter is
	            // made.
	            if (mFilter == null)
	                mFilter = new ContactInfoFilter();
	            return mFilter;
	        }

	        private class ContactInfoFilter extends Filter {
	            @Override
	            protected FilterResults performFiltering(CharSequence constraint) {
	 
	                //NOTE: this function is *always* called from a background thread, and
	                //not the UI thread.
	                constraint = constraint.toString().toLowerCase();
	                FilterResults result = new FilterResults();
	                // A non-empty constraint keeps each contact from the full copy whose name
	                // contains it; with 10 contacts and "an" matching 3, the result holds those 3.
	                if(constraint != null && constraint.toString().length() > 0)   
	                {
	                    List<MConnectContact> filteredItems = new Vector<MConnectContact>();
	                    
	                    for(int i = 0, l = mTotalContacts.size(); i < l; i++)
	                    {
	                        MConnectContact m = mTotalContacts.get(i);
	                        if(m.getContactName().toLowerCase().contains(constraint.toString().toLowerCase()))
	                            filteredItems.add(m);
	                    }
	                    result.count = filteredItems.size();
	                    result.values = filteredItems;
	                } else if (constraint != null && constraint.toString().length() != 0) {
	                    synchronized(this)
	                    {
	                        result.values = items;
	                        result.count = items.size();
	                    }
	                } else{
	                	// An empty constraint returns the full copy itself, so clearing the text
	                	// brings back all contacts.
	                	List<MConnectContact> filteredItems = mTotalContacts;
	                    result.count = filteredItems.size();
	                    result.values = filteredItems;
	                }
	                return result;
	            }
	 
	            @Override
	            protected void publishResults(CharSequence constraint, FilterResults results) {
	                
	                // The adapter's list is the same object handed in through setContacts, so
	                // clearing and refilling it here changes that list for every holder;
	                // mTotalContacts keeps all entries for later passes.
	                mFilteredModelItemsArray = (List<MConnectContact>) results.values;
	                notifyDataSetChanged();
	                // Cleared after notifyDataSetChanged, so the list is only redrawn with the new
	                // entries when the invalidate call below runs.
	                mContactsAdapter.items.clear();
	                
	                if(mFilteredModelItemsArray != null && mFilteredModelItemsArray.size() > 0){
		                for(int i = 0, l = mFilteredModelItemsArray.size(); i < l; i++)
		                	mContactsAdapter.items.add(mFilteredModelItemsArray.get(i));
		                // Runs only when there is at least one match, after the list has been
		                // refilled.
		                notifyDataSetInvalidated();
	                }
	            }
	        }
	    }
}
