/*
 * Builds the record sent to the watch dog after an upload, with a code chosen by whether the
 * upload succeeded and whether the batch carries source 2.
 */
package com.xiaomi.statistic.sdk.core;

import com.xiaomi.statistic.sdk.StatEvent;
import com.xiaomi.statistic.sdk.UploadResult;

public class SendResultEvent extends StatEvent {
    public SendResultEvent(UploadResult result, StatEvent event) {
        super("");
        // Example: a failed batch loaded from storage has source 1 and gets code 4000; an untagged
        // event puts the text null into the content as its source name.
        if (result.isSuccess()) {
            // source 2: event sent by the user
            if (event.getSource() == 2) {
                code = "1000";
            } else {
                code = "3000";
            }
            content = "success for event "+event.getSourceName();
        } else {
            if (event.getSource() == 2) {
                code = "2000";
            } else {
                code = "4000";
            }
            content = "failed for event "+event.getSourceName()+" for reason: "+result.getReason()+" " +
                    "code: "+result.getCode();
        }
    }
}
