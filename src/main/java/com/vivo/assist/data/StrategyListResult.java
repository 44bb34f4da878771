/*
 * One page of guides from the list request: the parsed items and whether the server reported
 * another page; until setItems is called, the list is empty rather than null.
 */
package com.vivo.assist.data;

import com.vivo.unionsdk.net.ParsedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of strategy items.
 */
public final class StrategyListResult extends ParsedEntity {
    private List items = new ArrayList();
    private boolean more;

    @Override
    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public boolean hasMore() {
        return more;
    }

    public void setHasMore(boolean more) {
        this.more = more;
    }
}
