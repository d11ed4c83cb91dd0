package com.selvetor.android.myservices2.recommendtofriend.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Resource;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.synccontacts.manager.ContactsUtils;
import com.selvetor.android.myservices2.synccontacts.manager.IContactsManager;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The class <code>RecommendToFriendActivity</code> responsible for handling recommendToFriend application 
 */
public class RecommendToFriendActivity extends MyServices2BaseActivity implements EMERequestUIListener{

	private List<MConnectContact> mContacts;
	private IContactsManager mContactsManager;
	
	private List<MConnectContact> mInvitedContacts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// These flags are set before super.onCreate, so the base activity sees them while it sets
		// itself up.
		mIsShownSendSMS = false;
		mSearchEnabled = false;
		super.onCreate(savedInstanceState);
		
		mFragmentView = new RecommendToFriendFragment();
		mContactsManager = MyServices2Controller.getInstance().getContactsManager();
				
		mContacts = mContactsManager.loadAddressBookContacts(this);
		// Synchronizing is skipped when the address book is empty or null, and the fragment then
		// shows its empty view.
		if(mContacts!= null && mContacts.size() > 0){
			mContactsManager.synchronizeContacts(mContacts, this);
		}
		
		mInvitedContacts = new Vector<MConnectContact>();
		
		addFragmentToView();
	}
	
	/**
	 * The method <code>inviteFriends</code> invite the friends based on their contacts
	 * @param contacts
	 * 			The contacts to be invited
	 */
	public void inviteFriends(final List<MConnectContact> contacts) {
		if (contacts == null || contacts.size() == 0) {
			MyServices2Utils.showErrorMessage(this, getResources()
					.getString(R.string.please_choose_contacts));
			return;
		}
		mInvitedContacts.clear();
		
		final Runnable finalRutine = new Runnable() {
			@Override
			public void run() {
				recommendToContactList(RecommendToFriendActivity.this, mInvitedContacts);
			}
		};
		
		// The number lookup runs off the UI thread because it waits on dialogs shown on the UI
		// thread; doing it there would freeze the UI.
		final Thread initUiThread = new Thread(new Runnable() {
			@Override
			public void run() {
				getNumberForCheckedNames(contacts);
				// Starting the SMS client must happen on the UI thread, and only once every
				// contact has an entry in mInvitedContacts.
				runOnUiThread(finalRutine);
			}
		});
		initUiThread.start();
	}
	
	/**
	 * The method <code>getNumberForCheckedNames</code> invoked to take each contact and check which phone number should be used
	 * for sending the SMS for invitation
	 * @param contacts
	 * 			The contacts to be invited
	 */
	private void getNumberForCheckedNames(final List<MConnectContact> contacts){
		for(int x = 0; x < contacts.size(); x++){
			final MConnectContact contact = contacts.get(x);
			if(contact.getPhones().size() > 0 && contact.getPhones().size() == 1){
				// A contact with exactly one phone is added as is; a contact with no phone is
				// skipped; more than one goes to getUserSelectionNumber and blocks this thread
				// until a number is chosen.
				mInvitedContacts.add(contact);
			} else if(contact.getPhones().size() > 1)
				getUserSelectionNumber(contact);
		}
	}
	
	/**
	 * The method <code>getUserSelectionNumber</code> invoked to get which number to use for sending the SMS
	 * @param contactInfo
	 * 			The contact information
	 */
	private void getUserSelectionNumber(MConnectContact contactInfo){
			
			final String[] numbers = new String[contactInfo.getPhones().size()];
			
			for(int x = 0; x < contactInfo.getPhones().size(); x++){
				numbers[x] = contactInfo.getPhones().get(x);
			 }//end for
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle(contactInfo.getContactName());
		    builder.setSingleChoiceItems(numbers, 0, null);
		    builder.setPositiveButton(android.R.string.ok,
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		                // getCheckedItemPosition returns -1 when nothing is checked, so the first
		                // number is used then.
		                int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
		                String selectedNumber = selectedPosition == -1 ? numbers[0] : numbers[selectedPosition];
		                // A new contact holding only the chosen number is added, not the original
		                // contact, so only that number reaches the SMS recipients.
		                MConnectContact subContactInfo = new MConnectContact();
		                subContactInfo.addPhoneNumber(selectedNumber);
		                mInvitedContacts.add(subContactInfo);
		                synchronized (mInvitedContacts) {
		                	mInvitedContacts.notify();
						}
		                dialog.dismiss();
		            }
		        }
		    );
		    // Without a cancel path the dialog can only close through OK, which is the only place
		    // that wakes the waiting thread.
		    builder.setCancelable(false);
		    runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					 builder.create().show();
				}
			});
		    
		    try {
		    	synchronized (mInvitedContacts) {
		    		// Blocks the background thread until the dialog's OK handler calls notify, so
		    		// contacts are handled one at a time in list order and the SMS is sent only
		    		// after every choice.
		    		mInvitedContacts.wait();
		    	}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * The method <code>sendSMS</code> invoked to send the SMS for the selected contacts
	 */
	public void sendSMS() {
		inviteFriends(((RecommendToFriendFragment)mFragmentView).getSelectedContacts());
	}
	
	@Override
	public void refresh(final View view) {
		super.refresh(view);
		mContactsManager.synchronizeContacts(mContacts, this);
	}
	
	@Override
	public void requestWillStart(EMERequestMethodID methodID) {
		super.showLoading();
	}

	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object response,
			EMEServerErrorInfo errorInfo) {
		super.dismissLoading();
		if(methodID == MyServices2MethodIds.SYNCHRONIZE_CONTACTS){
			handleSynchronizeContacts(response, errorInfo);
		}
	}
	
	/**
	 * The method <code>handleSynchronizeContacts</code> invoked to reload the contacts according to latest difference between them and the server
	 * @param response
	 * 			The response returned from server
	 * @param erroInfo
	 * 			The info of error in case of failure
	 */
	public void handleSynchronizeContacts(Object response, EMEServerErrorInfo erroInfo){
		if (erroInfo == null && response != null) {
			// Only on success is the list replaced with the manager's exclusive contacts, sorted,
			// and handed to the fragment; any error leaves the old list in place.
			mContacts = mContactsManager.getExclusiveContacts(mContacts);
			Collections.sort(mContacts);
			((RecommendToFriendFragment)mFragmentView).setContacts(mContacts);
			((RecommendToFriendFragment)mFragmentView).notifyDataUpdated();
		} else {
			mErrorInfo = erroInfo;
			if (mMessageTipView != null) {
				mMessageTipView.setStatus(getString(R.string.failed_to_sync_your_contacts), ""); //$NON-NLS-1$
				mMessageTipView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dialog id 0 is handled by the base activity, which shows the error saved
						// in mErrorInfo.
						showDialog(0);
					}
				});
			}
		}
	}
	
	/**
	 * The method <code>recommendToContactList</code> invoked in order to invoke the default SMS client
	 * @param context
	 * 			The context
	 * @param contacts
	 * 			The contact list to be sent to
	 */
    private void recommendToContactList(Context context, final List<MConnectContact> contacts) {
        // All recipients go into one smsto URI, joined by commas, so a single message opens in the
        // default SMS app.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + ContactsUtils.contactsCommaJoined(contacts))); 
        Resource title = MyServices2Controller.getInstance().getConfigurationManager()
        				.getAppResourceByCode("recommend_to_friend");
        // The body extra is added only when the configured text is not empty.
        if (!MyServices2Utils.isEmpty(title.getValue().getValue())) {
        	smsIntent.putExtra("sms_body",title.getValue().getValue());
        }
        context.startActivity(smsIntent);
    }
    

}
