/*
 * A clickable logo that opens the payment screen. Each constructor adds a centred ImageView and
 * picks its drawable from the button_style XML attribute and the SDK-wide style. A tap calls
 * FawrySdk.startPaymentActivity.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.UiUtils;

public class FawryButton extends RelativeLayout {
    public Context context;

    public FawryButton(Context context) {
        super(context);
        init(context, null);
    }

    public FawryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FawryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public FawryButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(final Context context, final AttributeSet attrs) {
        final Context ctx = context;
        ImageView buttonImageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which switches on CENTER_IN_PARENT for the image.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        buttonImageView.setLayoutParams(layoutParams);
        // attrs is null for the one-argument constructor; the lookup then gives defaults, so style
        // reads as 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.fawry_button_style, 0, 0);
        try {
            int style = ta.getInt(R.styleable.fawry_button_style_button_style, 0);
            // The XML value is compared with an enum ordinal, so the attribute's integer values
            // must follow the declaration order of FawrySdk.Styles. The merchant logo wins if
            // either source selects STYLE1. header_logo is used only when the SDK style is STYLE2;
            // in any other case no drawable is set.
            if (style == FawrySdk.Styles.STYLE1.ordinal() || FawrySdk.styles == FawrySdk.Styles.STYLE1) {
                UiUtils.setDrawableToImageView(context, buttonImageView, R.drawable.merchant_logo);
            } else if (FawrySdk.styles == FawrySdk.Styles.STYLE2) {
                UiUtils.setDrawableToImageView(context, buttonImageView, R.drawable.header_logo);
            }
        } finally {
            // The attribute array goes back to the framework pool in finally, even if the lookup
            // throws.
            ta.recycle();
        }
        buttonImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the context passed to init, which for this view's constructors is the
                // context the view was created with.
                FawrySdk.startPaymentActivity(ctx);
            }
        });
        addView(buttonImageView);
    }
}
