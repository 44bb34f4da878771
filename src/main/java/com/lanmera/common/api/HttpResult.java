package com.lanmera.common.api;

/**
 * 定义一个响应结果协议对象
 */
public interface HttpResult<T> {
    /**
     * 获取T泛型对象
     * @return 泛型对象T
     */
    T data();

    /**
     * 判断请求结果是否失败
     * @return 如果结果失败,则返回true, 否则返回false
     */
    boolean isFailure();

    /**
     * 设置请求code
     * @param code 设置请求code, 表示协议状态
     */
    void setHttpCode(int code);
}
