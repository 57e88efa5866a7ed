/*
 * Single no-argument callback contract; no data reaches the implementer.
 */
package com.selraren.falldownmystery.interfaces;

public interface IRemoteScores {
	public void callback();
}
