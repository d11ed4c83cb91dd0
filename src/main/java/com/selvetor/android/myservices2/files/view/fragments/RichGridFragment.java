/*
 * Shows categorized menu items as an expandable list in which each group has one child row holding
 * a horizontal RecyclerView of tiles. RichGridAdapter reports one child per group whose first
 * category list is non-empty, and binds that row by reusing or creating a HorizontalAdapter stored
 * by group position. Static helpers derive column count, cell width and row height from resources
 * and display metrics. The rows share the adapter list and rowHeight: a layout listener records
 * the measured row height and rebinds, and tile binding uses that height to scale thumbnails.
 * notifyDataUpdated and notifyAdapters pass refreshes on to every stored horizontal adapter.
 */
package com.selvetor.android.myservices2.files.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.files.model.entity.content.MenuItemInterface;
import com.selvetor.android.myservices2.files.view.MenuActivityInterface;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.recyclerviewheader.DefaultRecycleViewAdapter;
import com.selvetor.recyclerviewheader.RecycleViewHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class RichGridFragment extends RichMenuFragmentAbstract {

	/**
	 * Indexed by group position. A slot is null when its group has not been bound yet or was bound
	 * with no items, and slots are filled lazily in getChildView.
	 */
	List<HorizontalAdapter> mHorzAndVertGridViewAdaptersList;
	/**
	 * Measured height in pixels of the most recently laid-out row, shared by every row. While it
	 * is zero, onBindViewHolder sets no tile image.
	 */
	int rowHeight =0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = super.onCreateView(inflater, container,
				savedInstanceState);

		// Runs after super.onCreateView, which supplies the fragment view this adapter is shown
		// in.
		mList.setAdapter(mItemsAdapter);

		mThemeManager.getDefaultTheme("list_container");

		return mFragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Notify about the data changes.
		if (mList != null && mItemsAdapter != null) {
			mItemsAdapter.notifyDataSetChanged();
		}

	}
	
	@Override
	public void notifyDataUpdated() {
		super.notifyDataUpdated();
		// After the superclass refresh, each row's own RecyclerView adapter is notified too, so
		// tiles in rows that are already bound are updated.
		notifyGridAdapters();
	}
	
	private void notifyGridAdapters()
	{
		// Does nothing before any row has been bound. The null check on each entry below skips the
		// padding slots.
		if(mCategorizedList != null && mHorzAndVertGridViewAdaptersList!= null && mHorzAndVertGridViewAdaptersList.size()>0){
			for(HorizontalAdapter gridAdapter : mHorzAndVertGridViewAdaptersList){
				if(gridAdapter != null)
					gridAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void notifyAdapters()
	{
		super.notifyAdapters();
		notifyGridAdapters();
	}
	
	/**
	 * Picks one of two resources by orientation. The count is read with getDimensionPixelSize, so
	 * it is whatever whole number that dimension resolves to on this device.
	 */
	public static int getGridColumnsCount(Activity activity){
		
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		boolean isLandscape = false;
		isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		return isLandscape ? activity.getResources().getDimensionPixelSize(
				R.dimen.land_grid_culomns) : activity.getResources()
				.getDimensionPixelSize(R.dimen.port_grid_culomns);
	}
	
	
	/**
	 * Height is the scaled padding plus the cell width plus 18. For example, with a cell width of
	 * 300, a padding of 8 px and a density of 2, this gives (int)(8*2+0.5)=16, then 16+300+18=334.
	 */
	public static float getGridRowHeight(Activity activity){
		
		float rowHeight;			
		// convert to pixels
		int columnWidth = (int) getGridViewCellWidth(activity);
		final float scale = activity.getResources()
				.getDisplayMetrics().density;
		// The pixel size is multiplied by density once more and rounded by adding 0.5 and
		// truncating.
		int horzPadding = (int) (activity.getResources().getDimensionPixelSize(R.dimen.horz_item_padding) * scale + 0.5f);
		// add padding to the image
		rowHeight = horzPadding + columnWidth + 18;
	
		return rowHeight;
				
	}
	/**
	 * Available width is the display width less the neglect region, split evenly. For example,
	 * 1080 px less 2*16 = 1048, and with 2 columns each cell is 524.
	 */
	public static float getGridViewCellWidth(Activity activity){
		
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
				
		float neglectRegion = getNeglectRegion(activity);
		
		float screenWidth = mDisplayMetrics.widthPixels - neglectRegion;
	
		int columnsNum = getGridColumnsCount(activity);

		// Calculate the optimal column width based on that fits the available
		// space.
		float columnWidth = screenWidth / columnsNum;
		
		return columnWidth;
		
	}
	
	/**
	 * Reserves one horizontal item padding on each side of the screen.
	 */
	private static float getNeglectRegion(Activity activity){
		
		float neglectRegion = 0;
		
		neglectRegion += activity.getResources().getDimensionPixelSize(R.dimen.horz_item_padding) * 2;
			
		return neglectRegion;
	}
	
	/**
	 * Expandable-list adapter in which each group's single child is a whole horizontal strip of
	 * tiles rather than one tile.
	 */
	public class RichGridAdapter extends RichListAdapter {

		@Override
		public int getGroupCount() {
			// Without category support, all content is presented as a single group. An empty or
			// null list yields no groups.
			if (mCategorizedList != null && !mCategorizedList.isEmpty())
				return mSupportCategories ? super.getGroupCount() : 1;
			return 0;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			// Init Variables.
			boolean rval = false;

			NewsCategory keyCategory = null;

			// Only the first key of the group's table is considered. An empty table or an empty
			// item list gives zero children, so no strip is drawn.
			Enumeration<NewsCategory> keys = mCategorizedList.get(groupPosition).keys();
			if (keys.hasMoreElements()) {
				keyCategory = keys.nextElement();
				
				rval = mCategorizedList.get(groupPosition)
						.get(keyCategory).size() >= 1;
			
			} 
			return rval ? 1 : 0;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			/*
			 * let's inflate the Layout only when you don't have a View or you
			 * might wind up with many (possibly too many) inflate operations if
			 * your list grows large.
			 */
			if (convertView == null) {
				// Instantiate a new View.
				convertView = getActivity().getLayoutInflater().inflate(
						mChildViewId, parent, false);
			
				
			}
			// A recycled row may still carry the blue divider background set below, so the
			// background is reset on every bind.
			convertView.setBackgroundColor(mAttachedActivity.getResources().getColor(R.color.transparent));
			RecyclerView mHorzGridView = (RecyclerView) convertView
					.findViewById(R.id.recycler);
					
			// A theming failure is logged and ignored so the row is still bound.
			try {
				((MyServices2BaseActivity) getActivity()).getThemeManager()
						.applyThemeStyle("screen",
								mHorzGridView, (View) mHorzGridView.getParent(),
								getActivity());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			NewsCategory keyCategory = null;
			Enumeration<NewsCategory> keys = mCategorizedList.get(groupPosition).keys();
			if (keys.hasMoreElements()) {
				keyCategory = keys.nextElement();
			}	
			// A group without a named category is drawn as a 3-pixel blue divider with no tiles.
			if(keyCategory==null || keyCategory.getCategoryName()==null) {
				convertView.getLayoutParams().height = 3;
				convertView.setBackgroundColor(mAttachedActivity.getResources().getColor(R.color.blue));
				return convertView;
			}

			List<MenuItemInterface> items = mCategorizedList.get(groupPosition).get(keyCategory);
			
		
			HorizontalAdapter mHorzAndVertGridViewAdapter;
			if(mHorzAndVertGridViewAdaptersList == null )
			{
				mHorzAndVertGridViewAdaptersList = new ArrayList<HorizontalAdapter>();
			}
			// Adapters are stored by position, so a new one is added only when this group has no
			// adapter yet and has items. The list is padded with empty slots so each group keeps
			// its own index whatever the binding order.
			while( mHorzAndVertGridViewAdaptersList.size()<=groupPosition )
			{
				mHorzAndVertGridViewAdaptersList.add(null);
			}
			mHorzAndVertGridViewAdapter = mHorzAndVertGridViewAdaptersList.get(groupPosition);
			// An adapter is created only for a non-empty group. An existing one is reused, so its
			// group position stays fixed for that slot.
			if( mHorzAndVertGridViewAdapter == null && items != null && items.size() > 0 )
			{
				mHorzAndVertGridViewAdapter = new HorizontalAdapter(mHorzGridView,R.layout.tiles_grid_cell_view_item,groupPosition);
				mHorzAndVertGridViewAdaptersList.set(groupPosition, mHorzAndVertGridViewAdapter);
			}
			mThemeManager.setListItemBackgroundStyle(mHorzGridView);
		    // A fresh horizontal layout manager is attached on each bind, replacing any one left
		    // on a recycled view.
		    LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);
			mHorzGridView.setLayoutManager(manager);
			mHorzGridView.setAdapter(mHorzAndVertGridViewAdapter);
			mHorzGridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

				@Override
				public void onLayoutChange(View v, int left, int top,int right, int bottom, int oldLeft,int oldTop, int oldRight, int oldBottom) {
					// Acts only on a nonzero height, re-binds if it differs from the cached one,
					// then detaches itself, so each row listener re-binds at most once with the
					// measured height.
					if(( bottom - top ) > 0){
						if( bottom-top != rowHeight){
							rowHeight = bottom -top;
							// Setting the same adapter again makes the RecyclerView rebind all of
							// its tiles, so onBindViewHolder runs again with the new rowHeight and
							// sizes the images.
							mHorzGridView.setAdapter(mHorzGridView.getAdapter());
						}
						mHorzGridView.removeOnLayoutChangeListener(this);
					}
					
				}
			});


			// The height is reset on every bind, which also undoes the 3-pixel divider height on a
			// recycled view.
			convertView.getLayoutParams().height = (int) getGridRowHeight(mAttachedActivity);

			
			// Refreshes the tiles each time the outer list binds this row.
			mHorzAndVertGridViewAdapter.notifyDataSetChanged();
			
			
			return convertView;

		}
		
	}
	/**
	 * Binds one group's items as tiles. It reads mCategorizedList at its group position on every
	 * call rather than keeping a copy.
	 */
	private class HorizontalAdapter  extends DefaultRecycleViewAdapter  {
		RecyclerView recycle;
		private int resource;
		/**
		 * Holds the item from the latest bind and is overwritten each time. Click handling looks
		 * items up again by position.
		 */
		private MenuItemInterface mItem;
		private int mGroupPosition;
		int itemPadding;
		private int columnWidth;

		public HorizontalAdapter(RecyclerView recycle, int _textViewResourceId, int groupPosition) {
			
			this.recycle = recycle;
			this.resource = _textViewResourceId;
			this.mGroupPosition = groupPosition;
			Resources res = mAttachedActivity.getResources();
			itemPadding = (int) res.getDimension(R.dimen.horz_item_padding);
			
			int columnsNum = getGridColumnsCount(mAttachedActivity);
			
			
			Display display = ((WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay();
			int displayWidth = display.getWidth();

			
			// Calculate the optimal column width based on that fits the available
			// space.
			 columnWidth = displayWidth / columnsNum;
			
		}

		@Override
		public RecyclerView getRecycleView() {
			return recycle;
		}

		@Override
		public RecycleViewHelper.RecycleViewType getRecycleViewLayout() {
			
			return RecycleViewHelper.RecycleViewType.Horizontal_List_View;
		}

		@Override
		public FragmentActivity getRecycleViewContext() {
			
			return getActivity();
		}
		/**
		 * Looks up the icon, title and description views once per inflated tile.
		 */
		public  class SampleViewHolder extends RecyclerView.ViewHolder {
			
			View convertView;
			ImageView listItemImageView;
			TextView titleTextView;
			TextView descriptionTextView;
			
			public SampleViewHolder(View convertView) {
				super(convertView);
				
				this.convertView = convertView;
			
					listItemImageView = (ImageView) convertView
					.findViewById(R.id.list_item_icon);
				    titleTextView = (TextView) convertView
					.findViewById(R.id.list_item_title_text);		
					descriptionTextView = (TextView) convertView
					.findViewById(R.id.list_item_desc_text);
								
					mThemeManager.setListItemBackgroundStyle(convertView);
				
			}	
				
		}

		
		@Override
		public int getItemCount() {
			
			int rval = 0;
			// The count is the size of the first key's list, or 0 when the group's table is empty.
			Enumeration<NewsCategory> keys = mCategorizedList.get(
					mGroupPosition).keys();
	
			if (keys.hasMoreElements()) {
				NewsCategory keyCategory = keys.nextElement();

				rval = mCategorizedList.get(mGroupPosition)
						.get(keyCategory).size();
	
			}
			return rval;
			
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			
			View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
	        return new SampleViewHolder(view);

		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			SampleViewHolder viewHolder = (SampleViewHolder) holder;
			// The listener captures the position from the time of binding.
			viewHolder.convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					handleItemClick(position);

				}
			});
			// Apply theme to the view.
			mThemeManager.setListItemBackgroundStyle(viewHolder.convertView );
			// Get the view theme.
			StyleTheme clickedItemTheme = mThemeManager.getDefaultGridStyle();
			viewHolder.titleTextView.setSingleLine(true);

			// Fonts and the text panel colour are applied only when a grid style exists. The
			// colour theme's hex value is prefixed with "#" for Color.parseColor, and without a
			// colour theme the transparent_black resource is used.
			if (clickedItemTheme != null) {
				mThemeManager.setTextViewFont((TextView)viewHolder.titleTextView,
						clickedItemTheme.getPrimaryFontCode());

				mThemeManager.setTextViewFont((TextView) viewHolder.descriptionTextView,
						clickedItemTheme.getSecondaryFontCode());
				
				LinearLayout newsDetailsLayout = (LinearLayout) viewHolder.convertView
						.findViewById(R.id.tile_item_text_layout);
				ColorTheme colorTheme = mThemeManager
						.findColorThemeWithCode(clickedItemTheme
								.getSecondaryColorCode());
				if (colorTheme != null)
					newsDetailsLayout.setBackgroundColor(Color
							.parseColor("#" + colorTheme.getHexColor()));
				else
					newsDetailsLayout.setBackgroundColor(getResources()
							.getColor(R.color.transparent_black));
			}
			
			
			
					NewsCategory keyCategory = null;
					Enumeration<NewsCategory> keys = mCategorizedList.get(
							mGroupPosition).keys();
					if (keys.hasMoreElements()) {
						keyCategory = keys.nextElement();
					}			
			
					mItem = mCategorizedList.get(mGroupPosition)
						.get(keyCategory).get(position);
					
					// Images are set only after a row height has been measured. The rebind from
					// the layout listener supplies them once it is known.
					if(rowHeight >0){
						
						float imgHeight = rowHeight;
						float imgWidth = 0;
						
						// Scale the image width to fit the row height.
						float factor = 1;
						// Width keeps the thumbnail's aspect ratio at the row height. For example,
						// a row of 300 with a 200x150 thumbnail gives factor 2 and a width of 400.
						// A zero-height thumbnail keeps factor 1, and no thumbnail leaves the
						// width at 0.
						if (mItem.getThumbnailImage() != null) {
							if(mItem.getThumbnailImage().getHeight() > 0)
								factor = imgHeight / mItem.getThumbnailImage().getHeight();
							
							imgWidth = mItem.getThumbnailImage().getWidth() * factor;
							
							imgWidth = (float) Math.ceil(imgWidth);
						}
						
					
						setItemImage(viewHolder.listItemImageView, mItem.getThumbnailImage(),
								mItem.getImageTagId(), (int) imgWidth, (int) imgHeight);
					}
				
			
			// Title and description are set only when present. Otherwise the text views are left
			// unchanged.
			if((mItem.getMenuItemName() != null && mItem.getMenuItemName().getValue()!= null ))
				viewHolder.titleTextView.setText(mItem.getMenuItemName().getValue());
			
			if (mItem.getMenuItemDescription() != null && mItem.getMenuItemDescription().getValue() != null)
				viewHolder.descriptionTextView.setText(((MenuItemInterface) mItem).getMenuItemDescription().getValue());
				
			((MenuActivityInterface) mAttachedActivity)
					.customizeChildView(viewHolder.convertView, mItem, clickedItemTheme, false, mExpandableMode);
						
		}
		/**
		 * Handle the menu item selection.
		 * 
		 * @param pos
		 *            The item index.
		 */
		public void handleItemClick(int pos) {

			// Get the item.
			
			NewsCategory keyCategory = null;
			// Looks the item up again from current data at click time, using the same first-key
			// lookup as binding, so pos must still index that list.
			Enumeration<NewsCategory> keys = mCategorizedList.get(
					mGroupPosition).keys();
			if (keys.hasMoreElements()) {
				keyCategory = keys.nextElement();
			}			
			MenuItemInterface clickedItem = mCategorizedList.get(
					mGroupPosition).get(keyCategory).get(pos);

			// Call the interface callback.
			((MenuActivityInterface) mAttachedActivity)
					.handleItemSelection(clickedItem);

		}
	}

}
