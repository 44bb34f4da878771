/*
 * Exercises CustomDatePickView under Robolectric. Each test sets a date string, moves the day or
 * month wheel, and reads the result back through getDate. setUp builds a fresh activity and
 * picker, counts listener callbacks in changes, and limits the wheels to three visible items.
 * layOut gives the picker a fixed 600-pixel width, so that a wheel's height and child count are
 * known before a drag is simulated.
 */
package com.lanmera.uisupport.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baiwan.pk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDatePickViewTest {

    private CustomDatePickView picker;
    /**
     * Number of onDateChanged callbacks. JUnit creates a new instance for each test, so it starts
     * at zero, and the month test resets it after setData.
     */
    private int changes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new CustomDatePickView(activity);
        picker.setScrollerListener(new CustomDatePickView.OnDateChangedListener() {
            @Override
            public void onDateChanged() {
                changes++;
            }
        });
        picker.setVisibleItems(3);
        activity.setContentView(picker);
    }

    private void layOut() {
        picker.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, 600, picker.getMeasuredHeight());
    }

    @Test
    public void dragOnDayWheelPicksTheNextDay() {
        picker.setData("1990-03-15");
        assertEquals("1990-03-15", picker.getDate());
        layOut();

        WheelView dayWheel = (WheelView) picker.findViewById(R.id.wl_day);
        // Height of one row, taken as the wheel's height divided by its child count.
        int itemHeight = dayWheel.getHeight() / dayWheel.getChildCount();
        long now = SystemClock.uptimeMillis();
        // The drag presses at the top of the third row and moves up by one row plus a pixel, which
        // should scroll the day wheel forward by one item, from the 15th to the 16th.
        dayWheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * itemHeight, 0));
        dayWheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, itemHeight - 1, 0));
        dayWheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, itemHeight - 1, 0));

        assertEquals("1990-03-16", picker.getDate());
    }

    @Test
    public void lastDayStaysLastWhenMonthIsShorter() {
        picker.setData("1990-01-31");
        changes = 0;
        ((WheelView) picker.findViewById(R.id.wl_month)).setCurrentItem(1);
        assertEquals("1990-02-28", picker.getDate());
        // Moving the month wheel to February is expected to notify exactly twice here, while the
        // day falls from 31 to 28 because February of that year has 28 days.
        assertEquals(2, changes);
    }

    @Test
    public void dayPastTheEndOfTheShorterMonthMovesToItsLastDay() {
        // Unlike the 31st, the 30th is not January's last day, yet it too ends on the 28th because
        // February has no 30th.
        picker.setData("1990-01-30");
        ((WheelView) picker.findViewById(R.id.wl_month)).setCurrentItem(1);
        assertEquals("1990-02-28", picker.getDate());
    }
}
