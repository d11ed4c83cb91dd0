package com.selvetor.android.myservices2.core.link.view;

import android.content.Intent;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.ExpressionDetails;
import com.selvetor.android.myservices2.core.model.ExpressionInfo;
import com.selvetor.android.myservices2.core.model.ServiceParameter;
import com.selvetor.android.myservices2.core.model.entity.content.ServiceContent;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * Base of the service screens: runs a service expression. An expression with parameters first
 * opens DialServiceActivity, which asks for them; one without runs at once by its method
 * (dial the code, send it by SMS, open it as a URL, or write the e-mail of its details).
 */
public class ServiceDialerActivity extends MyServices2BaseActivity {

	public static final String EXPRESSION_INDEX = "expression_index";

	public void dialService(ServiceContent serviceContent, ExpressionInfo expression) {
		List<ServiceParameter> parameters = expression.getExpressionDetails() != null ? expression
				.getExpressionDetails().getServiceParameters() : null;
		// Any parameter sends the user to DialServiceActivity first. The expression travels as its
		// index in the content's list, where that activity looks it up again.
		if (parameters != null && parameters.size() > 0) {
			Intent intent = new Intent(this, DialServiceActivity.class);
			MyServices2Utils.addIntentParameters(intent, mLink, mRootId, getTitleView().getText().toString());
			intent.putExtra(EXPRESSION_INDEX, serviceContent.getExpressions().indexOf(expression));
			startActivity(intent);
			return;
		}
		// With null values, the code runs unchanged.
		executeExpression(expression, null);
	}

	/**
	 * Runs the expression, with each parameter's code in the expression code replaced by the
	 * value the user gave for it.
	 */
	protected void executeExpression(ExpressionInfo expression, Map<ServiceParameter, String> values) {
		String code = buildExpressionCode(expression.getCode(), values);
		ExpressionDetails details = expression.getExpressionDetails();
		switch (expression.getMethod()) {
		case SMS:
			String number = expression.getExecutionSMSNumber();
			// The expression's own SMS number comes first; the details' "to" is used only when
			// that number is null.
			if (number == null && details != null && details.getTo() != null)
				number = details.getTo().getValue();
			MyServices2Utils.sendSMS(number, code, this);
			break;
		case URL:
			MyServices2Utils.openURLBrowser(this, code);
			break;
		case EMAIL:
			// The e-mail body is the details' body with parameters substituted; without one, the
			// built code itself is the body.
			String body = details != null && details.getBody() != null ? buildExpressionCode(details.getBody().getValue(), values) : code;
			MyServices2Utils.sendEmail(details != null && details.getTo() != null ? details.getTo().getValue() : null,
					details != null && details.getSubject() != null ? details.getSubject().getValue() : null, body, this);
			break;
		// Every method other than SMS, URL and EMAIL dials the code.
		default:
			MyServices2Utils.dial(code, this);
			break;
		}
	}

	/**
	 * Each parameter code is replaced as plain text, every occurrence, in map order. For example,
	 * "*100*P1#" with P1 = "5" gives "*100*5#". Because of that order, replacing "P1" before "P10"
	 * also alters "P10". A null code or null values come back unchanged, and parameters without a
	 * code are skipped.
	 */
	static String buildExpressionCode(String code, Map<ServiceParameter, String> values) {
		if (code == null || values == null)
			return code;
		for (Map.Entry<ServiceParameter, String> value : values.entrySet()) {
			if (value.getKey().getCode() != null)
				code = code.replace(value.getKey().getCode(), value.getValue());
		}
		return code;
	}
}
