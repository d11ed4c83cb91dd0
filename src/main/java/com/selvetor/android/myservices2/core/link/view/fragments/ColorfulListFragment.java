/*
 * Shows a menu's links as a grid of rows, each with an icon, name, description and colored
 * separator. onCreateView fetches the shared theme manager and application typeface, which
 * subclasses also rely on, and finds the recycler view. notifyDataUpdated lets the base class trim
 * the list, then builds a new adapter over mLinkList and registers it with RecycleViewHelper.
 * Configuration changes and updateFragment only re-notify an existing adapter.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.recyclerviewheader.RecycleViewHelper;

/**
 * This fragment representing the home screen which contains the list of links
 * depending on the menu COLORFUL_LIST layout format.
 * 
 */
public class ColorfulListFragment extends BaseMenuFragment {

    protected ThemeManager mThemeManager;
    protected Typeface mTypeFace;
    protected LinkEntity mFirstLink;

    protected View mFragmentView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	super.onCreateView(inflater, container, savedInstanceState);

	// Get theme manager instance
	mThemeManager = MyServices2Controller.getInstance().getThemeManager();

	// Set view details
	mFragmentView = inflater.inflate(R.layout.colorful_list_fragment, container, false);

	// Requires the application object to be a MyServices2ApplicationClass; the banner subclass
	// also uses this typeface.
	mTypeFace = ((MyServices2ApplicationClass) mAttachedActivity.getApplication()).getTypeFace();

	mRecycleView = (RecyclerView) mFragmentView.findViewById(R.id.home_recycle_view);
	return mFragmentView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);

	// Refresh adapter
	if (mLinksAdapter != null) {
	    // Rows are rebound from the data already held; no new adapter is made.
	    mLinksAdapter.notifyDataSetChanged();
	}
    }

    @Override
    public void updateFragment() {
	if (mLinksAdapter != null) {
	    // Refresh adapter
	    mLinksAdapter.notifyDataSetChanged();

	}
    }

    @Override
    public void notifyDataUpdated() {

	// If the view is not created or the list is empty, any existing adapter is left as it is.
	if (getView() == null || mLinkList == null || mLinkList.isEmpty()) {
	    return;
	}

	super.notifyDataUpdated();

	// A fresh adapter is made on every update; it reads mLinkList directly, so later changes to
	// the list show after the next notify.
	mLinksAdapter = new ListLinksAdapter();
    RecycleViewHelper.getInstance().setRecycleViewAdapter(mLinksAdapter);

    }

    /**
     * Internal class represents the links list adapter.
     * 
     */
    protected  class ListLinksAdapter extends LinksAdaptor {

    	/**
    	 * Caches the row's root and its three child views so that binding skips repeated lookups.
    	 */
    	public class SampleViewHolder extends RecyclerView.ViewHolder {
		    ImageView iconImage;
		    TextView iconText,iconDesc;
	        View convertView;
			public SampleViewHolder(View  convertView) {
				super(convertView);
				this.convertView = convertView;
	             iconText = (TextView) convertView.findViewById(R.id.link_name);
	             iconImage = (ImageView) convertView.findViewById(R.id.link_icon);
	             iconDesc = (TextView) convertView.findViewById(R.id.link_desc);
			}
	    }

        @Override
	    public RecycleViewHelper.RecycleViewType getRecycleViewLayout() {
	        return RecycleViewHelper.RecycleViewType.Grid_View;
        }

    	@Override
	    public int getItemCount() {
		  return	mLinkList != null ? mLinkList.size() : 0 ;
	    }

        public void onBindViewHolder(RecyclerView.ViewHolder holderView, int position) {

            SampleViewHolder viewHolder = (SampleViewHolder)holderView;



		    // getItemId returns the position, so the row index equals the adapter position. Each
		    // bind re-enables the row and replaces its click listener, so a recycled holder opens
		    // the link it now shows.
		    viewHolder.convertView.setClickable(true);
		    viewHolder.convertView.setEnabled(true);

		    // Get link details
		    final LinkEntity currentLink = mLinkList.get((int)getItemId(position));

		    // Set link name
		    viewHolder.iconText.setText(currentLink.getDisplayName(true));

		    // Set link description
		    if (((currentLink.getLinkContent() != null) && (currentLink.getLinkContent().getDescription() != null)  && (currentLink.getLinkContent().getDescription().getValue() != null))) {
			viewHolder.iconDesc.setText(currentLink.getLinkContent().getDescription().getValue());
		    } else {
			// Cleared rather than left alone, because a recycled holder would otherwise keep the
			// previous link's description.
			viewHolder.iconDesc.setText("");
		    }


		    // Get the theme instance
		    StyleTheme listTheme = mThemeManager.getDefaultListStyle();
		    if (listTheme != null) {
			// Set the font
			mThemeManager.setTextViewFont(viewHolder.iconText, listTheme.getPrimaryFontCode());
			mThemeManager.setTextViewFont(viewHolder.iconDesc, listTheme.getSecondaryFontCode());
		    }

		    // The boolean overload shows the broken-image placeholder first, then loads the icon
		    // at the image_grid_dimen size with background loading requested.
		    setLinkImage(viewHolder.iconImage, currentLink, true);


		    // Set the seperator color
		    View seperator = (View) viewHolder.convertView.findViewById(R.id.seperator);
		    int color = mThemeManager.getMetroStyleColorForLink(currentLink);
		    // -1 means no color was found for the link, so the separator is hidden.
		    if (color != -1) {
			seperator.setBackgroundColor(color);
		    } else { // set gone on failure
			seperator.setVisibility(View.GONE);
		    }

		    viewHolder.iconText.invalidate();
		    // Marks the name view to be measured and laid out again on the next layout pass, after
		    // its text and font changed.
		    viewHolder.iconText.forceLayout();

		    // Link selection listener
		    viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    ((MenuLinkActivity) mAttachedActivity)
			    .handleLinkSelection(currentLink, false);

			}
		    });

		    // Set the view background from the theme list background

		    Drawable drawable = mThemeManager.getListItemBackgroundDrawable(false);
		    // Without a theme drawable, the row keeps its current background.
		    if (drawable != null) {
			viewHolder.convertView.setBackgroundDrawable(drawable);
		    }

		    viewHolder.convertView.invalidate();
	    }

		 @Override
		 public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			 // Inflated without attaching because RecyclerView adds the row itself; the second
			 // argument RecyclerView passes is the view type, which is ignored because every row
			 // uses this one layout.
			 View convertView = mAttachedActivity.getLayoutInflater().inflate(  R.layout.link_banner_list_item, viewGroup, false);
			 return new SampleViewHolder(convertView);
		 }

	}
}
