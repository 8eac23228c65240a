package com.miriro.hexio.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Timer;
import com.miriro.hexio.MyGame;

/**
 * Plays the game music and keeps its volume: the stored music volume and switch, times the window
 * dim, transition and platform scales. The scales are static so the launcher can set the platform
 * ones before the game starts.
 */
public final class MusicSoundManager {

    public enum MusicTitle {
        MUSIC(Assets.MUSIC);

        public final AssetDescriptor<Music> asset;

        MusicTitle(AssetDescriptor<Music> asset) {
            this.asset = asset;
        }
    }

    public static float musicVolumeDimScale = 1f;
    public static float musicVolumeTransitionScale = 1f;
    public static float musicVolumePlatformScale = 1f;
    public static float soundVolumePlatformScale = 1f;

    public MyGame myGame;
    /**
     * Runs the dim and undim fades of WindowsManager.
     */
    public Timer musicDimVolumeTimer;
    public Music music;

    /**
     * Loops the given music, which must be loaded, at the current volume.
     */
    public void playMusic(MusicTitle musicTitle) {
        music = myGame.assets.manager.get(musicTitle.asset);
        music.setLooping(true);
        refreshMusicVolume();
        music.play();
    }

    public void refreshMusicVolume() {
        if (music != null) {
            float enabled = myGame.preferences.preferences.getBoolean("musicEnabled", true) ? 1f : 0f;
            music.setVolume(myGame.preferences.getMusicVolume() * enabled * musicVolumeDimScale * musicVolumeTransitionScale * musicVolumePlatformScale);
        }
    }
}
