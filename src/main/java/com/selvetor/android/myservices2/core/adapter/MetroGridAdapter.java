/*
 * Builds square, colored tiles for a grid of link entities. Each cell is inflated once, and its
 * container and icon views are cached in a holder stored as the view's tag. On every bind, the
 * container is resized to widthHeight on both sides, colored by the link's order and given the
 * link's icon. getCount and getView both read the list passed to the constructor.
 */
package com.selvetor.android.myservices2.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;

import java.util.List;

/**
 * Adapter to show the link on Icon view
 */
public class MetroGridAdapter extends ArrayAdapter<LinkEntity> {

    private Context context;
    private List<LinkEntity> linkEntities;
    private int widthHeight;
    private LayoutInflater inflater;


    public MetroGridAdapter(Context context, int resource, List<LinkEntity> objects , int widthHeight) {
        super(context, resource, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.linkEntities = objects;
        this.widthHeight = widthHeight;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of a NullPointerException.
        return linkEntities == null ? 0 : linkEntities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;
        // Inflation and the findViewById lookups run only for a new cell; a recycled cell reuses
        // the holder stored in its tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.metro_menu_grid_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.containerLayout = (RelativeLayout) rowView.findViewById(R.id.container_layout);
            viewHolder.iconImageView = (ImageView) rowView.findViewById(R.id.link_imageView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Set on every bind, so a recycled cell also takes this adapter's widthHeight.
        viewHolder.containerLayout.setLayoutParams(new ViewGroup.LayoutParams(widthHeight, widthHeight));

        // Tile color is picked from the last digit of the link order
        switch (linkEntities.get(position).getOrder() % 10) {
            // For example, order 23 gives 23 % 10 = 3, which picks teal.
            case 1:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.purple));
                break;
            case 2:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.magenta));
                break;
            case 3:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.teal));
                break;
            case 4:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.lime));
                break;
            case 5:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.brown));
                break;
            case 6:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.pink));
                break;
            case 7:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.orange));
                break;
            case 8:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.blue));
                break;
            case 9:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
                break;
            // Reached for remainder 0 (orders 0, 10, 20) and for negative orders, because Java's %
            // keeps the sign: -3 % 10 is -3.
            default:
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.red));
                break;
        }

        // Clears the icon view's own background so the tile color shows behind the icon.
        viewHolder.iconImageView.setBackgroundColor(Color.TRANSPARENT);

        // The cast requires the adapter to be built with an Activity as its context; any other
        // Context throws a ClassCastException here.
        MyServices2Utils.setIconImage(viewHolder.iconImageView, linkEntities.get(position).getIcon(), (Activity) context);

        return rowView;
    }

    /**
     * Holds the two views looked up at inflation time so later binds skip findViewById.
     */
    private class ViewHolder {
        RelativeLayout containerLayout;
        ImageView iconImageView;
    }

}
