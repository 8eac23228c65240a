/*
 * Fills a non-touchable group with a width-by-height grid of image cells that all share one
 * translucent drawable. Each cell loops forever through four different colors from
 * `Utils.backgroundColors`, each step taking a random time between 1.5 and 2.7 seconds. The cells
 * therefore drift out of step and the grid shimmers.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.utils.Utils;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class BackgroundWithFadingEffect extends Group {
    private Random random;

    Image[][] cells;

    public BackgroundWithFadingEffect(int width, int height, Texture img) {
        this.random = new Random();

        setTouchable(Touchable.disabled);
        // Without a group transform, the children are drawn directly in the parent's coordinates,
        // which avoids flushing the batch for this large group.
        setTransform(false);

        cells = new Image[width][height];

        // One drawable, tinted to 0.65 alpha, is shared by every cell; the color actions change
        // each Image's own color, which is multiplied with this tint when drawing.
        Drawable image = new TextureRegionDrawable(new TextureRegion(img)).tint(new Color(1f, 1f, 1f, .65f));

        for(int i = 0; i < width; i++) {
            for(int k = 0; k < height; k++) {
                cells[i][k] = new Image(image);

                // A cell's position is its grid index times the background cell size, so cell (2,
                // 3) sits at (2·size, 3·size).
                cells[i][k].setPosition(i * Nexi.CELL_SIZE_BACKGROUND, k * Nexi.CELL_SIZE_BACKGROUND);

                // `Utils.backgroundColors` must hold at least four entries; otherwise `nextInt(0)`
                // throws once the pool of available indices runs out.
                Array<Integer> colorSequence = getRandomSequenceWithoutDuplicates(4);

                cells[i][k].addAction(
                        forever(sequence(
                                        color(Utils.backgroundColors[colorSequence.get(0)], getRandom(1.5f, 2.7f)),
                                        color(Utils.backgroundColors[colorSequence.get(1)], getRandom(1.5f, 2.7f)),
                                        color(Utils.backgroundColors[colorSequence.get(2)], getRandom(1.5f, 2.7f)),
                                        color(Utils.backgroundColors[colorSequence.get(3)], getRandom(1.5f, 2.7f))
                                )
                        )
                );

                addActor(cells[i][k]);
            }
        }
    }

    /**
     * Draws `size` distinct indices by picking a random slot from a shrinking pool. With six
     * colors, picking slot 4 yields 4 and leaves the pool as [0,1,2,3,5].
     */
    private Array<Integer> getRandomSequenceWithoutDuplicates(int size) {
        Array<Integer> array = new Array<Integer>();
        Array<Integer> available = new Array<Integer>();

        for(int i = 0; i < Utils.backgroundColors.length; i++) {
            available.add(i);
        }

        for(int i = 0; i < size; i++) {
            int indexInArrayAvailable = random.nextInt(available.size);

            array.add(available.get(indexInArrayAvailable));
            available.removeIndex(indexInArrayAvailable);
        }

        return array;
    }

    /**
     * Maps `nextFloat()` in [0,1) linearly onto [from, to), so 0.5 with 1.5 and 2.7 gives 1.5 +
     * 1.2·0.5 = 2.1.
     */
    private float getRandom(float from, float to) {
        float diff = to - from;

        float difMultiplier = random.nextFloat();
        diff *= difMultiplier;

        return from + diff;
    }
}
