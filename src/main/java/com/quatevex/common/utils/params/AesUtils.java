/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns the ciphertext as Base64
 * without line breaks, or reverses those steps; the key is the UTF-8 bytes of a string. Any
 * exception is printed and becomes a return value: an empty string from encryption, null from
 * decryption.
 */
package com.quatevex.common.utils.params;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final String ALGORITHM="AES";
    private static final String TRANSFORMATION="AES/ECB/PKCS5Padding";

    public static byte[] base64Decode(String decryptStr) {
        return Base64.decode(decryptStr.getBytes(), Base64.NO_WRAP);
    }
    public static String base64Encode(byte[] encryptByte) {
        return new String(Base64.encode(encryptByte, Base64.NO_WRAP));

    }
    public static String aesEncrypt(String input,String key){
        try{
            Cipher cipher=Cipher.getInstance(TRANSFORMATION);
            // The key bytes are used as they are, so the key string must encode to 16, 24 or 32
            // bytes; any other length makes init throw.
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec=new SecretKeySpec(raw,ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE,skeySpec);
            byte[] encrypt=cipher.doFinal(input.getBytes());
            return base64Encode(encrypt);
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private static final String HEX_CHARS = "0123456789ABCDEF";



    public static String aesDecrypt(String input, String key) {

        try {

            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw,ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(base64Decode(input));
            return new String(decrypted);

    } catch (Exception e) {

            e.printStackTrace();
        }

        return null;

    }
}
