/*
 * Marker type joining IProtocol and ApiModel, with no members of its own.
 */
package com.lanmera.base.api;

import com.lanmera.common.api.ApiModel;
import com.lanmera.common.api.IProtocol;

public interface DataProtocol extends IProtocol, ApiModel {

}
