/*
 * A title row for the home list, reported as GAME_COMMON_TITLE, carrying a count and a "more" flag
 * that default to 0 and false until set.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.utils.ItemType;

public class CommonTitleItem implements HomeItem {
    private String title;
    private boolean more;
    private int count;

    public CommonTitleItem(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override public ItemType getItemType() {
        return ItemType.GAME_COMMON_TITLE;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
