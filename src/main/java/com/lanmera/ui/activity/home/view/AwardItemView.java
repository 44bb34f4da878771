/*
 * Builds one award tile by inflating view_award into this LinearLayout, loading the item's image
 * into the icon and writing a two-tone caption made of the name, an X and the amount. You can
 * construct it with an item to bind at once, or construct it bare and call bindItem later.
 * bindItem can be called again to rebind.
 */
package com.lanmera.ui.activity.home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.home.model.AwardModel;
import com.lanmera.util.StringUtil;

public class AwardItemView extends LinearLayout {

    private Context context;
    private ImageView iconView;
    private TextView nameView;

    public AwardItemView(Context context, AwardModel.AwardItem awardItem, int marginLeft) {
        this(context);
        bindItem(awardItem, marginLeft);
    }

    public AwardItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_award, this, true);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        nameView = (TextView) view.findViewById(R.id.tv_name);
    }

    /**
     * Loads the image and sets the caption only when the name is non-blank, so a blank name keeps
     * the previous text. When marginLeft is positive, it replaces the layout params with a fixed
     * 90 by 120 dp box offset by that margin. A zero or negative margin keeps the current params.
     */
    public void bindItem(AwardModel.AwardItem awardItem, int marginLeft) {
        ImageLoader.with(context).load(awardItem.imgUrl).into(iconView);
        if (null != awardItem && !StringUtil.isBlankOrNullString(awardItem.name))
            nameView.setText(buildTitle(awardItem));
        if (marginLeft > 0) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DensityUtil.dpToPx(context, 90.0F), DensityUtil.dpToPx(context, 120.0F));
            params.leftMargin = marginLeft;
            setLayoutParams(params);
        }
    }

    public SpannableString buildTitle(AwardModel.AwardItem awardItem) {
        SpannableString ss;
        // 3现金
        String originText = awardItem.name;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF694E"));
        // Type 3 is the cash case: the amount goes through StringUtil.formatMoney and gets a 元
        // suffix. For name "Cash" and formatted money M the text is "CashX" + M + "元". The accent
        // color spans from index 4 up to the last character, and that last character alone is
        // shrunk to 0.7 size and greyed.
        if (awardItem.awardType == 3) {
            long cashValue = 0L;
            cashValue += awardItem.amount;
            String money = StringUtil.formatMoney(cashValue, true);
            String text = originText + "X" + money + "元";
            ss = new SpannableString(text);
            ss.setSpan(foregroundColorSpan, awardItem.name.length(), text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.7f), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Other types show the raw amount. For example, name "Card" with amount 2 gives
            // "CardX2", colored from index 4 to the end.
            String text = originText + "X" + awardItem.amount;
            ss = new SpannableString(text);
            ss.setSpan(foregroundColorSpan, awardItem.name.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

}
