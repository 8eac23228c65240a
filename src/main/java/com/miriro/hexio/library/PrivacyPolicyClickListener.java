/*
 * Opens the fixed privacy-policy address through Gdx.net.openURI when the link is clicked; it uses
 * no game state.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PrivacyPolicyClickListener extends ClickListener {

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Gdx.net.openURI("https://www.studio.example/privacy-policy");
    }
}
