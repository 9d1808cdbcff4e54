/*
 * Holds the state of one matching question: the left and right option lists, the map of connected
 * left-to-right pairs, the drawn line coordinates and a usage mode. The fields are plain
 * references that are set and read through accessors. clone is the only method with logic. It
 * builds new containers for each non-empty collection but puts the same element objects into them.
 * Adding or removing entries in the copy leaves the original alone, while changing a shared
 * LeftOption, RightOption or LigatureLinePoint shows up in both.
 */
package com.calmetia.wordstudy.subject.bean;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储连线状态线条的数据
 */

public class LigatureData implements Serializable, Cloneable {
    private static final String TAG = "LigatureData";

    private List<LeftOption> sourceLeftOptionList;
    private List<RightOption> sourceRightOptionList;

    /**
     * Keys are hashed by LeftOption.equals and hashCode, which use view index, right-center
     * coordinates, use type and text. Changing any of these on a key after put makes it
     * unfindable. The Rect is not part of that equality.
     */
    private Map<LeftOption, RightOption> ligatureOptionMap;              //连接好的连线

    private List<LigatureLinePoint> linePointList;          //所有连线坐标
    private int usageMode;                                      //使用模式


    public void setUsageMode(int usageMode) {
        this.usageMode = usageMode;
    }

    public int getUsageMode() {
        return usageMode;
    }

    public Map<LeftOption, RightOption> getLigatureOptionMap() {
        return ligatureOptionMap;
    }

    public void setLigatureOptionMap(Map<LeftOption, RightOption> ligatureOptionMap) {
        this.ligatureOptionMap = ligatureOptionMap;
    }

    public void setLinePointList(List<LigatureLinePoint> linePointList) {
        this.linePointList = linePointList;
    }

    public List<LigatureLinePoint> getLinePointList() {
        return linePointList;
    }

    public List<LeftOption> getSourceLeftOptionList() {
        return sourceLeftOptionList;
    }

    public void setSourceLeftOptionList(List<LeftOption> sourceLeftOptionList) {
        this.sourceLeftOptionList = sourceLeftOptionList;
    }

    public List<RightOption> getSourceRightOptionList() {
        return sourceRightOptionList;
    }

    public void setSourceRightOptionList(List<RightOption> sourceRightOptionList) {
        this.sourceRightOptionList = sourceRightOptionList;
    }

    @Override
    public LigatureData clone() {
        LigatureData clone;
        try {
            //可以调用父类的 clone
            clone = (LigatureData) super.clone();
            //集合需要单独考虑

            if (ligatureOptionMap != null && !ligatureOptionMap.isEmpty()) {
                // A null or empty map is not copied here, so the clone keeps the very reference
                // that super.clone copied from the original.
                clone.ligatureOptionMap = new HashMap<>(ligatureOptionMap.size());
                for (Map.Entry<LeftOption, RightOption> entry : ligatureOptionMap.entrySet()) {
                    if (null == entry) {
                        continue;
                    }
                    clone.ligatureOptionMap.put(entry.getKey(), entry.getValue());
                }
            }

            if (!CollectionUtils.isEmpty(linePointList)) {
                clone.linePointList = new ArrayList<>(linePointList.size());
                for (LigatureLinePoint linePoint : linePointList) {
                    // Null elements are dropped, so a copied list can be shorter than the
                    // original: for [a, null, b] the clone holds [a, b], and indexes after the
                    // null shift down by one.
                    if (null == linePoint) {
                        continue;
                    }
                    clone.linePointList.add(linePoint);
                }
            }

            if (!CollectionUtils.isEmpty(sourceLeftOptionList)) {
                clone.sourceLeftOptionList = new ArrayList<>(sourceLeftOptionList.size());
                for (LeftOption option : sourceLeftOptionList) {
                    if (null == option) {
                        continue;
                    }
                    clone.sourceLeftOptionList.add(option);
                }
            }

            if (!CollectionUtils.isEmpty(sourceRightOptionList)) {
                clone.sourceRightOptionList = new ArrayList<>(sourceRightOptionList.size());
                for (RightOption option : sourceRightOptionList) {
                    if (null == option) {
                        continue;
                    }
                    clone.sourceRightOptionList.add(option);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            // On the fallback path the usage mode is copied and the original's map and lists are
            // handed over as they are, so the clone and the original share every collection.
            clone = new LigatureData();

            clone.setUsageMode(getUsageMode());
            clone.setLigatureOptionMap(getLigatureOptionMap());
            clone.setLinePointList(getLinePointList());
            clone.setSourceLeftOptionList(getSourceLeftOptionList());
            clone.setSourceRightOptionList(getSourceRightOptionList());
        }
        return clone;
    }

    @Override
    public String toString() {
        return "LigatureData{" +
                "sourceLeftOptionList=" + sourceLeftOptionList +
                ", sourceRightOptionList=" + sourceRightOptionList +
                ", ligatureOptionMap=" + ligatureOptionMap +
                ", linePointList=" + linePointList +
                ", usageMode=" + usageMode +
                '}';
    }
}
