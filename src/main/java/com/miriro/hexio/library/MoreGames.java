/*
 * Builds the "more games" promotion UI from files in local storage. updateSetup reads
 * more_games/appData.json and more_games/appIcons.atlas, makes one GameButton per enabled entry,
 * and fills the shared FolderButton with a stacked preview of up to three icons. GameImage is the
 * shared building block: an icon drawn over a faded, offset shadow, used by both button types.
 * After each rebuild, whether it worked or not, isSetup is updated and every registered
 * MoreGamesListener gets onSetupChange. The inner buttons read myGame from the enclosing instance,
 * and updateSetup dereferences folderButton, imageButtons and listeners directly, so all four must
 * be set before it runs.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;

import java.util.Iterator;

public final class MoreGames {
    /**
     * Rebuilt by updateSetup and also walked by MoreGamesLocalizationListener to swap title fonts.
     */
    public Array<GameButton> imageButtons;
    /**
     * Replaced on every updateSetup and the old one is disposed, so drawables taken from it are
     * only valid until the next rebuild.
     */
    public TextureAtlas textureAtlas;
    /**
     * Set to true on the rendering thread by MoreGamesVersionListener's posted runnables; the
     * rebuild starts once all three flags are true.
     */
    public boolean appIconsDataFetched;
    public boolean appIconsAtlasFetched;
    public boolean appIconsPNGFetched;
    /**
     * True after a rebuild that reached the end, false after one that threw.
     */
    public boolean isSetup;
    public FolderButton folderButton;
    public ObjectSet<MoreGames.MoreGamesListener> listeners;
    public MyGame myGame;

    /**
     * Base class with an empty callback, so listeners override only what they need.
     */
    public static class MoreGamesListener {
        public void onSetupChange() {
        }
    }

    /**
     * Must run on the rendering thread because loading a TextureAtlas creates GL textures;
     * MoreGamesVersionListener reaches it through postRunnable. Any exception, including missing
     * files on a first run before anything was downloaded, ends in the catch block with no buttons
     * and isSetup false.
     */
    public final void updateSetup() {
        ObjectSet<MoreGamesListener> listeners = this.listeners;
        FolderButton folderButton = this.folderButton;
        Array<GameButton> imageButtons = this.imageButtons;
        try {
            Gdx.app.log("MoreGames", "Updating setup.");
            // Frees the previous atlas's textures before loading the new one; the buttons built
            // from it are cleared right after.
            if (this.textureAtlas != null) {
                this.textureAtlas.dispose();
            }

            this.textureAtlas = new TextureAtlas(Gdx.files.local("more_games/appIcons.atlas"));
            imageButtons.clear();
            folderButton.clearChildren();
            this.imageButtons.clear();
            // If "apps" is absent, get returns null and the loop below throws, which sends the
            // whole rebuild to the catch block.
            final JsonValue apps = (new JsonReader()).parse(Gdx.files.local("more_games/appData.json")).get("apps");
            for (JsonValue app : apps){
                // getString without a default throws when a key is missing, so one malformed entry
                // aborts the entire rebuild rather than just that entry.
                String androidLink = app.getString("androidLink");
                String iosLink = app.getString("iosLink");
                String name = app.getString("atlasRegionName");
                String found = app.getString("appName");
                // Skip the entry for this game itself
                if (name.replace("-", ".").equals("com.miriro.hexio")) continue;
                // Entries without androidEnabled count as enabled; iosLink does not affect whether
                // a button is made.
                if (app.getBoolean("androidEnabled", true)){
                    TextureAtlas.AtlasRegion region = this.textureAtlas.findRegion(name);
                    TextureAtlas.AtlasRegion shadow = this.textureAtlas.findRegion("shadow");
                    // A missing icon or shadow region fails the whole setup instead of producing a
                    // blank button.
                    if (region == null || shadow == null) {
                        throw new NullPointerException("Game image or shadow cannot be null.");
                    }
                    TextureRegionDrawable gameImage = new TextureRegionDrawable(region);
                    TextureRegionDrawable shadowDrawable = new TextureRegionDrawable(shadow);
                    imageButtons.add(new GameButton(found, gameImage, shadowDrawable, androidLink, iosLink));
                }
            }

            // With zero buttons the shadow is null, so setGameImages adds nothing and the folder
            // stays empty; with one to three, all are shown in list order. The shadow is always
            // taken from the first button because every button uses the same "shadow" region.
            if (this.imageButtons.size == 0) {
                folderButton.setGameImages(null, new TextureRegionDrawable[]{null});
            } else if (this.imageButtons.size == 1) {
                folderButton.setGameImages(this.imageButtons.first().gameImage.shadowDrawable, this.imageButtons.first().gameImage.gameImageDrawable);
            } else if (this.imageButtons.size == 2) {
                folderButton.setGameImages(this.imageButtons.first().gameImage.shadowDrawable, this.imageButtons.first().gameImage.gameImageDrawable, this.imageButtons.get(1).gameImage.gameImageDrawable);
            } else if (this.imageButtons.size == 3) {
                folderButton.setGameImages(this.imageButtons.first().gameImage.shadowDrawable, this.imageButtons.first().gameImage.gameImageDrawable, this.imageButtons.get(1).gameImage.gameImageDrawable, this.imageButtons.get(2).gameImage.gameImageDrawable);
            } else {
                // Pick three distinct random games for the folder preview
                Array<Integer> indexes = new Array();

                int i;
                for(i = 0; i < this.imageButtons.size; ++i) {
                    indexes.add(i);
                }

                // i is reused to hold the first pick. Example with five buttons: indexes is
                // [0,1,2,3,4], random(4) returns 2, value 2 is removed leaving [0,1,3,4], and the
                // next pick draws from positions 0..3. removeValue with identity false compares
                // boxed Integers by equals, so removal works by value.
                i = (Integer)indexes.get(MathUtils.random(indexes.size - 1));
                indexes.removeValue(i, false);
                int index2 = (Integer)indexes.get(MathUtils.random(indexes.size - 1));
                indexes.removeValue(index2, false);
                int index3 = (Integer)indexes.get(MathUtils.random(indexes.size - 1));
                indexes.removeValue(index3, false);
                folderButton.setGameImages(this.imageButtons.first().gameImage.shadowDrawable, this.imageButtons.get(i).gameImage.gameImageDrawable, this.imageButtons.get(index2).gameImage.gameImageDrawable, this.imageButtons.get(index3).gameImage.gameImageDrawable);
            }

            // Set before notifying so listeners observe the new state.
            this.isSetup = true;

            MoreGamesListener listener;
            // The update clause runs onSetupChange after each next(), so every listener is called
            // once.
            for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onSetupChange()) {
                listener = (MoreGamesListener)iterator.next();
            }
        } catch (Exception e) {
            Gdx.app.error("MoreGames", "There was an issue updating the more games setup.", e);
            imageButtons.clear();
            folderButton.clearChildren();
            this.imageButtons.clear();
            this.isSetup = false;
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                MoreGamesListener listener = (MoreGamesListener)iterator.next();
                listener.onSetupChange();
            }
        }

    }

    /**
     * A square 300x300 button with an empty style, so only its stacked icons and shadows are
     * visible.
     */
    public final class FolderButton extends Button {
        public final Array<GameImage> gameImages = new Array();

        public FolderButton() {
            super(new ButtonStyle());
            this.setTransform(false);
            // Origin alignment 1 is center.
            this.setOrigin(1);
            this.setSize(300.0F, 300.0F);
        }

        /**
         * The tint is set after super.draw has already drawn the children, so a change in press or
         * hover state shows from the next frame. Pressed darkens by 40%, hover by 20%, otherwise
         * full opacity.
         */
        public final void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            Iterator iterator;
            GameImage gameImage;
            if (this.getClickListener().isVisualPressed()) {
                iterator = this.gameImages.iterator();

                while(iterator.hasNext()) {
                    gameImage = (GameImage)iterator.next();
                    gameImage.gameImage.setColor(ColorUtils.DARKEN_40);
                }
            } else if (this.getClickListener().isOver()) {
                iterator = this.gameImages.iterator();

                while(iterator.hasNext()) {
                    gameImage = (GameImage)iterator.next();
                    gameImage.gameImage.setColor(ColorUtils.DARKEN_20);
                }
            } else {
                iterator = this.gameImages.iterator();

                while(iterator.hasNext()) {
                    gameImage = (GameImage)iterator.next();
                    gameImage.gameImage.setColor(ColorUtils.OPACITY_100);
                }
            }

        }

        /**
         * Each icon is shrunk by 10% of the button per extra icon and shifted 10% up and right per
         * position. Example with three icons: size factor 1 - 2*0.1 = 0.8, giving 240x240, with
         * bottom-left corners at (0,0), (30,30) and (60,60). A null shadow means nothing is added.
         */
        public final void setGameImages(TextureRegionDrawable shadowDrawable, TextureRegionDrawable... gameImageDrawables) {
            this.gameImages.clear();
            this.clearChildren();
            if (shadowDrawable != null) {
                TextureRegionDrawable[] drawables = gameImageDrawables;
                int count = gameImageDrawables.length;

                for(int index = 0; index < count; ++index) {
                    TextureRegionDrawable gameImageDrawable = drawables[index];
                    GameImage gameImage = MoreGames.this.new GameImage(gameImageDrawable, shadowDrawable);
                    gameImage.setSize(this.getWidth() * (1.0F - (float)(gameImageDrawables.length - 1) * 0.1F), this.getHeight() * (1.0F - (float)(gameImageDrawables.length - 1) * 0.1F));
                    // Alignment 12 is bottom-left; gameImages.size is read before the add, so it
                    // equals this icon's index.
                    gameImage.setPosition(this.getWidth() * 0.1F * (float)this.gameImages.size, this.getHeight() * 0.1F * (float)this.gameImages.size, 12);
                    this.addActor(gameImage);
                    // Each new icon goes behind the earlier ones, so the first icon sits on top at
                    // the bottom-left.
                    gameImage.toBack();
                    this.gameImages.add(gameImage);
                }

                Iterator iterator = this.gameImages.iterator();

                while(iterator.hasNext()) {
                    GameImage gameImage = (GameImage)iterator.next();
                    Image shadow = new Image(shadowDrawable);
                    // These extra shadows also go to the back, below all icons. Example for a 240
                    // icon centered at (120,120): the shadow is 264 wide, centered at (146.4,
                    // 93.6).
                    this.addActor(shadow);
                    shadow.setSize(gameImage.getWidth() * 1.1F, gameImage.getHeight() * 1.1F);
                    shadow.getColor().a = 0.7F;
                    shadow.toBack();
                    shadow.setPosition(gameImage.getX(1) + shadow.getWidth() * 0.1F, gameImage.getY(1) - shadow.getHeight() * 0.1F, 1);
                }
            }

        }
    }

    /**
     * An icon above a wrapped title; tapping the icon plays the click sound and, on Android only,
     * opens androidLink. On other application types only the sound plays.
     */
    public final class GameButton extends Button {
        public final MoreGames.GameImage gameImage;
        public final Label gameTitle;

        public GameButton(String text, TextureRegionDrawable gameImageDrawable, TextureRegionDrawable shadowDrawable, final String androidLink, final String iosLink) {
            super(new ButtonStyle());
            this.setTransform(false);
            this.setOrigin(1);
            this.gameImage = MoreGames.this.new GameImage(gameImageDrawable, shadowDrawable);
            // The style gets its own Color copy rather than the shared foreground constant.
            Label.LabelStyle labelStyle = new Label.LabelStyle(MoreGames.this.myGame.localizationManager.smallFont, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR));
            this.gameTitle = new Label(text, labelStyle);
            this.gameTitle.setWrap(true);
            this.gameTitle.setFontScale(0.85F);
            // Alignment 2 is top.
            this.gameTitle.setAlignment(2);
            this.add(this.gameImage);
            this.row();
            Cell gameTitleCell = this.add(this.gameTitle);
            gameTitleCell.padTop(25.0F);
            gameTitleCell.width(500.0F);
            gameTitleCell.height(200.0F);
            gameTitleCell.fill(true, true);
            // Only the icon takes touches, so tapping the title does nothing; events from the icon
            // still bubble to this button's own ClickListener, which drives the tint in draw.
            this.setTouchable(Touchable.childrenOnly);
            this.gameTitle.setTouchable(Touchable.disabled);
            this.gameImage.setTouchable(Touchable.enabled);
            this.gameImage.addListener(new ClickListener() {
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                }

                public void clicked(InputEvent event, float x, float y) {
                    MoreGames.this.myGame.assets.playSound(Assets.SOUND_CLICK);
                    switch (Gdx.app.getType()){
                        case Android:
                            Gdx.net.openURI(androidLink);
                    }
                }
            });
        }

        /**
         * Same scheme as FolderButton, applied to both icon and title, also taking effect from the
         * next frame.
         */
        public final void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            if (this.getClickListener().isVisualPressed()) {
                this.gameImage.gameImage.setColor(ColorUtils.DARKEN_40);
                this.gameTitle.setColor(ColorUtils.DARKEN_40);
            } else if (this.getClickListener().isOver()) {
                this.gameImage.gameImage.setColor(ColorUtils.DARKEN_20);
                this.gameTitle.setColor(ColorUtils.DARKEN_20);
            } else {
                this.gameImage.gameImage.setColor(ColorUtils.OPACITY_100);
                this.gameTitle.setColor(ColorUtils.OPACITY_100);
            }

        }
    }

    /**
     * Both children are non-touchable, so any click handling goes on the group itself.
     */
    public final class GameImage extends Group {
        public final Image gameImage;
        public final Image shadow;
        public final TextureRegionDrawable gameImageDrawable;
        public final TextureRegionDrawable shadowDrawable;

        public GameImage(TextureRegionDrawable gameImageDrawable, TextureRegionDrawable shadowDrawable) {
            this.setTransform(false);
            this.setOrigin(1);
            this.gameImageDrawable = gameImageDrawable;
            this.shadowDrawable = shadowDrawable;
            this.shadow = new Image(shadowDrawable, Scaling.fit);
            this.shadow.setTouchable(Touchable.disabled);
            this.shadow.getColor().a = 0.4F;
            this.gameImage = new Image(gameImageDrawable, Scaling.fit);
            this.gameImage.setTouchable(Touchable.disabled);
            // The Image constructor sizes each image to its region, so the group starts at 1.2
            // times the icon. This setSize calls sizeChanged, which needs both images, so it must
            // stay after they are created.
            this.setSize(this.gameImage.getWidth() * 1.2F, this.gameImage.getHeight() * 1.2F);
            this.addActor(this.shadow);
            this.addActor(this.gameImage);
        }

        /**
         * Runs whenever the group is resized, including by Table layout in GameButton. Both images
         * fill the group under Scaling.fit; the shadow is shifted right and down by 10%. Example
         * for 120x120: icon centered at (60,60), shadow at (72,48).
         */
        public final void sizeChanged() {
            this.gameImage.setSize(this.getWidth(), this.getHeight());
            this.shadow.setSize(this.getWidth(), this.getHeight());
            this.gameImage.setPosition(this.getWidth() / 2.0F, this.getHeight() / 2.0F, 1);
            this.shadow.setPosition(this.getWidth() / 2.0F + this.getWidth() * 0.1F, this.getHeight() / 2.0F - this.getHeight() * 0.1F, 1);
        }
    }
}
