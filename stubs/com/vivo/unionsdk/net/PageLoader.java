/*
 * Stands in for the vivo union SDK's page loader: asks its source for the next page and counts the pages loaded.
 */
package com.vivo.unionsdk.net;

import java.util.HashMap;

public class PageLoader implements RequestCallback {
    private final PagedDataSource source;
    private int pageIndex = 0;
    private boolean loading;
    private boolean hasMore = true;

    public PageLoader(PagedDataSource source) { this.source = source; }

    /** The index of the next page to load: 0 before the first load. */
    public int getPageIndex() { return pageIndex; }
    public boolean isLoading() { return loading; }
    public boolean hasMore() { return hasMore; }

    public void load(boolean reset) {
        if (reset) { pageIndex = 0; hasMore = true; }
        if (loading || !hasMore) return;
        loading = true;
        source.requestData(new HashMap());
    }

    public void onSuccess(ParsedEntity entity) {
        loading = false;
        pageIndex++;
        hasMore = entity != null && entity.hasMore();
        source.onSuccess(entity);
    }

    public void onFailed(RequestError error) {
        loading = false;
        source.onFailed(error);
    }
}
