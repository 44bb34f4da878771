package com.lanmera.invite;

import com.lanmera.account.AccountManager2;
import com.lanmera.util.StringUtil;

public class FriendChecker {

  /**
   * True when the account id is the signed-in user's own.
   */
  public static boolean isSelf(String accountId) {
    long userId = AccountManager2.getInstance().getUserId();
    return !StringUtil.isBlank(accountId) && userId != 0 && accountId.equals(String.valueOf(userId));
  }
}
