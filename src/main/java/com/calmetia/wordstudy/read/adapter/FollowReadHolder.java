/*
 * Binds one follow-read sentence row: it turns the item's text into a list of DrawText glyphs for
 * an AccentTextView, optionally with pinyin above, and once speech scores exist it colours each
 * glyph by its score. updateView first styles the row from the item's status, show type and cached
 * font size. It then takes the plain path when the item has no word results and setReadText
 * otherwise. Both paths build glyphs the same way and then let ReadTextUtils insert punctuation;
 * show type 2 also gets text replacement and indentation.
 */
package com.calmetia.wordstudy.read.adapter;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextMaker;
import com.calmetia.wordstudy.read.bean.BookContentItem;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.read.view.ReadSettingLayout;
import com.calmetia.wordstudy.read.view.accent.AccentTextView;
import com.calmetia.wordstudy.utils.speech.bean.SentenceCode;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.List;

public class FollowReadHolder extends BaseViewHolder<BookContentItem> {

    private AccentTextView contentView;
    private ImageView iv_emoji;

    public FollowReadHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_read_book_page);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        contentView = rootView.findViewById(R.id.tv_book_content);
        iv_emoji = rootView.findViewById(R.id.iv_emoji);
    }

    @Override
    public void updateView(BookContentItem bean, int position) {
        super.updateView(bean, position);
        // A row counts as unscored when its sentence result is null or has no word results; such
        // rows are drawn without score colours.
        boolean ghost = false;
        if (bean.getSentenceItem() == null || CollectionUtils.isEmpty(bean.getSentenceItem().getWordCodeResultList())) {
            ghost = true;
        }
        // Status 1 gets one background drawable, every other status the other.
        if (bean.getStatus() == 1) {
            contentView.setBackgroundResource(R.drawable.bg_2ec738_corners10);
        }else{
            contentView.setBackgroundResource(R.drawable.bg_9b9b9b_corners10);
        }

        // Show type 1 centres the text; every other show type is left-aligned.
        if (bean.getShowType() == 1) {
            contentView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            contentView.setGravity(Gravity.LEFT);
        }

        // Font size is read from the app cache key read_setting_font and falls back to the
        // moderate size constant when nothing is stored.
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);
        SpellTextMaker spellTextMaker = new SpellTextMaker();
        // Default accent space; the branches below set it to 0 when the text has no pinyin.
        contentView.setAccentEms(5);
        contentView.setTextSize(fontSize);
        contentView.setSpellSize(ReadSettingLayout.getAccentFontSize());
        contentView.setLineSpacing(7);
        contentView.setTextColor(contentView.getContext().getResources().getColor(R.color.black));
        contentView.setSpellColor(contentView.getContext().getResources().getColor(R.color.black));
        contentView.setTag(position);
        if (ghost) {
            if (bean.getShowType() == 2) {
                String text = bean.getTextContentBean().getTextInfo().getContent();
                List<DrawText> drawTextList;
                // Without pinyin, glyphs are built from the text and its marks and accent space is
                // turned off; with pinyin, glyphs pair each character with its pinyin and keep 5
                // ems of accent space.
                if (CollectionUtils.isEmpty(bean.getTextContentBean().getTextInfo().getPyContent())) {
                    drawTextList = spellTextMaker.makeDrawText(text,
                            bean.getTextContentBean().getTextInfo().getMarks(), 8);
                    contentView.setAccentEms(0);
                } else {
                    drawTextList = spellTextMaker.makePyText(text, bean.getTextContentBean().getTextInfo().getPyContent());
                    contentView.setAccentEms(5);
                }
                // These run in this order on the list passed in, after it is built and before it
                // is handed to setText.
                ReadTextUtils.insertSymbols(drawTextList, bean);
                ReadTextUtils.replaceText(drawTextList, "", "");
                ReadTextUtils.addIndent(drawTextList);
                contentView.setText(drawTextList);

            } else {
                String text = bean.getTextContentBean().getTextInfo().getContent();
                List<DrawText> drawTextList;
                if (CollectionUtils.isEmpty(bean.getTextContentBean().getTextInfo().getPyContent())) {
                    drawTextList = spellTextMaker.makeDrawText(text,
                            bean.getTextContentBean().getTextInfo().getMarks(), 8);
                    contentView.setAccentEms(0);
                } else {
                    drawTextList = spellTextMaker.makePyText(text, bean.getTextContentBean().getTextInfo().getPyContent());
                    contentView.setAccentEms(5);
                }
                // Other show types get punctuation inserted but no replacement or indentation.
                ReadTextUtils.insertSymbols(drawTextList, bean);
                contentView.setText(drawTextList);
            }
        } else {
            setReadText(contentView, bean);
        }
    }

    /**
     * 设置跟读结果文字，并按评分给每个字着色
     */
    private void setReadText(AccentTextView mContentView, BookContentItem bean) {
        // Logs the whole item as JSON at info level on every bind of a scored row.
        LogUtil.info("AccentTextView", "setReadText() " + DataParserUtil.toJson(bean));
        // Not null or empty here, because updateView calls this method only when the word result
        // list has entries.
        List<SentenceCode> sentenceCodeList = bean.getSentenceItem().getWordCodeResultList();

        String text;
        List<DrawText> drawTextList;
        // 拼音处理
        SpellTextMaker spellTextMaker = new SpellTextMaker();

        if (bean.getShowType() == 2) {
            text = bean.getTextContentBean().getTextInfo().getContent();
            if (CollectionUtils.isEmpty(bean.getTextContentBean().getTextInfo().getPyContent())) {
                // 无拼音时，按标点组装
                drawTextList = spellTextMaker.makeDrawText(text,
                        bean.getTextContentBean().getTextInfo().getMarks(), 8);
                mContentView.setAccentEms(0);
            } else {
                // 拼音分词
                drawTextList = spellTextMaker.makePyText(text, bean.getTextContentBean().getTextInfo().getPyContent());
                mContentView.setAccentEms(5);
            }
            // 设置每个字的颜色
            for (int i = 0, len = drawTextList.size(); i < len; i++) {
                DrawText drawText = drawTextList.get(i);
                setTextColor(text, i, drawText, sentenceCodeList);
            }
            // 插入标点
            ReadTextUtils.insertSymbols(drawTextList, bean);
            ReadTextUtils.replaceText(drawTextList, "", "");
            // 缩进
            ReadTextUtils.addIndent(drawTextList);
            mContentView.setText(drawTextList);
        } else {
            text = bean.getTextContentBean().getTextInfo().getContent();
            if (CollectionUtils.isEmpty(bean.getTextContentBean().getTextInfo().getPyContent())) {
                // 无拼音时，按标点组装
                drawTextList = spellTextMaker.makeDrawText(text,
                        bean.getTextContentBean().getTextInfo().getMarks(), 8);
                mContentView.setAccentEms(0);
            } else {
                // 拼音分词
                drawTextList = spellTextMaker.makePyText(text, bean.getTextContentBean().getTextInfo().getPyContent());
                mContentView.setAccentEms(5);
            }
            // 设置每个字的颜色
            for (int i = 0, len = drawTextList.size(); i < len; i++) {
                DrawText drawText = drawTextList.get(i);
                setTextColor(text, i, drawText, sentenceCodeList);
            }
            // 插入标点
            ReadTextUtils.insertSymbols(drawTextList, bean);
            mContentView.setText(drawTextList);
        }
    }

    /**
     * 设置字的颜色
     */
    private void setTextColor(String text, int pos, DrawText drawText, List<SentenceCode> sentenceCodeList) {
        int score = -1;
        if (!CollectionUtils.isEmpty(sentenceCodeList)) {
            for (int i = 0; i < sentenceCodeList.size(); i++) {
                if (pos == sentenceCodeList.get(i).pos) {
                    score = sentenceCodeList.get(i).score;
                }
            }
        }
        LogUtil.debug("FollowReadHolder", "" + drawText.getText() + "," + "position=" + pos);
        int color = score == -1 ? ContextCompat.getColor(mContext, R.color.colorGray) : score < 60 ? ContextCompat.getColor(mContext, R.color.colorRed) : ContextCompat.getColor(mContext, R.color.colorGreen);
        drawText.setTextColor(color);
    }
}
