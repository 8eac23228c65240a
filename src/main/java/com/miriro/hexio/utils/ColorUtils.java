/*
 * Holds shared libGDX Color constants that act as multiplicative tints: white with reduced alpha,
 * black with reduced alpha, opaque greys and a few hex colors. It also has helpers that combine
 * tints or scale a color in HSV space. The helpers modify the Color they are given rather than
 * allocating a new one, and both HSV helpers go through one shared scratch array. Color is
 * mutable, so calling set or mul on any of these constants changes it for every caller that reads
 * it.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.graphics.Color;

public final class ColorUtils {
  /**
   * Scratch buffer holding hue, saturation and value for toHsv/fromHsv. Each HSV helper overwrites
   * it, so its contents only mean something between the two calls inside one helper.
   */
  public static final float[] hsv1 = new float[3];

  /**
   * White with a given alpha: multiplied into another color it keeps RGB and scales alpha, e.g.
   * OPACITY_80 turns alpha 1 into 0.8.
   */
  public static final Color OPACITY_100 = new Color(1,1,1,1f);
  private static final Color OPACITY_90 = new Color(1,1,1,0.9f);
  public static final Color OPACITY_80 = new Color(1,1,1,0.8f);
  private static final Color OPACITY_70 = new Color(1,1,1,0.7f);
  private static final Color OPACITY_65 = new Color(1,1,1,0.65f);
  private static final Color OPACITY_60 = new Color(1,1,1,0.6f);
  public static final Color OPACITY_50 = new Color(1,1,1,0.5f);
  public static final Color OPACITY_40 = new Color(1,1,1,0.4f);
  private static final Color OPACITY_30 = new Color(1,1,1,0.3f);
  public static final Color OPACITY_20 = new Color(1,1,1,0.2f);
  public static final Color OPACITY_15 = new Color(1,1,1,0.15f);
  private static final Color OPACITY_10 = new Color(1,1,1,0.1f);
  private static final Color OPACITY_0 = new Color(1,1,1,0f);

  /**
   * Black with a given alpha: multiplied into a color it zeroes RGB, leaving a black tint at that
   * alpha.
   */
  private static final Color DARKNESS_100 = new Color(0,0,0,1f);
  private static final Color DARKNESS_90 = new Color(0,0,0,0.9f);
  public static final Color OPACITY_80_DARK = new Color(0,0,0,0.8f);
  private static final Color DARKNESS_70 = new Color(0,0,0,0.7f);
  private static final Color DARKNESS_65 = new Color(0,0,0,0.65f);
  private static final Color DARKNESS_60 = new Color(0,0,0,0.6f);
  private static final Color DARKNESS_50 = new Color(0,0,0,0.5f);
  private static final Color DARKNESS_40 = new Color(0,0,0,0.4f);
  public static final Color OPACITY_30_DARK = new Color(0,0,0,0.3f);
  private static final Color DARKNESS_20 = new Color(0,0,0,0.2f);
  public static final Color OPACITY_15_DARK = new Color(0,0,0,0.15f);
  private static final Color DARKNESS_10 = new Color(0,0,0,0.1f);
  private static final Color DARKNESS_0 = new Color(0,0,0,0);

  /**
   * Greys at full alpha: as a tint, DARKEN_30 scales each RGB channel by 0.7 and leaves alpha
   * unchanged.
   */
  public static final Color DARKEN_10 = new Color(0.9f,0.9f,0.9f,1f);
  public static final Color DARKEN_20 = new Color(0.8f,0.8f,0.8f,1f);
  public static final Color DARKEN_30 = new Color(0.7f,0.7f,0.7f,1f);
  public static final Color DARKEN_40 = new Color(0.6f,0.6f,0.6f,1f);
  public static final Color DARKEN_50 = new Color(0.5f,0.5f,0.5f,1f);
  private static final Color DARKEN_60 = new Color(0.4f,0.4f,0.4f,1f);
  private static final Color DARKEN_65 = new Color(0.35f,0.35f,0.35f,1f);
  public static final Color DARKEN_70 = new Color(0.3f,0.3f,0.3f,1f);
  private static final Color DARKEN_80 = new Color(0.2f,0.2f,0.2f,1f);
  private static final Color DARKEN_90 = new Color(0.1f,0.1f,0.1f,1f);

  private static final Color WHITE = new Color(1,1,1,1f);

  /**
   * These alias the same Color objects, not copies, so OPACITY_DISABLE is DARKEN_40 itself and a
   * change to either shows in both.
   */
  public static final Color OPACITY_UP = OPACITY_100;
  public static final Color OPACITY_HOVER = OPACITY_70;
  public static final Color OPACITY_DOWN = OPACITY_50;
  public static final Color OPACITY_DISABLE = DARKEN_40;

  public static final Color GOLD = new Color(0xefc31aff);
  private static final Color SILVER = new Color(0xedbcc4ff);
  public static final Color BRONZE = new Color(0xd38e4aff);
  private static final Color PLATINUM = new Color(0xf27878ff);

  public static final Color DEFAULT_WINDOWS_DIVIDER_COLOR = ColorUtils.OPACITY_HOVER;
  /**
   * A separate instance initialised from WHITE; DEFAULT_POP_UP_DIALOG_TEXT below refers to this
   * same object.
   */
  public static final Color DEFAULT_FOREGROUND_COLOR = new Color().set(WHITE);
  public static final Color DEFAULT_BACKGROUND_COLOR = new Color(0.35f,0.35f,0.35f,0.6f);
  public static final Color DEFAULT_POP_UP_DIALOG_BACKGROUND = new Color(0,0,0,0.8f);
  public static final Color DEFAULT_POP_UP_DIALOG_TEXT = DEFAULT_FOREGROUND_COLOR;

  public static final Color LEGACY_OFF_WHITE_BG = new Color(0xf7f1e9ff);
  public static final Color LEGACY_DARK_GREY_BG = new Color(0x303030ff);
  public static final Color LEGACY_DARK_GREY = new Color(0.266f,0.266f,0.266f,1f);

  /**
   * Resets out to white, then multiplies in each non-null effect component by component, so an
   * empty or all-null list leaves plain white. Example: OPACITY_50 then DARKEN_20 gives (0.8, 0.8,
   * 0.8, 0.5). Returns out so calls can be chained.
   */
  public static Color combineEffects(Color out, Color... effects) {
    out.set(Color.WHITE);
    for(Color effect : effects) {
      if(effect != null) {
        out.mul(effect);
      }
    }
    return out;
  }

  /**
   * Round-trips through HSV and multiplies the value (brightness) in place, e.g. value 0.8 with
   * scale 0.5 becomes 0.4 while hue and saturation are carried back unchanged.
   */
  public static void scaleLightness(Color color, float scale) {
    color.toHsv(hsv1);
    hsv1[2] *= scale;
    color.fromHsv(hsv1);
  }

  /**
   * Same round trip as scaleLightness but scales saturation; a scale of 0 gives a grey whose three
   * channels all equal the HSV value.
   */
  public static void scaleSaturation(Color color, float scale) {
    color.toHsv(hsv1);
    hsv1[1] *= scale;
    color.fromHsv(hsv1);
  }
}
