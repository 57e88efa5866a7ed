/*
 * Single-method callback interface; implementers define what OnEndAnimation does when invoked.
 */
package com.selraren.falldownmystery.interfaces;

public interface IAnimationEndListener {
	public void OnEndAnimation();
}
