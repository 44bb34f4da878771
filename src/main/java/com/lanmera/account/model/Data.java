/*
 * Empty marker interface with no members, for classes to implement.
 */
package com.lanmera.account.model;

public interface Data {
}
