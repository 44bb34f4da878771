/*
 * Controls a view pinned to the right edge that slides sideways as its right margin is animated
 * between 0 and minus 70dp. Subclasses fill the view in bindContent; bind stores the model, reads
 * the set id and remark when the model is an IdRemarkProvider, and reports an exposure. While
 * visible is false, a click opens the model's action or the login URL set by showDefaultImage;
 * while visible is true, a click runs the hide animation. The animating flag, shared by both
 * animators and onClick, blocks clicks and new animations until the current one ends or is
 * cancelled.
 */
package com.lanmera.ui.activity.home.view.floating;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baiwan.pk.R;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.home.model.ActionProvider;
import com.lanmera.home.model.IdRemarkProvider;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 边浮层;
 */
public abstract class SideFloatController<T extends ActionProvider> implements View.OnClickListener {

    private View view;
    private T model;
    /**
     * Becomes true only when the show animation ends and false only when the hide animation ends;
     * a cancelled animation leaves it unchanged.
     */
    private boolean visible;
    private String setId;
    private String remark;
    /**
     * Fallback route used by clicks and reports when the model is null or has a blank action; only
     * showDefaultImage sets it.
     */
    private String loginUrl;

    public SideFloatController(View view) {
        this.view = view;
        // 70dp converted to pixels; the full extent of the slide.
        slideDistance = DensityUtil.dpToPx(view.getContext(), 70f);

        showAnimator = ValueAnimator.ofFloat(0, 1);
        showAnimator.setDuration(duration);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The view's layout params must be MarginLayoutParams, or this cast fails. A value
                // of 0.5 with a 140px distance gives rightMargin -70; intValue truncates toward
                // zero.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) SideFloatController.this.view.getLayoutParams();
                layoutParams.rightMargin = Float.valueOf(value * slideDistance * -1).intValue();
                SideFloatController.this.view.setLayoutParams(layoutParams);
            }
        });
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                visible = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Runs the same margin update in reverse, from -slideDistance back to 0.
        hideAnimator = ValueAnimator.ofFloat(1, 0);
        hideAnimator.setDuration(duration);
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) SideFloatController.this.view.getLayoutParams();
                layoutParams.rightMargin = Float.valueOf(value * slideDistance * -1).intValue();
                SideFloatController.this.view.setLayoutParams(layoutParams);
            }
        });
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                visible = false;
                // Every completed hide also reports an exposure.
                reportExposure();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        this.view.setOnClickListener(this);
    }

    /**
     * Field initializers run before the constructor body whatever their position in the source, so
     * duration is already 800ms when the animators are built.
     */
    private long duration = 800;
    private float slideDistance;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    //是否在执行动画的过程中;
    private transient boolean animating;

    public abstract void bindContent(View view, T bean);

    public void showDefaultImage() {
        // Only a GifImageView gets the default sticker and login URL; other views are left as they
        // are.
        if (view != null && view instanceof GifImageView) {
            view.setVisibility(View.VISIBLE);
            ((GifImageView) view).setImageResource(R.drawable.anonymous_sticker);
            //默认的情况下跳转到登录界面;
            loginUrl = "xgame://lanmera.com/login";
        }

    }


    public void bind(T bean) {
        model = bean;
        bindContent(view, bean);
        // Models that are not an IdRemarkProvider leave setId and remark as they were, which is
        // null on the first bind.
        if (bean instanceof IdRemarkProvider) {
            IdRemarkProvider provider = (IdRemarkProvider) bean;
            setId = provider.id();
            remark = provider.remark();
        }
        //在数据安装完成之后曝光;
        reportExposure();
    }

    @Override
    public void onClick(View view) {
        if (animating) {
            //正在执行动画的时候点击屏蔽;
        } else {
            //正在显示状态下拉回;
            if (visible) {
                hide();
            }
            //否则正常跳转;
            else {
                // A non-blank model action wins over loginUrl; with neither, the click does
                // nothing but report.
                if (model != null && !StringUtil.isBlankOrNullString(model.action())) {
                    AppRouter.openRoute(model.action());
                } else if (!StringUtil.isBlankOrNullString(loginUrl)) {
                    AppRouter.openRoute(loginUrl);
                }

            }
        }

        // Reached for every click, including clicks ignored during an animation.
        reportClick();
    }


    private void reportClick() {
        Map<String, String> map = new HashMap<>();
        map.put("set_id", setId);
        map.put("remark", remark);
        //上报点击;
        StatisticReporter.reportClickWithUrl("CLICK", "", "吸边浮层", "btn", model == null ? loginUrl : model.action(), "主页", "吸边浮层", map);
    }

    private void reportExposure() {
        Map<String, String> map = new HashMap<>();
        map.put("set_id", setId);
        map.put("remark", remark);
        //上报曝光;
        StatisticReporter.reportExpose("EXPOSE", "", "吸边浮层", "btn", model == null ? loginUrl : model.action(), "主页", "吸边浮层", map, -1);
    }


    public void setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }


    /*显示浮层;*/
    public void show() {
        // A show while animating or already visible is ignored, so these methods never start the
        // two animators together.
        if (!animating && !visible) {
            showAnimator.start();
        }
    }

    /*隐藏浮层*/
    public void hide() {
        // A hide is ignored while animating or when not visible.
        if (!animating && visible) {
            hideAnimator.start();
        }
    }


}
