/*
 * Wraps a caller's list of items so an ItemAdapter can count, change and read them, each read row
 * being a Row that answers the ItemInfo questions by asking the ItemDataProvider about its item.
 * The Builder takes the list and the provider. After build, the mutators below change that same
 * list, so whoever passed it in sees every add, removal and clear. Rows are made fresh on each
 * getItem and hold only their item, so a row read before a change keeps its old item.
 */
package com.lanmera.ui.activity.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an ItemAdapter: a list of items of type T, each shown through an ItemDataProvider.
 * Made by Builder.from(list).setDataProvider(provider).build(); the list is used as given.
 */
public class SessionListBuilder<T> {

    /**
     * Shared with the caller, unless from was given null; then it is a new empty ArrayList owned
     * here.
     */
    private final List<T> items;
    /**
     * Null when build ran without setDataProvider. Then every Row method that reads the provider
     * throws a NullPointerException, while isRemindVisible returns false and the three methods
     * returning null still work.
     */
    private final ItemDataProvider<T> provider;

    private SessionListBuilder(List<T> items, ItemDataProvider<T> provider) {
        this.items = items;
        this.provider = provider;
    }

    public static class Builder<T> {
        private final List<T> items;
        private ItemDataProvider<T> provider;

        private Builder(List<T> items) {
            this.items = items;
        }

        public static <T> Builder<T> from(List<T> items) {
            return new Builder<>(items == null ? new ArrayList<T>() : items);
        }

        public Builder<T> setDataProvider(ItemDataProvider<T> provider) {
            this.provider = provider;
            return this;
        }

        public SessionListBuilder<T> build() {
            return new SessionListBuilder<>(items, provider);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    /**
     * Makes a new Row on each call; position must lie in 0..size()-1, or the list throws
     * IndexOutOfBoundsException.
     */
    public Row getItem(int position) {
        return new Row(items.get(position));
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    public void addAll(List<T> more) {
        items.addAll(more);
    }

    public void replaceAll(List<T> all) {
        items.clear();
        items.addAll(all);
    }

    public void clear() {
        items.clear();
    }

    public T remove(int index) {
        return items.remove(index);
    }

    /**
     * Inserting at index 0 moves every other item one place down, so positions taken earlier are
     * off by one afterwards.
     */
    public void addToTop(T item) {
        items.add(0, item);
    }

    public void set(int index, T item) {
        items.set(index, item);
    }

    /**
     * One row: the item seen through the provider.
     */
    public class Row implements ItemInfo {
        private final T item;

        /**
         * Row is an inner class, so it reads the provider of the SessionListBuilder that made it.
         */
        Row(T item) {
            this.item = item;
        }

        public ItemInfo getItemInfo() {
            return this;
        }

        @Override
        public int getTypeId() {
            // The type is asked of the provider on each call and not cached, so it follows any
            // change the provider sees in the item.
            return provider.getItemType(item);
        }

        @Override
        public String getGameId() {
            return provider.getExtra(item);
        }

        @Override
        public String getRemark() {
            return provider.getSubtitle(item);
        }

        @Override
        public String getStamp(TextView labelView) {
            return provider.bindTime(item, labelView);
        }

        @Override
        public String getRealUrl() {
            return null;
        }

        @Override
        public String getBattleId() {
            return null;
        }

        @Override
        public String getCornerText(TextView labelView) {
            return provider.bindDescription(item, labelView);
        }

        @Override
        public boolean isRemindVisible(TextView labelView) {
            // Only a DefaultItemDataProvider can make the remind label visible; any other
            // provider, or a null one, gives false.
            return provider instanceof DefaultItemDataProvider
                    && ((DefaultItemDataProvider<T>) provider).isTextVisible(item, labelView);
        }

        @Override
        public long getDuration() {
            // Returns the provider's end time as it is, not a length computed from the start time.
            return provider.getEndTime(item);
        }

        @Override
        public long getTimestamp() {
            return provider.getStartTime(item);
        }

        @Override
        public String getSubtitle(TextView labelView) {
            return provider.bindStatus(item, labelView);
        }

        @Override
        public String getGameUrl() {
            return null;
        }

        @Override
        public Intent getLaunchIntent() {
            return provider.buildIntent(item);
        }

        @Override
        public String getImageUrl(View view) {
            return provider.bindIcon(item, view);
        }

        @Override
        public String getTitle(TextView labelView) {
            return provider.bindName(item, labelView);
        }

        @Override
        public String getGameName() {
            return provider.getTitle(item);
        }
    }
}
