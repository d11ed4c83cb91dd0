/*
 * Dashboard tile that draws a titled pie chart from dashboard_quiz_item and does not keep the
 * entity it is given. Because getDrawingObject returns null, taps on news or file links do
 * nothing, while other links still go through showMessageLink.
 */
package com.selvetor.android.myservices2.dashboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;

public class DashBoardItemQuiz extends BasicItem {
    public DashBoardItemQuiz(Context context, int AvailableScreenWidth) {
        super(context, AvailableScreenWidth);
    }

    @Override
    public void setDrawingObject(BaseEntity baseEntity) {
        // The entity argument is not stored, and the spinner is hidden before drawing.
        progressBar.setVisibility(View.GONE);
        startActualDrawing();
    }

    @Override
    public void startActualDrawing() {
        // attachToRoot is false, so the root is added only once, by the addView below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dashboard_quiz_item, dashBoardItemView, false);
        TextView title = (TextView) rootView.findViewById(R.id.chartTitle);
        PieView chart = (PieView) rootView.findViewById(R.id.chartView);
        dashBoardItemView.addView(rootView);
        title.setText("Chart Title loooong");
        chart.setPercentageBackgroundColor(getContext().getResources().getColor(R.color.orange));
        chart.setMainBackgroundColor(getContext().getResources().getColor(R.color.soft_grey));
        chart.setInnerBackgroundColor(0xff00ff00);
        chart.setTextColor(getContext().getResources().getColor(android.R.color.black));
        chart.setPercentageTextSize(12);
        chart.setInnerText("15 \nof 20");
    }

    @Override
    public BaseEntity getDrawingObject() {
        return null;
    }
}
