/*
 * Callback receiving a progress bar's current value and its maximum.
 */
package com.selvetor.android.utils.progressView.view;

public interface OnProgressBarListener {

	public void onProgressChange(int current, int max);
	
}
