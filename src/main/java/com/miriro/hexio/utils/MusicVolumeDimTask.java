/*
 * Timer task that lowers the shared static music dim scale by a fixed step each run, clamped to
 * 0.25..1, then asks the sound manager to reapply the volume.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;

public final class MusicVolumeDimTask extends Timer.Task {

    private final float delta;
    private final MusicSoundManager musicSoundManager;

    public MusicVolumeDimTask(MusicSoundManager sndManager, float dltDim) {
        musicSoundManager = sndManager;

        delta = dltDim;
    }

    @Override
    public void run() {
        // Example: scale 0.4 minus a delta of 0.3 gives 0.1, which clamps to 0.25, so further runs
        // stay at the floor.
        MusicSoundManager.musicVolumeDimScale = MathUtils.clamp(MusicSoundManager.musicVolumeDimScale - delta, 0.25f, 1f);

        musicSoundManager.refreshMusicVolume();
    }
}
