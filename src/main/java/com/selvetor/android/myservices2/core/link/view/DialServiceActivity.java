/*
 * Builds one label and one input per parameter of the chosen service expression, and runs the
 * expression with the collected values when the dial button is clicked. onCreate picks the
 * expression by the intent's index extra and attaches DialServiceFragment.
 * initializeDialServiceView fills a view that holds parameters_layout and dial_button, and records
 * each input in mInputs. getParameterValues later reads mInputs back in the same order and hands
 * the values to the inherited executeExpression.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.view.fragments.DialServiceFragment;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.ExpressionInfo;
import com.selvetor.android.myservices2.core.model.ServiceParameter;
import com.selvetor.android.myservices2.core.model.entity.content.ServiceContent;
import com.selvetor.android.utils.model.LocalizedString;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for the parameters of a service expression (one field per parameter, a list for one with
 * options), then runs the expression with them.
 */
public class DialServiceActivity extends ServiceDialerActivity {

	/**
	 * Set once in onCreate and read by both initializeDialServiceView and the click handler.
	 */
	private ExpressionInfo mExpression;
	/**
	 * Insertion order is kept, so values come back in the order the parameters were shown. Each
	 * value is either a Spinner or an EditText. Parameters that are equal under
	 * ServiceParameter.equals would share one entry, so only the later input would be read.
	 */
	private final Map<ServiceParameter, View> mInputs = new LinkedHashMap<ServiceParameter, View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class's onCreate runs before mLink is read on the next line.
		super.onCreate(savedInstanceState);
		ServiceContent serviceContent = (ServiceContent) mLink.getLinkContent();
		// A missing extra gives index 0, which is the first expression. An index of -1 or one past
		// the end of the list makes get throw.
		mExpression = serviceContent.getExpressions().get(getIntent().getIntExtra(EXPRESSION_INDEX, 0));
		mFragmentView = new DialServiceFragment();
		addFragmentToView();
	}

	public void initializeDialServiceView(View view) {
		LinearLayout parametersLayout = (LinearLayout) view.findViewById(R.id.parameters_layout);
		// Either null details or a null parameter list means no inputs are built; the dial button
		// is still wired below.
		List<ServiceParameter> parameters = mExpression.getExpressionDetails() != null ? mExpression
				.getExpressionDetails().getServiceParameters() : null;
		if (parameters != null) {
			for (ServiceParameter parameter : parameters) {
				TextView label = new TextView(this);
				// Without a localized label, the parameter's code is shown instead.
				label.setText(parameter.getLabel() != null ? parameter.getLabel().getValue() : parameter.getCode());
				parametersLayout.addView(label);
				View input;
				// A non-empty options list becomes a Spinner of the option values. A null or empty
				// list falls through to a free-text field.
				if (parameter.getOptions() != null && parameter.getOptions().size() > 0) {
					List<String> options = new ArrayList<String>();
					for (LocalizedString option : parameter.getOptions())
						options.add(option.getValue());
					Spinner spinner = new Spinner(this);
					spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, options));
					input = spinner;
				} else {
					EditText editText = new EditText(this);
					editText.setInputType(getInputType(parameter.getType()));
					input = editText;
				}
				parametersLayout.addView(input);
				// Without this entry the input is shown but never read by getParameterValues.
				mInputs.put(parameter, input);
			}
		}
		Button dialButton = (Button) view.findViewById(R.id.dial_button);
		// The layout's own button text stays unless the expression has a non-empty name.
		if (mExpression.getName() != null && !MyServices2Utils.isEmpty(mExpression.getName().getValue()))
			dialButton.setText(mExpression.getName().getValue());
		dialButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<ServiceParameter, String> values = getParameterValues();
				// Null means a required field is empty, so nothing is executed.
				if (values == null) {
					MyServices2Utils.showErrorMessage(DialServiceActivity.this, getString(R.string.please_fill_required_fields));
					return;
				}
				executeExpression(mExpression, values);
			}
		});
	}

	/** The values typed, or null when a required one is empty. */
	Map<ServiceParameter, String> getParameterValues() {
		Map<ServiceParameter, String> values = new LinkedHashMap<ServiceParameter, String>();
		for (Map.Entry<ServiceParameter, View> input : mInputs.entrySet()) {
			String value;
			if (input.getValue() instanceof Spinner) {
				Object selected = ((Spinner) input.getValue()).getSelectedItem();
				// No selection yields "", which the required check below treats as empty. Spinner
				// text is not trimmed, while EditText text is.
				value = selected == null ? "" : selected.toString();
			} else {
				// Trimming makes a field of only spaces count as empty.
				value = ((EditText) input.getValue()).getText().toString().trim();
			}
			// The first empty required field ends the loop, and the values gathered so far are
			// dropped.
			if (input.getKey().isRequired() && value.length() == 0)
				return null;
			values.put(input.getKey(), value);
		}
		return values;
	}

	/**
	 * A null type or any type not listed falls back to plain text. EMAIL and DATE/TIME combine a
	 * class with a variation flag.
	 */
	private static int getInputType(ServiceParameter.ExpressionType type) {
		if (type == null)
			return InputType.TYPE_CLASS_TEXT;
		switch (type) {
		case PHONE_NUMBER:
			return InputType.TYPE_CLASS_PHONE;
		case NUMBER:
			return InputType.TYPE_CLASS_NUMBER;
		case EMAIL:
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		case DATE:
			return InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
		case TIME:
			return InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME;
		default:
			return InputType.TYPE_CLASS_TEXT;
		}
	}
}
