/*
 * Plays the looping asset all_music_bg.mp3 as background music, switched on and off by EventBus
 * MusicBackground events. onCreate registers for events and tries to start playback, and events
 * start, resume or pause the player. onDestroy releases the player and unregisters. Playback needs
 * sound enabled and an account with a non-empty sid.
 */
package com.talrera.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.talrera.bean.EventTypes;
import com.talrera.module.app.App;

import de.greenrobot.event.EventBus;

/**
 * Function:背景音乐服务
 */
public class MusicBgService extends Service {

    /**
     * Only set in initMusic and cleared in onDestroy; it is kept while paused so start() resumes
     * from the same position.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        initMusic();
    }

    /**
     * Start intents carry no commands, and START_NOT_STICKY keeps the system from recreating the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Released here and set to null so no later event touches a released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Unregistering stops EventBus from delivering to a destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread; playback resumes only if open
     * is set and the home key has not been pressed, otherwise it pauses.
     */
    public void onEventMainThread(EventTypes.MusicBackground music) {
        if (music == null) return;
        if (music.open&&!App.hasPressedKeyHome) {
            if (!canOpenMusic()) return;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            } else {
                // Covers the case where conditions failed in onCreate, so the player is built on
                // the first allowed open event.
                initMusic();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }

    }

    private boolean canOpenMusic() {
        return App.isSound && App.myAccount != null && App.myAccount.data != null && !TextUtils.isEmpty(App.myAccount.data.sid);
    }

    /**
     * Does nothing when the player already exists, so repeated events never create a second
     * player.
     */
    private void initMusic() {
        if (!canOpenMusic()) return;
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            afd = App.mContext.getResources().getAssets().openFd("all_music_bg.mp3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        try {
            // The data source is the byte range of the asset inside the APK, given by offset and
            // length.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            // After the first pass it restarts and turns on looping, so later passes repeat
            // without this callback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
            // Prepares off the main thread; the prepared listener then starts playback.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
