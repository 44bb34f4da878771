/*
 * Builds the home page URL once, at class load, from the configured base URL, a fixed path and a
 * page-id fragment.
 */
package com.lanmera.home;

import com.lanmera.app.AppConfig;

public class HomeLinks {
    private static final String HOME_PAGE_ID_RELEASE = "be63dd5f-67ef-4611-9090-9e65cc3fe5ab";
    public static final String HOME_PAGE_URL = AppConfig.getBaseUrl() + "/act/cms/chufeng//" +
            "#page=index&id=" +
            HOME_PAGE_ID_RELEASE;

    public static final String HOME_PAGE_URL_COPY = HOME_PAGE_URL;
}
