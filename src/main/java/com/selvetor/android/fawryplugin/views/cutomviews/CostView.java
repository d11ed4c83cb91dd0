/*
 * Shows one labelled amount row. The full constructor chooses the total or the regular row layout,
 * inflates it into this view, and fills its label and value text views. The raw numeric amount is
 * kept apart from the display text for getValue.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selvetor.android.fawryplugin.R;

/**
 * This view is responsible to set cost details of bill item.
 */
public class CostView extends LinearLayout {

    private FawryPluginCustomTextView labelTextView;
    private FawryPluginCustomTextView valueTextView;

    /**
     * Returns the rawValue given to the full constructor; a view built by any other constructor
     * returns 0.
     */
    public double getValue() {
        return value;
    }

    private boolean isTotalCost;
    private double value;

    public CostView(Context context, @Nullable String label, @Nullable String value, double rawValue, boolean isTotalCost) {
        super(context);
        // Both fields are set before init because init chooses the layout from isTotalCost. The
        // other constructors leave it false, so they always inflate the regular layout.
        this.isTotalCost = isTotalCost;
        this.value = rawValue;
        init();
        setDataToViews(label, value);
    }

    public CostView(Context context) {
        super(context);
        init();
    }

    public CostView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void setDataToViews(String label, String value) {
        // A text is skipped when the inflated layout lacks the expected id.
        if (labelTextView!=null) labelTextView.setText(label);
        if (valueTextView!=null) valueTextView.setText(value);
    }

    private void init() {
        inflate(getContext(), isTotalCost ? R.layout.total_cost_custom_view_layout : R.layout.cost_custom_view_layout, this);
        labelTextView = (FawryPluginCustomTextView) findViewById(R.id.amount_label_text_view);
        valueTextView = (FawryPluginCustomTextView) findViewById(R.id.amount_value_text_view);
    }
}
