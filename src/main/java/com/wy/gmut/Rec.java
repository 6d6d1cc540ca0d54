/*
 * Records microphone audio to one fixed AMR-NB file in the engine's writable directory, plays
 * files back and checks microphone access, reporting to script callbacks. init must be called
 * first, because the static entry points dereference the stored activity and the single instance.
 * startRec, stopRec, playRec and hasRecPermission post the matching instance method to the UI
 * thread. startRec_ stores the callback name that stopRec_ later answers with true and the file
 * path, or with false. Permission results go back through a js_native_cb script evaluated on the
 * GL thread.
 */
package com.wy.gmut;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Rec {
    private static Cocos2dxActivity msActivity;
    private static Rec msInstance; 
    /**
     * Set by init; each new recording deletes and rewrites this one file.
     */
    private static String msFileName; // 命名为 _temp_rec_file.amr
    
    static void init(Cocos2dxActivity activity) {
        msActivity = activity;
        msInstance = new Rec();
        msFileName = Cocos2dxHelper.getWritablePath()+"/_temp_rec_file.amr";
    }
    
    /**
     * Sizes the array from the file length and makes a single read; if the file is missing, length
     * is 0 and an empty array comes back, and after a failed or short read the unread bytes stay
     * zero.
     */
    static byte[] readAll(String filename) {
        File file = new File(filename);
        int count = Long.valueOf(file.length()).intValue();
        byte[] datas = new byte[count];
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            fis.read(datas);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }    
        return datas;
    }

    static String recFilePath() {
        return msFileName;
    }
    /**
     * Copies at most 1024 bytes per read until read returns -1, e.g. a 2500-byte stream usually
     * arrives as 1024, 1024 and 452; the caller still owns and closes inStream.
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }

        outStream.close();
        return outStream.toByteArray();
    }
    final public String LOG_TAG = "FuckREC";
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    private String mRecCB = "";

    /**
     * Releases any earlier player before making a new one; an IOException is only printed and
     * nothing is reported to the script.
     */
    public void playRec_(String filename) {
      Log.e(LOG_TAG, filename);
      if (mPlayer != null) mPlayer.release();
      mPlayer = new MediaPlayer();
      try {
          mPlayer.setDataSource(filename);
          mPlayer.prepare();
          mPlayer.start();
      } catch (IOException e) {
          e.printStackTrace();
      }
  }

    /**
     * These four settings and the buffer size are used only by the access probe below.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;

    //设置音频采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    public static int sampleRateInHz = 44100;

    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;

    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    //缓冲区字节大小
    public static int bufferSizeInBytes = 0;

    /**
     * Opens an AudioRecord at 44100 Hz, stereo, 16-bit with the minimum buffer, tries to start it,
     * and returns true only if it is really recording; the recorder is released on both paths.
     */
    public boolean hasRecPermission_(Context con){
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource,sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }

    public void startRec_(String cb) {
        mRecCB = cb;
        // mRecCB is replaced even when a recording is already running, so the later stop answers
        // the newer callback.
        if (mRecorder != null) {
          Log.e("FUCK!!!!!!", "aready start.");
          return;
        }
        // Lack of access only shows a tip; recording is still attempted, and a failure lands in
        // the catch below.
        if (! hasRecPermission_(msActivity)) {
            Js.tip("需要访问你手机录音权限");
        }
        try {
            File recFile = new File(msFileName);
            // Deleting first means a failed recording cannot leave the previous clip behind at
            // msFileName.
            if (recFile.isFile() && recFile.exists()) recFile.delete();


            // MediaRecorder needs this order: audio source, output format, file, encoder, then
            // prepare before start.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setOutputFile(msFileName);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.prepare();
            mRecorder.start();
        } catch(Exception e) {
            e.printStackTrace();
            // Releasing and nulling the half-built recorder keeps the early return above from
            // blocking the next start.
            if (mRecorder != null) mRecorder.release();
            mRecorder = null;
          Js.call(mRecCB, false);
        }
    }

    public void stopRec_() {
        // With no recorder running, the callback gets false.
        if (mRecorder != null) {
            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.setOnInfoListener(null);
                mRecorder.setPreviewDisplay(null);
                // stop throws when no valid audio was captured, for example right after start;
                // that case reports false, and the recorder is released and cleared either way.
                mRecorder.stop();
                Js.call(mRecCB, true, msFileName);
            } catch (Exception e) {
                Log.i("Exception", Log.getStackTraceString(e));
                Js.call(mRecCB, false);
            }
            mRecorder.release();
            Log.e(LOG_TAG, "stop");
            mRecorder = null;
        } else Js.call(mRecCB, false);
    }

    /**
     * The result is a script call, e.g. fname "onPerm" with access granted evaluates
     * js_native_cb('onPerm', true).
     */
    public static void hasRecPermission(final String fname) {
        msActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean v = msInstance.hasRecPermission_(msActivity);
                evalString(String.format("js_native_cb('%s', %s)", fname, v ? "true" : "false"));
            }
        });
     }

    public static void startRec(final String cbName) {
        msActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msInstance.startRec_(cbName);
            }
        });
    }
    public static void playRec(final String fname) {
        msActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msInstance.playRec_(fname);
            }
        });
    }
    public static void stopRec() {
        msActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msInstance.stopRec_();
            }
        });
    }
    /**
     * Hands the script to the GL thread for evaluation by the JavaScript bridge.
     */
    public static void evalString(final String script) {
        msActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
