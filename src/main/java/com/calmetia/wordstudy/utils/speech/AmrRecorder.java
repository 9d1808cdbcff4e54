/*
 * Records microphone audio as AAC in an MPEG-4 container to a caller-given path, reusing one
 * MediaRecorder. startRecording returns false after logging and resetting on failure.
 * stopRecording releases the recorder, and if stopping throws it also deletes the partly written
 * file, which it finds through outputFile.
 */
package com.calmetia.wordstudy.utils.speech;

import android.media.MediaRecorder;

import com.quatevex.common.utils.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 
 * 录音工具类
 *
 */

public class AmrRecorder {
	String outputFile ;  //文件路径
	private MediaRecorder recorder;  //记录器
  
	//开始录音；未能开始时返回 false
	public boolean startRecording(String path) {
		if(recorder == null){
			recorder = new MediaRecorder();
		}
		outputFile = path;
		// MediaRecorder needs this order: source, then format, then encoder and output file, then
		// prepare before start. Any other order throws IllegalStateException, which is caught
		// below.
		try {
			 // 设置录音来源：麦克风
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			 // 设置输出格式：MPEG_4
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// 设置音频编码方式：AAC
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			//设置输出文件
			recorder.setOutputFile(path);
			// 准备、开始
			recorder.prepare();
			recorder.start();
			return true;
		} catch (IllegalStateException e1) {
			LogUtil.infoBanner("call startAmr(File mRecAudioFile) failed!" + e1.getMessage());
		} catch (IOException e) {
			LogUtil.infoBanner("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
		}
		// Back to its initial state, so the next call can set it up again.
		recorder.reset();
		return false;
	}
	//结束录音，释放资源
	public void stopRecording() {
		try {
			recorder.stop();
			recorder.release();
			recorder = null;
			outputFile = "";
		}
		catch(RuntimeException stopException){
			LogUtil.errorBanner(stopException.toString());
			//handle cleanup here
			recorder.reset();
			recorder.release();
			recorder = null;
			File file = new File(outputFile);
			if (file.exists()) {
				file.delete();
			}
			outputFile = "";
		}
	}
}
