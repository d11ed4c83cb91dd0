package com.selvetor.android.fawryplugin.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;

import java.util.List;

/**
 * This class represents the dialog responsible to
 * show a list of items to choose from.
 * it shows the list at the bottom of the parent activity, below its action bar.
 * Once one of the items is chosen the click handler is notified
 * and the dialog is dismissed.
 */

public class CustomChooserListDialog extends Dialog implements
        Animation.AnimationListener {

    private Activity mActivity;
    private int mActionBarHeight = 0;
    private float startX;
    private float startY;

    /**
     * Holds the most recently created dialog; item clicks dismiss this one, so each call to
     * getInstance replaces the dialog that clicks will close.
     */
    private static CustomChooserListDialog instance;


    private CustomChooserListDialog(Activity activity, int actionBarHeight) {
        super(activity, R.style.ChooserDialogTheme);
        mActivity = activity;
        mActionBarHeight = actionBarHeight;
    }

    /**
     * Always builds a new dialog and overwrites the static instance, so an earlier dialog no
     * longer receives dismissals from item clicks.
     */
    public static CustomChooserListDialog getInstance(Activity activity, int actionBarHeight) {
        instance = new CustomChooserListDialog(activity, actionBarHeight);
        return instance;
    }

    /**
     * This method creates an instance of {@link CustomChooserListDialog} class with the needed items.
     *
     * @param activity            the activity showing the dialog
     * @param onClickHandler      the handler of on click listener for each dialog item
     * @param titleString         the title string of the dialog
     * @param actionBarHeight     the height of activity action bare
     * @param chooserListItems    the items to show in the list
     * @return {@link CustomChooserListDialog} instance, or null if there are no items
     */
    public static Dialog getChooserListDialog(Activity activity, ChooserListItemOnClickInterface onClickHandler, String titleString, int actionBarHeight, List<? extends ChooserListDialogItemInterface> chooserListItems) {

        // Stays null when the list is null or empty, so callers must check the result before
        // calling show().
        Dialog customDialog = null;
        if (chooserListItems != null && chooserListItems.size() > 0) {
            LayoutInflater factory = activity.getLayoutInflater();
            View dialogView = factory.inflate(R.layout.chooser_list_dialog_layout, null);

            LinearLayout headerLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_header_layout);
            TextView titleTextView = (TextView) dialogView.findViewById(R.id.dialog_header_title);
            RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.chooser_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // A null title hides the whole header instead of leaving an empty title bar.
            if (titleString != null) {
                titleTextView.setText(titleString);
            } else {
                headerLayout.setVisibility(View.GONE);
            }
            // The dialog is created only after the view is fully prepared, and it becomes the
            // static instance that adapter clicks dismiss.
            customDialog = getInstance(activity, actionBarHeight);
            // Must run before setContentView, because window features cannot be requested once
            // content has been set.
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(dialogView);
            ChooserItemsAdapter adapter = new ChooserItemsAdapter(activity, onClickHandler, chooserListItems);
            recyclerView.setAdapter(adapter);
        }
        return customDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.dialog_background_color);
        // The dialog fills the screen width and the height below the action bar. For example, a
        // screen height of 1920 with an action bar height of 168 gives a height of 1752.
        int width = (int) UiUtils.getScreenWidth(mActivity);
        int height = (int) (UiUtils.getScreenHeight(mActivity) - mActionBarHeight);
        this.getWindow().setLayout(width, height);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Bottom gravity together with the reduced height places the dialog just below the action
        // bar.
        wlp.gravity = Gravity.BOTTOM;
        //Keep the content behind the dialog undimmed
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.getWindow().setAttributes(wlp);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Calls super.dismiss() directly, so any dismiss override still fires when an animation ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        super.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private static class ChooserItemsAdapter extends RecyclerView.Adapter<ChooserItemsAdapter.ItemHolder> {
        Context mContext;
        List<? extends ChooserListDialogItemInterface> mChooserListItems;

        private ChooserListItemOnClickInterface mOnClickHandler;

        public ChooserItemsAdapter(Context context, ChooserListItemOnClickInterface onClickHandler, List<? extends ChooserListDialogItemInterface> chooserListItems) {
            mChooserListItems = chooserListItems;
            mContext = context;
            mOnClickHandler = onClickHandler;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chooser_list_item, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return mChooserListItems.size();
        }

        /**
         * Every item reports the same id, so the adapter cannot rely on stable ids.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        public ChooserListDialogItemInterface getItem(int position) {
            return mChooserListItems.get(position);
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            ChooserListDialogItemInterface item = getItem(position);

            // An icon value of 0 means "no icon". INVISIBLE, rather than GONE, keeps the titles
            // aligned across rows.
            if (item.getIcon() == 0) {
                holder.icon.setVisibility(View.INVISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                UiUtils.setDrawableToImageView(mContext, holder.icon, item.getIcon());
            }
            // Visibility is restored for each item with a title, so a recycled holder that once had
            // a null title shows its new title.
            if (item.getItemTitle() != null) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(item.getItemTitle());
            } else {
                holder.title.setVisibility(View.GONE);
            }
            // The tag is what the click handler receives. If the item has no tag, the view's tag
            // is cleared to null.
            if (item.getItemTag() != null) {
                holder.view.setTag(item.getItemTag());
            } else {
                holder.view.setTag(null);
            }
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickHandler != null) {
                        mOnClickHandler.onChooserListItemClick(view.getTag());
                    }
                    // Dismisses the static instance rather than the dialog that owns this adapter,
                    // so it closes the most recently created dialog.
                    CustomChooserListDialog.instance.dismiss();
                }
            });
        }


        public class ItemHolder extends RecyclerView.ViewHolder {

            public ImageView icon;
            public ImageView selectedIcon;
            public TextView title;
            public View view;

            public ItemHolder(View view) {
                super(view);
                this.icon = (ImageView) view.findViewById(R.id.list_item_icon);
                this.title = (TextView) view.findViewById(R.id.list_item_title);
                this.selectedIcon = (ImageView) view.findViewById(R.id.selected_icon);
                this.view = view;
            }
        }
    }

    /**
     * A touch counts as a click when it moved no more than 5 pixels on either axis. For example, a
     * movement of (3, 4) is a click, but (6, 0) is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > 5 || differenceY > 5);
    }

    /**
     * A tap with no drag on the dialog's area outside its content closes it. Returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                startY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float endX = event.getX();
                float endY = event.getY();
                if (isAClick(this.startX, endX, this.startY, endY)) {

                    this.dismiss();
                }
                break;
            }
        }
        return false;
    }
}
