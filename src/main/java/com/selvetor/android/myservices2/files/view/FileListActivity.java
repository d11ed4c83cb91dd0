/*
 * Shows the files of one file list, taken from the content attached to mLink, in a fragment chosen
 * by the list's layout: rich list, tiles list, tiles grid or an image swipe view. onCreate asks
 * the FileManager for the first page, builds the fragment and adds it, and onResume pushes any
 * loaded page into that fragment. Later pages come through requestCompleted, which calls
 * handleLoadMore to fetch again, while refresh sets mIsFromRefresh so the next page replaces the
 * list instead of being appended. customizeChildView styles each cell and fills its size or
 * duration text from background work.
 */
package com.selvetor.android.myservices2.files.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.files.manager.FileManager;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileEntityList;
import com.selvetor.android.myservices2.files.model.entity.content.FileListContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileListContent.FileListLayout;
import com.selvetor.android.myservices2.files.model.entity.content.FileType;
import com.selvetor.android.myservices2.files.model.entity.content.MenuItemInterface;
import com.selvetor.android.myservices2.files.view.fileList.ImagePreviewFragment;
import com.selvetor.android.myservices2.files.view.fragments.RichGridFragment;
import com.selvetor.android.myservices2.files.view.fragments.RichListFragment;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract.ExpandableListMode;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract.LayoutView;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract.RichListAdapter;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Activity managing the view of files list of a specific file list item.
 * <br>
 * e.g File lists: List of library files, list of sermons files, List of downloads files etc..
 *
 */
public class FileListActivity extends MyServices2BaseActivity implements MenuActivityInterface{

	/**
	 * Id of the last item passed to handleLoadMore; requestCompleted reuses it to fetch the
	 * following page, and refresh clears it so paging starts over.
	 */
	private String mLastItemId;
	FileManager mFileManager;
	/**
	 * Page returned by the manager but not yet shown; updateFragmentFiles clears it after handing
	 * a list page to the fragment, so a later onResume does not append the same page twice.
	 */
	private FileEntityList mFilesItems;
	/**
	 * Set by refresh and cleared at the end of the next handleLoadMore; while true, that call
	 * passes false to updateFragmentFiles so the fragment's items are replaced rather than
	 * appended.
	 */
	private boolean mIsFromRefresh = false;
	private boolean hideDetails = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mFileManager = MyServices2Controller.getInstance().getFileManager();
		// A null last-item id asks for the first page of getLimit() items; the result may be null,
		// which every later use checks for.
		mFilesItems = mFileManager.getFiles(
				((FileListContent)mLink.getLinkContent()).getId(), 
				null, 
				getLimit(), 
				this);

		// initFragment must run after mFilesItems is set, because the swipe layout hands the
		// loaded entities to its fragment when it is created.
		initFragment();
		addFragmentToView();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void refresh(View view) {
		super.refresh(view);
		mLastItemId = null;
		// Same first-page request as onCreate, with an extra true argument; mIsFromRefresh is set
		// only after the call.
		mFilesItems = mFileManager.getFiles(
				((FileListContent)mLink.getLinkContent()).getId(), 
				null, 
				getLimit(), 
				this,true);
		mIsFromRefresh = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Appends the pending page, if any; since list pages are cleared once shown, only a page
		// not yet handed over is added here.
		updateFragmentFiles(true);
	}

	public boolean isShowMore(){
		return ((FileListContent)mLink.getLinkContent()).isShowMore();
	}

	public int getLimit(){
		return ((FileListContent)mLink.getLinkContent()).getLimit();
	}

	@Override
	public void handleItemSelection(MenuItemInterface item) {
		FileContent content = (FileContent) item;
		Intent intent = new Intent(FileListActivity.this, FileDetailsActivity.class);
		intent.putExtra("file_content_key", (FileContent)item);

		// The extra named category_id carries the category name, not its id; if several categories
		// match, the last one wins, and with no match the extra is left out.
		List<NewsCategory> categories = mFileManager.getFilesCategories(content.getFileListId());
		for (int i=0;i<categories.size();i++){
			if (item.getMenuItemCategoryId() == categories.get(i).getCategoryId()){
				intent.putExtra("category_id" ,categories.get(i).getCategoryName().getValue());
			}
		}
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	public Drawable getBrokenImage() {
		return getResources().getDrawable(R.drawable.broken_image);
	}

	/**
	 * Method to initialize the suitable fragment according to the layout In file details (Rich list, tiles list, tiles grid or image slider).
	 */
	@SuppressWarnings("incomplete-switch")
	private void initFragment() {

		RichListAdapter itemsAdapter = null;

		// Any layout not matched below falls back to the rich list with its rich list cell view.
		switch (((FileListContent)mLink.getLinkContent()).getFileListLayout()) {
		case RICH_LIST:
			mFragmentView = new RichListFragment();
			itemsAdapter = ((RichMenuFragmentAbstract) mFragmentView).new RichListAdapter();
			((RichListFragment)mFragmentView).setChildViewId(R.layout.files_rich_list_cell_view, 
					LayoutView.RICH_LIST);
			break;
		case TILES_LIST:
			mFragmentView = new RichListFragment();
			itemsAdapter = ((RichMenuFragmentAbstract) mFragmentView).new RichListAdapter();
			((RichListFragment)mFragmentView).setChildViewId(R.layout.files_tiles_list_cell_view, 
					LayoutView.TILES_LIST);
			break;

		case TILES_GRID:
			mFragmentView = new RichGridFragment();
			itemsAdapter = ((RichGridFragment) mFragmentView).new RichGridAdapter();
			((RichGridFragment)mFragmentView).setChildViewId(R.layout.tiles_grid_cell_view, 
					LayoutView.TILES_GRID);
			break;
		case SWIPE_VIEW:
			mFragmentView = new ImagePreviewFragment();
			// No adapter is made for the swipe view; the entities go straight to the fragment from
			// index 0, and pull-to-refresh is switched off, but only when a page was already
			// loaded.
			if (mFilesItems != null) {
				((ImagePreviewFragment)mFragmentView).setFragmentInfo(mFilesItems.getEntities(), 0);
				mPtrFrame.setEnabled(false);
			}
			break;
		default:
			mFragmentView = new RichListFragment();
			itemsAdapter = ((RichMenuFragmentAbstract) mFragmentView).new RichListAdapter();
			((RichListFragment)mFragmentView).setChildViewId(R.layout.files_rich_list_cell_view, 
					LayoutView.RICH_LIST);
			break;
		}

		// Skipped in swipe mode, where itemsAdapter is still null.
		if (!fileListWithSwipe())
		((RichMenuFragmentAbstract) mFragmentView).setItemsAdapter(itemsAdapter);
	}
	/**
	 * If the layout for the fragment is SWIPE_VIEW, this method return true;
	 * @return boolean
	 */
	private boolean fileListWithSwipe(){
		return ((FileListContent)mLink.getLinkContent()).getFileListLayout() == FileListLayout.SWIPE_VIEW;
	}
	
	/**
	 * Method to update the fragment with the loaded files, appending them or replacing the list.
	 * @param shouldAppend
	 */
	private void updateFragmentFiles(boolean shouldAppend){
		// A null or empty page changes nothing, so the fragment keeps the items it already shows.
		if (mFilesItems != null && mFilesItems.getEntities().size() > 0) {
			if (fileListWithSwipe()) {
				((ImagePreviewFragment)mFragmentView).updateFragmentInfo(mFilesItems.getEntities(), 0);
			}else {
				((RichMenuFragmentAbstract) mFragmentView).setListCategories(mFilesItems.getFilesCategoryList());
				if (shouldAppend) {
					((RichMenuFragmentAbstract) mFragmentView).appendListItems((List) mFilesItems.getEntities());
				}else {
					((RichMenuFragmentAbstract) mFragmentView).setListItems((List) mFilesItems.getEntities());
				}
				((RichMenuFragmentAbstract) mFragmentView).notifyDataUpdated();
				// Only the list branch clears the page; in swipe mode it is kept and handed to the
				// fragment again on the next onResume.
				mFilesItems = null;
			}
		}
	}

	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object response,EMEServerErrorInfo errorInfo) {
		super.requestCompleted(methodID, response, errorInfo);
		// A non-empty response starts another fetch from mLastItemId through handleLoadMore; an
		// empty one shows the no-more-files toast and hides the load-more button, except in swipe
		// mode.
		if (errorInfo == null) {
			FileEntityList listItems = (FileEntityList) response;
			if (listItems != null && listItems.getEntities().size() > 0) {
				handleLoadMore(mLastItemId);
			}else if (!fileListWithSwipe()){
				Toast.makeText(this, R.string.no_more_files, Toast.LENGTH_LONG).show();
				((RichMenuFragmentAbstract) mFragmentView).hideLoadMoreButton();
			}
		}
	}

	@Override
	public void handleLoadMore(String lastItemId) {
		// Storing the id lets requestCompleted repeat the fetch from the same point once a
		// response arrives.
		mLastItemId = lastItemId;
		mFilesItems = mFileManager.getFiles(
				((FileListContent)mLink.getLinkContent()).getId(), 
				lastItemId, 
				getLimit(), 
				this);
		// When getFiles returns null nothing is shown yet, but the refresh flag is still reset
		// below.
		if (mFilesItems != null) {
			updateFragmentFiles(!mIsFromRefresh);
		}
		mIsFromRefresh = false;
	}

	@SuppressLint("NewApi")
	@Override
	/**
	 * Method to handle customized list cell view according to the choosen layout.
	 * It customize the text, font type and color of each cell. Also it resize and split the cell according to the layout.
	 * {@link FileListLayout}
	 */
	public void customizeChildView(View childView, final MenuItemInterface item, StyleTheme listStyle, boolean isItemExpanded, ExpandableListMode expandableListMode) {

		FileContent content = (FileContent)item.getModelObject();

		final LinearLayout detailsLinearLayout = (LinearLayout)childView.findViewById(R.id.file_more_details_linear_layout);

		// Every layout except the two tiles layouts takes this branch: it sizes the image box and
		// fills the details line with a duration or a file size.
		if (((FileListContent)mLink.getLinkContent()).getFileListLayout() != FileListLayout.TILES_LIST
				&& ((FileListContent)mLink.getLinkContent()).getFileListLayout() != FileListLayout.TILES_GRID) {

			RelativeLayout imageRelativeLayout = (RelativeLayout) childView.findViewById(R.id.file_image_relative_layout);

			LayoutParams imageLayoutParam = (LayoutParams) imageRelativeLayout.getLayoutParams();
			int width = FileListActivity.this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			@SuppressWarnings("deprecation")
			int imageDim = (width*25)/100;

			// Existing layout params are resized in place; only a view without params gets new
			// LinearLayout params.
			if (imageLayoutParam == null) {
				imageLayoutParam = new LinearLayout.LayoutParams(imageDim, imageDim);
			}else {
				imageLayoutParam.height=imageDim;
				imageLayoutParam.width=imageDim;
			}

			imageRelativeLayout.setLayoutParams(imageLayoutParam);
			final TextView duration = (TextView)childView.findViewById(R.id.file_item_more_details_text);

			if (content.getFileType() == FileType.AUDIO || content.getFileType() == FileType.VIDEO) {
				mThemeManager.setTextViewFont(duration ,listStyle.getSecondaryFontCode());

				// Clearing the tag makes any size task still pending for this reused view drop its
				// result; setAudioVideoDuation then tags the view with its own file id.
				duration.setTag(null);

				if (content.getDuration() != null) {
					duration.setVisibility(TextView.VISIBLE);
					duration.setText(content.getDuration());
					if (detailsLinearLayout != null) {
						detailsLinearLayout.setVisibility(View.VISIBLE);
					}
				}else {
					// The text stays empty until the background thread reports the duration.
					duration.setText("");
					setAudioVideoDuation(content.getURL(getApplicationContext()),duration ,content);
				}
				hideDetails = false;
			}
			else {
				mThemeManager.setTextViewFont(duration ,listStyle.getSecondaryFontCode());

				// Reads the file size from the content-length header
				duration.setTag(((FileContent)item).getId());
				// Returns the content-length header, which is null when the header is missing, or
				// an empty string when the URL is malformed or the connection fails; onPostExecute
				// hides the details in both cases.
				new AsyncTask<Void,Void,String>(){

					@Override
					protected String doInBackground(Void... params) {
						try {  
                            URL url = new URL(((FileContent)item).getURL(FileListActivity.this));  
                            URLConnection con = url.openConnection();  
                            String contentLength = con.getHeaderField("content-length");  
                            return contentLength;  
                        } catch (MalformedURLException e) {  
                            e.printStackTrace();  
                        } catch (IOException e) {  
                            e.printStackTrace();  
                        }
						return "";  
					}  

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						// The view may have been recycled for another file meanwhile
						if (duration.getTag() == null || !duration.getTag().equals(((FileContent)item).getId())) {
							return;
						}

						if (result == null || result.isEmpty()) {
							duration.setVisibility(TextView.GONE);
							if (detailsLinearLayout != null) {
								detailsLinearLayout.setVisibility(TextView.GONE);
							}
							hideDetails = true;
						}else {
							if (detailsLinearLayout != null) {
								detailsLinearLayout.setVisibility(View.VISIBLE);
							}
							duration.setVisibility(TextView.VISIBLE);
							
							// The header is parsed as a byte count and turned into readable text
							// by the controller's helper.
							duration.setText(MyServices2Controller.humanReadableByteCount(Long.parseLong(result), true, FileListActivity.this));
							hideDetails = false;
						}
					}
				}.execute();

				new Handler().post(new Runnable(){

					@Override
					public void run() {
					}

				});
				// The size line starts hidden and is shown only when the task's result arrives for
				// this same file.
				duration.setVisibility(TextView.GONE);
				hideDetails = false;
			}

			ColorTheme colorTheme = mThemeManager.findColorThemeWithCode(listStyle.getPrimaryColorCode());

			if (colorTheme != null) {
				if (detailsLinearLayout!=null) {
					// The theme stores the colour as hex digits without the leading #, so it is
					// added before parsing.
					detailsLinearLayout.setBackgroundColor(Color.parseColor("#"+colorTheme.getHexColor()));
				}
			}
		}else if (((FileListContent)mLink.getLinkContent()).getFileListLayout() == FileListLayout.TILES_LIST) {
			LinearLayout fileDetailsLayout = (LinearLayout)childView.findViewById(R.id.file_details_layout);

			if (listStyle != null) {
				ColorTheme colorTheme = mThemeManager.findColorThemeWithCode(listStyle.getPrimaryColorCode());
				if (colorTheme != null) {
					@SuppressWarnings("deprecation")
					GradientDrawable gd = new GradientDrawable(
				            GradientDrawable.Orientation.TOP_BOTTOM,
				        new int[] {0,Color.parseColor("#"+colorTheme.getHexColor())});
					gd.setCornerRadius(0f);
					fileDetailsLayout.setBackground(gd);

				}
			}
		}

		// Tiles grid cells show no date; other layouts show a relative or formatted publish date
		// per the app configuration, and hide the date when it is missing.
		if (((FileListContent)mLink.getLinkContent()).getFileListLayout() != FileListLayout.TILES_GRID) {
			TextView dateTextView = (TextView)childView.findViewById(R.id.list_item_date_text);

			if (content.getPublishDate() != null && content.getPublishDate().getDateLocalized() != null) {
				if (MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration().isFilesDateRelative()) {
					dateTextView.setText(((FileContent)item).getPublishDate().getRelativeDate(this));
				}else {
					dateTextView.setText(((FileContent)item).getPublishDate().getDateFormatted());
				}

				if (listStyle != null) {
					mThemeManager.setTextViewFont(dateTextView, listStyle.getSecondaryFontCode());
				}
				dateTextView.setVisibility(TextView.VISIBLE);
			}else {
				dateTextView.setVisibility(TextView.GONE);
			}
		}

		Drawable drawable = null;

		ImageView icon = (ImageView)childView.findViewById(R.id.file_item_type_icon);

		// Each file type maps to a themed icon code, and any type not listed uses the undefined
		// icon.
		switch (content.getFileType()) {
		case AUDIO:
			drawable = mThemeManager.getBitmapDrawableByCode("file_icon_type_audio");
			break;
		case VIDEO:
			drawable = mThemeManager.getBitmapDrawableByCode("file_icon_type_video");
			break;
		case IMAGE:
			drawable = mThemeManager.getBitmapDrawableByCode("file_icon_type_image");
			break;
		case PDF:
			drawable = mThemeManager.getBitmapDrawableByCode("file_icon_type_pdf");
			break;
		case TEXT_FILE:
			drawable = mThemeManager.getBitmapDrawableByCode("file_icon_type_text");
			break;
		case EXCEL:
			drawable = mThemeManager.getBitmapDrawableByCode("file_icon_type_excel");
			break;
		case WORD:
			drawable = mThemeManager.getBitmapDrawableByCode("file_icon_type_word");
			break;
		default:
			drawable = mThemeManager.getBitmapDrawableByCode("file_icon_type_undefined");
			break;
		}

		// Finding an icon also makes the details strip visible; when no icon is found, only the
		// icon is hidden.
		if (drawable != null) {
			icon.setVisibility(ImageView.VISIBLE);
			icon.setImageDrawable(drawable);
			if (detailsLinearLayout != null) {
				detailsLinearLayout.setVisibility(View.VISIBLE);
			}
			hideDetails = false;
		}else {
			icon.setVisibility(ImageView.GONE);
		}

	}

	@Override
	public boolean shouldUseLargeDimForImagesInDownload() {
		return true;
	}
	@SuppressLint("NewApi")
	/**
	 * Method to calculate the duration of the video/audio file.
	 * @param filePath : the url of the file.
	 * @param textView : The TextView in the list cell viewing the duration.
	 * @param fileContent : the file content.
	 */
	public void setAudioVideoDuation(final String filePath , final TextView textView, final FileContent fileContent) {
		// The tag links the view to this file so the UI update below can tell if the view was
		// reused meanwhile.
		textView.setTag(fileContent.getId());
		new Thread(new Runnable() {

			public void run() {
				MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

				try {
					metaRetriever.setDataSource(filePath, new HashMap<String, String>());
					
						try {
							// The worker thread waits two seconds after setting the data source
							// and before reading the duration.
							Thread.sleep(2000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
			
					String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					// The duration comes in milliseconds, e.g. 3725000 ms gives 3725 s, so 5
					// seconds, 2 minutes and 1 hour, shown as 01:02:05; with no hours the hour
					// part is left out, as in 02:05.
					long tempTime = Long.parseLong(duration)/1000;
					long seconds = tempTime % 60 ;
				    long minutes = (tempTime /= 60) % 60;
				    // Hours wrap at 24, so a duration of 25 hours shows as 01 hours.
				    long hours = (tempTime /= 60) % 24;
				    
				    final String time = (hours != 0 ? ((hours <= 9 ? "0"+hours : hours) +":"): "")+ (minutes <=9 ?"0"+minutes :minutes)+":"+(seconds <=9 ?"0"+seconds :seconds );

				    // Only a nonzero duration is stored on the content, so later binds use the
				    // stored text directly; a zero duration is still shown on the view as 00:00.
				    if (time!= null && (!"".equals(time)) && (seconds != 0 ||minutes != 0|| hours != 0 )) {
						fileContent.setDuration(time);
					}
				    
					metaRetriever.release();
				
					runOnUiThread(new Runnable() {
							public void run() {
								// The view may have been recycled for another file meanwhile
								if (textView.getTag() != null && ((String) textView.getTag()).equals(fileContent.getId())) {
									textView.setVisibility(TextView.VISIBLE);
									textView.setText(time);
								}
							}
						});
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}).start();
	}
	@Override
	public boolean isPullToRefreshEnabled() {
		
		boolean isPullToRefreshEnabeled = false;
		
		// The tiles grid never allows pull-to-refresh; every other layout uses the base class
		// answer.
		switch (((FileListContent)mLink.getLinkContent()).getFileListLayout()) {
		case TILES_GRID:
			isPullToRefreshEnabeled = false;
			break;
		default:
			isPullToRefreshEnabeled = super.isPullToRefreshEnabled();
		}
		
		return isPullToRefreshEnabeled;
	}
}
