/*
 * Static helpers used by the web screens, with no state of their own apart from a log tag. They
 * pick storage directories and measure free space, delete files, check and reshape text such as
 * phone numbers and passwords, and report connectivity. They also download and save images on
 * background threads, rotate and save bitmaps, and read device limits through EGL. Storage helpers
 * fall back to the app cache directory when external storage cannot be used, and the download
 * helpers report progress and outcome to a DownloadFile.DownloadListener from their worker thread.
 */
package com.calmetia.wordstudy.web.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.EditText;

import com.quatevex.common.Core;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.ToastUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.utils.DownloadFile;
import com.calmetia.wordstudy.utils.ExternalStorageUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class CommonUtils {
    private static final String LOG_TAG = "Utility";

    /**
     * Builds root + separator + dirName, using "ztjy" when dirName is null or empty. The root is
     * the app cache directory only when storage is both not mounted and removable; otherwise it is
     * the external storage root.
     */
    public static String getAppDirPath(String dirName) {
        String path;
        if (TextUtils.isEmpty(dirName)) {
            dirName = "ztjy";
        }
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path = Core.getContext().getCacheDir().getPath();
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path + File.separator + dirName;
    }

    /**
     * Deletes depth-first, children before parents, so that with deleteSelf a directory is removed
     * only once it has become empty. Any entry left behind keeps its parent in place. Exceptions,
     * including a null listing from an unreadable directory, are printed and end the walk.
     */
    public static void deleteFiles(String path, boolean deleteSelf) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    for (int i = 0; i < listFiles.length; i++) {
                        deleteFiles(listFiles[i].getAbsolutePath(), true);
                    }
                }
                if (deleteSelf) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the external directory for relativePath, creating it when needed. It falls back to
     * the app cache directory when storage is unmounted, write permission is missing, or mkdirs
     * fails.
     */
    public static File getStorageDir(Context context, String relativePath) {
        File file;
        if ("mounted".equals(Environment.getExternalStorageState()) && hasWriteStoragePermission(context)) {
            file = new File(Environment.getExternalStorageDirectory(), relativePath);
        } else {
            file = null;
        }
        return (file == null || (!file.exists() && !file.mkdirs())) ? context.getCacheDir() : file;
    }

    private static boolean hasWriteStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The relative path is app_name_en/folderName. On fallback the cache directory itself is
     * returned, without the folder name appended.
     */
    public static String getAppFolderPath(String folderName) {
        String relativePath = Core.getContext().getString(R.string.app_name_en) + File.separator + folderName;
        return getStorageDir(Core.getContext(), relativePath).getAbsolutePath();
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Prefers DCIM/Camera on primary external storage, then on the first alternate storage path,
     * each only with at least 100 MB free. It returns null when neither qualifies or on any
     * exception.
     */
    public static File getCameraDir() {
        File file;
        try {
            if (getExternalAvailableMb() >= 100) {
                file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
                if (!file.exists()) {
                    file.mkdir();
                }
            } else if (getAlternateAvailableMb() >= 100) {
                // get(0) cannot fail here, because getAlternateAvailableMb returns 0 for an empty
                // list and this branch needs 100.
                file = new File(ExternalStorageUtils.getExternalStoragePaths().get(0), "DCIM/Camera");
                if (!file.exists()) {
                    file.mkdir();
                }
            } else {
                file = null;
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copyToClipboard(Context context, CharSequence charSequence) {
        ((ClipboardManager) context.getSystemService("clipboard")).setText(charSequence);
        ToastUtils.showToast(context, R.string.copy_ok);
    }

    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            return true;
        }
        return false;
    }

    /**
     * Deletes every regular file under path; the directories themselves are left in place. A
     * missing path returns at once, and errors are swallowed.
     */
    public static void deleteFileTree(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();
                return;
            }
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                deleteFileTree(listFiles[i].getAbsolutePath());
            }
        } catch (Exception unused) {
        }
    }

    /**
     * matches() requires the whole string to be exactly 11 digits starting with 1, so
     * "13812345678" passes and "138123456789" fails.
     */
    public static boolean isPhoneNumber(String phone) {
        return Pattern.compile("1[0-9]{10}").matcher(phone).matches();
    }

    /**
     * Accepts 6 to 16 ASCII letters or digits only; any symbol or space fails.
     */
    public static boolean isValidPassword(String password) {
        return Pattern.compile("^[0-9a-zA-Z]{6,16}$").matcher(password).matches();
    }

    /**
     * Accepts 15 digits, or 18 where the last character may also be x or X.
     */
    public static boolean isIdCardNumber(String idNumber) {
        return Pattern.compile("\\d{15}(\\d\\d[0-9xX])?").matcher(idNumber).matches();
    }

    /**
     * Keeps characters 0-9 in order. A null text throws inside the try, so the result is "".
     */
    public static String filterDigits(String text) {
        String digits = "";
        try {
            for (int i = 0; i < text.length(); i++) {
                String substring = text.substring(i, i + 1);
                if (substring.matches("[0-9]")) {
                    digits = digits + substring;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digits;
    }

    /**
     * Strips non-digits, then inserts spaces after the 3rd and 7th digit. For example,
     * "13812345678" becomes "138 12345678" (12 chars), which is longer than 8, so it is split at
     * index 8 into "138 1234 5678".
     */
    public static String formatPhoneNumber(String phone) {
        String digits = phone.toString().replaceAll("[^\\d]", "");
        if (digits.length() > 3) {
            digits = digits.substring(0, 3) + " " + digits.substring(3, digits.length());
        }
        if (digits.length() <= 8) {
            return digits;
        }
        return digits.substring(0, 8) + " " + digits.substring(8, digits.length());
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager, or no active network;
     * otherwise it returns that network's isAvailable flag.
     */
    public static Boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (!(connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null)) {
                return Boolean.valueOf(connectivityManager.getActiveNetworkInfo().isAvailable());
            }
        }
        return false;
    }

    /**
     * True only when the active network's type is TYPE_WIFI; a null context, no active network or
     * an exception all give false.
     */
    public static Boolean isWifiConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (!(connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null)) {
                    return Boolean.valueOf(connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String removeWhitespace(String text) {
        try {
            return Pattern.compile("\\s*|\t|\r|\n").matcher(text).replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String stripNonDigits(String text) {
        return Pattern.compile("[^0-9]").matcher(text).replaceAll("").trim();
    }

    /**
     * Copies the image on a new thread into external storage /Photo, then posts a toast to the UI
     * thread. The context must therefore be an Activity.
     */
    public static void saveImageToGallery(final Context context, final String imagePath) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    File file = new File(Environment.getExternalStorageDirectory(), "Photo");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // A millisecond timestamp names the copy, so repeated saves of the same image
                    // do not overwrite each other.
                    final String savePath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                    FileUtils.copyFile(imagePath, savePath);
                    // The media scan makes the new file visible to gallery apps.
                    MediaScannerConnection.scanFile(context, new String[]{savePath}, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(context, "保存图片到相册成功");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(context, "保存图片到相册失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Targets a timestamped .jpg in external storage /Photo. The download itself runs
     * asynchronously in downloadFile, so this returns before any listener call.
     */
    public static void downloadPhoto(String url, DownloadFile.DownloadListener downloadListener) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "Photo");
            if (!file.exists()) {
                file.mkdir();
            }
            downloadFile(url, downloadListener, file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams url into savePath on a new thread. onProgress, onSuccess and onfail are all called
     * on that worker thread, never on the UI thread.
     */
    public static void downloadFile(final String url, final DownloadFile.DownloadListener downloadListener, final String savePath) {
        new Thread(new Runnable() {
            public void run() {
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                try {
                    URLConnection openConnection = new URL(url).openConnection();
                    openConnection.setReadTimeout(30000);
                    openConnection.setConnectTimeout(30000);
                    // Asking for no compression keeps getContentLength equal to the bytes actually
                    // read, which the progress percentage depends on.
                    openConnection.setRequestProperty("Accept-Encoding", "identity");
                    openConnection.connect();
                    inputStream = openConnection.getInputStream();
                    int contentLength = openConnection.getContentLength();
                    // An unknown (-1) or zero length counts as failure before the file is opened;
                    // the finally block still closes the input stream.
                    if (contentLength <= 0) {
                        downloadListener.onfail(savePath);
                        return;
                    }
                    File file = new File(savePath);
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    downloadListener.onProgress(0);
                    int total = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        total += read;
                        // The long cast keeps total * 100 from overflowing int on large files. For
                        // example, 512 of 2048 bytes read reports 25.
                        downloadListener.onProgress((int) (((long) total) * 100 / contentLength));
                    }
                    fileOutputStream.flush();
                    MediaScannerConnection.scanFile(Core.getContext(), new String[]{file.getPath()}, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                    downloadListener.onSuccess(file.getPath());
                } catch (Throwable e) {
                    // Catches every Throwable, including a malformed URL or a failed write, and
                    // reports it as a failure with the intended path.
                    downloadListener.onfail(savePath);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * On success the source bitmap is recycled, so callers must use only the returned one. If an
     * exception occurs, the original is returned unchanged.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Bitmap rotated = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) degrees);
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the source itself, which must then stay usable
            if (rotated != null && rotated != bitmap) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotated != null ? rotated : bitmap;
    }

    /**
     * Writes JPEG at quality 92 and recycles the bitmap right after compressing, so the caller
     * cannot draw it again. An empty path does nothing, and errors are printed.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 92, fileOutputStream);
                    bitmap.recycle();
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Free megabytes are block size times available blocks, divided by 2^20. For example, 4096 ×
     * 51200 = 209715200 bytes gives 200. The long casts prevent int overflow before the division.
     */
    public static int getExternalAvailableMb() {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return 0;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(externalStorageDirectory.getPath());
        return (int) ((((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks())) / 1048576);
    }

    /**
     * Measures the first path from ExternalStorageUtils and returns 0 when the list is empty or on
     * any exception.
     */
    public static int getAlternateAvailableMb() {
        try {
            List<String> externalStoragePaths = ExternalStorageUtils.getExternalStoragePaths();
            if (externalStoragePaths.size() <= 0) {
                return 0;
            }
            String path = externalStoragePaths.get(0);
            StatFs statFs = new StatFs(path);
            return (int) ((((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks())) / 1048576);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Finds the largest pbuffer width the default EGL display supports, then terminates the
     * display again.
     */
    public static int getMaxTextureSize() {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay eglGetDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl10.eglInitialize(eglGetDisplay, new int[2]);
        int[] configCountOut = new int[1];
        // The first call with a null array only fills configCountOut with the number of configs,
        // so the array can be sized for the second call.
        egl10.eglGetConfigs(eglGetDisplay, (EGLConfig[]) null, 0, configCountOut);
        int configCount = configCountOut[0];
        EGLConfig[] configs = new EGLConfig[configCount];
        egl10.eglGetConfigs(eglGetDisplay, configs, configCount, configCountOut);
        int[] attribValue = new int[1];
        int maxSize = 0;
        // largest EGL_MAX_PBUFFER_WIDTH over all configs
        for (int i = 0; i < configCount; i++) {
            egl10.eglGetConfigAttrib(eglGetDisplay, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, attribValue);
            if (maxSize < attribValue[0]) {
                maxSize = attribValue[0];
            }
        }
        egl10.eglTerminate(eglGetDisplay);
        // The result is never below 2048, even when no config reports a width.
        return Math.max(maxSize, 2048);
    }

    /**
     * Deletes the regular files directly inside dirPath; subdirectories and their contents are
     * untouched.
     */
    public static void deleteFilesOnly(String dirPath) {
        File file = new File(dirPath);
        if (file.exists()) {
            file.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                    // Deletion happens as a side effect of the filter. Returning false means
                    // listFiles gives back an empty array, which is discarded.
                    return false;
                }
            });
        }
    }

    /**
     * Uses M from 1048576 bytes up and K below that, with one decimal. For example, 1572864 gives
     * "1.5 M" and 512 gives "0.5 K".
     */
    public static String formatFileSize(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (bytes >= 1048576L) {
            return decimalFormat.format(((double) bytes) / 1048576.0d) + " M";
        }
        return decimalFormat.format(((double) bytes) / 1024.0d) + " K";
    }

    /**
     * True if the directory already exists or mkdirs created it, including any missing parents; an
     * empty path gives false.
     */
    public static boolean createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists() || file.mkdirs()) {
            return true;
        }
        return false;
    }

    public static String extractHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            String host = url.trim();
            if (host.startsWith("http://")) {
                host = host.substring(7, host.length());
            } else if (host.startsWith("https://")) {
                host = host.substring(8, host.length());
            }
            if (host.contains("/")) {
                host = host.substring(0, host.indexOf("/"));
            }
            return host;
        }
        return url;
    }

    /**
     * Pairs are applied in order, so later pairs see earlier replacements. For example, ("a","b")
     * then ("b","c") turns "a" into "c".
     */
    public static String replacePairs(String text, Pair<String, String>... pairs) {
        try {
            for (Pair<String, String> pair : pairs) {
                text = text.replace((CharSequence) pair.first, (CharSequence) pair.second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static int countItems(List list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Unlike getStorageDir, the cache fallback keeps the app_name_en subfolder. No directory is
     * created here.
     */
    public static String getAppFilePath(String fileName) {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory() + File.separator + Core.getContext().getString(R.string.app_name_en) + File.separator + fileName;
        }
        return Core.getContext().getCacheDir() + File.separator + Core.getContext().getString(R.string.app_name_en) + File.separator + fileName;
    }

    /**
     * Puts the caret after the last character; empty or non-Spannable text is left as it is.
     */
    public static void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        if (!TextUtils.isEmpty(text) && (text instanceof Spannable)) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    /**
     * The start count defaults to 0 when absent, so this returns true for counts 0 and 1 and false
     * from 2 on.
     */
    public static boolean isFirstLaunch() {
        long startCount = Core.getParamsCacheManager().get("app_start_times", Long.class, 0L).longValue();
        LogUtil.info(LOG_TAG, "startCount = " + startCount);
        if (startCount > 1) {
            return false;
        }
        return true;
    }

    /**
     * A negative scale is logged and returns the value unrounded. A null value rounds as 0.0.
     */
    public static double roundDouble(Double value, int scale) {
        BigDecimal bigDecimal;
        if (scale < 0) {
            LogUtil.infoWithSourceToFile(LOG_TAG, LOG_TAG, "round", " 保留小数位数小于0 ");
            return value.doubleValue();
        }
        if (value == null) {
            bigDecimal = new BigDecimal("0.0");
        } else {
            // Double.toString gives the short decimal form, so 2.345 with scale 2 becomes 2.35
            // with HALF_UP. new BigDecimal(2.345) would hold 2.34499… and give 2.34.
            bigDecimal = new BigDecimal(Double.toString(value.doubleValue()));
        }
        return bigDecimal.divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
