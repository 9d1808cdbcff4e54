package com.calmetia.wordstudy.read;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the device's microphone hears while the app records (16 kHz mono 16-bit, as the app records):
 * a pupil reading aloud, one syllable a character. Each recording the app starts hears the next
 * reading queued with {@link #willHear}: 200 ms of quiet, then each syllable as 300 ms of voice and
 * 60 ms of pause, then quiet until the app stops. The samples come in real time, as from a device.
 */
final class Microphone {
    private static final int RATE = 16000;
    private static final Deque<double[]> readings = new ArrayDeque<>();
    private static volatile long heardSamples;
    private static volatile int recordings;

    private Microphone() {
    }

    static void install() {
        synchronized (readings) {
            readings.clear();
        }
        heardSamples = 0;
        recordings = 0;
        // the host asks for the source on every read: one reading per recording
        Map<AudioRecord, Reading> sources = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> new Reading()));
    }

    /** The next recording hears {@code syllables} syllables at the given amplitude (0..1 of full scale). */
    static void willHear(int syllables, double amplitude) {
        synchronized (readings) {
            readings.add(new double[]{syllables, amplitude});
        }
    }

    /** How many recordings have listened so far. */
    static int recordings() {
        return recordings;
    }

    /** How long the latest recording has been listening, in ms (0 before any recording). */
    static long heardMillis() {
        return heardSamples * 1000 / RATE;
    }

    private static final class Reading implements ShadowAudioRecord.AudioRecordSource {
        private double[] reading;
        private long sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
            if (reading == null) {
                synchronized (readings) {
                    reading = readings.isEmpty() ? new double[]{0, 0} : readings.poll();
                }
                heardSamples = 0;
                recordings++;
            }
            int samples = size / 2;
            for (int i = 0; i < samples; i++) {
                short s = sampleAt(sample++);
                data[offset + 2 * i] = (byte) s;
                data[offset + 2 * i + 1] = (byte) (s >> 8);
            }
            heardSamples = sample;
            try {
                Thread.sleep(samples * 1000L / RATE);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return samples * 2;
        }

        private short sampleAt(long n) {
            long ms = n * 1000 / RATE - 200;
            if (ms < 0 || ms / 360 >= reading[0] || ms % 360 >= 300) {
                return 0;
            }
            // a voice-like tone: 220 Hz with its second harmonic
            double t = (double) n / RATE;
            double v = 0.8 * Math.sin(2 * Math.PI * 220 * t) + 0.2 * Math.sin(2 * Math.PI * 440 * t);
            return (short) (v * reading[1] * 32767);
        }
    }
}
