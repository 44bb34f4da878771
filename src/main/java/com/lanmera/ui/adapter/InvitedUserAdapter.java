/*
 * Builds and fills ListView-style rows for invited users. getView reuses a recycled row when one
 * is supplied and otherwise inflates a new one through ItemViews, which caches the child views in
 * a holder stored as the row's tag. Binding reads that holder, sets the name and message, and
 * passes the avatar, the relation button and the row's click handling to UserItemBinder.
 */
package com.lanmera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.invite.model.InvitedUser;
import com.lanmera.ui.activity.invite.view.RelationButton;
import com.lanmera.util.StringUtil;

public class InvitedUserAdapter extends BaseListAdapter<InvitedUser> {
    /*-------------------------------------------Init-------------------------------------------*/

    public InvitedUserAdapter(Context context) {
        super(context);
    }

    /*-------------------------------------------View-------------------------------------------*/

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView needs inflating; a recycled row already carries its holder tag,
        // so binding can reuse it.
        if (convertView == null) {
            convertView = ItemViews.inflateItemView(context);
        }
        ItemViews.bindItemView(convertView, getItem(position));
        return convertView;
    }

    /*-------------------------------------------Holder-------------------------------------------*/

    private static class FriendItemHolder {
        /**
         * Holds the row root itself rather than a child view; it is passed to UserItemBinder as
         * the view that receives row clicks.
         */
        View topGap;
        ImageView avatar;
        TextView nickName;
        TextView message;
        RelationButton relationButton;
    }

    /*-------------------------------------------ItemViews-------------------------------------------*/

    static class ItemViews {
        static View inflateItemView(Context context) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_user_friend_item, null);

            FriendItemHolder holder = new FriendItemHolder();
            holder.topGap = itemView;
            holder.avatar = (ImageView) itemView.findViewById(R.id.avatar);
            holder.nickName = (TextView) itemView.findViewById(R.id.nick_name);
            holder.message = (TextView) itemView.findViewById(R.id.message);
            holder.relationButton = (RelationButton) itemView.findViewById(R.id.relation_btn);
            // Storing the holder as the tag lets bindItemView skip findViewById on every rebind.
            // bindItemView casts the tag back, so it depends on the row having come from
            // inflateItemView.
            itemView.setTag(holder);

            return itemView;
        }

        static void bindItemView(View itemView, InvitedUser user) {
            // A null item leaves the row showing whatever it was last bound to.
            if (user != null) {
                Context context = itemView.getContext();
                FriendItemHolder holder = (FriendItemHolder) itemView.getTag();

                holder.nickName.setText(user.getNickname());
                // A blank nickname or message is hidden instead of leaving an empty line.
                holder.nickName.setVisibility(StringUtil.isBlank(user.getNickname()) ? View.GONE : View.VISIBLE);
                holder.message.setText(user.getMessage());
                holder.message.setVisibility(StringUtil.isBlank(user.getMessage()) ? View.GONE : View.VISIBLE);
                holder.relationButton.setText(user.getRelationString(context));

                UserItemBinder.bindUser(context, holder.topGap, holder.avatar, holder.relationButton, user);
            }
        }
    }
}
