package com.lanmera.common.api;

/**
 * Marker for the models the API parses from JSON.
 */
public interface ApiModel {
}
