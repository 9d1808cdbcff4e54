/*
 * Finds every occurrence of a fixed set of marker strings in a text and records where each one
 * starts. A caller can then ask which marker, if any, begins at a given index. The marker list is
 * a static shared by all calls and is filled on first use by findMarkers. findMatchAt searches the
 * list that findMarkers returned.
 */
package com.calmetia.wordstudy.exercise.view.draw;

import com.quatevex.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊字符扫描器
 */
public class SpecialCharScanner {

  /**
   * 缺省的特殊字
   */
  private static List<String> markers;

  /**
   * 初始化要匹配的字符串列表
   */
  private static void initMarkers() {
    // Fills the list only once; on later calls it is non-empty and this returns at once.
    if (!CollectionUtils.isEmpty(markers)) {
      return;
    }

    // Holds eight fixed entries, and their order here sets the order of the results from
    // findMarkers.
    markers = new ArrayList<>();
    markers.add("\uD840\uDCCD");
    markers.add("\uD840\uDCCC");
    markers.add("\uD840\uDD0E");
    markers.add("\uD840\uDD0C");
    markers.add("\uD840\uDCCA");
    markers.add("\uD840\uDCD1");
    markers.add("\uD847\uDFE8");
    markers.add("\uD840\uDCCB");
  }

  /**
   * 在字符串text中寻找markers中各标记的位置
   */
  public static List<MarkerMatch> findMarkers(String text) {
    // text must not be null, since indexOf is called on it directly.
    initMarkers();

    List<MarkerMatch> matches = new ArrayList<>();

    for (String marker : markers) {
      // Every occurrence of each marker is recorded. Results follow marker-list order, not
      // position in text. Indexes count
      // UTF-16 chars, and each marker is two chars long.
      int index = text.indexOf(marker);
      while (index >= 0) {
        matches.add(new MarkerMatch(index, marker));
        // The search resumes after the whole match, so occurrences of the same marker that overlap
        // are not reported separately.
        index = text.indexOf(marker, index + marker.length());
      }
    }

    return matches;
  }

  /**
   * Scans in list order, skips null entries and returns the first match whose start equals index.
   * It returns null for a null or empty list or when no match starts there. An index that points
   * at a match's second char finds nothing.
   */
  public static MarkerMatch findMatchAt(List<MarkerMatch> matches, int index) {
    if (CollectionUtils.isEmpty(matches)) {
      return null;
    }

    for (MarkerMatch match : matches) {
      if (match == null || match.getIndex() != index) {
        continue;
      }

      return match;
    }

    return null;
  }

  /**
   * 标记的匹配实体
   */
  public static class MarkerMatch {

    /**
     * 标记在字符串中的起始位置
     */
    private int index;
    /**
     * 标记字符串
     */
    private String marker;

    public MarkerMatch() {
    }

    public MarkerMatch(int index, String marker) {
      this.index = index;
      this.marker = marker;
    }

    /**
     * 获取标记在字符串中的起始位置
     */
    public int getIndex() {
      return index;
    }

    /**
     * 设置标记在字符串中的起始位置
     */
    public void setIndex(int index) {
      this.index = index;
    }

    /**
     * 获取标记字符串
     */
    public String getMarker() {
      return marker;
    }

    /**
     * 设置标记字符串
     */
    public void setMarker(String marker) {
      this.marker = marker;
    }
  }
}
