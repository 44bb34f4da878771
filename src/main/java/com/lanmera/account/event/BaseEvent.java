/*
 * Declares an empty event class with no fields or methods.
 */
package com.lanmera.account.event;

public class BaseEvent {
}
