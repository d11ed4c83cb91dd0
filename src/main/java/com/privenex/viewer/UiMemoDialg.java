/*
 * Shows a small dialog at the top left for reading and editing one annotation's memo and passes
 * the user's actions to a MemoFuntion listener. create loads the text, chooses which buttons show
 * and displays the dialog, which is built once and reused on later calls. A text watcher marks the
 * memo as modified. Previous, next and cancel save the text through the listener first, and only
 * when that mark is set; delete does not save.
 */
package com.privenex.viewer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.privenex.office.evengine.E;
import com.privenex.viewer.sdk.R;
import com.privenex.viewer.util.Debug;

public class UiMemoDialg implements View.OnClickListener, DialogInterface.OnDismissListener, TextWatcher, DialogInterface.OnCancelListener, E.EV_DOCTYPE {
	
	private ImageButton mBtnMemoDelete;
	private ImageButton mBtnMemoPrev;
	private ImageButton mBtnMemoNext;
	private EditText mMemoInputField;
	private Context mContext = null;
	/**
	 * Annotation whose memo is shown; -1 until create runs.
	 */
	private long mAnnotId = -1L;
	private MemoFuntion mListener = null;
	private Dialog mDialog = null;
	/**
	 * Reset by create and set by beforeTextChanged; decides whether navigation or cancel calls
	 * OnSave.
	 */
	private boolean mContentModified = false;

	public UiMemoDialg(Context c, MemoFuntion listener) {
		mContext = c;
		mListener = listener;
	}

	/**
	 * nAnnotType 12 shows only the delete button and skips the first/last check; other types also
	 * show previous and next. Returns the result of show, which is true.
	 */
	public boolean create(String strContents, long annotId, int nAnnotType)
	{
		mAnnotId = annotId;

		if(mDialog == null) {
			mDialog = new Dialog(mContext);		// tablet ux
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		// shadow
			mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);	// 뒤쪽 BackGround Dim 제거
		}
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnDismissListener(this);
		mDialog.setOnCancelListener(this);
		// The layout is set again on each call, so the button and field references below point to
		// newly inflated views.
		mDialog.setContentView(R.layout.layout_viewer_memo);
		mBtnMemoDelete = (ImageButton)mDialog.findViewById(R.id.delete_btn);
		mBtnMemoPrev = (ImageButton)mDialog.findViewById(R.id.prev_btn);
		mBtnMemoNext = (ImageButton)mDialog.findViewById(R.id.next_btn);
		mMemoInputField = (EditText) mDialog.findViewById(R.id.content_text);
		mMemoInputField.clearComposingText();

		if ( nAnnotType == 12 )
		{
			mBtnMemoDelete.setVisibility(View.VISIBLE);
			mBtnMemoPrev.setVisibility(View.GONE);
			mBtnMemoNext.setVisibility(View.GONE);
		}
		else
		{
			mBtnMemoDelete.setVisibility(View.VISIBLE);
			mBtnMemoPrev.setVisibility(View.VISIBLE);
			mBtnMemoNext.setVisibility(View.VISIBLE );
		}
		
		mBtnMemoDelete.setOnClickListener(this);
		mBtnMemoPrev.setOnClickListener(this);
		mBtnMemoNext.setOnClickListener(this);
		
		mContentModified = false;

		
		if(strContents != null){
			mMemoInputField.setText(strContents);
			int nPos = Math.max(strContents.length(), 0);
			// Places the cursor at the end of the loaded text.
			mMemoInputField.setSelection(nPos);
			mMemoInputField.requestFocus();
		}else{
			mMemoInputField.setText("");
		}
		mMemoInputField.requestFocus();
		// Attached after the text is loaded, so loading does not set mContentModified.
		mMemoInputField.addTextChangedListener(this);
		
		if(nAnnotType != 12)
			setButtonEnabled();

		return show();
	}

	/**
	 * Previous is disabled when the current ID equals the first, and next when it equals the last;
	 * with first 3, last 7 and current 3, only next stays enabled.
	 */
	private void setButtonEnabled()	{
		if (mListener != null)
		{
			int nCurID = mListener.OnGetCurID();
			int nFirstID = mListener.OnGetFirstID();
			int nLastID = mListener.OnGetLastID();
			
			if ( mBtnMemoPrev != null )
				mBtnMemoPrev.setEnabled( nFirstID == nCurID ? false : true);
			if ( mBtnMemoNext != null )
				mBtnMemoNext.setEnabled( nLastID == nCurID ? false : true);
		}
	}
	
	/**
	 * Sizes the window from dimension resources and places it 10 and 50 pixels from the top-left
	 * corner.
	 */
	private boolean show()
	{
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		params.width = (int) mContext.getResources().getDimension(R.dimen.dialog_memo_width);
		params.height = (int) mContext.getResources().getDimension(R.dimen.dialog_memo_height);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 10;		
		params.y = 50; 		
		mDialog.getWindow().setAttributes(params);
		mDialog.show();

		return true;
	}

	/**
	 * Previous and next save pending edits before moving; delete hides the dialog after OnDelete
	 * without saving.
	 */
	public void onClick(View view)
	{
		if (view == mBtnMemoPrev)
		{
			if (mListener != null)
			{
				if (mContentModified )
					mListener.OnSave(mMemoInputField.getText().toString(), mAnnotId);
				mListener.OnPrev();
			}

		}
		else if (view == mBtnMemoNext)
		{
			if (mListener != null)
			{
				if (mContentModified )
					mListener.OnSave(mMemoInputField.getText().toString(), mAnnotId);
				mListener.OnNext();
			}
		}
		else if (view == mBtnMemoDelete)
		{
			if (mListener != null)
				mListener.OnDelete(mAnnotId);
			mDialog.hide();
		}
	}

	/**
	 * Any edit marks the memo modified, even one that restores the original text.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		mContentModified = true;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	public void afterTextChanged(Editable s) {}

	/**
	 * Runs on back or on a touch outside, which create allows; pending edits are saved before
	 * OnCancel.
	 */
	public void onCancel(DialogInterface dialog) {
		Debug.log("[onCancel]");
		
		if (mListener != null)
		{
			if ( mContentModified )
				mListener.OnSave(mMemoInputField.getText().toString(), mAnnotId);
			mListener.OnCancel();
		}
	}

	public void onDismiss(DialogInterface dialog) {
		Debug.log("[onDismiss]");
	}

	public void hide() {
		if(mDialog != null)
			mDialog.hide();
	}

	/**
	 * Callbacks to the owner; setButtonEnabled compares the three IDs to decide whether previous
	 * and next are enabled.
	 */
	interface MemoFuntion {
		public abstract void OnPrev();
		public abstract void OnNext();
		public abstract void OnDelete(long	annotId);
		public abstract void OnSave(String strContent, long	annotId);
		public abstract void OnCancel();
		
		public abstract int OnGetCurID();
		public abstract int OnGetFirstID();
		public abstract int OnGetLastID();
	}
}
