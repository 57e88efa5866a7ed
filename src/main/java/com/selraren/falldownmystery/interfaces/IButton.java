/*
 * Callback contract for touch down, move, up and an off state.
 */
package com.selraren.falldownmystery.interfaces;

public interface IButton {
	public void onTouchUp();
	public void onTouchMoved();
	public void onTouchDown();
	public void offState();
}
