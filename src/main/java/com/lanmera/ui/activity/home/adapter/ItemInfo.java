/*
 * Describes one list entry as GameItemViewHolder reads it: ids, urls, launch intent, timing and
 * display texts. Several getters receive the target view, so a value can depend on that view.
 */
package com.lanmera.ui.activity.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public interface ItemInfo {

    int getTypeId();

    String getGameId();

    String getRemark();

    String getStamp(TextView labelView);

    String getRealUrl();

    String getBattleId();

    String getCornerText(TextView labelView);

    boolean isRemindVisible(TextView labelView);

    long getDuration();

    long getTimestamp();

    String getSubtitle(TextView labelView);

    String getGameUrl();

    Intent getLaunchIntent();

    String getImageUrl(View view);

    String getTitle(TextView labelView);

    String getGameName();
}
