/*
 * Pooled image drawn as a source's expanding aura; reset does nothing, so users set every property
 * again after obtaining one.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;

public class SourceAura extends Image implements Pool.Poolable {
    public SourceAura(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    @Override
    public void reset() {
    }
}
