/*
 * Checks whether the microphone and a camera can actually be used by briefly opening them.
 * checkAudioRecord starts a 44.1 kHz mono 16-bit recording, reads one buffer and maps the outcome
 * to STATUS_OK, STATUS_BUSY or STATUS_ERROR. checkCameraAvailable opens the given camera, reads
 * its parameters and sets them back, and reports whether that worked. Both methods release the
 * device on each path they return by, so it can be opened again afterwards.
 */
package com.quatevex.zth_camera.util;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class HardwareCheck {

    public static final int STATUS_OK = 1;
    public static final int STATUS_BUSY = -1;
    public static final int STATUS_ERROR = -2;

    public static int checkAudioRecord(){

        int sampleRate = 44100;
        int recordedChannel = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        int minSize = AudioRecord.getMinBufferSize(sampleRate, recordedChannel, audioFormat);

        // The internal buffer is 100 times the minimum size, while the read below asks for only
        // one samples array's worth.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate,
                recordedChannel, audioFormat, minSize * 100);

        short[] samples = new short[minSize];

        try {

            audioRecord.startRecording();

        } catch (Exception ex) {

            audioRecord.release();

            return STATUS_ERROR;

        }

        // startRecording can return without throwing and still leave the recorder not recording;
        // that case is reported as busy, not as an error.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {

            audioRecord.stop();

            audioRecord.release();

            Log.d("CheckAudioPermission", "录音机被占用");

            return STATUS_BUSY;

        } else {

            int size = audioRecord.read(samples, 0, samples.length);

            // A zero or negative result, which includes AudioRecord error codes, counts as an
            // error even though recording started.
            if (size <= 0) {

                audioRecord.stop();

                audioRecord.release();

                Log.d("CheckAudioPermission", "录音的结果为空");

                return STATUS_ERROR;

            } else {

                audioRecord.stop();

                audioRecord.release();

                return STATUS_OK;

            }
        }

    }


    /**
     * synchronized so two checks in this process don't open the same camera at the same time.
     */
    public synchronized static boolean checkCameraAvailable(int camer_id) {

        boolean isAvailable = false;

        Camera mCamera = null;

        try {

            mCamera = Camera.open(camer_id);

            Camera.Parameters params = mCamera.getParameters();

            mCamera.setParameters(params);

            isAvailable = true;
            // The finally block still runs after this return, so the camera is released on success
            // as well.
            return true;

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (mCamera != null) {
                mCamera.release();
            }

        }

        // Reached only when open or a parameter call threw, so the value is false here.
        return isAvailable;

    }

}
