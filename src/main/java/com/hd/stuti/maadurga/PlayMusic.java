/*
 * Plays a named app asset once, on a new MediaPlayer for each call, so several sounds can overlap
 * each other and the main track. It opens the asset's descriptor, points the player at that slice
 * of the package, prepares synchronously and starts. The completion listener releases the player
 * when the sound ends. Any failure is printed, and the call returns without sound.
 */
package com.hd.stuti.maadurga;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Short sound effects (conch, bell) played over the track, each on a player of its own.
 */
public class PlayMusic {

    public static void playGhanti(Context context, String fName) {
        // A fresh player per call means a second tap starts a second sound rather than restarting
        // the first.
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(fName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is kept nowhere else, so this listener is the only place its
                    // native resources are freed.
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
