/*
 * Bridges touch input and a memo dialog to the document engine's memo commands, choosing each path
 * by the stored file-type code. setInit must supply the EvInterface and setFileType the type
 * before touches or memo calls, because the memo methods dereference mEvInterface and branch on
 * mFileExtentionType. Types other than sheets and 12 go through IMemoCommand with the
 * MEMO_CMD_DATA buffer from getMemoCmdData, sending an enum ordinal as the command code. Sheet
 * types use the comment-text calls, and type 12 uses the sticky-note and annotation calls. The
 * dialog calls back through OnPrev, OnNext, OnSave, OnDelete and OnCancel, and m_nActiveMemoId
 * tracks the memo those act on.
 */
package com.privenex.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.viewer.util.Debug;
import com.privenex.viewer.util.FileUtil;

import java.util.Arrays;

public class MemoView extends ImageView implements E.EV_DOCTYPE, UiMemoDialg.MemoFuntion, E.EV_HID_ACTION, E.EV_KEY_TYPE
{

	//Memo Command Type for PDF & Polaris	
	public enum MemoCommandType
	{	
		/**
		 * Each constant is sent as its ordinal(), so the declaration order must match the engine's
		 * command numbers in the trailing comments (IS_SHOW 0 through POS_ADD 0x13); inserting or
		 * reordering constants changes the commands sent.
		 */
		IS_SHOW,			// 0  Memo 표시 여부 확인
		SET_SHOW,			// 1  Memo 표시/미표시 설정
		ADD,				// 2  Memo 를 Cursor Position 에 추가
		SET_STRING,			// 3  Memo 내용을 변경
		DELETE,				// 4  Memo 삭제
		GET_STRING_COUNT,	// 5  Memo 문자열 길이와 출력에 필요한 Memo 줄(line)수
		GET_STRING,			// 6  Memo 문자열
		GET_ID,				// 7  해당 page Cursor Position 의 Memo ID
		GET_ACTIVE_ID,		// 8  현재 Show 되고 있는 Memo ID 알아오기
		SET_ACTIVE_ID,		// 9  Memo ID 를 이용해 해당 Memo show 하기
		GET_PREV,			// A  현재 액티브 아이디를 이용해 이전아이디를 가져온다.
		GET_NEXT,			// B  현재 액티브 아이디를 이용해 다음아이디를 가져온다.
		GOTO_MEMO,			// C  현재 액티브 아이디로 메모대상을 이동하고 액티브 아이디를 바꾼다
		GET_FIRST_ID,		// D  첫번째 메모 아이디
		GET_LAST_ID,		// E  마지막 메모 아이디
		DELETE_ALL,			// F  모든 메모 삭제
		POS_GET_ID,			// 10 해당 page 의 pos에 존재하는 Memo ID
		RPLY_ADD,			// 11 Make reply to memo id(pEvCmdData->nMemoId) 
		GET_PARENT_ID,  	// 12 Get parent id for memo id (nMemoId)
		POS_ADD				// 13 Memo 추가
	};
	
	// memo 관련 변수
	private int m_ViewMode = 0;
	/**
	 * -1 means no active memo; prevMemoAPI and nextMemoAPI return "no move" while it is -1.
	 */
	private int m_nActiveMemoId = -1;
	
	/**
	 * Until setFileType runs, 0xFF matches none of the explicit type codes tested here, so routing
	 * then depends only on what FileUtil reports for it.
	 */
	private int mFileExtentionType = 0xFF;
	
	private EvInterface mEvInterface = null;
	private UiMemoDialg mMemoDialog = null;
	/**
	 * Cleared by prevMemoAPI and nextMemoAPI before a sheet move and read right after it, so it
	 * only sees a setSheetMemoFinish call that happens before IGetPrevCommentText or
	 * IGetNextCommentText returns.
	 */
	private boolean mSheetMemoFinish = false;
		
	/**
	 * Result of prev/next navigation: memoId -1 means no move, and for sheets 0 stands for success
	 * because sheet comments carry no id here.
	 */
	public class MemoItem {
		int memoId;
		String memoContents;
	}

	/** Constructor */
	public MemoView(Context context) {
		super(context);
	}

	/** Constructor */
	public MemoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MemoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
	}

	/**
	 * An empty body keeps ImageView from drawing any drawable set on it.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
	}
	
	/**
	 * Consumes touches only in view mode 2 and returns false otherwise, so they reach the views
	 * below; a single-pointer ACTION_UP creates a memo at the tap point and opens the dialog.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		
		boolean isDraw = false;
		
		if (m_ViewMode != 2)
			return isDraw;

		isDraw = true;

		String contents = null;
		
		int nAction = event.getAction();		
		int nX = (int) event.getX();
		int nY = (int) event.getY();

		switch(nAction)
		{
			case MotionEvent.ACTION_UP:
				// single tap
				if (event.getPointerCount() <= 1)
				{
					// When a sheet creation fails, the dialog opens on the current cell's comment
					// text instead, which covers a tapped cell that already holds a comment; for
					// other types a failure ends the gesture.
					if(createMemoAPI(nX, nY) == false){
						if (FileUtil.isOfficeSheetType(mFileExtentionType))
							contents = getCommentText();
						else
							return isDraw;
					}
					
					// Type 12 opens no dialog from a tap; for other types a new memo opens with
					// null text and id -1, and OnSave then writes to the active memo id.
					if (mFileExtentionType != 12)
						createUiMemoDialog(contents, -1);
				}
				break;
		}
		return isDraw;
	}
	
	public void setInit(EvInterface evInterface)
	{
		mEvInterface = evInterface;
	}
	
	// memo 관련 초기화
	public void initView()
	{
		m_ViewMode = 0;
	}		
	/**
	 * Mode 2 shows the view unless B2BConfig.useCustomUI() is set; all other modes hide it.
	 */
	public void setViewerMode(int nMode)
	{
		m_ViewMode = nMode;
		switch (m_ViewMode)
		{		
		case 2:
			if(B2BConfig.useCustomUI())
				super.setVisibility(View.GONE);
			else
				super.setVisibility(View.VISIBLE);
				
			break;
			
		default:
			super.setVisibility(View.GONE);
			break;
		}	
	}
	
	/**
	 * Sets visibility from the type: the listed codes and 12 show the view, others hide it.
	 * setViewerMode also sets visibility, so whichever runs last decides.
	 */
	public void setFileType(int type)
	{
		mFileExtentionType = type;
		switch(type)
		{
		case 3:
		case 10:
		case 11:
		case 15:
		case 19:
		case 20:
			super.setVisibility(View.VISIBLE);
			break;

		case 12:
			super.setVisibility(View.VISIBLE);				
			break;		
		default:
			super.setVisibility(View.GONE);			
			break;
		}
	}
	
	// set memo to view area
	private void createMemo(String szMemo, int nXPos, int nYPos)
	{
		// Type 12 places a sticky note at the point, and sheets insert comment text into the
		// current cell; other types first switch memos visible, then add at the given point for
		// slides or at the cursor otherwise.
		if (mFileExtentionType == 12)	{			
			mEvInterface.ICreatePDFStickyNote(nXPos, nYPos);
		}else if (FileUtil.isOfficeSheetType(mFileExtentionType)) {
			mEvInterface.ISheetInsertCommentText(szMemo);
		}else{
			EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
			// clear() resets the buffer so fields left by an earlier command aren't sent with
			// SET_SHOW.
			evMemo.clear();
			evMemo.bShow = true;
			mEvInterface.IMemoCommand(MemoCommandType.SET_SHOW.ordinal(), evMemo);
			evMemo.szAuthor = "Polaris Office";
			// A null text becomes an empty string; createMemoAPI always passes null.
			evMemo.strMemo = (szMemo == null) ? "" : szMemo;

			if (FileUtil.isOfficeSlideType(mFileExtentionType))
			{
				evMemo.nXPos = nXPos; 
				evMemo.nYPos = nYPos; 
				mEvInterface.IMemoCommand(MemoCommandType.POS_ADD.ordinal(), evMemo);
			}
			else
				mEvInterface.IMemoCommand(MemoCommandType.ADD.ordinal(), evMemo);
		}
	}
	
	// move to next memo
	private void nextMemo()
	{
		// GOTO_MEMO is sent without setting nMemoId, so the target is whatever the buffer holds;
		// nextMemoAPI runs getNextMemoId just before to load it.
		if (FileUtil.isOfficeSheetType(mFileExtentionType)) {
			mEvInterface.IGetNextCommentText();
		} else{
			EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
			mEvInterface.IMemoCommand(MemoCommandType.GOTO_MEMO.ordinal(), evMemo);
		}
	}
	
	// move to previous memo
	private void prevMemo()
	{
		// As in nextMemo, the target id comes from the buffer; prevMemoAPI loads it through
		// getPrevMemoId just before.
		if (FileUtil.isOfficeSheetType(mFileExtentionType)) {
			mEvInterface.IGetPrevCommentText();
		} else {
			EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
			mEvInterface.IMemoCommand(MemoCommandType.GOTO_MEMO.ordinal(), evMemo);
		}
	}
	
	// function for memo	
	// delete memo
	private void deleteMemo(long nMemoId)
	{
		// Only the IMemoCommand path resets m_nActiveMemoId afterwards, and it narrows the long id
		// to int.
		if (mFileExtentionType == 12)
		{ 
			mEvInterface.IRemovePDFAnnotation(nMemoId);
		}else if (FileUtil.isOfficeSheetType(mFileExtentionType)) {
			mEvInterface.ISheetDeleteCommentText();
		}
		else {
			EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
			evMemo.nMemoId = (int)nMemoId;
			mEvInterface.IMemoCommand(MemoCommandType.DELETE.ordinal(), evMemo);
			setActiveMemoId(-1);
		}
	}
	
	// set memo contents
	private void setMemo(String szMemo, long nMemoId)
	{
		// Sheets ignore nMemoId and write the current cell's comment.
		if (mFileExtentionType == 12)	{
			// -256: opaque yellow
			mEvInterface.IModifyPDFAnnotation(nMemoId, szMemo, -256, 0);
		}else if (FileUtil.isOfficeSheetType(mFileExtentionType)) {
			mEvInterface.ISheetInsertCommentText(szMemo);
		}	
		else {
			EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
			evMemo.strMemo = szMemo;
			evMemo.nMemoId = (int)nMemoId;
			mEvInterface.IMemoCommand(MemoCommandType.SET_STRING.ordinal(), evMemo);				
			// Clearing after SET_STRING stops the text from riding along with later commands.
			evMemo.clear();
		}
	}
	// get active memo id
	private int getMemoId()
	{
		// GET_ID reports the memo at the cursor position; callers treat -1 as none.
		int nMemoId = -1;
		EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
		mEvInterface.IMemoCommand(MemoCommandType.GET_ID.ordinal(), evMemo);
		nMemoId = evMemo.nMemoId;
		
		return nMemoId;
	}
	
	/**
	 * show memos
	 * */
	public void showMemo()
	{
		// Office non-sheet types switch memos on with SET_SHOW, PDF types through IAnnotationShow;
		// sheets and other types do nothing.
		if (FileUtil.isOfficeType(mFileExtentionType) && !FileUtil.isOfficeSheetType(mFileExtentionType))
		{
			EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
			evMemo.clear();
			evMemo.bShow = true;
			mEvInterface.IMemoCommand(MemoCommandType.SET_SHOW.ordinal(), evMemo);
		}
		else if (FileUtil.isPDFType(mFileExtentionType))
		{
			mEvInterface.IAnnotationShow(true);
		}
		
	}
	
	/**
	 * hide memos
	 * */
	public void hideMemo()
	{
		// Unlike showMemo, SET_SHOW false is sent for every type, PDF types included, after the
		// annotation call.
		if (FileUtil.isPDFType(mFileExtentionType))
			mEvInterface.IAnnotationShow(false);
		EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
		evMemo.clear();
		evMemo.bShow = false;
		mEvInterface.IMemoCommand(MemoCommandType.SET_SHOW.ordinal(), evMemo);
	}
	
	// set active memo
	public void setActiveMemo(int nMemoId)
	{
		EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
		evMemo.nMemoId = nMemoId;
		mEvInterface.IMemoCommand(MemoCommandType.SET_ACTIVE_ID.ordinal(), evMemo);
	}
		
	public String getActiveMemo(int nMemoId)
	{
		// The id is made active in the engine before GET_STRING, so reading text this way also
		// changes the engine's active memo.
		EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
		evMemo.nMemoId = nMemoId;
		mEvInterface.IMemoCommand(MemoCommandType.SET_ACTIVE_ID.ordinal(), evMemo);
		mEvInterface.IMemoCommand(MemoCommandType.GET_STRING.ordinal(), evMemo);
		return evMemo.strMemo;
	} 
	
	private void inActiveMemo()
	{
		// Id -1 deactivates the engine's active memo; m_nActiveMemoId is left as it was.
		EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
		evMemo.nMemoId = -1;
		mEvInterface.IMemoCommand(MemoCommandType.SET_ACTIVE_ID.ordinal(), evMemo);
		evMemo.clear();
	}
	
	public void setActiveMemoId(int nActiveId)
	{
		m_nActiveMemoId = nActiveId;
	}
	public int getActiveMemoId()
	{
		return m_nActiveMemoId;
	}
	public EV.MEMO_CMD_DATA getMemo(long nMemoId)
	{
		// The returned object is the one getMemoCmdData gave, filled by GET_STRING, not a copy
		// made here.
		EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
		evMemo.nMemoId = (int)nMemoId;
		// get contents of memo
		mEvInterface.IMemoCommand(MemoCommandType.GET_STRING.ordinal(), evMemo);
		
		return evMemo;
	}
	public String getCommentText()
	{
		return mEvInterface.IGetCommentText();
	}
	
	public int getFirstMemoId()
	{
		int nMemoId = -1;
		
		// Word types read the engine's id array and take its first entry, -1 if the array is null;
		// for example [4, 7, 9] gives 4 here and 9 in getLastMemoId.
		if (FileUtil.isOfficeWordType(mFileExtentionType))
		{
			int anMemoId[] = mEvInterface.IGetMemoIDArray();	
			Debug.log("[getFirstMemoId] IGetMemoIDArray : " + (anMemoId != null? Arrays.toString(anMemoId) : "null"));
			nMemoId = (anMemoId==null) ? -1 : anMemoId[0];
		}
		else
		{
			EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
			mEvInterface.IMemoCommand(MemoCommandType.GET_FIRST_ID.ordinal(), evMemo);
			nMemoId = evMemo.nMemoId;
		}
			
		return nMemoId;
	}
	
	public int getLastMemoId()
	{
		int nMemoId = -1;
		
		if (FileUtil.isOfficeWordType(mFileExtentionType))
		{
			int anMemoId[] = mEvInterface.IGetMemoIDArray();
			Debug.log("[getLastMemoId] IGetMemoIDArray : " + (anMemoId != null? Arrays.toString(anMemoId) : "null"));		
			nMemoId = (anMemoId==null) ? -1 : anMemoId[anMemoId.length -1];
		}
		else
		{
			EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
			mEvInterface.IMemoCommand(MemoCommandType.GET_LAST_ID.ordinal(), evMemo);
			nMemoId = evMemo.nMemoId;
		}
		
		return nMemoId;
	}
	
	private int getPrevMemoId()
	{
		EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
		evMemo.nMemoId = getActiveMemoId();
		evMemo.page_num = 0;
		mEvInterface.IMemoCommand(MemoCommandType.GET_PREV.ordinal(), evMemo);
		return evMemo.nMemoId;
	}
	
	private int getNextMemoId()
	{
		EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
		evMemo.nMemoId = getActiveMemoId();
		evMemo.page_num = 0;
		mEvInterface.IMemoCommand(MemoCommandType.GET_NEXT.ordinal(), evMemo);
		return evMemo.nMemoId;
	}
	
	private boolean isProtectSheet()
	{
		// Fills sheet info for the current sheet index; a nonzero bProtectSheet means protected.
		EV.SHEET_INFO info = mEvInterface.EV().getSheetInfo();
		mEvInterface.IGetSheetInfo(info, mEvInterface.IGetCurrentSheetIndex());
		return (info.bProtectSheet != 0);	
	}
	
	public int isEditable()
	{
		// Returns the memo id at the cursor only while memos are shown, otherwise -1.
		EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
		mEvInterface.IMemoCommand(MemoCommandType.IS_SHOW.ordinal(), evMemo);
		if(evMemo.bShow)
		{
			mEvInterface.IMemoCommand(MemoCommandType.GET_ID.ordinal(), evMemo);
			return evMemo.nMemoId;
		}
		return -1;
	}
	
	public boolean createMemoAPI(int nX, int nY)
	{
		// Protected sheets reject creation before any touch is sent to the engine.
		if (FileUtil.isOfficeSheetType(mFileExtentionType)){
			if (isProtectSheet())
				return false;
		}
			
		// 터치 다운
		mEvInterface.IHIDAction(0, nX, nY, 1, 0, 0);
		// The tap is replayed to the engine before the memo is added, because ADD and GET_ID work
		// from the cursor position; type 12 receives only the first action.
		if (mFileExtentionType != 12)			
			mEvInterface.IHIDAction(2, nX, nY, 2, 0, 0);

		if(FileUtil.isOfficeSheetType(mFileExtentionType) && getCommentText() != null) {
			return false; // the touched cell already has a comment
		}
		

		createMemo(null, nX, nY); // append memo
		// Type 12 always counts as success; other non-sheets read the new memo's id back with
		// GET_ID and store it as active, and -1 means the add failed.
		if (mFileExtentionType == 12){
			return true;
		}
		else if (!FileUtil.isOfficeSheetType(mFileExtentionType)){
			int nActiveId  = getMemoId();
			setActiveMemoId(nActiveId);
			if (nActiveId == -1)
				return false;
		}
		return true;
	}
	
	public void saveMemoAPI(String szMemo, int nMemoId)
	{
		setMemo(szMemo, nMemoId);
	}
	
	public void deleteMemoAPI(int nMemoId)
	{
		deleteMemo(nMemoId);
	}
	
	public MemoItem prevMemoAPI()
	{
		MemoItem memoItem = new MemoItem();
		
		// The flag is reset, the engine moves, and if setSheetMemoFinish ran meanwhile the result
		// is -1; otherwise the current cell's comment comes back with id 0.
		if (FileUtil.isOfficeSheetType(mFileExtentionType)) { //xls
			mSheetMemoFinish = false;
			prevMemo();
			
			if (mSheetMemoFinish) // finished move memo
				memoItem.memoId = -1; 
			else {
				memoItem.memoContents = getCommentText();
				memoItem.memoId = 0; // 0 이상이면 성공
			}			
		}
		else if (getFirstMemoId() == getActiveMemoId() || getActiveMemoId() == -1 || getPrevMemoId()== -1) {
			memoItem.memoId = -1;
		}else {
			prevMemo();
			int nMemoId ;
			if (FileUtil.isOfficeWordType(mFileExtentionType))
				nMemoId = mEvInterface.getMemoCmdData().nMemoId; // word의경우 prevMemo 에서 memoid 를 넘겨줌
			else
				nMemoId = getMemoId();
			
			// The new id becomes active both here and, through getActiveMemo, in the engine, which
			// also fetches its text.
			setActiveMemoId(nMemoId);
			memoItem.memoContents = getActiveMemo(nMemoId);
			memoItem.memoId = nMemoId;
		}
		return memoItem;
	}
	
	public MemoItem nextMemoAPI()
	{
		MemoItem memoItem = new MemoItem();
		
		// Same flow as prevMemoAPI, moving forward and stopping at the last memo.
		if (FileUtil.isOfficeSheetType(mFileExtentionType)) { //xls
			mSheetMemoFinish = false;
			nextMemo();
			
			if (mSheetMemoFinish) // finished move memo
				memoItem.memoId = -1; 
			else {
				memoItem.memoContents = getCommentText();
				memoItem.memoId = 0; // 0 이상이면 성공
			}			
		}
		else if (getLastMemoId() == getActiveMemoId() ||  getActiveMemoId() == -1 || getNextMemoId()== -1) {
			memoItem.memoId = -1;
		}else {
			nextMemo();
			int nMemoId;
			if (FileUtil.isOfficeWordType(mFileExtentionType))
				nMemoId = mEvInterface.getMemoCmdData().nMemoId; // word의경우 nextMemo 에서 memoid 를 넘겨줌
			else
				nMemoId = getMemoId();
			
			setActiveMemoId(nMemoId);
			memoItem.memoContents = getActiveMemo(nMemoId);
			memoItem.memoId = nMemoId;
		}
		return memoItem;
	}
		
	public void testMemo()
	{
		// Opens the dialog on the first memo: for sheets the first comment if one exists;
		// otherwise one buffer is passed through GET_FIRST_ID, GOTO_MEMO, SET_ACTIVE_ID and
		// GET_STRING, so each command sees the id the first wrote. Type 12 does nothing.
		if (mFileExtentionType != 12) {
			if (FileUtil.isOfficeSheetType(mFileExtentionType)) {
				mEvInterface.IGetFirstCommentText();
				String strText = mEvInterface.IGetCommentText();
				if(strText != null)
					createUiMemoDialog(strText, -1);
				
			}else{
				EV.MEMO_CMD_DATA evMemo = mEvInterface.getMemoCmdData();
				evMemo.bShow = true;
				evMemo.page_num = 0;
				mEvInterface.IMemoCommand(MemoCommandType.GET_FIRST_ID.ordinal(), evMemo);
				mEvInterface.IMemoCommand(MemoCommandType.GOTO_MEMO.ordinal(), evMemo);
				mEvInterface.IMemoCommand(MemoCommandType.SET_ACTIVE_ID.ordinal(), evMemo);
				mEvInterface.IMemoCommand(MemoCommandType.GET_STRING.ordinal(), evMemo);
				if(evMemo.nMemoId != -1)
					createUiMemoDialog(evMemo.strMemo, evMemo.nMemoId);
			}
		}
	}
	
	/**
	 * Memo dialog
	 * */
	public void createUiMemoDialog(String szMemo, long nMemoId)
	{
		// The dialog is built once and reused; create() refills it on each call.
		if (mMemoDialog == null)
			mMemoDialog = new UiMemoDialg(getContext(), this);

		mMemoDialog.create(szMemo, nMemoId, mFileExtentionType);
	}
	
	public void editUiMemoDialog(String szMemo, long nMemoId)
	{
		if (mMemoDialog == null)
			mMemoDialog = new UiMemoDialg(getContext(), this);

		mMemoDialog.create(szMemo, nMemoId, mFileExtentionType);
	}
	
	public void setSheetMemoFinish()
	{
		mSheetMemoFinish = true; // 더 이상 메모가 없다면 true;
	}
	
	public void hideUiMemoDialog()
	{
		// Types 3 and 15 also deactivate the engine's active memo.
		if (mFileExtentionType == 3 || mFileExtentionType == 15) inActiveMemo();
		if (mMemoDialog != null){		
			mMemoDialog.hide();			
		}
	}
	
	@Override
	public void OnPrev()
	{
		// Navigation runs 300 ms later on the UI thread; the dialog is refilled with id -1, so a
		// later save goes to the active memo.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				MemoItem memoItem = prevMemoAPI();
				if (memoItem.memoId != -1 )
					mMemoDialog.create(memoItem.memoContents, -1, mFileExtentionType);

			}
		}, 300);

	}
	
	@Override 
	public void OnNext()
	{
		postDelayed(new Runnable() {

			@Override
			public void run() {
				MemoItem memoItem = nextMemoAPI();
				if (memoItem.memoId != -1)
					mMemoDialog.create(memoItem.memoContents, -1, mFileExtentionType);

			}
		}, 300);

	}
	
	@Override
	public void OnDelete(long nMemoId)
	{
		// Type 12 and sheets use the id from the dialog; other types ignore it and delete the
		// active memo.
		if (mFileExtentionType == 12 || FileUtil.isOfficeSheetType(mFileExtentionType))
			deleteMemo(nMemoId);
		else
			deleteMemoAPI(getActiveMemoId());
	}
	
	@Override
	public void OnSave(String szMemo, long nMemoId)
	{
		Debug.log("[OnSave] text : " +  szMemo);
		// Same routing as OnDelete: other types save to the active memo rather than the passed id.
		if (mFileExtentionType == 12 || FileUtil.isOfficeSheetType(mFileExtentionType))
			setMemo(szMemo, nMemoId);
		else
			saveMemoAPI(szMemo, getActiveMemoId());
	}

	@Override
	public int OnGetCurID() {
	
		// Sheets report fixed values (current 0, first -1, last 1), which keep the current id
		// distinct from both first and last.
		return FileUtil.isOfficeSheetType(mFileExtentionType)? 0 : getActiveMemoId();
	}

	@Override
	public int OnGetFirstID() {
		return FileUtil.isOfficeSheetType(mFileExtentionType)? -1 : getFirstMemoId();
	}

	@Override
	public int OnGetLastID() {
		return FileUtil.isOfficeSheetType(mFileExtentionType)? 1 :  getLastMemoId();
	}

	@Override
	public void OnCancel() {
		// Only types 3, 15, 11 and 20 deactivate the engine's active memo on cancel.
		if (mFileExtentionType == 3 || mFileExtentionType == 15 || mFileExtentionType == 11 || mFileExtentionType == 20)
			inActiveMemo();
		
	}
	
	
}
