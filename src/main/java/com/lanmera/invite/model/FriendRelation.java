package com.lanmera.invite.model;

import com.lanmera.base.api.DataProtocol;

/**
 * The relation to another user after a relation call; status takes InvitedUser's relation values.
 */
public class FriendRelation implements DataProtocol {
  private String accountId;
  private int status;

  public String getAccountId() {
    return accountId;
  }

  public int getStatus() {
    return status;
  }
}
