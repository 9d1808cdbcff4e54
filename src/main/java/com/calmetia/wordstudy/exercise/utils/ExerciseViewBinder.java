/*
 * Fills the subtitle and title views of an exercise item layout from a Content. bindTitle first
 * delegates to bindSubTitle, then sets the display title text and the first title image. Each part
 * is hidden when its data is blank or absent. content must be non-null, and the item view must
 * contain every id looked up here.
 */
package com.calmetia.wordstudy.exercise.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.utils.QuestionUtils;

public class ExerciseViewBinder {
    /**
     * 填充title 以上部分
     *
     * @param itemView
     * @param content
     * @param position
     */
    public static void bindSubTitle(View itemView, Content content, int position)
    {
        // This method shows or hides the subtitle views to match the content.
        TextView mSubTitleTv = (TextView) itemView.findViewById(R.id.tv_ex_sub_title);
        ImageView subTitleIv = (ImageView) itemView.findViewById(R.id.iv_subTitle);
        // The visibility of the subtitle text is controlled through this container layout, not
        // through the TextView itself.
        View mEssayBoxLl = itemView.findViewById(R.id.ll_common_ex_subtitle);
        //大标题的处理
        if (content.getSubTitle() != null)
        {
            if (content.getSubTitle() != null && !StringUtils.isBlank(content.getSubTitle().getContent()))
            {
                mSubTitleTv.setText(content.getSubTitle().getContent());
                mEssayBoxLl.setVisibility(View.VISIBLE);
            } else
            {
                mEssayBoxLl.setVisibility(View.GONE);
            }

            // The image is handled independently of the text, so a subtitle with images but blank
            // text shows only the image; only the first image is loaded.
            if (!CollectionUtils.isEmpty(content.getSubTitle().getImages()))
            {
                // 题目图片处理
                subTitleIv.setVisibility(View.VISIBLE);
                QuestionUtils.loadImage((Image) content.getSubTitle().getImages().get(0), subTitleIv, position);
            } else
            {
                subTitleIv.setVisibility(View.GONE);
            }
        } else
        {
            mEssayBoxLl.setVisibility(View.GONE);
            subTitleIv.setVisibility(View.GONE);
        }
    }

    /**
     * 填充title
     *
     * @param itemView
     * @param content
     * @param position
     */
    public static void bindTitle(View itemView, Content content, int position){

        // Binding the subtitle first means one bindTitle call covers everything above the title
        // and the title itself.
        bindSubTitle(itemView,content,position);

        TextView mTitleTv = (TextView) itemView.findViewById(R.id.tv_repair_title);
        ImageView titleIv = (ImageView) itemView.findViewById(R.id.iv_title);
        // The shown text comes from getDisplayTitle, while the image comes from getTitle, so
        // either can be absent without the other.
        String displayTitle = content.getDisplayTitle();
        if (!StringUtils.isBlank(displayTitle))
        {
            mTitleTv.setText(displayTitle);
            mTitleTv.setVisibility(View.VISIBLE);
        }
        else
        {
            mTitleTv.setVisibility(View.GONE);
        }

        // Only the first of the title's images is passed to QuestionUtils.loadImage, with position
        // forwarded.
        if (content.getTitle() != null && !CollectionUtils.isEmpty(content.getTitle().getImages()))
        {
            // 题目图片处理
                QuestionUtils.loadImage((Image) content.getTitle().getImages().get(0), titleIv, position);

        } else
        {
            titleIv.setVisibility(View.GONE);
        }
    }
}
