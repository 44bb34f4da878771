/*
 * The contract WheelView reads from: an item count, a view for each data index, and a filler view
 * for rows outside the data. Observers can register for data changes through the DataSetObserver
 * methods.
 */
package com.lanmera.uisupport.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * wheel 数据适配器
 */
public interface WheelAdapter {

    /**
     * 数据项的个数
     */
    int getItemsCount();

    /**
     * 第index项的view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 空白项的view（非循环时首尾之外的位置），返回null时由wheel自己补空
     */
    View getItemView(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
