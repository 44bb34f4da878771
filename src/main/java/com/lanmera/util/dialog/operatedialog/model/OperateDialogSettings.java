/*
 * Deserialized container that groups dialog models by kind. getAllDialogs flattens them into one
 * list in fixed order: general dialogs, the user-center dialog, web-view dialogs, then general
 * dialogs with scenes. Along the way it stamps scenes 1 and 2 onto the first two groups. For
 * example, two general dialogs, a user-center dialog and one web-view dialog give four entries
 * with scenes 1, 1, 2, and the web-view dialog's own scene.
 */
package com.lanmera.util.dialog.operatedialog.model;

import com.google.common.collect.Lists;
import com.lanmera.base.api.DataProtocol;

import java.util.Arrays;
import java.util.List;

public class OperateDialogSettings implements DataProtocol {

    private static final String TAG = OperateDialogSettings.class.getSimpleName();
    private GeneralDialogModel userCenterDialog;
    private GeneralDialogModel[] generalDialogs;
    /**
     * Has no accessor here and reaches callers only through getAllDialogs.
     */
    private GeneralDialogModel[] generalWithSceneDialogs;
    private WebViewDialogModel[] webviewDialog;

    public List<OperateDialogModel> getAllDialogs() {
        List<OperateDialogModel> allDialogs = Lists.newArrayList();
        if (generalDialogs != null && generalDialogs.length > 0) {
            for (OperateDialogModel model : generalDialogs) {
                // Overwrites the scene from the data and changes the stored model itself, so
                // repeated calls give the same result.
                model.scenes = 1;
                allDialogs.add(model);
            }
        }
        if (userCenterDialog != null) {
            userCenterDialog.scenes = 2;
            allDialogs.add(userCenterDialog);
        }
        if (webviewDialog != null && webviewDialog.length > 0) {
            // Web-view and scene dialogs keep the scenes they were deserialized with.
            allDialogs.addAll(Arrays.asList(webviewDialog));
        }
        if (generalWithSceneDialogs != null && generalWithSceneDialogs.length > 0) {
            allDialogs.addAll(Arrays.asList(generalWithSceneDialogs));
        }
        return allDialogs;
    }

    public GeneralDialogModel[] getGeneralDialogs() {
        return generalDialogs;
    }

    public void setGeneralDialogs(GeneralDialogModel[] generalDialogs) {
        this.generalDialogs = generalDialogs;
    }

    public GeneralDialogModel getUserCenterDialog() {
        return userCenterDialog;
    }

    public void setUserCenterDialog(GeneralDialogModel userCenterDialog) {
        this.userCenterDialog = userCenterDialog;
    }

    public WebViewDialogModel[] getWebviewDialog() {
        return webviewDialog;
    }

    public void setWebviewDialog(WebViewDialogModel[] webviewDialog) {
        this.webviewDialog = webviewDialog;
    }
}
