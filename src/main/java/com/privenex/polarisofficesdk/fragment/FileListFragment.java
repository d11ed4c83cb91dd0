/*
 * Browses external storage as a list and hands a chosen supported document to a listener. The
 * fragment keeps the current folder and a list of that folder's entries. sortFile refills the list
 * with folders first and then files, each group in case-insensitive path order, and the inner
 * adapter draws rows from that same list. Tapping a folder moves into it, or up to its parent from
 * the first "Up Folder" row. Tapping a file checks its extension and then either calls the
 * listener or shows a toast, and a long press on a supported file opens a context menu.
 */
package com.privenex.polarisofficesdk.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.commonviewer.R;
import com.privenex.polarisofficesdk.activity.SampleActivity;
import com.privenex.polarisofficesdk.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class FileListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView mFileListView;
	private FileAdapter mAdapter = new FileAdapter();
	private ArrayList<File> mFileList = new ArrayList<File>();
	private SampleActivity.OnFileListListener mListener;
	/**
	 * Folder whose entries are listed; it starts at the external storage root and changes only in
	 * onItemClick.
	 */
	private File mCurrunt;
	
	public FileListFragment()
	{
		super();
		mCurrunt = Environment.getExternalStorageDirectory();
		
		if(!FileHelper.isAboveM())
		{
			sortFile(mCurrunt);
		}
		
	}
	
	public void setListener(SampleActivity.OnFileListListener listener)
	{
		mListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mFileListView = (ListView) container.findViewById(R.id.sample_list);
		mFileListView.setAdapter(mAdapter);
		mFileListView.setOnItemClickListener(this);
		
		if(mFileListView != null)
		{
			// This registration is paired with the unregister call in onDestroyView.
			registerForContextMenu(mFileListView);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		
		if(mFileListView != null)
		{
			unregisterForContextMenu(mFileListView);
		}
		
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		
		// Each row carries its File as the view tag, set in getView, so the tag rather than the
		// position identifies the entry.
		File item = (File) view.getTag();
		
		if(item.isDirectory())
		{
			mFileList.clear();
			
			// Clicking the current folder entry ("Up Folder") goes to its parent
			if (mCurrunt.equals(item))
			{
				item = mCurrunt.getParentFile();	
			}
			
			sortFile(item);
			
			// Example: moving from the storage root into root/Docs puts Docs itself at index 0,
			// and tapping it later matches mCurrunt and goes up. At the root, or outside the
			// storage path, no such entry is added, so nothing navigates above the root.
			if(!item.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()) && item.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().toString()))
			{
				mFileList.add(0, item.getAbsoluteFile());
			}
			
			mCurrunt = item;
			
			mAdapter.notifyDataSetChanged();
		}
		else
		{	
			String ext = FileHelper.getFileExtension(item.getName());
			
			if(FileHelper.isSupportType(ext))
			{
				if(mListener !=null)
				{
					mListener.OnSelect(item);
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Not Support Type Document.", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Rebuilds mFileList from the folder's direct children. If listFiles returns null, as it does
	 * for an unreadable path or a non-directory, the list is left empty.
	 */
	public void sortFile(File item)
	{
		if(!mFileList.isEmpty())
		{
			mFileList.clear();
		}
		
		File[] listFiles = item.listFiles();
		if(listFiles == null)
		{
			return;
		}
		ArrayList<File> files = new ArrayList<File>();
		ArrayList<File> dirs = new ArrayList<File>();
		
		for(File file : listFiles)
		{
			if(file.isDirectory())
			{
				dirs.add(file);
			}
			else
			{
				files.add(file);
			}
		}
		
		// Each group is sorted on its own, so folders always come before files whatever their
		// names.
		Collections.sort(dirs, new FileCompare());
		Collections.sort(files, new FileCompare());
		
		mFileList.addAll(dirs);
		mFileList.addAll(files);
		
	}
	
	private class FileCompare implements Comparator<File>
	{
		@Override
		public int compare(File o1, File o2) {
			
			// Example: "/x/B.doc" and "/x/a.doc" lowercase to "/x/b.doc" and "/x/a.doc", so a.doc
			// sorts first.
			int result = o1.getPath().toLowerCase(Locale.getDefault()).compareTo(o2.getPath().toLowerCase(Locale.getDefault()));
			
			return result;
		}
	}

	/**
	 * The adapter reads mFileList directly, so every change to the list must be followed by
	 * notifyDataSetChanged.
	 */
	private class FileAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return mFileList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return mFileList.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			File holder;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_file, null);
			}
			else
			{
				holder = (File)convertView.getTag();
			}
			
			TextView textview = (TextView)convertView.findViewById(R.id.sample_file_list_textview);
			holder = mFileList.get(position);
			
			// Whenever the current folder is not the storage root, the first row is labelled "Up
			// Folder", matching the entry that onItemClick puts at index 0.
			if(position == 0 && !mCurrunt.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()))
			{
				textview.setText("Up Folder");
			}
			else
			{
				textview.setText(holder.getName());
			}
			
			convertView.setTag(holder);
			return convertView;
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu1, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu1, v, menuInfo);
		// The menu is only built when getContextItem returns a supported file.
		File item = getContextItem(menuInfo);
		
		if(item != null)
		{
			menu1.clear();
			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(R.menu.sample_context_menu, menu1);
			menu1.setHeaderTitle(R.string.sample_menu_title);
		}
	}
	
	/**
	 * Returns the absolute File of the long-pressed row only when it is a file whose extension
	 * FileHelper supports. Folders, a null tag or null menu info give null, and an unsupported
	 * file also shows a toast.
	 */
	private File getContextItem(ContextMenu.ContextMenuInfo menu)
	{
		File file;
		
		if(menu != null)
		{
			AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)menu;
			View tagView = adapterContextMenuInfo.targetView;
			File item = (File)tagView.getTag();
			
				if(item != null && item.isFile())
				{
					String ext = FileHelper.getFileExtension(item.getName());
					if(FileHelper.isSupportType(ext))
					{
						file = item.getAbsoluteFile();
					}
					else
					{
						file = null;
						Toast.makeText(getActivity(), "Not Support Type Document.", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					file = null;
				}
		}
		else
		{
			file = null;
		}
			
		return file;
	}
}
