/*
 * Assigns PersonalToolbarHolder's five toolbar views by id. The title container and divider are
 * kept as plain views, while the back icon, title and tool icon are cast to their widget types. A
 * missing id makes the helper throw while the binding is built. unbind clears all five fields. It
 * works only once: the second call finds target null and throws IllegalStateException.
 */
package com.lanmera.ui.activity.personal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class PersonalToolbarHolder_ViewBinding implements Unbinder {
  private PersonalToolbarHolder target;

  public PersonalToolbarHolder_ViewBinding(PersonalToolbarHolder target, View source) {
    this.target = target;

    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mIconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'mIconBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolIcon = Utils.findRequiredViewAsType(source, R.id.tool_icon, "field 'mToolIcon'", ImageView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    PersonalToolbarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleContainer = null;
    target.mIconBack = null;
    target.mTitle = null;
    target.mToolIcon = null;
    target.mDivider = null;
  }
}
