/*
 * Shows the settings screen as a list whose rows are the section views that
 * SettingScreenDataSourceGenerator builds for this activity, in key order.
 */
package com.selvetor.android.myservices2.core.view.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

import java.util.Map;

public class SettingsActivity extends MyServices2BaseActivity
{
    public Map<Integer, View> dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleView(getString(R.string.settings_screen_title));
        setContentView(R.layout.setting_activity);
        dataSource = SettingScreenDataSourceGenerator.getInstance().getDataSouece(this);
        SettingListAdapter adapter = new SettingListAdapter();
        ListView settingList = (ListView) findViewById(R.id.settingList);
        settingList.setAdapter(adapter);
    }

    /**
     * Serves the prebuilt views directly. getView looks up the row by position and ignores
     * convertView, which works because the map's keys run from 0 to size-1.
     */
    private class SettingListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return dataSource.size();
        }

        @Override
        public Object getItem(int position)
        {
            return dataSource.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return dataSource.get(position);
        }

    }

}
