package com.oppo.oms.webplus;

/**
 * 由Fragment处理返回键
 */
public interface IFragmentBackHandler {

    /**
     * @return true 表示返回键已被处理
     */
    boolean onBackPressed();
}
