package com.lanmera.common.api;

/**
 * Marker for the objects the server's protocol carries.
 */
public interface IProtocol {
}
