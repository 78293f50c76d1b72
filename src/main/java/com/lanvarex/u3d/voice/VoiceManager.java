/*
 * One shared instance holds at most one MediaRecorder and one MediaPlayer. startRecord asks for
 * audio permission through JYPermissionHelper.openAudio. When it is allowed, any running recording
 * is stopped and record starts a new one, storing the recorder and path only after start succeeds.
 * startPlay stops earlier playback first and keeps the player and path until stopPlay, which also
 * runs when playback completes. The stop methods send the stored path to the game;
 * destroyRecognizer releases both without sending anything.
 */
package com.lanvarex.u3d.voice;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.lanvarex.u3d.JYPermissionHelper;
import com.lanvarex.u3d.UnityMessageSender;
import com.lanvarex.u3d.camera.api.NativeApiName;
import com.lanvarex.u3d.permission.PermissionParam;
import com.lanvarex.u3d.permission.api.IAction;
import com.lanvarex.u3d.utils.LogUtil;

import java.io.File;
import java.util.List;

/**
 * Records voice messages to a file and plays them back, telling the game through the
 * record and play callbacks.
 */
public class VoiceManager {
    private static VoiceManager sInstance;
    /**
     * Activity handed to the permission helper, so init must run before startRecord.
     */
    private Activity mCurAct;
    private MediaRecorder mRecorder;
    /**
     * Kept after the recorder is released, so the stop message can carry the path.
     */
    private String mRecordPath;
    private MediaPlayer mPlayer;
    private String mPlayPath;

    public static VoiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new VoiceManager();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        mCurAct = activity;
    }

    /**
     * "1" is sent when RECORD_AUDIO is allowed and "0" when it is denied; a start while recording
     * stops the earlier recording first.
     */
    public void startRecord(final String path, final boolean highQuality) {
        JYPermissionHelper.openAudio(new IAction() {
            @Override
            public void onAction(int code, List<PermissionParam> grant, List<PermissionParam> denyList) {
                // Only the deny list decides; the code is not read.
                boolean allowed = denyList.size() <= 0;
                UnityMessageSender.sendToGame(NativeApiName.OnStartRecordCallBack, allowed ? "1" : "0");
                if (allowed) {
                    stopRecord();
                    record(path, highQuality);
                }
            }
        }, mCurAct);
    }

    private void record(String path, boolean highQuality) {
        // Creates missing folders for the output file. A bare file name has no parent and is used
        // as it is.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // With highQuality the recording is 44100 Hz at 96000 bit/s, otherwise 16000 Hz at
            // 32000 bit/s, both AAC in an MPEG-4 container.
            recorder.setAudioSamplingRate(highQuality ? 44100 : 16000);
            recorder.setAudioEncodingBitRate(highQuality ? 96000 : 32000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.LOGE("startRecord failed: %s", e.toString());
            recorder.release();
            return;
        }
        mRecorder = recorder;
        mRecordPath = path;
        UnityMessageSender.sendToGame(NativeApiName.OnRealStartRecordCallBack, path);
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        // releaseRecorder clears mRecorder but leaves mRecordPath, which the message then reads.
        releaseRecorder();
        UnityMessageSender.sendToGame(NativeApiName.OnStopRecordCallBack, mRecordPath);
    }

    /**
     * A missing file, or one that can't be played, is reported as stopped at once.
     */
    public void startPlay(final String path) {
        // Any earlier playback is stopped and its stop message is sent before this one begins.
        stopPlay();
        if (!new File(path).exists()) {
            UnityMessageSender.sendToGame(NativeApiName.OnStopPlayRecordCallBack, path);
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            LogUtil.LOGE("startPlay failed: %s", e.toString());
            player.release();
            UnityMessageSender.sendToGame(NativeApiName.OnStopPlayRecordCallBack, path);
            return;
        }
        // On natural completion, stopPlay releases the player and tells the game.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
        // The fields are set before start, so stopPlay finds this player from the completion
        // listener.
        mPlayer = player;
        mPlayPath = path;
        player.start();
        UnityMessageSender.sendToGame(NativeApiName.OnStartPlayRecordCallBack, path);
    }

    public void stopPlay() {
        if (mPlayer == null) {
            return;
        }
        releasePlayer();
        UnityMessageSender.sendToGame(NativeApiName.OnStopPlayRecordCallBack, mPlayPath);
    }

    private void releaseRecorder() {
        try {
            // stop can throw a RuntimeException, for instance right after start. It is logged and
            // release still runs.
            mRecorder.stop();
        } catch (RuntimeException e) {
            LogUtil.LOGE("stopRecord failed: %s", e.toString());
        }
        mRecorder.release();
        mRecorder = null;
    }

    private void releasePlayer() {
        mPlayer.release();
        mPlayer = null;
    }

    /**
     * Releases whatever is held without sending any message to the game.
     */
    public void destroyRecognizer() {
        if (mRecorder != null) {
            releaseRecorder();
        }
        if (mPlayer != null) {
            releasePlayer();
        }
    }
}
