/*
 * Builds and styles a SatelliteMenu of floating action items and routes item clicks to an
 * ArcMenuHandlerInterface. The constructor only stores the menu. Setting the handler triggers
 * customizeMenu, which reads the font-resize and refresh flags and adds a layout-switch item plus
 * the optional font-size and refresh items. It gives each item the header gradient as an oval
 * background and registers this object as the click listener. Clicks come back through
 * eventOccured and are forwarded as action ids, and checkFontButtonsState can be called again
 * later to dim a font button when FontTheme reports that its size limit is reached.
 */
package com.selvetor.android.myservices2.customviews.arcmenu;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.theme.GradientTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomizeArcMenu implements SatelliteMenu.SateliteClickedListener {

    /**
     * Action ids handed to the menu items as their first constructor argument, 0 to 3; SEC_LAYOUT
     * is the only item that is always added.
     */
    public static final int SEC_LAYOUT = 0, TEXT_SIZE_UP = 1, TEXT_SIZE_DOWN = 2, REFRESH = 3;
    private SatelliteMenu arcMenu;
    private ArcMenuHandlerInterface arcMenuHandlerInterface;
    private StyleTheme mHeaderDefaultStyle;
    private ConfigurationManager mConfigurationManager = MyServices2Controller.getInstance()
            .getConfigurationManager();
    private SatelliteMenuItem refresh;
    /**
     * Package-visible and null until customizeMenu runs; checkFontButtonsState dereferences the
     * font items, so it must not be called before the handler has been set.
     */
    SatelliteMenuItem changeLayout, increaseFontSize, decreaseFontSize;

    public CustomizeArcMenu(SatelliteMenu arcMenu) {
        this.arcMenu = arcMenu;
    }

    /**
     * Each call runs customizeMenu again, so the handler must already be a MyServices2BaseActivity
     * when passed in; any other implementation makes the casts below throw ClassCastException.
     */
    public void setArcMenuHandlerInterface(ArcMenuHandlerInterface arcMenuHandlerInterface) {
        this.arcMenuHandlerInterface = arcMenuHandlerInterface;
        customizeMenu();
    }

    private void customizeMenu() {
        // when refresh is enabled, hide the activity's floating button
        boolean isRefreshEnabled = ((MyServices2BaseActivity) arcMenuHandlerInterface).refreshButtonsEnabled;
        if (isRefreshEnabled && ((MyServices2BaseActivity) arcMenuHandlerInterface).mFabButton != null) {
            ((MyServices2BaseActivity) arcMenuHandlerInterface).mFabButton.setVisibility(View.GONE);
        }
        boolean isFontSizeEnabled = mConfigurationManager.getApplicationConfiguration().isEnableFontResize();
        // With font resize enabled, two more satellites are added and the distance rises from 160
        // to 200.
        int menuDistance = 160;

        if (isFontSizeEnabled) {
            menuDistance = 200;
        }
        arcMenu.setVisibility(View.VISIBLE);
        arcMenu.setSatelliteDistance(menuDistance);

        // customize menu gradiant
        mHeaderDefaultStyle = MyServices2Controller.getInstance().getThemeManager().getDefaultHeaderStyle();
        // customize items background
        GradientTheme gradientTheme = MyServices2Controller.getInstance().getThemeManager()
                .getGradiantForStyle("header");
        // One oval drawable is built from the direction and colours of the "header" gradient, and
        // this same instance becomes the background of every item view and clone view below.
        GradientDrawable shape = new GradientDrawable(GradientTheme.GradientDirection.getDirection(gradientTheme
                .getGradientDirection()), MyServices2Controller.getInstance().getThemeManager()
                .getColorListForGradient(gradientTheme));
        shape.setShape(GradientDrawable.OVAL);

        arcMenu.setMainImage(R.drawable.floating_add);

        arcMenu.setTotalSpacingDegree(90);
        arcMenu.setCloseItemsOnClick(true);
        arcMenu.setExpandDuration(500);
        arcMenu.setGapDegreeProvider(new LinearDegreeProvider());
        // The menu is turned 270 degrees and each item's views 90 degrees further on, which adds
        // up to 360.
        arcMenu.setRotation(270);

        changeLayout = new SatelliteMenuItem(SEC_LAYOUT, R.drawable.floating_switch_layout, true);
        increaseFontSize = new SatelliteMenuItem(TEXT_SIZE_UP, R.drawable.floating_size_up, false);
        decreaseFontSize = new SatelliteMenuItem(TEXT_SIZE_DOWN, R.drawable.floating_size_down, false);
        refresh = new SatelliteMenuItem(REFRESH, R.drawable.floating_refresh, false);

        // font size items are added only when font resize is enabled
        List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
        // List order is the layout switch first, then increase, then decrease, then refresh, each
        // of the last three only when its flag is on.
        items.add(changeLayout);
        if (isFontSizeEnabled) {
            items.add(increaseFontSize);
            items.add(decreaseFontSize);
        }
        if (isRefreshEnabled) {
            items.add(refresh);
        }
        arcMenu.addItems(items);
        // Ids are set only on the clone views, so lookups by the R.id.arc_ ids find the clones;
        // each item's view and clone view still get the same background and rotation.
        changeLayout.getCloneView().setId(R.id.arc_switch_layout);

        changeLayout.getView().setBackgroundDrawable(shape);
        changeLayout.getCloneView().setBackgroundDrawable(shape);
        changeLayout.getView().setRotation(90);
        changeLayout.getCloneView().setRotation(90);

        if (isFontSizeEnabled) {
            increaseFontSize.getView().setBackgroundDrawable(shape);
            increaseFontSize.getCloneView().setBackgroundDrawable(shape);
            increaseFontSize.getCloneView().setId(R.id.arc_text_size_up);
            decreaseFontSize.getCloneView().setId(R.id.arc_text_size_down);
            decreaseFontSize.getView().setBackgroundDrawable(shape);
            decreaseFontSize.getCloneView().setBackgroundDrawable(shape);
            // set rotation for icons
            increaseFontSize.getView().setRotation(90);
            increaseFontSize.getCloneView().setRotation(90);
            decreaseFontSize.getView().setRotation(90);
            decreaseFontSize.getCloneView().setRotation(90);
        }
        if (isRefreshEnabled) {
            refresh.getView().setBackgroundDrawable(shape);
            refresh.getCloneView().setBackgroundDrawable(shape);
            refresh.getCloneView().setId(R.id.arc_refresh);
            refresh.getView().setRotation(90);
            refresh.getCloneView().setRotation(90);
        }

        arcMenu.setOnItemClickedListener(this);
        if (isFontSizeEnabled) {
            // Sets the starting enabled and alpha state of the font buttons as soon as they exist.
            checkFontButtonsState();
        }
    }

    @Override
    public void eventOccured(int id) {
        // Forwards the received id unchanged to the handler, with no check of which items were
        // added.
        arcMenuHandlerInterface.handleMenuAracAction(id);
    }

    /**
     * Re-reads the font-resize flag on each call and does nothing when it is off. Each font
     * button's view and clone view are kept in step: enabled at full alpha, or disabled at 0.5
     * alpha when FontTheme reports the limit for that direction.
     */
    public void checkFontButtonsState() {
        if (mConfigurationManager.getApplicationConfiguration().isEnableFontResize()) {
            if ((!FontTheme.shouldDisableFontSizeIncrease())) {
                increaseFontSize.getView().setEnabled(true);
                increaseFontSize.getView().setAlpha(1f);
                increaseFontSize.getCloneView().setEnabled(true);
                increaseFontSize.getCloneView().setAlpha(1f);
            } else if (FontTheme.shouldDisableFontSizeIncrease()) {
                increaseFontSize.getView().setEnabled(false);
                increaseFontSize.getView().setAlpha(0.5f);
                increaseFontSize.getCloneView().setEnabled(false);
                increaseFontSize.getCloneView().setAlpha(0.5f);
            }
            if (!FontTheme.shouldDisableFontSizeDecrease()) {
                decreaseFontSize.getView().setEnabled(true);
                decreaseFontSize.getView().setAlpha(1f);
                decreaseFontSize.getCloneView().setEnabled(true);
                decreaseFontSize.getCloneView().setAlpha(1f);
            } else if (FontTheme.shouldDisableFontSizeDecrease()) {
                decreaseFontSize.getView().setEnabled(false);
                decreaseFontSize.getView().setAlpha(0.5f);
                decreaseFontSize.getCloneView().setEnabled(false);
                decreaseFontSize.getCloneView().setAlpha(0.5f);
            }
        }
    }
}
