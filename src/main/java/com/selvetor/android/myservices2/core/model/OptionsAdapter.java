/*
 * Adapts a list of LocalizedString options to rows that show each option's getValue() text in
 * option_textView of the options_list_item layout. getView and getDropDownView build rows the same
 * way, so the closed view and the drop-down view look alike. A row is inflated only when no
 * recycled view is passed in. Its TextView is stored as the row's tag, so recycled rows need no
 * findViewById.
 */
package com.selvetor.android.myservices2.core.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.utils.model.LocalizedString;

import java.util.List;

public class OptionsAdapter extends ArrayAdapter<LocalizedString>{
	
	/**
	 * This is the same list reference handed to the superclass; getCount and both row methods read
	 * from it directly.
	 */
	private List<LocalizedString> options;
	private Context context;
	private LayoutInflater layoutInflater;

	public OptionsAdapter(Context context, int resource, List<LocalizedString> objects) {
		super(context, resource, objects);
		this.context = context;
		this.options = objects;
		layoutInflater = LayoutInflater.from(context);		
	}
	
	
	@Override
	public int getCount() {
		
		// A null list reports zero rows instead of failing.
		return options == null ? 0 : options.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		View retView = null;
		TextView textView;
		
		if (convertView == null) {
			retView = layoutInflater.inflate(R.layout.options_list_item, parent, false);			
			textView = (TextView) retView
					.findViewById(R.id.option_textView);
			retView.setTag(textView);
		} else {
			retView = convertView;
			textView = (TextView) retView.getTag();
		}
		
		// A null entry skips setText, so the row keeps whatever text its view already had.
		if(options.get(position) != null)
			textView.setText(options.get(position).getValue());
			
		return retView;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View retView = null;
		TextView textView;
		
		if (convertView == null) {
			retView = layoutInflater.inflate(R.layout.options_list_item, parent, false);			
			textView = (TextView) retView
					.findViewById(R.id.option_textView);
			retView.setTag(textView);
		} else {
			retView = convertView;
			textView = (TextView) retView.getTag();
		}
		
		if(options.get(position) != null)
			textView.setText(options.get(position).getValue());
			
		return retView;
	}


}
