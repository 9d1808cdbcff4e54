/*
 * Maps an int page type to a fixed page-id string. Types 1 to 10 have cases, and any other value
 * falls to the default and returns the empty string.
 */
package com.calmetia.wordstudy.main.track;

public class PageIdMapper {
    public static String toPageId(int pageType) {
        // The ids do not follow the type order: 4 gives m00005, 5 gives m00004 and 6 gives m00001.
        // Type 3 returns the same string as the default, so a caller cannot tell it apart from an
        // unmapped type.
        switch (pageType) {
            case 1:
                return "m00002";
            case 2:
                return "m00003";
            case 3:
                return "";
            case 4:
                return "m00005";
            case 5:
                return "m00004";
            case 6:
                return "m00001";
            case 7:
                return "m00012";
            case 8:
                return "m00010";
            case 9:
                return "m00011";
            case 10:
                return "m00009";
            default:
                return "";
        }
    }
}
