/*
 * Sets up one user row's avatar, relation button and click behaviour, and is shared by the user
 * list adapters. bindUser loads the avatar, tags the relation button with its user, draws the
 * button from the user's relation state, and installs two listeners. The button listener sends a
 * friend request or confirms a pending one through RelationApi, and the row listener opens
 * StrangerDetailActivity for that user. The API callback updates the user's relation, and it
 * redraws the button only if the button is still tagged with the same user, because list rows can
 * be recycled for other users while a request is in flight.
 */
package com.lanmera.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.invite.FriendChecker;
import com.lanmera.invite.api.RelationApi;
import com.lanmera.invite.model.FriendRelation;
import com.lanmera.invite.model.InvitedUser;
import com.lanmera.ui.activity.invite.StrangerDetailActivity;
import com.lanmera.ui.activity.invite.view.RelationButton;
import com.lanmera.util.StringUtil;

public class UserItemBinder {
    public static void bindUser(Context context, View itemView, ImageView avatar, RelationButton relationButton, InvitedUser user) {
        // Same as the full overload with no title, so the detail screen gets no title extra.
        bindUser(context, itemView, avatar, relationButton, user, null);
    }

    public static void bindUser(final Context context,
                                final View itemView,
                                ImageView avatar,
                                final RelationButton relationButton,
                                final InvitedUser user,
                                final String title) {
        // Binding is skipped entirely when the context, row, avatar view or user is missing.
        if (context == null || itemView == null || avatar == null || user == null) {
            return;
        }
        if (StringUtil.isBlank(user.getAvatar())) {
            avatar.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.with(itemView).load(user.getAvatar()).into(avatar);
        }
        // Computed once at bind time and captured by the button listener.
        final boolean isSelf = FriendChecker.isSelf(user.getAccountId());
        // The tag records which user the button currently shows; the request callback compares
        // against it by identity.
        relationButton.setTag(user);
        refreshRelationButton(context, relationButton, user, isSelf);
        relationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performRelationAction(context, relationButton, user, isSelf, false);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StrangerDetailActivity.class);
                // The user goes into the intent under "user", and the optional title goes under
                // "title".
                intent.putExtra("user", user);
                if (!StringUtil.isBlank(title)) {
                    intent.putExtra("title", title);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Null users and self rows do nothing. The only call shown passes isCancel false, so the
     * user's state picks the action: a stranger gets a request sent, a user waiting for
     * confirmation gets it confirmed, and any other state makes no request.
     */
    private static void performRelationAction(final Context context, final RelationButton relationButton, final InvitedUser user, boolean isSelf, boolean isCancel) {
        if (user == null || isSelf) {
            return;
        }

        RelationApi.RelationCallback callback = new RelationApi.RelationCallback() {
            @Override
            public void onRequestStart() {
                relationButton.showLoading();
            }

            @Override
            public void onSuccess(FriendRelation relation) {
                user.setRelative(relation.getStatus());
                // A button that has been recycled for another user keeps that user's display; only
                // the original user's model is updated.
                if (relationButton.getTag() == user) {
                    // isSelf is false here because a self user returns before any request is made.
                    refreshRelationButton(context, relationButton, user, false);
                }
            }

            @Override
            public void onFailure(FriendRelation relation) {
                // On failure the label comes back, and the relation state is left unchanged.
                relationButton.showLabel();
            }
        };

        if (isCancel) {
            RelationApi.cancelRelation(user.getAccountId(), callback);
        } else if (user.isStranger()) {
            RelationApi.sendRequest(user.getAccountId(), callback);
        } else if (user.isWaitConfirm()) {
            RelationApi.confirmRequest(user.getAccountId(), callback);
        }
    }

    private static void refreshRelationButton(Context context, RelationButton relationButton,
                                              InvitedUser user, boolean isSelf) {
        // Self shows a fixed label with no background. Otherwise, a user whose relation needs
        // action gets the purple rounded button with white text, and everyone else gets plain
        // hint-coloured text.
        if (isSelf) {
            relationButton.setBackgroundResource(0);
            relationButton.setTextAndColor(R.string.myself, R.color.default_hint_text_color);
        } else {
            relationButton.setText(user.getRelationString(context));
            if (user.isNeedActive()) {
                relationButton.setBackgroundResource(R.drawable.purple_round_btn);
                relationButton.setTextColor(Color.WHITE);
            } else {
                relationButton.setBackgroundResource(0);
                relationButton.setTextColor(context.getResources().getColor(R.color.default_hint_text_color));
            }
        }
    }
}
