/*
 * Static string helpers for null and blank checks, regex format checks, MD5 hex digests, width
 * counting and truncation where Chinese characters count double, TextView styling, hex color
 * parsing, Unicode escaping, and number parsing with a fallback. Several methods use isBlank to
 * guard against null and whitespace-only input. All the parse methods share one shape: blank input
 * or any thrown parse error yields the caller's default. Each regex is compiled on every call, and
 * the only shared state is the hex digit table used by bytesToHex.
 */
package com.quatevex.common.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.quatevex.common.Core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 字符串工具方法
 *
 */
public class StringUtils {
	/**
	 * Throwing here stops the class from being instantiated, even through reflection.
	 */
	private StringUtils() {
	    throw new AssertionError();
	}
	
	/**
	 * 检查字符串是否为null或trim后为空
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
	    // trim() strips chars up to U+0020, so " \t\n" counts as blank.
	    return str == null || "".equals(str.trim());
	}
	
	/**
	 * 两个字符串都不为空且前者包含后者时返回true
	 * @param text
	 * @param target
	 * @return
	 */
	public static boolean containsNonEmpty(String text, String target){
		// A whitespace-only target also gives false.
		if(isBlank(text) || isBlank(target)) return false;
		return text.contains(target);
	}
	
	/**
	 * 检查是否是合法ip
	 * @param str
	 * @return
	 */
	public static boolean isIpAddress(String str) {
		if(TextUtils.isEmpty(str)) return false;
		String regex = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	/**
	 * Returns the MD5 digest of the given string as a lowercase hex string,
	 * taking each char as one byte.
	 * 
	 * @return the hex digest, or an empty string on failure
	 * @param input
	 *            the input string
	 */
	public static String md5Bytes(String input) {
		String md5string = "";
		try {
			char c[] = input.toCharArray();

			byte[] b = new byte[c.length];

			for (int i = 0; i < c.length; i++) {
				// The cast keeps only the low 8 bits of each char, so chars above U+00FF lose
				// their high byte. For ASCII input the digest equals md5Hex's.
				b[i] = (byte) c[i];

			}
			StringBuffer buf = new StringBuffer();
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digested = md.digest(b);
			for (int i = 0; i < digested.length; i++) {
				int t = digested[i] & 0xFF;
				// Values below 16 are padded so that each byte gives exactly two hex digits (0x0a
				// becomes "0a"), which makes the result 32 chars long.
				if (t < 16)
					buf.append("0");
				buf.append(Integer.toHexString(t));
			}
		    md5string = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return md5string;

	}
	
	/** Bytes to Hex */
    private static final char[] h = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String md5Hex(String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so text beyond ASCII may hash
			// differently here than in md5Bytes.
			md.update(input.getBytes());
			return bytesToHex(md.digest());
        } 
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}
    
  /** Bytes to Hex */
    private static String bytesToHex(byte[] bytes) 
    {
        StringBuilder hexChars = new StringBuilder(bytes.length * 2);
        for (int j = 0; j < bytes.length; j++) {
            // The high nibble is written first, then the low one, so byte 0xAB appends 'a' then
            // 'b'. Masking before the shift keeps negative bytes in 0..15.
            hexChars.append(h[(bytes[j] & 0xF0) >>> 4]);
            hexChars.append(h[bytes[j] & 0x0F]);
        }
        return hexChars.toString();
    }
    
	/**
	 * 检查手机号码是否合法
	 * @param phone
	 * @return
	 */
	public static boolean isPhoneNumber(String phone){
		if(isBlank(phone)) return false;
		// Allows 11 digits starting with 13x, 18x or 15x other than 154. The anchors make find()
		// test the whole string.
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phone);
		return matcher.find();
	}	
	
	/**
	 * 去掉空格、制表，回车，换行
	 * @param src
	 * @return
	 */
	public static String removeWhitespace(String src){		
		if(src==null) return "";
		// null becomes ""; otherwise every whitespace run is removed.
		return Pattern.compile("\\s*|\t|\r|\n").matcher(src).replaceAll("");
	}
    
	/**
	 * 计算一段字符串的长度
	 * 中文算两个字符
	 * 英文算一个字符
	 * @param value        输入的字符信息
	 * @return                <code>int</code></br>            字符长度
	 */
	public static int getDisplayLength(String value)
	{
		int len = 0;
		char[] chars = value.toCharArray();
		for (int i = 0; i < value.length(); i++)
		{
			char c = chars[i];
			// 简单的判断中文
			if ((c >= 0x391 && c <= 0xFFE5))
			{
				len += 2;
			}
			else
			{
				len += 1;
			}
        }
        return len;
    }
	
	/**
	 * 对包含非ASCII字符的字符串进行URL编码
	 * @param url
	 * @return
	 */
	public static String encodeNonAscii(String url){
		if(isBlank(url))return url;
		//非ASCII才需要编码
		if(url.getBytes().length != url.length()){
			String result = null;
			try {
				result = URLEncoder.encode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				result = url;
			}
			return result;
		}
		return url;
	}


	public static int containsSubstring(String text,String substr){
	    // Returns 1 when substr occurs in text and 0 otherwise.
	    if(text.indexOf(substr)==-1)
	        return 0;
	    else if(text.indexOf(substr)!=-1)    {
	       containsSubstring(text.substring(text.indexOf(substr)+substr.length()),substr);
	       return 1;
	    }
	    return 0;
	}
	
	/**
	 * 把指定字符替换为空格后，判断字符串trim后是否为空
	 * 
	 * @param str
	 * @param c
	 *            替换指定的空格
	 * @return
	 */
	public static boolean isBlankIgnoring(String str, char c) {
		// True when str holds nothing but c and whitespace, for example ("--", '-').
		String string = str.replace(c, ' ');
		return TextUtils.isEmpty(string.trim());
	}
	
	/**
	 * 把字符串截断成指定的字数，中文字符当作两个
	 * @param input
	 * @param maxLen
	 * @return
	 */
	public static String truncateToWidth(String input, int maxLen){
		if(TextUtils.isEmpty(input) || maxLen==0) return input;
		if(input.length()<=maxLen) return input;
		StringBuilder sb=new StringBuilder();
		int charCount=0;
		// Input is returned unchanged when it is empty, when maxLen is 0, or when its length is at
		// most maxLen. Otherwise the width budget is maxLen*2: chars that isChineseChar accepts
		// cost 2 and all others cost 1. Copying stops before the char that would go over the
		// budget, and "..." is always appended. Example: ("abcdef", 2) has a budget of 4 and gives
		// "abcd...".
		int realMax=maxLen*2;
		for (int i = 0; i < input.length(); i++) {
	   
			if (isChineseChar(input.charAt(i))) {
				charCount += 2;
			}
			else charCount+=1;
			
			if(charCount>realMax)break;
			
			sb.append(input.charAt(i));
		}
		
		return sb.append("...").toString();        
	}         
	
	/**
	 * 去除字符串中除字母、数字和中文以外的字符
	 * @param string
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String removeSpecialChars(String string)throws PatternSyntaxException{
		// Keeps ASCII letters, digits and chars from U+4E00 to U+9FA5; everything else, spaces
		// included, is removed.
		String regEx="[^a-zA-Z0-9\u4E00-\u9fa5]"; 
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(string);
		return m.replaceAll("").trim();
	}
	
	public static boolean isChineseChar(char ch) 
	{
		 String result="";
		 String strPattern = "[\u4e00-\u9fa5]"; 
		 Pattern p = Pattern.compile(strPattern); 
		 // Concatenating with "" turns the char into a one-char string for the matcher.
		 Matcher m = p.matcher(result+ch);
		 if(m.find())
		 {
	         return true;
		 }
	     return false;
	}
	
	/**
	 * 检查字符串是否包含中文字符
	 * @param string
	 * @return
	 */
	public static boolean containsChinese(CharSequence string)
	{
		 String strPattern = "[\u4e00-\u9fa5]"; 
		 Pattern p = Pattern.compile(strPattern); 
		 Matcher m = p.matcher(string);
		 // find() succeeds if any char anywhere in the sequence is between U+4E00 and U+9FA5.
		 if(m.find())
		 {
	         return true;
		 }
	     return false;
	}
	
	/**
	 * 检测字符是否为字母或中文
	 * @param ch
	 * @return
	 */
	public static boolean isLetterOrChinese(char ch) 
	{
		 String result="";
		 String strPattern = "[a-zA-Z|\\u4e00-\\u9fa5]"; 
		 Pattern p = Pattern.compile(strPattern); 
		 Matcher m = p.matcher(result+ch);
		 if(m.find())
		 {
	         return true;
		 }
	     return false;
	}
	
	
	
	/**
	 * 改变文字的大小和颜色
	 * @param strContent    需要改变的文字内容
	 * @param strTarget        指定的要改变颜色的文字
	 * @param colorId        文字的颜色值 自己定义  如  Color.red()
	 * @param txtSize        文字的大小值   如 25
	 * @param txtView        要改变文字的view
	 */
	public static void highlightText(String strContent,
			       String strTarget,int colorId,int txtSize,TextView txtView) 
			{
				if(strContent == null || "".equals(strContent))	return;
				if(txtView== null ||strTarget == null || "".equals(strTarget)) return;
				// Only the first occurrence of strTarget is styled. colorId is an ARGB value, not
				// a resource id, and a txtSize of 0 leaves the size as it is; AbsoluteSizeSpan
				// reads the size in pixels.
				int mIndexFrom = strContent.indexOf(strTarget);
				int mIndexEnd = mIndexFrom + strTarget.length();
				Spannable sp = new SpannableString(strContent);
				if(txtSize != 0){
					sp.setSpan(new AbsoluteSizeSpan(txtSize), mIndexFrom,
		            		mIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				sp.setSpan(new ForegroundColorSpan(colorId), mIndexFrom,
		            		mIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				txtView.setText(sp);
			}
	
	
	/**
	 * <p>
	 * 将<font color="#4a4a4a">#ff0000</font>形式的十六进制颜色字符串转换成rgb形式,并设置到TextView上
	 * </p>
	 * 
	 * @param textView
	 * @param colorString
	 * @param defaultColor 解析失败时使用的颜色资源
	 */
	public static void setHexTextColor(TextView textView, String colorString, int defaultColor) {

		if (textView == null) {
			LogUtil.warnWithSource("StringUtil", "String_Util", "setTextColor()", " context == null || view == null");
			return;
		}
		
		try {

			// ensureHashPrefix lets both "ff0000" and "#ff0000" parse. On any exception the method
			// falls back to defaultColor, a color resource id resolved through Core's context, and
			// logs the bad string to file.
			textView.setTextColor(Color.parseColor(ensureHashPrefix(colorString)));
		} catch (Exception e) {
			e.printStackTrace();
			textView.setTextColor(Core.getContext().getResources()
					.getColor(defaultColor));
			LogUtil.warnWithSourceToFile("StringUtil", "String_Util", "setTextColor()", " bgColor = " + colorString + " error : "
					+ e.getMessage());
		}
	}
	
	
	/**
	 * 确保十六进制颜色前缀为“#”
	 * @param str
	 * @return
	 */
	public static String ensureHashPrefix(String str){
        if(TextUtils.isEmpty(str))return str;
        // null or empty input is returned as it is, so Color.parseColor receives it unchanged.
        return str.startsWith("#")?str:"#"+str;
    }
	
	/**
	 * 将字符串转换为\\u形式的Unicode转义
	 * @param string
	 * @return
	 */
	public static String toUnicodeEscape(String string) {
	  try {
	    StringBuffer sb = new StringBuffer("");
	    
	    //取出每一个字符
	    byte[] bs = string.getBytes("unicode");
	    //转换为16进制
	    for (int i = 0; i < bs.length - 1; i += 2) {
			
	    	sb.append("\\u");
	    	String hex = Integer.toHexString(bs[i + 1] & 0xFF);
			for (int j = hex.length(); j < 2; j++) {
			    sb.append("0");
			}
	
			sb.append(Integer.toHexString(bs[i] & 0xFF));
			sb.append(hex);

	    }
	    return sb.toString();
	   } catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	    return null;
	   }
	 }
	

	public static String toUnicodeEscapeChars(String inStr) {
		String returnStr = "";
		if (inStr == null || inStr.trim().length() == 0) {
			return returnStr;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < inStr.length(); i++) {
			String temp = Integer.toHexString(inStr.charAt(i));
			sb.append("\\u");

			if (temp.length() <= 2) {
				sb.append("00");
			}
			sb.append(temp);
		}
		returnStr = sb.toString();
		return returnStr;
	}
	
	
	
	 /**
	 * 返回字符串中的所有数字
	 * 
	 * @param src
	 * @return
	 */
	public static String digitsOnly(String src) {
	  Pattern p = Pattern.compile("[^0-9]");
	  String result = "";
	  if (!TextUtils.isEmpty(src)) {
	   // Drops every non-digit, so "a1-2" gives "12"; null or empty input gives "".
	   result = p.matcher(src).replaceAll("").trim();
	  }
	  return result;
	 }
	
	
	/**
	 * 检查字符串是否为整数（可带正负号）
	 * 
	 */
	public static boolean isSignedInteger(String str) {
		// Accepts an optional sign followed by digits with no check on magnitude, so a match does
		// not guarantee that parseInt or parseLong will succeed.
		return Pattern.compile("^[-\\+]?[\\d]*$").matcher(str).matches();

	}
	
	
	/**
	 * 将字符串转换为long数据，异常返回默认值
	 * @param str
	 * @param defValue
	 * @return
	 */
	public static long parseLongOrDefault(String str, long defValue)
	{
		long val = defValue;
		if(isBlank(str)) return val;
		
		try
		{
		    // Long.parseLong does not trim, so " 12" is not blank, yet it fails to parse and
		    // yields defValue.
		    val= Long.parseLong(str);
		} 
		catch (Throwable e) {e.printStackTrace();}
		
		return val;
	}
	
	/**
	 * 将字符串转换为int数据，异常返回默认值
	 * @param str
	 * @param defValue
	 * @return
	 */
	public static int parseIntOrDefault(String str, int defValue) {
        if (isBlank(str)) {
            return defValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException ex) {
        	ex.printStackTrace();
        } catch (Throwable th){
        	th.printStackTrace();
        }
        return defValue;
    }
	
	public static int parseIntRadixOrDefault(String str, int radix, int defValue) {
        if (isBlank(str)) {
            return defValue;
        }
        try {
            // Example: ("ff", 16, 0) returns 255. A radix outside 2..36 also throws
            // NumberFormatException and returns defValue.
            return Integer.parseInt(str, radix);
        } catch (NumberFormatException ex) {
        	ex.printStackTrace();
        } catch (Throwable th){
        	th.printStackTrace();
        }
        return defValue;
    }
	/**
	 * 将字符串转换为float数据，异常返回默认值
	 * @param str
	 * @param defValue
	 * @return
	 */
	public static float parseFloatOrDefault(String str, float defValue) {
        if (isBlank(str)) {
            return defValue;
        }
        try {
            // Unlike the integer parsers, Float.parseFloat ignores surrounding whitespace, so "
            // 1.5" parses.
            return Float.parseFloat(str);
        } catch (NumberFormatException ex) {
        	ex.printStackTrace();
        } catch (Throwable th){
        	th.printStackTrace();
        }
        return defValue;
    }
	
	/**
	 * 将字符串转换为double数据，异常返回默认值
	 * @param str
	 * @param defValue
	 * @return
	 */
	public static double parseDoubleOrDefault(String str, double defValue) {
        if (isBlank(str)) {
            return defValue;
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException ex) {
        	ex.printStackTrace();
        } catch (Throwable th){
        	th.printStackTrace();
        }
        return defValue;
    }
	
	/**
	 * 将字符串转换为short数据，异常返回默认值
	 * @param str
	 * @param defValue
	 * @return
	 */
	public static short parseShortOrDefault(String str, short defValue) {
        if (isBlank(str)) {
            return defValue;
        }
        try {
            return Short.parseShort(str);
        } catch (NumberFormatException ex) {
        	ex.printStackTrace();
        } catch (Throwable th){
        	th.printStackTrace();
        }
        return defValue;
    }
	/**
	 * 将字符串转换为byte数据，异常返回默认值
	 * @param str
	 * @param defValue
	 * @return
	 */
	public static byte parseByteOrDefault(String str, byte defValue) {
        if (isBlank(str)) {
            return defValue;
        }
        try {
            // Values outside -128..127 throw, so "200" returns defValue.
            return Byte.parseByte(str);
        } catch (NumberFormatException ex) {
        	ex.printStackTrace();
        } catch (Throwable th){
        	th.printStackTrace();
        }
        return defValue;
    }
	public static byte parseByteRadixOrDefault(String str, int radix, byte defValue) {
        if (isBlank(str)) {
            return defValue;
        }
        try {
            // With radix 16, "7f" gives 127, while "80" is out of byte range and gives defValue.
            return Byte.parseByte(str, radix);
        } catch (NumberFormatException ex) {
        	ex.printStackTrace();
        } catch (Throwable th){
        	th.printStackTrace();
        }
        return defValue;
    }

	/**
	 * 检查字符串是否相同，null和空白字符串视为相等
	 */
	public static boolean isEqualOrBothEmpty(CharSequence a, CharSequence b) {
		// Sequences of equal length are decided by comparing them char by char and nothing more.
		// Otherwise the two count as equal only when each one is null or whitespace-only, so null
		// and "  " are equal.
		if (a == b)
			return true;
		if (a != null && b != null) {
			int length = a.length();
			if (length == b.length()) {
				// 对常见情况优化
				if (a instanceof String && b instanceof String)
					return a.equals(b);
				for (int i = 0; i < length; i++)
					if (a.charAt(i) != b.charAt(i))
						return false;
				return true;
			}
		}
		return ((a == null ? true : "".equals(a.toString().trim()))
				&& (b == null ? true : "".equals(b.toString().trim())));

	}
	/**
	 * 将字符串null转换为空字符串
	 * @param source
	 * @return
	 * 
	 */
	public static String nullToEmpty(String source){
		if(source==null){
			return "";
		}else{
			return source;
		}
	}
	
	
}
