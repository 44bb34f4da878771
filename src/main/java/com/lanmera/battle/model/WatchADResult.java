/*
 * Carries two int coin amounts, addCoin and coin, as a DataProtocol bean with plain getters and
 * setters.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

public class WatchADResult implements DataProtocol {
	private int addCoin;
	private int coin;
	
	public int getAddCoin() {
		return addCoin;
	}
	public void setAddCoin(int addCoin) {
		this.addCoin = addCoin;
	}
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	
}
