/*
 * Builds a table of cost cells from the total cost held by FinancialTrxManager: the fixed-fees
 * cost when it exists and is non-zero, then the total. Before each cell is placed, needToAddNewRow
 * scans the table for a row holding exactly one child and reuses it; otherwise a new row is
 * appended, so a row holds at most two cells. drawCostLayout reads the current total on every
 * call, and redrawCostViews clears the table and rebuilds it from that total. Because both use
 * costTableLayout, initUI must have run from onViewCreated before any redraw.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.TotalCost;
import com.selvetor.android.fawryplugin.views.cutomviews.CostView;

public class CostFragment extends Fragment {
    public static final String COST_FRAGMENT_TAG = "cost_fragment_tag";

    private View fragmentView;
    private TableLayout costTableLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cost, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;

        initUI();

    }

    private void initUI() {
        costTableLayout = (TableLayout) fragmentView.findViewById(R.id.cost_table_view);
        drawCostLayout();
    }

    private void drawCostLayout() {
        // The total is fetched again on each draw, so a redraw shows whatever FinancialTrxManager
        // holds at that moment.
        TotalCost totalCost = FinancialTrxManager.getInstance().getTotalCost();
        drawN(totalCost);

    }

    private void drawN(TotalCost totalCost) {
        // Only the cost with code "fixed_fees" gets a cell of its own, and only when it exists and
        // its value is not 0. Other entries in the total's cost list get no separate cell.
        Cost fixedFeeCost = getCost("fixed_fees", totalCost);
        if (fixedFeeCost != null && fixedFeeCost.getValue() != 0) {
            inflateCostLayout(fixedFeeCost);
        }
        // The total is always drawn, and always after the fixed fee, so when a fee cell exists the
        // total fills the second slot of that same row.
        inflateCostLayout(totalCost);
    }


    /**
     * Linear scan that returns the first cost whose code matches, or null when none does. Each
     * cost's code must be non-null for equals to be called on it.
     */
    private Cost getCost(String code, TotalCost totalCost) {
        for (Cost cost : totalCost.getCosts()) {
            if (cost.getCode().equals(code)) {
                return cost;
            }
        }
        return null;
    }

    /**
     * Takes Object because it receives either a Cost or a TotalCost. Example with a fee: on an
     * empty table the fee opens a new row (span 1); the total then finds that one-child row, joins
     * it with span 1 and gives the row top and bottom margins. Without a fee, the total opens a
     * new row alone with span 2.
     */
    private void inflateCostLayout(Object objCost) {
        Object[] returnedValues = needToAddNewRow();
        Boolean addNewRow = (Boolean) returnedValues[0];
        Integer lastRowIndex = (Integer) returnedValues[1];
        TableRow tableRow = getSuitableTableRow(addNewRow, lastRowIndex);
        CostView costView = instantiateCostCustomView(tableRow, objCost);

        if (objCost instanceof TotalCost) {
            // Replaces the row's layout params, so on a reused row this overrides the top-only
            // margin set when the row was created.
            setTableRowMargin(tableRow, true, true);
        }
        tableRow.addView(costView);
    }


    private void setTableRowMargin(TableRow tableRow, boolean marginTop, boolean marginBottom) {
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        if (marginTop) {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.margin_top_between_table_rows);
        }

        if (marginBottom) {
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_between_table_rows);
        }
        tableRow.setLayoutParams(layoutParams);
    }

    private CostView instantiateCostCustomView(TableRow tableRow, Object objCost) {
        String costTitle = null;
        String costValue = null;
        double actualCostValue = 0d;
        boolean isTotalCost = objCost instanceof TotalCost;

        if (!isTotalCost) {
            costTitle = getString(((Cost) objCost).getTitleResId());
            costValue = ((Cost) objCost).getDisplayedValue();
            actualCostValue = ((Cost) objCost).getValue();

        } else if (isTotalCost) {
            costTitle = getString(((TotalCost) objCost).getTitleResId());
            costValue = ((TotalCost) objCost).getDisplayedValue();
            actualCostValue = ((TotalCost) objCost).getValue();
        }
        CostView costView = new CostView(getActivity(), costTitle, costValue, actualCostValue, isTotalCost);

        TableRow.LayoutParams cellLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        int span = 1;
        // A total that lands alone in an empty row spans both columns so it is not squeezed into
        // one cell.
        if (isTotalCost && tableRow.getChildCount() == 0) {
            span = 2;
        }
        cellLayoutParams.gravity = Gravity.CENTER;
        cellLayoutParams.span = span;
        costView.setLayoutParams(cellLayoutParams);

        return costView;
    }

    /**
     * Returns the pair [Boolean addNewRow, Integer lastRowIndex] in an Object array. A row with
     * exactly one child counts as half-filled, and if several rows are half-filled, the last one's
     * index wins. With no half-filled row, addNewRow stays true and the 0 index is not used by the
     * caller.
     */
    private Object[] needToAddNewRow() {
        Object[] returedValues = new Object[2];
        boolean addNewRow = true;
        Integer lastRowIndex = 0;
        for (int i = 0; i < costTableLayout.getChildCount(); i++) {
            if (costTableLayout.getChildAt(i) instanceof TableRow) {
                TableRow tableRow = (TableRow) costTableLayout.getChildAt(i);
                if (tableRow.getChildCount() == 1) {
                    addNewRow = false;
                    lastRowIndex = i;
                }
            }
        }
        returedValues[0] = addNewRow;
        returedValues[1] = lastRowIndex;

        return returedValues;
    }


    private TableRow getSuitableTableRow(boolean addNewRow, int lastRowIndex) {
        TableRow tableRow;
        if (addNewRow) {
            tableRow = instantiateNewTableRow();
            costTableLayout.addView(tableRow);
        } else {
            // The cast holds because lastRowIndex only ever points at a child that passed the
            // TableRow check.
            tableRow = (TableRow) costTableLayout.getChildAt(lastRowIndex);
        }
        return tableRow;
    }

    private TableRow instantiateNewTableRow() {
        TableRow tableRow = new TableRow(getActivity());
        // The tag is the child count before the row is added, which is the new row's index; on an
        // empty table it is "0".
        tableRow.setTag(String.valueOf(costTableLayout.getChildCount()));
        setTableRowMargin(tableRow, true, false);
        return tableRow;
    }

    /**
     * Clears the cost table and draws the cost views again
     * from the current total cost.
     */
    public void redrawCostViews() {
        // Emptying the table first makes needToAddNewRow start from no rows. Without it, the new
        // cells would join or follow the old rows.
        costTableLayout.removeAllViews();
        drawCostLayout();
    }

}
