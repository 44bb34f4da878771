/*
 * Centered dialog that shows up to three award items from an AwardModel, plus an action button
 * whose image comes from the model. displayAward must run before show(): it inflates the layout,
 * adds the award views and sizes the window. show() reports an exposure that lists the awards. The
 * close button only dismisses, while the action button opens the model's action route and then
 * dismisses. Every dismiss() call, from either button or from elsewhere, notifies the optional
 * DismissListener after the dialog has closed.
 */
package com.lanmera.ui.activity.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baiwan.pk.R;
import com.google.common.collect.Maps;
import com.lanmera.app.ImageLoader;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.common.util.ScreenUtil;
import com.lanmera.home.model.AwardModel;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.home.view.AwardItemView;
import com.lanmera.uisupport.feedback.TouchFeedback;

import java.util.Map;

public class NewUserDialog extends Dialog implements View.OnClickListener {

    /**
     * Callback fired from dismiss() once the dialog has closed.
     */
    public interface DismissListener {
        void onDismiss();
    }

    private Context context;
    private AwardModel awardModel;
    private LinearLayout contentLayout;
    private ImageView actionButton;
    private DismissListener dismissListener;
    private ImageView closeButton;

    public NewUserDialog(Context context) {
        this(context, R.style.BaseTransparentDialog);
    }

    public NewUserDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    /**
     * Returns this so calls can chain, e.g. new
     * NewUserDialog(ctx).displayAward(model).setDismissListener(l).show(). populateAwards runs
     * before setContentView, so the award views are already in the layout; requestWindowFeature
     * still precedes setContentView, as Android requires. The window is as wide as the screen and
     * 440dp tall.
     */
    public NewUserDialog displayAward(AwardModel awardModel) {
        this.awardModel = awardModel;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.widge_new_user_dialog, null);
        closeButton = (ImageView) view.findViewById(R.id.dialog_close);
        actionButton = (ImageView) view.findViewById(R.id.iv_button);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_container);

        populateAwards();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = DensityUtil.dpToPx(XgameApplication.getInstance(), 440f);
        dialogWindow.setAttributes(lp); // 设置生效

        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Click and darken-on-touch listeners are attached before the null checks, so both buttons
     * respond even when the model or its awards are missing; in that case nothing else is shown.
     */
    private void populateAwards() {
        closeButton.setOnClickListener(this);
        closeButton.setOnTouchListener(TouchFeedback.darkenOnTouch);
        actionButton.setOnClickListener(this);
        actionButton.setOnTouchListener(TouchFeedback.darkenOnTouch);

        if (awardModel == null) {
            return;
        }
        ImageLoader.with(context).load(awardModel.btnUrl).into(actionButton);

        //奖励
        AwardModel.AwardItem[] awards = awardModel.awards;
        if (awards == null || awards.length == 0) {
            return;
        }
        int length = awards.length;
        // At most three awards are shown; for example, five awards give length 3 and the fourth
        // and fifth are ignored.
        length = length > 3 ? 3 : length;
        int spacing = awardSpacing(length);
        if (awards != null && awards.length > 0) {
            for (int i = 0; i < length; i++) {
                AwardModel.AwardItem awardItem = awards[i];
                // A null entry is skipped but still uses one of the three slots, so fewer views
                // may be added.
                if (awardItem != null) {
                    AwardItemView awardItemView = new AwardItemView(context, awardItem,
                            i == 0 ? 0 : spacing);
                    contentLayout.addView(awardItemView);
                }
            }
        }
    }

    /**
     * Gap placed before each award after the first: 45dp for two awards, 6dp for three, and 0 for
     * one or any other count, converted to pixels.
     */
    private int awardSpacing(int length) {
        int margin = 0;
        switch (length) {
            case 2:
                margin = DensityUtil.dpToPx(context, 45f);
                break;
            case 3:
                margin = DensityUtil.dpToPx(context, 6f);
                break;
        }
        return margin;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close: {
                //点击关闭按钮;
                dismiss();
                reportClick("close", "关闭x按钮");
                break;
            }

            case R.id.iv_button: {
                reportClick("0", "知道了");
                // Without a model, the button only reports the click and dismisses.
                if (awardModel != null) {
                    AppRouter.openRoute(awardModel.action);
                }
                dismiss();
                break;
            }
        }
    }

    public NewUserDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        reportExposure();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener runs after the dialog is dismissed and only if one was set.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void reportClick(String index, String msg) {
        StatisticReporter.reportClick("CLICK", index, msg, "btn", "新手弹窗", "新手弹窗", null);
    }

    /**
     * The map stays null when there is no model or there are no awards. Otherwise it always gets
     * item1 and item1_amount, then item2 with two or more entries and item3 with more than two;
     * for example, four awards yield item1 to item3 only. Amounts become strings by concatenation.
     */
    private void reportExposure() {
        Map<String, String> map = null;
        if (awardModel != null && awardModel.awards != null && awardModel.awards.length > 0) {
            map = Maps.newHashMap();
            int length = awardModel.awards.length;
            AwardModel.AwardItem[] awards = awardModel.awards;
            map.put("item1", awards[0].name);
            map.put("item1_amount", awards[0].amount + "");
            if (length >= 2) {
                map.put("item2", awards[1].name);
                map.put("item2_amount", awards[1].amount + "");
                if (length > 2) {
                    map.put("item3", awards[2].name);
                    map.put("item3_amount", awards[2].amount + "");
                }
            }
        }
        StatisticReporter.reportPageView("新手弹窗", "READY", map);
    }

}
