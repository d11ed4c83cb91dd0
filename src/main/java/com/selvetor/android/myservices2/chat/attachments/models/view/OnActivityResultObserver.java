/*
 * A callback that receives an activity's request code, result code and returned intent.
 */
package com.selvetor.android.myservices2.chat.attachments.models.view;

import android.content.Intent;

public interface OnActivityResultObserver {
	public void onActivityResult (int requestCode, int resultCode, Intent data);

}
