/*
 * Binds avatar choices from a list of TaskState items. Each item's state is used as the drawable
 * resource id of the item image. The caption text is shown only on the first position.
 */
package com.lanmera.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanmera.personal.model.TaskState;

import java.util.List;

public class EditAvatarAdapter extends BaseQuickAdapter<TaskState, BaseViewHolder> {
  public EditAvatarAdapter(List<TaskState> data) {
    super(R.layout.personal_edit_avatar_item, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, TaskState item) {
    bindAvatar(helper, item);
  }

  protected void bindAvatar(BaseViewHolder helper, com.lanmera.personal.model.TaskState item) {
    ImageView avatar = helper.getView(R.id.item_avatar);
    avatar.setImageResource(item.getState());
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    TextView txtAvatar = holder.getView(R.id.avatar_text);
    // This runs after the base bind, so the caption's visibility is decided here for every
    // position, including recycled rows.
    txtAvatar.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
  }
}
