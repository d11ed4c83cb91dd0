/*
 * Shows the dashboard by setting activity_dash_board as content after the base activity's
 * creation, adding no other behaviour.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.os.Bundle;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

public class DashBoardActivity extends MyServices2BaseActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash_board);
		
	}

}
