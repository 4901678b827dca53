package com.draviren.centralizedsocial.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.tinidream.ngage.R;

/**
 * Plays the short sound effects of the social screens. initSounds loads them; playSound plays one
 * by its constant at a volume from 0 to 1.
 */
public class SoundController {

    public static final int CLICK_EFFECT = 0;
    private static final int[] EFFECTS = {R.raw.click};

    private static SoundController instance;
    private SoundPool soundPool;
    private final int[] soundIds = new int[EFFECTS.length];

    public static synchronized SoundController getInstance() {
        if (instance == null)
            instance = new SoundController();
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void initSounds(Context context) {
        if (soundPool != null)
            return;
        soundPool = new SoundPool(EFFECTS.length, AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < EFFECTS.length; i++)
            soundIds[i] = soundPool.load(context, EFFECTS[i], 1);
    }

    public void playSound(int effect, float volume) {
        if (soundPool != null)
            soundPool.play(soundIds[effect], volume, volume, 1, 0, 1f);
    }
}
