/*
 * Runs one scoring session at a time. A RecordTask thread reads microphone PCM, writes it to a wav
 * file and passes each chunk to the SSound engine, then asks for the result after a normal stop.
 * Every engine call goes through one single-thread executor, so they run in submission order.
 * initEngine must be called before startRecognize can start a session. stopRecognize ends the
 * helper for good, after which startRecognize and playback do nothing. Recording callbacks are
 * posted to the main looper and dropped once released is set.
 */
package com.calmetia.wordstudy.utils.speech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.quatevex.common.utils.LogUtil;
import com.tt.SSound;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 声通(SingSound)语音评测: 录 16k 单声道 16 位 PCM, 边录边送评测引擎 {@link SSound}, 同时存成 wav 供回放;
 * 停止录音后引擎按参照文本给出评测结果 json. 回调都在主线程.
 * <p>
 * 评测内核(coreType)见 {@link SpeechConfig}: cn.word.score 字词, cn.sent.score 句子, cn.poet.score 古诗, cn.sent.rec.
 */
public class SingSoundRecognizerHelper {

    private static final String TAG = "SingSoundRecognizer";

    /** 录音设备打不开或读失败 */
    private static final int ERROR_RECORD = 70001;
    /** 评测引擎没有建好或拒绝了请求 */
    private static final int ERROR_ENGINE = 70002;
    /** 评测没有给出结果 */
    private static final int ERROR_RESULT = 70003;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Context context;
    private final String coreType;
    private final RecognizeListener listener;
    /**
     * Fixed capture format: the AudioRecord setup, the engine audio config and buildWavHeader all
     * read it, so changing it here changes all three together.
     */
    private final AudioParams audioParams = new AudioParams(16000, 1, 16);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every SSound call is queued on this one thread, so engine calls never overlap and keep their
     * order.
     */
    private final ExecutorService engineThread = Executors.newSingleThreadExecutor();

    /**
     * 0 means no engine. initEngine sets it, stopRecognize clears it, and each engine task checks
     * it first; it is only read and written on engineThread.
     */
    private long engineHandle;
    /**
     * Non-null while a recording is active. It is set on the calling thread in startRecognize and
     * cleared on the main thread in finish, so a second start is refused until the first has
     * finished.
     */
    private volatile RecordTask recordTask;
    /**
     * Path of the last recording that ended normally; finish sets it on the main thread.
     */
    private String recordPath;
    private MediaPlayer player;
    /**
     * Never cleared once true; several threads check it, so it is volatile.
     */
    private volatile boolean released;

    public SingSoundRecognizerHelper(Context context, String coreType, RecognizeListener listener) {
        // Keeps the application context when there is one, so the helper does not hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.coreType = coreType;
        this.listener = listener;
    }

    public SingSoundRecognizerHelper(Context context, RecognizeListener listener) {
        // Defaults the scoring core to SpeechConfig.wordScoreType.
        this(context, SpeechConfig.wordScoreType, listener);
    }

    /**
     * 建评测引擎
     */
    public void initEngine() {
        // Queued on the engine thread. A startRecognize called right after still finds the engine
        // built, because startEngine's task is queued behind this one.
        runOnEngine(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject cfg = new JSONObject()
                            .put("appKey", SpeechConfig.appId)
                            .put("secretKey", SpeechConfig.apiKey)
                            .put("coreProvideType", "native");
                    // A 0 handle means creation failed; the JSON failure path sets 0 so the same
                    // check reports it.
                    engineHandle = SSound.ssound_new(cfg.toString(), context);
                } catch (JSONException e) {
                    engineHandle = 0;
                }
                if (engineHandle == 0) {
                    LogUtil.error(TAG, "initEngine() failed");
                    postError(ERROR_ENGINE);
                }
            }
        });
    }

    /**
     * 开始录音评测
     *
     * @param refText  参照文本
     * @param coreType 评测内核, 为空时用构造时给的
     */
    public void startRecognize(String refText, String coreType) {
        // Ignored after stopRecognize and while another recording is active; no callback tells the
        // caller it was ignored.
        if (released || recordTask != null) {
            return;
        }
        // Any running playback is stopped and released before recording starts.
        stopPlayer();
        File dir = new File(context.getCacheDir(), "speech");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each recording gets a new timestamped file under the cache dir; older recordings are not
        // deleted here.
        String path = new File(dir, "record_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
        RecordTask task = new RecordTask(refText == null ? "" : refText,
                coreType == null || coreType.isEmpty() ? this.coreType : coreType, path);
        // Set before the thread starts, so a pause or cancel issued right away reaches this task.
        recordTask = task;
        new Thread(task, "SingSoundRecord").start();
    }

    /**
     * 停止录音, 随后给出评测结果
     */
    public void pauseRecognize() {
        RecordTask task = recordTask;
        if (task != null) {
            // Only raises the stop flag. The loop exits after its current read, and finish and
            // evaluate then run on the recording thread, so onRecordStop and the result arrive
            // later.
            task.stop(false);
        }
    }

    /**
     * 停止回放; 正在录音时放弃这次录音, 不出结果
     */
    public void cancelRecognize() {
        stopPlayer();
        RecordTask task = recordTask;
        if (task != null) {
            // A cancel can follow a pause while the task is still winding down. cancelled is ORed
            // in, so the task then cancels the engine instead of scoring.
            task.stop(true);
        }
    }

    /**
     * 释放: 停止录音和回放, 销毁引擎
     */
    public void stopRecognize() {
        if (released) {
            return;
        }
        // Cancels before setting released, so the running task takes its normal cancel path; its
        // later callbacks are then dropped by the released checks.
        cancelRecognize();
        released = true;
        // Queued behind any engine tasks already waiting, so the engine is deleted only after
        // them; stopSingEngineSuccess is posted without a released check.
        engineThread.execute(new Runnable() {
            @Override
            public void run() {
                if (engineHandle != 0) {
                    SSound.ssound_delete(engineHandle);
                    engineHandle = 0;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.stopSingEngineSuccess();
                    }
                });
            }
        });
        // shutdown lets queued tasks finish but makes later submissions throw. runOnEngine
        // swallows that, while startEngine's submit turns it into a record failure that the
        // released check then drops.
        engineThread.shutdown();
    }

    /**
     * 最近一次录音的 wav 文件
     */
    public String getRecordPath() {
        // null until a first recording ends normally; read it on the main thread, where finish
        // sets it.
        return recordPath;
    }

    /**
     * 回放录音, 放完回调 onPlayCompeleted
     */
    public void playback(String path) {
        if (released) {
            return;
        }
        stopPlayer();
        try {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            // Stored before setup so the completion and error listeners can tell whether this is
            // still the current player; after a newer playback or stopPlayer the old callback does
            // nothing.
            player = mediaPlayer;
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player == mp) {
                        stopPlayer();
                        listener.onPlayCompeleted();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (player == mp) {
                        stopPlayer();
                        listener.onPlayCompeleted();
                    }
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // prepare is synchronous and blocks the calling thread while the file is opened.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.error(TAG, "playback() " + e);
            stopPlayer();
            listener.onPlayCompeleted();
        }
    }

    private void stopPlayer() {
        MediaPlayer mediaPlayer = player;
        // Cleared before stopping, so this player's own callbacks fail the player == mp check.
        player = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (RuntimeException ignored) {
                // not started yet
            }
            mediaPlayer.release();
        }
    }

    /**
     * 引擎线程上执行; 引擎已释放时丢弃.
     */
    private void runOnEngine(Runnable runnable) {
        try {
            // After shutdown the task is dropped silently, so feed, cancel and evaluate tasks
            // vanish once stopRecognize has run.
            engineThread.execute(runnable);
        } catch (RejectedExecutionException ignored) {
            // stopRecognize has released the engine
        }
    }

    private void postError(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // released is checked when the message runs, not when it is posted, so an error
                // that races stopRecognize is dropped.
                if (!released) {
                    listener.onError(code);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 一次录音: 读 AudioRecord, 写 wav, 交给引擎; 停止后(不是放弃时)取评测结果.
     */
    private class RecordTask implements Runnable {
        private final String refText;
        private final String type;
        private final String path;
        /**
         * stop sets these from other threads; they are volatile so the recording loop sees the
         * change on its next pass.
         */
        private volatile boolean stopping;
        private volatile boolean cancelled;

        RecordTask(String refText, String type, String path) {
            this.refText = refText;
            this.type = type;
            this.path = path;
        }

        void stop(boolean cancel) {
            // ORed in, so a later pause cannot undo an earlier cancel.
            cancelled |= cancel;
            stopping = true;
        }

        @Override
        public void run() {
            int channelConfig = audioParams.getChannels() == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
            int minBuffer = AudioRecord.getMinBufferSize(audioParams.getSampleRate(), channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            // At least a tenth of a second of audio: 32000 / 10 = 3200 bytes, or the device
            // minimum if that is larger.
            int bufferSize = Math.max(minBuffer, audioParams.getByteRate() / 10);
            AudioRecord audioRecord = null;
            RandomAccessFile wavFile = null;
            long dataLength = 0;
            boolean started = false;
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioParams.getSampleRate(), channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                // A microphone that cannot be opened ends here and is reported through the catch
                // as ERROR_RECORD.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("AudioRecord not initialized");
                }
                // The engine session starts before any audio is read, so the first fed chunk has a
                // running session; on failure ERROR_ENGINE is reported and finally releases the
                // recorder.
                if (!startEngine()) {
                    finish(false, ERROR_ENGINE);
                    return;
                }
                // From here on, a failure must also cancel the started engine session.
                started = true;
                wavFile = new RandomAccessFile(path, "rw");
                wavFile.setLength(0);
                // A header with data length 0 is written first and rewritten with the real length
                // after the loop; a recording cut short by an exception keeps this placeholder.
                wavFile.write(buildWavHeader(0));
                audioRecord.startRecording();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            listener.onBegin();
                        }
                    }
                });
                final byte[] buffer = new byte[bufferSize];
                while (!stopping) {
                    // A blocking read; negative values are AudioRecord error codes and end the
                    // recording as ERROR_RECORD.
                    final int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        throw new IOException("AudioRecord.read " + read);
                    }
                    if (read == 0) {
                        continue;
                    }
                    wavFile.write(buffer, 0, read);
                    dataLength += read;
                    // Each chunk is a fresh copy, because buffer is refilled by the next read
                    // while the engine thread may still be feeding this chunk.
                    final byte[] chunk = new byte[read];
                    System.arraycopy(buffer, 0, chunk, 0, read);
                    runOnEngine(new Runnable() {
                        @Override
                        public void run() {
                            SSound.ssound_feed(engineHandle, chunk, chunk.length);
                        }
                    });
                }
                audioRecord.stop();
                wavFile.seek(0);
                // Rewrites the header in place; for example, 2 seconds give a data length of 64000
                // and a RIFF length of 64036.
                wavFile.write(buildWavHeader(dataLength));
            } catch (Exception e) {
                // Cleanup runs here and again in finally; setting both to null keeps finally from
                // closing or releasing them twice.
                LogUtil.error(TAG, "record failed: " + e);
                closeQuietly(wavFile);
                wavFile = null;
                releaseQuietly(audioRecord);
                audioRecord = null;
                finish(false, ERROR_RECORD);
                // Only a session that startEngine reported as started is cancelled.
                if (started) {
                    cancelEngine();
                }
                return;
            } finally {
                closeQuietly(wavFile);
                releaseQuietly(audioRecord);
            }
            // A cancel calls finish with no error and no recording, so the listener gets no
            // callback and recordPath keeps its old value.
            if (cancelled) {
                cancelEngine();
                finish(false, 0);
                return;
            }
            // finish is posted before evaluate is queued, so onRecordStop is posted ahead of the
            // result that ssound_stop leads to.
            finish(true, 0);
            evaluate();
        }

        private boolean startEngine() throws Exception {
            // A one-element array lets the engine-thread task hand its outcome back to this
            // thread.
            final boolean[] ok = new boolean[1];
            engineThread.submit(new Runnable() {
                @Override
                public void run() {
                    // With no engine built, ok stays false, which run reports as ERROR_ENGINE.
                    if (engineHandle == 0) {
                        return;
                    }
                    try {
                        JSONObject audio = new JSONObject()
                                .put("audioType", "pcm")
                                .put("sampleRate", audioParams.getSampleRate())
                                .put("sampleBytes", audioParams.getBitsPerSample() / 8)
                                .put("channel", audioParams.getChannels());
                        JSONObject request = new JSONObject()
                                .put("coreType", type)
                                .put("refText", refText);
                        JSONObject cfg = new JSONObject()
                                .put("app", new JSONObject().put("userId", SpeechConfig.guestUser))
                                .put("audio", audio)
                                .put("request", request);
                        // A return of 0 counts as started. The callback parses only result
                        // messages as UTF-8 text and ignores every other reply type.
                        ok[0] = SSound.ssound_start(engineHandle, cfg.toString(), new byte[64], new SSound.ssound_callback() {
                            @Override
                            public int run(byte[] id, int replyType, byte[] data, int size) {
                                if (replyType == SSound.RESULT_MESSAGE_TYPE) {
                                    onResult(new String(data, 0, size, UTF8).trim());
                                }
                                return 0;
                            }
                        }, context) == 0;
                    } catch (JSONException e) {
                        ok[0] = false;
                    }
                }
            }).get();
            return ok[0];
        }

        private void cancelEngine() {
            runOnEngine(new Runnable() {
                @Override
                public void run() {
                    if (engineHandle != 0) {
                        SSound.ssound_cancel(engineHandle);
                    }
                }
            });
        }

        private void evaluate() {
            runOnEngine(new Runnable() {
                @Override
                public void run() {
                    // ssound_stop ends the session so the engine delivers its result through the
                    // callback set in startEngine; a missing engine or a nonzero return becomes
                    // ERROR_RESULT.
                    if (engineHandle == 0 || SSound.ssound_stop(engineHandle) != 0) {
                        postError(ERROR_RESULT);
                    }
                }
            });
        }

        /**
         * Runs on whatever thread the engine callback uses; text that does not parse as a JSON
         * object becomes ERROR_RESULT.
         */
        private void onResult(String result) {
            final JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                postError(ERROR_RESULT);
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        listener.onGetResults(json);
                    }
                }
            });
        }

        /**
         * 录音结束: 记下文件(录成功时), 回调 onRecordStop 或 onError.
         */
        private void finish(final boolean recorded, final int errorCode) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Clears recordTask only while it still points at this task; from then on
                    // startRecognize accepts a new recording.
                    if (recordTask == RecordTask.this) {
                        recordTask = null;
                    }
                    // recordPath is updated even after release, but the callbacks below are not
                    // made.
                    if (recorded) {
                        recordPath = path;
                    }
                    if (released) {
                        return;
                    }
                    if (errorCode != 0) {
                        listener.onError(errorCode);
                    } else if (recorded) {
                        listener.onRecordStop();
                    }
                }
            });
        }
    }

    /**
     * Builds the 44-byte PCM wav header in little-endian order; with the fixed format it holds
     * 16000 Hz, byte rate 32000, block align 2 and 16 bits.
     */
    private byte[] buildWavHeader(long dataLength) {
        int sampleRate = audioParams.getSampleRate();
        int channels = audioParams.getChannels();
        int bits = audioParams.getBitsPerSample();
        long byteRate = audioParams.getByteRate();
        // The RIFF size counts everything after its own 8 bytes: the remaining 36 header bytes
        // plus the data.
        long riffLength = dataLength + 36;
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        writeInt(header, 4, riffLength);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        writeInt(header, 16, 16);
        header[20] = 1; // PCM
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        header[32] = (byte) (channels * bits / 8);
        header[33] = 0;
        header[34] = (byte) bits;
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        writeInt(header, 40, dataLength);
        return header;
    }

    /**
     * Writes low byte first, as wav requires, keeping only the low 32 bits of value; for example,
     * 32000 becomes 00 7D 00 00.
     */
    private static void writeInt(byte[] target, int offset, long value) {
        target[offset] = (byte) (value & 0xff);
        target[offset + 1] = (byte) ((value >> 8) & 0xff);
        target[offset + 2] = (byte) ((value >> 16) & 0xff);
        target[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    private static void closeQuietly(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
                // nothing left to write
            }
        }
    }

    private static void releaseQuietly(AudioRecord audioRecord) {
        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (RuntimeException ignored) {
                // already released
            }
        }
    }

    /**
     * 评测回调, 都在主线程
     */
    public interface RecognizeListener {
        /** 开始录音 */
        void onBegin();

        /** 录音结束, 录音文件见 {@link #getRecordPath()} */
        void onRecordStop();

        /** 评测结果 json: {"result":{"overall","accuracy","fluency","info":{"volume"},"details":[...]}} */
        void onGetResults(JSONObject result);

        void onGetResults(String result);

        void onPartialResults(String partial);

        /**
         * Receives one of the ERROR_ codes defined above.
         */
        void onError(int errorCode);

        /** 录音回放结束 */
        void onPlayCompeleted();

        /** 引擎已释放 */
        void stopSingEngineSuccess();
    }
}
