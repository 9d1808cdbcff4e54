/*
 * Small app helpers: adding image-processing parameters to picture URLs, finding or creating media
 * folders under external storage, format checks, whitespace and digit filtering, network and
 * main-thread checks, and clipboard copy with a confirmation toast. Every folder getter goes
 * through getStorageDir, which names the app folder after the cached parameter app_name_en.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiscUtils {
	/**
	 * 对七牛的图片url进行裁剪
	 * 
	 * @param picUrl
	 * @param w 宽度
	 * @param h 高度
	 * @param cut 是否裁剪
	 * @return
	 */
	public static String buildImageUrl(String picUrl, int w, int h, boolean cut) {
		// Null or empty URLs are returned unchanged, and an existing query string is continued
		// with "|" instead of "?". Example: ("a.jpg", 200, 0, false) gives
		// "a.jpg?imageView2/0/w/200/ignore-error/1/q/100"; a positive h inserts "/h/<h>" after the
		// width.
		if (!TextUtils.isEmpty(picUrl)) {
			String result;
			if(cut){
				//裁剪
				if(picUrl.contains("?")){
					result = picUrl + "|" + "imageView2/2" + "/w/" + w;

				}else{
					result = picUrl + "?" + "imageView2/2" + "/w/" + w;
				}
				//缩放
			}else{
				if(picUrl.contains("?")){
					result = picUrl + "|" + "imageView2/0" + "/w/" + w;
				}else{
					result = picUrl + "?" + "imageView2/0" + "/w/" + w;
				}
			}
			
			if (h > 0) {
				result = result + "/h/" + h;
			}
			
			//忽略错误
			result += 
			"/ignore-error/1/q/100";
			
			return result;
		}
		return picUrl;
	}
	/**
	 * 对七牛的图片url进行裁剪
	 * 
	 * @param picUrl
	 * @param w 宽度
	 * @param h 高度
	 * @return
	 * @see {@link #buildImageUrl(String, int, int, boolean)}
	 */
	public static String buildImageUrl(String picUrl, int w, int h) {
		return buildImageUrl(picUrl, w, h, false);
	}
	
	/**
	 * 获取临时文件夹
	 * @return
	 */
	public static String getPhotoTmpDir(){
		return getStorageDir(File.separator + "photoTmp" + File.separator);
	}
	
	/**
	 * 获取照片目录
	 * @return
	 */
	public static String getPhotoDir(){
		return getStorageDir(File.separator + "photo" + File.separator);
	}
	
	/**
	 * 获取视频目录
	 * @return
	 */
	public static String getVideoDir(){
		return getStorageDir(File.separator + "video" + File.separator);
	}
	
	/**
	 * 获取音频目录
	 * @return
	 */
	public static String getAudioDir(){
		return getStorageDir(File.separator + "audio" + File.separator);
	}
	
	/**
	 * 获取相对子目录
	 * @param subDirPath
	 * @return
	 */
	public static String getStorageDir(String subDirPath){
		// The path is the external storage root, then the app_name_en value from the parameter
		// cache ("app" when it is absent), then subDirPath. Missing folders are created before the
		// absolute path is returned.
		File file = new File(Environment.getExternalStorageDirectory() + File.separator
			+ (String)(Core.getParamsCacheManager().get("app_name_en", "app")) + subDirPath);
		if(!file.exists()){
			file.mkdirs();
		}
		LogUtil.debug("home", "pic dir:" + file.getAbsolutePath());
		return file.getAbsolutePath();
	}
	
	public static boolean isMobileNumber(String number) {
		// matches() requires the whole string to be exactly 11 digits with a leading 1.
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}
	
	/**
	 * 验证密码的合法性
	 * 
	 * @return
	 */
	public static boolean isValidPassword(String password)
	{
		// Accepts 6 to 16 ASCII letters or digits and nothing else.
		Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,16}$");
		Matcher m = p.matcher(password);
		return m.matches();
	}
	
	/**
	 * 提取字符串中的数字
	 * @param str
	 * @return
	 */
	public static String keepDigits(String str)
	{
		String digitsret ="" ;
		int posi;
		try
		{
		  // Any exception, such as one from a null str, is printed and "" is returned in its
		  // place. Example: "a1b2" gives "12".
		  posi = 0;
		  while (posi < str.length())
		  {
			String digit1 = str.substring(posi, posi+1);
			if (digit1.matches("[0-9]"))
			{
			  digitsret = digitsret+digit1;
			}
			posi=posi+1;
		  }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return   digitsret;
	}
	/**
	 * 去掉空格、制表，回车，换行
	 * @param str
	 * @return
	 */
	public static String stripWhitespace(String str)
	{	
		try
		{
			// Removes every whitespace run. Any exception is printed and "" is returned instead of
			// throwing.
			return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");  
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	public static Boolean isNetworkAvailable(Context context) {

		// Returns false when context, the connectivity service or the active network info is null;
		// otherwise it reports NetworkInfo.isAvailable() as a boxed Boolean.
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
	 * 是否在主线程执行
	 * @return
	 */
	public static boolean isMainThread(){
		// A thread without a Looper gets null from myLooper(), so it is reported as not the main
		// thread.
		return Looper.myLooper() == Looper.getMainLooper();
	}
	/**
	 * 是否不在主线程执行
	 * @return
	 */
	public static boolean isNotMainThread(){
		return !isMainThread();
	}
	
	/**
	 * 获取当前系统时间（毫秒）
	 * @return
	 */
	public static long now(){
		return System.currentTimeMillis();
	}


	public static void copyToClipboard(Context context, CharSequence text){
		ClipboardManager mClipboardManager = (ClipboardManager)context.
				getSystemService(Context.CLIPBOARD_SERVICE);
		// The confirmation toast with R.string.copy_ok goes through ToastUtils, so it reuses that
		// class's shared toast.
		mClipboardManager.setText(text);
		ToastUtils.show(context, R.string.copy_ok);
	}
}
