/*
 * Collects one study session's figures in a shared, lazily created instance and uploads them as a
 * study record. A session begins with start (or start4), which stores the course, textbook,
 * lesson, type and planned word count, zeroes the three time buckets and stamps the start time.
 * Time is then fed in by addStudyTime2 or incrementStudyTime2 into a bucket chosen by study type,
 * while exercise counts, score, known-word count and lesson ids are set separately. saveRecord
 * sums the buckets, sends them with type-specific extra data through LoadDataModel and zeroes the
 * buckets; reset saves first and then drops the shared instance.
 */
package com.calmetia.wordstudy.utils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.data.model.LoadDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学习记录
 */
public class StudyRecordHelper {
    /**
     * Shared instance, created on the first getInstance call and cleared by reset, so a session
     * after a reset works on a fresh object with default field values.
     */
    private static StudyRecordHelper instance;

    /**
     * Returns the existing instance or builds one; after reset the next call yields a new object.
     */
    public static StudyRecordHelper getInstance() {
        if (instance == null) {
            instance = new StudyRecordHelper();
        }
        return instance;
    }

    private StudyRecordHelper() {

    }

    private long courseId;
    private long textbookId;
    private long lessonId;
    private int studyType;
    private long startTime;

    /**
     * Overwrites the identifiers and the planned word count, zeroes all three time buckets and
     * stamps startTime in ms; score, problem counts, knownWordsCount and lessons are not cleared
     * here, so values from an earlier session on the same instance remain until they are set
     * again.
     */
    public void start4(long courseId, long textbookId, long lessonId, int studyType, int wordCount, int classExerciseMode) {
        LogUtil.error("StudyInfoHelper", "Exercise_record", "start()",  " textbookId=" + textbookId + ",lessonId=" + lessonId + ",studyType=" + studyType + ",wordCount=" + wordCount + ",classExerciseMode=" + classExerciseMode);
        this.courseId = courseId;
        this.textbookId = textbookId;
        this.lessonId = lessonId;
        this.studyType = studyType;
        this.classExerciseMode = classExerciseMode;
        this.recitationTime = 0;
        this.practiceTime = 0;
        this.readingTime = 0;
        this.wordCount = wordCount;
        this.startTime = ClickUtils.getCurrentTimeMillis();
    }

    /**
     * 学习时长显示格式
     *
     * @param duration 单位ms
     */
    public static String formatDuration(long duration) {
        // Zero or negative durations give an empty string. Above that, the result shows hours and
        // minutes when there is at least one hour, else minutes and seconds, else seconds alone:
        // 3725000 ms gives 3725 s, h=1, m=2, "1小时2分钟"; 125000 ms gives "2分钟5秒"; 45000 ms gives
        // "45秒".
        if (duration <= 0)
            return "";
        StringBuffer buffer = new StringBuffer();
        // Integer division drops the sub-second remainder, so 999 ms passes the check above but
        // shows as "0秒".
        long second = duration / 1000;
        long s = second % 60;
        long minute = (second / 60);
        long m = minute % 60;
        long h = minute / 60;
        if (h > 0) {
            buffer.append(h).append("小时").append(m).append("分钟");
        } else if (m > 0) {
            buffer.append(m).append("分钟").append(s).append("秒");
        } else {
            buffer.append(s).append("秒");
        }

        return buffer.toString();
    }

    /**
     * Uploads the pending record first (saveRecord sends nothing when no time has accrued), then
     * zeroes the identifiers and clears the shared reference; a caller still holding this object
     * keeps fields such as the problem counts.
     */
    public void reset() {
        saveRecord();
        this.courseId = 0;
        this.textbookId = 0;
        this.lessonId = 0;
        this.studyType = 0;
        this.wordCount = 0;
        instance = null;
        this.startTime = 0;
    }

    /**
     * Bucket durations in ms; their sum is the reported study time, and both start4 and saveRecord
     * zero all three.
     */
    private long recitationTime;      // 背单词时长(比如从背第一个单词，到背完的时长)ms
    private long practiceTime;      // 练习时长
    private long readingTime;       // 阅读时长 ms
    private int wordCount;          // 计划背诵的单词数量

    /**
     * Sends nothing when the total time is zero or less. studTime is whole seconds as text, and
     * startTime is converted from ms to seconds; for example, buckets of 30500, 0 and 12000 ms
     * give "42".
     */
    public void saveRecord() {
        String studyTime = getStudyTimeSeconds();
        if (StringUtils.isBlank(studyTime)) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("courseId", courseId);
        param.put("textbookId", textbookId);
        param.put("lessonId", lessonId);
        // These key spellings (studType, studWordCount, studTime, studData) are the names the
        // request carries, so they must stay as they are.
        param.put("studType", studyType);
        param.put("studWordCount", wordCount);
        param.put("studTime", studyTime);
        param.put("startTime", startTime / 1000);

        // buildRecordData returns an object in every branch, so studData is a JSON object, and it
        // is empty for types other than 1, 3 and 5.
        Object studyData = buildRecordData();
        if (studyData == null) {
            studyData = "";
        }
        param.put("studData", studyData);

        LogUtil.error("StudyInfoHelper", "Exercise_record", "saveRecord()", "  param=" + param.toString());

        // The callbacks do nothing, and the buckets are zeroed once this call returns whatever its
        // outcome, so a second saveRecord sends nothing unless more time is added first.
        LoadDataModel.addStudyRecord(param, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
        recitationTime = 0;
        practiceTime = 0;
        readingTime = 0;
    }

    /**
     * 获取课程数据(不同的课程类型数据不一样)
     */
    private JSONObject buildRecordData() {
        // Extra data by type: 1 adds the score and both problem counts, 3 adds both problem
        // counts, and 5 adds the lesson id list and the known-word count; type 2 and any other
        // type give an empty object.
        JSONObject data = new JSONObject();
        if (2 == studyType) {
            // 该类型没有附加数据
        } else if (3 == studyType) {
            data.put("problemCount", problemCount);
            data.put("rightProblemCount", rightProblemCount);

        } else if (1 == studyType) {
            data.put("score", score);
            data.put("problemCount", problemCount);
            data.put("rightProblemCount", rightProblemCount);
        } else if (5 == studyType) {
            data.put("lessons", lessons);
            data.put("knownWordsCount", knownWordsCount);
        }
        return data;
    }

    /**
     * Maps a study type to a mode number: 5 gives 3, 1 gives 2, 2 gives 8, 7 gives 7, and any
     * other type gives 0.
     */
    private int toExerciseMode(int studyType) {
        int mode = 0;
        if (5 == studyType) {
            mode = 3;
        } else if (1 == studyType) {
            mode = 2;
        } else if (2 == studyType) {
            mode = 8;
        } else if (7 == studyType) {
            mode = 7;
        }
        return mode;
    }

    /**
     * 设置学习时长
     *
     * @param studyTime 单位ms
     */
    public void start(long courseId, long textbookId, long lessonId, int studyType, int wordCount, int classExerciseMode) {
        // Delegates to start4 with the same arguments.
        start4(courseId, textbookId, lessonId, studyType, wordCount, classExerciseMode);
    }

    /**
     * Replaces rather than adds to the bucket value; see addStudyTime2 for which types count.
     */
    public void addStudyTime(long studyTime, int studyType) {
        addStudyTime2(studyTime, studyType);
    }

    public void incrementStudyTime(long time, int studyType) {
        incrementStudyTime2(time, studyType);
    }

    public void updateExerciseInfo(int exercise, int rightCount) {
        updateExerciseInfo2(exercise, rightCount);
    }

    /**
     * Overwrites one bucket: types 1 and 5 set recitation time, 3 sets practice time and 2 sets
     * reading time; other types, including 7 and 9, change nothing here, unlike
     * incrementStudyTime2.
     */
    public void addStudyTime2(long studyTime, int studyType) {
        LogUtil.error("StudyInfoHelper", "Exercise_record", "addStudyTime()", " time=" + studyTime + ",studyType=" + studyType);
        switch (studyType) {
            case 1:
            case 5:
                this.recitationTime = studyTime;
                break;
            case 3:
                this.practiceTime = studyTime;
                break;
            case 2:
                this.readingTime = studyTime;
                break;
        }
    }

    /**
     * 自增学习时长
     *
     * @param time 单位ms
     */
    public void incrementStudyTime2(long time, int studyType) {
        LogUtil.error("StudyInfoHelper", "Exercise_record", "incrementStudyTime()",  "time=" + time + ",studyType=" + studyType);
        // Adds to a bucket: types 1 and 5 go to recitation, 3 to practice, and 2, 7 and 9 to
        // reading; other types are dropped. For example, two calls of 1500 ms with type 7 raise
        // readingTime by 3000.
        switch (studyType) {
            case 1:
            case 5:
                this.recitationTime += time;
                break;
            case 3:
                this.practiceTime += time;
                break;
            case 2:
            case 7:
            case 9:
                this.readingTime += time;
                break;
        }
    }

    /**
     * Whole seconds of the total time as text, or an empty string when the total is zero or
     * negative; 1999 ms gives "1". saveRecord treats the empty string as nothing to send.
     */
    public String getStudyTimeSeconds() {
        long studyTime = getTotalStudyTime();
        if (studyTime <= 0) {
            return "";
        }
        final long seconds = studyTime / 1000;
        return String.valueOf(seconds);
    }

    public long getTotalStudyTime() {
        return recitationTime + practiceTime + readingTime;
    }

    /**
     * The score goes into the record only for study type 1; the problem counts go in for types 1
     * and 3.
     */
    private int score;
    private int problemCount;          // 习题题量
    private int rightProblemCount;     // 习题正确个数

    private int knownWordsCount;       // 已掌握词量

    public int getKnownWordsCount() {
        return knownWordsCount;
    }

    public void setKnownWordsCount(int knownWordsCount) {
        this.knownWordsCount = knownWordsCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    /**
     * 更新习题信息
     *
     * @param exercise
     * @param rightCount
     */
    public void updateExerciseInfo2(int exercise, int rightCount) {
        LogUtil.error("StudyInfoHelper", "Exercise_record", "updateExerciseInfo()",  "exercise=" + exercise + ",rightCount=" + rightCount);
        this.problemCount = exercise;
        this.rightProblemCount = rightCount;
    }

    public int getProblemCount() {
        return problemCount;
    }

    public void setProblemCount(int problemCount) {
        this.problemCount = problemCount;
    }

    public int getRightProblemCount() {
        return rightProblemCount;
    }

    public void setRightProblemCount(int rightProblemCount) {
        this.rightProblemCount = rightProblemCount;
    }

    /**
     * Always the same list object: setLessons copies entries into it, and getLessons hands out
     * this live list.
     */
    private List<Long> lessons = new ArrayList<>(); // 课程id列表

    public List<Long> getLessons() {
        return lessons;
    }

    /**
     * Passing null leaves the list empty.
     */
    public void setLessons(List<Long> lessons) {
        this.lessons.clear();
        if (lessons != null)
            this.lessons.addAll(lessons);
    }

    /**
     * 上课练习
     */
    private int classExerciseMode = 1;

}
