/*
 * Consent callback: subclasses must handle the obtained answer, while onUMPDismissed does nothing
 * unless overridden.
 */
package com.miriro.hexio.utils.listeners;

public abstract class ConsentEventListener {
	public abstract void onConsentAnswerObtained();

	public void onUMPDismissed() {
	}
}
