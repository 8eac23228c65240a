package com.miriro.hexio.utils;

import com.badlogic.gdx.InputAdapter;

/**
 * First processor of each screen's multiplexer: touches of any finger but the first are swallowed,
 * so only one finger plays at a time. Everything else passes on.
 */
public final class DisableMultiTouchProcessor extends InputAdapter {

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return pointer > 0;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return pointer > 0;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return pointer > 0;
    }
}
