package com.selvetor.android.utils.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvetor.android.utils.R;

import java.lang.reflect.Array;

/**
 * The EMETableLayoutHelper is a helper class that helps applications to create {@link TableLayout} easily. After
 * the table is created, the method {@link #getTable()} returns {@link TableLayout} that is ready to be used in 
 * the application.
 * The {@link TableLayout} can contain more than one row. Each row contains the given number of columns. Each cell is filled with 
 * {@link LinearLayout}, content of each cell is managed by the instance of {@link LinearLayout} of each 
 * table cell. The table is modified by calls to {@link #setCellContent(int, int, View)},
 * {@link #addToCellContent(int, int, View)} and {@link #clearCellContent(int, int)}.
 * The object is designed to hold cell content. See the source code of the constructor {@link #EMETableLayoutHelper(Context, int, int, int)} 
 * to check the table layout construction.
 */
public class EMETableLayoutHelper {
    public static final int CELL_ORIENTATION_HORZ = LinearLayout.HORIZONTAL;
    public static final int CELL_ORIENTATION_VER = LinearLayout.VERTICAL;
    
    private LinearLayout[][] cells = null;
    private TableLayout tableLayout = null;
    private int columnsCount;
    private int rowsCount;
    private int cellOrintation;
    private boolean showBorders = true;
    
    /**
     * Instantiates a new EME table layout helper with borders shown.
     * Creates {@link TableLayout} with parameters:
     * rowsNum - number of rows in the {@link TableLayout}
     * itemsPerRow - number of columns in each row
     * cellOrintation - the cell that will contain the content of each cell in the {@link TableLayout}
     * 
     * @param context - The context.
     * @param rowsNum the rows num
     * @param itemsPerRow the items per row
     * @param cellOrintation - the cell that will contain the content of each cell if {@link TableLayout}. Can be
     * CELL_ORIENTATION_HORZ or CELL_ORIENTATION_VER
     */
    public EMETableLayoutHelper(Context context, int rowsNum, int itemsPerRow, int cellOrintation) {
        this(context, rowsNum, itemsPerRow, cellOrintation, true);
    }
    
    /**
     * Instantiates a new EME table layout helper.
     * Creates {@link TableLayout} with parameters:
     * rowsNum - number of rows in the {@link TableLayout}
     * itemsPerRow - number of columns in each row
     * cellOrintation - the cell that will contain the content of each cell in the {@link TableLayout}
     * 
     * @param context - The context.
     * @param rowsNum the rows num
     * @param itemsPerRow the items per row
     * @param cellOrintation - the cell that will contain the content of each cell if {@link TableLayout}. Can be
     * CELL_ORIENTATION_HORZ or CELL_ORIENTATION_VER
     * @param showBorder - Show borders for the created {@link TableLayout}
     */
    public EMETableLayoutHelper(Context context, int rowsNum, int itemsPerRow, int cellOrintation,  boolean showBorder) {
        showBorders = showBorder;
        rowsCount = rowsNum;
        columnsCount = itemsPerRow;
        this.cellOrintation = cellOrintation;
        
        // A rowsNum × itemsPerRow grid of cell layouts. Negative sizes throw, and row and column
        // indices passed to the cell methods must stay inside it or they throw
        // ArrayIndexOutOfBoundsException.
        cells = (LinearLayout[][]) Array.newInstance(LinearLayout.class, new int[] { rowsNum, itemsPerRow });
        
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp top margin, converted to pixels for the screen density.
        tableParams.topMargin = UIHelper.convertDensityPixel(context, 10);
        tableLayout = new TableLayout(context);
        tableLayout.setLayoutParams(tableParams);
        
        for (int i = 0; i < rowsCount; i++){
            TableRow tr = new TableRow(context);
            tableLayout.addView(tr);

            initColumnsForRow(tr, i);
        }        
    }
    
    /**
     * Gets the columns count.
     *
     * @return the columns count
     */
    public int getColumnsCount() {
        return columnsCount;
    }
    
    /**
     * Gets the rows count.
     *
     * @return the rows count
     */
    public int getRowsCount() {
        return rowsCount;
    }
    
    /**
     * Init columns for a single row in the table.
     *
     * @param tr - the table row
     * @param rowId - this row zero based index
     */
    private void initColumnsForRow(TableRow tr, int rowId) {
        if (showBorders) {
            // The first row gets the rounded-top background and the last row the rounded-bottom
            // one. In a one-row table only the top style applies.
            if(rowId == 0){
                tr.setBackgroundResource(R.drawable.table_top_row_rounded_bg);
            }else if(rowId == rowsCount - 1){
                tr.setBackgroundResource(R.drawable.table_bottom_row_rounded_bg);
            }else{
                tr.setBackgroundResource(R.drawable.table_mid_row_rounded_bg);
            }
        }
        for (int j = 0; j < columnsCount; j++) {
            LinearLayout mainItemCell = new LinearLayout(tr.getContext());
            mainItemCell.setOrientation(cellOrintation);
            
            // The view is added to the row before its LayoutParams are changed, because addView is
            // what gives it TableRow.LayoutParams to cast and edit.
            tr.addView(mainItemCell);
            
            ((TableRow.LayoutParams)mainItemCell.getLayoutParams()).width = 0;
            ((TableRow.LayoutParams)mainItemCell.getLayoutParams()).height = TableRow.LayoutParams.FILL_PARENT;
            ((TableRow.LayoutParams)mainItemCell.getLayoutParams()).weight = 1;
            // Width 0 with weight 1 splits the row equally between columns whatever their content.
            mainItemCell.setPadding(1, 3, 1, 3);
            if (showBorders) {
                // Alternating translucent white backgrounds mark the columns: odd columns 0x33
                // alpha, even columns 0x55.
                if ((j % 2) == 1) {
                    mainItemCell.setBackgroundColor(0x33FFFFFF);
                } else {
                    mainItemCell.setBackgroundColor(0x55FFFFFF);
                }
            }
            cells[rowId][j] = mainItemCell;
        }
    }
    
    /**
     * Sets the cell content view to the new view specified by view param.
     * Existing content is erased before setting the new view to the cell. 
     * View is added to cell specified by (row, cell) index (Index start from zero).
     *
     * @param row - the cell row, zero based
     * @param cell - the cell row cell, zero based
     * @param view - the view to set the content to
     */
    public void setCellContent(int row, int cell, View view) { 
        // Clearing before adding makes this a replace, leaving exactly one view in the cell.
        clearCellContent(row, cell);
        addToCellContent(row, cell, view);   
    }
    
    /**
     * Add the param view to existing cell content.
     * View is added to cell specified by (row, cell) index (Index start from zero).
     *
     * @param row - the cell row, zero based
     * @param cell - the cell row cell, zero based
     * @param view - the view to set the content to
     */
    public void addToCellContent(int row, int cell, View view){
        cells[row][cell].addView(view);
    }
    
    /**
     * Remove the cell content.
     * Content is removed from cell specified by (row, cell) index (Index start from zero).
     *
     * @param row - the cell row, zero based
     * @param cell - the cell row cell, zero based
     */
    public void clearCellContent(int row, int cell){
        cells[row][cell].removeAllViews();
    }
    
    /**
     * Gets the {@link TableLayout} that was created using
     * this class.
     *
     * @return the table
     */
    public TableLayout getTable(){
        return tableLayout;
    }
}
