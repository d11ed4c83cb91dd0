/*
 * Shows a pushed notification as a dialog-style activity that hosts a fragment and keeps the
 * message from its launching intent. While the activity exists it listens for an ordered
 * broadcast. When a chat message from the same peer arrives, it finishes, relaunches itself with
 * the new message and consumes the broadcast. When attached to a window, it centres and resizes
 * that window.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;

public class HandleNotificationDialogActivity extends MyServices2BaseActivity {
	public static final String PUSHED_MESSAGE = "pushed_msg";
	private NotificationMessage mMessage;
	protected BroadcastReceiver mHandleNotificationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a chat message from the peer of the message already shown is taken over;
			// anything else passes through untouched.
			boolean shouldHandle = shouldHandleMessage(intent);
			if(shouldHandle){
				finish();
				NotificationMessage message = (NotificationMessage) intent.getSerializableExtra(PUSHED_MESSAGE);
				Intent mIntent = new Intent(HandleNotificationDialogActivity.this, HandleNotificationDialogActivity.class);
				mIntent.putExtra(PUSHED_MESSAGE, message);
				startActivity(mIntent);
				// Aborting stops lower-priority receivers of the ordered broadcast from also
				// handling this message.
				abortBroadcast();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mIsDialogActivity = true;
		super.onCreate(savedInstanceState);
		mFragmentView = new HandleNotificationDialogFragment();
		addFragmentToView();
		// shouldHandleMessage reads this message's peer, so a chat message must be stored here
		// before any broadcast arrives.
		mMessage = (NotificationMessage) getIntent().getSerializableExtra(HandleNotificationDialogActivity.PUSHED_MESSAGE); 
		IntentFilter intentFilter = new IntentFilter("com.selvetor.android.myservices2.handle_notification_filter");
		// Priority 1 puts this receiver ahead of receivers at the default priority 0.
		intentFilter.setPriority(1);
		registerReceiver(mHandleNotificationReceiver, intentFilter, HANDLE_NOTIFICATION_PERMISSION, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mHandleNotificationReceiver);
	}

	@Override
	protected void onStart() {		
		super.onStart();
	}

	public boolean shouldHandleMessage(Intent intent) {
		NotificationMessage message = (NotificationMessage)intent.getSerializableExtra(PUSHED_MESSAGE);
		// Non-chat types return false, so the broadcast continues to other receivers.
		if(message.getType() == NotificationMessage.MessageType.CHAT_MESSAGE){
			ChatMessage chatMessage = (ChatMessage) message.getContent();
			if(chatMessage.getPeerID().equals(((ChatMessage)(mMessage.getContent())).getPeerID()))
				return true;
		}

		return false;
	}

	public NotificationMessage getmMessage() {
		return mMessage;
	}

	public void setmMessage(NotificationMessage mMessage) {
		this.mMessage = mMessage;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		View view = getWindow().getDecorView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
		
		lp.gravity = Gravity.CENTER;
		lp.x = 0;
		// Offset is 8% of screen width, using integer maths: width 1080 gives 86.
		lp.y = MyServices2Controller.getInstance().getScreenWidth() * 8 / 100;
		MyServices2Controller.getInstance().resetScreenWidthAndHeight();
		lp.width = (int) getResources().getDimension(R.dimen.notification_activity_width);
		// Height is enlarged by 15%: a 400px dimension gives 460.
		lp.height = (int) (getResources().getDimension(R.dimen.notification_activity_height)*1.15);
		
		getWindowManager().updateViewLayout(view, lp);
	}

}
