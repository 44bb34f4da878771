/*
 * A vertical pull-to-refresh container holding a header and one content view. The header is laid
 * out above the content and hidden by scrolling the layout to y equal to the header height.
 * Dragging down while the content is at its top lowers the scroll offset, which reveals the header
 * and reports progress to it. A release far enough down animates to 0, switches the header to its
 * refreshing state and calls the RefreshListener. Otherwise, or when setRefreshing(false) is
 * called, another animation scrolls back to the header height.
 */
package com.lanmera.common.view.refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmera.common.util.DensityUtil;
import com.lanmera.common.util.Logger;

public class PullToRefreshLayout extends ViewGroup {
    private static final String TAG = PullToRefreshLayout.class.getSimpleName();
    /**
     * Reads android:enabled from XML; it defaults to true when absent.
     */
    private static final int[] ENABLED_ATTRS = new int[] {android.R.attr.enabled };

    /**
     * When set, this callback replaces canChildScrollUp's own check entirely. It suits content
     * that the ListView and canScrollVertically checks do not handle.
     */
    public interface ChildScrollUpCallback {
        /**
         * 
         * @param parent The layout that this callback is
         *            associated with.
         * @param child The child view of the layout.
         * @return Whether it is possible for the child view of parent layout to
         *         scroll up.
         */
        boolean canScrollUp(PullToRefreshLayout parent, View child);
    }

    /**
     * Destination call-back for when the user has indicated they would like to
     * refresh.
     * 
     */
    public interface RefreshListener {
        void onRefresh();
    }

    private ChildScrollUpCallback childScrollUpCallback;

    private RefreshListener refreshListener;

    private View contentView;
    private RefreshHeader header;

    private boolean isRefreshing;

    // Whether the header is currently animating.
    private boolean isAnimating;
    // Whether a refresh was triggered and is still shown.
    private boolean isRefreshActive;
    // Whether the client has an ongoing drag.
    private boolean isDragging;

    /**
     * The y of the ACTION_DOWN seen by onInterceptTouchEvent; onTouchEvent does not set it.
     */
    private float initialMotionY;
    /**
     * Set to initialMotionY plus touchSlop, so the header offset starts from 0 instead of jumping
     * by the slop.
     */
    private float dragStartY;
    /**
     * The header's measured height from the last layout pass, which is the scroll y at which the
     * header is fully hidden.
     */
    private int headerHeight;
    /**
     * The scroll y: headerHeight when hidden, 0 when fully shown, and negative when pulled past
     * the header's height.
     */
    private int currentOffset;

    /**
     * -1 means no pointer is tracked.
     */
    private int activePointerId = -1;

    private int touchSlop;

    // Maximum height of the header.
    private int refreshDistance;
    /**
     * The duration of the return-to-rest animation, taken from the platform's short animation time
     * in milliseconds.
     */
    private int animationDuration;
    /**
     * Set by the first onInterceptTouchEvent. After that, onLayout stops resetting the scroll, so
     * a later layout pass does not snap away a visible header.
     */
    private boolean hasInterceptedTouch = false;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        refreshDistance = DensityUtil.dpToPx(context, 100.0F);
        animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The header is added here as the first child, before any XML children are added.
        // findContentView skips it and takes the next child.
        setHeaderLayout(new DefaultRefreshHeader(getContext()));
        TypedArray array = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
        setEnabled(array.getBoolean(0, true));
        array.recycle();
    }

    public void setOnChildScrollUpCallback(ChildScrollUpCallback callback) {
        childScrollUpCallback = callback;
    }

    /**
     * Places the content below the header, shifted by the padding, and the header across the full
     * width at the top. Scrolling to the header's height then leaves only the content visible. For
     * example, with a 150 px header the content starts at 150 plus the top padding, and scroll y
     * is 150.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (contentView == null) {
            findContentView();
        }
        if (contentView == null) {
            return;
        }
        final View child = contentView;
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop() + header.getMeasuredHeight();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        // init header layout
        int headerWidth = header.getMeasuredHeight();
        header.layout(0, 0, width, headerWidth);
        if(!hasInterceptedTouch) {
        	scrollTo(0, headerWidth);
        }
        headerHeight = headerWidth;
    }

    /**
     * Takes the gesture from the content once a downward move past touchSlop starts a drag, and
     * then returns true. The framework sends the rest of that gesture to onTouchEvent. The
     * ACTION_DOWN handled here records initialMotionY, which both handlers use later.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a callback, canChildScrollUp dereferences contentView, so it must be found
        // first.
        findContentView();
        hasInterceptedTouch = true;
        final int action = ev.getActionMasked();
        if (isRefreshing && action == MotionEvent.ACTION_DOWN) {
            isRefreshing = false;
        }
        // No drag can start while the content is not at its top, while a refresh is showing, or
        // during a header animation.
        if (!isEnabled() || isRefreshing || canChildScrollUp() || isRefreshActive || isAnimating) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            activePointerId = ev.getPointerId(0);
            isDragging = false;
            final int pointerIndex = ev.findPointerIndex(activePointerId);
            if (pointerIndex < 0) {
                return false;
            }
            initialMotionY = ev.getY(pointerIndex);
            break;

        case MotionEvent.ACTION_MOVE:
            if (activePointerId == -1) {
                Logger.error(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                return false;
            }

            final int pointerIndex1 = ev.findPointerIndex(activePointerId);
            if (pointerIndex1 < 0) {
                return false;
            }
            final float y = ev.getY(pointerIndex1);
            startDragIfNeeded(y);
            break;

        case MotionEvent.ACTION_POINTER_UP:
            handlePointerUp(ev);
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isDragging = false;
            activePointerId = -1;
			break;
        }

        return isDragging;
    }

    /**
     * Starts a drag on the first move more than touchSlop below initialMotionY. For example, a
     * down at y 300 with a slop of 16: a move to 320 starts the drag with dragStartY at 316, so
     * the pull begins 4 px in.
     */
    private void startDragIfNeeded(final float y) {
        if (y - initialMotionY > touchSlop && !isDragging) {
            dragStartY = initialMotionY + touchSlop;
            isDragging = true;
        }
    }

    /**
     * When the tracked pointer lifts, tracking moves to the other of the first two pointers: index
     * 1 if index 0 lifted, otherwise index 0.
     */
    private void handlePointerUp(MotionEvent ev) {
        final int ptrIndex = ev.getActionIndex();
        final int ptrId = ev.getPointerId(ptrIndex);
        if (ptrId == activePointerId) {
            final int newPtrIndex = ptrIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPtrIndex);
        }
    }

    /**
     * Without a callback, asks the content whether it can scroll toward its top (direction -1). A
     * ListView is checked through ListViewCompat.
     */
    private boolean canChildScrollUp() {
        if (childScrollUpCallback != null) {
            return childScrollUpCallback.canScrollUp(this, contentView);
        }
        return contentView instanceof ListView ? ListViewCompat.canScrollList((ListView) contentView, -1) : contentView.canScrollVertically(-1);
    }

    /**
     * The content gets exactly this layout's padded size. The header gets the full width and at
     * most refreshDistance of height, which its own onMeasure narrows to its content's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView == null) {
            findContentView();
        }
        if (contentView == null) {
            return;
        }
        contentView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        header.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(refreshDistance, MeasureSpec.AT_MOST));
    }

    /**
     * Removes the previous header view and adds the new one. The next measure and layout pass
     * sizes and places it.
     */
    public void setHeaderLayout(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(this.header);
    }

    /**
     * Caches the first child that is not the header. Once contentView is set, it is never searched
     * again, so later changes to the children are not picked up.
     */
    private void findContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(header)) {
                    contentView = child;
                    break;
                }
            }
        }
    }

    /**
     * Moves the header while a drag is in progress and settles it on release. Returning true for
     * ACTION_DOWN keeps the rest of the gesture coming here; ACTION_UP and ACTION_CANCEL return
     * false once handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        if (isRefreshing && action == MotionEvent.ACTION_DOWN) {
            isRefreshing = false;
        }

        if (!isEnabled() || isRefreshing || canChildScrollUp() || isRefreshActive) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // initialMotionY is not updated here; it keeps the value recorded by
            // onInterceptTouchEvent.
            activePointerId = ev.getPointerId(0);
            isDragging = false;
            break;

        case MotionEvent.ACTION_MOVE: {
            final int pointerIndex = ev.findPointerIndex(activePointerId);
            if (pointerIndex < 0) {
                Logger.error(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                return false;
            }

            final float y = ev.getY(pointerIndex);
            startDragIfNeeded(y);
            if (isDragging) {
                float yDiff = y - dragStartY;
                // The header follows the finger at 0.4 of its travel. For example, with
                // headerHeight 150 and a 200 px drag: yS is 80, scroll y is 70, and progress is
                // (150 - 70) / 150 ≈ 0.53. A 375 px drag gives progress 1.
                float yS = yDiff * 0.4f;
                if (yS > 0) {
                    currentOffset = headerHeight - (int) yS;
                    scrollTo(0, currentOffset);
                    header.onPull((headerHeight - currentOffset) * 1.0f / headerHeight);
                } else {
                    // The finger is back at or above dragStartY. The event is not consumed and the
                    // header stays at its last offset.
                    return false;
                }
            }
            break;
        }

        case MotionEvent.ACTION_POINTER_DOWN: {
            final int index = ev.getActionIndex();
            if (index < 0) {
                Logger.error(TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                return false;
            }
            // A newly pressed finger takes over as the tracked pointer.
            activePointerId = ev.getPointerId(index);
            break;
        }

        case MotionEvent.ACTION_POINTER_UP:
            handlePointerUp(ev);
            break;

        case MotionEvent.ACTION_UP: {
            final int pointerIndex = ev.findPointerIndex(activePointerId);
            if (pointerIndex < 0) {
                Logger.error(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                return false;
            }

            if (isDragging) {
                final float y = ev.getY(pointerIndex);
                final float overscrollTop = (y - dragStartY) * 0.4f;
                if (overscrollTop > 0) {
                    currentOffset = headerHeight - (int) overscrollTop;
                    onPullReleased();
                } else {
                    // No downward pull is left at release, so the header goes back to hidden.
                    animateToRest();
                }
                isDragging = false;
            }
            activePointerId = -1;
            return false;
        }

        case MotionEvent.ACTION_CANCEL:
            if (isDragging) {
                isDragging = false;
                // A cancelled drag does not reach onPullReleased; the header just goes back.
                animateToRest();
            }
            activePointerId = -1;
            return false;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    // call this method to release down the header
    private void onPullReleased() {
        // A refresh starts when the header was pulled fully into view, meaning currentOffset is at
        // or below 0. That needs a pull of at least headerHeight / 0.4, which is 375 px for a 150
        // px header.
        if (currentOffset <= 0) {
            animateToRefreshing();
        } else {
            animateToRest();
        }
    }

    // animate to head when pull is released
    private void animateToRefreshing() {
        // Scrolls from the release offset to 0 over 200 ms, which also pulls back a header dragged
        // past its height. The refreshing state, the header's onRefreshing call and the listener
        // all happen in onAnimationEnd.
        ValueAnimator animator = ValueAnimator.ofFloat(currentOffset, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentOffset = ((Float) animation.getAnimatedValue()).intValue();
                scrollTo(0, currentOffset);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                // Blocks new drags until animateToRest clears it.
                isRefreshActive = true;
                header.onRefreshing();
                if (refreshListener != null)
                    refreshListener.onRefresh();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }
        });
        animator.start();
    }

    // animate the header back to its hidden position
    private void animateToRest() {
        // Scrolls back to headerHeight over animationDuration. isRefreshActive is cleared as soon
        // as the animation starts, but isAnimating still blocks new drags in onInterceptTouchEvent
        // until the animation ends.
        ValueAnimator animator = ValueAnimator.ofFloat(currentOffset, headerHeight);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentOffset = ((Float) animation.getAnimatedValue()).intValue();
                scrollTo(0, currentOffset);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                isRefreshActive = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }
        });
        animator.start();
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Only false has an effect: it starts animateToRest when a refresh is shown or a header
     * animation is running. Passing true does nothing.
     */
    public void setRefreshing(boolean isRefresh) {
        if (!isRefresh && (isRefreshActive || isAnimating)) {
            animateToRest();
        }
    }

}
