package com.miriro.hexio.utils.services;

/**
 * What the game asks of the application host: the display's safe insets (cutouts), in pixels.
 */
public interface ApplicationServices {
	int getSafeInsetBottom();

	int getSafeInsetLeft();

	int getSafeInsetRight();

	int getSafeInsetTop();
}
