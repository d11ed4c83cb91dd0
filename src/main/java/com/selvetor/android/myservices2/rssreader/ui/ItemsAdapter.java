/*
 * Binds a list of parsed RSS articles to RecyclerView rows, each showing the article's title and
 * publication date. Rows are inflated from item_row, and the ViewHolder keeps the two TextViews.
 * Each bind reapplies fonts and colors from the theme manager's default list style before setting
 * the text. A tap on a row passes that row's Article to the ItemClickListener given to the
 * constructor.
 */
package com.selvetor.android.myservices2.rssreader.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.prof.rssparser.Article;

import java.util.ArrayList;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    ArrayList<Article> itemsList;
    ItemClickListener itemClickListener;
    ThemeManager mThemeManager;

    ItemsAdapter(ArrayList<Article> itemsList, ItemClickListener itemClickListener) {
        this.itemsList = itemsList;
        this.itemClickListener = itemClickListener;
        // The theme manager is fetched once from the controller singleton and reused for every
        // bind.
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params from item_row take effect.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Log.d("itemObject", "onBindViewHolder: " + itemsList.get(0));
        // Styling is reapplied on every bind because holders are recycled. When there is no
        // default list style, the holder keeps whatever fonts and colors it already had.
        StyleTheme listStyle = mThemeManager.getDefaultListStyle();
        if (listStyle != null) {
            mThemeManager.setTextViewFont(holder.itemName, listStyle.getPrimaryFontCode());
            mThemeManager.setTextViewFont(holder.itemPubDate, listStyle.getSecondaryFontCode());
            // Each color code is looked up separately, so an unknown code leaves only that view's
            // color unchanged.
            ColorTheme primaryColor = mThemeManager.findColorThemeWithCode(listStyle.getPrimaryColorCode());
            if (primaryColor != null) {
                holder.itemName.setTextColor(primaryColor.getColor());
            }
            ColorTheme secondaryColor = mThemeManager.findColorThemeWithCode(listStyle.getSecondaryColorCode());
            if (secondaryColor != null) {
                holder.itemPubDate.setTextColor(secondaryColor.getColor());
            }
        }
        holder.itemName.setText(itemsList.get(position).getTitle());
        holder.itemPubDate.setText(itemsList.get(position).getPubDate());
        // A new listener replaces the one from the holder's previous row on every bind, and it
        // uses the position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(itemsList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size() > 0 ? itemsList.size() : 0;
    }

    /**
     * Caches the row's title and date views so onBindViewHolder does not have to look them up on
     * each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemPubDate;
        TextView itemName;


        public ViewHolder(View itemView) {
            super(itemView);
            itemPubDate = itemView.findViewById(R.id.item_pubDate);
            itemName = itemView.findViewById(R.id.item_title);
        }
    }
}
