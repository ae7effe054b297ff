package com.hd.stuti.maadurga.audio;

import android.media.MediaPlayer;

/**
 * Holds the player screen's own MediaPlayer.
 */
public class MySinglton {
    private static MediaPlayer mp;

    public static void setMp(MediaPlayer mediaPlayer) {
        mp = mediaPlayer;
    }
}
