/*
 * The default pull-to-refresh header shows a tip text and an arrow icon that change with pull
 * progress and refresh state. The constructor's setContentView call runs onReset, which looks up
 * both views. onPull and onRefreshing depend on those views being found first.
 */
package com.lanmera.common.view.refresh;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.common.Resources2;

public class DefaultRefreshHeader extends RefreshHeader {

    private Animation rotateAnimation;

    private TextView tipText;
    private ImageView arrowIcon;

    public DefaultRefreshHeader(Context context) {
        super(context);
        setContentView(Resources2.Layouts.default_refresh_header_view);
        rotateAnimation = AnimationUtils.loadAnimation(context, Resources2.Animations.rotate_anim);
    }

    @Override
    protected void onPull(float progress) {
        // Progress is the revealed fraction of the header. Below 1 it shows the pull hint and a
        // still down arrow; at 1 or above it shows the release hint and an up arrow.
        if (progress < 1) {
            tipText.setText(Resources2.Strings.def_pull_refresh);
            arrowIcon.setImageResource(Resources2.Drawables.icon_arrow_down);
            arrowIcon.clearAnimation();
            arrowIcon.setVisibility(VISIBLE);
        } else {
            tipText.setText(Resources2.Strings.def_relax_refresh);
            arrowIcon.setImageResource(Resources2.Drawables.icon_arrow_up);
        }
    }

    @Override
    protected void onReset() {
        arrowIcon = (ImageView) contentView.findViewById(Resources2.Ids.icon);
        tipText = (TextView) contentView.findViewById(Resources2.Ids.tip);
        tipText.setText(Resources2.Strings.def_pull_refresh);
        arrowIcon.setImageResource(Resources2.Drawables.icon_arrow_down);
        arrowIcon.setVisibility(VISIBLE);
    }

    @Override
    protected void onRefreshing() {
        tipText.setText(Resources2.Strings.def_refreshing);
        arrowIcon.setImageResource(Resources2.Drawables.icon_refreshing);
        // The icon keeps spinning until onPull with progress below 1 clears the animation.
        arrowIcon.setAnimation(rotateAnimation);
        arrowIcon.startAnimation(rotateAnimation);
    }

}
