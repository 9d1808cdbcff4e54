/*
 * Parses each result string from the sound engine as JSON and turns it into the base engine's
 * notifications: errors, volume and silence timeouts, interim results and final results. Keys are
 * checked in a fixed order with errId first, so a message holding both errId and eof is handled as
 * an error. A string that is not valid JSON is reported as error 70001 and written to the native
 * log.
 */
package com.xs;

import android.content.Context;

import com.constraint.CoreProvideTypeEnum;
import com.tt.SSound;
import com.xs.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认引擎，对结果做解析处理
 */
public class StandardSingEngine extends BaseSingEngine {

    /**
     * Private so that instances come only from create.
     */
    private StandardSingEngine(Context context) {
        super(context);
    }

    public static StandardSingEngine create(Context context) {
        return new StandardSingEngine(context);
    }

    @Override
    protected void onSoundResult(String result) {
        long start = System.currentTimeMillis();
        Logger.info("BaseSingEngine", "standard ssoundCallBack: start " + result + "  thread:" + Thread.currentThread().getId() );
        try {
            JSONObject jsonObject = new JSONObject(result);
            //当做错误处理
            if (jsonObject.has("errId")) {
                handleErrorResponse(result);
                //将内部错误也转给调用者
                if (recording) {
                    // Stops an active recording before passing the error on to the caller.
                    stop();
                }
                notifyErrorFromJson(result);
            } else if (jsonObject.has("vad_status") || jsonObject.has("sound_intensity")) {//实时音量，前后静音
                // optInt returns 0 for a missing key, so a message that carries only
                // sound_intensity reports the volume and triggers neither timeout.
                int vadStatus = jsonObject.optInt("vad_status");
                Logger.verbose("vad_status", vadStatus + "");
                int intensity = jsonObject.optInt("sound_intensity");
                notifyUpdateVolume(intensity);
                // Status 2 ends recording and reports the back timeout; status 3 only reports the
                // front timeout and keeps recording.
                if (vadStatus == 2 && recording) {
                    stop();
                    notifyBackVadTimeOut();
                }
                if (vadStatus == 3 && recording) {
                    notifyFrontVadTimeOut();
                }
                Logger.info("MainActivity_Log", "vad_status: " + jsonObject.optInt("vad_status"));
            } else if (jsonObject.has("eof")) {//反馈中间支持
                int isFinal = jsonObject.optInt("eof");
                // eof 1 marks the final result, which is delivered and then followed by error code
                // 0 with "success"; any other eof value is sent as an interim result.
                if (isFinal == 1) {
                    notifyResult(jsonObject);
                    notifyError(0, "success");
                    logNativeResult(jsonObject);
                } else {
                    notifyRealTimeResult(jsonObject);
                }
            } else {
                notifyResult(jsonObject);
                notifyError(0, "success");
                logNativeResult(jsonObject);
            }
        } catch (JSONException e) {
            notifyError(70001, "server result string error");
            Logger.info("MainActivity_Log", "result: " + result);
            SSound.ssound_log(engineHandle, "Error resault can't covert to json: " + result);
            e.printStackTrace();
        }
        Logger.info("BaseSingEngine", "standard ssoundCallBack: end   thread:" + Thread.currentThread().getId() + "  time:  " + (System.currentTimeMillis() - start));
    }

    private void logNativeResult(JSONObject jsonObject) {
        // The result is written to the native log only when the engine used the native core type;
        // checking for null first avoids calling equals on an unset type.
        if (usedServerType != null && usedServerType.equals(CoreProvideTypeEnum.NATIVE.getValue())) {
            SSound.ssound_log(engineHandle, jsonObject.toString());
        }
    }

}
