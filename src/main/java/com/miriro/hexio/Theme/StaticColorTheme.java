package com.miriro.hexio.Theme;

/** Handles transitions between themes */
public final class StaticColorTheme extends ColorTheme
{
    /** {@link ColorTheme} from which to transition */
    public ColorTheme source;
    /** {@link ColorTheme} to which to transition */
    public ColorTheme target;

    /** value between {@code 0.0} and {@code 1.0} tracking the progress of the transition between
     * the {@link #source} and {@link #target} themes */
    public float progress;


    /** Begins a transition to the given ColorTheme, or applies it at once if {@code instant}
     * <br> Continues a transition instead of restarting if {@code target} is not changed */
    public final void transitionThemeTo(ColorTheme target, boolean instant)
    {
        if (instant) {
            this.progress = 1.0f;
            // The source takes the currently displayed colors, so a transition starts from what is
            // on screen, even mid-transition.
            this.source.setColorTheme(this);
            this.target = target;
            this.setColorTheme(this.target);
        } else if (!this.target.equals(target)) {
            this.progress = 0.0f;
            this.source.setColorTheme(this);
            this.target = target;
        }
    }
}
