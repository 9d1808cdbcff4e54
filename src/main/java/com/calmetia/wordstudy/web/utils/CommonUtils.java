package com.calmetia.wordstudy.web.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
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
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class CommonUtils {
    private static final String LOG_TAG = "Utility";

    public static String getAppDirPath(String str) {
        String path;
        if (TextUtils.isEmpty(str)) {
            str = "ztjy";
        }
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path = Core.getContext().getCacheDir().getPath();
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path + File.separator + str;
    }

    public static void deleteFiles(String str, boolean z) {
        if (!TextUtils.isEmpty(str)) {
            try {
                File file = new File(str);
                if (file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    for (int i = 0; i < listFiles.length; i++) {
                        deleteFiles(listFiles[i].getAbsolutePath(), true);
                    }
                }
                if (z) {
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

    public static File getStorageDir(Context context, String str) {
        File file;
        if ("mounted".equals(Environment.getExternalStorageState()) && hasWriteStoragePermission(context)) {
            file = new File(Environment.getExternalStorageDirectory(), str);
        } else {
            file = null;
        }
        return (file == null || (!file.exists() && !file.mkdirs())) ? context.getCacheDir() : file;
    }

    private static boolean hasWriteStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public static String getAppFolderPath(String str) {
        String str2 = Core.getContext().getString(R.string.app_name_en) + File.separator + str;
        return getStorageDir(Core.getContext(), str2).getAbsolutePath();
    }

    public static boolean fileExists(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return new File(str).exists();
    }

    public static File getCameraDir() {
        File file;
        try {
            if (getExternalAvailableMb() >= 100) {
                file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
                if (!file.exists()) {
                    file.mkdir();
                }
            } else if (getAlternateAvailableMb() >= 100) {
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

    public static void deleteFileTree(String str) {
        try {
            File file = new File(str);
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

    public static boolean isPhoneNumber(String str) {
        return Pattern.compile("1[0-9]{10}").matcher(str).matches();
    }

    public static boolean isValidPassword(String str) {
        return Pattern.compile("^[0-9a-zA-Z]{6,16}$").matcher(str).matches();
    }

    public static boolean isIdCardNumber(String str) {
        return Pattern.compile("\\d{15}(\\d\\d[0-9xX])?").matcher(str).matches();
    }

    public static String filterDigits(String str) {
        String str2 = "";
        try {
            for (int i = 0; i < str.length(); i++) {
                String substring = str.substring(i, i + 1);
                if (substring.matches("[0-9]")) {
                    str2 = str2 + substring;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str2;
    }

    public static String formatPhoneNumber(String str) {
        String replaceAll = str.toString().replaceAll("[^\\d]", "");
        if (replaceAll.length() > 3) {
            replaceAll = replaceAll.substring(0, 3) + " " + replaceAll.substring(3, replaceAll.length());
        }
        if (replaceAll.length() <= 8) {
            return replaceAll;
        }
        return replaceAll.substring(0, 8) + " " + replaceAll.substring(8, replaceAll.length());
    }

    public static Boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (!(connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null)) {
                return Boolean.valueOf(connectivityManager.getActiveNetworkInfo().isAvailable());
            }
        }
        return false;
    }

    public static Boolean isWifiConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (!(connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null)) {
                    return Boolean.valueOf(connectivityManager.getActiveNetworkInfo().getType() == 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String removeWhitespace(String str) {
        try {
            return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String stripNonDigits(String str) {
        return Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
    }

    public static void saveImageToGallery(final Context context, final String str) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    File file = new File(Environment.getExternalStorageDirectory(), "Photo");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    final String savePath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                    FileUtils.copyFile(str, savePath);
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), str, "ztjy_image_" + new Date().getTime(), (String) null);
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

    public static void downloadPhoto(String str, DownloadFile.DownloadListener downloadListener) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "Photo");
            if (!file.exists()) {
                file.mkdir();
            }
            downloadFile(str, downloadListener, file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadFile(final String str, final DownloadFile.DownloadListener downloadListener, final String str2) {
        new Thread(new Runnable() {
            public void run() {
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                try {
                    URLConnection openConnection = new URL(str).openConnection();
                    openConnection.setReadTimeout(30000);
                    openConnection.setConnectTimeout(30000);
                    openConnection.setRequestProperty("Accept-Encoding", "identity");
                    openConnection.connect();
                    inputStream = openConnection.getInputStream();
                    int contentLength = openConnection.getContentLength();
                    if (contentLength <= 0) {
                        downloadListener.onfail(str2);
                        return;
                    }
                    File file = new File(str2);
                    fileOutputStream = new FileOutputStream(file);
                    byte[] bArr = new byte[1024];
                    downloadListener.onProgress(0);
                    int total = 0;
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                        total += read;
                        downloadListener.onProgress((int) (((long) total) * 100 / contentLength));
                    }
                    fileOutputStream.flush();
                    MediaScannerConnection.scanFile(Core.getContext(), new String[]{file.getPath()}, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                    downloadListener.onSuccess(file.getPath());
                } catch (Throwable th) {
                    downloadListener.onfail(str2);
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
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    public static Bitmap rotateBitmap(int i, Bitmap bitmap) {
        Bitmap bitmap2 = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) i);
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the source itself, which must then stay usable
            if (bitmap2 != null && bitmap2 != bitmap) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap2 != null ? bitmap2 : bitmap;
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                FileOutputStream fileOutputStream = new FileOutputStream(str);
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

    public static int getExternalAvailableMb() {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return 0;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(externalStorageDirectory.getPath());
        return (int) ((((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks())) / 1048576);
    }

    public static int getAlternateAvailableMb() {
        try {
            List<String> externalStoragePaths = ExternalStorageUtils.getExternalStoragePaths();
            if (externalStoragePaths.size() <= 0) {
                return 0;
            }
            String str = externalStoragePaths.get(0);
            StatFs statFs = new StatFs(str);
            return (int) ((((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks())) / 1048576);
        } catch (Exception unused) {
            return 0;
        }
    }

    public static int getMaxTextureSize() {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay eglGetDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl10.eglInitialize(eglGetDisplay, new int[2]);
        int[] iArr = new int[1];
        egl10.eglGetConfigs(eglGetDisplay, (EGLConfig[]) null, 0, iArr);
        int i = iArr[0];
        EGLConfig[] eGLConfigArr = new EGLConfig[i];
        egl10.eglGetConfigs(eglGetDisplay, eGLConfigArr, i, iArr);
        int[] iArr2 = new int[1];
        int i2 = 0;
        // largest value of config attribute 12332 over all configs
        for (int i3 = 0; i3 < i; i3++) {
            egl10.eglGetConfigAttrib(eglGetDisplay, eGLConfigArr[i3], 12332, iArr2);
            if (i2 < iArr2[0]) {
                i2 = iArr2[0];
            }
        }
        egl10.eglTerminate(eglGetDisplay);
        return Math.max(i2, 2048);
    }

    public static void deleteFilesOnly(String str) {
        File file = new File(str);
        if (file.exists()) {
            file.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                    return false;
                }
            });
        }
    }

    public static String formatFileSize(long j) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (j >= 1048576L) {
            return decimalFormat.format(((double) j) / 1048576.0d) + " M";
        }
        return decimalFormat.format(((double) j) / 1024.0d) + " K";
    }

    public static boolean createDirectory(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        if (file.exists() || file.mkdirs()) {
            return true;
        }
        return false;
    }

    public static String extractHost(String str) {
        if (!TextUtils.isEmpty(str)) {
            String trim = str.trim();
            if (trim.startsWith("http://")) {
                trim = trim.substring(7, trim.length());
            } else if (trim.startsWith("https://")) {
                trim = trim.substring(8, trim.length());
            }
            if (trim.contains("/")) {
                trim = trim.substring(0, trim.indexOf("/"));
            }
            return trim;
        }
        return str;
    }

    public static String replacePairs(String str, Pair<String, String>... pairArr) {
        try {
            for (Pair<String, String> pair : pairArr) {
                str = str.replace((CharSequence) pair.first, (CharSequence) pair.second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static int countItems(List list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public static String getAppFilePath(String str) {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory() + File.separator + Core.getContext().getString(R.string.app_name_en) + File.separator + str;
        }
        return Core.getContext().getCacheDir() + File.separator + Core.getContext().getString(R.string.app_name_en) + File.separator + str;
    }

    public static void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        if (!TextUtils.isEmpty(text) && (text instanceof Spannable)) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    public static boolean isFirstLaunch() {
        long longValue = ((Long) Core.getParamsCacheManager().get("app_start_times", Long.class, 0L)).longValue();
        LogUtil.info(LOG_TAG, "startCount = " + longValue);
        if (longValue > 1) {
            return false;
        }
        return true;
    }

    public static double roundDouble(Double d, int i) {
        BigDecimal bigDecimal;
        if (i < 0) {
            LogUtil.infoWithSourceToFile(LOG_TAG, LOG_TAG, "round", " 保留小数位数小于0 ");
            return d.doubleValue();
        }
        if (d == null) {
            bigDecimal = new BigDecimal("0.0");
        } else {
            bigDecimal = new BigDecimal(Double.toString(d.doubleValue()));
        }
        return bigDecimal.divide(new BigDecimal("1"), i, 4).doubleValue();
    }
}
