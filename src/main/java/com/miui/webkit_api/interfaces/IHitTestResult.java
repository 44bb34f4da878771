package com.miui.webkit_api.interfaces;

/**
 * A numeric type code plus an extra string whose meaning depends on that type.
 */
public interface IHitTestResult {

	/**
	 * The type of the result.
	 */
	int getType();

	/**
	 * Get additional type-specific data about the result.
	 */
	String getExtra();

}
