package com.selvetor.android.myservices2.files.view.fileList;

import android.os.Bundle;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The files a web page hands over (bridge call launchFiles): extra "fileJson" is the JSON array of
 * the files, extra "fileIndex" the one to show first; they are swiped through as in the SWIPE_VIEW list.
 */
public class FilesListActivity extends MyServices2BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList<BaseEntity> files = new ArrayList<BaseEntity>();
		try {
			JSONArray filesJson = new JSONArray(getIntent().getStringExtra("fileJson"));
			for (int i = 0; i < filesJson.length(); i++) {
				files.add(new FileContent(filesJson.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mFragmentView = new ImagePreviewFragment();
		((ImagePreviewFragment) mFragmentView).setFragmentInfo(files, getIntent().getIntExtra("fileIndex", 0));
		addFragmentToView();
	}
}
