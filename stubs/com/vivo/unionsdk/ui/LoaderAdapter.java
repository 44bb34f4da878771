/*
 * Stands in for the vivo union SDK's paged list adapter: rows from each loaded page, views from the factory's presenters; the last row asks the loader for the next page.
 */
package com.vivo.unionsdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.f.presenter.Presenter;
import com.vivo.unionsdk.net.PageLoader;
import com.vivo.unionsdk.net.ParsedEntity;
import com.vivo.unionsdk.net.RequestError;
import java.util.ArrayList;
import java.util.List;

public class LoaderAdapter extends BaseAdapter {
    private final PageLoader loader;
    private final PresenterFactory factory;
    private final ArrayList items = new ArrayList();
    private RequestError lastError;

    public LoaderAdapter(PageLoader loader, PresenterFactory factory) { this.loader = loader; this.factory = factory; }

    public void onLoadSucceeded(ParsedEntity entity) {
        lastError = null;
        List page = entity == null ? null : entity.getItems();
        if (page != null) items.addAll(page);
        notifyDataSetChanged();
    }

    public void onLoadFailed(RequestError error) { lastError = error; notifyDataSetChanged(); }
    public RequestError getLastError() { return lastError; }

    public int getCount() { return items.size(); }
    public Object getItem(int i) { return items.get(i); }
    public long getItemId(int i) { return i; }

    public View getView(int i, View convertView, ViewGroup parent) {
        Presenter p = convertView == null ? null : (Presenter) convertView.getTag();
        if (p == null) p = factory.createPresenter(parent);
        p.bind(items.get(i));
        if (i == items.size() - 1 && loader.hasMore()) loader.load(false);
        return p.getView();
    }
}
