/*
 * Stacks a header, a dimming mask and a content view, so that dragging the content upward slides
 * it over the header and darkens it, and dragging down slides it back. Touch handling runs in two
 * stages. onInterceptTouchEvent records the down position and, through handleDragMove, claims the
 * gesture once it passes the touch slop in an allowed direction. onTouchEvent then turns finger
 * travel into overscrollTop, the content translation, the mask alpha and the callback value. On
 * release a 200 ms ValueAnimator settles to fully covered or fully uncovered, swallowing touches
 * while it runs, and headerHeight comes from onLayout, so drags rely on a completed layout.
 */
package com.lanmera.ui.activity.home.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmera.common.util.Logger;

/**
 * Layout with a header view that the content view slides over, dimming the header with a mask.
 */
public class OverspreadHeaderLayout extends ViewGroup {
    private final static String TAG = OverspreadHeaderLayout.class.getSimpleName();
    private View headerView;
    private View contentView;
    private View maskView;

    /**
     * Measured header height from the last layout. It is the upper bound for overscrollTop and the
     * divisor for every opacity value.
     */
    private int headerHeight;
    /**
     * How far, in pixels, the content currently covers the header: 0 means the header is fully
     * visible and headerHeight means fully covered. setOverscrollTop clamps it to that range.
     */
    private int overscrollTop;
    private int savedHeaderHeight;
    /**
     * Y of the active pointer at ACTION_DOWN, the reference point for the slop test in
     * handleDragMove.
     */
    private float downY;
    private boolean isDragging;
    /**
     * Effective drag origin: downY shifted by touchSlop toward the drag direction, so distance
     * counts from where the drag was accepted rather than from the first touch.
     */
    private float dragStartY;

    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int touchSlop;

    /**
     * Direction of the accepted drag; at most one of the two is true. Both are cleared on down,
     * up, cancel and whenever a guard rejects the gesture.
     */
    private boolean isScrollingUp;
    private boolean isScrollingDown;
    /**
     * Cleared by hideHeader and set again by showHeader; while false, onInterceptTouchEvent never
     * takes the gesture.
     */
    private boolean touchEnabled = true;
    /**
     * True from the start of a settle animation until its end or cancel; both touch methods return
     * true meanwhile, consuming events.
     */
    private boolean isAnimating;

    /**
     * Fraction of headerHeight the damped drag must reach on release to carry on to the far state;
     * with a 300 px header that is 90 px.
     */
    private float collapseThreshold = 0.3f;

    private OverspreadCallback overscrollCallback;


    public OverspreadHeaderLayout(Context context) {
        this(context, null);
    }

    public OverspreadHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();

    }

    public OverspreadHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Installs the header and re-adds the children in the order header, mask, content, so the
     * content draws above the mask and the mask above the header. Any previous header and its mask
     * are removed first. The content view is found among the remaining children (more than one
     * left throws), detached and appended last. A new mask starts fully transparent.
     */
    public void setHeaderView(View header) {

        if (headerView != null) {
            removeView(headerView);
            removeView(maskView);
            maskView = null;
        }

        if (getChildCount() > 1) {
            throw new ArithmeticException("OverspreadHeaderLayout must have more than one child view");
        }

        if (contentView == null) {
            ensureContentView();
        }

        if (contentView != null) {
            removeView(contentView);
        }
        headerView = header;
        addView(headerView);

        if (maskView == null) {
            maskView = new View(getContext());
            addView(maskView);
            setMaskOpacity(0.0f);
        }

        addView(contentView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        ensureContentView();

        final int action = ev.getActionMasked();

        // While a settle animation owns the view, returning true keeps child views from receiving
        // the touch.
        if (isAnimating) {
            return true;
        }

        // Drops the gesture when its direction can no longer move the header: upward with the
        // header already fully covered, downward while the content can still scroll up or the
        // header is fully visible, or with touch disabled. Clearing the flags lets the next
        // gesture start fresh.
        if ((isScrollingUp && !canPullUp())
                || (isScrollingDown && (canContentScrollUp() || !isHeaderOverscrolled()))
                || !touchEnabled) {
            isScrollingDown = false;
            isScrollingUp = false;
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remembers the first pointer and its Y; the drag is not decided yet, so nothing
                // is intercepted on down.
                activePointerId = ev.getPointerId(0);

                isDragging = false;
                isScrollingDown = false;
                isScrollingUp = false;

                final int downIndex = ev.findPointerIndex(activePointerId);
                if (downIndex >= 0) {
                    downY = ev.getY(downIndex);
                } else {
                    return false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    Logger.error(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                final int moveIndex = ev.findPointerIndex(activePointerId);
                if (moveIndex >= 0) {
                    final float y = ev.getY(moveIndex);
                    // May start a drag; once isDragging is set, the return value below takes the
                    // rest of the gesture from the child.
                    handleDragMove(y);
                } else {
                    return false;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                isScrollingUp = false;
                isScrollingDown = false;
                break;
        }

        // True only after handleDragMove has accepted a drag, which hands later events to
        // onTouchEvent.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getActionMasked();

        if (isAnimating) {
            return true;
        }

        // Same direction guard as in onInterceptTouchEvent, but without the touchEnabled check and
        // without clearing the flags.
        if ((isScrollingUp && !canPullUp())
                || (isScrollingDown && (canContentScrollUp() || !isHeaderOverscrolled()))
                ) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);

                isDragging = false;
                isScrollingDown = false;
                isScrollingUp = false;

                break;
            }

            // The new finger becomes the active pointer, so its movement drives the drag from now
            // on.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                if (index < 0) {
                    Logger.error(TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }

                activePointerId = event.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;

            case MotionEvent.ACTION_MOVE: {
                final int index = event.findPointerIndex(activePointerId);

                if (index < 0) {
                    Logger.error(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = event.getY(index);
                handleDragMove(y);

                if (isDragging) {
                    if (isScrollingUp) {
                        // For an upward drag, travel is damped by 0.6. With headerHeight 300,
                        // dragStartY 800 and y 500 the value is 180. That gives overscrollTop 180
                        // and opacity 0.6 (mask alpha clamped to 1), and the content moves up 180
                        // px.
                        final float overspread = (dragStartY - y) * 0.6f;

                        if (overspread > 0) {
                            setOverscrollTop((int) overspread);

                            float opacity = overspread / headerHeight;
                            setMaskOpacity(opacity);
                            notifyOverspread(opacity);
                            updateContentOffset(overscrollTop * -1);
                        } else {
                            return false;
                        }

                    } else if (isScrollingDown) {
                        // A downward drag measures from the fully covered state: 60 px of damped
                        // travel with a 300 px header gives overscrollTop 240 and opacity 0.8.
                        final float overspread = (y - dragStartY) * 0.6f;

                        if (overspread > 0) {
                            setOverscrollTop(headerHeight - (int) overspread);

                            float opacity = (headerHeight - overspread) / headerHeight;
                            setMaskOpacity(opacity);
                            notifyOverspread(opacity);
                            updateContentOffset(overscrollTop * -1);
                        } else {
                            return false;
                        }

                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                final int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    Logger.error(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }

                if (isDragging) {
                    final float y = event.getY(index);
                    // This is the damped drag distance at release, not a speed; animateSettle
                    // compares it with headerHeight.
                    int velocity = Math.abs((int) ((dragStartY - y) * 0.6f));
                    animateSettle(velocity);
                }

                isDragging = false;
                isScrollingDown = false;
                isScrollingUp = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Returns false after settling, with all drag state reset for the next gesture.
                return false;
            }
        }

        return true;
    }

    /**
     * Switches the active pointer when the active one goes up.
     *
     * @param ev
     */
    private void onPointerUp(MotionEvent ev) {
        // When the lifting finger is the active one, the other of the first two pointers takes
        // over. downY and dragStartY are kept, so the drag continues relative to the earlier
        // origin.
        final int actionIndex = ev.getActionIndex();
        if (ev.getPointerId(actionIndex) == activePointerId) {
            // Pick a new pointer to pick up the slack.
            final int newIndex = actionIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newIndex);
        }
    }

    /**
     * Maps progress to mask alpha at three times the rate, clamped to 1, so the header is fully
     * dimmed once a third of it is covered: 0.2 gives alpha 0.6 and 0.5 gives 1.
     */
    public void setMaskOpacity(float value) {
        if (maskView != null) {
            float alpha = value * 3;
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            maskView.setAlpha(alpha);
        }
    }

    /**
     * Jumps straight to the covered state with touch disabled, so onInterceptTouchEvent leaves
     * every gesture to the children until showHeader is called.
     */
    public void hideHeader() {
        touchEnabled = false;
        contentView.setTranslationY(-headerHeight);
        setMaskOpacity(1.0f);
        notifyOverspread(1.0f);
    }

    /**
     * Resets to the uncovered state and re-enables touch handling.
     */
    public void showHeader() {
        touchEnabled = true;
        overscrollTop = 0;

        contentView.setTranslationY(0);
        setMaskOpacity(0);
        notifyOverspread(0);

    }

    private void setOverscrollTop(int value) {
        if (value < 0) {
            overscrollTop = 0;
        } else if (value > headerHeight) {
            overscrollTop = headerHeight;
        } else {
            overscrollTop = value;
        }
    }

    /**
     * Applies a translation that lies strictly inside the header range. Outside it, the offset
     * snaps to the limit of the current drag direction: -headerHeight going up, 0 going down. With
     * neither direction flag set, an out-of-range value leaves the translation as it is, which is
     * why the end of the upward animation sets -headerHeight directly.
     */
    private void updateContentOffset(int translation) {

        if (isWithinHeader(translation)) {
            contentView.setTranslationY(translation);
        } else {
            if (isScrollingUp) {
                contentView.setTranslationY(-headerHeight);
            } else if (isScrollingDown) {
                contentView.setTranslationY(0);
            }
        }
    }

    /**
     * Chooses the settle target from the damped release distance, and only when that distance is
     * below headerHeight. Going upward with a 300 px header, 120 px (at least 90) animates on from
     * 120 to 300, while 60 px falls back from 60 to 0. Going downward the start is headerHeight
     * minus the distance, so 120 px runs from 180 to 0 and 60 px returns from 240 to 300. A
     * distance of headerHeight or more starts no animation.
     */
    private void animateSettle(int transationY) {

        if (transationY < headerHeight) {
            if (isScrollingUp) {
                if (transationY >= headerHeight * collapseThreshold) {
                    animateToOpen(transationY);
                } else {
                    animateToClosed(transationY);
                }
            } else if (isScrollingDown) {
                if (transationY >= headerHeight * collapseThreshold) {
                    animateToClosed(headerHeight - transationY);
                } else {
                    animateToOpen(headerHeight - transationY);
                }
            }
        }
    }

    /**
     * Animates the covered amount from startPoint to headerHeight over 200 ms, updating mask,
     * callback and content offset each frame. On end it pins overscrollTop, translation, mask and
     * callback to the fully covered values.
     */
    private void animateToOpen(int startPoint) {
        ValueAnimator anim = ValueAnimator.ofInt(startPoint, headerHeight);
        anim.setDuration(200);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int value = (int) animation.getAnimatedValue();
                setMaskOpacity(1.0f * value / headerHeight);
                notifyOverspread(1.0f * value / headerHeight);
                updateContentOffset(-value);
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                overscrollTop = headerHeight;
                contentView.setTranslationY(-headerHeight);
                setMaskOpacity(1.0f);
                notifyOverspread(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel only releases the touch lock; frames never update overscrollTop, so it
                // keeps the value from the drag.
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Runs toward 0 instead of headerHeight. The final frame's value 0 lies inside the header
     * range, so updateContentOffset already restores the translation, and the end listener only
     * resets overscrollTop, mask and callback.
     */
    private void animateToClosed(int startPoint) {
        ValueAnimator anim = ValueAnimator.ofInt(startPoint, 0);
        anim.setDuration(200);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int value = (int) animation.getAnimatedValue();
                setMaskOpacity(1.0f * value / headerHeight);
                notifyOverspread(1.0f * value / headerHeight);
                updateContentOffset(-value);
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                overscrollTop = 0;
                setMaskOpacity(0.0f);
                notifyOverspread(0.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Caps the reported value at 1 before passing it on, and does nothing when no callback is set.
     */
    private void notifyOverspread(float value) {
        if (overscrollCallback != null) {
            if (value > 1.0f) {
                value = 1.0f;
            }

            overscrollCallback.onOverspread(value);
        }
    }

    /**
     * The comparison is strict, so exactly headerHeight counts as outside and full coverage goes
     * through the snap branch of updateContentOffset.
     */
    private boolean isWithinHeader(int position) {
        return Math.abs(position) < headerHeight;
    }

    /**
     * Decides the drag once, when travel from downY exceeds the slop. Upward is allowed only while
     * the header is not fully covered, and downward only when the content cannot scroll up itself.
     * If that check fails nothing is set, and later moves try again.
     */
    private void handleDragMove(float y) {

        final float yDiff = downY - y;

        if (Math.abs(yDiff) > touchSlop && !isDragging) {
            if (yDiff > 0) {
                if (canPullUp()) {
                    dragStartY = downY - touchSlop;
                    isScrollingUp = true;
                    isScrollingDown = false;
                    isDragging = true;
                }
            } else {
                if (!canContentScrollUp()) {
                    dragStartY = downY + touchSlop;
                    isScrollingDown = true;
                    isScrollingUp = false;
                    isDragging = true;
                }
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (contentView == null) {
            ensureContentView();
        }

        if (contentView != null) {
            // Content gets exactly the padded size of this layout, and the header gets full width
            // and at most full height. The mask is measured to the header's height, so it covers
            // only the header.
            contentView.measure(MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                            MeasureSpec.EXACTLY));

            if (headerView != null) {
                headerView.measure(MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth(),
                        MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(
                                getMeasuredHeight(),
                                MeasureSpec.AT_MOST));
            }

            if (maskView != null) {
                maskView.measure(MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(
                                headerView.getMeasuredHeight(),
                                MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (getChildCount() == 0) // No children
            return;

        if (contentView == null) {
            ensureContentView();
        }

        if (contentView != null) {
            final View child = contentView;

            final int childLeft = getPaddingLeft();
            final int childTop = getPaddingTop();

            final int headerViewHeight = headerView == null ? 0 : headerView
                    .getMeasuredHeight();

            // Content is placed directly below the header, so it extends headerHeight past the
            // bottom; translating it up by headerHeight makes it fill the layout and hide the
            // header.
            child.layout(childLeft, childTop + headerViewHeight,
                    width - getPaddingLeft() - getPaddingRight() + childLeft,
                    height - getPaddingTop() - getPaddingBottom() + childTop
                            + headerViewHeight);

            if (headerView != null) {
                final int headerMeasuredHeight = headerView.getMeasuredHeight();
                headerView.layout(0, 0, width, headerMeasuredHeight);
                // headerHeight is refreshed from the header's measured height on every layout
                // pass.
                headerHeight = headerMeasuredHeight;
                savedHeaderHeight = headerHeight;
            }

            if (maskView != null) {
                maskView.layout(0, 0, width, headerHeight);
                maskView.setBackgroundColor(Color.parseColor("#90000000"));
            }

        }
    }

    /**
     * Takes the first child that is not the header; once the field is set it is never searched
     * again.
     */
    private void ensureContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); ++i) {
                final View child = getChildAt(i);

                if (!child.equals(headerView)) {
                    contentView = child;
                    return;
                }
            }
        }

    }

    @Override
    public boolean canScrollVertically(int direction) {

        if (contentView == null) {
            ensureContentView();
        }

        if (contentView == null) {
            return super.canScrollVertically(direction);
        }

        // Upward, the layout reports scrollable while the content can scroll up or any of the
        // header is covered; other directions defer to ViewGroup.
        if (direction < 0) {
            return contentView.canScrollVertically(direction)
                    || overscrollTop > 0;
        }

        return super.canScrollVertically(direction);
    }

    private boolean canPullUp() {
        ensureContentView();
        return contentView != null && overscrollTop < headerHeight;
    }

    private boolean isHeaderOverscrolled() {
        return overscrollTop > 0;
    }

    private boolean canContentScrollUp() {

        ensureContentView();

        if (contentView == null) {
            return false;
        }

        // ListView goes through ListViewCompat.canScrollList; any other view uses
        // canScrollVertically(-1).
        if (contentView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) contentView, -1);
        }

        return contentView.canScrollVertically(-1);
    }

    public void setOverscrollCallback(final OverspreadCallback callback) {
        overscrollCallback = callback;
    }

    /**
     * Receives coverage progress capped at 1 on each drag move and animation frame, and from
     * hideHeader and showHeader.
     */
    public interface OverspreadCallback {
        void onOverspread(float percentage);
    }

}
