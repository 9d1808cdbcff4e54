/*
 * Streams microphone audio to an NLS speech transcriber from the com.alibaba.idst library and can
 * also save the same audio as a WAV file. start creates and starts the client and transcriber,
 * then runs AudioRecordTask. That task's background loop reads 640-byte frames, sends each one to
 * the transcriber and appends it to the file through writeAudio. Transcriber callbacks post
 * messages to a WeakHandler: what 1001 on a changed result, 1000 on a sentence end.
 * handlerCallback then takes payload.result from the JSON and passes it to the listener as partial
 * or final text. When the loop ends, it stops the transcriber, releases the client and recorder,
 * and calls writeAudio with length 0 so the WAV header gets its final sizes.
 */
package com.calmetia.wordstudy.utils;

import android.content.Context;
import android.media.AudioRecord;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriber;
import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.utils.speech.AudioParams;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class AliRecognizerHelper implements IHandlerMessage {
    static final int SAMPLE_RATE = 16000;
    /**
     * With the 16000 Hz, 16-bit mono format in audioParams, 640 bytes is 320 samples, which is 20
     * ms of audio.
     */
    static final int FRAME_SIZE = 640;
    /**
     * Created in the constructor and given to the transcriber callback in start; messages posted
     * to it are handled in handlerCallback.
     */
    private WeakHandler<AliRecognizerHelper> handler;
    /**
     * Used only for the WAV header. The recorder in AudioRecordTask is set up with its own literal
     * values, so the header matches the saved bytes only while the two agree.
     */
    private AudioParams audioParams = new AudioParams(16000, 1, 16);
    private Context context;
    private NlsClient nlsClient;
    private SpeechTranscriber transcriber;
    private AudioRecordTask recordTask;
    private Thread thread;

    private final String TOKEN = "YOUR_TOKEN";
    private final String APP_KEY = "YOUR_APP_KEY";

    private AliRecognizeListener listener;
    /**
     * Open only between the first writeAudio call with positive length and the finishing call with
     * length 0.
     */
    private RandomAccessFile wavFile;
    /**
     * A blank path turns off WAV saving; the audio is still sent to the transcriber.
     */
    private String filePath;



    /**
     * The transcriber is started before the record task because the task's loop calls sendAudio on
     * it straight away. Each call creates a new client, a new transcriber and a new task.
     */
    public void start(String filePath) {
        this.filePath = filePath;
        nlsClient = new NlsClient();
        SpeechTranscriberCallback callback = new TranscriberCallbackHandler(handler);
        transcriber = nlsClient.createTranscriberRequest(callback);
        transcriber.setToken(TOKEN);
        transcriber.setAppkey(APP_KEY);
        transcriber.enableIntermediateResult(true);
        transcriber.enablePunctuationPrediction(true);
        transcriber.enableInverseTextNormalization(true);
        transcriber.start();
        // The task holds this helper only through a weak reference.
        recordTask = new AliRecognizerHelper.AudioRecordTask(this);
        // Runs doInBackground on a background thread and returns at once.
        recordTask.execute();
    }

    public AliRecognizerHelper(Context context, AliRecognizeListener listener) {
        this.context = context;
        this.listener = listener;
        handler = new WeakHandler<>(this);
    }

    public boolean isReady() {
        return true;
    }

    /**
     * Clears the loop flag. The loop ends at its next check, then stops the transcriber, releases
     * the client and finalizes the WAV file itself. Without a task they are stopped and released
     * here.
     */
    public void release5() {
        Log.i("AliRecognizerHelper", "onDestroy()");
        if (this.recordTask != null) {
            this.recordTask.stopSending();
            this.recordTask = null;
            return;
        }

        if (this.transcriber != null) {
            this.transcriber.stop();
        }

        if (this.nlsClient != null) {
            this.nlsClient.release();
        }
    }

    // Recording failures are not reported to the listener.
    private void onRecordFailed(int errCode) {
    }

    /**
     * msg.obj carries the raw JSON response string. A null obj is only logged, a response with no
     * payload key ends the method with no listener call, and an empty string reaches the listener
     * with null text. For example, what 1001 with payload.result "hello" calls
     * onPartialResults("hello"), and what 1000 calls onGetResults. Other what values are ignored.
     */
    public void handlerCallback(Message msg) {
        String text = null;
        if (msg.obj == null) {
            Log.i("FollowReaderFragment", "Empty message received.");
        } else {
            String response = (String)msg.obj;
            JSONObject resultJson = null;
            if (!response.equals("")) {
                resultJson = JSONObject.parseObject(response);
                if (!resultJson.containsKey("payload")) {
                    return;
                }

                JSONObject payJson = resultJson.getJSONObject("payload");
                text = payJson.getString("result");
                System.out.println(text);
            }

            // 1000 is posted by onSentenceEnd and 1001 by onTranscriptionResultChanged in
            // TranscriberCallbackHandler.
            switch(msg.what) {
                case 1000:
                    if (this.listener != null) {
                        this.listener.onGetResults(text);
                    }
                    break;
                case 1001:
                    if (this.listener != null) {
                        this.listener.onPartialResults(text);
                    }
            }
        }

    }

    /**
     * Two modes chosen by length. A positive length appends the bytes and creates the file on
     * first use. A length of 0 or less finishes the file and closes it, or does nothing if no file
     * is open. Nothing happens when filePath is blank.
     */
    public void writeAudio(byte[] data, int length) {
        if (!StringUtils.isBlank(this.filePath)) {
            if (length > 0) {
                if (this.wavFile == null) {
                    // Deleting an existing file first keeps its old bytes from staying past the
                    // new data, since RandomAccessFile in "rw" mode does not truncate.
                    File file = new File(this.filePath);
                    if (file.exists()) {
                        file.delete();
                    }

                    try {
                        this.wavFile = new RandomAccessFile(file, "rw");
                        // Writes a header with audio length 0 to reserve the first 44 bytes; the
                        // real sizes are written when the recording finishes.
                        this.wavFile.write(buildWavHeader(0, this.audioParams.getSampleRate(), this.audioParams.getChannels(), this.audioParams.getBitsPerSample()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    this.wavFile.write(data, 0, length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (this.wavFile == null) {
                    return;
                }
                int totalAudioLen;
                try {
                    // Audio size is the file length minus the 44-byte header. For example, 100
                    // frames of 640 bytes make a 64044-byte file, and 64000 goes into the header.
                    totalAudioLen = (int)this.wavFile.length() - 44;
                    // Seeks back to offset 0 so the new header overwrites the placeholder instead
                    // of being appended.
                    this.wavFile.seek(0L);
                    this.wavFile.write(buildWavHeader(totalAudioLen, this.audioParams.getSampleRate(), this.audioParams.getChannels(), this.audioParams.getBitsPerSample()));
                    this.wavFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Cleared so the next positive-length call starts a new file.
                this.wavFile = null;
            }

        }
    }

    /**
     * Fills a fixed 44-byte array. Each four-byte field is stored low byte first, by shifting 0,
     * 8, 16 and 24 bits and masking with 255.
     */
    private static byte[] buildWavHeader(int totalAudioLen, int longSampleRate, int channels, int bitPerSample) {
        // The value written at bytes 4-7 is the audio length plus 36, the header bytes that follow
        // offset 8.
        int totalDataLen = totalAudioLen + 36;
        // For example, 16000 Hz, 16 bits and 1 channel give 16000*16*1/8 = 32000 bytes per second.
        int byteRate = longSampleRate * bitPerSample * channels / 8;
        byte[] header = new byte[44];
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        header[4] = (byte)(totalDataLen & 255);
        header[5] = (byte)(totalDataLen >> 8 & 255);
        header[6] = (byte)(totalDataLen >> 16 & 255);
        header[7] = (byte)(totalDataLen >> 24 & 255);
        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        // Channel count and bits per sample each fill only one byte here, so values above 255
        // would be cut off.
        header[22] = (byte)channels;
        header[23] = 0;
        header[24] = (byte)(longSampleRate & 255);
        header[25] = (byte)(longSampleRate >> 8 & 255);
        header[26] = (byte)(longSampleRate >> 16 & 255);
        header[27] = (byte)(longSampleRate >> 24 & 255);
        header[28] = (byte)(byteRate & 255);
        header[29] = (byte)(byteRate >> 8 & 255);
        header[30] = (byte)(byteRate >> 16 & 255);
        header[31] = (byte)(byteRate >> 24 & 255);
        // Bytes per sample frame; with 1 channel and 16 bits this is 1*16/8 = 2.
        header[32] = (byte)(channels * bitPerSample / 8);
        header[33] = 0;
        header[34] = (byte)bitPerSample;
        header[35] = 0;
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        // Bytes 40-43 hold the audio length itself: 0 in the placeholder, the real size after
        // finishing.
        header[40] = (byte)(totalAudioLen & 255);
        header[41] = (byte)(totalAudioLen >> 8 & 255);
        header[42] = (byte)(totalAudioLen >> 16 & 255);
        header[43] = (byte)(totalAudioLen >> 24 & 255);
        return header;
    }

    /**
     * onGetResults and onPartialResults are called from handlerCallback on the handler and may
     * receive null text.
     */
    public interface AliRecognizeListener {
        void onGetResults(String result);

        void onPartialResults(String result);

        void onError(int errorCode);
    }

    /**
     * Capture loop on a background thread. It reaches the helper only through helperRef and reads
     * the helper's transcriber and nlsClient fields directly.
     */
    static class AudioRecordTask extends AsyncTask<Void, Void, Void> {
        public AudioRecordTask(AliRecognizerHelper helper) {
            this.helperRef = new WeakReference<>(helper);
        }

        /**
         * volatile, and read through the synchronized isSending, so stopSending from another
         * thread is seen at the next loop check.
         */
        private volatile boolean sending = true;
        WeakReference<AliRecognizerHelper> helperRef;

        public synchronized void stopSending() {
            this.sending = false;
            Log.i("AliRecognizerHelper", "stop() sending=" + this.sending);
        }

        private synchronized boolean isSending() {
            return this.sending;
        }

        protected Void recordAndSend(Void... params) {
            AliRecognizerHelper helper = (AliRecognizerHelper)this.helperRef.get();
            Log.d("AliRecognizerHelper", "Init audio recorder");
            int audioRate = 16000;
            int audioChannel = 16;
            int audioEncoding = 2;
            int minBufferSize = AudioRecord.getMinBufferSize(audioRate, audioChannel, audioEncoding);
            int bufferSize = minBufferSize * 2;
            AudioRecord mAudioRecorder = new AudioRecord(0, audioRate, audioChannel, audioEncoding, bufferSize);
            // When getState returns 0, the loop never runs. The transcriber and client started in
            // start are therefore stopped and released here, and no WAV file is opened.
            if (mAudioRecorder.getState() == 0) {
                helper.onRecordFailed(-1);
                if (helper.transcriber != null) {
                    helper.transcriber.stop();
                }
                if (helper.nlsClient != null) {
                    helper.nlsClient.release();
                }
                return null;
            } else {
                mAudioRecorder.startRecording();
                // One direct buffer is reused for every frame; each pass copies its 640 bytes into
                // a new array.
                ByteBuffer dataBuffer = ByteBuffer.allocateDirect(640);
                // The flag starts set, so a stop requested before this point is kept.

                while(this.isSending()) {
                    dataBuffer.clear();
                    int readSize = mAudioRecorder.read(dataBuffer, 640);
                    byte[] data = new byte[640];
                    dataBuffer.get(data, 0, 640);
                    // The flag is checked again, so a frame read after stopSending is neither sent
                    // nor saved.
                    if (readSize > 0 && this.sending) {
                        int sentSize = helper.transcriber.sendAudio(data, data.length);
                        // A negative result from sendAudio ends the loop, but the cleanup below
                        // still runs.
                        if (sentSize < 0) {
                            Log.i("AliRecognizerHelper", "Failed to send audio!");
                            break;
                        }

                        // Saved only after a successful send, so the file holds the same frames
                        // the transcriber received.
                        helper.writeAudio(data, data.length);
                    }

                    dataBuffer.position(Math.max(readSize, 0));
                    dataBuffer.flip();
                    Log.i("AliRecognizerHelper", "read data end sending=" + this.sending);
                }

                Log.i("AliRecognizerHelper", "transcriber stop()");
                // Cleanup order: first the transcriber and client, then the recorder, and last the
                // WAV file through a zero-length write.
                if (helper.transcriber != null) {
                    helper.transcriber.stop();
                }
                if (helper.nlsClient != null) {
                    helper.nlsClient.release();
                }

                try {
                    mAudioRecorder.stop();
                    Log.i("AliRecognizerHelper", "mAudioRecorder release()");
                    mAudioRecorder.release();
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                // A length of 0 takes the finishing branch of writeAudio, which rewrites the
                // header sizes and closes the file.
                helper.writeAudio((byte[])null, 0);
                return null;
            }
        }

        private int calculateRms(int readBufferSize, byte[] buffer) {
            int sum = 0;

            for (byte sample : buffer) {
                sum += sample * sample;
            }

            float mean = (float)sum / (float)readBufferSize;
            int dB = (int)mean;
            return dB;
        }

        private int calculatePeak(int readBufferSize, byte[] buffer) {
            int bufferSize = readBufferSize / 2;
            short[] shortBuffer = this.toShortSamples(buffer, bufferSize);
            int amplitude = 0;
            if (readBufferSize > 0) {
                for(int i = 0; i < bufferSize; ++i) {
                    short s = shortBuffer[i];
                    if (Math.abs(s) > amplitude) {
                        amplitude = Math.abs(s);
                    }
                }
            }

            return amplitude;
        }

        private short[] toShortSamples(byte[] buffer, int shortSize) {
            short[] returnBuffer = new short[shortSize];

            for(int i = 0; i < returnBuffer.length; ++i) {
                returnBuffer[i] = (short)((buffer[i * 2] & 255) << 0 | (buffer[i * 2 + 1] & 255) << 8);
            }

            return returnBuffer;
        }

        protected Void doInBackground(Void... params) {
            // All recording work runs in recordAndSend.
            return this.recordAndSend(params);
        }
    }

    /**
     * Posts only result-changed and sentence-end events to the handler; the other callbacks only
     * log.
     */
    private static class TranscriberCallbackHandler implements SpeechTranscriberCallback {
        private Handler handler = null;

        public TranscriberCallbackHandler(Handler handler) {
            this.handler = handler;
        }

        public void onTranscriptionStarted(String response, int code) {
            Log.d("AliRecognizerHelper", "OnTranscriptionStarted " + response + ": " + String.valueOf(code));
        }

        public void onTaskFailed(String response, int code) {
            Log.d("AliRecognizerHelper", "OnTaskFailed " + response + ": " + String.valueOf(code));
        }

        public void onTranscriptionResultChanged(String response, int code) {
            Log.d("AliRecognizerHelper", "sendMessage OnTranscriptionResultChanged " + response + ": " + String.valueOf(code));
            // The raw response becomes msg.obj and is parsed later in handlerCallback, on the
            // handler's thread.
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = response;
            this.handler.sendMessage(msg);
        }

        public void onSentenceBegin(String response, int code) {
            Log.i("AliRecognizerHelper", "Sentence begin");
        }

        public void onSentenceEnd(String response, int code) {
            Log.d("AliRecognizerHelper", "sendMessage OnSentenceEnd " + response + ": " + String.valueOf(code));
            Message msg = new Message();
            msg.what = 1000;
            msg.obj = response;
            this.handler.sendMessage(msg);
        }

        public void onTranscriptionCompleted(String response, int code) {
            Log.d("AliRecognizerHelper", "OnTranscriptionCompleted " + response + ": " + String.valueOf(code));
        }

        public void onChannelClosed(String response, int code) {
            Log.d("AliRecognizerHelper", "OnChannelClosed " + response + ": " + String.valueOf(code));
        }
    }
}
