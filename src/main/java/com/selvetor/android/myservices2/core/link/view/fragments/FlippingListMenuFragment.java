/*
 * Shows the current link's child links as a vertical list under a banner image for the parent
 * link, inside a pull-to-refresh frame, with rows alternating between two layouts. onCreateView
 * inflates the views and creates the adapter. notifyDataUpdated, also reached through refresh,
 * lets the base class update first and then calls loadData, which either wires the adapter,
 * divider and click listener to the recycler or shows the empty text. Row binding and clicks both
 * index into the inherited mLinkList by adapter position, so that list must stay in step with the
 * adapter.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.recyclerviewheader.RecycleViewHelper;
import com.selvetor.recyclerviewheader.RecyclerItemClickListener;
import com.selvetor.recyclerviewheader.SimpleDividerItemDecoration;

/**
 * The Class FlippingListMenuFragment.
 */
public class FlippingListMenuFragment extends BaseMenuFragment {
	
	/** The flipping banner image view. */
	private ImageView mFlippingBannerImageView;
	/**
	 * Shown in place of the recycler whenever loadData finds no items.
	 */
	private TextView mEmptyTextView;
	
	private ThemeManager mThemeManager;
	
	private PtrClassicFrameLayout mPtrFrame;

	/**
	 * Kept so that loadData can remove the divider and touch listener it added on its previous
	 * pass before adding new ones.
	 */
	private RecyclerView.ItemDecoration mDividerDecoration;

	private RecyclerView.OnItemTouchListener mItemClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		
		// mAttachedActivity is read a few lines below, so it must already be set when the view is
		// created.
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		rootView = inflater.inflate(R.layout.flipping_list_menu_fragment, container, false);
		mLinksAdapter = new ListLinksAdapter();
		mFlippingBannerImageView = (ImageView) rootView.findViewById(R.id.logo_imageview);

		mRecycleView = (RecyclerView) rootView.findViewById(R.id.home_recycle_view);
		mEmptyTextView = (TextView) rootView.findViewById(android.R.id.empty);
		
		// The banner goes through the base setLinkImage directly, so it is drawn even when
		// mShowLinksIcons makes the override below hide row icons.
		if(mAttachedActivity.getLink() != null)
		{
			super.setLinkImage(mFlippingBannerImageView,mAttachedActivity.getLink());
		}
		mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_layout);
		customizePullToRefreshView(mPtrFrame);
		return rootView;
	}
	


	@Override
	public void updateFragment() { 

		if( mLinksAdapter != null)
		{
			mLinksAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void completeRefreshingOnPullToRefreshView() {
		// mPtrFrame is assigned only in onCreateView, so this throws NullPointerException if
		// called before the view exists.
		mPtrFrame.refreshComplete();
	}
	
	/**
	 * Load data.
	 */
	private void loadData() {
		// getItemCount returns 0 for a null list, so a null or empty list takes the else branch
		// and shows the empty text.
		if( mLinksAdapter != null && mLinksAdapter.getItemCount() > 0 ){
			RecycleViewHelper.getInstance().setRecycleViewAdapter(mLinksAdapter);

			// loadData runs on every notifyDataUpdated, so the previous divider and click listener
			// are removed before new ones are added.
			if (mDividerDecoration != null) {
				mRecycleView.removeItemDecoration(mDividerDecoration);
			}
			mDividerDecoration = new SimpleDividerItemDecoration(
					getActivity(),
					mAttachedActivity.getThemeManager().getListViewDividerColor());
			mRecycleView.addItemDecoration(mDividerDecoration);

			if (mItemClickListener != null) {
				mRecycleView.removeOnItemTouchListener(mItemClickListener);
			}
			mItemClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// position is the adapter position, so this relies on mLinkList still matching
					// what the adapter last bound.
					LinkEntity selectedLink = mLinkList.get(position);
					((MenuLinkActivity)mAttachedActivity).handleLinkSelection(selectedLink, false);
				}
			});
			mRecycleView.addOnItemTouchListener(mItemClickListener);

			mEmptyTextView.setVisibility(View.GONE);
			mRecycleView.setVisibility(View.VISIBLE);
		}
		else{
			mEmptyTextView.setVisibility(View.VISIBLE);
			mRecycleView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void setLinkImage(ImageView iconImage,LinkEntity currentLink){
		// With icons turned off the icon is set to GONE, which takes it out of layout rather than
		// only hiding it.
		if(mShowLinksIcons)
		{
			iconImage.setVisibility(View.VISIBLE);
			super.setLinkImage(iconImage,currentLink);
		}
		else{
			iconImage.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void notifyDataUpdated() {
		// The base update runs first so that loadData reads the current link list and item count.
		super.notifyDataUpdated();
		loadData();
	}
	
	public void refresh() {
		notifyDataUpdated();
	}
	
	/**
	 * The Class ListLinksAdaptor.
	 */
	protected class ListLinksAdapter extends LinksAdaptor {

		/**
		 * Instantiates a new list links adaptor.
		 */
		public ListLinksAdapter() {
		}

		@Override
		public RecycleViewHelper.RecycleViewType getRecycleViewLayout() {
			return RecycleViewHelper.RecycleViewType.Grid_View;
		}

		@Override
		public int getItemCount() {
			return mLinkList != null? mLinkList.size() : 0;
		}

		@Override
		public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {

			SampleViewHolder viewHolder = (SampleViewHolder) holder;
			LinkEntity currentLink = mLinkList.get(position);
			ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();
			themeManager.setFlippingListItemBackgroundStyle(viewHolder.convertView);
			viewHolder.convertView.setTag(position);
			ImageView iconImage = (ImageView)viewHolder.convertView.findViewById(R.id.list_item_icon);
			setLinkImage(iconImage,currentLink);
			
			StyleTheme listStyle = themeManager.getDefaultListStyle();
			
			TextView nameTextView = (TextView)viewHolder.convertView.findViewById(R.id.list_item_name_text);
			nameTextView.setText(currentLink.getLinkContent().getName().getValue());
			// When no default list style exists the name keeps the font from the row layout.
			if(listStyle != null)
			{
				themeManager.setTextViewFont(nameTextView, listStyle.getPrimaryFontCode());
			}

			((MenuLinkActivity)mAttachedActivity).registerForLongClickAction(viewHolder.convertView);

		}
		@Override
		public int getItemViewType(int position) {
			// Picks the row layout by parity: position 0 gives type 1 and the even layout, and
			// position 3 gives type 2 and the odd layout.
			return position %2 == 0? 1 : 2;
		}
		@Override
		public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


			View view = null;
			if(viewType == 1){
				view = mAttachedActivity.getLayoutInflater().inflate(R.layout.flipping_list_item_even, parent, false);
			}
			else{
				view = mAttachedActivity.getLayoutInflater().inflate(R.layout.flipping_list_item_odd, parent, false);

			}


			return new SampleViewHolder(view);
			
		}

		/**
		 * Holds the inflated row; onBindViewHolder looks the name and icon views up again through
		 * convertView.
		 */
		public class SampleViewHolder extends RecyclerView.ViewHolder {

			View convertView;
			TextView nameTextView;
			ImageView iconImage;

			public SampleViewHolder(View view) {
				super(view);
				this.convertView = view;

				this.nameTextView = (TextView)convertView.findViewById(R.id.list_item_name_text);
				this.iconImage = (ImageView)convertView.findViewById(R.id.list_item_icon);
			}
		}
	}

}
