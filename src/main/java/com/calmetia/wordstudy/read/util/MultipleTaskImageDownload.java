/*
 * Downloads bitmaps from URL strings on a background thread and hands them to an optional callback
 * when the task finishes. Results are keyed by each URL's index in the input. A URL that is
 * malformed or fails with an IOException is skipped, which leaves a gap in the keys. Progress
 * updates pass each bitmap of the first published map to the callback one at a time.
 */
package com.calmetia.wordstudy.read.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class MultipleTaskImageDownload extends AsyncTask<String, HashMap<Integer,Bitmap>, HashMap<Integer,Bitmap>> {
    private ImageTaskResultCallBack callback;
    public MultipleTaskImageDownload(ImageTaskResultCallBack callback) {
        this.callback = callback;
    }

    protected HashMap<Integer,Bitmap> downloadBitmaps(String... params) {
        HashMap<Integer,Bitmap> bitmaps = new HashMap<>();
        // Key i always matches params[i]; e.g. URLs [a, bad, c] with bad malformed yield keys 0
        // and 2 only.
        for(int i = 0; i<params.length; i++){
            URL url = null;
            try {
                url = new URL(params[i]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                continue;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection ();
                connection.setDoInput (true);
                connection.connect ();
                InputStream input = connection.getInputStream ();
                // decodeStream returns null for data it can't decode, and that null is still
                // stored under the key.
                Bitmap myBitmap = BitmapFactory.decodeStream (input);
                input.close ();
                bitmaps.put(i, myBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmaps;
    }

    protected HashMap<Integer,Bitmap> doInBackground(String... params) {
        return downloadBitmaps(params);
    }

    protected void notifyProgress(HashMap<Integer,Bitmap>... values) {
        super.onProgressUpdate(values);
        Bitmap bitmap = null;
        // Only the first map in values is read, and its bitmaps reach onProgress in HashMap
        // iteration order, not key order.
        for (Integer key:values[0].keySet()) {
             bitmap = values[0].get(key);
            if(callback!=null) {
                callback.onProgress(bitmap);
            }
        }

    }

    protected void onProgressUpdate(HashMap<Integer,Bitmap>... values) {
        notifyProgress(values);
    }

    protected void notifyResult(HashMap<Integer,Bitmap> result) {
        super.onPostExecute(result);
        // With a null callback the result is dropped; an empty map is still delivered.
        if(result!=null&& callback!=null) {
            callback.onSuccess(result);
        }
    }

    protected void onPostExecute(HashMap<Integer,Bitmap> result) {
        notifyResult(result);
    }
    /**
     * Receives the index-keyed map once the task finishes, and single bitmaps from progress
     * updates.
     */
    public interface ImageTaskResultCallBack{
        void onSuccess(HashMap<Integer,Bitmap> value);
        void onProgress(Bitmap bitmap);
    }
}
