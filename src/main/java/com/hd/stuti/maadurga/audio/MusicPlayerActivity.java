/*
 * Plays a fixed list of fifteen devotional audio tracks from the app's assets through a started
 * service, and the activity serves as the screen and the controls. The activity reads a starting
 * position and file name from its launch intent and shows the title from prgmNameList. It then
 * starts MyServiceData with the file name, and Next and Previous step the position with wraparound
 * and restart the service with the matching entry of audio_to_play. The service plays on its
 * static MediaPlayer, which the activity's play button and seek bar also drive directly, and once
 * a track starts it broadcasts position and duration every 100 ms on the local action "intentKey"
 * to the activity's receiver, which updates the labels and bar. The activity also owns a second
 * MediaPlayer, shows a banner ad, and requests interstitial ads on some Previous visits.
 */
package com.hd.stuti.maadurga.audio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hd.stuti.maadurga.PlayMusic;
import com.hd.stuti.maadurga.R;

import java.io.IOException;

/**
 * Activity instances share position, Audio_to_play and the two track arrays through static fields,
 * so each new instance overwrites what the previous one set.
 */
public class MusicPlayerActivity extends Activity {
    private ImageButton btnPlay, btnNext, btnPrevious;
    Intent intent;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private TextView songTitleLabel;
    private SeekBar songProgressBar;
    private ImageView SongImage;
    AssetFileDescriptor afd;
    RelativeLayout relativeLayout;
    LinearLayout layout_snkh,layout_ghanti;

    /**
     * The activity's own player, created in onCreate and released in onDestroy; the play button
     * and seek bar act on MyServiceData.mp instead, and this one plays only after playSong is
     * called on it.
     */
    private MediaPlayer mp;
    private AudioUtilities utils;
    boolean isPlaying = false;
    /**
     * Built without a looper argument, so it posts to the main thread that constructs the
     * activity; mUpdateTimeTask therefore runs there and may touch views.
     */
    private Handler mHandler = new Handler();
    private int seekForwardTime = 5000;
    private int seekBackwardTime = 5000;
    /**
     * Per-track visit counters that decide when adfullscreen() is called.
     */
    private int count=0,count1=0,count2=0,count3=0,count4=0;
    private int count5,count6,count7,count8;

    InterstitialAd mInterstitialAd;
    private AdView mAdView;



    /**
     * Display titles indexed by position, parallel with audio_to_play; both hold 15 entries, so
     * only indexes 0 to 14 are valid, which is why Next and Previous wrap at 14.
     */
    public static String[] prgmNameList = {"मां दुर्गा जी की आरती 1 : जय अम्बे गौरी (Jai Ambe Gauri)", "मां दुर्गा जी की आरती 2 : अम्बे तू है जगदम्बे काली (Ambe Tu Hai)","वैष्णो माता आरती (Vaishno Mata Aarti)","संपूर्ण देवी कवच (SAMPOORNA DEVI KAVACH)",
            "दुर्गा अष्टमी भजन", "दुर्गा है मेरी माँ अम्बे है मेरी माँ", "मैं हूँ दासी तेरी दातिए माता भजन",
            "भोर भई दिन चढ़ गया (Bhor Bhayi Din Chad Gaya)","ऊंचे पर्वत पे -Anuradha Paudwal","आ माँ आ तुझे दिल ने पुकारा","शेर पे सवार होके आजा शेरावालिये",
            "मन लेके आया माता रानी के भवन में","प्यारा सजा है तेरा द्वार भवानी ","लेके पूजा की थाली (Leke Pooja Ki Thali)","मैयां तेरी जय जयकार (Maiya Teri Jai Jaikaar)"};

    /**
     * File name from the launch intent, used only for the first track; later tracks come from
     * audio_to_play, a separate field whose name differs only in case.
     */
    public static String Audio_to_play;
    /**
     * Index of the current track into prgmNameList and audio_to_play, set from the launch intent
     * and stepped by Next and Previous.
     */
    public static int position;
    /**
     * Asset file names sent to the service under the "musicplayer" extra; entry i plays while
     * title i is shown.
     */
    public static String[] audio_to_play = {"bhole_ardhna.mp3","aarti.mp3","chaupi.mp3","kirtan_sohila.mp3","audio2_karkirpa.mp3",
            "audio3_koieaan.mp3", "audio4_tumkaro.mp3", "audio5_aavosajna.mp3","Satguru_Pargateya.mp3",
            "Guru_NanakArdas.mp3","Bhai_Tarlochan.mp3","d_satnaamsatnamwaheguru.mp3","bestshabad.mp3","ekonkar.mp3","A_hau_nimakh_na_shoda_ji.mp3"};
    /**
     * Last duration in milliseconds that the activity's own tick read from its own player.
     */
    public long totalDuration;

    @Override
    public void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        layout_ghanti = findViewById(R.id.ghanti_button) ;
        layout_snkh = findViewById(R.id.shankh_button) ;

        // The banner ad loads asynchronously; the rest of setup does not wait for it.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        btnPlay = findViewById(R.id.btnPlay);
        // Shows the pause icon from the start because the service begins playback as soon as it
        // handles the start intent sent below.
        btnPlay.setImageResource(R.drawable.btn_pause);
        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrevious);
        relativeLayout = findViewById(R.id.audiobackground);
        songProgressBar = findViewById(R.id.songProgressBar);
        songTitleLabel = findViewById(R.id.songTitle);
        songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        mp = new MediaPlayer();


        layout_snkh.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayMusic.playGhanti(MusicPlayerActivity.this,"Shankh.mp3");

        }
        });


        layout_ghanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayMusic.playGhanti(MusicPlayerActivity.this,"temple_bell.mp3");

            }
        });
        // Hands over the activity's own player, not the service's static one.
        MySinglton.setMp(mp);

        // Registered before the service is started so its first progress broadcasts are not
        // missed; the action string must match the one the service's tick uses, and onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("intentKey"));

        utils = new AudioUtilities();

        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Removes only the activity's own tick; the service's broadcasts still reach
                // mMessageReceiver and can move the bar while the user drags.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // Seeks the service's static player, not the activity's mp; utils.progressToTimer
                // maps the 0 to 100 bar value onto that player's duration in milliseconds.
                int totalDuration = MyServiceData.mp.getDuration();
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
                MyServiceData.mp.seekTo(currentPosition);
            }
        });

        // Defaults to 0 when the extra is absent; a value outside 0 to 14 makes the title lookup
        // below throw ArrayIndexOutOfBoundsException.
        position = getIntent().getIntExtra("Position", 0);
        Audio_to_play = getIntent().getStringExtra("Audio_name");
        songTitleLabel.setText(prgmNameList[position]);

        intent = new Intent(MusicPlayerActivity.this, MyServiceData.class);
        // The service reads this extra as an asset file name and changes nothing when it is null.
        intent.putExtra("musicplayer", Audio_to_play);

        // On API 26 and above the service is started as a foreground service, which obliges it to
        // call startForeground soon after; MyServiceData.onCreate does that. The thread only posts
        // the call back to the UI thread, so the start runs on the main thread just like the
        // startService branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ContextCompat.startForegroundService(MusicPlayerActivity.this, intent);
                        }
                    });
                }
            }).start();
        } else {
            startService(intent);
        }
        // Toggles the service's static player and sets the icon to the action the next tap will
        // take: the play icon while paused, the pause icon while playing.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyServiceData.mp.isPlaying()) {
                    if (MyServiceData.mp != null) {
                        btnPlay.setImageResource(R.drawable.btn_play);
                        MyServiceData.mp.pause();

                    }
                } else {
                    // Resume song
                    if (MyServiceData.mp != null) {
                        btnPlay.setImageResource(R.drawable.btn_pause);
                        MyServiceData.mp.start();

                    }
                }

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps forward and wraps from the last index to the first: 13 becomes 14, and 14
                // becomes 0. Each step sends a new start intent, and the service's playSong resets
                // its player before playing the new file.
                if (position < 14) {
                    position++;
                    intent = null;
                    songTitleLabel.setText(prgmNameList[position]);
                    intent = new Intent(MusicPlayerActivity.this, MyServiceData.class);
                    intent.putExtra("musicplayer", audio_to_play[position]);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        new Thread(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ContextCompat.startForegroundService(MusicPlayerActivity.this, intent);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        startService(intent);
                    }
                } else {
                    position = 0;
                    songTitleLabel.setText(prgmNameList[position]);
                    intent = new Intent(MusicPlayerActivity.this, MyServiceData.class);
                    intent.putExtra("musicplayer", audio_to_play[position]);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        new Thread(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ContextCompat.startForegroundService(MusicPlayerActivity.this, intent);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        startService(intent);
                    }

                }

                // These counters are shared with the Previous handler, but none of them calls
                // adfullscreen here. A counter that resets at 1 goes from 0 to 1 and back to 0, so
                // it ends unchanged. count4 resets at 2: one Next visit to position 5 moves it
                // from 0 to 1, so the next Previous visit to 5 reaches 2 and requests an ad, while
                // two Next visits in a row take it 0, 1, then 0.
                if(position==3){
                    count++;
                    if(count==1){
                        count=0;
                    }
                }
                if (position==5){
                    count4++;
                    if(count4==2){
                        count4=0;
                    }
                }
                if (position==10){
                    count1++;
                    if(count1==1){
                        count1=0;
                    }
                }
                if (position==26){
                    count2++;
                    if(count2==1){
                        count2=0;
                    }
                }
                if (position==15){
                    count3++;
                    if(count3==2){
                        count3=0;
                    }
                }
                if (position==1){
                    count5++;
                    if(count5==1){
                        count5=0;
                    }
                }
                if (position==7){
                    count6++;
                    if(count6==1){
                        count6=0;
                    }
                }
                if (position==20){
                    count7++;
                    if(count7==1){
                        count7=0;
                    }
                }
                if (position==23){
                    count8++;
                    if(count8==1){
                        count8=0;
                    }
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back and wraps from the first index to the last: 1 becomes 0, and 0
                // becomes 14, matching the last entry of both arrays.
                if (position > 0) {
                    position--;
                    songTitleLabel.setText(prgmNameList[position]);
                    intent = new Intent(MusicPlayerActivity.this, MyServiceData.class);
                    intent.putExtra("musicplayer", audio_to_play[position]);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        new Thread(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ContextCompat.startForegroundService(MusicPlayerActivity.this, intent);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        startService(intent);
                    }
                } else {
                    position = 14;
                    songTitleLabel.setText(prgmNameList[position]);

                    intent = new Intent(MusicPlayerActivity.this, MyServiceData.class);
                    intent.putExtra("musicplayer", audio_to_play[position]);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        new Thread(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ContextCompat.startForegroundService(MusicPlayerActivity.this, intent);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        startService(intent);
                    }
                }
                // A counter that resets on reaching 1 requests an interstitial on every visit to
                // that position. Example: positions 3, 10, 1 and 7 request one each time. Position
                // 5 has its own count4, which visits by either button advance, and requests when
                // it reaches 2.
                if(position==3){
                    count++;
                    if(count==1){
                        adfullscreen();

                        count=0;
                    }
                }
                if (position==5){
                    count4++;
                    if(count4==2){
                        adfullscreen();

                        count4=0;
                    }
                }
                if (position==10){
                    count1++;
                    if(count1==1){
                        adfullscreen();

                        count1=0;
                    }
                }
                if (position==26){
                    count2++;
                    if(count2==1){
                        adfullscreen();

                        count2=0;
                    }
                }
                if (position==15){
                    count3++;
                    if(count3==2){
                        adfullscreen();

                        count3=0;
                    }
                }
                if (position==1){
                    count5++;
                    if(count5==1){
                        adfullscreen();

                        count5=0;
                    }
                }
                if (position==7){
                    count6++;
                    if(count6==1){
                        adfullscreen();

                        count6=0;
                    }
                }
                if (position==20){
                    count7++;
                    if(count7==1){
                        adfullscreen();

                        count7=0;
                    }
                }
                if (position==23){
                    count8++;
                    if(count8==1){
                        adfullscreen();

                        count8=0;
                    }
                }

            }
        });
    }

    /**
     * Loads an asset into the activity's own player, not the service's, and starts it
     * synchronously. reset first returns the player to the idle state, so setDataSource is allowed
     * whatever state it was in. A missing asset or a bad player state is printed and swallowed,
     * leaving the player unprepared while the button still shows the pause icon.
     */
    public void playSong(String fName) {

        try {
            mp.reset();
            // openFd works only for assets stored uncompressed in the package and throws
            // FileNotFoundException otherwise, which the IOException catch below handles. The
            // offset and length pick this file's bytes out of the package file, so both must be
            // passed along.
            afd = getAssets().openFd(fName);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Closing right after setDataSource is allowed because the player keeps its own
            // reference to the descriptor.
            afd.close();
            // prepare blocks the calling main thread until the file is ready, and start is legal
            // only after it.
            mp.prepare();
            mp.start();

            // Changing Button Image to pause image
            btnPlay.setImageResource(R.drawable.btn_pause);

            // set Progress bar values
            songProgressBar.setProgress(0);
            // A maximum of 100 matches the percentage scale used by getProgressPercentage and
            // progressToTimer.
            songProgressBar.setMax(100);


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the first tick 100 ms ahead; each tick reschedules itself, so the loop runs until
     * removeCallbacks is called.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Reads the activity's own player every 100 ms and shows elapsed time, total time and bar
     * position; getDuration and getCurrentPosition return milliseconds and are meaningful only
     * once that player is prepared.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            // Displaying Total Duration time
            songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = (int) (utils.getProgressPercentage(currentDuration, totalDuration));
            songProgressBar.setProgress(progress);

            // Running this task again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Receives the service's ticks on action "intentKey", each carrying key, currentDuration and
     * totalDuration in milliseconds; a missing long reads as 0. Key "1" is the normal tick, and
     * key "2" is what the service sends after its onStopTrackingTouch has run, which additionally
     * shows a toast of the key. Any other key leaves the UI unchanged, and a broadcast without a
     * key throws at key.equals.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String key = intent.getStringExtra("key");
            long cd = intent.getLongExtra("currentDuration", 0);
            long td = intent.getLongExtra("totalDuration", 0);

            // Resets the bar to 0 with a maximum of 100 before the new progress is applied, so
            // after each tick the bar ends at the computed value.
            if (key.equals("1")) {
                songProgressBar.setProgress(0);
                songProgressBar.setMax(100);
                // Displaying Total Duration time
                songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(td));
                // Displaying time completed playing
                songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(cd));

                // Updating progress bar
                int progress = (int) (utils.getProgressPercentage(cd, td));
                songProgressBar.setProgress(progress);
            } else if (key.equals("2")) {
                Toast.makeText(context, key, Toast.LENGTH_SHORT).show();
                // Displaying Total Duration time
                songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(td));
                // Displaying time completed playing
                songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(cd));

                // Updating progress bar
                int progress = (int) (utils.getProgressPercentage(cd, td));
                songProgressBar.setProgress(progress);
            }
        }
    };

    /**
     * Delegates to the default handling, so Back and other keys behave as in any activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Started-only service that holds the player the tracks actually play on. The player is a
     * static field, so the activity reaches it directly as MyServiceData.mp and it outlives any
     * one service instance. Ticks run on the main thread through mHandler.
     */
    public static class MyServiceData extends Service implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
        /**
         * Created once when the class loads and reused across service instances; playSong resets
         * it before each new file.
         */
        public static MediaPlayer mp = new MediaPlayer();
        AssetFileDescriptor afd;
        String audio;
        long totalDuration;
        long currentDuration;
        private Handler mHandler = new Handler();
        /**
         * Key sent with each tick; it starts as "1" and becomes "2" in onStopTrackingTouch, and
         * nothing here sets it back.
         */
        String keyValue = "1";
        private AudioUtilities utils = new AudioUtilities();

        /**
         * Stops the service when the user removes the app's task, which runs onDestroy and so
         * stops playback.
         */
        @Override
        public void onTaskRemoved(Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
            stopSelf();
        }

        /**
         * On API 26 and above, creates the notification channel and enters the foreground with
         * notification id 1, meeting the obligation that startForegroundService places on the
         * service. Creating a channel whose id already exists is allowed, so repeated service
         * creation does not fail here.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "my_channel_01";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "Shabad Gurbani Audio Player",
                        NotificationManager.IMPORTANCE_DEFAULT);

                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("")
                        .setContentText("")
                        .build();
                startForeground(1, notification);
            }
        }

        /**
         * Plays the file named by the "musicplayer" extra and replaces any track already playing;
         * a null name leaves the current state alone. With START_STICKY the system may restart the
         * service after killing it and call this with a null intent; the NullPointerException
         * catch absorbs that case.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startid) {
            try {
                audio = intent.getStringExtra("musicplayer");
                if (mp.isPlaying()) {
                    if (audio != null) {
                        mp.reset();
                        playSong(audio);
                    }
                } else {
                    if (audio != null) {
                        playSong(audio);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return START_STICKY;
        }


        /**
         * Schedules the first broadcast tick 100 ms ahead; each tick reschedules itself until
         * onStartTrackingTouch, onStopTrackingTouch or onDestroy removes it.
         */
        public void updateProgressBar() {
            mHandler.postDelayed(mUpdateTimeTask, 100);
        }

        /**
         * Samples the static player every 100 ms and sends the values through
         * LocalBroadcastManager, which delivers only within this process, to the activity's
         * mMessageReceiver; the action must match that receiver's filter.
         */
        private Runnable mUpdateTimeTask = new Runnable() {
            public void run() {
                totalDuration = mp.getDuration();
                currentDuration = mp.getCurrentPosition();
                Intent i = new Intent("intentKey");

                i.putExtra("key", keyValue);
                i.putExtra("currentDuration", currentDuration);
                i.putExtra("totalDuration", totalDuration);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                // Running this task again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            }
        };

        /**
         * Same load sequence as the activity's playSong, but on the static player, and it then
         * starts the progress broadcasts. Failures are printed and swallowed, leaving no playback.
         */
        public void playSong(String fName) {

            try {
                mp.reset();
                afd = getAssets().openFd(fName);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mp.prepare();
                mp.start();


                // Runs only after start succeeds, so an exception above skips the broadcasts for
                // this file.
                updateProgressBar();


            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onDestroy() {
            // Stops the shared static player, which stays in its static field after the service is
            // gone; the progress ticks end together with the service.
            super.onDestroy();
            // Stops the shared static player, which stays in the static field after the service is
            // gone. Its progress ticks end with the service.
            mp.stop();
            mHandler.removeCallbacks(mUpdateTimeTask);
        }


        /**
         * Rewinds, pauses and resets the static player, leaving it idle with no source until
         * playSong runs again.
         */
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mp.seekTo(0);
            mp.pause();
            mp.reset();


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // remove message Handler from updating progress bar
            mHandler.removeCallbacks(mUpdateTimeTask);
        }

        /**
         * Maps the bar value to milliseconds of the current track and seeks there, then tags later
         * ticks with key "2" and restarts them; the receiver shows a toast for that key.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = mp.getDuration();
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

            // forward or backward to certain seconds
            mp.seekTo(currentPosition);

            // update timer progress again
            keyValue = "2";
            updateProgressBar();
        }

        /**
         * Returns null because the service supports only being started, not being bound.
         */
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

        }
    }

    /**
     * Each call builds a fresh interstitial, replacing the previous one in mInterstitialAd, and
     * shows it from onAdLoaded as soon as loading completes. The Previous handler's counters call
     * it.
     */
    public void adfullscreen() {
        mInterstitialAd = new InterstitialAd(MusicPlayerActivity.this);
                mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequestfull = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestfull);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }


        });
    }

    /**
     * Guards show with isLoaded, so a call before the ad has finished loading does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onUserLeaveHint() {
        // Pauses only this activity's player, which plays only after playSong; the service's
        // player keeps playing.
        if (mp.isPlaying()) {
            mp.pause();
        }
        super.onUserLeaveHint();
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Undoes the setup from onCreate: it stops the activity's tick, unregisters the receiver so
     * the service's ticks no longer reach destroyed views, and releases the activity's own player.
     * The service and its static player keep running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        mp.release();
    }




}
