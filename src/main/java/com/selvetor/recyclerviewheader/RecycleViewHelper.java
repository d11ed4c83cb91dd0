/*
 * Configures a RecyclerView from a RecycleViewInformation and puts a banner into a
 * RecyclerViewHeader attached to it. Setting the information runs three steps in order. First it
 * chooses a layout manager. Next it inserts the banner from a layout resource, a View or a
 * Fragment, first present wins, into a FrameLayout with id CONTAINER_ID inside the header. Last it
 * applies the header height. One shared instance holds the last header and information, so
 * configuring a second list replaces the first list's state, and updateBanner works on whatever
 * was set last.
 */
package com.selvetor.recyclerviewheader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class RecycleViewHelper {
    /**
     * Zero means no height was given; getRecycleViewLayout also compares the column count against
     * this constant.
     */
    public static final int IGNORE_HEIGHT = 0;

    /**
     * Tag under which the banner fragment is committed, letting a later call see that the same
     * fragment is already shown.
     */
    private static final String FRAGMENT_TAG = "fragmentTaaag";
    /**
     * Fixed id given to the banner container; view lookups and fragment transactions all target
     * it.
     */
    private static final int CONTAINER_ID = 523;
    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static RecycleViewHelper instance;
    private RecyclerViewHeader header;
    private RecycleViewInformation recycleViewInformation;

    public static RecycleViewHelper getInstance() {
        if (instance == null) {
            instance = new RecycleViewHelper();
        }

        return instance;
    }

    /**
     * Each call rebuilds: it sets a new layout manager, and creates a new header for layout and
     * View banners.
     */
    public void setRecycleViewInformation(RecycleViewInformation recycleViewInformation) {
        this.recycleViewInformation = recycleViewInformation;
        buildRecycleView();
    }

    /**
     * You can use this if you were using header with a DefaultRecycleViewAdapter to make things quicker
     */
    public void setRecycleViewAdapter(DefaultRecycleViewAdapter adapter) {
        // The adapter is stored as the information source, so it implements
        // RecycleViewInformation. It is set on the list only after the header is built.
        recycleViewInformation = adapter;
        buildRecycleView();
        recycleViewInformation.getRecycleView().setAdapter(adapter);
    }

    /**
     * setHeaderHeight runs last because setHeaderViewHeight does nothing until addBanner has
     * attached a header.
     */
    private void buildRecycleView() {
        setRecycleViewLayout();
        addBanner();
        setHeaderHeight();
    }

    private void setRecycleViewLayout() {
        recycleViewInformation.getRecycleView().setLayoutManager(getRecycleViewLayout());
    }

    /**
     * A layout id of 0 means none. If no banner source is present, no header is built and the
     * field keeps the previous one.
     */
    private void addBanner() {
        if (recycleViewInformation.getBannerLayout() != 0) {
            addHeaderViewOnRecycleList(recycleViewInformation.getRecycleView(), recycleViewInformation.getBannerLayout(), recycleViewInformation.getRecycleViewContext());
        } else if (recycleViewInformation.getBannerView() != null) {
            addHeaderViewOnRecycleList(recycleViewInformation.getRecycleView(), recycleViewInformation.getBannerView(), recycleViewInformation.getRecycleViewContext());
        } else if (recycleViewInformation.getBannerFragmentForRecycleView() != null) {
            addHeaderFragmentToRecycleList(recycleViewInformation.getRecycleView(), recycleViewInformation.getBannerFragmentForRecycleView(), recycleViewInformation.getRecycleViewContext());
        }
    }

    private void setHeaderHeight() {
        if (recycleViewInformation.getHeaderHeight() != IGNORE_HEIGHT) {
            setHeaderViewHeight(recycleViewInformation.getHeaderHeight());
        }
    }

    public RecyclerViewHeader getHeader() {
        return header;
    }

    private void addHeaderViewOnRecycleList(RecyclerView recyclerView, View headerView, Context context) {
        header = getHeaderView(context);

        // A View can have only one parent, so it is detached first; otherwise addView would throw
        // IllegalStateException.
        if (headerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }

        ((FrameLayout) header.findViewById(CONTAINER_ID)).addView(headerView);
        header.attachTo(recyclerView);
    }

    private void addHeaderViewOnRecycleList(RecyclerView recyclerView, int headerLayout, Context context) {
        header = getHeaderView(context);
        // Passing the container as root attaches the inflated layout to it.
        View.inflate(context, headerLayout, (FrameLayout) header.findViewById(CONTAINER_ID));
        header.attachTo(recyclerView);
    }


    private void addHeaderFragmentToRecycleList(RecyclerView recyclerView, Fragment headerView, FragmentActivity context) {
        // The header is reused only when it exists, is attached and belongs to the current
        // RecyclerView; otherwise a new one is built and attached.
        if (header == null || !header.isAttached() || !header.getRecyclerView().equals(recycleViewInformation.getRecycleView())) {
            header = getHeaderView(context);
            header.attachTo(recyclerView);
        }
        FragmentManager fragmentManager = (context).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // The fragment is committed only if no fragment carries the tag or a different one does,
        // so passing the same instance twice commits nothing.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null || !fragmentManager.findFragmentByTag(FRAGMENT_TAG).equals(headerView)) {

            ft.replace(CONTAINER_ID, headerView, FRAGMENT_TAG).commit();
        }

        header.resetScrollPosition();
    }


    /**
     * Heights are LayoutParams values in pixels, applied to the header, its container and the
     * container's first child. Nothing changes unless the header is attached.
     */
    private void setHeaderViewHeight(int height) {
        if (header != null && header.isAttached()) {
            header.getLayoutParams().height = height;
            header.findViewById(CONTAINER_ID).getLayoutParams().height = height;
            if (header != null && ((FrameLayout) header.findViewById(CONTAINER_ID)).getChildAt(0) != null) {
                ((FrameLayout) header.findViewById(CONTAINER_ID)).getChildAt(0).getLayoutParams().height = height;
            }
        }
    }


    /**
     * Also stores the new header in the field before returning it. The container fills the width
     * and wraps its content's height.
     */
    private RecyclerViewHeader getHeaderView(Context context) {
        header = new RecyclerViewHeader(context);
        FrameLayout v = new FrameLayout((context));
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(v);
        v.setId(CONTAINER_ID);
        return header;
    }

    /**
     * A column count of 0 becomes 1 column and 3 stays 3, while linear types ignore it. Reversed
     * types pass reverseLayout true and staggered types take no context. A type matching no branch
     * yields a null layout manager.
     */
    private RecyclerView.LayoutManager getRecycleViewLayout() {
        RecyclerView.LayoutManager mLayoutManager = null;
        int colummnCount = (recycleViewInformation.getColumnsCount() != IGNORE_HEIGHT) ? recycleViewInformation.getColumnsCount() : 1;
        if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.List_View) {
            mLayoutManager = new LinearLayoutManager(recycleViewInformation.getRecycleViewContext());
        } else if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.Grid_View) {
            mLayoutManager = new GridLayoutManager(recycleViewInformation.getRecycleViewContext(), colummnCount);
        } else if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.Horizontal_List_View) {
            mLayoutManager = new LinearLayoutManager(recycleViewInformation.getRecycleViewContext(), LinearLayoutManager.HORIZONTAL, false);
        } else if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.Horizontal_Grid_View) {
            mLayoutManager = new GridLayoutManager(recycleViewInformation.getRecycleViewContext(), colummnCount, LinearLayoutManager.HORIZONTAL, false);
        } else if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.Reversed_List_View) {
            mLayoutManager = new LinearLayoutManager(recycleViewInformation.getRecycleViewContext(), LinearLayoutManager.VERTICAL, true);
        } else if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.Reversed_Grid_View) {
            mLayoutManager = new GridLayoutManager(recycleViewInformation.getRecycleViewContext(), colummnCount, LinearLayoutManager.VERTICAL, true);
        } else if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.Reversed_Horizontal_list_View) {
            mLayoutManager = new LinearLayoutManager(recycleViewInformation.getRecycleViewContext(), LinearLayoutManager.HORIZONTAL, true);
        } else if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.Reversed_Horizontal_Grid_view) {
            mLayoutManager = new GridLayoutManager(recycleViewInformation.getRecycleViewContext(), colummnCount, LinearLayoutManager.HORIZONTAL, true);
        } else if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.Vetical_Staggered_GridLayout) {
            mLayoutManager = new StaggeredGridLayoutManager(colummnCount, StaggeredGridLayoutManager.VERTICAL);
        } else if (recycleViewInformation.getRecycleViewLayout() == RecycleViewType.Horizontal_Staggered_GridLayout) {
            mLayoutManager = new StaggeredGridLayoutManager(colummnCount, StaggeredGridLayoutManager.HORIZONTAL);
        }
        return mLayoutManager;
    }

    /**
     * Needs information already set. Replacing without FRAGMENT_TAG removes the tagged fragment,
     * so a later addHeaderFragmentToRecycleList no longer finds it by tag and commits its fragment
     * again.
     */
    public void updateBanner(Fragment headerView) {
        FragmentManager fragmentManager = (recycleViewInformation.getRecycleViewContext()).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.replace(CONTAINER_ID, headerView).commit();
    }

    /**
     * RecyclerViews has many types supports
     */
    public enum RecycleViewType {
        /**
         * Each constant maps to one branch of getRecycleViewLayout.
         */
        List_View, Grid_View, Vetical_Staggered_GridLayout, Horizontal_Staggered_GridLayout, Horizontal_List_View, Horizontal_Grid_View, Reversed_List_View, Reversed_Grid_View, Reversed_Horizontal_list_View, Reversed_Horizontal_Grid_view
    }
    /**
     * interface to get the required information to built RecyclerView.
     */

    public interface RecycleViewInformation {

        RecyclerView getRecycleView();

        RecycleViewType getRecycleViewLayout();

        View getBannerView();

        /**
         * 0 means no layout resource, and the View and then the Fragment are tried next.
         */
        int getBannerLayout();

        Fragment getBannerFragmentForRecycleView();

        /**
         * Returns a FragmentActivity because its support FragmentManager hosts the banner
         * fragments.
         */
        FragmentActivity getRecycleViewContext();

        /**
         * 0 is read as one column.
         */
        int getColumnsCount();

        /**
         * In pixels; 0 leaves the header's own height.
         */
        int getHeaderHeight();
    }


}
