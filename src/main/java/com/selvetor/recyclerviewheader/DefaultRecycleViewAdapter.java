/*
 * Base RecyclerView adapter that fills in RecycleViewHelper.RecycleViewInformation with defaults.
 * Subclasses must supply only the host activity, the RecyclerView and its layout type. Every other
 * value defaults to zero or null: no columns, no header height and no banner layout, view or
 * fragment.
 */
package com.selvetor.recyclerviewheader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class DefaultRecycleViewAdapter  extends  RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecycleViewHelper.RecycleViewInformation {
    @Nullable
    @Override
    public abstract FragmentActivity getRecycleViewContext();

    /**
     * Any of these defaults may be overridden by a subclass that shows a header or banner.
     */
    @Override
    public int getColumnsCount(){
        return 0;
    }

    @Nullable
    @Override
    public abstract RecyclerView getRecycleView();

    @Nullable
    @Override
    public  View getBannerView(){
        return null;
    }

    @Override
    public int getHeaderHeight() {
        return 0;
    }

    @Override
    public int getBannerLayout() {
        return 0;
    }


    @NonNull
    @Override
    public abstract RecycleViewHelper.RecycleViewType getRecycleViewLayout();

    @Nullable
    @Override
    public Fragment getBannerFragmentForRecycleView() {
        return null;
    }
}
