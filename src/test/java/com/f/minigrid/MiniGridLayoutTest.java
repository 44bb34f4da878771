/*
 * Measures and lays out MiniGridLayout under Robolectric to check where cells land. Children fill
 * the grid row by row from the column count, column widths are the width left inside the padding
 * divided by the count, and row heights are shared out of the measured height. One test sets the
 * column count after the children are added, to check that the grid recomputes their cells;
 * another checks that a zero column count still gives each child a distinct cell.
 */
package com.f.minigrid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiniGridLayoutTest {

    @Test
    public void placesCellsRowByRowAndCountsPaddingOnce() {
        Context c = RuntimeEnvironment.getApplication();
        MiniGridLayout grid = new MiniGridLayout(c);
        grid.setColumnCount(3);
        grid.setVerticalSpacing(20);
        grid.setPadding(10, 10, 10, 10);
        for (int i = 0; i < 5; i++) {
            View cell = new View(c);
            cell.setMinimumHeight(80);
            grid.addView(cell);
        }
        // An UNSPECIFIED height lets the grid size itself from its rows instead of taking a given
        // height.
        grid.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Positions exist only after layout, so getLeft and getTop below depend on this call.
        grid.layout(0, 0, 320, grid.getMeasuredHeight());

        // two rows of 80 with 20 spacing each, and the padding once: 10 + 200 + 10
        assertEquals(220, grid.getMeasuredHeight());
        // the fifth cell is row 1, column 1: cells are (320 - 20) / 3 = 100 wide, 220 / 2 = 110 high
        View fifth = grid.getChildAt(4);
        // Index 4 with 3 columns is row 4 / 3 = 1, column 4 % 3 = 1, so it starts after the left
        // padding and one 100-wide column, centred in its cell.
        assertEquals(10 + 100 + (100 - fifth.getWidth()) / 2, fifth.getLeft());
        // The cell's top is the top padding plus one 110-high row, with the 80-high cell centred:
        // 10 + 110 + 15 = 135.
        assertEquals(10 + 110 + (110 - 80) / 2, fifth.getTop());
    }

    @Test
    public void columnsSetAfterTheCellsAreAddedRegridThemWithinThePadding() {
        Context c = RuntimeEnvironment.getApplication();
        MiniGridLayout grid = new MiniGridLayout(c);
        grid.setPadding(10, 10, 10, 10);
        for (int i = 0; i < 5; i++) {
            View cell = new View(c);
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
            grid.addView(cell);
        }
        // Set after the five children were added, so their earlier cells must be recomputed for 3
        // columns.
        grid.setColumnCount(3);
        grid.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 320, grid.getMeasuredHeight());

        // the fifth cell moves to row 1, column 1, and a full-width cell fills its (320 - 20) / 3 column
        View fifth = grid.getChildAt(4);
        assertEquals(100, fifth.getWidth());
        assertEquals(10 + 100, fifth.getLeft());
        // Index 3 opens row 1, so the fifth cell must share its top.
        assertEquals(grid.getChildAt(3).getTop(), fifth.getTop());
    }

    @Test
    public void aZeroColumnCountStillPlacesCells() {
        Context c = RuntimeEnvironment.getApplication();
        MiniGridLayout grid = new MiniGridLayout(c);
        grid.setColumnCount(0);
        grid.addView(new View(c));
        grid.addView(new View(c));
        // The cast holds only if addView gave the child MiniGridLayoutParams.
        MiniGridLayoutParams second = (MiniGridLayoutParams) grid.getChildAt(1).getLayoutParams();
        // With zero columns, the second child is expected to start a new row in column 0, so the
        // two cells still differ.
        assertEquals(0, second.cellX);
        assertEquals(1, second.cellY);
    }
}
