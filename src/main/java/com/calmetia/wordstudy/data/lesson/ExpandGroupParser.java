/*
 * Turns a lesson-list response into lessons grouped by group id, for a two-level list. The lessons
 * are read from the "body" object, bucketed in a HashMap keyed by group id, wrapped as one
 * ExpandGroupBean per key and then sorted by group id, since HashMap iteration order is not
 * defined.
 */
package com.calmetia.wordstudy.data.lesson;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.bean.LessonInfoListRequestBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandGroupParser {

    private static String TAG = "LoadDataParse";

    /**
     * 按分组ID将课程分组，并按分组ID升序排列
     */
    @Nullable
    public static List<ExpandGroupBean> getExpandGroupLessonInfoList(JSONObject body) {
        // Returns null, not an empty list, when the input, its parsed body or its lesson list is
        // missing, so callers must check for null.
        if (body == null) {
            return null;
        }

        JSONObject bodyJson = body.getJSONObject("body");
        LessonInfoListRequestBean bodyBean = DataParserUtil.parseJsonObject(bodyJson, LessonInfoListRequestBean.class);

        if(bodyBean == null || bodyBean.getLessonList() == null){
            return null;
        }

        LogUtil.infoWithSource(TAG, "Print_Lesson", "getExpandGroupLessonInfoList()", " 开始分组 ----");

        List<LessonInfoBean> lessonList = bodyBean.getLessonList();

        // Within each group, lessons keep their order from the response, and null lessons are
        // skipped.
        Map<Long, List<LessonInfoBean>> map = new HashMap<>();
        int size = lessonList.size();
        for (int i = 0; i < size; i++) {
            LessonInfoBean item = lessonList.get(i);
            if (item == null) {
                continue;
            }
            Long key = item.getGroupId();//课程的分组ID
            if (map.containsKey(key)) {
                List<LessonInfoBean> list = map.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(item);
            } else {
                List<LessonInfoBean> list = new ArrayList<>();
                list.add(item);
                map.put(key, list);
            }
        }

        LogUtil.infoWithSource(TAG, "Print_Lesson", "getExpandGroupLessonInfoList()", " 分组 完成----");

        List<ExpandGroupBean> expandGroupList = new ArrayList<>();
        ExpandGroupBean parentGroup;
        for (Map.Entry<Long, List<LessonInfoBean>> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            long groupId = entry.getKey();
            List<LessonInfoBean> subList = entry.getValue();
            parentGroup = new ExpandGroupBean();
            parentGroup.setGroupId(groupId);
            if (!CollectionUtils.isEmpty(subList)) {
                // The group name is taken from the group's first lesson; the group names of the
                // other lessons are not checked.
                parentGroup.setGroupName(subList.get(0).getGroupName());
            }
            parentGroup.setSubList(subList);
            expandGroupList.add(parentGroup);
        }

        LogUtil.infoWithSource(TAG, "Print_Lesson", "getExpandGroupLessonInfoList()", " 组装数据 完成----");

        //清洗后的数据按照ID升序排序
        Collections.sort(expandGroupList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareGroups((ExpandGroupBean) o1, (ExpandGroupBean) o2);
            }

            public int compareGroups(ExpandGroupBean bean1, ExpandGroupBean bean2) {
                if (bean1 == null || bean2 == null) {
                    return 0;
                }
                // The comparator returns the difference of the group ids cast to int. Example:
                // groups 7 and 3 give 4, so group 3 sorts before group 7.
                return (int) (bean1.getGroupId() - bean2.getGroupId());
            }

        });

        LogUtil.infoWithSource(TAG, "Print_Lesson", "getExpandGroupLessonInfoList()", " 升序排序 完成----");

        // The returned list is newly built, and each group's subList is the same list that was
        // built in the map.
        return expandGroupList;
    }

}
