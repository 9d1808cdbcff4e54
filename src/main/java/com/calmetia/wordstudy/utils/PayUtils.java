/*
 * Formats prices: it converts an amount in fen to a trimmed yuan string, pads or truncates price
 * text to two decimals, and forwards pay path updates to PathManager.
 */
package com.calmetia.wordstudy.utils;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;

import java.text.DecimalFormat;

public class PayUtils {
    private static final String tag = "PayUtils";

    public static String formatFenToYuan(double value){
        // Divides by 100, keeps two decimals, then drops trailing zeros. For example, 1250 gives
        // "12.50" and then "12.5", and 1200 gives "12". If parsing fails, the two-decimal string
        // is returned.
        String priceStr = String.format("%.2f", value/100);
        try {
            double price = Double.parseDouble(priceStr);
            DecimalFormat df=new DecimalFormat("0.##");
            priceStr = df.format(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return priceStr;
    }

    public static String normalizePrice(String priceStr){
        if(priceStr == null || priceStr.length() == 0){
            return "";
        }
        // Cuts rather than rounds to two decimals: "3.456" becomes "3.45", "3.5" becomes "3.50",
        // and both "3." and "3" become "3.00".
        String finalPriceStr = priceStr;
        if( finalPriceStr.contains(".")){
           String [] tempArray =  finalPriceStr.split("\\.");
           if(tempArray!= null && tempArray.length >1 && tempArray[1].length() > 2){
               finalPriceStr = tempArray[1].substring(0,2);
               finalPriceStr = tempArray[0] +"." + finalPriceStr;
           }else if(tempArray!= null && tempArray.length >1 && tempArray[1].length() == 1){
               finalPriceStr = finalPriceStr + "0";
           }else if(finalPriceStr.contains(".") && tempArray!= null && tempArray.length <=1){
               finalPriceStr = finalPriceStr + "00";
           }
        }else {
            finalPriceStr = finalPriceStr + ".00";
        }
        return finalPriceStr;
    }


    public static void updatePayPath(int type, String value) {
        LogUtil.debug(tag,"updatePayPathDataByType updatePayPath : pathId = " + type + ";value = " + value);
        // The path id sent is always 10; type appears only in the log line.
        PathManager.getInstance().updatePayPath(10, value);
    }
}
