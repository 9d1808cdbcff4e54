/*
 * Edits MP4 files with the mp4parser library: trimVideo cuts a time range from the first track of
 * a file, mergeVideos joins files on a background thread, and getSyncSampleTimes lists the times
 * of a track's sync samples. Each of them walks a track's sample durations, grouped by
 * getDecodingTimeEntries, and adds delta divided by the track timescale to get each sample's time
 * in seconds. trimVideo snaps its range to sync-sample times through findSyncTime before picking
 * sample indexes. The cancelled flag only stops getSyncSampleTimes, and mergeVideos reports
 * through MP4parserListener.
 */
package com.quatevex.zth_camera.util;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Mp4parser {

    /**
     * Set by cancel() and never cleared, so after a cancel every later getSyncSampleTimes call on
     * this object returns null at once.
     */
    private boolean cancelled;
    private MP4parserListener listener;
    private MP4parserBitmapListener bitmapListener;

    public Mp4parser() {
        this.cancelled = false;
    }

    public void setListener(MP4parserListener listener) {
        this.listener = listener;
    }

    public void setBitmapListener(MP4parserBitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Returns the time in seconds of each sync sample of the file's first track, in the order of
     * getSyncSamples(). Returns null when cancelled, when the file has no tracks, when that track
     * has no sync samples, or on any exception.
     */
    public double[] getSyncSampleTimes(String path) {
        try {
            if (this.cancelled) {
                return null;
            }
            Iterator<Track> iterator = MovieCreator.build(path).getTracks().iterator();
            if (!iterator.hasNext()) {
                return null;
            }
            Track track = iterator.next();
            if (this.cancelled) {
                return null;
            }
            if (track.getSyncSamples() == null || track.getSyncSamples().length <= 0) {
                return null;
            }
            double[] syncSampleTimes = new double[track.getSyncSamples().length];
            double currentTime = 0.0d;
            long sampleNum = 0L;
            // Sample numbers count from 1, so sampleNum is incremented before the lookup. Example:
            // timescale 90000 and delta 3000 add 1/30 s per sample, so sync sample 31 gets a time
            // of about 1.0.
            for (int i = 0; i < getDecodingTimeEntries(track).size(); i++) {
                if (this.cancelled) {
                    return null;
                }
                TimeToSampleBox.Entry entry = (TimeToSampleBox.Entry) getDecodingTimeEntries(track).get(i);
                for (int j = 0; j < entry.getCount(); j++) {
                    if (this.cancelled) {
                        return null;
                    }
                    long[] samples = track.getSyncSamples();
                    sampleNum++;
                    // binarySearch relies on the sync-sample numbers being sorted ascending; a
                    // hit's index is where the time is stored, so the result lines up with
                    // getSyncSamples().
                    if (Arrays.binarySearch(samples, sampleNum) >= 0) {
                        syncSampleTimes[Arrays.binarySearch(track.getSyncSamples(), sampleNum)] = currentTime;
                        System.out.println("currentTime-->" + currentTime);
                    }
                    // Time advances after the lookup, so each sample is stamped with its start
                    // time, the sum of all earlier durations.
                    currentTime += ((double) entry.getDelta()) / ((double) track.getTrackMetaData().getTimescale());
                }
            }
            return syncSampleTimes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cuts sourcePath to the range startTime to endTime, given in milliseconds, and writes only the
     * source's first track to outputFile.
     */
    public void trimVideo(String sourcePath, File outputFile, int startTime, int endTime) throws IOException {
        double correctedStart;
        double correctedEnd;
        long millis = System.currentTimeMillis();
        // The source's tracks are kept in tracks while the movie itself is emptied, so only the
        // cropped first track reaches the output.
        Movie video = MovieCreator.build(sourcePath);
        List<Track> tracks = video.getTracks();
        video.setTracks(new LinkedList<Track>());
        // 整数除法，按整秒计算
        double startSeconds = startTime / 1000;
        double endSeconds = endTime / 1000;
        boolean timeCorrected = false;
        // Each track's corrected range becomes the input for the next track. A track without sync
        // samples keeps the range as it is; the first track with sync samples snaps start and end
        // to its sync times; a second such track throws a RuntimeException.
        for (Track track : tracks) {
            if (track.getSyncSamples() == null || track.getSyncSamples().length <= 0) {
                correctedStart = startSeconds;
                correctedEnd = endSeconds;
            } else if (timeCorrected) {
                throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
            } else {
                correctedStart = findSyncTime(track, startSeconds, true);
                correctedEnd = findSyncTime(track, endSeconds, false);
                timeCorrected = true;
            }
            startSeconds = correctedStart;
            endSeconds = correctedEnd;
        }
        System.out.println("trim startTime-->" + startSeconds);
        System.out.println("trim endTime-->" + endSeconds);
        // A source with no tracks leaves the movie empty, and that empty movie is still written.
        Iterator<Track> iterator = tracks.iterator();
        if (iterator.hasNext()) {
            Track firstTrack = iterator.next();
            long startSample = -1;
            long endSample = -1;
            long currentSample = 0;
            double currentTime = 0.0d;
            // Indexes count from 0: startSample ends as the last sample starting at or before
            // startSeconds, endSample as the last one at or before endSeconds. Example: delta 500
            // at timescale 1000 gives 0.5 s per sample, so start 1.0 and end 2.0 give startSample
            // 2 and endSample 4. The break leaves only the inner loop, but each later entry breaks
            // on its first sample because currentTime stops growing.
            for (int i = 0; i < getDecodingTimeEntries(firstTrack).size(); i++) {
                TimeToSampleBox.Entry entry = (TimeToSampleBox.Entry) getDecodingTimeEntries(firstTrack).get(i);
                for (int j = 0; j < entry.getCount(); j++) {
                    if (currentTime <= startSeconds) {
                        startSample = currentSample;
                    }
                    if (currentTime > endSeconds) {
                        break;
                    }
                    endSample = currentSample;
                    currentTime = (((double) entry.getDelta()) / ((double) firstTrack.getTrackMetaData().getTimescale())) + currentTime;
                    currentSample++;
                }
            }
            System.out.println("trim startSample-->" + startSample);
            System.out.println("trim endSample-->" + endSample);
            video.addTrack(new CroppedTrack(firstTrack, startSample, endSample));
        }
        Container out = new DefaultMp4Builder().build(video);
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }
        // FileOutputStream truncates an existing outputFile before writing.
        FileOutputStream fos = new FileOutputStream(outputFile);
        FileChannel fc = fos.getChannel();
        // The finally closes the channel, the stream and every source track even when writing
        // fails, and the exception then reaches the caller.
        try {
            out.writeContainer(fc);
        } finally {
            fc.close();
            fos.close();
            for (Track track : tracks) {
                track.close();
            }
        }
        long last = System.currentTimeMillis() - millis;
        Log.d("1234", "dt=" + last);
    }

    /**
     * Runs on a new thread and returns at once; the listener is called on that thread, with
     * outPath on success or onFailedParser after any exception. Files are joined in the iteration
     * order of paths.
     */
    public void mergeVideos(final LinkedList<String> paths, final String outPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Movie[] inMovies = new Movie[paths.size()];
                    int index = 0;
                    Iterator iterator = paths.iterator();
                    while (iterator.hasNext()) {
                        inMovies[index] = MovieCreator.build((String) iterator.next());
                        index++;
                    }
                    List<Track> videoTracks = new LinkedList<>();
                    List<Track> audioTracks = new LinkedList<>();
                    // Tracks are grouped only by handler type, and a track whose handler is
                    // neither soun nor vide is dropped. Each list keeps path order, so AppendTrack
                    // joins the clips in that order.
                    for (Movie m : inMovies) {
                        for (Track t : m.getTracks()) {
                            if (t.getHandler().equals("soun")) {
                                audioTracks.add(t);
                            }
                            if (t.getHandler().equals("vide")) {
                                videoTracks.add(t);
                            }
                        }
                    }
                    Movie result = new Movie();
                    // The joined audio track is added before the joined video track, and a kind
                    // found in no input is left out.
                    if (audioTracks.size() > 0) {
                        result.addTrack(new AppendTrack((Track[]) audioTracks.toArray(new Track[audioTracks.size()])));
                    }
                    if (videoTracks.size() > 0) {
                        result.addTrack(new AppendTrack((Track[]) videoTracks.toArray(new Track[videoTracks.size()])));
                    }
                    Container out = new DefaultMp4Builder().build(result);
                    // The rw mode creates outPath if it is missing; truncate(0) clears an existing
                    // file so no bytes of a longer earlier file remain after the new content.
                    FileChannel fc = new RandomAccessFile(outPath, "rw").getChannel();
                    try {
                        fc.truncate(0);
                        out.writeContainer(fc);
                    } finally {
                        fc.close();
                    }
                    if (listener != null) {
                        listener.onCompleteParser(outPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailedParser();
                    }
                }
            }
        }).start();
    }

    /**
     * Sum of count times delta over the entries, in the track's timescale units rather than
     * seconds. Example: 30 samples of delta 3000 give 90000, which is 1 s at timescale 90000.
     */
    protected long getDuration(Track track) {
        long duration = 0;
        for (TimeToSampleBox.Entry entry : getDecodingTimeEntries(track)) {
            duration += entry.getCount() * entry.getDelta();
        }
        return duration;
    }

    /**
     * First builds the start time of every sync sample, as getSyncSampleTimes does, then scans
     * those times in order. For a start time it returns the first sync time later than
     * currentTime; for an end time, the sync time just before that one, or 0.0 if the very first
     * is already later. If no sync time is later, both return the last one. Example: sync times 0,
     * 2, 4 and currentTime 3 give 4 as start and 2 as end; currentTime 5 gives 4 for both.
     */
    private double findSyncTime(Track track, double currentTime, boolean isStartTime) {
        long currentSample = 0;
        double sampleTime = 0.0D;
        double previous = 0.0d;
        double[] syncSample = new double[track.getSyncSamples().length];
        for (int i = 0; i < getDecodingTimeEntries(track).size(); i++) {
            TimeToSampleBox.Entry entry = (TimeToSampleBox.Entry) getDecodingTimeEntries(track).get(i);
            for (int j = 0; j < entry.getCount(); j++) {
                long[] samples = track.getSyncSamples();
                if (Arrays.binarySearch(samples, currentSample + 1) >= 0) {
                    syncSample[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = sampleTime;
                }
                currentSample++;
                sampleTime += ((double) entry.getDelta()) / ((double) track.getTrackMetaData().getTimescale());
            }
        }
        for (int i = 0; i < syncSample.length; i++) {
            if (syncSample[i] > currentTime) {
                if (isStartTime) {
                    return syncSample[i];
                } else {
                    return previous;
                }
            }
            previous = syncSample[i];
        }
        return syncSample[syncSample.length - 1];
    }

    /**
     * Time-to-sample entries of a track (isoparser 1.1 gives per-sample durations; runs of equal
     * durations become one entry).
     */
    private static List<TimeToSampleBox.Entry> getDecodingTimeEntries(Track track) {
        // Example: durations 3000, 3000, 3003, 3000 become entries (count 2, delta 3000), (1,
        // 3003), (1, 3000), since only neighbouring equal values merge. A track with no samples
        // gives an empty list.
        List<TimeToSampleBox.Entry> entries = new LinkedList<>();
        TimeToSampleBox.Entry last = null;
        for (long delta : track.getSampleDurations()) {
            if (last != null && last.getDelta() == delta) {
                last.setCount(last.getCount() + 1);
            } else {
                last = new TimeToSampleBox.Entry(1, delta);
                entries.add(last);
            }
        }
        return entries;
    }

    public interface MP4parserBitmapListener {
        public void onBitmapListSize(int size);

        public void onParserBitmap(int index, String path);

        public void onParserError(int index);

        public void onParserFail(int index);
    }

    /**
     * Receives the outcome of mergeVideos on its worker thread.
     */
    public interface MP4parserListener {
        public void onCompleteParser(String outPath);

        public void onFailedParser();
    }
}
