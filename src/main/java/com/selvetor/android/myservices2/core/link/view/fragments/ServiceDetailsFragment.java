/*
 * Builds a service details screen: the description, an optional prompt, and one button per
 * expression. Each button is mapped to its expression, and a click passes the service and that
 * expression to the hosting ServiceDialerActivity's dialService. setServiceContent must be called
 * before the view is created, because onCreateView reads mServiceContent without a null check.
 * When the service has one parameterless expression and no description, the screen closes and that
 * button is clicked at once.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.view.ServiceDialerActivity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.ExpressionInfo;
import com.selvetor.android.myservices2.core.model.entity.content.ServiceContent;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;

import java.util.HashMap;

public class ServiceDetailsFragment extends MyServices2BaseFragment implements
        OnClickListener {
    
    private ServiceContent mServiceContent;
    
    /**
     * Keyed by button instance. It is filled while the buttons are built and read in onClick.
     */
    private HashMap<Button, ExpressionInfo> mButtonsExpressionsMap;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ThemeManager themeManager = MyServices2Controller.getInstance()
                .getThemeManager();
        View mFragmentView = inflater.inflate(R.layout.services_details_fragment,
                container, false);
        
        mButtonsExpressionsMap = new HashMap<Button, ExpressionInfo>();
        
        TextView descTextView = (TextView) mFragmentView
                .findViewById(R.id.service_desc_view);
        themeManager.setTextViewStyle(descTextView);
        // A description made only of spaces passes this length check and is shown. The prompt
        // check below trims first.
        if (mServiceContent.getDescription() != null
                && mServiceContent.getDescription().getValue() != null
                && mServiceContent.getDescription().getValue().length() > 0) {
            descTextView.setText(mServiceContent.getDescription().getValue());
        } else {
            descTextView.setVisibility(View.GONE);
        }
        
        TextView prompetTextView = (TextView) mFragmentView
                .findViewById(R.id.service_prompet_view);
        themeManager.setTextViewStyle(prompetTextView);
        // The prompt shows only when it is non-blank and there are at least two expressions. With
        // one expression it is hidden even if prompt text exists.
        if (mServiceContent.getExpressionsPrompt() != null
                && mServiceContent.getExpressionsPrompt().getValue() != null
                && mServiceContent.getExpressionsPrompt().getValue().trim()
                        .length() > 0
                && mServiceContent.getExpressions() != null
                && mServiceContent.getExpressions().size() > 1) {
            prompetTextView.setText(mServiceContent.getExpressionsPrompt()
                    .getValue());
        } else {
            prompetTextView.setVisibility(View.GONE);
        }
        
        LinearLayout mButommLinearLayout = (LinearLayout) mFragmentView
                .findViewById(R.id.expressions_buttons_layout);
        // getExpressions must not be null here, because the loop runs without a check.
        for (ExpressionInfo expression : mServiceContent.getExpressions()) {
            Button expressionButton = new Button(mAttachedActivity);
            expressionButton.setGravity(Gravity.CENTER_VERTICAL
                    | Gravity.CENTER_HORIZONTAL);
            themeManager.setButtonStyle(expressionButton);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            
            // setMargins takes pixels, so the 5-pixel gap is not scaled by screen density.
            layoutParams.setMargins(5, 5, 5, 5);
            mButommLinearLayout.addView(expressionButton, layoutParams);
            // getName() must be non-null. A null or blank name value falls back to the default
            // expression name string.
            String expresseionName = getString(R.string.default_expression_name);
            if (expression.getName().getValue() != null
                    && !expression.getName().getValue().trim().equals("")) {
                expresseionName = expression.getName().getValue();
            }
            
            expressionButton.setText(expresseionName);
            expressionButton.setOnClickListener(this);
            mButtonsExpressionsMap.put(expressionButton, expression);
            
            // if there is only one expression, it has no parameters and the
            // service has no description, close the screen and simulate
            // pressing the only button
            if (mServiceContent.getExpressions().size() == 1
                    && mServiceContent.getExpressions().get(0)
                            .getExpressionDetails() != null
                    && (mServiceContent.getExpressions().get(0)
                            .getExpressionDetails().getServiceParameters() == null
                            || mServiceContent.getExpressions().get(0)
                                    .getExpressionDetails()
                                    .getServiceParameters().size() == 0)
                    && (mServiceContent.getDescription() == null || MyServices2Utils
                            .isEmpty(mServiceContent.getDescription()
                                    .getValue()))) {

                // This can only be true on the single loop pass for a one-expression list, and
                // that expression's details must be non-null. The activity is finished first.
                // performClick still runs onClick, so dialService is called on the finishing
                // activity.
                mAttachedActivity.finish();
                expressionButton.performClick();
            }
        }
        
        return mFragmentView;
    }
    
    /**
     * v is one of the mapped buttons. Any view missing from the map would pass a null expression.
     */
    @Override
    public void onClick(View v) {
        ((ServiceDialerActivity) mAttachedActivity).dialService(
                mServiceContent, mButtonsExpressionsMap.get(v));
    }
    
    /**
     * Must be called before onCreateView, which reads this content directly.
     */
    public void setServiceContent(ServiceContent serviceContent) {
        mServiceContent = serviceContent;
        
    }
}
