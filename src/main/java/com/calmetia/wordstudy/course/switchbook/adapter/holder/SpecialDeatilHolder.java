/*
 * Binds one special textbook into a list row, showing its name, a selection line, and a background
 * and icon chosen by the book's type. Pad devices get a separate row layout, chosen in the
 * constructor.
 */
package com.calmetia.wordstudy.course.switchbook.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;

public class SpecialDeatilHolder extends BaseViewHolder<TextbookBean> {

    private View rl_special_layout;
    private ImageView iv_textbooks_icon;
    private TextView textbookName;
    private TextView bgLine;
    private View itemView;

    public SpecialDeatilHolder(ViewGroup parent, boolean isPad) {
        super(parent, isPad ? R.layout.special_pad_holder_item : R.layout.special_holder_item);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        rl_special_layout = itemView.findViewById(R.id.rl_special_layout);
        iv_textbooks_icon = itemView.findViewById(R.id.iv_textbooks_icon);
        textbookName = itemView.findViewById(R.id.tv_textbook_name);
        bgLine = itemView.findViewById(R.id.bg_line);
        this.itemView = itemView;
        // The row layout is the only child registered for clicks; the holder has no click handling
        // of its own.
        addOnClickListener(R.id.rl_special_layout);
    }

    @Override
    public void updateView(TextbookBean mSpecialBean, int pos) {
        // A null bean leaves the row showing whatever it displayed last.
        if (mSpecialBean == null) {
            return;
        }

        textbookName.setText(mSpecialBean.getName());
        // bgLine serves as the selection marker and is visible only for the selected book.
        if (mSpecialBean.isSelect()) {
            bgLine.setVisibility(View.VISIBLE);
        } else {
            bgLine.setVisibility(View.GONE);
        }

        // Types 3, 4 and 5 get their own drawables. Every other type, including 1, 2 and 6, falls
        // through to the pinyin pair, so a type-6 book looks the same as a type-1 book.
        switch (mSpecialBean.getType()) {
            case 3:
                rl_special_layout.setBackgroundResource(R.drawable.bg_multipron);
                iv_textbooks_icon.setImageResource(R.drawable.icon_multipron);
                break;
            case 4:
                rl_special_layout.setBackgroundResource(R.drawable.bg_poem);
                iv_textbooks_icon.setImageResource(R.drawable.icon_poem);
                break;
            case 5:
                rl_special_layout.setBackgroundResource(R.drawable.bg_preschool_poem);
                iv_textbooks_icon.setImageResource(R.drawable.icon_preschool_poem);
                break;
            default:
                rl_special_layout.setBackgroundResource(R.drawable.bg_pinyin);
                iv_textbooks_icon.setImageResource(R.drawable.icon_pinyin);
        }
    }
}
