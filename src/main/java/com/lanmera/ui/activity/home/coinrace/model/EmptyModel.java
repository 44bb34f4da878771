/*
 * A type with no fields or methods.
 */
package com.lanmera.ui.activity.home.coinrace.model;

public class EmptyModel {
}
