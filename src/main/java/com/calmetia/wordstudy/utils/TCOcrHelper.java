/*
 * Sends a base64 image to Tencent Cloud's GeneralBasicOCR action, signs the request with the
 * TC3-HMAC-SHA256 scheme, and turns the JSON reply into a TextDetectionBean of detected text
 * lines. detectText builds the canonical request, the string to sign and the derived signing key
 * with the static hash and hex helpers. It then sends the request through HttpManager with
 * matching headers. The outcome goes to a DetectionListener, and a cached setting can redirect the
 * target URL.
 */
package com.calmetia.wordstudy.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.specialexercise.dictation.bean.TextDetectionBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.TextDetectionItem;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TCOcrHelper {
    /**
     * Sent as the credential id inside the Authorization header.
     */
    private final static String SECRET_ID = "YOUR_SECRET_ID";
    /**
     * Prefixed with TC3 to form the first HMAC key of the derivation chain.
     */
    private final static String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Cached setting that points OCR at another service URL.
     */
    public final static String OCR_URL_KEY = "custom_ocr_url";

    private final static String JSON_CONTENT_TYPE = "application/json; charset=utf-8";
    private final static Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Uppercase digits; the signing code lowercases the results, because the scheme compares
     * lowercase hex.
     */
    protected final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF undoes sign extension: byte 0xAF is -81, becomes 175, and yields
            // 'A' then 'F'.
            int v = bytes[j] & 0xFF;
            chars[j * 2] = HEX_DIGITS[v >>> 4];
            chars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Returns the raw 32-byte MAC, so the result can serve as the key of the next HMAC step.
     */
    public static byte[] hmacSha256(byte[] key, String msg) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, mac.getAlgorithm());
        mac.init(secretKeySpec);
        return mac.doFinal(msg.getBytes(UTF8));
    }

    public static String sha256Hex(String s) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] d = md.digest(s.getBytes(UTF8));
        // Yields 64 lowercase hex characters.
        return toHex(d).toLowerCase();
    }

    public static void detectText(String base64, DetectionListener listener) throws Exception {
        // Seconds since the epoch. This same string is signed and sent as X-TC-Timestamp, so the
        // two must never be computed separately.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // ************* 步骤 1：拼接规范请求串 *************
        String algorithm = "TC3-HMAC-SHA256";
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Appending 000 turns the seconds back into milliseconds. Formatting in UTC keeps the
        // scope date consistent with the timestamp: a request at 07:30 Beijing time still uses the
        // previous UTC day.
        date = sdf.format(new Date(Long.valueOf(timestamp + "000")));

        String httpRequestMethod = "POST";
        String canonicalUri = "/";
        String canonicalQueryString = "";
        // Header names are lowercase and each line ends in a newline, as the canonical form
        // requires. The list must match signedHeaders and the headers actually sent.
        String canonicalHeaders = "content-type:application/json; charset=utf-8\n"
                + "host:" + "ocr" + ".tencentcloudapi.com" + "\n";
        String signedHeaders = "content-type;host";

        JSONObject params = new JSONObject();
        params.put("ImageBase64", base64);


        // The hashed payload must be byte-for-byte the body the server receives, or the signature
        // will not verify.
        String payload = params.toString();

        LogUtil.debug("TCOcrHelper", "payload=" + payload);
        String hashedRequestPayload = sha256Hex(payload);
        // canonicalHeaders already ends in a newline, so the extra newline leaves a blank line
        // before signedHeaders, as the format expects.
        String canonicalRequest = httpRequestMethod + "\n"
                + canonicalUri + "\n"
                + canonicalQueryString + "\n"
                + canonicalHeaders + "\n"
                + signedHeaders + "\n"
                + hashedRequestPayload;
        LogUtil.debug("TCOcrHelper", "canonicalRequest=" + canonicalRequest);

        // ************* 步骤 2：拼接待签名字符串 *************
        String credentialScope = date + "/" + "ocr" + "/" + "tc3_request";
        String hashedCanonicalRequest = sha256Hex(canonicalRequest);
        // The scope date/ocr/tc3_request must use the same date and service name as the key
        // derivation below.
        String stringToSign = algorithm + "\n"
                + timestamp + "\n"
                + credentialScope + "\n"
                + hashedCanonicalRequest;
        LogUtil.debug("TCOcrHelper", "stringToSign=" + stringToSign);

        // ************* 步骤 3：计算签名 *************
        byte[] secretDate = hmacSha256(("TC3" + SECRET_KEY).getBytes(UTF8), date);
        // Continues the chain begun with TC3 plus the secret key over the date: each output keys
        // the next step, over the service name, then tc3_request, then the string to sign.
        byte[] secretService = hmacSha256(secretDate, "ocr");
        byte[] secretSigning = hmacSha256(secretService, "tc3_request");
        String signature = toHex(hmacSha256(secretSigning, stringToSign)).toLowerCase();
        LogUtil.debug("TCOcrHelper", "signature=" + signature);

        // ************* 步骤 4：拼接 Authorization *************
        String authorization = algorithm + " "
                + "Credential=" + SECRET_ID + "/" + credentialScope + ", "
                + "SignedHeaders=" + signedHeaders + ", "
                + "Signature=" + signature;

        // Host, Content-Type, X-TC-Timestamp and the ocr service name here must stay in step with
        // the signed values above.
        // The service URL is the cached setting "custom_ocr_url" when it is set (an OCR service on this
        // machine), in the way HostConfig reads custom_api_host; otherwise Tencent Cloud's.
        String ocrUrl = AppParamsManager.getInstance().getCacheManager().getValueCached(OCR_URL_KEY, String.class, null);
        CommonRequestParam param = new CommonRequestParam(TextUtils.isEmpty(ocrUrl) ? "https://ocr.tencentcloudapi.com" : ocrUrl, 1, false);
        param.addHeader("Authorization", authorization);
        param.addHeader("Content-Type", "application/json; charset=utf-8");
        param.addHeader("Host", "ocr.tencentcloudapi.com");
        param.addHeader("X-TC-Action", "GeneralBasicOCR");
        param.addHeader("X-TC-Timestamp", timestamp);
        param.addHeader("X-TC-Version", "2018-11-19");
        param.addHeader("X-TC-Region", "ap-beijing");

        // The body parameter repeats the ImageBase64 value that was hashed into the signature.
        param.put("ImageBase64", base64);

        // parseData turns the raw reply into a BaseNet, after which onDataReceived or
        // onErrorFinalized passes the outcome to the listener.
        HttpManager.requestOnUiThread(param, new SimpleUiHttpTaskListener<TextDetectionBean>
                (TextDetectionBean.class) {

            // Only a reply with a Response object gets code 10000 and a body; any other reply
            // returns an empty BaseNet. Each TextDetections entry contributes only its
            // DetectedText.
            @Override
            public BaseNet<TextDetectionBean> parseData(String data) throws Exception {
                LogUtil.debug("TCOcrHelper", "test() data=" + data);
                BaseNet<TextDetectionBean> netBean = new BaseNet<>();
                JSONObject jsonObject = DataParserUtil.toJSONObject(data);
                if (jsonObject.containsKey("Response")) {
                    TextDetectionBean detectionBean = new TextDetectionBean();
                    List<TextDetectionItem> textDetectionItemList = new ArrayList<>();
                    JSONArray textDetections = jsonObject.getJSONObject("Response").getJSONArray
                            ("TextDetections");
                    for (int i = 0; i < textDetections.size(); i++) {
                        TextDetectionItem item = new TextDetectionItem();
                        JSONObject detectionJson = textDetections.getJSONObject(i);
                        item.setDetectedText(detectionJson.getString("DetectedText"));
                        textDetectionItemList.add(item);
                    }
                    detectionBean.setTextDetections(textDetectionItemList);
                    netBean.setCode(10000);
                    netBean.setBody(detectionBean);
                }
                return netBean;
            }

            // The base handling runs first; then the listener, if one was given, receives the
            // parsed bean.
            @Override
            public void onDataReceived(TextDetectionBean data) {
                super.onDataReceived(data);
                LogUtil.debug("TCOcrHelper", "test() data=" + data.getTextDetections());
                if (listener != null) {
                    listener.onDectionSucc(data);
                }
            }

            // The error is passed on unchanged after the base handling.
            @Override
            public void onErrorFinalized(NetError netError) {
                super.onErrorFinalized(netError);
                if (listener != null) {
                    listener.onDectionFail(netError);
                }
            }
        });
    }

    /**
     * Receives the parsed detections on success, or the network error on failure.
     */
    public interface DetectionListener {
        void onDectionSucc(TextDetectionBean data);
        void onDectionFail(NetError netError);
    }
}
