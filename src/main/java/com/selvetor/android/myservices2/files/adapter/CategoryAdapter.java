/*
 * Adapts news categories into themed checkbox rows whose checked state is read from, and written
 * back to, each NewsCategory's selected flag. getView reuses rows through a tagged holder,
 * restyles them, binds the checkbox to the row position and tells the optional listener after each
 * change. A tap on the label clicks the checkbox, so both paths run the same update. The list is
 * kept by reference, so selection changes land in the caller's own category objects.
 */
package com.selvetor.android.myservices2.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.files.view.OnCategoryCheckedChangeListener;
import com.selvetor.android.myservices2.news.model.NewsCategory;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<NewsCategory> {


	private List<NewsCategory> categories;
	private Context context;
	private LayoutInflater inflater;
	private OnCategoryCheckedChangeListener categoryCheckedChangeListener;
	private ThemeManager themeManager;

	public CategoryAdapter(Context context, int resource,
			List<NewsCategory> objects, ThemeManager themeManager,OnCategoryCheckedChangeListener categoryCheckedChangeListener) {
		super(context, resource, objects);
		this.context = context;
		this.categories = objects;
		this.inflater = LayoutInflater.from(context);
		this.categoryCheckedChangeListener = categoryCheckedChangeListener;
		this.themeManager = themeManager;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return (this.categories == null) ? 0 : this.categories.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		// Only a fresh row needs inflating and view lookups; a recycled row already carries its
		// holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.categories_list_item,
					parent, false);
			vh = new ViewHolder();

			vh.categoryCheckBox = (CheckBox) convertView
					.findViewById(R.id.category_checkBox);
			vh.categoryTextView = (TextView) convertView
					.findViewById(R.id.category_textView);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		
		// Styling runs on every bind, for recycled rows as well as new ones.
		themeManager.setCheckBoxStyle(vh.categoryCheckBox);
		
		themeManager.setTextViewStyle(vh.categoryTextView, "label", "label_highlighted");
		
		// A recycled view still carries the listener bound to its previous position
		vh.categoryCheckBox.setOnCheckedChangeListener(null);
		// With the listener cleared first, setting the state cannot fire the old row's listener,
		// which would copy this state onto another category and send a false change notice.
		vh.categoryCheckBox.setChecked(this.categories.get(position).isSelected());

		vh.categoryCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The captured position points this listener at the category the row shows
						// now.
						categories.get(position).setSelected(isChecked);

						if (categoryCheckedChangeListener != null) {
							categoryCheckedChangeListener
									.onCategoryChekedChange();
						}

					}
				});

		vh.categoryTextView.setText(this.categories.get(position)
				.getCategoryName().getValue());
		vh.categoryTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// performClick toggles the checkbox and fires the listener above, so a label tap
				// updates the selection and notifies exactly as a box tap does.
				vh.categoryCheckBox.performClick();
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the row's two views so the lookups run only when a row is first inflated.
	 */
	private class ViewHolder {
		CheckBox categoryCheckBox;
		TextView categoryTextView;

	}
}
