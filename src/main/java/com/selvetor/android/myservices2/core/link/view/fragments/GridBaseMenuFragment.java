/*
 * Base for grid menus. Its adapter lays the inherited link list out as cells in a fixed number of
 * columns, with separator images between cells that are hidden on some edges. The column count
 * comes from the attached MenuLinkActivity and is read again on each bind. The item count,
 * last-row positions and cell height are fixed when the adapter is built, so a changed list needs
 * a new adapter. Binding fills each cell's name, icon, fonts and separator colour from the
 * ThemeManager and sends clicks to the activity's handleLinkSelection.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.recyclerviewheader.RecycleViewHelper;

import java.util.ArrayList;
import java.util.List;

public class GridBaseMenuFragment extends BaseMenuFragment {
	protected Typeface mTypeFace;
	protected ThemeManager mThemeManager;


	public GridBaseMenuFragment()
	{
		// The typeface stays null unless an activity with an application is already available;
		// binding then keeps the typeface from the cell layout.
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		if(getActivity() != null && getActivity().getApplication() != null)
		{
			mTypeFace =((MyServices2ApplicationClass)(getActivity().getApplication())).getTypeFace();
		}
	}



	/**
	 * The Class GridLinksAdaptor.
	 */
	protected class GridLinksAdapter extends LinksAdaptor {
		/**
		 * Positions of the cells in the last grid row, whose bottom separator is hidden when they
		 * are bound.
		 */
		private List<Integer> lastPositions = new ArrayList<Integer>();
		/** The items bitmap. */
		protected List<Bitmap> itemsBitmap;


		/** The col count. */
		private int mColCount;
		private boolean showSeperator;
		private final int cellHeight;
		/**
		 * Instantiates a new grid links adaptor.
		 */
		public GridLinksAdapter() {
			if (mLinkList != null) {
				// mColCount holds the number of links at construction time, and getItemCount
				// returns this snapshot.
				this.mColCount = mLinkList.size();
			}
			showSeperator = true;
			generateCellsWithoutSeparators(mColCount);

			Display display = getActivity().getWindowManager().getDefaultDisplay();   

			int width = display.getWidth();  // deprecated


			// Cell height is screen width divided by the column count, so 1080 px over 3 columns
			// gives 360 px cells. The column count must not be zero.
			cellHeight = width/ ((MenuLinkActivity)mAttachedActivity).getGridColumsCount();

		}

		private void generateCellsWithoutSeparators(int mColCount) {

			// The remainder tells how full the last row is. With 3 columns, 7 links leave 1, so
			// only position 6 is stored; 6 links leave 0, so the whole row 5, 4, 3 is stored. With
			// no links the stored positions are negative and match no cell.
			int value =  mColCount % ((MenuLinkActivity)mAttachedActivity).getGridColumsCount() ;

			if(value == 0){
				for(int x = 1 ; x <= ((MenuLinkActivity)mAttachedActivity).getGridColumsCount()  ; x++){

					lastPositions.add(mColCount - x); 

				}
			}
			else{
				for(int x = 1 ; x <= value  ; x++){
					lastPositions.add(mColCount - x); 

				}
			}


		}



		@Override
		public RecycleViewHelper.RecycleViewType getRecycleViewLayout() {
			return RecycleViewHelper.RecycleViewType.Grid_View;
		}

		@Override
		public int getItemCount() {
			return mLinkList ==  null ? 0 : mColCount ;
		}

		@Override
		public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, final int position) {

			SampleViewHolder viewHolder = (SampleViewHolder) holder;

			viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					LinkEntity selectedLink = mLinkList.get(position);
					((MenuLinkActivity)mAttachedActivity).handleLinkSelection((LinkEntity) selectedLink, false);
				}
			});

			// The cast holds only while the recycler's layout manager produces
			// GridLayoutManager.LayoutParams.
			GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) viewHolder.convertView.getLayoutParams();
			param.height = cellHeight;
			viewHolder.convertView.setLayoutParams(param);


			// Defaults before the edge rules: no left separator, a bottom separator and a trailing
			// right separator.
			viewHolder.verticalSperatorImageView.setVisibility(View.INVISIBLE);
			viewHolder.horizontalSperatorImageView.setVisibility(View.VISIBLE);
			viewHolder.lastVerticalSperatorImageView.setVisibility(View.VISIBLE);

			if(showSeperator){
				int cols =((MenuLinkActivity)mAttachedActivity).getGridColumsCount();

				if(position == getItemCount() -1){
					viewHolder.lastVerticalSperatorImageView.setVisibility(View.INVISIBLE);
				}

				if((1%cols) + position != 0){ 
					if(position  == mLinkList.size()-1 ) {
						viewHolder.lastVerticalSperatorImageView.setVisibility(View.VISIBLE);
					}

				}

				// First-column cells never show a left separator; with 3 columns these are
				// positions 0, 3, 6 and so on.
				if((position % cols) == 0 ){
					viewHolder.verticalSperatorImageView.setVisibility(View.INVISIBLE);
				}

				// Last-row cells drop their bottom separator, using the positions computed in the
				// constructor.
				if(lastPositions.contains(position)){
					viewHolder.horizontalSperatorImageView.setVisibility(View.INVISIBLE);
				}


			}else{
				viewHolder.verticalSperatorImageView.setVisibility(View.INVISIBLE);
				viewHolder.horizontalSperatorImageView.setVisibility(View.INVISIBLE);

			}
			if(position > mColCount-1){
				viewHolder.iconText.setVisibility(View.GONE);
				viewHolder.iconImage.setVisibility(View.GONE);
				viewHolder.convertView.setOnClickListener(null);
				viewHolder.convertView.setEnabled(false);
				viewHolder.convertView.setClickable(false);
			}else{

				viewHolder.iconText.setVisibility(View.VISIBLE);
				viewHolder.iconImage.setVisibility(View.VISIBLE);
				viewHolder.convertView.setClickable(true);
				viewHolder.convertView.setEnabled(true);



				// This link is captured for the click listener set below, which replaces the one
				// set at the top of this method.
				final LinkEntity currentLink = mLinkList.get(position);
				viewHolder.iconText.setText(currentLink.getDisplayName(false));
				if(mTypeFace != null)
				{
					viewHolder.iconText.setTypeface(mTypeFace);
				}
				// Without a default grid style the layout's font and separator colours are left as
				// they are.
				StyleTheme gridTheme = mThemeManager.getDefaultGridStyle();
				if(gridTheme != null)
				{
					mThemeManager.setTextViewFont(viewHolder.iconText, gridTheme.getPrimaryFontCode());
					ColorTheme separatorColorTheme = 
							mThemeManager.findColorThemeWithCode(gridTheme.getPrimaryColorCode());
					if(separatorColorTheme != null)
					{
						// The theme colour's four channels are packed into one ARGB int that all
						// three separators share.
						int color = Color.argb(separatorColorTheme.getAlpha(), separatorColorTheme.getRed(), separatorColorTheme.getGreen(), separatorColorTheme.getBlue());
						viewHolder.verticalSperatorImageView.setBackgroundColor(color);
						viewHolder.horizontalSperatorImageView.setBackgroundColor(color);
						viewHolder.lastVerticalSperatorImageView.setBackgroundColor(color);
					}
				}

				if(mTypeFace != null)
				{
					viewHolder.iconText.setTypeface(mTypeFace);
				}
				setLinkImage(viewHolder.iconImage,currentLink);

				viewHolder.iconText.invalidate();
				viewHolder.iconText.forceLayout();
				viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						LinkEntity selectedLink = currentLink;
						((MenuLinkActivity)mAttachedActivity).handleLinkSelection((LinkEntity) selectedLink, false);
					}
				});

			}

			// The theme background is applied only when one is configured; otherwise the cell
			// keeps the background it already has.
			Drawable viewSelector = mThemeManager.getGridItemBackgroundDrawable();
			if(viewSelector != null)
			{
				viewHolder.convertView.setBackgroundDrawable(viewSelector);
			}

			viewHolder.convertView.invalidate();

		}
		@Override
		public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// Every cell uses the same layout, so viewType is ignored.
			View view = getActivity().getLayoutInflater().inflate(R.layout.link_banner_grid_item, parent, false);

			return new SampleViewHolder(view);
		}
		
		/**
		 * Read from the activity on each call, unlike the cell height, which is fixed in the
		 * adapter's constructor.
		 */
		@Override
		public int getColumnsCount() {
			return ((MenuLinkActivity)mAttachedActivity).getGridColumsCount();
		}

		/**
		 * Caches the cell's name, icon and three separator images, found once at inflation.
		 */
		public class SampleViewHolder extends RecyclerView.ViewHolder {

			View convertView;
			TextView iconText;
			ImageView iconImage;
			ImageView lastVerticalSperatorImageView;
			ImageView verticalSperatorImageView;
			ImageView horizontalSperatorImageView;

			public SampleViewHolder(View view) {
				super(view);
				convertView = view;
				iconText = (TextView)view.findViewById(R.id.link_name);
				iconImage = (ImageView)view.findViewById(R.id.link_icon);
				lastVerticalSperatorImageView =  (ImageView) view.findViewById(R.id.last_vertical_sperator_iv);
				verticalSperatorImageView =  (ImageView) view.findViewById(R.id.vertical_sperator_iv);
				horizontalSperatorImageView =  (ImageView) view.findViewById(R.id.horizontal_sperator_iv);

			}
		}
	}
}
