package com.lanmera.account.event;

/**
 * Posted when the fast-login authority dialog is accepted; subscribers only need its class.
 */
public class FastLoginAuthorityEvent {
}
