/*
 * Single callback contract; implementers define OnEndWait, which takes no arguments.
 */
package com.selraren.falldownmystery.interfaces;

public interface IWaitForSeconds {
	public void OnEndWait();
}
