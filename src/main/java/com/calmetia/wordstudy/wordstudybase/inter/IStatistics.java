package com.calmetia.wordstudy.wordstudybase.inter;

public interface IStatistics {
  /**
   * 用于fragment或activity生命周期方法中的统计上报<br/>
   *
   * @param tag       页面标签<br/>
   * @param sendTime  是否发送本地时长时间<br/>
   */
  void onPageStart(Object tag, boolean sendTime, String csp);

  /**
   * The tag should be the same object that was passed to onPageStart.
   */
  void onPause(Object tag);

  /**
   * Takes the same tag as onPause.
   */
  void onResume(Object tag);

  /**
   * 发送本地时长时间
   *
   * @param tag       页面标签<br/>
   * @param sendTime  是否发送本地时长时间<br/>
   * @param timeDelay 停留时长<br/>
   */
  void startPageDuration(Object tag, boolean sendTime, String csp, long timeDelay);
}
