/*
 * Turns a menu row into an avatar row. The base constructor binds the views, then this hides the
 * info text and new-badge and appends a circular image to the info container.
 */
package com.lanmera.ui.activity.personal.view;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.baiwan.pk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemAvatarViewHolder extends ItemViewHolder {
    public CircleImageView avatar;
    @BindView(R.id.info_container)
    ViewGroup mContainer;

    public ItemAvatarViewHolder(View itemView) {
        super(itemView);
        info.setVisibility(View.GONE);
        iconNew.setVisibility(View.GONE);

        avatar = new CircleImageView(itemView.getContext());
        // mContainer is already set here, because the superclass constructor binds this holder and
        // the subclass binding assigns the container.
        mContainer.addView(avatar);
    }
}
