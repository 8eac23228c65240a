/*
 * Abstract callback with one hook, onChange, which every subclass must implement.
 */
package com.miriro.hexio.utils.listeners;

public abstract class BannerAdEventListener {
	public abstract void onChange();
}
