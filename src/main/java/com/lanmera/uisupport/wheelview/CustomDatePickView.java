/*
 * Date picker built from three wheels for year, month and day, whose positions are indexes offset
 * from the first year 1917 and from 1. Construction inflates the layout, fills the year and month
 * wheels, and installs change listeners. These listeners rebuild the month and day adapters so
 * that the current year stops at today and each month stops at its own length. Callers set a value
 * with setData, read it back as text with getDate, and hear of every wheel change through the
 * listener from setScrollerListener.
 */
package com.lanmera.uisupport.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanmera.common.util.DensityUtil;
import com.lanmera.uisupport.res.ColorIds;
import com.lanmera.uisupport.res.LayoutIds;
import com.lanmera.uisupport.res.ViewIds;

import java.util.Calendar;

/**
 * 自定义日期选择view，可进行更加显示自定义的操作
 * 
 */
public class CustomDatePickView extends LinearLayout {
    
    // 年wheel
    private WheelView yearWheel;
    // 月wheel
    private WheelView monthWheel;
    // 日wheel
    private WheelView dayWheel;
    // 滚轮监听
    private OnDateChangedListener scrollListener;
    // 选择的年
    private int selectedYear;
    // 选择的月
    private int selectedMonth;
    // 选择的日
    private int selectedDay;
    // wheel文字的大小
    private int textSize;
    // 默认情况下使用12月
    private final int monthCount = 12;
    // 默认的字体大小
    private final int defaultTextSize = 16;
    /**
     * Kept for building the wheel adapters in the init methods.
     */
    private Context context;
    
    public CustomDatePickView(Context context) {
        this(context, null);
    }
    
    public CustomDatePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Every constructor ends here; the layout is inflated and listeners wired at once, but the day
     * wheel gets no adapter until setData or a wheel change.
     */
    public CustomDatePickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = defaultTextSize;
        initView(context);
    }
    
    private void initView(Context context) {
        this.context = context;
        // Inflated into this layout, so the findViewById calls below can find the three wheels;
        // this must come before them.
        LayoutInflater.from(context).inflate(LayoutIds.view_costom_date_picker, this);
        textSize = DensityUtil.dpToPx(context, defaultTextSize);
        // 初始化日历类，提供年月日信息
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so +1 gives 1–12 to match the month wheel's values.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 初始化WheelView
        yearWheel = (WheelView) findViewById(ViewIds.wl_year);
        monthWheel = (WheelView) findViewById(ViewIds.wl_month);
        dayWheel = (WheelView) findViewById(ViewIds.wl_day);
        // 初始化数据显示
        initYearAdapter(year);
        initMonthAdapter(monthCount);
        // 添加滚轮改变监听，保证正确的日历显示
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            // 当年份改变时 ，需要动态改变月份和天数的显示
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Length of the previously selected month, captured before the fields change so
                // that a last-day selection can be recognized.
                int oldDay = getDaysInMonth(selectedYear, selectedMonth);
                int currentDay = dayWheel.getCurrentItem();
                // Wheel index to year: index 0 is 1917.
                selectedYear = newValue + 1917;
                int newDay = getDaysInMonth(selectedYear, selectedMonth);
                // 判断是否为当前年
                if (selectedYear == year) {
                    initMonthAdapter(month);
                    if (selectedMonth > month) {
                        monthWheel.setCurrentItem(month - 1);
                        selectedMonth = month;
                    }
                    newDay = selectedMonth == month ? day : getDaysInMonth(selectedYear, selectedMonth);
                    initDayAdapter(newDay);
                    // Snaps to the last day when the old selection was the old month's last day or
                    // now lies past the new range; otherwise keeps the same index.
                    if (oldDay - 1 == currentDay || currentDay >= newDay) {
                        dayWheel.setCurrentItem(newDay - 1);
                    } else {
                        dayWheel.setCurrentItem(currentDay);
                    }
                    
                } else {
                    initMonthAdapter(monthCount);
                    initDayAdapter(getDaysInMonth(selectedYear, selectedMonth));
                    // For other years a last-day selection follows the month's new length: moving
                    // from a leap-year February 29 (index 28, oldDay 29) to a common year sets
                    // index 27, the 28th.
                    if (oldDay - 1 == currentDay) {
                        dayWheel.setCurrentItem(getDaysInMonth(selectedYear, selectedMonth) - 1);
                    } else {
                        dayWheel.setCurrentItem(currentDay);
                    }
                }
                // Called without a null check, so setScrollerListener must run before any wheel
                // change is reported.
                scrollListener.onDateChanged();
            }
        });
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            // 当月份改变时需要判断天数
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int oldDay = getDaysInMonth(selectedYear, selectedMonth);
                int currentDay = dayWheel.getCurrentItem();
                
                selectedMonth = newValue + 1;
                if (selectedYear == year && selectedMonth == month) {
                    initDayAdapter(day);
                    if (oldDay - 1 == currentDay || currentDay >= day) {
                        dayWheel.setCurrentItem(day - 1);
                    } else {
                        dayWheel.setCurrentItem(currentDay);
                    }
                } else {
                    initDayAdapter(getDaysInMonth(selectedYear, selectedMonth));
                    // Example: going from January 31 (index 30, oldDay 31) to April gives 30 >=
                    // 30, so the day moves to index 29, the 30th.
                    if (oldDay - 1 == currentDay || currentDay >= getDaysInMonth(selectedYear, selectedMonth)) {
                        dayWheel.setCurrentItem(getDaysInMonth(selectedYear, selectedMonth) - 1);
                    } else {
                        dayWheel.setCurrentItem(currentDay);
                    }
                }
                scrollListener.onDateChanged();
            }
        });
        
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            // 日变化时通知监听
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                scrollListener.onDateChanged();
            }
        });
        
    }
    
    public void setVisibleItems(int count) {
        yearWheel.setVisibleItems(count);
        monthWheel.setVisibleItems(count);
        dayWheel.setVisibleItems(count);
    }
    
    /**
     * Years run from 1917 up to the given year, and the wheel wraps around.
     */
    private void initYearAdapter(int date) {
        // 设置年WheelView的数据适配器
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, 1917, date);
        numericWheelAdapter1.setLabel("年");
        numericWheelAdapter1.setTextColor(ColorIds.black);
        numericWheelAdapter1.setLabelTextSize(15);
        numericWheelAdapter1.setTextSize(textSize);
        yearWheel.setViewAdapter(numericWheelAdapter1);
        yearWheel.setCyclic(true);
    }
    
    private void initMonthAdapter(int date) {
        // 设置月WheelView的数据适配器
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, date, "%02d");
        numericWheelAdapter2.setLabel("月");
        numericWheelAdapter2.setTextColor(ColorIds.black);
        numericWheelAdapter2.setLabelTextSize(15);
        numericWheelAdapter2.setTextSize(textSize);
        monthWheel.setViewAdapter(numericWheelAdapter2);
        // A wheel with a single value is not cyclic, as when the current month is January.
        if (date == 1) {
            monthWheel.setCyclic(false);
        } else {
            monthWheel.setCyclic(true);
        }
    }
    
    private void initDayAdapter(int date) {
        // 设置日WheelView的数据适配器
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(context, 1, date, "%02d");
        numericWheelAdapter3.setLabel("日");
        numericWheelAdapter3.setTextColor(ColorIds.black);
        numericWheelAdapter3.setLabelTextSize(15);
        numericWheelAdapter3.setTextSize(textSize);
        dayWheel.setViewAdapter(numericWheelAdapter3);
        // The same rule applies to days: a single day, such as the 1st in the current month, turns
        // off wrapping.
        if (date == 1) {
            dayWheel.setCyclic(false);
        } else {
            dayWheel.setCyclic(true);
        }
    }
    
    /**
     * 设置显示数据
     * 
     * @param date
     *            2013-08-08
     */
    public void setData(String date) {
        // split sits outside the try, so a null date throws NullPointerException to the caller;
        // "2013-08-08" gives parts that parseInt reads as 2013, 8 and 8.
        String[] strings = date.split("-");
        if (strings.length == 3) {
            try {
                setDate(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
            } catch (Exception e) {
                // Any non-numeric part falls back to the default date instead of propagating the
                // error.
                setDefaultDate();
            }
        } else {
            setDefaultDate();
        }
    }
    
    // 设置 日历Y  M  D
    private void setDate(int year, int month, int day) {
        // Only zero parts are rejected here, and each one sends the picker to the default date.
        if (year != 0 && month != 0 && day != 0) {
            
        } else {
            setDefaultDate();
            return;
        }
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        initDayAdapter(getDaysInMonth(selectedYear, selectedMonth)); // 这里必须加上当前月份的天数，否则得到的最大的天数并不是当前月份的天数
        // Positions are indexes: 2013 goes to index 96, August to 7 and the 8th to 7.
        yearWheel.setCurrentItem(year - 1917);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
    }
    
    // 设置默认的日期 （当前日期往前18年）
    private void setDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        // The default is today's month and day, eighteen years earlier.
        setDate(calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
    
    /**
     * yyyy-MM-dd
     * 
     * @return String
     */
    public String getDate() {
        // Text is built from the wheel positions, not from the selected fields: indexes 96, 7 and
        // 7 give 2013-08-08.
        StringBuilder sb = new StringBuilder();
        sb.append((yearWheel.getCurrentItem() + 1917)).append("-");
        if ((monthWheel.getCurrentItem() + 1) < 10) {
            sb.append("0");
        }
        sb.append((monthWheel.getCurrentItem() + 1)).append("-");
        if ((dayWheel.getCurrentItem() + 1) < 10) { // 小于10时补0
            sb.append("0");
        }
        sb.append((dayWheel.getCurrentItem() + 1));
        return sb.toString();
    }
    
    /**
     * 设置滚轮监听
     * 
     * @param changedListener
     */
    public void setScrollerListener(OnDateChangedListener changedListener) {
        this.scrollListener = changedListener;
    }
    
    /**
     * 变化监听接口
     * 
     */
    public interface OnDateChangedListener {
        void onDateChanged();
    }
    
    // 根据年 月 获取对应的月份 天数
    private int getDaysInMonth(int year, int month) {
        // Any month outside the listed 31-day and 30-day cases, February included, falls to the
        // leap-year rule.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
            return 31;
            case 4:
            case 6:
            case 9:
            case 11:
            return 30;
            default:
            // A year is a leap year if it divides by 4 but not by 100, or if it divides by 400, so
            // 2000 gives 29 days and 1900 gives 28.
            if (((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0))
                return 29;
            else
                return 28;
        }
    }
}
