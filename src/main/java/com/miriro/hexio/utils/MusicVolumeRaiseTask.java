/*
 * Timer task that raises the shared static music dim scale by a fixed step each run, clamped to
 * 0.25..1, then asks the sound manager to reapply the volume.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;

public final class MusicVolumeRaiseTask extends Timer.Task {

    private final float delta;
    private final MusicSoundManager musicSoundManager;

    public MusicVolumeRaiseTask(MusicSoundManager sndManager, float dltRaise) {
        delta = dltRaise;

        musicSoundManager = sndManager;
    }

    @Override
    public void run() {
        // Example: scale 0.9 plus a delta of 0.25 gives 1.15, which clamps to 1, so further runs
        // stay at full volume.
        MusicSoundManager.musicVolumeDimScale = MathUtils.clamp(MusicSoundManager.musicVolumeDimScale + delta, 0.25f, 1f);

        musicSoundManager.refreshMusicVolume();
    }
}
