/*
 * Test screen with two buttons. One speaks the text field's contents through TextToSpeechHelper;
 * the other either starts a SingSoundRecognizerHelper on a fixed sentence or pauses it. Both
 * helpers are built in initView and torn down in onDestroy. A recognizer error stops the
 * recognizer and drops its reference, after which the recognition button does nothing. The
 * recognition result callbacks are left empty.
 */
package com.calmetia.wordstudy.specialexercise.followread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quatevex.ui.uibase.base.BaseActivity;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.utils.TextToSpeechHelper;
import com.calmetia.wordstudy.utils.speech.SingSoundRecognizerHelper;

import org.json.JSONObject;

/**
 *@description speech text and text speech activity
 */
public class SpeechTestActivity extends BaseActivity implements View.OnClickListener, SingSoundRecognizerHelper.RecognizeListener {

    private TextView speech_text;
    private TextToSpeechHelper tts;
    /**
     * Set when recognition starts and cleared nowhere in this class, so after the first start
     * every later press pauses instead of restarting.
     */
    boolean isRecgnize = false;
    private SingSoundRecognizerHelper mSpeechRecognizer;

    public static void start(Context context) {
        Intent intent = new Intent(context, SpeechTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_speech_test;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this screen calls the helpers directly.
        return null;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        rootView.findViewById(R.id.btn_speech2txt).setOnClickListener(this);
        rootView.findViewById(R.id.btn_txt2speech).setOnClickListener(this);
        speech_text = (TextView) rootView.findViewById(R.id.speech_text);
        tts = new TextToSpeechHelper();
        tts.init(this,null);
        mSpeechRecognizer = new SingSoundRecognizerHelper(getContext(), "cn.sent.rec", this);
        // Initialised here so the engine is set up before any button press can reach
        // startRecognize.
        mSpeechRecognizer.initEngine();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_speech2txt:
                speech2txt();
                break;
            case R.id.btn_txt2speech:
                txt2speech();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        // The recognizer is stopped before the TTS helper is released and before super.onDestroy;
        // the null checks let teardown run after an earlier error.
        stopRecognize();
        if (tts != null) {
            tts.release();
            tts = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(int id) {
        stopRecognize();
    }

    /**
     * Nulling the field makes repeat calls no-ops and makes speech2txt return early from then on;
     * nothing in this class rebuilds the recognizer.
     */
    private void stopRecognize() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopRecognize();
            mSpeechRecognizer = null;
        }
    }

    /**
     *@description text2speech
     */
    private void txt2speech() {
        tts.speak(speech_text.getEditableText().toString());
    }

    /**
     * @description speech2txt
     */
    private void speech2txt() {
        // Null after an error or teardown, in which case the press is ignored.
        if(mSpeechRecognizer == null){
            return;
        }
        if(isRecgnize){
            mSpeechRecognizer.pauseRecognize();
        }else{
            mSpeechRecognizer.startRecognize("我爱北京天安门,天安门前太阳升起来","cn.sent.rec");
            isRecgnize = true;
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onGetResults(String accuracy) {

    }

    @Override
    public void onGetResults(JSONObject jsonObject) {
    }

    @Override
    public void onPartialResults(String s) {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void stopSingEngineSuccess() {

    }

    @Override
    public void onPlayCompeleted() {

    }
}
