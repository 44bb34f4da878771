/*
 * A fast-click text view that can send a click record and an exposure record to StatisticReporter,
 * configured by attributes from the Stat styleable. readAttributes stores the event fields.
 * onClicked and onAttachedReady each build their record once, let an optional callback adjust it
 * with the view id, and report it. A blank label attribute falls back to the view's text as it was
 * at the first build.
 */
package com.lanmera.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lanmera.res.Styleable;
import com.lanmera.common.dialog.FastClickTextView;
import com.lanmera.statistic.StatisticCallback;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.util.StringUtil;

public class XgameTextView extends FastClickTextView {
    private StatisticRecord clickItem;
    private StatisticRecord exposeItem;
    private StatisticCallback clickBuilder;
    private StatisticCallback exposeBuilder;
    private boolean clickEnabled;
    private boolean exposeEnabled;

    private String eventName;

    private String eventSource;

    private String eventCategory;

    private String eventLabel;

    private String eventValue;

    private String itemType;

    /**
     * This constructor does not read attributes, so both reporting flags stay false.
     */
    public XgameTextView(Context context) {
        super(context);
    }

    public XgameTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        readAttributes(attrs);
    }

    public XgameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        readAttributes(attrs);
    }

    @Override
    public void onClicked() {
        // Only when the click flag at index 3 of Stat was true.
        if(clickEnabled) {
            // Fills and caches clickItem on the first click; it must run before the callback,
            // which reads that field.
            getClickReachItem();
            if(clickBuilder != null) {
                 // The same record object is passed on every click, so changes made by the
                 // callback persist.
                 this.clickBuilder.onResult(clickItem,getId());
            }
            StatisticReporter.reportRecord(clickItem);
        }
    }

    @Override
    public void onAttachedReady() {
        // Only when the exposure flag at index 4 of Stat was true; the cached record is reported
        // each time this runs.
        if(exposeEnabled) {
            getExposedReachItem();
            if(exposeBuilder != null) {
                 this.exposeBuilder.onResult(exposeItem, getId());
            }
            StatisticReporter.reportExposeRecord(exposeItem);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Stat indices: 1 name, 2 category, 3 click flag, 4 expose flag, 5 value, 6 label, 7 item
        // type, 8 source.
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, Styleable.Stat);
        clickEnabled = a.getBoolean(3,false);
        exposeEnabled = a.getBoolean(4,false);
        eventName = a.getString(1);
        eventSource = a.getString(8);
        eventCategory = a.getString(2);
        eventLabel = a.getString(6);
        eventValue = a.getString(5);
        itemType = a.getString(7);

        if(StringUtil.isBlank(itemType)) {
            // A missing or blank type defaults to "btn".
            itemType = "btn";
        }

        // Recycled after all reads, since the TypedArray cannot be used afterwards.
        a.recycle();
    }

    private StatisticRecord getClickReachItem() {
        if(this.clickItem == null) {
            clickItem = buildStatItem();
            clickItem.subtype = "CLICK";
        }
        return clickItem;
    }

    private StatisticRecord buildStatItem() {
        String label ;

        // Label order is the attribute, then the current text, then an empty string; with a blank
        // label and the text "Buy", ext is {label=Buy}, and later text changes are not picked up.
        if(StringUtil.isBlank(eventLabel)) {
            if(this.getText() == null) {
                label = "";
            }else {
                label = this.getText().toString();
            }
        }else {
            label = eventLabel;
        }

        return new StatisticRecord.Builder()
                .setStockName(eventName)
                .setSection(eventCategory)
                .setStockType(itemType)
                .setPage(eventSource)
                .setStockId(eventValue)
                .setExt(java.util.Collections.singletonMap("label", label))
                .build();
    }

    private StatisticRecord getExposedReachItem() {
        if(this.exposeItem == null) {
            exposeItem = buildStatItem();
            // subtype separates this exposure record from the click record built from the same
            // fields.
            exposeItem.subtype = "EXPOSE";
        }
        return exposeItem;
    }

    public void setClickItemBuilder(StatisticCallback clickItemBuilder) {
        this.clickBuilder = clickItemBuilder;
    }

    public void setExposeItemBuilder(StatisticCallback exposeItemBuilder) {
        this.exposeBuilder = exposeItemBuilder;
    }
}
