/*
 * Shows a custom toast with a title and an amount prefixed with + and suffixed with 元. The toast
 * is centred horizontally near the bottom, 90 dp above the edge.
 */
package com.lanmera.ui.activity.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baiwan.pk.R;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.util.StringUtil;

public class MoneyToast {
    public static void show(Context context, String title, float money, boolean longDuration) {
        // A null context or title, or a negative amount, shows nothing; an amount of zero is still
        // shown.
        if (context == null || title == null || money < 0) return;
        final View layout = LayoutInflater.from(context).inflate(R.layout.toast_money_layout, null);

        TextView titleView = (TextView) layout.findViewById(R.id.title);
        titleView.setText(title);

        TextView textView = (TextView) layout.findViewById(R.id.money);
        // money + "" uses float formatting, e.g. 0.5f gives "0.5" and 2.0f gives "2.0";
        // trimTrailingZeros is applied before the sign and unit are added.
        textView.setText("+" + StringUtil.trimTrailingZeros(money + "") + "元");

        Toast toast = new Toast(context);
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(context, 90.0F));
        toast.setView(layout);
        toast.show();
    }
}
