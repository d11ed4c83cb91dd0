/*
 * Shows a grid of page thumbnails for the open document and sends page render requests to the
 * viewer's handler one at a time. The adapter keeps one item per page. It shows a progress bar
 * until that page has a bitmap, and it asks the manager for the page the first time the cell is
 * drawn empty. Queued pages wait in mRequestStack, and fRequested allows only one outstanding
 * request. createThumbnail allocates the bitmap for the popped page, and updateThumbnailView
 * clears the gate and sends the next page. Page numbers are 1-based in the manager and 0-based
 * indices in the adapter.
 */
package com.privenex.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.viewer.sdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;
import java.util.StringTokenizer;

public class ThumbnailManager {

	protected static int	THUMBNAIL_WIDTH = 500;
	protected static int	THUMBNAIL_HEIGHT = 500;
	
	protected final int GRIDVIEW_SCROLL_TO_PAGE = 1;

	/**
	 * Pending page numbers. requestThumbnail(int) inserts at index 0 while pop takes from the end,
	 * so ordinary requests are served oldest first; reRequestThumbnail pushes on the end so that
	 * page goes next.
	 */
	private Stack<Integer> mRequestStack = new Stack<Integer>();
	/**
	 * True while a request has been sent to the viewer handler; it is reset by
	 * updateThumbnailView, hideThumbnail and reRequestThumbnail, and blocks further sends until
	 * then.
	 */
	private boolean fRequested = false;
	
	private GridView mThumbnailView;
	private ThumbnailAdapter mAdapter;
	private FrameLayout mThumbnailFrame;
	
	/**
	 * 1-based page drawn with a selection rectangle in the grid; clicking that page's cell sends 0
	 * instead of its number.
	 */
	private int mPreSetPage = 0;
	
	private Handler mViewerHandler = null;
	private String mFullFileName = null;
	/**
	 * Page of the request now in flight, or 0 once createThumbnail has run; hideThumbnail uses it
	 * to clear that page's requested mark.
	 */
	private int mPopedPageNum = 0;

	/**
	 * Scrolling goes through this handler so it runs on a later turn of the message loop, after
	 * showThumbnail and its notifyDataSetChanged call have returned.
	 */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case GRIDVIEW_SCROLL_TO_PAGE:
					int nPage = msg.arg1;
					mThumbnailView.setSelection(nPage);
					mThumbnailView.smoothScrollToPosition(nPage);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Both views are looked up inside the given layout, so it must contain viewer_thumbnail_frame
	 * and thumbnail_view; the adapter is created here once and kept for the manager's life.
	 */
	protected ThumbnailManager(Handler handler, FrameLayout fm, Context ctx) {
        mViewerHandler = handler;
		
        mThumbnailFrame = (FrameLayout)fm.findViewById(R.id.viewer_thumbnail_frame);
        mThumbnailView = (GridView)fm.findViewById(R.id.thumbnail_view);
        mAdapter = new ThumbnailAdapter(ctx);
        mThumbnailView.setAdapter(mAdapter);
	}
	
	protected boolean getThumbNailEnabled() {
		return (mThumbnailFrame.getVisibility() != View.GONE);
	}
	
	/**
	 * Compares String references, not contents, so any different String object recycles and drops
	 * all cached thumbnails; the list is rebuilt by the next showThumbnail because its count is
	 * then zero.
	 */
	protected void setCurrentFileName(String szFileName) {
		if(mFullFileName != szFileName) {
			mAdapter.clearThumbnail();
		}
		mFullFileName = szFileName;
	}

	protected void setPreSetPage(int a_page) {
		mPreSetPage = a_page;
	}
	
	protected int getPreSetPage() {
		return mPreSetPage;
	}
	
	/**
	 * The list is built only when empty, so bitmaps survive a hide and show of the same file. The
	 * scroll target is nCurCenterPage, falling back to 1 when it is 0 or negative.
	 */
	protected void showThumbnail(EV.CONFIG_INFO info, boolean bLandScape) {
		mThumbnailFrame.setVisibility(View.VISIBLE);
		
		if(mAdapter.getCount() == 0) {
			mAdapter.initThumbnailList(info.nTotalPages);
		}
		
		mAdapter.notifyDataSetChanged();
		Message msg = new Message();
		msg.what = GRIDVIEW_SCROLL_TO_PAGE;
		msg.arg1 = ((info.nCurCenterPage>0) ? info.nCurCenterPage : 1);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Every queued page and the in-flight page get their requested mark cleared, so getView asks
	 * for them again on the next show; then the queue is emptied and the gate opened.
	 */
	protected void hideThumbnail() {
		mThumbnailFrame.setVisibility(View.GONE);
		// cancel pending requests
		for (int idx = 0 ; idx < mRequestStack.size() ; idx++) {
			int nPageNum = mRequestStack.get(idx);
			undoRequestStack(nPageNum); 
		}
		
		if(mPopedPageNum > 0) {
			undoRequestStack(mPopedPageNum); 
		}
		
		mRequestStack.clear();
		fRequested = false;
	}
	
	protected void undoRequestStack(int nPageNum) {
		mAdapter.undoRequest(nPageNum - 1);
	}
	
	/**
	 * nPageNum is 1-based: the adapter stores a new RGB_565 bitmap of the given size at index
	 * nPageNum-1, recycling any old one, and that same bitmap is returned.
	 */
	protected Bitmap createThumbnail(int nThumbWidth, int nThumbHeight, int nPageNum) {
		
		mAdapter.setThumbBitmap(nPageNum-1, nThumbWidth, nThumbHeight);
		Bitmap bmThumbnail = mAdapter.getThumbBitmap(nPageNum);
		
		// The request is answered, so hideThumbnail no longer needs to undo it.
		mPopedPageNum = 0;
		
		return bmThumbnail;
	}
	
	/**
	 * Runs only while the grid is visible: it redraws so new bitmaps appear, then opens the gate
	 * and sends the next queued page.
	 */
	protected void updateThumbnailView() {
		if(mThumbnailView.getVisibility() == View.VISIBLE) {
			mAdapter.notifyDataSetChanged();
			fRequested = false;
			requestThumbnail();
		}
	}
	
	protected void requestThumbnail(int nPageNum) {
		mRequestStack.add(0, nPageNum);
		requestThumbnail();
	}
	
	/**
	 * Clearing the gate first means this page is sent at once, even if another request is still
	 * outstanding.
	 */
	protected void reRequestThumbnail(int nPageNum) {
		fRequested = false;
		mRequestStack.push(nPageNum);
		requestThumbnail();
	}
	
	/**
	 * Pops one page and sends it with the page number in arg1; does nothing while a request is
	 * outstanding or the queue is empty.
	 */
	private void requestThumbnail() {
		if (!fRequested && !mRequestStack.isEmpty() ) {
			fRequested = true;
			mPopedPageNum = mRequestStack.pop();
			mViewerHandler.sendMessage(mViewerHandler.obtainMessage(268435460, mPopedPageNum,0));	
		}
	}
	
    public void clearThumbnail()
    {
    	if(mAdapter!=null) {
    		mAdapter.clearThumbnail();
    	}
    }
	
	/**
	 * Holds one ThumbnailItem per page at index page - 1 and binds them to grid cells.
	 */
	protected class ThumbnailAdapter extends BaseAdapter {
		
	    /*----------------------------------------------------------------------
	     *    Constants
	     *----------------------------------------------------------------------*/
		
		private static final int BUFFERED_THUMBNAIL_INDEX_COUNT = 100;
		
	    /*----------------------------------------------------------------------
	     *    Member variables
	     *----------------------------------------------------------------------*/
		private Context mContext;
		private ArrayList<ThumbnailItem> mThumnailList = new ArrayList<ThumbnailItem>();
		/**
		 * Page count set by initThumbnailList and used by the release window in getView;
		 * addThumbailItem leaves it unchanged.
		 */
		private int mTotalPage = 0;
	    /*----------------------------------------------------------------------
	     *    Constructor
	     *----------------------------------------------------------------------*/	
		protected ThumbnailAdapter(Context ctx) {
			mContext = ctx;
		}
		
	    /*----------------------------------------------------------------------
	     *    method
	     *----------------------------------------------------------------------*/
		protected void undoRequest(int index) {
			// index is 0-based; an index past the end of the list makes ArrayList.get throw.
			ThumbnailItem temps = (ThumbnailItem) mThumnailList.get(index);
			temps.requested = false;
		}
		
		/**
		 * Any existing bitmaps are recycled before one empty item per page is added.
		 */
		protected void initThumbnailList(int totalPageNum) {
			clearThumbnail();
			
			for(int i=0; i<totalPageNum; i++){
				mThumnailList.add(new ThumbnailItem());
			}
			mTotalPage = totalPageNum;
		}
		
		protected void addThumbailItem(int nsize) {
			for(int i=0; i<nsize; i++){
				mThumnailList.add(new ThumbnailItem());
			}
		}
		
		/**
		 * Negative indices are ignored; the old bitmap is recycled before it is replaced, so its
		 * memory is freed.
		 */
		protected void setThumbBitmap(int index, int nWidth, int nHeight) {
			if(index>=0) {
				if (mThumnailList.get(index).mThumbnail != null) {
					mThumnailList.get(index).mThumbnail.recycle();
					mThumnailList.get(index).mThumbnail = null;
				}
				mThumnailList.get(index).mThumbnail = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
				mThumnailList.get(index).mWidth = nWidth;
				mThumnailList.get(index).mHeight = nHeight;
			}
		}
		
		/**
		 * Takes a 1-based page number, unlike setThumbBitmap; 0 or less gives null.
		 */
		protected Bitmap getThumbBitmap(int nPageNum) {
			if(nPageNum <= 0) {
				return null;
			}

			return mThumnailList.get(nPageNum-1).mThumbnail;
		}
		
		/**
		 * After recycling, the list itself is emptied, so getCount drops to 0 and showThumbnail
		 * will rebuild it.
		 */
		protected void clearThumbnail() {
			if( mThumnailList!=null && mThumnailList.size()>0 ) {
				// adapter 안의 bitmap들 recycle 한번씩 한다
				for (int i=0; i<mThumnailList.size(); i++)
				{
					if (mThumnailList.get(i).mThumbnail!=null)
					{			
						mThumnailList.get(i).mThumbnail.recycle();
						mThumnailList.get(i).mThumbnail=null;
					}
					
				}
				mThumnailList.clear();
			}
		}
		
		@Override
		public int getCount() {
			if(mThumnailList == null)
				return 0;
			return mThumnailList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Binds one page cell. If the page is loaded, the cell shows the bitmap and gets a click
		 * target; otherwise it shows a progress bar and queues one request, marked requested so
		 * rebinding does not queue it twice. It then frees bitmaps far from this position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ThumbnailHolder holder;
			
			// Inflated cells keep their child views in a tag, so recycled cells skip the
			// findViewById lookups.
			if(convertView == null) {
				// view holding
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_viewer_thumbnail, null);
			
				holder = new ThumbnailHolder();
				
				holder.mFrame = new WeakReference<LinearLayout>((LinearLayout)convertView.findViewById(R.id.thumbnail_frame));
				holder.mThumbnail = new WeakReference<ImageView>((ImageView)convertView.findViewById(R.id.thumbnail_bitmap));
			    holder.mPage = new WeakReference<TextView>((TextView)convertView.findViewById(R.id.thumbnail_pagenum));
			    holder.mProgress = new WeakReference<ProgressBar>((ProgressBar)convertView.findViewById(R.id.thumbnail_loading_progress_bar));
			    holder.mSelect = new WeakReference<ImageView>((ImageView)convertView.findViewById(R.id.thumbnail_select));
			    
				convertView.setTag(holder);
			}
			else {
				holder = (ThumbnailHolder)convertView.getTag();
			}
			
			holder.mFrame.get().setOnClickListener(null);
			
			if (holder.mFrame == null || holder.mThumbnail == null || holder.mPage == null || holder.mProgress == null || holder.mSelect == null)
				return convertView;
		
			
			ThumbnailItem item = (ThumbnailItem)mThumnailList.get(position);
			if(item.mThumbnail != null) {
				holder.mThumbnail.get().setVisibility(View.VISIBLE);
				holder.mThumbnail.get().setImageBitmap(item.mThumbnail);
				holder.mProgress.get().setVisibility(View.GONE);
				
				setImageViewerOnTouchListener(holder.mFrame.get(), holder.mThumbnail.get(), mThumnailList.get(position).mThumbnail);
			} 
			else {
				holder.mThumbnail.get().setVisibility(View.GONE);
				holder.mProgress.get().setVisibility(View.VISIBLE);
				
				// 요청 중이지 않다면 요청 한다
				if(item.requested == false) {
					// Grid positions are 0-based, request page numbers 1-based.
					requestThumbnail(position + 1);
					// 요청했다고 체크한다.
					item.requested = true;
				}
			}
			
			// For example, position 4 in a 20-item list shows "5 / 20"; the click listener parses
			// the first number back out of this text.
			holder.mPage.get().setText(String.valueOf(position+1) + " / " + String.valueOf(mThumnailList.size()));
			
			// mPreSetPage is 1-based, hence position + 1; the rectangle is sized to the bitmap's
			// shape.
			if(position + 1 == mPreSetPage){
				if (holder.mThumbnail.get().getVisibility()==View.VISIBLE)
				{
					// Display a rectangle shape when the thumbnail image exists.
					holder.mSelect.get().setVisibility(View.VISIBLE);
					setSizeViewFromBitmap(holder.mFrame.get(), holder.mSelect.get(), item.mThumbnail);
				}
				else
					holder.mSelect.get().setVisibility(View.GONE);
			}
			else {
				holder.mSelect.get().setVisibility(View.GONE);
			}
			
			
			
			/*	메모리: 필요하지 않은 썸네일 release
			 * index에 따라 BUFFERED_THUMBNAIL_INDEX_COUNT 범위 밖의 이미지는 release 시킨다
			 */
	
			if (position == 0 || mTotalPage <= BUFFERED_THUMBNAIL_INDEX_COUNT)
				return convertView;
			
			// Reached only for positions above 0 in documents of more than 100 pages. With 300
			// pages at position 150, indices 50 to 249 are kept, while 1 to 49 and 250 to 299 lose
			// their bitmaps and requested marks and are requested again when scrolled back. Index
			// 0 is never released. At position 50, sPageNum is 0, so only 150 to 299 are released.
			int sPageNum = 0;
			int ePageNum = 0;

			if ((position - BUFFERED_THUMBNAIL_INDEX_COUNT) > 0 )
				sPageNum = position - BUFFERED_THUMBNAIL_INDEX_COUNT;
			else
				sPageNum = 0;

			if ((position + BUFFERED_THUMBNAIL_INDEX_COUNT) < mTotalPage )
				ePageNum = position + BUFFERED_THUMBNAIL_INDEX_COUNT;
			else
				ePageNum = mTotalPage;

			for (int i = 1; i < sPageNum; i++)
			{
				if ( mThumnailList.get(i).mThumbnail != null )
				{			
					mThumnailList.get(i).mThumbnail.recycle();
				}
				mThumnailList.get(i).mThumbnail = null;
				mThumnailList.get(i).requested = false;
			}
			
			
			for (int i = ePageNum; i < mTotalPage; i++)
			{
				if ( mThumnailList.get(i).mThumbnail != null )
				{			
					mThumnailList.get(i).mThumbnail.recycle();
				}
				mThumnailList.get(i).mThumbnail = null;
				mThumnailList.get(i).requested = false;
			}

			
			return convertView;
		}
		
		/**
		 * Sizes vImage to the bitmap's aspect ratio inside a square whose side is the layout width
		 * of thumbnail_bitmap_frame. With a side of 200 and a 100x150 bitmap, n = 20000/150 = 133
		 * with remainder 50, giving 134 wide and 200 high. For non-negative sizes the remainder is
		 * never negative, so one pixel is added to the scaled side.
		 */
		private void setSizeViewFromBitmap(View frame, View vImage, Bitmap bitmap)
		{
			FrameLayout fm = (FrameLayout)frame.findViewById(R.id.thumbnail_bitmap_frame);
			
			int nMaxHeight = fm.getLayoutParams().width;
			int nMaxWidth = nMaxHeight;
			
			ViewGroup.LayoutParams params = (ViewGroup.LayoutParams)vImage.getLayoutParams();	
		
			int nImgWidth = bitmap.getWidth();		
			int nImgHeight = bitmap.getHeight();
			
			int n;
			if (nImgHeight > nImgWidth)
			{
				n = ((nMaxHeight * nImgWidth) / nImgHeight);
				params.width = ((((nMaxHeight * nImgWidth) % nImgHeight) < 0) ? 0 : 1) + n;
				params.height = nMaxHeight;
			}
			else
			{
				n = ((nMaxWidth * nImgHeight) / nImgWidth);
				int r = (nMaxWidth * nImgHeight) % nImgWidth;
				
				params.width = nMaxWidth;
				params.height = (((r<0) ? 0 : 1) + n);
			}
			
			vImage.setLayoutParams(params);
		}
		
		/**
		 * Sizes the thumbnail_touch view to the bitmap and attaches a listener that reads the page
		 * number back from the cell's label when clicked.
		 */
		private void setImageViewerOnTouchListener(LinearLayout frame, ImageView img, Bitmap bitmap) {
			
			final LinearLayout innerFrame = frame;
		
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					TextView tv = (TextView)innerFrame.findViewById(R.id.thumbnail_pagenum);
					String szText = (String) tv.getText();
					int n = getCurrentPage(szText);
					
					Message msg = new Message();
					msg.what = 268435462;
					// A click on the preset page sends 0 and any other page sends its number, both
					// under the same what code.
					if( n == mPreSetPage)
						msg.arg1 = 0;
					else
						msg.arg1 = n;
					
					mViewerHandler.sendMessage(msg);
				}
				
				protected int getCurrentPage(String szText) {
					
					// Splits "5 / 20" on spaces and slashes; the first token, 5, is the page.
					StringTokenizer st = new StringTokenizer(szText, " /");
					
					String szString = null;
					
					if(st.hasMoreTokens()) {
						szString = st.nextToken(); 
					}
					return Integer.parseInt(szString);
				}
			};
			
			View vTouch = (View)frame.findViewById(R.id.thumbnail_touch);
			setSizeViewFromBitmap(frame, vTouch, bitmap);
			vTouch.setOnClickListener(listener);
			
		}
		
		/**
		 * Weak references to a cell's child views, stored as that cell's tag.
		 */
		protected class ThumbnailHolder {
			WeakReference<LinearLayout> mFrame;
			WeakReference<ImageView> mThumbnail;
			WeakReference<TextView> mPage;
			WeakReference<ProgressBar> mProgress;
			WeakReference<ImageView> mSelect;
		} 
		
		/**
		 * Per-page state: the bitmap, whether a request for it has been queued, and the size
		 * passed to setThumbBitmap.
		 */
		class ThumbnailItem {
			Bitmap mThumbnail = null;
			boolean requested = false;
			int mWidth = 0;
			int mHeight = 0;
		}
		
	}
}
