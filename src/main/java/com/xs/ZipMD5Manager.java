/*
 * Extracts a zip from the app's assets into a directory and keeps MD5 digests in
 * SharedPreferences, so later calls can reuse the extracted files instead of extracting again.
 * unzipResourceTo digests the asset zip and loads the saved entity. If the entity records a
 * successful save and isResourceValid confirms the zip digest, the file count and each file's
 * digest, it returns the existing directory. Otherwise it deletes the directory, extracts the zip
 * and saves fresh digests. The fields sourceType, resourceName and currentZipMd5 are set on each
 * call and read by the helpers, so overlapping calls on one instance would mix their values.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.constraint.OffLineSourceEnum;
import com.constraint.ZipMD5Entity;
import com.xs.utils.FileDigest;
import com.xs.utils.Logger;
import com.xs.utils.StorageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * zip 文件 解压，文件解压
 */
public class ZipMD5Manager {
    /**
     * SharePerference 默认key
     */
    public static final String SDK_PREF_KEY = "ssound_sdk";
    /**
     * 执行解压时，需要的磁盘空间，不够抛接口错误
     */
    public static final long MIN_AVAILABLE_SPACE = 100;
    /**
     * TAG
     */
    private static final String TAG = "ZipMD5Manager";
    /**
     * bufferSize
     */
    private static final int BUFFER_SIZE = 8192;
    private Context context;
    private ZipMD5Entity zipEntity;
    /**
     * Private preferences file whose SDK_PREF_KEY entry holds the saved digest JSON read by
     * loadEntity and isResourceValid.
     */
    private SharedPreferences prefs;
    private OnUnzipError unzipErrorListener;
    /**
     * Set by each unzipResourceTo call and passed to ZipMD5Entity.addResourcePathList when files
     * are listed for saving or checking.
     */
    private OffLineSourceEnum sourceType;
    private String resourceName;
    /**
     * Digest of the asset zip for the current call; it is compared with the saved zipMD5 and
     * stored alongside each file digest.
     */
    private String currentZipMd5;
    private DecErrorCallback decErrorListener;

    /**
     * 构造方法
     *
     * @param context 主程序Context
     */
    public ZipMD5Manager(Context context) {
        this.context = context;
        // class.toString() yields "class " plus the qualified name, here "class
        // com.xs.ZipMD5Manager", which becomes the preferences file name.
        this.prefs = this.context.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    @NonNull
    private ZipMD5Entity loadEntity() {
        return new ZipMD5Entity(prefs.getString(SDK_PREF_KEY, ""));
    }

    /**
     * 默认解压位置：文件去掉后缀为文件名，解压到App Files Dir下
     */
    public File unzipResource(String assetPath, OffLineSourceEnum sourceType,
                              DecErrorCallback decErrorListener) {
        return unzipResourceTo(assetPath, null, sourceType, decErrorListener);
    }

    /**
     * @param assetPath       asset 下待解压文件名，相对路径可传(eg: A/B/C.zip)
     * @param destinationPath 解压目录，传null则自动定位
     * @param sourceType      资源所属平台
     * @return 解压好的资源目录
     */
    public File unzipResourceTo(String assetPath, String destinationPath, OffLineSourceEnum sourceType,
                                DecErrorCallback decErrorListener) {
        this.sourceType = sourceType;
        this.resourceName = assetPath;
        File destinationFile;
        if (TextUtils.isEmpty(destinationPath)) {
            File destinationDir = resolveStorageDir(context);
            // Removes everything from the last dot onward, so "A/B/C.zip" becomes the directory
            // "A/B/C" under the storage dir.
            destinationFile = new File(destinationDir, assetPath.replaceAll("\\.[^.]*$", ""));
        } else {
            destinationFile = new File(destinationPath);
        }
        ZipMD5Entity entity = loadEntity();
        // Computed on every call, even when extraction is then skipped, because the validity check
        // compares it with the saved value.
        currentZipMd5 = FileDigest.getAssetMd5(context, resourceName);

        if (entity.isSaveSuccess) {
            // A saved success flag is not enough on its own; the files are checked against the
            // stored digests before they are reused.
            boolean fileIsExist = isResourceValid(destinationFile, entity);
            if (fileIsExist) {
                Logger.info(TAG, "unzipResourceFile: success");
                return destinationFile;
            } else {
                // Clears the old directory first so that files from an earlier extraction do not
                // stay next to the new ones.
                removeDirectory(destinationFile);
                extractAssetZip(destinationFile, assetPath, entity, decErrorListener);
                Logger.info(TAG, "unzipResourceFile: success[2]");
            }
        } else {
            extractAssetZip(destinationFile, assetPath, entity, decErrorListener);
            Logger.info(TAG, "unzipResourceFile: first success");
        }
        return destinationFile;
    }

    private void extractAssetZip(File destinationFile, String assetPath, ZipMD5Entity entity, DecErrorCallback decErrorListener) {
        // When less space is reported free than MIN_AVAILABLE_SPACE, the listener is told and
        // nothing is extracted or saved.
        if (MIN_AVAILABLE_SPACE > StorageUtil.getAvailableSpace()) {
            if (unzipErrorListener != null) {
                unzipErrorListener.unZipError();
            }
            return;
        }
        try {
            extractZip(context, assetPath, destinationFile);
        } catch (Exception e) {
            Logger.info(TAG, "unzipResourceFile: failed");
            e.printStackTrace();
            // An extraction failure goes to the callback passed as a parameter, not to the
            // decErrorListener field.
            if (decErrorListener!=null){
                decErrorListener.decErrorCallback(e);
            }
        }
        // Runs whether or not extraction threw, recording digests for whichever listed files
        // exist.
        saveResourceMd5s(destinationFile, entity);
    }

    public void setOnUnzipErrorListener(OnUnzipError unzipErrorListener) {
        this.unzipErrorListener = unzipErrorListener;
    }

    private void saveResourceMd5s(File destinationFile, ZipMD5Entity entity) {
        String md5Response;
        List<String> filePathList = ZipMD5Entity.addResourcePathList(destinationFile, sourceType);
        JSONObject data = new JSONObject();
        for (int i = 0; i < filePathList.size(); i++) {
            File file = new File(filePathList.get(i));
            Logger.info(TAG, "file'name : " + file.getName() + "   file.exists: " + file.exists());
            // Files missing on disk are skipped, and a file whose digest cannot be read is only
            // logged.
            if (file.exists()) {
                try {
                    md5Response = fileMd5(file);
                    entity.saveMD5(data, prefs, file.getName(), md5Response, currentZipMd5);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isResourceValid(File destinationFile, ZipMD5Entity entity) {
        Logger.debug(TAG, "before zip md5: " + entity.zipMD5 + "     current zip md5: " + currentZipMd5);
        // A changed asset zip makes the saved files invalid before any single file is inspected.
        if (!(TextUtils.equals(currentZipMd5, entity.zipMD5))) {
            Logger.info(TAG, "Offline resources'MD5 don't equal, checkResourceIsExist : false");
            return false;
        }
        String fileMd5;
        List<String> filePathList = ZipMD5Entity.addResourcePathList(destinationFile, sourceType);
        // The number of files on disk must equal the number of entries in the saved JSON, so an
        // added or lost file forces a new extraction.
        if (filePathList.size() != entity.getJSONLength(prefs.getString(SDK_PREF_KEY, ""))) {
            Logger.info(TAG, "Offline resources'num don't match, checkResourceIsExist : false");
            return false;
        }
        for (int i = 0; i < filePathList.size(); i++) {
            File file = new File(filePathList.get(i));
            Logger.debug(TAG, "file'name: " + file.getName());
            if (!file.exists()) {
                Logger.debug(TAG, "checkResourceIsExist : false");
                return false;
            }
            try {
                fileMd5 = entity.loadMD5(prefs.getString(SDK_PREF_KEY, ""), file.getName());
                // Both digests come from fileMd5 in uppercase, so letter case cannot cause a
                // mismatch.
                if (!fileMd5.equals(fileMd5(file))) {
                    return false;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Logger.debug(TAG, "checkResourceIsExist : true");
        return true;
    }

    private static void extractZip(Context context, String zipFileName, File dest) throws IOException {
        if (!dest.exists()) {
            dest.mkdirs();
        }
        InputStream isRaw = context.getAssets().open(zipFileName);

        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(isRaw, BUFFER_SIZE));
        try {
            ZipEntry entry;
            // Entries are written under dest by their stored names; directories are created as
            // they appear, and parent directories are created for files that come before their
            // directory entry.
            while ((entry = zin.getNextEntry()) != null) {
                // 目录条目
                if (entry.isDirectory()) {
                    File dirFile = new File(dest, entry.getName());
                    boolean returnValue = dirFile.mkdirs();
                    Logger.debug(TAG, "create dir result: " + returnValue);
                    continue;
                }
                String entryFileName = entry.getName();
                File targetFile = new File(dest, entryFileName);
                File parentFile = targetFile.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                byte[] temp = new byte[BUFFER_SIZE];
                OutputStream os = new FileOutputStream(targetFile);
                try {
                    int tempLength = 0;
                    // Copies the entry in BUFFER_SIZE chunks; read returns -1 at the end of the
                    // current entry, which ends the loop.
                    while ((tempLength = zin.read(temp, 0, BUFFER_SIZE)) > 0) {
                        os.write(temp, 0, tempLength);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
                Logger.debug(TAG, "current child file is: " + entryFileName);
            }
        } finally {
            // Closing in finally releases both streams even when an entry fails partway through.
            zin.close();
            isRaw.close();
        }
    }


    private static String fileMd5(File file) throws FileNotFoundException {
        String md5FileStr;
        // Uppercased so that stored and recomputed digests use the same case.
        md5FileStr = FileDigest.getFileMd5(file).toUpperCase();
        return md5FileStr;
    }

    private static File resolveStorageDir(Context context) {
        // Prefers the app's external files dir and falls back to internal storage when that dir is
        // null or does not exist.
        File result = context.getExternalFilesDir(null);
        if (result == null || !result.exists()) {
            result = context.getFilesDir();
        }
        return result;
    }

    /**
     * Does nothing unless the argument is a directory, so a plain file at that path is left in
     * place.
     */
    private static void removeDirectory(File deleteFile) {
        if (deleteFile.isDirectory()) {
            File[] files = deleteFile.listFiles();
            if (files == null) {
                return;
            }
            for (int j = 0; j < files.length; j++) {
                File file = files[j];
                // A null entry stops the whole deletion, leaving the later entries and the
                // directory itself in place.
                if (file == null) {
                    return;
                }
                if (file.isDirectory()) {
                    removeDirectory(file);//递归的方式删除文件夹
                }
                // Each entry is renamed to its path plus the current milliseconds before deletion,
                // so the original name is freed even if the delete does not complete.
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(to);
                to.delete();//删除文件
            }
            File to = new File(deleteFile.getAbsolutePath() + System.currentTimeMillis());
            deleteFile.renameTo(to);
            to.delete();
        }
    }

    private void setDecErrorCallback(DecErrorCallback errorCallback) {
        this.decErrorListener = errorCallback;
    }

    private void notifyDecError(Exception e) {
        if (decErrorListener != null) {
            decErrorListener.decErrorCallback(e);
        }
    }

    public interface DecErrorCallback {
        void decErrorCallback(Exception errorCode);
    }

    public interface OnUnzipError {
        void unZipError();
    }
}
