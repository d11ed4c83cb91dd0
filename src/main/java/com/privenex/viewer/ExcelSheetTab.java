package com.privenex.viewer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.viewer.sdk.R;
import com.privenex.viewer.util.Debug;

import java.util.ArrayList;

/**
 * Sheet tabs overlap inside a FrameLayout and are positioned by left margins, so z-order, not
 * child order, decides which tab shows on top.
 */
public class ExcelSheetTab
{
	private final static int EXCEL_SHEET_SORT_LAYER_EVENT = 1;
	private Context mContext;
	private EvInterface mEvInterface	= null;
	private FrameLayout mSheetTabFrame;
	private FrameLayout mSheetTabScrollFrame;
	private SheetTabThread mThread = null;
	boolean mSortComplete = false;
	private String[] mSheetHeader;

	/**
	 * 생성자
	 */
	protected ExcelSheetTab(FrameLayout aViewerFrame, EvInterface aEvInterface)
	{
		mContext = aViewerFrame.getContext();
		mEvInterface = aEvInterface;
		mSheetTabFrame = (FrameLayout)aViewerFrame.findViewById(R.id.excel_sheet_tab_frame );
		mSheetTabScrollFrame = (FrameLayout)mSheetTabFrame.findViewById(R.id.excel_sheet_tab_scroll_frame);
		HorizontalScrollView mScrollView = (HorizontalScrollView)mSheetTabFrame.findViewById(R.id.excel_sheet_tab_scroll);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setVerticalScrollBarEnabled(false);
	}
	
	protected void setVisibility(int visible)
	{
		mSheetTabFrame.setVisibility(visible);
	}
	
	protected void setSheetHeader( )
	{
		mSheetHeader  = mEvInterface.IGetSheetNameList();
		
		if (mSheetHeader != null)
		{
			final int SHEET_COUNT = mSheetHeader.length;
			
			if ( SHEET_COUNT > 0)
			{
				mSheetTabScrollFrame.removeAllViews();
				// Child position i holds sheet SHEET_COUNT-i-1, while the view id is the sheet
				// index; later lookups search by id, never by position.
				for (int i=0; i<SHEET_COUNT; i++)
				{
					 // sheet header를 역순으로 추가한다.
					 // frame layout 안에서 margin으로 위치를 잡으므로 add index를 지정하여 추가한다.
					 addItem(mSheetHeader[SHEET_COUNT-i-1], i, SHEET_COUNT-i-1);
					 
				}
				
				// Cleared before sorting because the first layout pass usually reports zero
				// widths; the thread below retries until sortSheet sees a measured width.
				mSortComplete = false;
				sortSheet();
				setPressImage(0);
				
				// A running sorter from an earlier sheet list is interrupted, but the interrupt is
				// caught and the loop only exits on mSortComplete, so the old thread can keep
				// posting messages.
				if(mThread != null)
				{
					if(mThread.isAlive())
						mThread.interrupt();
				}

				mThread = new SheetTabThread();
				mThread.start();
			}
		}
	}
	
	/**
	 * 시트 탭 헤더 뷰를 추가합니다.
	 * @param string 시트명
	 * @param i 첫번째 시트부터의 숫자(Tag). 화면상 index와는 다를 수 있습니다(setPressImage 참조).
	 * @param id 시트 역순임을 감안한 실제 시트 화면상 index(View 추가 위치). setPressImage에서 프레스 상태 설정 시 참조하기 위해 사용됩니다.
	 */
	private void addItem(String string, int i, int id)
	{
		TextView item = (TextView)LayoutInflater.from(mContext). inflate(R.layout.item_viewer_excel_sheet_tab, null);
		item.setId(id);
		item.setText(string);
		item.setTag(i);
		item.setOnClickListener(mClickListener);
		mSheetTabScrollFrame.addView(item, i);
	}
	
	/**
	 * 선택된 view를 맨 앞으로 가져오고 나머지 view를 역순으로 아래로 보냅니다.
	 * 따라서 첫번째 시트가 제일 위로 보이게 됩니다.
	 * @param curIdx 현재 시트 index
	 */
	protected void setPressImage(final int curIdx)
	{
		 if (mSheetHeader != null )
		 {
			ArrayList<View> ViewList = new ArrayList<View>();
			int i;
			
			for (i=mSheetTabScrollFrame.getChildCount()-1; i>= 0; i--)
			{
				// 역순으로 view를 가져온다.
				ViewList.add((View)mSheetTabScrollFrame.getChildAt(i));
			}
			// Bringing ids to the front from highest to lowest leaves sheet 0 on top and each
			// later sheet beneath the one before it.
			for ( i=mSheetHeader.length-1; i>=0; i--)
			{
				for (int j=0 ;j< mSheetTabScrollFrame.getChildCount(); j++)
				{
					// id 역순으로 맨 앞으로 가져와 id가 작은 시트가 위에 오도록 한다.
					final TextView textView = (TextView)ViewList.get(j);
					if ( textView.getId() == i)
					{
						textView.bringToFront();
						break;    // j
					}
				}
			}
			
			// 현재 시트 view만 선택 상태로 만들고 맨 앞으로 가져온다.
			for (i=mSheetTabScrollFrame.getChildCount()-1; i>=0; i--)
			{
				final TextView textView = (TextView)mSheetTabScrollFrame.getChildAt(i);
				if ( textView.getId() == curIdx )
				{
					textView.setSelected(true);
					textView.bringToFront();
				}
				else
				{
					textView.setSelected(false);
				}
			}
		}
	}
	
	/**
	 * 역순으로 정렬된 view를 시트 index(Tag)순으로 정렬한다.
	 */
	private void sortSheet()
	{
		ArrayList<Integer>  array = new ArrayList<Integer>();
		final int SHEET_MARGIN = 15;    // TEXTVIEW간의 여백(TEXTVIEW내의 TEXT 좌우 여백)
		int margin = 0;
		View v = null;
		
		// 화면상의 시트 index(View순서)가 되도록...(sheet order)
		for (int i =0; i < mSheetTabScrollFrame.getChildCount(); i++)
		{
			for (int j = 0; j< mSheetTabScrollFrame.getChildCount(); j++)
			{
				v = mSheetTabScrollFrame.getChildAt(j);
				if ( v.getId() == i )
				{
					array.add(margin);
					// Each tab starts its width minus 15 px after the previous one, so neighbours
					// overlap by 15 px; tabs of 100 and 80 px get margins 0, 85 and 150.
					margin += v.getWidth() -SHEET_MARGIN;
					break; // sheet order is found.
				}
			}
		}

		// sheet order를 set해준다.
		for (int i =0 ;i< mSheetTabScrollFrame.getChildCount(); i++)
		{
			for (int j=0; j< mSheetTabScrollFrame.getChildCount(); j++)
			{
				v = (View)mSheetTabScrollFrame.getChildAt(j);
				if ( v.getId() == i)
				{
					int mLeftMargin = array.get(i);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(mLeftMargin, 0, 0, 0);
					v.setLayoutParams(params);
					break;
				}
			}
		}

		// Only the last child visited is checked; a zero width means layout has not run yet, so
		// the sort is repeated.
		if ( v != null && v.getWidth() > 0)
		{
			mSortComplete = true;
		}
	}
	
	/**
	 * 시트 클릭 이벤트
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int idx = v.getId();
			setPressImage(idx);
			// Sheet ids are 0-based while the engine page number is 1-based.
			mEvInterface.IMovePage(6, idx +1);
		}
		
	};
	
	protected final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg)
		{
			switch (msg.what)
			{
				case EXCEL_SHEET_SORT_LAYER_EVENT:
					sortSheet();
					break;
			}
		}
	};
	
	/**
	 * Sheet를 Sort하기 위한 thread.
	 */
	private class SheetTabThread extends Thread
	{
		@Override
		public synchronized void run()
		{
			while(!mSortComplete)
			{
				try
				{
					sleep(50);
				}
				catch(InterruptedException e)
				{
					Debug.printStackTrace(e);
				}
				mHandler.sendEmptyMessage(EXCEL_SHEET_SORT_LAYER_EVENT);
			}
		}
	}
}
