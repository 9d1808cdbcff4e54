/*
 * Static helpers for an Android app that pick storage directories, delete files, check and
 * normalize phone numbers, passwords and ID numbers, read network state, save or download images
 * into a Photo folder and scan them into the media store, rotate and save bitmaps, and format
 * small values. Several directory helpers build on each other: getAppDirectoryPath goes through
 * getExternalOrCacheDir, and getCameraDirectory chooses a volume by the free-space helpers.
 * saveImageToGallery and downloadFile each start a new thread for their I/O and report back
 * through toasts or DownloadListener callbacks.
 */
package com.calmetia.wordstudy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class Utility {
    private static final String TAG = Utility.class.getSimpleName();

    public static String getStoragePath(String address) {
        // An empty or null address falls back to the directory name "ztjy", so getStoragePath("")
        // with storage mounted gives "<external root>/ztjy".
        String dir = TextUtils.isEmpty(address) ? "ztjy" : address;
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator;
        // The cache directory is used only when storage is unmounted and also removable;
        // unmounted, non-removable storage still yields a path under the external root.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 外部存储没有被挂载时
            if (Environment.isExternalStorageRemovable()) {// 判断是否可被移除
                path = Core.getContext().getCacheDir().getPath();
                path = path + File.separator;
            }
        }

        path = path.concat(dir);
        return path;
    }




    /**
     * @param path
     *            ：文件路径
     * @param deleteThisPath
     *            ： 是否删除该路径 true 目录和该目录下文件 全部删除 ，false 只删除目录下的文件
     */
    public static void deleteFiles(String path, boolean deleteThisPath) {
        // A null or empty path returns at once without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            // Children are always deleted with deleteThisPath true, so the whole subtree goes; the
            // flag only decides whether the top path itself is removed.
            if (file.isDirectory()) {// 处理目录
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFiles(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteThisPath) {
                if (!file.isDirectory()) {// 如果是文件，删除
                    file.delete();
                } else {// 目录
                    // A directory is removed only once it is empty, so if any child could not be
                    // deleted the directory stays.
                    if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SD卡或者缓存目录下的目录文件，如果SD卡不存在，默认使用缓存目录
     *
     */
    public static File getExternalOrCacheDir(Context context, String dir) {
        // Returns the external directory when storage is mounted, the write permission is held and
        // the directory exists or can be created with its parents; otherwise it returns
        // context.getCacheDir() itself, without appending dir.
        File externalStoragePublicDires = null;
        // 外部存储是否已挂载
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasWriteStoragePermission(context)) {
            externalStoragePublicDires = new File(Environment.getExternalStorageDirectory(), dir);
        }

        // 外部存储是否可用
        if (externalStoragePublicDires == null
                || (!externalStoragePublicDires.exists() && !externalStoragePublicDires.mkdirs())) {
            return context.getCacheDir();
        } else {
            return externalStoragePublicDires;
        }
    }

    private static boolean hasWriteStoragePermission(Context context) {
        // checkCallingOrSelfPermission passes when either the calling process or this app holds
        // WRITE_EXTERNAL_STORAGE.
        return (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public static String getAppDirectoryPath(String location) {
        // The relative path is the app_name_en resource plus location, for example
        // "<app_name_en>/chat". On fallback the plain cache directory comes back, so location is
        // dropped.
        String path = Core.getContext().getString(R.string.app_name_en)
                + File.separator + location;
        File file = getExternalOrCacheDir(Core.getContext(),
                path);
        return file.getAbsolutePath();
    }

    public static boolean fileExists(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        File file = new File(uri);
        // True for any existing entry at the path, whether it is a file or a directory.
        return file.exists() ? true : false;
    }

    public static File getCameraDirectory() {
        try {
            File cameraDir = null;
            // Primary external storage is preferred when it has at least 100 MB free, then the
            // first volume from ExternalStorageUtils under the same limit. If neither qualifies,
            // or anything throws, the result is null.
            if (Utility.getExternalAvailableMb() >= 100) {
                cameraDir = new File(Environment.getExternalStorageDirectory(),
                        "DCIM/Camera");
                if (!cameraDir.exists()) {
                    // mkdir creates only the last level, so Camera is created only if DCIM already
                    // exists; the File is returned even when mkdir fails.
                    cameraDir.mkdir();
                }
            } else if (Utility.getFirstVolumeAvailableMb() >= 100) {
                cameraDir = new File(
                        ExternalStorageUtils.getExternalStoragePaths().get(0),
                        "DCIM/Camera");
                if (!cameraDir.exists()) {
                    cameraDir.mkdir();
                }
            }
            return cameraDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void copyToClipboard(Context context, CharSequence charSequence) {
        // Uses the android.text ClipboardManager, whose setText stores plain text, then shows the
        // copy_ok toast.
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(charSequence);
        ToastUtil.showShortRes(R.string.copy_ok);
    }

    /**
     * SD卡是否mounted
     */
    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike deleteFiles, this removes only files at every depth and never deletes directories, so
     * the directory tree remains empty. A missing path is a no-op, and exceptions are swallowed.
     */
    public static void deleteRecursively(String rootPath) {
        try {
            File file = new File(rootPath);
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {// 如果是文件，删除
                file.delete();
            } else {// 目录
                File files[] = file.listFiles();// 删除该路径下的文件和子目录
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i].getAbsolutePath());
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean isPhoneNumber(String phonenumber) {
        // matches() needs the whole string, so only 11 ASCII digits that start with 1 pass:
        // "12345678901" is true, while "+8612345678901" or a number with spaces is false. A null
        // argument throws from matcher().
        String expr = "1[0-9]{10}";// 判断是否是手机号码
        Pattern pa = Pattern.compile(expr);
        Matcher ma = pa.matcher(phonenumber);
        if (ma.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidPassword(String newPassword) {
        // For example, "abc123" passes, while "abc12" (too short) and "abc_123" (underscore) fail.
        String number = "^[0-9a-zA-Z]{6,16}$";// 密码6到16位数字和字母
        Pattern pa = Pattern.compile(number);
        Matcher ma = pa.matcher(newPassword);
        if (ma.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isIdCardNumber(String cardNumber) {
        // Accepts 15 digits, or 18 characters where the last may be x or X. The optional group
        // needs all three extra characters, so 16 or 17 digits fail.
        String REGEX_ID_NO = "\\d{15}(\\d\\d[0-9xX])?";
        Pattern pattern = Pattern.compile(REGEX_ID_NO);
        return pattern.matcher(cardNumber).matches();
    }

    /**
     * Builds the result one character at a time, for example "a1-b2" becomes "12". A null input
     * throws inside the try, which prints the stack trace and returns "".
     */
    public static String extractDigits(String numberString) {

        String digits = "";
        try {
            for (int i = 0; i < numberString.length(); i++) {
                String digitString = numberString.substring(i, i + 1);
                if (digitString.matches("[0-9]"))
                    digits += digitString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digits;
    }

    public static String formatPhoneNumber(String s) {
        // Strips every non-digit, then inserts a space after the third digit and another after the
        // seventh. Index 8 counts the first inserted space, so "12345678901" becomes "123
        // 45678901" and then "123 4567 8901". Input of three digits or fewer is returned unspaced.
        String tel = s.toString().replaceAll("[^\\d]", "");// 过滤手机号不能包括数字以外的字符
        if (tel.length() > 3) {
            tel = tel.substring(0, 3) + " "
                    + tel.substring(3, tel.length());
        }
        if (tel.length() > 8) {
            tel = tel.substring(0, 8) + " "
                    + tel.substring(8, tel.length());
        }

        return tel;
    }

    /**
     * Returns a boxed Boolean: false when context is null, no ConnectivityManager is available or
     * there is no active network; otherwise it returns NetworkInfo.isAvailable() for the active
     * network.
     */
    public static Boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * True only when the active network's type is TYPE_WIFI; exceptions and a null context give
     * false.
     */
    public static Boolean isWifiConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo netInfo = connectivityManager
                            .getActiveNetworkInfo();
                    if (netInfo != null) {
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 去掉所有空格，包括回车等
     */
    public static String removeWhitespace(String str) {
        String dest = "";
        if (str != null) {
            try {
                // \s already covers tab, CR and LF, and the empty matches of \s* remove nothing,
                // so the effect is that all whitespace is deleted: "a b\nc" becomes "abc". A null
                // input gives "".
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(str);
                dest = m.replaceAll("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dest;
    }

    public static String keepDigitsOnly(String string) {

        // Deletes every character except ASCII 0-9, so "(+1) 23-4" becomes "1234"; a null input
        // throws from matcher().
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(string);
        return matcher.replaceAll("").trim();
    }

    public static void saveImageToGallery(final Context context, final String imagePath) {
        // The context is cast to Activity for the toasts, so any other Context throws from the
        // cast. The copy under Photo gets a millisecond timestamp name; scanning it is what adds
        // it to the gallery, once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name;
                try {
                    // Photo is created directly under the external storage root, one level only.
                    File appDir = new File(Environment.getExternalStorageDirectory(), "Photo");
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }

                    name = System.currentTimeMillis() + ".jpg";
                    String fullPath = appDir.getAbsolutePath() + "/" + name;
                    FileUtils.copyFile(imagePath, fullPath);
                    MediaScannerConnection.scanFile(context,
                            new String[]{ fullPath },
                            null,
                            null);

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("保存图片到相册成功");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("保存图片到相册失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds "<external root>/Photo/<current millis>.jpg" on the calling thread and hands it to
     * downloadFile. This catch only covers creating the directory and building the path; download
     * errors go to the listener's onfail.
     */
    public static void downloadToPhotoDir(String url,
                                          final DownloadFile.DownloadListener downloadListener) {
        try {
            String name;
            File appDir = new File(Environment.getExternalStorageDirectory(), "Photo");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            name = System.currentTimeMillis() + ".jpg";
            String fullPath = appDir.getAbsolutePath() + "/" + name;
            downloadFile(url, downloadListener, fullPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads on a new thread, so onProgress, onSuccess and onfail are all called on that
     * thread, not the UI thread. The finally block closes both streams separately, and also runs
     * after the early onfail return.
     */
    public static void downloadFile(final String url,
                                    final DownloadFile.DownloadListener downloadListener,
                                    final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URLConnection urlConnection;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    URL _url = new URL(url);
                    urlConnection = _url.openConnection();
                    urlConnection.setReadTimeout(30000);
                    urlConnection.setConnectTimeout(30000);
                    // Asking for identity encoding keeps the reported content length equal to the
                    // bytes read, since a gzip response would report its compressed size.
                    urlConnection.setRequestProperty("Accept-Encoding", "identity");
                    urlConnection.connect();
                    int fileLen = 0;
                    in = urlConnection.getInputStream();

                    fileLen = urlConnection.getContentLength();
                    // A missing or unknown length, for example -1 with chunked transfer, is
                    // reported as a failure before any file is created.
                    if (fileLen <= 0) {
                        downloadListener.onfail(path);
                        return;
                    }
                    File out_file = new File(path);
                    out = new FileOutputStream(out_file);
                    byte[] bytes = new byte[1024];
                    int readLen;
                    int sumRead = 0;
                    int lastRead = 0;
                    downloadListener.onProgress(0);
                    while ((readLen = in.read(bytes)) != -1) {
                        out.write(bytes, 0, readLen);
                        sumRead += readLen;
                        // The product is taken in long so that sumRead * 100 cannot overflow an
                        // int past about 21 MB. For example, 512 of 1024 bytes gives 50.
                        // onProgress fires once per read, so the same percentage can repeat.
                        lastRead = (int) ((long) sumRead * 100 / fileLen);
                        downloadListener.onProgress(lastRead);
                    }
                    out.flush();
                    // Scanning the finished file adds it to the media store so that gallery apps
                    // can list it.
                    MediaScannerConnection.scanFile(Core.getContext(),
                            new String[]{ out_file.getPath() },
                            null,
                            null);

                    downloadListener.onSuccess(out_file.getPath());
                } catch (Throwable e) {
                    downloadListener.onfail(path);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Rotates by orientaionValue degrees with filtering. When a new bitmap is made, the input is
     * recycled, so callers should use only the returned bitmap. If an exception occurs, the
     * original bitmap comes back unchanged.
     */
    public static Bitmap rotateBitmap(int orientaionValue, Bitmap bitmap) {
        Bitmap newBitmap = null;
        try {
            // 旋转图片 动作
            Matrix matrix = new Matrix();
            matrix.postRotate(orientaionValue);
            newBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                            true);
            if (newBitmap != null) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (newBitmap != null) ? newBitmap : bitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 92 and recycles it afterwards, so the caller cannot
     * draw it again. An empty savePath returns without recycling.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String savePath) {
        try {
            if (TextUtils.isEmpty(savePath)) {
                return;
            }
            FileOutputStream fos = new FileOutputStream(savePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 92, fos);
            bitmap.recycle();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getExternalAvailableMb() {
        int mb = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Multiplies in long before the int cast. For example, 1,000,000 available blocks of
            // 4096 bytes is 4,096,000,000 bytes, which truncates to 3906 MB. Unmounted storage
            // gives 0.
            mb = (int) (availableBlocks * blockSize / 1024 / 1024);
        }
        return mb;
    }

    /**
     * 获取第一个外置sd卡的空闲空间
     */
    public static int getFirstVolumeAvailableMb() {
        // Returns 0 when ExternalStorageUtils lists no paths or when StatFs or the lookup throws.
        int mb = 0;
        try {
            List<String> paths = ExternalStorageUtils.getExternalStoragePaths();
            if (paths.size() > 0) {
                String path = paths.get(0);
                StatFs stat = new StatFs(path);
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                mb = (int) (availableBlocks * blockSize / 1024 / 1024);
            }
        } catch (Exception e) {
        }
        return mb;
    }

    /**
     * 获取显卡支持的最大纹理尺寸
     */
    public static int getMaxTextureSize() {
        // Counts the EGL configs with a first call that passes a null array, then fills an array
        // of that size. It takes the largest EGL_MAX_PBUFFER_WIDTH among them as the limit.
        int maxSize = 0;
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(display, version);

        int[] totalConfigurations = new int[1];
        egl.eglGetConfigs(display, null, 0, totalConfigurations);
        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        egl.eglGetConfigs(display, configurationsList, totalConfigurations[0],
                totalConfigurations);

        int[] textureSize = new int[1];
        for (int i = 0; i < totalConfigurations[0]; i++) {
            egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH,
                    textureSize);
            if (maxSize < textureSize[0]) {
                maxSize = textureSize[0];
            }
        }
        egl.eglTerminate(display);
        // The result is never below 2048: a device reporting 1024 still gets 2048, and one
        // reporting 4096 gets 4096.
        maxSize = Math.max(maxSize, 2048);
        return maxSize;
    }



    public static void clearDirectoryFiles(final String dir) {
        File goodChildDir = new File(dir);
        if (!goodChildDir.exists()) {
            return;
        }
        // The filter is used only to visit each entry: it deletes every regular file directly
        // inside dir and returns false, so no array is collected. Subdirectories and their
        // contents are left untouched.
        goodChildDir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                return false;
            }
        });
    }

    /**
     * One decimal place, K below 1 MiB and M from there on. For example, 1536 gives "1.5 K",
     * 1048576 gives "1.0 M" and 0 gives "0.0 K". DecimalFormat uses the default locale, so the
     * decimal mark can differ.
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.0");
        String fileSizeString = "";
        if (fileS >= 1024 * 1024) {
            fileSizeString = df.format(fileS / (1024.0 * 1024)) + " M";
        } else {
            fileSizeString = df.format(fileS / 1024.0) + " K";
        }
        return fileSizeString;
    }

    public static boolean ensureDirectory(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        File cacheDirectory = new File(dir);
        // True when anything already exists at the path or mkdirs creates it with its parents; a
        // null or empty dir gives false.
        if (cacheDirectory.exists() || cacheDirectory.mkdirs()) {
            return true;
        } else {
            return false;
        }
    }

    public static String extractHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            if (url.startsWith("http://")) {
                url = url.substring(7, url.length());
            } else if (url.startsWith("https://")) {
                url = url.substring(8, url.length());
            }
            if (url.contains("/")) {
                url = url.substring(0,url.indexOf("/"));
            }
        }
        return url;
    }



    @SafeVarargs
    public static String replaceAllPairs(String str, Pair<String, String>... pairs) {
        String src = str;
        try {
            for (Pair<String, String> pair: pairs) {
                src = src.replace(pair.first, pair.second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    public static int sizeOf(List list) {
        // Treats a null list as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * 获取应用的  数据仓库目录  ，  如：SD卡/应用英文名/chat
     */
    public static String getAppStoragePath(String location) {

        // Unlike getAppDirectoryPath, this checks only the mount state, not the permission. Its
        // cache fallback keeps "<app_name_en>/<location>" under the cache directory, and it
        // creates no directories.
        String dir="";
        if (isSdCardMounted()) {
            dir= Environment.getExternalStorageDirectory() + File.separator + Core.getContext().getString(R.string.app_name_en) + File.separator + location;
        } else {
            dir= Core.getContext().getCacheDir() + File.separator + Core.getContext().getString(R.string.app_name_en) + File.separator + location;
        }
        return dir;
    }

    public static void moveCursorToEnd(EditText inputEditText) {
        CharSequence text = inputEditText.getText();
        // Collapses the selection to the end of the text; empty text, or text that is not a
        // Spannable, is left alone.
        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 将数值四舍五入到指定的小数位数。
     * @param value 要处理的数值，为null时按0处理
     * @param scale 表示需要精确到小数点以后几位。
     * @return 四舍五入后的结果
     */
    public static double roundTo(Double value, int scale) {
        // A negative scale is logged and the value is returned without rounding.
        if(scale < 0) {
            LogUtil.infoWithSource("Utility", "Utility", "round"," 保留小数位数小于0 ");
            return value;
        }
        // Going through Double.toString keeps the shortest decimal form. For example, 2.675
        // becomes "2.675" and rounds to 2.68 at scale 2, whereas new BigDecimal(2.675) holds
        // 2.67499… and would give 2.67. A null value is treated as 0.
        BigDecimal b1 = value == null ? new BigDecimal("0.0") : new BigDecimal(Double.toString(value));
        BigDecimal b2 = new BigDecimal("1");
        // Dividing by 1 at the given scale with ROUND_HALF_UP is the rounding step, so 1.005 at
        // scale 2 gives 1.01.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
