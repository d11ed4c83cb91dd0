package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.selvetor.android.myservices2.chat.attachments.models.view.OnActivityResultObserver;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

/**
 * Action that can be executed within chat screen and has name and image.
 */
public interface Action extends OnActivityResultObserver {

	/**
	 * invoke this action.
	 * @param context: containing activity.
	 * @param chatManager: {@link ChatManager} instance.
	 * @param selectedChatMessage: selected {@link ChatMessage}.
	 */
	public void invokeAction(MyServices2BaseActivity context, ChatManager chatManager, ChatMessage selectedChatMessage);
	
	
	/**
	 * Gets the action name.
	 * @param context: context.
	 * @return the action name.
	 */
	public String actionName(Context context);
	
	/**
	 * Gets the action image.
	 * @param context: context.
	 * @param theme: used theme.
	 * @return the action image.
	 */
	public BitmapDrawable actionImage(Context context, ThemeManager theme);
	
	/**
	 * Gets whether the action is primary (appear in action bar) or not.
	 * @return true if its primary action, false otherwise.     
	 */
	public boolean isPrimaryAction();
}
