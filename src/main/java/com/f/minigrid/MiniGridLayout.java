/*
 * Arranges children in a fixed-column grid, where each child's cell comes from its index row by
 * row, and slides children to new cells when siblings are added or removed. onMeasure sizes every
 * visible child to the largest child's size, derives the cell size and has each
 * MiniGridLayoutParams compute its pixel position. onLayout then only places children at those
 * stored positions. Hierarchy callbacks call adjustChildCells, which shifts the cells after the
 * changed index, either at once or through ValueAnimators whose listeners interpolate posX/posY.
 * runningAnimators lets a newer move cancel the older one on the same params.
 */
package com.f.minigrid;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class MiniGridLayout extends ViewGroup implements View.OnLongClickListener, ViewGroup.OnHierarchyChangeListener {

    private int columnCount;
    private int maxChildWidth;
    private int maxChildHeight;
    private int cellWidth;
    private int cellHeight;
    private int verticalSpacing;
    /**
     * When set, onMeasure overwrites verticalSpacing with cellWidth minus the tallest child's
     * height.
     */
    private boolean adjustSpacing;
    /**
     * When set and all children fit in one row, cell width is the inner width divided by the child
     * count instead of columnCount, and adjustChildCells repositions children even if their index
     * did not shift.
     */
    private boolean stretchSingleRow;
    private int animDuration;
    /**
     * Keyed by MiniGridLayoutParams; an entry is added when a cell animation is created and
     * removed by CellAnimatorListener when it ends, or here when a newer move replaces it.
     */
    HashMap runningAnimators;
    private boolean animate;
    /**
     * Cleared at the end of each onLayout; while set, adjustChildCells returns without moving any
     * cell.
     */
    private boolean layoutSuppressed;

    public final void setColumnCount(int count)
    {
        // Counts below 1 become 1, so the modulo and division in assignCell stay defined; every
        // existing child then gets its cell recomputed from its index under the new count.
        columnCount = Math.max(count, 1);
        for(int i = 0; i < getChildCount(); i++)
            assignCell((MiniGridLayoutParams)getChildAt(i).getLayoutParams(), i);
        requestLayout();
    }

    /**
     * Takes effect on the next measure; no layout is requested here, and adjustSpacing overwrites
     * the value when set.
     */
    public final void setVerticalSpacing(int spacing)
    {
        verticalSpacing = spacing;
    }

    protected void onMeasure(int wms, int wmh)
    {
        if(columnCount <= 0)
        {
            super.onMeasure(wms, wmh);
            return;
        }
        int c = getChildCount();
        // Without children, the default View measuring is used.
        if(c <= 0)
        {
            super.onMeasure(wms, wmh);
            return;
        }
        int widthSpecMode = android.view.View.MeasureSpec.getMode(wms);
        int widthSpecSize = android.view.View.MeasureSpec.getSize(wms);
        int heightSpecMode = android.view.View.MeasureSpec.getMode(wmh);
        int heightSpecSize = android.view.View.MeasureSpec.getSize(wmh);
        maxChildHeight = 0;
        maxChildWidth = 0;
        // Row count is ceil(children / columns), counting gone children too: 7 children in 3
        // columns give 6 / 3 + 1 = 3 rows.
        int l = Math.max(0, (c - 1) / columnCount + 1);
        int realColumnCount = Math.min(c, columnCount);
        boolean sr = stretchSingleRow && l == 1;
        // Divisor for the cell width: with stretchSingleRow and 2 children in 4 columns, each cell
        // takes half the inner width instead of a quarter.
        int w = sr ? realColumnCount : columnCount;
        int cW;
        // 0x40000000 is MeasureSpec.EXACTLY; with an exact width, each column's equal share of the
        // inner width becomes the limit for the child's width, and otherwise the limit is 0 in
        // UNSPECIFIED mode.
        if(widthSpecMode == 0x40000000)
            cW = (widthSpecSize - getPaddingLeft() - getPaddingRight()) / columnCount;
        else
            cW = 0;
        for(int i = 0; i < c; i++)
        {
            View v = getChildAt(i);
            // Visibility 8 is View.GONE; gone children are neither measured nor positioned here.
            if(v != null && v.getVisibility() != 8)
            {
                MiniGridLayoutParams lp = (MiniGridLayoutParams)v.getLayoutParams();
                int lpw;
                // MATCH_PARENT (-1) children get exactly the column width, and others get at most
                // that width (0x80000000 is AT_MOST); heights are always measured UNSPECIFIED.
                if(widthSpecMode == 0x40000000)
                    if(lp.width == -1)
                        lpw = getChildMeasureSpec(android.view.View.MeasureSpec.makeMeasureSpec(cW, 0x40000000), 0, lp.width);
                    else
                        lpw = getChildMeasureSpec(android.view.View.MeasureSpec.makeMeasureSpec(cW, 0x80000000), 0, lp.width);
                else
                    lpw = getChildMeasureSpec(android.view.View.MeasureSpec.makeMeasureSpec(cW, 0), 0, lp.width);
                int lph = getChildMeasureSpec(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), 0, lp.height);
                v.measure(lpw, lph);
                int cw = v.getMeasuredWidth();
                int ch = v.getMeasuredHeight();
                if(cw > maxChildWidth)
                    maxChildWidth = cw;
                if(ch > maxChildHeight)
                    maxChildHeight = ch;
            }
        }

        // Second pass forces every visible child to exactly the widest width and tallest height
        // found above, so all cells hold views of the same size.
        for(int i = 0; i < c; i++)
        {
            View v = getChildAt(i);
            if(v != null && v.getVisibility() != 8)
                v.measure(android.view.View.MeasureSpec.makeMeasureSpec(maxChildWidth, 0x40000000), android.view.View.MeasureSpec.makeMeasureSpec(maxChildHeight, 0x40000000));
        }

        // Without an exact width, the grid asks for columnCount times the widest child, plus
        // padding.
        int actualWidth;
        if(widthSpecMode == 0x40000000)
            actualWidth = widthSpecSize;
        else
            actualWidth = maxChildWidth * columnCount + getPaddingLeft() + getPaddingRight();
        cellWidth = (actualWidth - getPaddingLeft() - getPaddingRight()) / w;
        if(adjustSpacing)
            verticalSpacing = cellWidth - maxChildHeight;
        // Rows times (tallest child + spacing), plus vertical padding: 3 rows of 40px children
        // with 10px spacing and no padding give 150, so cellHeight is 50. An exact height spec
        // replaces this sum.
        int cch = maxChildHeight * l + getPaddingTop() + getPaddingBottom() + verticalSpacing * l;
        int h = cch;
        if(heightSpecMode == 0x40000000)
            h = heightSpecSize;
        int actualHeight = h;
        cellHeight = h / l;
        int startX = getPaddingLeft();
        int startY = getPaddingTop();
        if(c != 0)
            for(int j = 0; j < c; j++)
            {
                View view = getChildAt(j);
                if(view != null && view.getVisibility() != 8)
                {
                    MiniGridLayoutParams lp = (MiniGridLayoutParams)view.getLayoutParams();
                    // Positions are recomputed on every measure, but params locked by a running
                    // animation keep their animated position.
                    lp.computePosition(startX, startY, maxChildWidth, maxChildHeight, cellWidth, cellHeight);
                }
            }
        setMeasuredDimension(actualWidth, actualHeight);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int c = getChildCount();
        for(int i = 0; i < c; i++)
        {
            View v = getChildAt(i);
            if(v.getVisibility() == 8)
                continue;
            MiniGridLayoutParams lp = (MiniGridLayoutParams)v.getLayoutParams();
            // Uses the position from measure or from an animator at the measured size; coordinates
            // are relative to this view.
            int cX = lp.posX;
            int cY = lp.posY;
            v.layout(cX, cY, cX + v.getMeasuredWidth(), cY + v.getMeasuredHeight());
        }

        layoutSuppressed = false;
    }

    public void addView(View v, int index)
    {
        // Passes the child's current params, possibly null, which the three-argument overload
        // replaces with cell params.
        addView(v, index, v.getLayoutParams());
    }

    public void addView(View v, int index, android.view.ViewGroup.LayoutParams lp)
    {
        // A negative index means append, and the appended child's cell comes from that end index.
        if(index < 0)
            index = getChildCount();
        // Null or foreign params, and MiniGridLayoutParams whose validLayout is false, are wrapped
        // in new MiniGridLayoutParams. In both branches the cell is set from the insert index
        // before super.addView, which then fires onChildViewAdded.
        if(!checkLayoutParams(lp))
        {
            MiniGridLayoutParams mlp = lp != null ? new MiniGridLayoutParams(lp) : null;
            lp = assignCell(mlp, index);
        } else
        {
            MiniGridLayoutParams mlp = (MiniGridLayoutParams)lp;
            lp = assignCell(mlp, index);
        }
        super.addView(v, index, lp);
    }

    /**
     * Only MiniGridLayoutParams with validLayout set pass, so any other params object, or null, is
     * converted before a child is added.
     */
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p)
    {
        if(p != null && (p instanceof MiniGridLayoutParams))
            return ((MiniGridLayoutParams)p).validLayout;
        else
            return false;
    }

    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // Params generated here get the cell after the current last child; addView reassigns it
        // from the actual insert index.
        return assignCell(new MiniGridLayoutParams(getContext(), attrs), getChildCount());
    }

    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p)
    {
        MiniGridLayoutParams lp = p != null ? new MiniGridLayoutParams(p) : null;
        return assignCell(lp, getChildCount());
    }

    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return assignCell(null, getChildCount());
    }

    /**
     * Maps the index to a cell row by row. For example, index 7 with 3 columns gives (1, 2).
     * The column count is at least 1.
     */
    private android.view.ViewGroup.LayoutParams assignCell(MiniGridLayoutParams lp, int index)
    {
        int x = index % columnCount;
        int y = index / columnCount;
        if(lp == null)
            lp = new MiniGridLayoutParams(x, y);
        else
        {
            lp.cellX = x;
            lp.cellY = y;
        }
        // Marks the params as freshly placed and valid so checkLayoutParams accepts them.
        lp.positionChanged = true;
        lp.validLayout = true;
        int childCount = getChildCount();
        int rows = Math.max(0, (childCount - 1) / columnCount + 1);
        // A cellX past the child count is clamped to that count, keeping the previous value in
        // oldCellX; a cellY past the row count is only logged.
        if(lp.cellX > childCount)
        {
            lp.oldCellX = lp.cellX;
            lp.cellX = childCount;
            Log.e("MiniGrid", "MiniGrid --- generateDefaultLayoutParams, the mCellX should not bigger then child counts, mCellX is " + lp.cellX + ", child count is " + childCount);
        }
        if(lp.cellY > rows)
            Log.e("MiniGrid", "MiniGrid --- generateDefaultLayoutParams, the mCellY should not bigger then row counts, mCellY is " + lp.cellY + ", row count is " + rows);
        return lp;
    }

    /**
     * Shifts cells after a child at index is added (whichAction 0) or removed (1). Every other
     * child whose linear index is at or past index moves one step forward or back, earlier
     * children keep their index, and the changed child itself targets index. A move either
     * rewrites cellX and cellY at once or, with animate set, runs a staggered ValueAnimator from
     * the current pixel position to the new one.
     */
    private void adjustChildCells(View childAdjustCell, int index, int whichAction)
    {
        if(layoutSuppressed)
            return;
        int count = getChildCount();
        Log.d("MiniGrid", "adjustChildCell : add or remove index " + index + ", child count is " + count + ", ADD or REMOVE is " + whichAction);
        for(int i = 0; i < count; i++)
        {
            boolean changed = false;
            int moveToCellId = -1;
            View child = super.getChildAt(i);
            MiniGridLayoutParams childCellParams = (MiniGridLayoutParams)child.getLayoutParams();
            if(child != childAdjustCell)
            {
                // Linear index from the cell, so cell (1, 2) in 3 columns is index 7.
                int indexOfChild = childCellParams.cellX + childCellParams.cellY * columnCount;
                if(indexOfChild >= index)
                {
                    // Adding at index 3 moves a child at index 5 to 6; removing at index 3 moves
                    // it to 4.
                    if(whichAction == 0)
                        moveToCellId = indexOfChild + 1;
                    else
                    if(whichAction == 1)
                        moveToCellId = indexOfChild - 1;
                    if(moveToCellId != -1)
                    {
                        childCellParams.oldCellX = childCellParams.cellX;
                        childCellParams.oldCellY = childCellParams.cellY;
                        childCellParams.positionChanged = true;
                        changed = true;
                    }
                } else
                {
                    // cells before the changed index stay in place
                    moveToCellId = indexOfChild;
                }
            } else
            {
                moveToCellId = index;
            }
            // 0 is View.VISIBLE: the changed child is placed only when visible, while other
            // children are handled whatever their visibility.
            if(moveToCellId != -1 && (child != childAdjustCell || child.getVisibility() == 0))
            {
                boolean doChange = false;
                if(changed)
                    doChange = true;
                // Without a shift, a child is moved only when stretchSingleRow is set; for the
                // changed child this is the only path to a move.
                if(stretchSingleRow)
                    doChange = true;
                if(doChange)
                    if(animate)
                    {
                        int toCellX = moveToCellId % columnCount;
                        int toCellY = moveToCellId / columnCount;
                        // Each step of distance from the changed index delays the start by 15 ms:
                        // with index 2, a child moving to cell 5 starts after 45 ms.
                        int animDelay = Math.abs(index - moveToCellId) * 15;
                        if(child != null && indexOfChild(child) != -1)
                        {
                            MiniGridLayoutParams targetCellParams = (MiniGridLayoutParams)child.getLayoutParams();
                            int cell = targetCellParams.cellX + columnCount * targetCellParams.cellY;
                            Log.d("MiniGrid", "animChildToCell, index is " + cell + ", cell is (" + targetCellParams.cellX + ", " + targetCellParams.cellY + "), toCell is (" + toCellX + ", " + toCellY + ")");
                            // A running move on the same params is cancelled first, and
                            // CellAnimatorListener then leaves the params locked.
                            if(runningAnimators.containsKey(targetCellParams))
                            {
                                Animator oldAnim = (Animator)runningAnimators.get(targetCellParams);
                                oldAnim.cancel();
                                runningAnimators.remove(targetCellParams);
                            }
                            // Finds the target pixel position by unlocking, computing the new
                            // cell's position and relocking, then restores the old posX/posY. The
                            // animator therefore starts where the view is now, and measure passes
                            // cannot move it while it is locked.
                            int fromLeft = targetCellParams.posX;
                            int fromTop = targetCellParams.posY;
                            targetCellParams.cellX = toCellX;
                            targetCellParams.cellY = toCellY;
                            targetCellParams.locked = false;
                            if(!layoutSuppressed)
                                targetCellParams.computePosition(getPaddingLeft(), getPaddingTop(), maxChildWidth, maxChildHeight, cellWidth, cellHeight);
                            targetCellParams.locked = true;
                            int toLeft = targetCellParams.posX;
                            int toTop = targetCellParams.posY;
                            targetCellParams.posX = fromLeft;
                            targetCellParams.posY = fromTop;
                            ValueAnimator anim = ValueAnimator.ofFloat(new float[] {
                                0.0F, 1.0F
                            });
                            runningAnimators.put(targetCellParams, anim);
                            anim.addUpdateListener(new CellAnimatorUpdateListener(this, targetCellParams, fromLeft, toLeft, fromTop, toTop, child));
                            anim.addListener(new CellAnimatorListener(this, targetCellParams, child));
                            anim.setDuration(animDuration);
                            if(animDelay > 0)
                                postDelayed(new StartAnimatorRunnable(this, anim), animDelay);
                            else
                                anim.start();
                        }
                    } else
                    {
                        // Only the cell changes here; the pixel position follows on the next
                        // measure pass.
                        childCellParams.cellX = moveToCellId % columnCount;
                        childCellParams.cellY = moveToCellId / columnCount;
                    }
            }
        }

    }

    public void onChildViewAdded(View parent, View child)
    {
        // Each added child loses haptic feedback and gets this layout as its long-click listener,
        // which consumes nothing because onLongClick returns false; the child's cell, set in
        // addView, is the index its siblings shift around.
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(this);
        MiniGridLayoutParams lp = (MiniGridLayoutParams)child.getLayoutParams();
        adjustChildCells(child, lp.cellX + lp.cellY * columnCount, 0);
    }

    public void onChildViewRemoved(View parent, View child)
    {
        MiniGridLayoutParams lp = (MiniGridLayoutParams)child.getLayoutParams();
        // The removed child's cell is the index from which later siblings move back by one.
        adjustChildCells(child, lp.cellX + lp.cellY * columnCount, 1);
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    public MiniGridLayout(Context context)
    {
        this(context, null);
    }

    public MiniGridLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // columnCount starts at 1, and registering this layout as hierarchy listener routes child
        // adds and removes to adjustChildCells.
        columnCount = 1;
        runningAnimators = new HashMap();
        setOnHierarchyChangeListener(this);
    }

}
