/*
 * Matches exactly "taskH5", rejecting null or blank input, and opens AppRouter.openTaskCenter.
 */
package com.lanmera.ui.nav;

import com.lanmera.ui.AppRouter;
import com.lanmera.util.StringUtil;

/**
 * 任务首页
 */
public class TaskH5Entry implements NavEntry {

    @Override
    public boolean matches(String url) {
        return !StringUtil.isBlankOrNullString(url) && "taskH5".equals(url);
    }

    @Override
    public void open() {
        AppRouter.openTaskCenter();
    }
}
