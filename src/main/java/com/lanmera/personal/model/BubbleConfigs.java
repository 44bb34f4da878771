package com.lanmera.personal.model;

import com.lanmera.base.api.DataProtocol;

import java.util.List;

/**
 * Answer of bubble/getBubbles: the small bubbles shown on the entries of the personal centre.
 */
public class BubbleConfigs implements DataProtocol {
    public List<Bubble> bubbles;
}
