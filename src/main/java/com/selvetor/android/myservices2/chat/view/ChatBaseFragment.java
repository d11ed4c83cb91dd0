/*
 * Base for chat fragments that take the shared ChatManager from the controller and listen for
 * SignalR callbacks only while resumed: onResume calls the registerForSRMethods hook and onPause
 * unregisters this listener.
 */
package com.selvetor.android.myservices2.chat.view;

import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.serverproxy.signalr.EMESRListener;

import com.github.signalr4j.client.ConnectionState;

public abstract class ChatBaseFragment extends MyServices2BaseFragment implements
		EMESRListener {

	protected ChatManager mChatManager;

	public ChatBaseFragment() {
		super();
		mChatManager = MyServices2Controller.getInstance().getChatManager();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerForSRMethods();
	}

	/**
	 * Empty hook that runs on every resume; subclasses register the callback method ids they need
	 * here.
	 */
	protected void registerForSRMethods() {
	}

	@Override
	public void onPause() {
		super.onPause();
		mChatManager.unregisterListener(this);
	}

	@Override
	public void handleConnectionStateChanged(ConnectionState state) {

	}

	@Override
	public void handleReceivedCallback(EMESRCallbackMethodId methodID,
			Object[] data) {

	}

}
