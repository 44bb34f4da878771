/*
 * Adds click reporting on top of ButtonClickHandler. The base routing and dismissal run first; the
 * click is then reported with the dialog model's id, comment and title together with the button's
 * hint, title and action URL.
 */
package com.lanmera.util.dialog;

import android.view.View;

import com.lanmera.statistic.StatisticReporter;
import com.lanmera.util.dialog.operatedialog.AbstractOperateDialog;
import com.lanmera.util.dialog.operatedialog.OperateButtonStyle;
import com.lanmera.util.dialog.operatedialog.OperateDialogItem;

import java.util.HashMap;
import java.util.Map;

public class TrackingClickHandler extends ButtonClickHandler {
    private final String trackerName = "TrackDialogClickListener";

    @Override
    public void onButtonClick(AbstractOperateDialog dialog, View view, OperateButtonStyle button) {
        // Base handling runs first, so the dialog is already dismissed when tracking reads its
        // item; trackClick needs only the item, not a visible dialog.
        super.onButtonClick(dialog, view, button);

        trackClick(dialog, button);
    }

    private void trackClick(AbstractOperateDialog dialog, OperateButtonStyle button) {
        OperateDialogItem item = dialog.getDialogItem();
        String refer = "" + item.getModel().id;
        // popup_id repeats the id that is also sent as refer; remark may be null, which HashMap
        // accepts.
        Map<String, String> properties = new HashMap<>(2);
        properties.put("popup_id", "" + item.getModel().id);
        properties.put("remark", item.getModel().dialogComment);
        String title = button.hint;
        StatisticReporter.reportClickWithUrl("CLICK", button.actionUrl, title,
                "btn", button.title, item.getModel().title, refer, properties);
    }

}
