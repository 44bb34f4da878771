/*
 * Declares callbacks for a move by x and y distances, a release, and show or hide.
 */
package com.vivo.assist;

public interface GestureListener {
	void onMove(float xDistance, float yDistance);

	void onRelease();

	void onShow();

	void onHide();

}
