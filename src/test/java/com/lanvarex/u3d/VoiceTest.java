/*
 * Drives voice recording and playback through the game api and checks which callback messages
 * reach the game and in what order. Recording waits on a permission answer, which the base class
 * helpers grant or refuse. Playback runs on Robolectric's shadow MediaPlayer, which can prepare a
 * path only after it is registered with addMediaInfo; here the duration is 1000 ms. The path lives
 * in a "voice" folder that does not exist beforehand, so the tests can check whether recording
 * creates it.
 */
package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

public class VoiceTest extends GameTestBase {
    private String voicePath() {
        return new File(activity.getFilesDir(), "voice/v1.amr").getPath();
    }

    @Test
    public void recordThenPlayBackSendsEachCallbackInOrder() throws Exception {
        String path = voicePath();
        clearMessages();
        api.startRecord(path, true);
        // Granting permission gives "OnStartRecordCallBack 1". The directory check shows that
        // recording itself creates the missing parent folder.
        answerPermissions(true);
        assertTrue(new File(path).getParentFile().isDirectory());
        api.stopRecord();
        // The expected list holds a single OnStopRecordCallBack, so a stop after a stop must send
        // nothing; the same holds for the second stopPlayRecord.
        api.stopRecord();

        // An empty file makes the path exist, while the shadow player supplies the 1000 ms
        // duration instead of decoding it.
        new FileOutputStream(path).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        api.startPlayRecord(path);
        api.stopPlayRecord();
        api.stopPlayRecord();
        assertEquals(Arrays.asList("OnStartRecordCallBack 1", "OnRealStartRecordCallBack " + path,
                "OnStopRecordCallBack " + path, "OnStartPlayRecordCallBack " + path,
                "OnStopPlayRecordCallBack " + path), messages());
    }

    @Test
    public void playbackEndsByItselfAndAMissingFileStopsAtOnce() throws Exception {
        String path = voicePath();
        new File(path).getParentFile().mkdirs();
        new FileOutputStream(path).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        clearMessages();
        api.startPlayRecord(path);
        // Idling 1500 ms runs the shadow player past its 1000 ms duration, so playback completes
        // by itself and must send the stop callback without stopPlayRecord.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // A file that is not there gets only a stop callback and no start callback.
        api.startPlayRecord(path + ".missing");
        assertEquals(Arrays.asList("OnStartPlayRecordCallBack " + path, "OnStopPlayRecordCallBack " + path,
                "OnStopPlayRecordCallBack " + path + ".missing"), messages());
    }

    @Test
    public void refusedMicrophoneRecordsNothing() {
        clearMessages();
        api.startRecord(voicePath(), false);
        refusePermissions();
        // A refused microphone gives the start callback with 0 and nothing after it, and the
        // folder is never created.
        assertEquals(Arrays.asList("OnStartRecordCallBack 0"), messages());
        assertFalse(new File(voicePath()).getParentFile().exists());
    }

    @Test
    public void destroyReleasesTheRecorder() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        api.startRecord(voicePath(), false);
        // After the activity is destroyed, stopRecord must send nothing, which shows the recorder
        // was released with the activity.
        controller.pause().stop().destroy();
        clearMessages();
        api.stopRecord();
        assertTrue(messages().isEmpty());
    }
}
