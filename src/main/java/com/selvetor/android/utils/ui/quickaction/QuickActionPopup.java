/*
 * Builds a popup of tappable text items and shows it below an anchor view. The constructor sets up
 * one LinearLayout track as the content view; each addActionItem call appends the item to a list
 * and a matching TextView to the track, so a list index and a child index always refer to the same
 * item. A tap on a view closes the popup and then reports the position and action id to the
 * listener that is set at that moment.
 */
package com.selvetor.android.utils.ui.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of action items shown under an anchor view, laid out in a row (HORIZONTAL) or a column
 * (VERTICAL). A click on an item dismisses the popup and tells the listener the item's position
 * and action id.
 */
public class QuickActionPopup extends PopupWindow {

	/**
	 * The constructor and addActionItem compare only against HORIZONTAL, so any other value, not
	 * just VERTICAL, gives the column layout.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public interface OnActionItemClickListener {
		public void onItemClick(QuickActionPopup source, int pos, int actionId);
	}

	private final Context mContext;
	private final LinearLayout mTrack;
	private final List<QuickActionItem> mActionItems = new ArrayList<QuickActionItem>();
	private final int mOrientation;
	private OnActionItemClickListener mItemClickListener;

	public QuickActionPopup(Context context, int orientation) {
		super(context);
		mContext = context;
		mOrientation = orientation;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		mTrack.setBackgroundColor(Color.WHITE);
		setContentView(mTrack);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public QuickActionItem getActionItem(int index) {
		return mActionItems.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * The position is the list size before the add, so the first item gets 0 and the third gets 2.
	 * Padding is 10dp, so at density 2.0 it is 20px, with 10px between icon and title. In a row
	 * the icon sits above the title; in a column it sits left of it.
	 */
	public void addActionItem(final QuickActionItem action) {
		final int pos = mActionItems.size();
		mActionItems.add(action);
		TextView itemView = new TextView(mContext);
		int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
		itemView.setPadding(padding, padding, padding, padding);
		itemView.setGravity(mOrientation == HORIZONTAL ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
		itemView.setTextColor(Color.BLACK);
		itemView.setText(action.getTitle());
		if (mOrientation == HORIZONTAL) {
			itemView.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
		} else {
			itemView.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		}
		itemView.setCompoundDrawablePadding(padding / 2);
		itemView.setClickable(true);
		// The position is fixed when the item is added, but the action id is read at tap time, so
		// a later setActionId on the item is reported. The listener field is also read at tap
		// time, so it may be set after the items are added.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the listener runs, so a listener that shows
				// another popup does so after this one has closed.
				dismiss();
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickActionPopup.this, pos, action.getActionId());
				}
			}
		});
		mTrack.addView(itemView);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
