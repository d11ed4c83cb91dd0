/*
 * Shows a popup menu dialog pinned to the right edge at the base view's height, with one button
 * per background resource given to setActionBarMenuList. That list must be set before openDialog,
 * since makeDialogLayout reads it while building the dialog; without it the inflated layout shows
 * with no added buttons. Button clicks and cancels report to OnMenuListener, a click passing the
 * button's 1-based position as the menu id.
 */
package com.privenex.viewer;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.viewer.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class MenuView implements DialogInterface.OnCancelListener, View.OnClickListener
{	
	private Context mContext;
	private Dialog mDialog;
	private View mBaseView;
	private OnMenuListener mListener;
	
	interface OnMenuListener
	{
		public void OnMenuItemClick(int menuId);
		public void OnInitTimer();
	}
	
	/**
	 * null means no buttons; otherwise a copy made by setActionBarMenuList.
	 */
	private List<Integer> mMenuBGResourceIdList;
	
	public MenuView(Context aContext, View view, OnMenuListener aListener)
	{
		mContext = aContext;
		mBaseView = view;
		mListener = aListener;
	}

	public Dialog openDialog()
	{
		// Each call builds a new Dialog and replaces mDialog; it has a transparent background, no
		// dimming, and closes on an outside touch.
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnCancelListener(this);
		
		int[] location = new int[2];
		mBaseView.getLocationOnScreen(location);
		mBaseView.getHeight();
		
		// Only the base view's screen y is used, so the dialog's top lines up with the view's top;
		// horizontal placement comes from the right gravity.
		int nPosY = location[1];
		
		WindowManager.LayoutParams lpParams = mDialog.getWindow().getAttributes();
		lpParams.gravity = Gravity.TOP | Gravity.RIGHT;
		lpParams.y = nPosY;
		mDialog.getWindow().setAttributes(lpParams);
		
		makeDialogLayout();
		
		return mDialog;
	}
	
	public void makeDialogLayout()
	{		
		View layout_menu = LayoutInflater.from(mContext).inflate(R.layout.layout_popup, null);
		mDialog.setContentView(layout_menu);
		
		if( mMenuBGResourceIdList != null )
		{
			LinearLayout layout = (LinearLayout)layout_menu.findViewById(R.id.viewer_popup_export);
			
			ActionBar.LayoutParams btnParams = new ActionBar.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each button is 158 x 36 dp and is followed by a 5 dp spacer view.
			btnParams.width = dpToPx(158);
			btnParams.height = dpToPx(36);
			
			ActionBar.LayoutParams containerParams = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			containerParams.width = dpToPx(158);
			containerParams.height = dpToPx(5);
			
			for (int i=0; i<mMenuBGResourceIdList.size(); i++) 
			{
				Button nButton = new Button(mContext);
				nButton.setBackgroundResource(mMenuBGResourceIdList.get(i));
				nButton.setOnClickListener(this);
				// Tags start at 1, and onClick forwards the tag as the menu id.
				nButton.setTag(i+1);
				
				layout.addView(nButton, btnParams);
				
				View nView = new View(mContext);
				layout.addView(nView, containerParams);
			}

			// 40 dp per item plus one extra 40 dp; three items give 160 dp, above the 123 dp the
			// buttons and spacers use.
			layout.getLayoutParams().height = dpToPx(40)*(mMenuBGResourceIdList.size()+1);
		}
	}
	
	public void show(boolean aIsShow)
	{
		// Does nothing before openDialog; hide() keeps the dialog so show can reuse it.
		if( mDialog != null )
		{			
			if( aIsShow )
				mDialog.show();
			else
				mDialog.hide();
		}
	}
	
	/**
	 * 디바이스 dpi 에 따라 dp -> px 값 변환
	 * @param dp 값
	 * @return px 값
	 */
	public int dpToPx ( int dp )
	{   		
		Resources res = mContext.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();        
		// Scales by xdpi over DENSITY_DEFAULT (160), the screen's physical horizontal density
		// rather than its density bucket; at 320 xdpi, 158 dp becomes 316 px.
		int px = Math.round( dp * ( metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT ) );
		return px; 
	}

	@Override
	public void onClick(View v)
	{
		// Dismiss 및 타이머 리셋(mListener 단에서)
		if( mListener != null )
			mListener.OnInitTimer();
		
		if( mListener != null )
			mListener.OnMenuItemClick((Integer)v.getTag());
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if( mListener != null )
			mListener.OnInitTimer();
	}
	
	public void setActionBarMenuList( boolean aShow, List<Integer> aMenuBackGroundResourceId )
	{
		// With aShow true, a null or empty list leaves any earlier list in place; false clears it
		// so the next layout adds no buttons.
		if( aShow == true )
		{
			if (aMenuBackGroundResourceId != null && !aMenuBackGroundResourceId.isEmpty()) 
			{
				mMenuBGResourceIdList = new ArrayList<Integer>();
				mMenuBGResourceIdList.addAll(aMenuBackGroundResourceId);
			}					
		}
		else
		{
			mMenuBGResourceIdList = null;
		}
	}
}
