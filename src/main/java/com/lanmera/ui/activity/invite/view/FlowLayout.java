/*
 * Lays children out in lines that wrap when the next child would pass the available size.
 * Orientation 0 fills horizontal rows; any other value fills vertical columns. onMeasure measures
 * each visible child, decides wrapping, and stores the child's position in its FlowParams;
 * onLayout then only reads those stored positions, so it depends on a preceding measure pass.
 * Spacing comes from each child's params when set, otherwise from the layout-wide values read from
 * attributes.
 */
package com.lanmera.ui.activity.invite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.R;

public class FlowLayout extends ViewGroup {

    /**
     * Layout-wide gaps, used for any child whose FlowParams leave the matching margin unset.
     */
    protected int horizontalSpacing = 0;
    protected int verticalSpacing = 0;
    protected int orientation = 0;

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return createLayoutParams(p);
    }

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inner size after padding. Below, myWidth is reused as the main-axis limit: the width for
        // rows, the height for columns.
        int myWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int myHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // After this, heightMode holds the main-axis mode: the width mode for rows, the height
        // mode for columns.
        if (orientation == 0) {
            heightMode = widthMode;
        } else {
            myWidth = myHeight;
        }

        /**
         * Track the current line data
         */
        int lineCrossSize = 0;
        int lineMainSize = 0;
        int lineMainEndPos = 0;
        int lineCrossStart = 0;
        int calculatedMaxLineMainSize = 0;

        int count = getChildCount();
        int lineCrossEndPos = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childCrossSize = 0;
            int childMainSize = 0;
            FlowParams lp = (FlowParams) child.getLayoutParams();

            // Children are measured against the parent specs minus padding only; spacing and
            // margins do not shrink the space a child may take.
            int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            int childHorizontalMargin = horizontalMargin(lp);
            int childVerticalMargin = verticalMargin(lp);

            int childMeasureWidth = child.getMeasuredWidth();
            int childMeasureHeight = child.getMeasuredHeight();

            if (orientation == 0) {
                childMainSize = childMeasureWidth;
                childCrossSize = childMeasureHeight;
            } else {
                childMainSize = childMeasureHeight;
                childCrossSize = childMeasureWidth;

                // swap margins
                int temp = childHorizontalMargin;
                childHorizontalMargin = childVerticalMargin;
                childVerticalMargin = temp;
            }

            /**
             * If max size is not unspecified we need a new line if the point is larger than my size
             * Always if lp.newLine is true
             */
            int lineMainEnd = lineMainEndPos + childMainSize;
            lineMainEndPos = lineMainEnd + childHorizontalMargin;
            int startCrossSize;
            // Wrapping never happens under UNSPECIFIED. A first child wider than the limit also
            // wraps, but lineCrossStart grows by 0 because nothing came before it, so no empty
            // line is made.
            if (lp.newLine || ((heightMode != MeasureSpec.UNSPECIFIED) &&
                    lineMainEnd > myWidth)) {
                lineMainSize = childCrossSize;
                startCrossSize = childCrossSize + childVerticalMargin;
                lineMainEndPos = childHorizontalMargin + childMainSize;
                // The new line starts after the previous line's deepest child plus its gap; in the
                // example above, the third child lands at y 30, which is 20 plus 10.
                lineCrossStart += lineCrossSize;
                lineMainEnd = childMainSize;
            } else {
                startCrossSize = lineCrossSize;
            }
            lineCrossSize = Math.max(startCrossSize, childVerticalMargin + childCrossSize);
            // lineMainSize is the deepest child on the current line without its gap, and
            // lineCrossSize is the same with the gap; only the first feeds the final height.
            lineMainSize = Math.max(lineMainSize, childCrossSize);

            /**
             * Place the child
             */
            if (orientation == 0) {
                // lineMainEnd - childMainSize is this child's start on its line; padding is added
                // because onLayout positions are relative to this view.
                lp.setPosition(getPaddingLeft() + lineMainEnd - childMainSize,
                        getPaddingTop() + lineCrossStart);
            } else {
                lp.setPosition(getPaddingLeft() + lineCrossStart,
                        getPaddingTop() + lineMainEnd - childMeasureHeight);
            }

            // The widest line is measured to its last child's end, so the trailing gap is not
            // counted.
            calculatedMaxLineMainSize = Math.max(calculatedMaxLineMainSize, lineMainEnd);
            lineCrossEndPos = lineCrossStart + lineMainSize;
        }

        /**
         * The total calculated width of the laid out children is the length of the longest row + padding
         * the total calculated height is the total row length + padding
         */
        int calculatedWidth = 0;
        int calculatedHeight = 0;
        if (orientation == 0) {
            calculatedWidth = calculatedMaxLineMainSize + getPaddingLeft() + getPaddingRight();
            calculatedHeight = lineCrossEndPos + getPaddingBottom() + getPaddingTop();
        } else {
            // For columns, the main extent is vertical, so it gets top and bottom padding; the two
            // values are swapped again when passed to setMeasuredDimension below.
            calculatedWidth = calculatedMaxLineMainSize + getPaddingBottom() + getPaddingTop();
            calculatedHeight = lineCrossEndPos + getPaddingLeft() + getPaddingRight();
        }

        /**
         * Ask our parent how wide he wants us, use the preferred size if it doesn't care (UNSPECIFIED)
         */
        if (orientation == 0) {
            setMeasuredDimension(
                    resolveSize(calculatedWidth, widthMeasureSpec),
                    resolveSize(calculatedHeight, heightMeasureSpec));
        } else {
            setMeasuredDimension(
                    resolveSize(calculatedHeight, widthMeasureSpec),
                    resolveSize(calculatedWidth, heightMeasureSpec));
        }
    }

    /**
     * The child's own value wins when set; otherwise the layout-wide spacing applies.
     */
    private int verticalMargin(FlowParams lp) {
        return lp.hasVerticalMargin() ? lp.verticalMargin : verticalSpacing;
    }

    private int horizontalMargin(FlowParams lp) {
        return lp.hasHorizontalMargin() ? lp.horizontalMargin : horizontalSpacing;
    }

    /**
     * Every child is placed, including GONE ones, at the position measure last stored in its
     * params; the l, t, r and b bounds are not used.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            FlowParams lp = (FlowParams) child.getLayoutParams();
            child.layout(lp.x, lp.y,
                    lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params that fail this check are converted through generateLayoutParams, which keeps only
        // the width and height, leaves the margins unset and sets newLine to false.
        return p instanceof FlowParams;
    }

    protected FlowParams newDefaultLayoutParams() {
        return new FlowParams(FlowParams.WRAP_CONTENT, FlowParams.WRAP_CONTENT);
    }

    public FlowParams createLayoutParams(AttributeSet attrs) {
        return new FlowParams(getContext(), attrs);
    }

    protected FlowParams createLayoutParams(LayoutParams p) {
        return new FlowParams(p);
    }

    /**
     * The indices are positions inside the FlowLayout styleable, so they must follow its attribute
     * order; missing attributes leave both spacings 0 and orientation as rows.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(0, 0);
            verticalSpacing = a.getDimensionPixelSize(2, 0);
            orientation = a.getInteger(1, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Per-child layout information associated with FlowLayout
     */
    public static class FlowParams extends LayoutParams {
        /**
         * Sentinel for "not set", so an explicit margin of -1 px is treated the same as no margin.
         */
        private static int UNSET = -1;

        /**
         * Child position relative to this layout, written during onMeasure and read by onLayout.
         */
        private int x;
        private int y;

        /**
         * Horizontal spacing next to this view, or UNSET to use the layout's horizontal spacing
         */
        private int horizontalMargin = UNSET;

        /**
         * Vertical spacing next to this view, or UNSET to use the layout's vertical spacing
         */
        private int verticalMargin = UNSET;

        /**
         * Indicates whether this view starts a new row
         */
        private boolean newLine = false;

        public FlowParams(int width, int height) {
            super(width, height);
        }

        public FlowParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        public FlowParams(LayoutParams p) {
            super(p);
        }

        public boolean hasHorizontalMargin() {
            return horizontalMargin != UNSET;
        }

        public boolean hasVerticalMargin() {
            return verticalMargin != UNSET;
        }

        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * The indices follow the attribute order of the FlowLayout_LayoutParams styleable; without
         * those attributes, both margins stay UNSET and newLine stays false.
         */
        private void readAttributes(Context context, AttributeSet attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                this.horizontalMargin = a.getDimensionPixelSize(0, UNSET);
                this.verticalMargin = a.getDimensionPixelSize(2, UNSET);
                this.newLine = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
        }
    }
}
