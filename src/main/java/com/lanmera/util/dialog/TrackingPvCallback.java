/*
 * On each dialog show, first lets OperateDialogRecorder update its display records, then logs and
 * reports a page view named by the model title, with the popup id and comment as properties.
 */
package com.lanmera.util.dialog;

import android.content.Context;

import com.lanmera.common.util.Logger;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.util.dialog.operatedialog.OperateDialogItem;
import com.lanmera.util.dialog.operatedialog.model.OperateDialogModel;

import java.util.HashMap;
import java.util.Map;

public class TrackingPvCallback extends OperateDialogRecorder {
    private final String trackerTag = "TrackDialogPVShowCallback";
    public TrackingPvCallback(Context context, OperateDialogModel model) {
        super(context, model);
    }

    @Override
    public void onDialogShow(OperateDialogItem item) {
        // Recording runs before reporting, so a failure in the report cannot stop the record from
        // being saved.
        super.onDialogShow(item);

        Logger.log(trackerTag, "track dialog PV: id=" + model.id + ", url_title=" + model.title);

        trackPv();
    }

    private void trackPv() {
        Map<String, String> properties = new HashMap<>(2);
        properties.put("popup_id", "" + model.id);
        properties.put("remark", model.dialogComment);
        StatisticReporter.reportPageView(model.title, "READY",
                properties.size()==0 ? null : properties);
    }
}
