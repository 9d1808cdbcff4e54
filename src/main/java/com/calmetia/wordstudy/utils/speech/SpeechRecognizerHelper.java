/*
 * Drives Android's platform SpeechRecognizer for continuous Chinese free-form recognition and
 * forwards the text to a RecognizeListener. initRecognizer must succeed before startListening does
 * anything; it uses the recognition service named in secure settings when that package is
 * installed, and otherwise another installed service. This class is its own RecognitionListener,
 * and each final result and each retryable error calls startListening again, so listening
 * continues until release. Partial text is kept in partialResult, which changes how the next final
 * result is reported.
 */
package com.calmetia.wordstudy.utils.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 系统语音识别帮助类
 */
public class SpeechRecognizerHelper implements RecognitionListener {

    private Context context;
    private RecognizeListener listener;
    /**
     * Latest non-blank partial text. When it is non-null, partials were already delivered for the
     * current utterance, and onResults reports an empty final result and clears it.
     */
    private String partialResult;

    public SpeechRecognizerHelper(Context context, RecognizeListener recognizeListener) {
        this.context = context;
        this.listener = recognizeListener;
    }

    /**
     * Created once by initRecognizer and reused until release sets it back to null.
     */
    private SpeechRecognizer recognizer;

    /**
     * 初始化语音识别器，优先使用系统设置中的识别服务
     */
    public boolean initRecognizer() {
        // The secure setting holds the chosen recognition service as a flattened component string;
        // if it is empty, initialization fails with false.
        String service_result = Settings.Secure.getString(context.getContentResolver(),
                "voice_recognition_service");
        Log.e("SpeechRecognizerHelper", "voice_recognition_service : "
                + service_result);
        if (TextUtils.isEmpty(service_result)) {
            return false;
        }

        ComponentName serviceComponent = ComponentName.unflattenFromString(service_result);
        if (serviceComponent == null) {
            Log.e("SpeechRecognizerHelper", "voice_recognition_service component == null");
            return false;
        }

        Log.e("SpeechRecognizerHelper", "serviceComponent : " + serviceComponent.toShortString());
        ComponentName otherComponentName = null;
        boolean hasLaunch = false;
        PackageManager pm = context.getPackageManager();
        // Lists each installed service that implements RecognitionService.SERVICE_INTERFACE; if
        // there are none, no recognizer can be created.
        List<ResolveInfo> list = pm.queryIntentServices(new Intent(RecognitionService.SERVICE_INTERFACE), PackageManager.MATCH_ALL);
        if (list == null || list.size() == 0) {
            Log.e("SpeechRecognizerHelper", "No recognition services installed");
            return false;
        }
        // Stops at the first service from the settings package. Until then otherComponentName is
        // overwritten on each pass, so when no package matches it ends up as the last listed
        // service.
        for (ResolveInfo rInfo : list) {
            Log.e("SpeechRecognizerHelper", "\t" + rInfo.loadLabel(pm) + ": " +
                    rInfo.serviceInfo.packageName + "/" + rInfo.serviceInfo.name);
            if (rInfo.serviceInfo.packageName.equals(serviceComponent.getPackageName())) {
                hasLaunch = true;
                break;
            } else {
                otherComponentName = new ComponentName(rInfo.serviceInfo.packageName,
                        rInfo.serviceInfo.name);
            }
        }
        // This check runs after the service scan, so an existing recognizer counts as ready only
        // while the setting and an installed service are still present.
        if (recognizer != null) {
            return true;
        }
        // A matching package means the default service can be used through the one-argument
        // factory; otherwise the recognizer binds to the fallback component explicitly.
        if (hasLaunch) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        } else {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context, otherComponentName);
        }
        recognizer.setRecognitionListener(this);
        return true;
    }

    /**
     * 启动监听
     */
    public void startListening() {
        if (recognizer == null) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for partial results so onPartialResults can deliver text while the user speaks,
        // with at most three candidates, in Chinese.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINESE.toString());
        recognizer.startListening(intent);
    }

    //取消监听并销毁识别器
    public void release() {
        // The field is cleared after destroy, so a later initRecognizer creates a new instance.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.e("SpeechRecognizerHelper", "onReadyForSpeech()");
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.e("SpeechRecognizerHelper", "onBeginningOfSpeech()");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.e("SpeechRecognizerHelper", "onBufferReceived() buffer=" + buffer);
    }

    @Override
    public void onEndOfSpeech() {
        Log.e("SpeechRecognizerHelper", "onEndOfSpeech()");
    }

    @Override
    public void onError(int i) {
        Log.e("SpeechRecognizerHelper", "onError() error=" + i);
        // Retryable errors restart listening without telling the listener; only non-retryable
        // codes, including any code not listed, reach listener.onError. Each listed code also
        // shows a toast.
        boolean needRetry = true;
        switch (i) {
            case SpeechRecognizer.ERROR_AUDIO://音频发生错误
                needRetry = true;
                ToastUtil.showShort("音频发生错误");
                break;
            case SpeechRecognizer.ERROR_CLIENT://客户端错误
                needRetry = true;
                ToastUtil.showShort("连接出错");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS://无录音权限。需提示用户录音权限开启
                needRetry = false;
                ToastUtil.showShort("请赋予APP权限,另请（Android6.0以上）确认动态申请权限");
                break;
            case SpeechRecognizer.ERROR_NETWORK:// "网络错误或者没有权限"
                needRetry = true;
                ToastUtil.showShort("网络错误或者没有权限");
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:// "网络链接超时"
                needRetry = true;
                ToastUtil.showShort("网络链接超时");

                break;
            case SpeechRecognizer.ERROR_NO_MATCH:// "没有匹配到合适的结果"
                needRetry = true;
                ToastUtil.showShort("没有匹配到合适的结果");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY://识别服务忙碌
                needRetry = false;
                ToastUtil.showShort("RecognitionService已经启动,请稍后");
                break;
            case SpeechRecognizer.ERROR_SERVER://服务器出错
                needRetry = false;
                ToastUtil.showShort("服务器出错");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT://说话超时
                needRetry = true;
                ToastUtil.showShort("什么也没有听到");
                break;
            default:
                needRetry = false;
                break;
        }

        if (needRetry) {
            startListening();
        } else {
            if (null != listener) listener.onError(i);
        }

    }

    @Override
    public void onResults(Bundle bundle) {
        // The candidate list is read only when no partial text was delivered, and its first entry
        // is the one reported.
        String result = null;
        try {
            if (partialResult == null) {
                ArrayList<String> stringArrayList = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (stringArrayList != null) {
                    Log.e("SpeechRecognizerHelper", "onResults() results=" + stringArrayList);
                    result = stringArrayList.get(0);
                }
            } else {
                // 已经通过部分结果回调过，这里只记录日志
                String finalResult = bundle.getString(SpeechRecognizer.RESULTS_RECOGNITION);
                if (finalResult != null) {
                    Log.e("SpeechRecognizerHelper", "onResults() results=" + finalResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listening restarts before the listener is called, so recognition keeps going even if the
        // listener throws.
        startListening();
        // Example: after partial "你好", result stays null, so the listener gets "" and
        // partialResult is reset for the next utterance. With no partials and a candidate list,
        // the listener gets the first entry. With neither, nothing is delivered.
        if (!StringUtils.isBlank(result)) {
            if (null != listener) listener.onGetResults(result);
        } else if (partialResult != null) {
            if (null != listener) listener.onGetResults("");
            partialResult = null;
        }
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // The text is read as a single string first and, when that is absent, from the first
        // element of the string list under the same key.
        String result = bundle.getString(SpeechRecognizer.RESULTS_RECOGNITION);
        if (result == null) {
            ArrayList<String> partialList = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (partialList != null && !partialList.isEmpty()) {
                result = partialList.get(0);
            }
        }
        Log.e("SpeechRecognizerHelper", "onPartialResults() result=" + result);
        if (!StringUtils.isBlank(result)) {
            partialResult = result;
            try {
                // When the partial text parses as a JSON object with a recognizeResult field, only
                // that field is forwarded; a parse failure or a missing field falls through to
                // forwarding the raw text.
                JSONObject jsonObject = DataParserUtil.parseJsonObject(result);
                if (jsonObject != null && jsonObject.containsKey("recognizeResult")) {
                    if (listener != null) {
                        listener.onPartialResults(jsonObject.getString("recognizeResult"));
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != listener) listener.onPartialResults(partialResult);
        }
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        Log.e("SpeechRecognizerHelper", "onEvent() eventType=" + i);
    }

    /**
     * Callback target: onGetResults gets each final text (empty after partials), onPartialResults
     * the in-progress text, and onError only the codes that are not retried.
     */
    public interface RecognizeListener {
        void onGetResults(String results);

        void onPartialResults(String results);

        void onError(int i);
    }
}
