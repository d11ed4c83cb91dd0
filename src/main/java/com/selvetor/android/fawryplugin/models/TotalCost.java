/*
 * Sums a list of Cost entries into a total for display. getValue recomputes the sum from costs on
 * every call, and getDisplayedValue appends " EGP" to that sum. getTitle and getTitleResId return
 * fixed values, so what setTitle, setDisplayedValue and setValue store is not what those getters
 * return.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.R;

import java.util.ArrayList;
import java.util.List;

public class TotalCost {

    private String title;
    private int titleResId;
    private String displayedValue;
    private double value;

    private List<Cost> costs;

    /**
     * Keeps the given list itself, so later changes the caller makes to it show up in getValue.
     */
    public TotalCost(List<Cost> totalCosts) {
        costs = totalCosts;
    }

    public TotalCost() {
        costs = new ArrayList<>();
    }

    public List<Cost> getCosts() {
        return costs;
    }

    public void setCosts(List<Cost> costs) {
        this.costs = costs;
    }

    public String getTitle() {
        return "total";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleResId() {
        return R.string.total_cost;
    }


    public String getDisplayedValue() {
        // Uses Java's default double-to-String form, so 25.5 shows as "25.5 EGP" and 25 as "25.0
        // EGP".
        return getValue() + " EGP";
    }

    public void setDisplayedValue(String displayedValue) {
        this.displayedValue = displayedValue;
    }

    /**
     * Example: costs of 10.0 and 15.5 give 25.5, and a null or empty list gives 0. A null element
     * in the list throws NullPointerException.
     */
    public double getValue() {
        double value = 0;
        if (costs != null && !costs.isEmpty()) {
            for (Cost cost : costs)
                value += cost.getValue();
        }
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
