package com.f.presenter;

import android.view.View;

import com.vivo.unionsdk.ResourceHelper;

/**
 * ViewPresenter 负责View相关的逻辑操作
 */
public abstract class ViewPresenter extends Presenter {

	public ViewPresenter(View target) {
		super(target);
	}

	/**
	 * Passes vid and this presenter's root view to ResourceHelper.findView.
	 */
	public final View findView(String vid) {
		return ResourceHelper.findView(vid, view);
	}
	
	public final void setClickListener(View.OnClickListener l) {
		view.setOnClickListener(l);
	}

}
