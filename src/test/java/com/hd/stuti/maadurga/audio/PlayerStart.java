package com.hd.stuti.maadurga.audio;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hd.stuti.maadurga.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here; not a test. It plays the host's part: it tells the
 * media player how long the (silent placeholder) files are, hands the intent the screen starts to
 * the service as the system would, and lets time pass.
 * Run: mvn -q test -Dtest=PlayerStart -Dposition=2 -Daudio=chaupi.mp3
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStart {
    static final int TRACK_MS = 60000;

    @Test
    public void start() {
        MusicPlayerActivity activity = launch(Integer.getInteger("position", 0),
                System.getProperty("audio", MusicPlayerActivity.audio_to_play[0]));
        serve(startedService());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Title:    " + text(activity, R.id.songTitle));
        System.out.println("Time:     " + text(activity, R.id.songCurrentDurationLabel)
                + " / " + text(activity, R.id.songTotalDurationLabel));
        System.out.println("Progress: " + ((SeekBar) activity.findViewById(R.id.songProgressBar)).getProgress() + "%");
    }

    static MusicPlayerActivity launch(int position, String audio) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerActivity.class)
                .putExtra("Position", position).putExtra("Audio_name", audio);
        return Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
    }

    /** The next service intent the screen started; it posts it to the main thread from a thread of its own. */
    static Intent startedService() {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null) {
                return intent;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen started no service");
    }

    static MusicPlayerActivity.MyServiceData serve(Intent intent) {
        return Robolectric.buildService(MusicPlayerActivity.MyServiceData.class, intent).create().startCommand(0, 1).get();
    }

    static String text(MusicPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
