package com.selvetor.android.utils.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.selvetor.android.utils.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Class CategorizedListAdapter is an implementation of {@link BaseAdapter} that allows to create a list of items
 * that each item as a predefined section header.
 */
public class CategorizedListAdapter extends BaseAdapter {
    
    /**
     * Section headers are the keys and the values are the adapters shown under them, kept in
     * insertion order so list positions follow the order sections were added. Re-adding an
     * existing header replaces its adapter but keeps its original position.
     */
    public Map<String, Adapter> mSections = new LinkedHashMap<String, Adapter>();
    
    /** The section headers adapter. */
    public ArrayAdapter<String> mHeaders;
    
    /** The Constant TYPE_SECTION_HEADER. */
    public final static int TYPE_SECTION_HEADER = 0;
    
    /** The m context. */
    private Context mContext;
    
    /**
     * Instantiates a new categorized list adapter.
     *
     * @param context the context
     */
    public CategorizedListAdapter(Context context) {
        // Header views are produced by this ArrayAdapter, one string per section, so its index
        // must line up with the section order in mSections.
        mHeaders = new ArrayAdapter<String>(context, R.layout.catlist_header_layout);
        mContext = context;
    }
    
    /**
     * Adds the section.
     *
     * @param sectionHeaderResource the section header resource
     * @param adapter the adapter
     */
    public void addSection(int sectionHeaderResource, Adapter adapter) {
        // The header string is added to mHeaders even if it already exists as a key, so a
        // duplicate header makes mHeaders longer than mSections and shifts header indices used by
        // getView.
        mHeaders.add(mContext.getString(sectionHeaderResource));
        mSections.put(mContext.getString(sectionHeaderResource), adapter);
    }
    
    /**
     * Add a section with header text the adapter will be displayed under the header
     *
     * @param sectionHeader the section header text
     * @param adapter the adapter
     */
    public void addSection(String sectionHeader, Adapter adapter) {
        mHeaders.add(sectionHeader);
        mSections.put(sectionHeader, adapter);
    }
    
    /**
     * Gets the returns an array list of sections headers that were added to this adapter.
     *
     * @return the headers list
     */
    public ArrayList<String> getHeadersList() {
        ArrayList<String> headersList = new ArrayList<String>();
        headersList.addAll(mSections.keySet());
        return headersList;
    }
    
    /**
     * Gets the {@link Adapter} of the section with header title specified by sectionHeader param.
     *
     * @param sectionHeader the section header title
     * @return the adapter
     */
    public Adapter getAdapterForSection(String sectionHeader) {
        return mSections.get(sectionHeader);
    }

    /**
     * Does this adapter contains section with header title equal to {@link String} param sectionTitile.
     *
     * @param sectionTitile the section title
     * @return true, if successful
     */
    public boolean hasSection(String sectionTitile) {
        return mSections.containsKey(sectionTitile);
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : mSections.values()) {
            // Each section takes its item count plus one row for its header. For example, sections
            // of 3 and 0 items give 4 + 1 = 5 rows, so an empty section still shows its header.
            total += adapter.getCount() + 1;
        }
        return total;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Walks sections in order, treating position 0 of each section as its header and positions
        // 1..count as its items, then subtracts the section size and moves on. For example, with
        // sizes 4 and 3, position 5 becomes 1 in the second section, which is its first item.
        for (Object section : mSections.keySet()) {
            Adapter adapter = mSections.get(section);
            int size = adapter.getCount() + 1;
            
            if (position == 0) {
                return section;
            }
            if (position < size) {
                return adapter.getItem(position - 1);
            }
            
            position -= size;
        }
        // Reached only when position is at or beyond getCount().
        return null;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // Type 0 is reserved for headers, and each section gets its own block of type ids after
        // it, so the total is 1 plus the sum of the sections' type counts.
        int total = 1;
        for (Adapter adapter : mSections.values()) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // Offset of the current section's first type id. It starts at 1 because 0 is
        // TYPE_SECTION_HEADER, and it grows by each earlier section's type count, keeping every
        // value below getViewTypeCount().
        int type = 1;
        for (Object section : mSections.keySet()) {
            Adapter adapter = mSections.get(section);
            int size = adapter.getCount() + 1;
            
            if (position == 0) {
                return TYPE_SECTION_HEADER;
            }
            if (position < size) {
                return type + adapter.getItemViewType(position - 1);
            }
            
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }
    
    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#areAllItemsEnabled()
     */
    @Override
    public boolean areAllItemsEnabled() {
        // Header rows are not selectable, so the list must ask isEnabled per position.
        return false;
    }
    
    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position) {
        // Only header rows map to type 0, because item types are always offset by at least 1.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is just the flat position, so it is not stable when sections change.
        return position;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Index into mHeaders for the current section. It is valid only while mHeaders and
        // mSections stay aligned one to one.
        int sectionnum = 0;
        for (Object section : mSections.keySet()) {
            Adapter adapter = mSections.get(section);
            int size = adapter.getCount() + 1;
            
            if (position == 0) {
                // convertView is never passed on, so header and item views are created fresh each
                // time instead of being recycled.
                return mHeaders.getView(sectionnum, null, parent);
            }
            if (position < size) {
                return adapter.getView(position - 1, null, parent);
            }
            
            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }
}
