/*
 * Shows stranger users in a RecyclerView, building them from message sessions. setSessions
 * converts sessions to users on a background thread and merges the result back on the UI thread,
 * either prepending them or appending them without duplicates; passing null clears the list at
 * once. clearCount works as a generation counter checked by the UI-thread callback, so a
 * conversion started before a clear is dropped when it finishes. Each row shows the name, gender
 * and age, and the avatar, relation button and row clicks are handed to UserItemBinder.
 */
package com.lanmera.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.common.util.CollectionUtils;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.home.model.MessageSession;
import com.lanmera.invite.model.InvitedUser;
import com.lanmera.ui.activity.invite.view.RelationButton;
import com.lanmera.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StrangerListAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        StrangerItemHolder holder = (StrangerItemHolder) vh;
        bindUserItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemHolder(parent, position);
    }

    private Context context;
    private List<InvitedUser> users;
    /**
     * Incremented on every clear; a pending merge is applied only if this still matches the value
     * captured when its conversion started.
     */
    private int clearCount;

    public StrangerListAdapter(Context context) {
        this.context = context;
    }

    public void setSessions(final List<MessageSession> sessions, final boolean atFront) {
        if (sessions == null) {
            clearCount++;
            this.users = null;
            notifyDataSetChanged();
        } else {
            // Example: a call captures 3, then setSessions(null) raises the count to 4 before the
            // conversion returns. The check at merge time sees 3 != 4 and discards the stale
            // users, so the cleared list stays empty.
            final int expectedClearCount = clearCount;
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List<InvitedUser> converted = toInvitedUsers(sessions);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (expectedClearCount == clearCount) {
                                mergeUsers(converted, atFront);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Keeps only the sessions flagged as strangers. Empty or null input returns null, which
     * mergeUsers ignores; non-empty input with no strangers gives an empty list, which is also
     * ignored.
     */
    private List<InvitedUser> toInvitedUsers(List<MessageSession> sessions) {
        if (CollectionUtils.isEmpty(sessions)) {
            return null;
        }
        List<InvitedUser> users = new ArrayList<>(sessions.size());
        for (MessageSession session : sessions) {
            if (session.isStranger()) {
                users.add(new InvitedUser(session));
            }
        }
        return users;
    }

    /**
     * Merging relies on InvitedUser equality for removeAll. With [A,B,C] held and [C,D] incoming,
     * atFront gives [C,D,A,B] and appending gives [A,B,C,D]. Null or empty input changes nothing
     * and triggers no notification.
     */
    public void mergeUsers(List<InvitedUser> users, boolean atFront) {
        if (users != null && !users.isEmpty()) {
            if (this.users == null) {
                // The incoming list is adopted as is, so later merges change it in place.
                this.users = users;
            } else if (atFront) {
                this.users.removeAll(users);
                this.users.addAll(0, users);
            } else {
                // Users already held are removed from the caller's own list before it is appended.
                users.removeAll(this.users);
                this.users.addAll(users);
            }
            notifyDataSetChanged();
        }
    }

    private void mergeUsersOnUiThread(final List<InvitedUser> users, final boolean atFront) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mergeUsers(users, atFront);
            }
        });
    }

    public StrangerItemHolder createItemHolder(ViewGroup parent, int position) {
        View contentView = View.inflate(context, R.layout.layout_user_friend_item, null);
        return new StrangerItemHolder(contentView);
    }

    public void bindUserItem(StrangerItemHolder holder, int position) {
        InvitedUser user = CollectionUtils.get(users, position);
        if (user != null) {
            // Only the first row shows the top gap.
            holder.topGap.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.nickName.setText(user.getNickname());
            holder.nickName.setVisibility(StringUtil.isBlank(user.getNickname()) ? View.GONE : View.VISIBLE);
            String info = user.getGenderString(context) + "  " + user.getAgeString(context);
            holder.message.setText(info);
            holder.message.setVisibility(StringUtil.isBlank(info) ? View.GONE : View.VISIBLE);

            // The whole item view becomes the click target that opens the user detail screen.
            UserItemBinder.bindUser(context, holder.itemView, holder.avatar, holder.relationButton, user);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(users);
    }

    public static class StrangerItemHolder extends RecyclerView.ViewHolder {
        View topGap;
        ImageView avatar;
        TextView nickName;
        TextView message;
        RelationButton relationButton;

        public StrangerItemHolder(View root) {
            super(root);
            // Child views are looked up once per holder, so binding a row does no view lookups.
            topGap = root.findViewById(R.id.top_gap);
            avatar = (ImageView) root.findViewById(R.id.avatar);
            nickName = (TextView) root.findViewById(R.id.nick_name);
            message = (TextView) root.findViewById(R.id.message);
            relationButton = (RelationButton) root.findViewById(R.id.relation_btn);
        }
    }
}
