/*
 * Base for wheel adapters that stores registered data-set observers and provides no extra item
 * view by default.
 */
package com.lanmera.uisupport.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * wheel 数据适配器实现的基类，负责管理所有的数据监听者
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {
    /**
     * Null until the first registration, so unregistering before then does nothing.
     */
    private List<DataSetObserver> observers; // 数据监听者的列表

    @Override
    public View getItemView(View convertView, ViewGroup parent) {
        // Default returns null, meaning no extra item view is supplied.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }


}
