package com.oppo.oms.webplus.jsbridge;

import android.webkit.WebChromeClient;

/**
 * 承接js桥的WebChromeClient：子类在 onJsPrompt 中把网页的 prompt() 交给 JsCallJava
 */
public class JsBridgeWebChromeClient extends WebChromeClient {
}
