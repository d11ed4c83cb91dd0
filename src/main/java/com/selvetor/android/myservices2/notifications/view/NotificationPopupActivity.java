package com.selvetor.android.myservices2.notifications.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;

/**
 * The activity which represents the notifications popup window.
 */
public class NotificationPopupActivity extends NotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate, which sets the content
        // view; requesting it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before super.onCreate so the base setup already sees this activity as a dialog.
        mIsDialogActivity = true;
        super.onCreate(savedInstanceState);

        mManager = MyServices2Controller.getInstance().getNotificationsManager();

        //inflate fragment content.
        mFragmentView = new NotificationsPopupFragment((int) getResources().getDimension(R.dimen.notification_arrow_size));
        // The fragment has to be assigned before it is added, or addFragmentToView has nothing to
        // attach.
        addFragmentToView();
    }

    @Override
    protected boolean shouldAddSideMenu() {
        // The popup has no side menu.
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The window background is cleared so only the popup content is drawn over the screen
        // behind it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //get the view group for this activity.
        View decor = getWindow().getDecorView();
        decor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        //Alter the layout params (gravity, position, width, height) of the activity
        WindowManager.LayoutParams layoutParams =
                (WindowManager.LayoutParams) decor.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        //Extension of popup activity is going to start from point (0, header_footer_height)
        layoutParams.x = 0;
        // On tablets the window starts higher by the arrow size so the arrow overlaps the header.
        // For example, header 56px and arrow 10px give y = 46.
        if (MyServices2Controller.getInstance().isTablet()) {
            layoutParams.y = getResources().getDimensionPixelSize(R.dimen.header_footer_height) -
                    getResources().getDimensionPixelSize(R.dimen.notification_arrow_size);
        }
        else {
            layoutParams.y = getResources().getDimensionPixelSize(R.dimen.header_footer_height);
        }

        // The cached screen size is reset first so the width and height read below match the
        // current orientation.
        MyServices2Controller.getInstance().resetScreenWidthAndHeight();
        layoutParams.width = MyServices2Controller.getInstance().getScreenWidth();
        // The height leaves out the header band so the window ends at the bottom of the screen.
        // For example, screen 1280px and header 56px give 1224px.
        layoutParams.height = MyServices2Controller.getInstance().getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.header_footer_height);
        // The new parameters take effect only once the decor view's layout is updated through the
        // window manager.
        getWindowManager().updateViewLayout(decor, layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //set the activity background to transparent.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The popup is closed rather than laid out again, since its position and size were worked
        // out for the old configuration.
        finish();
    }

    /**
     * called when touch occured anywhere in the screen.
     * if touch occurred inside the layout containing the outer lists, then we do nothing, else
     * close the current notification popup view.
     * @param ev touch event.
     * @return true if the touch was outside the popup, otherwise the result of the default
     * dispatching.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are in window space, so any touch outside the fragment's area closes the
        // popup and is consumed there.
        boolean retValue = ((NotificationsPopupFragment)mFragmentView).isInsideView(ev.getX(), ev.getY());
        if (!retValue) {
            finish();
            return true;
        }
        else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * The popup shows no loading tip.
     */
    @Override
    public void showLoadingTip() {

    }

    /**
     * Nothing to dismiss, because showLoadingTip shows nothing.
     */
    @Override
    public void dismissLoadingTip() {

    }

    @Override
    public void applyScreenTheme() {
        //do nothing, removing theme here.
    }
}
