/*
 * Wraps one TextContentBean sentence together with reading-practice state: a status, a
 * speech-scoring SentenceItem, a playback path and times, and an optional analysis. Show type and
 * audio come from the wrapped bean, and the scores come from the SentenceItem, with 0 or null when
 * either is missing. getDisplayText builds and caches the shown string by inserting space and
 * newline symbols into the source text. setSentenceItem counts the passing words and maps each
 * scored word to a character position in that same source text.
 */
package com.calmetia.wordstudy.read.bean;

import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.read.constant.ReadConsts;
import com.calmetia.wordstudy.utils.speech.bean.SentenceCode;
import com.calmetia.wordstudy.utils.speech.bean.SentenceItem;

import java.io.Serializable;
import java.util.List;

public class BookContentItem extends BaseBean implements Serializable {


    /**
     * setSentenceItem dereferences this bean whenever the word list has entries, so it must be set
     * before a scored SentenceItem arrives.
     */
    private TextContentBean textContentBean;
    private int status;
    private SentenceItem sentenceItem;
    private String playbackPath;
    private long playTime;
    private long plaMillisTime;
    /**
     * Cache for getDisplayText. Once it is non-blank it is returned as it is, even if the wrapped
     * bean changes later, unless setDisplayText replaces it.
     */
    private String displayText;
    private boolean showAnalysis;
    private AnalysisBean analysis;

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public AnalysisBean getAnalysis() {
        return analysis;
    }

    public void setAnalysis(AnalysisBean analysis) {
        this.analysis = analysis;
    }

    public void setDisplayText(String displayText){
        this.displayText=displayText;
    }

    public BookContentItem(TextContentBean textContentBean) {
        this.textContentBean = textContentBean;
    }

    public TextContentBean getTextContentBean() {
        return textContentBean;
    }

    public void setTextContentBean(TextContentBean textContentBean) {
        this.textContentBean = textContentBean;
    }

    public int getShowType() {
        if (textContentBean != null) {
            return textContentBean.getShowType();
        }
        return 0;
    }

    public Audio getAudio() {
        if (textContentBean != null) {
            return textContentBean.getAudio();
        }
        return null;
    }

    public String getDisplayText() {
        // Rebuild only when nothing usable is cached; a blank value counts as nothing.
        if( textContentBean != null && StringUtils.isBlank(displayText)){
            String reDisplayText = null;
            // Plain text wins, and the text info content is used only when the text is null or
            // empty.
            if(!TextUtils.isEmpty(textContentBean.getText())){
                reDisplayText = textContentBean.getText();
            }else if( textContentBean.getTextInfo() != null){
                reDisplayText = textContentBean.getTextInfo().getContent();
            }
            // With no source text, the cached value is returned unchanged, even if it is null or
            // blank.
            if(TextUtils.isEmpty(reDisplayText)){
                return displayText;
            }
            if(CollectionUtils.isEmpty(textContentBean.getTextParams())){
                displayText = reDisplayText;
            }else{
                // insert from the end so earlier positions stay valid
                StringBuilder builder = new StringBuilder(reDisplayText);
                for(int i=textContentBean.getTextParams().size()-1;i>=0;i--){
                    TextParamBean textParamBean = textContentBean.getTextParams().get(i);
                    // A param is skipped when it has no symbols or its position falls outside 0 to
                    // length-1 of the source text. A position equal to the length is excluded, so
                    // nothing can be appended after the last character.
                    if(textParamBean!=null && !CollectionUtils.isEmpty(textParamBean.getSymbolIds()) && textParamBean.getPosition() >= 0&& textParamBean.getPosition() < reDisplayText.length()) {
                        StringBuilder sb = new StringBuilder();
                        // Symbol 1 adds a space, symbol 2 adds a newline, and other ids add
                        // nothing. Example: source "abcd" with params at position 1 [1] and
                        // position 3 [2] handles position 3 first, giving "abc\nd", then position
                        // 1, giving "a bc\nd".
                        for (Integer symbolId : textParamBean.getSymbolIds()) {
                            if (symbolId == 1) {
                                sb.append(" ");
                            } else if (symbolId == 2) {
                                sb.append("\n");
                            }
                        }
                        builder.insert(textParamBean.getPosition(), sb.toString());
                    }
                }
                displayText = builder.toString();
            }
        }
        return displayText;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * The three scoring getters return 0 when no SentenceItem has been set.
     */
    public int getRightNum() {
        if (sentenceItem != null) {
            return sentenceItem.getRightNum();
        }
        return 0;
    }

    public double getFluency() {
        if (sentenceItem != null) {
            return sentenceItem.getFluency();
        }
        return 0;
    }

    public int getVolume() {
        if (sentenceItem != null) {
            return sentenceItem.getVolume();
        }
        return 0;
    }

    public String getPlaybackPath() {
        return playbackPath;
    }

    public void setPlaybackPath(String playbackPath) {
        this.playbackPath = playbackPath;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getPlaMillisTime() {
        return plaMillisTime;
    }

    public void setPlaMillisTime(long plaMillisTime) {
        this.plaMillisTime = plaMillisTime;
    }

    public SentenceItem getSentenceItem() {
        return sentenceItem;
    }

    public void setSentenceItem(SentenceItem sentenceItem) {
        this.sentenceItem = sentenceItem;
        // A null item is simply stored, and no count is computed.
        if (sentenceItem == null) {
            return;
        }
        List<SentenceCode> wordCodeResultList = sentenceItem.getWordCodeResultList();
        int rightNum = 0;
        if (!CollectionUtils.isEmpty(wordCodeResultList)) {
            String originText = textContentBean.getText();
            if (TextUtils.isEmpty(originText) && textContentBean.getTextInfo() != null) {
                originText = textContentBean.getTextInfo().getContent();
            }
            if (originText == null) {
                originText = "";
            }
            int offset = 0;
            for (int i = 0; i < wordCodeResultList.size(); i++) {
                // A word passes when its score is 60 or more. The count overwrites whatever
                // rightNum the item already carried, and it is 0 for an empty word list.
                if (wordCodeResultList.get(i).score >= 60) {
                    rightNum++;
                }
                // map each scored word to the next matching character of the text
                for (; offset < originText.length(); offset++) {
                    // Example: for "A你B好", with the helper matching only the two Chinese
                    // characters, word 0 gets pos 1 and word 1 gets pos 3. Once the text runs out,
                    // any later words keep their existing pos.
                    if (StringUtils.containsChinese(originText.subSequence(offset, offset + 1))) {
                        wordCodeResultList.get(i).pos = offset;
                        break;
                    }
                }
                // Steps past the matched character so the next word cannot land on it.
                offset++;
            }
        }
        sentenceItem.setRightNum(rightNum);
    }


    @Override
    public String toString() {
        return "BookContentItem{" +
                '}';
    }

    /**
     * Every instance reports the book view type, whatever its show type.
     */
    @Override
    public int getViewType() {
        return ReadConsts.ClickViewType.BOOK_TYPE;
    }

}
