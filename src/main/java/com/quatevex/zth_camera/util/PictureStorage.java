/*
 * Saves bitmaps as quality-100 JPEG files named picture_ plus the current milliseconds in a folder
 * under external storage, and offers file deletion and a mounted-storage check. saveBitmap sets
 * the folder name before calling getSaveDir, but getSaveDir builds and creates the directory only
 * on its first call and then returns the cached path. The first folder name used therefore stays
 * in effect for the rest of the process.
 */
package com.quatevex.zth_camera.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureStorage {
	private static final String TAG = "CJT";
	private static final File externalRoot =  Environment.getExternalStorageDirectory();
	private static String cachedDir = "";
	private static String folderName = "JCamera";
	
	private static String getSaveDir() {
		String preSaveDir = cachedDir;
		if (preSaveDir.equals("")) {
			cachedDir = externalRoot.getAbsolutePath() + File.separator + folderName ;
			File saveDir = new File(cachedDir);
			if (!saveDir.exists()) {
				saveDir.mkdir();
			}		
		}
		return cachedDir;

	}

	
	public static String saveBitmap(String folderName, Bitmap bitmap){
		PictureStorage.folderName = folderName;
		String saveDir = getSaveDir();
		
		long t = System.currentTimeMillis();
		String fileName  = saveDir +File.separator+ "picture_" + t + ".jpg";
		
		try (FileOutputStream fos = new FileOutputStream(fileName);
			BufferedOutputStream bos = new BufferedOutputStream(fos)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			// Returns the full path on success; an IOException falls through to the empty-string
			// return below.
			return fileName;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return  "";
	}
	

	
	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Returns false both for a missing path and for a delete that failed.
		if (file.exists()) {
			return file.delete();			
		}
		return false;
	}
	
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());		
	}
}
