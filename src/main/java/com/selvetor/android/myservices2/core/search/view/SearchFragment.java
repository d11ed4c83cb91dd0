/*
 * Shows a search box with a themed icon and, when the user submits, starts SearchResultActivity
 * with the query and closes the activity hosting it. The keyboard's search or done action, a
 * hardware Enter and a tap on the icon all lead to handleSearchButton.
 */
package com.selvetor.android.myservices2.core.search.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.model.SearchEntity;

import java.util.ArrayList;

public class SearchFragment extends MyServices2BaseFragment {

	protected ImageView mSearchImageView;
	protected EditText mSearchEditText;
	private ThemeManager mThemeManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		
		View fragmentView = inflater.inflate(R.layout.search_fragment, container, false);
		mSearchImageView = (ImageView)fragmentView.findViewById(R.id.search_imageview);
		mSearchEditText = (EditText) fragmentView.findViewById(R.id.search_edittext);
		mSearchEditText.setHint(R.string.looking_for);
		mThemeManager.setEditTextStyle(mSearchEditText);
		
		// Uses the theme's small search icon when the theme supplies one, and falls back to the
		// bundled drawable when it returns null.
		Drawable searchDrawable = mThemeManager.getActionBarIcon("search_button_small", true);
		if (searchDrawable != null)
		{
			mSearchImageView.setImageDrawable(searchDrawable);
		}
		else
		{
			mSearchImageView.setImageResource(R.drawable.search_bar_icon);
		}
		
		mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Enter is checked only when a key event is present, because actions sent by the
                // soft keyboard can arrive with a null event.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                	handleSearchButton();
                }
            	// Returning false also leaves the action to the editor's default handling.
            	return false;
            }
        });
		
		mSearchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSearchButton();
			}

		});
		
		return fragmentView;
	}

	/**
	 * Handles the behavior of the search button. Starts new activity for search
	 */
	public void handleSearchButton() {
		Intent intent = new Intent(mAttachedActivity, SearchResultActivity.class);
		// Passes on the links list that the hosting activity received, which may be null, so
		// SearchResultActivity either searches the same entities or falls back to its own sources.
		intent.putExtra(SearchResultActivity.LINKS_LIST, (ArrayList<SearchEntity>) mAttachedActivity.getIntent().getSerializableExtra(SearchResultActivity.LINKS_LIST));
		// CLEAR_TOP with SINGLE_TOP reuses an existing SearchResultActivity in the task instead of
		// stacking a second one, and drops the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The query is trimmed here, and SearchResultActivity reads it back under the same literal
		// key.
		intent.putExtra("search_query", mSearchEditText.getText().toString().trim());
		intent.putExtra(SearchResultActivity.DEEP_SEARCH, true);
		startActivity(intent);
		// Finishing the host means that going back from the results does not return to this search
		// box.
		mAttachedActivity.finish();
	}

}
