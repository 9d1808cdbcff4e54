/*
 * Holds request codes as distinct hex ints: 0x45, 0x46, 0x48 and 0x49 are 69, 70, 72 and 73, with
 * 71 skipped.
 */
package com.calmetia.wordstudy.main.constant;

public class CodeConstant {

    public static class RequestCode {
        public final static int CODE_ONE = 0x45;
        public final static int CODE_TWO = 0x46;
        public final static int CODE_THREE = 0x48;
        public final static int CODE_FOUR = 0x49;
    }
}
