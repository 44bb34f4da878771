/*
 * Ties logic to one non-null View and takes its Context from that view. bind tags the view with
 * this presenter and stores the data. It calls onViewReady on the first bind only, then calls
 * onDataBind on every bind.
 */
package com.f.presenter;

import android.content.Context;
import android.view.View;

public abstract class Presenter {
	public Context context;
	public View view;
	protected Object data;
	private boolean bound = false;

	public Presenter(View view) {
		if (view == null) {
			throw new IllegalArgumentException(
					"view can not be null in Preseter!");
		}

		this.context = view.getContext();
		this.view = view;
	}

	public void bind(Object d) {
		view.setTag(this);

		data = d;
		if (!bound || view == null) {
			bound = true;
			onViewReady(view);
		}

		onDataBind(d);
	}

	public View getView() {
		return view;
	}

	protected abstract void onViewReady(View view);

	protected abstract void onDataBind(Object data);

}
