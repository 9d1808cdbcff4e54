package print;

/**
 * 朗读引擎（系统TTS或音频播放）的状态回调
 */
public interface OnTextToSpeechInitListener {

    /**
     * 引擎初始化完成
     *
     * @param success 是否可以朗读
     */
    void onPrepared(boolean success);

    /**
     * 开始朗读/播放
     */
    void onStartPlay();

    /**
     * 朗读/播放结束（完成或出错）
     */
    void onPlayEnd();
}
