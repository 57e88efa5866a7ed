/*
 * Two-method callback contract: implementers handle a yes or a no.
 */
package com.selraren.falldownmystery.interfaces;

public interface IPopup {
	public void onYes();
	public void onNo();
}
