/*
 * Exposes a model's string id and remark; FloatPaster implements it.
 */
package com.lanmera.home.model;

public interface IdRemarkProvider {

    String id();

    String remark();
}
