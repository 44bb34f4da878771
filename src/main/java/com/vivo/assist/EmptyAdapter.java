/*
 * Adapter with zero items, so a ListView using it shows only its header views; the byte
 * constructor is the package-visible way to reach the private one.
 */
package com.vivo.assist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class EmptyAdapter extends BaseAdapter {

	public final int getCount() {
		return 0;
	}

	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return 0L;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		return null;
	}

	private EmptyAdapter() {
	}

	EmptyAdapter(byte byte0) {
		this();
	}
}
