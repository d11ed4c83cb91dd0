/*
 * Builds the content of a notification dialog hosted by HandleNotificationDialogActivity. It reads
 * that activity's current message to fill in the title and body, then styles the text views and
 * buttons through the shared ThemeManager. Show passes the message to the notifications manager,
 * and Cancel finishes the host activity. Each access casts mAttachedActivity to
 * HandleNotificationDialogActivity, so attaching this fragment to any other activity throws
 * ClassCastException.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;

public class HandleNotificationDialogFragment extends MyServices2BaseFragment{

	/**
	 * These fields are public, so other code can reach the text views after onCreateView has run.
	 */
	public TextView mMessageTextView, mTitleTextView;
	private ThemeManager mThemeManager;
	private View mFragmentView = null;
	private Button mCancelButton;
	private Button mShowButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView =inflater.inflate(R.layout.message_dialog_layout, container,false);

		mThemeManager = MyServices2Controller.getInstance().getThemeManager();

		mMessageTextView = (TextView) mFragmentView.findViewById(R.id.dialog_message_view);
		mTitleTextView = (TextView)  mFragmentView.findViewById(R.id.dialog_header_title);
		
		// If the message has no title, or its title has a null value, the resource string
		// notification_message is shown instead.
		String title = "";
		if ((((HandleNotificationDialogActivity)mAttachedActivity).getmMessage().getTitle() != null) && (((HandleNotificationDialogActivity)mAttachedActivity).getmMessage().getTitle().getValue() != null)) {

			title = ((HandleNotificationDialogActivity)mAttachedActivity).getmMessage().getTitle().getValue();
		}else{
			title = getResources().getString(R.string.notification_message);
		}
		
		// A missing body, or a body with a null value, shows as an empty message instead of
		// failing.
		String messageBody = "";
		if ((((HandleNotificationDialogActivity)mAttachedActivity).getmMessage().getBody() != null) && (((HandleNotificationDialogActivity)mAttachedActivity).getmMessage().getBody().getValue() != null)) {
			messageBody = ((HandleNotificationDialogActivity)mAttachedActivity).getmMessage().getBody().getValue();
		}
		
		mMessageTextView.setText(messageBody);
		
		mTitleTextView.setText(title);
		
		// apply label style to message text view ..
		mThemeManager.setTextViewStyle(mMessageTextView);
		// The theme style is applied after the text is set, and the title view is styled the same
		// way as the message view.
		mThemeManager.setTextViewStyle(mTitleTextView);

		mCancelButton = (Button) mFragmentView.findViewById(R.id.cancel_button);
		mShowButton= (Button) mFragmentView.findViewById(R.id.ok_button);

		// The layout's ok_button is relabelled to the show string, and it acts as the Show action.
		mShowButton.setText(R.string.show);
		mThemeManager.setAlertViewButtonStyle(mCancelButton);
		mThemeManager.setAlertViewButtonStyle(mShowButton);

		mShowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The message is fetched again when the button is clicked, so the click uses
				// whatever message the activity holds at that moment.
				NotificationMessage message = ((HandleNotificationDialogActivity)mAttachedActivity).getmMessage();
				MyServices2Controller.getInstance().getNotificationsManager().handleOpenMessage(mAttachedActivity, message, true);

			}
		});


		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((HandleNotificationDialogActivity)mAttachedActivity).finish();

			}
		});

		StyleTheme alertDialogTheme = mThemeManager.getDefaultAlertDialogTheme();
		if(alertDialogTheme != null){
			mThemeManager.getBackgrounDrawableFromBackgrounTheme(alertDialogTheme.getBackgroundCode());
		}

		// The same inflated view is kept in mFragmentView and returned to the framework as this
		// fragment's root.
		return mFragmentView;
	}

}
