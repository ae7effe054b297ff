/*
 * Robolectric tests that drive the player screen and its service through the PlayerStart helpers.
 * launch opens the screen with a track position and asset name. startedService collects the
 * service intent the screen sent, and serve runs the service with it. Advancing main-looper time
 * then lets progress updates reach the labels and seek bar. Results are checked through shadow
 * state: data sources, playing flags, icon resource ids, label text and toasts. Each test needs
 * the service's static player reset first, and the shadows' data sources keyed by asset offset.
 */
package com.hd.stuti.maadurga.audio;

import static android.os.Looper.getMainLooper;
import static com.hd.stuti.maadurga.audio.PlayerStart.launch;
import static com.hd.stuti.maadurga.audio.PlayerStart.serve;
import static com.hd.stuti.maadurga.audio.PlayerStart.startedService;
import static com.hd.stuti.maadurga.audio.PlayerStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.hd.stuti.maadurga.R;
import com.hd.stuti.maadurga.audio.MusicPlayerActivity.MyServiceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    @Before
    public void setUp() {
        // The service's player is static, so without this reset one test's playing or stopped
        // state would carry into the next.
        MyServiceData.mp.reset();
        // Asset descriptors differ per open; the offset inside the apk tells the files apart.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
    }

    /**
     * Builds the expected data source the same way the code under test does; with the setUp
     * transform, two opens of one asset compare equal.
     */
    private static DataSource asset(String name) throws IOException {
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(name);
        return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    private static void idle(int ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due in that
        // span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int drawable(MusicPlayerActivity activity) {
        // The resource id the play button's image came from, which tells the play icon from the
        // pause icon.
        return shadowOf(((ImageButton) activity.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
    }

    private static int progress(MusicPlayerActivity activity) {
        return ((SeekBar) activity.findViewById(R.id.songProgressBar)).getProgress();
    }

    @Test
    public void opensScreenAndStartsServiceWithFirstTrack() {
        // The screen starts playing at once, so its button shows pause and it sends the service
        // the asset name it was given.
        MusicPlayerActivity activity = launch(2, "chaupi.mp3");
        assertEquals(MusicPlayerActivity.prgmNameList[2], text(activity, R.id.songTitle));
        assertEquals(R.drawable.btn_pause, drawable(activity));
        Intent started = startedService();
        assertEquals(MyServiceData.class.getName(), started.getComponent().getClassName());
        assertEquals("chaupi.mp3", started.getStringExtra("musicplayer"));
    }

    @Test
    public void serviceGoesForegroundAndPlaysNamedAsset() throws IOException {
        launch(1, "aarti.mp3");
        MyServiceData service = serve(startedService());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The service must create its notification channel before going foreground.
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel("my_channel_01"));
        assertTrue(MyServiceData.mp.isPlaying());
        assertEquals(asset("aarti.mp3"), shadowOf(MyServiceData.mp).getDataSource());
    }

    @Test
    public void serviceWithoutTrackPlaysNothing() {
        // With a null asset name, the service gets an intent without the "musicplayer" extra.
        launch(0, null);
        MyServiceData service = serve(startedService());
        assertFalse(MyServiceData.mp.isPlaying());
        // A sticky restart hands the service no intent at all.
        service.onStartCommand(null, 0, 2);
        assertFalse(MyServiceData.mp.isPlaying());
    }

    @Test
    public void screenShowsServiceProgress() {
        MusicPlayerActivity activity = launch(0, "bhole_ardhna.mp3");
        serve(startedService());
        // With a 60000 ms track, 2550 ms in gives "0:02" (2550 / 1000 = 2) and a progress of 2550
        // × 100 / 60000 = 4.25, shown as 4.
        idle(2550);
        assertEquals("0:02", text(activity, R.id.songCurrentDurationLabel));
        assertEquals("1:00", text(activity, R.id.songTotalDurationLabel));
        assertEquals(4, progress(activity));
        // A destroyed screen no longer takes the broadcasts.
        activity.onDestroy();
        // If updates still arrived, the label would read "0:03" by 3550 ms.
        idle(1000);
        assertEquals("0:02", text(activity, R.id.songCurrentDurationLabel));
    }

    @Test
    public void playButtonPausesAndResumesService() {
        MusicPlayerActivity activity = launch(0, "bhole_ardhna.mp3");
        serve(startedService());
        // The first click pauses, because playback is already running.
        activity.findViewById(R.id.btnPlay).performClick();
        assertFalse(MyServiceData.mp.isPlaying());
        assertEquals(R.drawable.btn_play, drawable(activity));
        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(MyServiceData.mp.isPlaying());
        assertEquals(R.drawable.btn_pause, drawable(activity));
    }

    /**
     * Clicks a step button, checks the new title, serves the service intent that click started,
     * and checks the player now holds that position's asset.
     */
    private static void stepsTo(MusicPlayerActivity activity, int button, int position) throws IOException {
        activity.findViewById(button).performClick();
        assertEquals(MusicPlayerActivity.prgmNameList[position], text(activity, R.id.songTitle));
        serve(startedService());
        assertEquals(asset(MusicPlayerActivity.audio_to_play[position]), shadowOf(MyServiceData.mp).getDataSource());
    }

    @Test
    public void nextPlaysFollowingTrackAndWrapsToFirst() throws IOException {
        MusicPlayerActivity activity = launch(13, "ekonkar.mp3");
        // Consumes the launch's own service intent, so the next intent read comes from the click.
        startedService();
        stepsTo(activity, R.id.btnNext, 14);
        // From position 14, next wraps to 0, and previous from 0 wraps back to 14.
        stepsTo(activity, R.id.btnNext, 0);
    }

    @Test
    public void previousPlaysEarlierTrackAndWrapsToLast() throws IOException {
        MusicPlayerActivity activity = launch(1, "aarti.mp3");
        startedService();
        stepsTo(activity, R.id.btnPrevious, 0);
        stepsTo(activity, R.id.btnPrevious, 14);
    }

    @Test
    public void previousAsksForInterstitialByVisitCountersAndShowsIt() {
        MusicPlayerActivity activity = launch(11, "d_satnaamsatnamwaheguru.mp3");
        StringBuilder asked = new StringBuilder();
        // Positions 10 9 8 7 6 5 6 5 4 3 2 1 2 3 4 3 2 1.
        for (char step : "ppppppnpppppnnnppp".toCharArray()) {
            // Cleared before each click, so a non-null value afterwards means that click requested
            // an ad.
            activity.mInterstitialAd = null;
            activity.findViewById(step == 'p' ? R.id.btnPrevious : R.id.btnNext).performClick();
            if (activity.mInterstitialAd != null) {
                asked.append(MusicPlayerActivity.position).append(' ');
            }
        }
        assertEquals("10 7 5 3 1 3 1 ", asked.toString());
        // Runs the posted load; the loaded ad is then shown, and showing it writes to the
        // "InterstitialAd" log tag.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void releasingSeekBarMovesServicePlayer() {
        MusicPlayerActivity activity = launch(0, "bhole_ardhna.mp3");
        serve(startedService());
        SeekBar bar = activity.findViewById(R.id.songProgressBar);
        bar.setProgress(50);
        // Releasing the bar at 50 seeks to 50 × 60000 / 100 = 30000 ms, which is half of TRACK_MS;
        // idle(0) runs the seek posted to the main thread.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(0);
        assertEquals(PlayerStart.TRACK_MS / 2, MyServiceData.mp.getCurrentPosition());
    }

    @Test
    public void shankhAndGhantiPlayOverTrack() throws IOException {
        MusicPlayerActivity activity = launch(0, "bhole_ardhna.mp3");
        serve(startedService());
        List<MediaPlayer> created = new ArrayList<>();
        // Records only players created from here on, so the count covers just the two button taps.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        activity.findViewById(R.id.shankh_button).performClick();
        activity.findViewById(R.id.ghanti_button).performClick();
        assertEquals(2, created.size());
        assertEquals(asset("Shankh.mp3"), shadowOf(created.get(0)).getDataSource());
        assertEquals(asset("temple_bell.mp3"), shadowOf(created.get(1)).getDataSource());
        // Each effect plays on its own player while the service's track keeps playing.
        assertTrue(created.get(0).isPlaying() && created.get(1).isPlaying() && MyServiceData.mp.isPlaying());
    }

    @Test
    public void screenPlaysOwnPlayerUntilUserLeaves() {
        // A device's player throws on calls its state does not allow.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MusicPlayerActivity activity = launch(0, "bhole_ardhna.mp3");
        // Home before the screen's own player has played anything.
        activity.onUserLeaveHint();
        ((ImageButton) activity.findViewById(R.id.btnPlay)).setImageResource(R.drawable.btn_play);
        ((SeekBar) activity.findViewById(R.id.songProgressBar)).setProgress(70);
        activity.playSong("aarti.mp3");
        assertEquals(R.drawable.btn_pause, drawable(activity));
        assertEquals(0, progress(activity));
        activity.updateProgressBar();
        idle(2550);
        assertEquals("0:02", text(activity, R.id.songCurrentDurationLabel));
        assertEquals("1:00", text(activity, R.id.songTotalDurationLabel));
        assertEquals(4, progress(activity));
        // Leaving stops the periodic update, so 2000 ms later the label still reads "0:02".
        activity.onUserLeaveHint();
        idle(2000);
        assertEquals("0:02", text(activity, R.id.songCurrentDurationLabel));
    }

    @Test
    public void serviceLifecycleAndItsSeekListener() {
        launch(0, "bhole_ardhna.mp3");
        ServiceController<MyServiceData> controller =
                Robolectric.buildService(MyServiceData.class, startedService()).create().startCommand(0, 1);
        MyServiceData service = controller.get();
        SeekBar bar = new SeekBar(service);
        bar.setProgress(50);
        // The service acts as a seek listener itself; 50 again maps to 30000 ms.
        service.onStopTrackingTouch(bar);
        idle(0);
        assertEquals(PlayerStart.TRACK_MS / 2, MyServiceData.mp.getCurrentPosition());
        idle(100);
        // Key "2" broadcasts take the screen's toast branch.
        assertEquals("2", ShadowToast.getTextOfLatestToast());
        // Completion leaves the shared player idle.
        service.onCompletion(MyServiceData.mp);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(MyServiceData.mp).getState());
        // Removing the app's task makes the service stop itself.
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.startCommand(0, 2).destroy();
        // Destroying the service stops its player.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(MyServiceData.mp).getState());
        ShadowToast.reset();
        idle(1000);
        // No toast within a second after destroy shows that the service's broadcasts have stopped.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void audioUtilitiesConvertTimesAndPercentages() {
        AudioUtilities utils = new AudioUtilities();
        // 65000 ms is 1 min 5 s; 3665000 ms is 1 h plus 65000 ms, formatted with hours as
        // "1:01:05".
        assertEquals("1:05", utils.milliSecondsToTimer(65000));
        assertEquals("1:01:05", utils.milliSecondsToTimer(3665000));
        // 15000 × 100 / 60000 = 25; a total of 0 gives 0 instead of a division by zero.
        assertEquals(25, (int) utils.getProgressPercentage(15000, 60000));
        assertEquals(0, (int) utils.getProgressPercentage(500, 0));
        // 25 × 60000 / 100 = 15000 ms.
        assertEquals(15000, utils.progressToTimer(25, 60000));
    }
}
