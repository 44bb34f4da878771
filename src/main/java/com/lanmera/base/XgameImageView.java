/*
 * An image view that can send a click record and an exposure record to StatisticReporter,
 * configured through the Stat styleable. readAttributes fills the event fields. onClicked and
 * onAttachedReady each create their record on first use, pass it with the view id to an optional
 * callback, and then report it. Unlike the button and text variants, the label is taken straight
 * from the attribute with no text fallback.
 */
package com.lanmera.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lanmera.res.Styleable;
import com.lanmera.common.dialog.FastClickImageView;
import com.lanmera.statistic.StatisticCallback;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.util.StringUtil;

public class XgameImageView extends FastClickImageView {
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
     * Code-only construction never reads attributes, so both flags stay false and this view never
     * reports.
     */
    public XgameImageView(Context context) {
        super(context);
    }

    public XgameImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
        readAttributes(attrs);
    }

    public XgameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        readAttributes(attrs);
    }

    public void setClickItemBuilder(StatisticCallback clickItemBuilder) {
        this.clickBuilder = clickItemBuilder;
    }

    public void setExposeItemBuilder(StatisticCallback exposeItemBuilder) {
        this.exposeBuilder = exposeItemBuilder;
    }

    @Override
    public void onClicked() {
        // Only when the click flag at index 3 of Stat was set.
        if(clickEnabled) {
            // Creates and caches the click record on the first click; later clicks reuse the same
            // object.
            getClickReachItem();
            if(clickBuilder != null) {
                // The callback receives the same record each time with this view's id and may
                // change its fields before it is sent.
                this.clickBuilder.onResult(clickItem,getId());
            }
            StatisticReporter.reportRecord(clickItem);
        }
    }

    @Override
    public void onAttachedReady() {
        // Exposure is reported every time onAttachedReady runs, always with the one cached record.
        if(exposeEnabled) {
            getExposedReachItem();
            if(exposeBuilder != null) {
                this.exposeBuilder.onResult(exposeItem, getId());
            }
            StatisticReporter.reportExposeRecord(exposeItem);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Indices into Stat: 1 name, 2 category, 3 click flag, 4 expose flag, 5 value, 6 label, 7
        // item type, 8 source.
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
            // A missing or blank type defaults to "btn", as in the other Xgame views.
            itemType = "btn";
        }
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
        // Since the label is not replaced when missing, an unset attribute leaves the ext map
        // holding label=null.
        return new StatisticRecord.Builder()
                .setStockName(eventName)
                .setSection(eventCategory)
                .setStockType(itemType)
                .setPage(eventSource)
                .setStockId(eventValue)
                .setExt(java.util.Collections.singletonMap("label", eventLabel))
                .build();
    }

    private StatisticRecord getExposedReachItem() {
        if(this.exposeItem == null) {
            exposeItem = buildStatItem();
            // subtype marks this copy as the exposure record; the click copy gets "CLICK".
            exposeItem.subtype = "EXPOSE";
        }
        return exposeItem;
    }

}
