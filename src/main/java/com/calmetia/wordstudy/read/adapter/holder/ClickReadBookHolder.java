/*
 * Binds one text entry of a click-read page to an AccentTextView. It first sets the background
 * from the status, the text and pinyin sizes from the reading settings, the colours and the
 * alignment. It then builds a DrawText list from either marks or pinyin content and inserts
 * symbols into it. For show type 2 it also runs text replacement and paragraph indentation before
 * handing the list to the view.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextMaker;
import com.calmetia.wordstudy.read.bean.BookContentItem;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.read.view.ReadSettingLayout;
import com.calmetia.wordstudy.read.view.accent.AccentTextView;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.List;

public class ClickReadBookHolder extends BaseViewHolder<BookContentItem> {
    private AccentTextView contentView;

    public ClickReadBookHolder(ViewGroup parent) {
        super(parent, R.layout.item_click_read_page);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        contentView = itemView.findViewById(R.id.tv_book_content);
    }

    @Override
    public int getViewType(int position) {
        return super.getViewType(position);
    }

    @Override
    public void updateView(BookContentItem data, int position) {
        super.updateView(data, position);
        // Status 1 gets the highlighted background; status 2 and all other values share the grey
        // one.
        if (data.getStatus() == 2) {
            contentView.setBackgroundResource(R.drawable.bg_9b9b9b_corners10);
        } else if (data.getStatus() == 1) {
            contentView.setBackgroundResource(R.drawable.bg_2ec738_corners10);
        } else {
            contentView.setBackgroundResource(R.drawable.bg_9b9b9b_corners10);
        }

        // The font setting is read again on every bind, so a changed setting takes effect when
        // rows rebind.
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font",Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);
        contentView.setTextSize(fontSize);
        contentView.setSpellSize(ReadSettingLayout.getAccentFontSize());
        contentView.setLineSpacing(7);
        contentView.setTextColor(contentView.getContext().getResources().getColor(R.color.black));
        contentView.setSpellColor(contentView.getContext().getResources().getColor(R.color.black));
        // The tag carries the currently bound position and is overwritten on each rebind of this
        // recycled holder.
        contentView.setTag(position);

        SpellTextMaker spellTextMaker = new SpellTextMaker();
        // Only show type 1 is centred; type 2 and any other value are left-aligned.
        if (data.getShowType() == 1) {  //默认居中
            contentView.setGravity(Gravity.CENTER);
        } else {
            contentView.setGravity(Gravity.LEFT);
        }

        LogUtil.debug("AccentTextView", "updateView() position=" + position + " " + data.getDisplayText());
        // Only show type 2 gets the extra replace and indent steps. The else branch builds the
        // list the same way but stops after inserting symbols.
        if (data.getShowType() == 2) {
            List<DrawText> drawTextList;
            // getTextContentBean() and getTextInfo() are dereferenced without checks, so both must
            // be non-null.
            String content = data.getTextContentBean().getTextInfo().getContent();
            // Without pinyin content, the text is built from the plain content and its marks, and
            // accent ems are 0. With pinyin, makePyText pairs the content with the pinyin and
            // accent ems are 5.
            if (CollectionUtils.isEmpty(data.getTextContentBean().getTextInfo().getPyContent())) {
                drawTextList = spellTextMaker.makeDrawText(content, data.getTextContentBean().getTextInfo().getMarks(), 8);
                contentView.setAccentEms(0);
            } else {
                drawTextList = spellTextMaker.makePyText(content, data.getTextContentBean().getTextInfo().getPyContent());
                contentView.setAccentEms(5);    //文字排版占的格子
            }

            // 内容里面的 符号和文字一致 如：\t，换行符
            ReadTextUtils.insertSymbols(drawTextList, data);

            // 替换符号
            ReadTextUtils.replaceText(drawTextList, "", "");

            //段落缩进-2个汉字 如果有2个字符就先去掉
            ReadTextUtils.addIndent(drawTextList);

            // The list is passed to the view only after all in-place edits, in the order insert,
            // replace, indent.
            contentView.setText(drawTextList);
        } else {
            List<DrawText> drawTextList;
            String content = data.getTextContentBean().getTextInfo().getContent();
            // Same choice between marks and pinyin as in the show-type-2 branch.
            if (CollectionUtils.isEmpty(data.getTextContentBean().getTextInfo().getPyContent())) {
                drawTextList = spellTextMaker.makeDrawText(content, data.getTextContentBean().getTextInfo().getMarks(), 8);
                contentView.setAccentEms(0);
            } else {
                drawTextList = spellTextMaker.makePyText(content, data.getTextContentBean().getTextInfo().getPyContent());
                contentView.setAccentEms(5);
            }

            // 内容里面的 符号和文字一致  \t
            ReadTextUtils.insertSymbols(drawTextList, data);

            contentView.setText(drawTextList);
        }
    }
}
