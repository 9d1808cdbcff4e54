/*
 * Groups a list of words into merged entries. Each word longer than singleLimit becomes a base
 * that absorbs unmerged neighbours, taken alternately before and after it and moving outward,
 * until the group's average length is at most avgLimit or no unmerged word is left. Every group is
 * recorded twice: as a MergeResultBean with the space-joined text, and as a MergePinyinBean with
 * its indexes, which later checks read so a word joins at most one group. Words never grouped are
 * then added singly, and all entries are sorted by start index.
 */
package com.calmetia.wordstudy.print.presenter;

import android.support.annotation.NonNull;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.print.bean.MergePinyinBean;
import com.calmetia.wordstudy.print.bean.MergeResultBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述：单词整理合并类
 */
public class WordMerger {

    /**
     * @Description: 执行单词合并的逻辑
     * @param: [wordList-需要合并的队列, singleLimit-单个单词超过多少个才需要合并, avgLimit-合并后的单词, 单词整体长度平均不超过这个值]
     */
    public static List<MergeResultBean> mergeWord(List<String> wordList, int singleLimit, int avgLimit) {
        // An empty or null list returns null, not an empty list.
        if (CollectionUtils.isEmpty(wordList)) {
            System.out.println("mergeWord（） 需要合并的队列为空");
            return null;
        }

        StringBuilder builder = new StringBuilder();  //拼接的临时builder
        List<MergeResultBean> resultList = new ArrayList<>();  //合并的结果集合
        // Holds the index list of every recorded group; checkIsMatchWord and checkIsLastMergeDate
        // scan it to tell which words are taken.
        List<MergePinyinBean> numList = new ArrayList<>(); // 已经进行合并的数据记录

        final int totalLen = wordList.size();
        System.out.println("mergeWord（） 需要合并数据的总长度：" + totalLen);
        // Declared outside the loop, so its value carries across base words; it is reset to 1 only
        // when a group is recorded.
        int step = 1;  // 步长 +/-1 移动寻找匹配单词
        for (int i = 0; i < wordList.size(); i++) {
            // 数据在队列中只合并一次
            if (checkIsMatchWord(numList, i)) {
                continue;
            }
            //获取每个基准点单词，开始合并
            String currentWord = wordList.get(i);
            // Only words longer than singleLimit start a group. For example, with singleLimit 5 a
            // 5-letter word is skipped here but can still be absorbed by a neighbour.
            if (StringUtils.isBlank(currentWord) || !(currentWord.length() > singleLimit)) {
                //不存在合并的可能，直接跳过即可
                continue;
            }
            //存储匹配成功的Index列表
            List<Integer> matchWordIndex = new ArrayList<>();
            //存储匹配成功的单词列表
            List<String> matchWordList = new ArrayList<>();

            matchWordIndex.add(i);
            matchWordList.add(currentWord);

            // Clears text left by the previous group, since getMergeListWord appends into this
            // shared builder.
            builder.delete(0, builder.length());
            //如果只剩下一条数据，直接添加进去
            if (checkIsLastMergeDate(numList, totalLen, matchWordIndex)) {
                // 开始对数据进行记录
                addMergeGroup(matchWordIndex, matchWordList, builder, i, resultList, numList);
                //进行下一条循环
                continue;
            }

            //寻找匹配单词，如果是数据列表首尾单词 直接进入尾部单词逻辑
            boolean isLastWord = (i == wordList.size()) || (i <= 0);

            //true 向前查询  false 向后查询
            boolean isUp = !isLastWord;

            // 当前查找的位置，从基准点开始按步长前后交替移动
            int position = i;

            //开始进行测量线段
            while (true) {
                // Position moves by a growing step in alternating directions, so from base 3 it
                // visits 2, 4, 1, 5 and so on; at index 0 the search starts forward instead.
                if (isUp) {
                    //向前进行查询，从当前位置按步长移动
                    position -= step;
                } else {
                    //向后进行查询，从当前位置按步长移动
                    position += step;
                }

                //如果当前位置在指定数组外，或者是已经合并到汇总数组中  -- 不处理 查找下一次
                if (position >= 0 && position < wordList.size() && !checkIsMatchWord(numList, position)) {
                    // Words found before the base are inserted at the front and words after it are
                    // appended, so the group keeps list order.
                    String regexWord = null;  //对单词进行记录
                    //对单词进行匹配记录
                    if (isUp) {
                        //向前进行查询
                        regexWord = wordList.get(position);

                        //将查询到的index记录到前面
                        matchWordIndex.add(0, position);
                        //将查询到的单词存储在数组的前面
                        matchWordList.add(0, regexWord);
                    } else {
                        //向后进行查询
                        regexWord = wordList.get(position);
                        //将查询到的index记录到后边
                        matchWordIndex.add(position);
                        //将查询到的单词存储在数组的后面
                        matchWordList.add(regexWord);
                    }

                    //重新设置标志位 将标志位进行互斥，从而形成一次向前 一次向后的循环查找
                    isUp = !isUp;

                    //判断其拼接完多少个单词满足要求，步长自增+1  准备计算下一次长度
                    step++;
                    // Stops when the total length is within avgLimit times the group size, or when
                    // no unmerged word remains outside the group. Example: with avgLimit 4,
                    // "abcdefg" (7) plus "ab" (2) is 9 > 8, so the search goes on; adding "c"
                    // gives 10 <= 12 and the group is recorded.
                    if (isNoMoreThanDesignatedCount(matchWordList, avgLimit) || checkIsLastMergeDate(numList, totalLen, matchWordIndex)) {
                        //达到最大限制单词的条数，直接跳出寻找循环
                        addMergeGroup(matchWordIndex, matchWordList, builder, i, resultList, numList);
                        step = 1;
                        break;
                    }
                    //匹配完成一次后，步长+1  继续判断是否存在匹配结果
                    continue;
                } else {
                    //查找超出范围，判断一下步长已经大于了总长度和 ，说明可能单子循环了
                    if (step > totalLen * 2) {
                        // Once step exceeds twice the list length, the positions lie outside the
                        // list. The loop then ends without recording, so the base and any words
                        // found are later added one by one.
                        System.out.println("mergeWord（） 出现异常情况 步长已经大于队列总长度 step=" + step);
                        break;
                    }
                }
                //匹配之前先执行互斥操作
                isUp = !isUp;
                //往回查找的情况下，先判断步长进行+1 继续查找数据
                step++;
            }
        }

        // 添加未合并的数据
        addMergeAfterList(wordList, resultList, numList);
        //进行排序返回
        sortResultList(resultList);

        System.out.println("mergeWord（） 最终需要返回的数据：" + resultList);
        // Example: ["ab", "abcdefg", "c"] with singleLimit 5 and avgLimit 4 yields one entry, "ab
        // abcdefg c", with count 3 and start index 1.
        return resultList;
    }

    /**
     * Records a finished group in both lists: a result entry for output, and an index record that
     * marks its words as taken for later checks.
     */
    private static void addMergeGroup(List<Integer> matchWordIndex, List<String> matchWordList, StringBuilder builder, int index, List<MergeResultBean> resultList, List<MergePinyinBean> numList) {
        // 合并结果信息
        MergeResultBean resultBean = new MergeResultBean();
        resultBean.setMergeWordCount(matchWordList.size());
        resultBean.setMergeResult(getMergeListWord(matchWordList, builder));
        // The start index is the base word's index, not the smallest index in the group, so "ab
        // abcdefg c" starts at 1, not 0.
        resultBean.setStartMergeIndex(index);

        resultList.add(resultBean);

        // 合并组成列表
        MergePinyinBean pinyinBean = new MergePinyinBean();
        pinyinBean.setMatchIndexList(matchWordIndex);
        pinyinBean.setMatchWordList(matchWordList);

        numList.add(pinyinBean);

    }

    /**
     * 方法描述：对结果进行排序操作
     *
     * @param mergeResultBeans
     */
    private static void sortResultList(List<MergeResultBean> mergeResultBeans) {
        if (CollectionUtils.isEmpty(mergeResultBeans)) {
            System.out.println("sortResultList（） 数据异常 空结果队列 ！");
            return;
        }

        // Orders entries by ascending start index, so merged groups and single words interleave in
        // list order; null entries compare as equal.
        Collections.sort(mergeResultBeans,new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByStartIndex((MergeResultBean) o1, (MergeResultBean) o2);
            }
            /**
             * @Description: 根据拼音序号进行排序
             */
            public int compareByStartIndex(MergeResultBean bean1, MergeResultBean bean2) {
                if (null != bean1 && null != bean2) {
                    return bean1.getStartMergeIndex() > bean2.getStartMergeIndex() ? 1 : bean1.getStartMergeIndex() < bean2.getStartMergeIndex() ? -1 : 0;
                } else {
                    return 0;
                }
            }
        });
    }


    /**
     * 方法描述：判断匹配的拼音累加长度是否不超过平均值大小，用于判断是否结束查找
     *
     * @param wordList
     * @param avgLimit
     */
    private static boolean isNoMoreThanDesignatedCount(List<String> wordList, int avgLimit) {
        if (CollectionUtils.isEmpty(wordList)) {
            System.out.println("isNoMoreThanDesignatedCount（） 数据异常 wordList 为空");
            return false;
        }

        final int totalCount = wordList.size();
        int count = 0;
        for (int i = 0; i < totalCount; i++) {
            if (!StringUtils.isBlank(wordList.get(i))) {
                count += wordList.get(i).length();
            }
        }
        // 判断单词一共不超过,平均值对应的数目即可返回
        boolean result = count <= (avgLimit * totalCount);
        System.out.println("isNoMoreThanDesignatedCount（） 结果：" + result + ",单词总长度=" + count + ",平均限制长度:" + avgLimit + ",wordList长度:" + wordList.size());
        return result;
    }

    /**
     * 方法描述：根据指定的list数据，输出合并后的string
     *
     * @param matchWordList 需要合并的队列
     * @param builder       拼接的临时对象
     */
    private static String getMergeListWord(@NonNull List<String> matchWordList, @NonNull StringBuilder builder) {
        if (builder == null) {
            System.out.println("getMergeListWord == null 数据异常！");
            return "";
        }

        if (CollectionUtils.isEmpty(matchWordList)) {
            System.out.println("getMergeListWord（） 数据异常！");
            return "";
        }

        int totalCount = matchWordList.size();
        System.out.println("getMergeListWord（） totalCount:" + totalCount);
        for (int i = 0; i < totalCount; i++) {
            // 第一条数据前无空格
            if (i != 0) {
                builder.append(" ");
            }

            builder.append(matchWordList.get(i));
        }

        System.out.println("getMergeListWord（） 最终输出的数据:" + builder.toString());
        return builder.toString();
    }

    /**
     * 方法描述：将剩余的数据添加到列表中来
     *
     * @param wordList   需要合并的总体数据
     * @param resultList 输出的结果列表
     * @param mergedList 已经执行过拼音合并的记录
     */
    private static void addMergeAfterList(List<String> wordList, List<MergeResultBean> resultList, List<MergePinyinBean> mergedList) {
        if (CollectionUtils.isEmpty(wordList)) {
            System.out.println("addMergeAfterList（） 没有需要再合并的独立数据 ！");
            return;
        }

        if (null == resultList) {
            resultList = new ArrayList<MergeResultBean>();
        }

        final int len = wordList.size();
        System.out.println("addMergeAfterList（） 存在需要合并的独立数据 长度= " + len);
        for (int i = 0; i < len; i++) {
            // Every index not in a recorded group becomes its own entry with count 1, including
            // short and blank words that never served as a base.
            if (checkIsMatchWord(mergedList, i)) {
                continue;
            }

            // 合并数据加入结果到序号中来
            MergeResultBean item = new MergeResultBean();
            item.setMergeWordCount(1);
            item.setMergeResult(wordList.get(i));
            item.setStartMergeIndex(i);

            resultList.add(item);
        }
    }

    /**
     * 方法描述：获取指定位置的单词有没有在汇总的拼音序列中
     *
     * @param list
     * @param index 需要匹配数字
     */
    private static boolean checkIsMatchWord(final List<MergePinyinBean> list, final int index) {
        // With no groups recorded yet, no index can be taken.
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }

        int len = list.size();
        System.out.println("checkIsMatchWord（） 已经合并的组数 = " + len);
        for (int i = 0; i < len; i++) {
            List<Integer> numArray = list.get(i).getMatchIndexList();
            if (CollectionUtils.isEmpty(numArray)) {
                continue;
            }

            // contains compares the boxed index by value, scanning every group's index list.
            if (numArray.contains(index)) {
                System.out.println("checkIsMatchWord（） 该数值已经合并过 = " + index + " ------- " + numArray);
                return true;
            }
        }

        return false;
    }

    /**
     * 方法描述：判断指定数据是否是尾部数据
     *
     * @param list
     * @param totalLen
     * @param jointList 如果只剩下一条数据，直接添加进去
     */
    private static boolean checkIsLastMergeDate(List<MergePinyinBean> list, int totalLen, List<Integer> jointList) {
        if (CollectionUtils.isEmpty(list) && CollectionUtils.isEmpty(jointList)) {
            System.out.println("checkIsLastMergeDate（） 队列为空  ");
            return false;
        }

        int size = 0;
        if (!CollectionUtils.isEmpty(list)) {
            size = list.size();
        }

        for (int i = 0; i < size; i++) {
            MergePinyinBean bean = list.get(i);
            if (null == bean) {
                continue;
            }

            List<Integer> matchIndexList = bean.getMatchIndexList();
            if (CollectionUtils.isEmpty(matchIndexList)) {
                continue;
            }

            // Counts down from the list length by every recorded group's size and then by the
            // candidate group's size. Example: a length of 4, one group [0, 1] and a candidate [2,
            // 3] leave 0, so the result is true.
            totalLen -= matchIndexList.size();
        }

        if (!CollectionUtils.isEmpty(jointList)) {
            totalLen -= jointList.size();
        }

        System.out.println("checkIsLastMergeDate（） 剩余未合并的条数 " + totalLen);
        return totalLen <= 0;
    }
}
