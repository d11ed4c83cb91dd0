/*
 * Callback that receives the new maxLeftY and minWidthUnit after a layout update.
 */
package com.selvetor.android.myservices2.dashboard.view;

public interface LayoutChanged {

	public void LayoutDidUpdatedWithMaxLeftY(int maxLeftY, int minWidthUnit);

}
