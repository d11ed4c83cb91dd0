/*
 * Shows the link list as a vertical list of rows, each row being a horizontally scrolling strip of
 * tiles. getRowItemsList decides a row's tiles: a non-lazy MENU link expands into its sorted
 * children from the links manager, and any other link becomes a one-tile row of itself.
 * VerticalAdapter binds each row's inner RecyclerView to a HorizontalAdapter kept by row index in
 * a shared list, which notifyTilesAdapters refreshes after data changes. onCreateView must run
 * before the notify methods, since it sets the RecyclerView and theme manager they use. Tile
 * clicks pass the tapped item to the attached activity.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.files.model.entity.content.MenuItemInterface;
import com.selvetor.android.myservices2.files.view.MenuActivityInterface;
import com.selvetor.android.myservices2.files.view.fragments.RichGridFragment;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.recyclerviewheader.DefaultRecycleViewAdapter;
import com.selvetor.recyclerviewheader.RecycleViewHelper;
import com.selvetor.recyclerviewheader.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TilesGridFragment extends BaseMenuFragment {

    /**
     * One horizontal adapter per row, indexed by row position. Rows not yet bound hold null, so
     * index i stays bound to row i until the fragment is recreated.
     */
    private List<HorizontalAdapter> mHorzAndVertGridViewAdaptersList;

    /**
     * Set in onCreateView; it supplies the divider colour, list item styling, fonts and tile
     * backgrounds, so it must be non-null before any adapter binds.
     */
    protected ThemeManager mThemeManager;
    protected View mFragmentView = null;
    /**
     * The decoration most recently added by notifyLinksViewsAdapters, kept so the next call can
     * remove it.
     */
    private RecyclerView.ItemDecoration mDividerDecoration;

    /**
     * Calls the base implementation first, then inflates getLayout() and finds home_recycle_view;
     * notifyLinksViewsAdapters returns early while getView() is null, so adapters and decorations
     * are only set up once this view exists.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mFragmentView = inflater.inflate(getLayout(), container, false);
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        mRecycleView = (RecyclerView) mFragmentView.findViewById(R.id.home_recycle_view);
        return mFragmentView;
    }


    /**
     * Refreshes the base class's links adapter, when one is held, so visible rows bind again after
     * the configuration change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mLinksAdapter != null) {
            mLinksAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataUpdated() {

        // The flag is checked on every call, so while it is set each update drops the current head
        // of the list; an empty list is left as it is.
        if (removeFirstLink && !mLinkList.isEmpty())
            mLinkList.remove(0);

        notifyLinksViewsAdapters();
    }


    /**
     * Method that is responsible for setting the views and notifying the views with the adapted
     * objects to be
     * displayed, by calling the setRecycleViewAdapter() method.
     */
    protected void notifyLinksViewsAdapters() {

        // Nothing is rebuilt while the view is gone or there are no links, so the previous adapter
        // and decoration stay in place.
        if (getView() == null || mLinkList == null || mLinkList.isEmpty()) {
            return;
        }

        // The previous divider decoration is removed before a new one is added, so repeated
        // calls keep a single decoration on the RecyclerView.
        if (mDividerDecoration != null)
            mRecycleView.removeItemDecoration(mDividerDecoration);
        mDividerDecoration = new SimpleDividerItemDecoration(
                getActivity(), mThemeManager.getListViewDividerColor());
        mRecycleView.addItemDecoration(mDividerDecoration);

        // A fresh outer adapter is built on each call and handed to the shared RecycleViewHelper
        // instance; the per-row horizontal adapters are not rebuilt, so rows bound later reuse the
        // ones stored by index.
        VerticalAdapter adapter = new VerticalAdapter();
        RecycleViewHelper.getInstance().setRecycleViewAdapter(adapter);
        notifyTilesAdapters();
    }

    /**
     * Method that is responsible for updating the services Home screen
     * when needed.
     */
    @Override
    public void updateFragment() {

        if (mLinksAdapter != null) {
            mLinksAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Method that is responsible for notifying the associated adapters with a new data.
     */
    private void notifyTilesAdapters() {

        if (mLinkList == null) {
            return;
        }

        //notify the horizontal adapter
        if (mHorzAndVertGridViewAdaptersList != null && mHorzAndVertGridViewAdaptersList.size() > 0) {

            // Entries can be null because the list is padded up to the highest row bound so far;
            // those gaps are skipped.
            for (HorizontalAdapter horizontalAdapter : mHorzAndVertGridViewAdaptersList) {
                if (horizontalAdapter != null) {
                    horizontalAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * onCreateView inflates whatever this returns and looks up home_recycle_view in it, so an
     * override must supply a layout with that id.
     */
    public int getLayout() {
        return R.layout.menu_with_tiles_grid_fragment;
    }

    /**
     * Queried afresh on every call, including from HorizontalAdapter.getItemCount, so counts and
     * binds follow the links manager's current data. It never returns null or empty: a MENU link
     * with three children gives those three sorted, while a lazy MENU link, a MENU link without
     * children, or a link of another type gives a one-element list holding the link itself.
     */
    private List<LinkEntity> getRowItemsList(int rowPosition) {
        LinkEntity currentLink = mLinkList.get(rowPosition);
        List<LinkEntity> items = null;

        // The cast relies on every MENU link carrying MenuContent; children are fetched under the
        // attached activity's root id and this link's id.
        if (currentLink.getLinkType() == LinkEntity.LinkType.MENU
                && !((MenuContent) currentLink.getLinkContent()).isLazy()) {
            String rootId = mAttachedActivity.getRootId();
            LinksBaseEntityList childrenList = MyServices2Controller.getInstance().getLinksManager().getLinks(rootId, currentLink.getId());

            if (childrenList != null && childrenList.getEntities() != null
                    && !childrenList.getEntities().isEmpty()) {

                items = (List<LinkEntity>) childrenList.getEntities();
                // The raw cast requires getEntities to return an ArrayList of mutually comparable
                // entities; the sort rearranges that list in place.
                Collections.sort((ArrayList) items);
            }
        }

        if (items == null) {
            items = new ArrayList<LinkEntity>();
            items.add(currentLink);
        }
        return items;
    }

    /**
     * Shows the loading drawable first, then replaces it. A missing name or the literal text
     * "null" gets the activity's broken image; otherwise the sized, id-tagged loader is used only
     * when width and height are both positive, so the 0, 0 passed by HorizontalAdapter takes the
     * unsized path.
     */
    protected void setItemImage(ImageView iconImage, ImageDetails imageDetails,
                                final String uniquiId, int width, int height) {
        iconImage.setImageResource(R.drawable.loading);

        if (imageDetails == null || imageDetails.getName() == null
                || imageDetails.getName().equals("null")) {

            iconImage.setImageDrawable(((MenuActivityInterface) mAttachedActivity)
                    .getBrokenImage());
        } else {
            if (width > 0 && height > 0) {

                MyServices2Utils.setLinkIconImage(iconImage,
                        imageDetails, uniquiId, mAttachedActivity, width, height);
            } else {

                MyServices2Utils.setLinkIconImage(iconImage, imageDetails, mAttachedActivity);
            }
        }
    }

    /**
     * Outer adapter with one row per entry in mLinkList; each row cell holds a RecyclerView that
     * gets a horizontal layout and this fragment's HorizontalAdapter for that row.
     */
    private class VerticalAdapter extends BaseMenuFragment.LinksAdaptor {

        public VerticalAdapter() {
            super();
        }

        public RecycleViewHelper.RecycleViewType getRecycleViewLayout() {
            return RecycleViewHelper.RecycleViewType.List_View;
        }

        @Override
        public int getItemCount() {
            return mLinkList != null ? mLinkList.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = getActivity().getLayoutInflater().inflate(R.layout.tiles_grid_cell_view, parent, false);
            return new SampleViewHolder(view);
        }

        public class SampleViewHolder extends RecyclerView.ViewHolder {

            View convertView;
            RecyclerView recycle;

            public SampleViewHolder(View view) {
                super(view);
                convertView = view;
                recycle = (RecyclerView) convertView.findViewById(R.id.recycler);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            SampleViewHolder viewHolder = (SampleViewHolder) holder;

            viewHolder.convertView.setBackgroundColor(mAttachedActivity.getResources().getColor(R.color.transparent));
            List<LinkEntity> items = getRowItemsList(position);

            if (mHorzAndVertGridViewAdaptersList == null) {
                mHorzAndVertGridViewAdaptersList = new ArrayList<HorizontalAdapter>();
            }

            HorizontalAdapter mHorzAndVertGridViewAdapter = null;
            // Creates an adapter only for a row position not seen before; the list is padded with
            // nulls so a row bound out of order still lands at its own index. A rebound row reuses
            // its stored adapter even though the holder's RecyclerView may be different.
            while (mHorzAndVertGridViewAdaptersList.size() <= position) {
                mHorzAndVertGridViewAdaptersList.add(null);
            }
            // getRowItemsList never returns an empty list, so the size check always passes and a
            // new adapter is created exactly when the row's slot is still null.
            if (mHorzAndVertGridViewAdaptersList.get(position) == null && items != null && items.size() > 0) {
                mHorzAndVertGridViewAdapter = new HorizontalAdapter(viewHolder.recycle,
                        R.layout.paged_fragment_tiles_grid_cell_view_item, position);
                mHorzAndVertGridViewAdaptersList.set(position, mHorzAndVertGridViewAdapter);
            } else {
                mHorzAndVertGridViewAdapter = mHorzAndVertGridViewAdaptersList
                        .get(position);
            }

            // A new horizontal LinearLayoutManager is set on each bind, since a recycled holder
            // may have last shown a different row.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            viewHolder.recycle.setLayoutManager(manager);
            viewHolder.recycle.setAdapter(mHorzAndVertGridViewAdapter);

            // Row height is 1.2 times the grid row height, for example 200 px becomes 240 px, with
            // any fraction truncated.
            viewHolder.convertView.getLayoutParams().height = (int) (RichGridFragment.getGridRowHeight(mAttachedActivity) * 1.2);

            // Binding the last row is taken as reaching the end of the list, so the activity's
            // more indicator is hidden then.
            if (position == getItemCount() - 1) {
                mAttachedActivity.hideMoreIndicator();
            }
        }
    }


    /**
     * Inner adapter for one row, tied to that row's index at construction; it fetches the row's
     * items again for each count, bind and click.
     */
    private class HorizontalAdapter extends DefaultRecycleViewAdapter {

        RecyclerView recycle;
        private int resource;
        private MenuItemInterface mItem;

        private int mGroupPosition;
        private int columnWidth;
        int itemPadding;

        /**
         * Column width is computed only here, from the current display width and grid column
         * count: 1080 px over 4 columns gives 270 px, with integer division dropping any
         * remainder.
         */
        public HorizontalAdapter(RecyclerView recycle, int _textViewResourceId, int groupPosition) {
            this.recycle = recycle;
            this.resource = _textViewResourceId;
            mGroupPosition = groupPosition;

            Resources res = mAttachedActivity.getResources();
            itemPadding = (int) res.getDimension(R.dimen.horz_item_padding);

            int columnsNum = RichGridFragment.getGridColumnsCount(mAttachedActivity);

            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            int displayWidth = display.getWidth();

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

        @Override
        public int getItemCount() {
            return getRowItemsList(mGroupPosition).size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(this.resource, parent, false);
            return new SampleViewHolder(view);
        }

        public class SampleViewHolder extends RecyclerView.ViewHolder {

            View convertView;
            ImageView listItemImageView;
            TextView titleTextView;
            RelativeLayout relativeLayout;
            LinearLayout linearLayout;

            public SampleViewHolder(View view) {
                super(view);
                convertView = view;
                listItemImageView = (ImageView) convertView.findViewById(R.id.list_item_icon);
                titleTextView = (TextView) convertView.findViewById(R.id.list_item_title_text);
                mThemeManager.setListItemBackgroundStyle(convertView);

                relativeLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
                linearLayout = (LinearLayout) convertView.findViewById(R.id.item_linear_layout);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            SampleViewHolder viewHolder = (SampleViewHolder) holder;

            viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemClick(position);
                }
            });

            // Each tile is one column plus five item paddings wide and 1.2 row heights tall: with
            // a 270 px column, 8 px padding and a 200 px row that is 310 by 240.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(columnWidth + itemPadding * 5, (int) (RichGridFragment.getGridRowHeight(mAttachedActivity) * 1.2));
            viewHolder.relativeLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            viewHolder.linearLayout.setLayoutParams(layoutParams);

            // The icon takes half the column width and half the row height, 135 by 100 in the same
            // example; the row height is cast to int before halving.
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                    columnWidth / 2, (int) (RichGridFragment.getGridRowHeight(mAttachedActivity)) / 2);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            viewHolder.listItemImageView.setLayoutParams(lp);

            StyleTheme gridStyle = mThemeManager.getDefaultGridStyle();
            // The title is held to one column width, 270 px in the example, narrower than the 310
            // px tile.
            viewHolder.titleTextView.getLayoutParams().width = columnWidth;

            if (gridStyle != null) {
                mThemeManager.setTextViewFont(viewHolder.titleTextView, gridStyle.getPrimaryFontCode());
            }

            List<LinkEntity> rowItemsList = getRowItemsList(mGroupPosition);
            // mItem is overwritten on every bind, so it only holds the most recently bound tile;
            // the click handler looks its item up again by position.
            mItem = (MenuItemInterface) rowItemsList.get(position);
            setItemImage(viewHolder.listItemImageView, mItem.getThumbnailImage(),
                    mItem.getImageTagId(), 0, 0);

            // The title is only set when a name value exists; otherwise the view keeps its current
            // text.
            if (mItem.getMenuItemName() != null && mItem.getMenuItemName().getValue() != null) {
                viewHolder.titleTextView.setText(mItem.getMenuItemName().getValue());
            }

            StateListDrawable itemBackgroundDrawable = mThemeManager.getGridItemBackgroundDrawable();

            if (itemBackgroundDrawable != null) {
                viewHolder.convertView.setBackgroundDrawable(itemBackgroundDrawable);
            }
        }

        /**
         * Finds the tapped tile in the row's freshly fetched items by the position captured at
         * bind time and hands it to the attached activity, which must implement
         * MenuActivityInterface.
         */
        public void handleItemClick(int pos) {
            MenuItemInterface item = (MenuItemInterface) getRowItemsList(mGroupPosition).get(pos);
            ((MenuActivityInterface) mAttachedActivity).handleItemSelection(item);
        }
    }

}
