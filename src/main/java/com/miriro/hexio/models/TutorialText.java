/*
 * Provides an untouchable label for tutorial hints that starts empty. `setLevelText` fills it with
 * the localized text for levels 1 to 6 and 12, and clears it for any other level.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.miriro.hexio.Nexi;

public class TutorialText extends Label {
    public TutorialText(LabelStyle style) {
        super("", style);

        setTouchable(Touchable.disabled);
    }

    public void setLevelText(int level) {
        // Any other level, including 0, negatives and 7 to 11, sets empty text, so a hint from an
        // earlier level never stays on screen.
        switch (level) {
            case 1: {
                setText(Nexi.myBundle.get(Nexi.MyBundle.TUTORIAL_1.value));
                break;
            }
            case 2: {
                setText(Nexi.myBundle.get(Nexi.MyBundle.TUTORIAL_2.value));
                break;
            }
            case 3: {
                setText(Nexi.myBundle.get(Nexi.MyBundle.TUTORIAL_3.value));
                break;
            }
            case 4: {
                setText(Nexi.myBundle.get(Nexi.MyBundle.TUTORIAL_4.value));
                break;
            }
            case 5: {
                setText(Nexi.myBundle.get(Nexi.MyBundle.TUTORIAL_5.value));
                break;
            }
            case 6: {
                setText(Nexi.myBundle.get(Nexi.MyBundle.TUTORIAL_6.value));
                break;
            }
            case 12: {
                setText(Nexi.myBundle.get(Nexi.MyBundle.TUTORIAL_12.value));
                break;
            }
            default: {
                setText("");
                break;
            }
        }
    }
}
