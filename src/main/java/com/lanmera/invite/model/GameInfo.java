package com.lanmera.invite.model;

import com.lanmera.base.api.DataProtocol;

import java.io.Serializable;

/**
 * A game a user often plays; the id is the key of GameCache's game map.
 */
public class GameInfo implements DataProtocol, Serializable {
  private String id;
  private String name;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
