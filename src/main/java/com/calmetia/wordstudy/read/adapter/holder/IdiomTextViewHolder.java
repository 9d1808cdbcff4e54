/*
 * Binds one idiom display item. It shows the description as a title, joins the item's lines into
 * one indented text, and shows a play icon only when the item has audio. The icon's frame
 * animation runs while the status is 1 and stops otherwise.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.IdiomBean;

public class IdiomTextViewHolder extends BaseViewHolder<IdiomBean.DisplayItems> {
    private TextView tv_name;
    private TextView tv_idiom_text;
    private ImageView iv_play;

    public IdiomTextViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_idiom_text);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_idiom_text = itemView.findViewById(R.id.tv_idiom_text);
        iv_play = itemView.findViewById(R.id.iv_play);
        addOnClickListener(R.id.iv_play);
    }

    @Override
    public void updateView(IdiomBean.DisplayItems data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }

        tv_name.setText(data.getDescription());

        StringBuffer stringBuffer = null;
        if (!CollectionUtils.isEmpty(data.getLines())) {
            for (String text : data.getLines()) {
                // A null line ends the whole bind, leaving the text and play icon from the
                // previous binding unchanged.
                if (text == null) {
                    return;
                }
                if (stringBuffer == null) {
                    stringBuffer = new StringBuffer("\u3000\u3000" + text);
                } else {
                    stringBuffer.append(data.getConnector());
                    stringBuffer.append("\u3000\u3000");
                    stringBuffer.append(text);
                }
            }
        }

        // An item with no lines clears the text so a recycled row does not keep old content.
        if (stringBuffer != null)
            tv_idiom_text.setText(stringBuffer);
        else
            tv_idiom_text.setText("");

        if (CollectionUtils.isEmpty(data.getAudios())) {
            iv_play.setVisibility(View.GONE);
        } else {
            iv_play.setVisibility(View.VISIBLE);

            // The icon's drawable is cast to AnimationDrawable; if it is another type, the
            // ClassCastException is caught and only printed.
            try {
                // Stopping on every status other than 1 keeps a recycled row from carrying on an
                // animation from its previous item.
                if (1 == data.getStatus()) {
                    AnimationDrawable frameAnim = (AnimationDrawable) iv_play.getDrawable();
                    if (frameAnim != null) {
                        frameAnim.start();
                    }
                } else {
                    AnimationDrawable frameAnim = (AnimationDrawable) iv_play.getDrawable();
                    if (frameAnim != null) {
                        frameAnim.stop();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
