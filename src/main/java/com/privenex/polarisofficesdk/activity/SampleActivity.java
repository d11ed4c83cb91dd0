/*
 * Loads the native engine libraries, then shows a viewer fragment that opens the file named by the
 * launching intent's "filePath" extra. On Android M and later without storage permission, onCreate
 * stops before building the viewer. onRequestPermissionsResult then builds the viewer once both
 * READ and WRITE are granted, and finishes the activity otherwise. In both paths the viewer is
 * placed in the sample_viewer container before OnSelect is posted to the main thread. OnSelect
 * reads the shared tempPath field rather than its argument, so tempPath must be set before the
 * posted runnable runs.
 */
package com.privenex.polarisofficesdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.commonviewer.R;
import com.privenex.office.sdkapi.InterfaceManager;
import com.privenex.polarisofficesdk.fragment.FileListFragment;
import com.privenex.polarisofficesdk.fragment.ViewerFragment;
import com.privenex.polarisofficesdk.util.FileHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class SampleActivity extends Activity {
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; other
	 * codes are ignored there.
	 */
	public static final int REQUEST_PERMISSION_CODE = 100;

	private FileListFragment mFileListFragment;
	private ViewerFragment mViewerFragment;

	private LinearLayout mLLFile;

	private String TAG = "[SampleActivity]";
	/**
	 * Given to every ViewerFragment this activity creates; its OnClose does nothing.
	 */
	private OnViewerListener mOnViewerListener = new OnViewerListener() {
		@Override
		public void OnClose() {
		}
	};

	/**
	 * Path of the document actually opened; set from the "filePath" extra and read later by
	 * OnSelect.
	 */
	private String tempPath;
	/**
	 * Comes from the intent's data URI or the "dst" extra; it only decides whether onCreate
	 * finishes early, and only when there is no URI.
	 */
	private String path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "[onCreate]");
		super.onCreate(savedInstanceState);

		try {
		System.loadLibrary("EX_Engine8");
		System.loadLibrary("crypto");
		System.loadLibrary("polarisofficeSDK");
		System.loadLibrary("polarisoffice8");
		} catch (UnsatisfiedLinkError e) {
			// Without the engine libraries the engine's stand-in is used (EvNative.getInstance).
			Log.e(TAG, "[onCreate] " + e.getMessage());
		}

		setContentView(R.layout.main);

		// Below M, or when permission is already held, setup goes straight to the else branch.
		// Otherwise the activity finishes if a rationale should be shown, or requests both
		// permissions and leaves viewer setup to onRequestPermissionsResult.
		if (FileHelper.isAboveM() && !FileHelper.isGrantedStoragePermission(getApplicationContext())){
			if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
					shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				finish();
				Toast.makeText(this, "Write or Read permission is not granted. (can not read or save)", Toast.LENGTH_LONG).show();
			} else {
				requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
			}
		} else {
			mViewerFragment = new ViewerFragment();
			mViewerFragment.setListener(mOnViewerListener);

			setFragment(R.id.sample_viewer, mViewerFragment);
			Intent intent = getIntent();
			if(intent!= null)
			{
				tempPath = intent.getStringExtra("filePath");
				Uri uri  = intent.getData();
				if(uri!=null)
				{
					Log.d(TAG, "uri.getPath: " + uri.getPath());
					// A URI path is taken as is, with no existence check, unlike the "dst" branch.
					path = uri.getPath();
				}
				else
				{
					path = intent.getStringExtra("dst");
					if( TextUtils.isEmpty(path) ) {
						// Used when there is neither a data URI nor a non-empty "dst" extra.
						path = "/storage/emulated/0/Downloads/example.pptx";
					}

					File demoFile = new File(path);
					// A missing file finishes the activity and returns, so no viewer file is
					// opened.
					if (!demoFile.exists()) {
						Toast.makeText(SampleActivity.this, path + " not exist!", Toast.LENGTH_LONG).show();
						finish();
						return;
					}


				}

			}
			// tempPath is only set when the launching intent exists and carries a "filePath" extra;
			// without it the file is reported as unreadable.
			if(tempPath != null && new File(tempPath).canRead())
			{
				// Posting delays OnSelect until onCreate has returned; it is queued behind the
				// fragment transaction committed just before.
				Handler handler = new Handler();
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						OnSelect(new File((tempPath)));
					}
				});
			}
			else {
				Toast.makeText(SampleActivity.this, "file can not read!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void OnSelect( File file )
	{
		// Does nothing unless a viewer fragment has been created, as after permission denial.
		if ( mViewerFragment != null ) {
			// Any document already open is closed before the next one is opened.
			mViewerFragment.closeFile();
			//file check
			RandomAccessFile raf = null;
			// The whole file is read once as a check; any exception is only printed, and opening
			// still goes ahead.
			try {
				raf = new RandomAccessFile(file.getAbsoluteFile(), "r");
				byte[] read = new byte[(int)raf.length()];
				raf.read(read);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(raf != null) try { raf.close(); } catch (IOException e) { e.printStackTrace(); }
			}

			Log.d(TAG, "OnSelect: " + file.getAbsolutePath());

			// Opens tempPath, not the file argument; in the shown callers both name the same path.
			// A path that no longer exists opens nothing, but the viewer is still shown.
			File tempFile = new File(tempPath);
			if(tempFile != null && tempFile.exists())
				mViewerFragment.openFile(tempFile.getAbsolutePath(), null);

			// false makes the viewer container visible and hides the file container.
			showControl(false);
		}
	}

	@Override
	protected void onNewIntent( Intent intent )
	{
		Log.e(TAG, "[onNewIntent]");
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy()
	{
		Log.e(TAG, "[onDestroy]");
		super.onDestroy();
	}

	/**
	 * replace removes whatever fragment the container already holds. commit schedules the change
	 * rather than applying it at once.
	 */
	private void setFragment( int resId, Fragment f )
	{
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.replace(resId, f);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}

	/**
	 * true shows sample_file and hides sample_viewer; false does the reverse.
	 */
	private void showControl( boolean flag )
	{
		findViewById(R.id.sample_viewer).setVisibility(flag ? View.GONE : View.VISIBLE);
		findViewById(R.id.sample_file).setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e(TAG, "[onConfigurationChanged]");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		Log.e(TAG, "[onBackPressed]");
		// Ends the activity directly without calling the superclass.
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_PERMISSION_CODE: {
				// Only a result holding exactly two entries is handled; both must be granted to
				// continue. Any other grant combination finishes the activity with a message
				// naming what is missing.
				if (grantResults != null && grantResults.length == 2) {
					// Indexes 0 and 1 follow the order of the request: READ first, then WRITE. An
					// empty array, as when the request is cancelled, changes nothing.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						// permission was granted, yay! Do the task you need to do.
						mViewerFragment = new ViewerFragment();
						mViewerFragment.setListener(mOnViewerListener);
						setFragment(R.id.sample_viewer, mViewerFragment);
						// and open the intent's file as onCreate does when the permission is already held
						tempPath = getIntent().getStringExtra("filePath");
						// Same check as in onCreate: without a readable "filePath" extra, only a
						// toast is shown.
						if (tempPath != null && new File(tempPath).canRead()) {
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									OnSelect(new File(tempPath));
								}
							});
						} else {
							Toast.makeText(SampleActivity.this, "file can not read!", Toast.LENGTH_SHORT).show();
						}
					} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED){
						// permission READ was granted, but not WRITE
						finish();
						Toast.makeText(this, "Write permission is not granted. (can not save)", Toast.LENGTH_LONG).show();
					} else if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
						// permission WRITE was granted, but not READ
						finish();
						Toast.makeText(this, "Read permission is not granted. (can not read)", Toast.LENGTH_LONG).show();
					} else {
						// permission was denied, boo! Disable the
						// functionality that depends on this permission.
						finish();
						Toast.makeText(this, "Write and Read permission is not granted. (can not read and save)", Toast.LENGTH_LONG).show();
					}
				}

				return;
			}
		}
	}

	public interface OnViewerListener {
		void OnClose();
	}

	public interface OnFileListListener {
		void OnSelect( File file );
	}

	public interface OnDownloadListener {
		void OnCancel();
	}

	/**
	 * For each font path from InterfaceManager that is not yet on disk, copies the asset named by
	 * the path's last segment to that path. For example, "/data/fonts/a.ttf" is filled from the
	 * asset "a.ttf". An exception stops the loop, so later fonts are not copied.
	 */
	private void copyFont(){
		String[] fontList = InterfaceManager.getInstance().getFonts();
		InputStream inputStream = null;
		BufferedInputStream bufferedStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutStream = null;
		// A null font list copies nothing.
		if(fontList!=null)
		{
			try
			{
				for(int i = 0; i < InterfaceManager.getInstance().getFonts().length; i++)
				{
					// lastIndexOf returns -1 for a path without "/", so the whole string becomes
					// the asset name.
					String fontName = fontList[i].substring(fontList[i].lastIndexOf("/") + 1);
					File file = new File(fontList[i]);
					if(!file.exists())
					{
						inputStream = this.getAssets().open(fontName);
						bufferedStream = new BufferedInputStream(inputStream);
						fileOutputStream = new FileOutputStream(file);
						bufferedOutStream = new BufferedOutputStream(fileOutputStream);
						byte[] buffer = new byte[1024];
						while (true)
						{
							// Copies in chunks of up to 1024 bytes; -1 marks the end of the asset,
							// and output is flushed before leaving the loop.
							int count = bufferedStream.read(buffer, 0, 1024);
							if (count == -1)
							{
								bufferedOutStream.flush();
								break;
							} else
							{
								bufferedOutStream.write(buffer, 0, count);
							}
						}
						// close the streams of this font before copying the next one
						if (null != inputStream)
							try {
								inputStream.close();
							} catch (Exception e2) {
							}
						if (null != bufferedStream)
							try {
								bufferedStream.close();
							} catch (Exception e2) {
							}
						if (null != fileOutputStream)
							try {
								fileOutputStream.close();
							} catch (Exception e2) {
							}
						if (null != bufferedOutStream)
							try {
								bufferedOutStream.close();
							} catch (Exception e2) {
							}
						inputStream = null;
						bufferedStream = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes streams left open when an exception interrupted a copy midway.
				if (null != inputStream)
					try {
						inputStream.close();
					} catch (Exception e2) {
					}
				if (null != bufferedStream)
					try {
						bufferedStream.close();
					} catch (Exception e2) {
					}
				if (null != fileOutputStream)
					try {
						fileOutputStream.close();
					} catch (Exception e2) {
					}
				if (null != bufferedOutStream)
					try {
						bufferedOutStream.close();
					} catch (Exception e2) {
					}
			}
		}
	}
}
