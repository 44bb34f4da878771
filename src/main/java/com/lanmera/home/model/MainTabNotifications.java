/*
 * Wraps the NotificationModel array parsed from the home notification endpoint.
 */
package com.lanmera.home.model;

import com.lanmera.base.api.DataProtocol;

public class MainTabNotifications implements DataProtocol {

    protected NotificationModel[] notifications;

    public NotificationModel[] getNotifications() {
        return notifications;
    }
}
