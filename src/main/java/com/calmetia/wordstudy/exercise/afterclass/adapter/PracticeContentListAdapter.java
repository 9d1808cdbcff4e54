/*
 * Renders the content list of a practice exercise, turning each ACSItemBean into a text row or an
 * image row according to viewType. Both holders share one background rule. An item whose text has
 * a first audio with a non-blank URL gets a green or grey rounded background, chosen by whether
 * status is 1. Any other item has its background cleared. The text holder also applies alignment,
 * indentation, width and font size from the QsString. The image holder loads the picture at a
 * width derived from the root layout width.
 */
package com.calmetia.wordstudy.exercise.afterclass.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.afterclass.ACContents;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSItemBean;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.utils.QuestionUtils;

/**
 * 课后专项 同步练习 练习内容
 *                       - 处理文字、 图片 音频
 */
public class PracticeContentListAdapter extends BaseMultiRecyclerAdapter<ACSItemBean, BaseViewHolder<ACSItemBean>> {

    @Override
    protected BaseViewHolder<ACSItemBean> onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        //4-文字，5-图片
        if (viewType == ACContents.ItemType.TEXT) {
            return new PracticeTextHolder(parent);
        } else if (viewType == ACContents.ItemType.IMAGE) {
            return new PracticeImageHolder(parent);
        }
        // Any viewType other than TEXT or IMAGE is handled by the base adapter's own holder
        // creation.
        return super.onCreateMultiViewHolder(parent, viewType);
    }

    @Override
    protected void updateView(BaseViewHolder<ACSItemBean> viewHolder, int position) {
        super.updateView(viewHolder, position);
    }


    /*****************  同步练习 内容列表   处理同步练习文字的holder **************************/
    public static class PracticeTextHolder extends BaseViewHolder<ACSItemBean> {

        private TextView tvPracticeText;

        public PracticeTextHolder(ViewGroup parent) {
            super(parent, R.layout.item_practice_text_view);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            tvPracticeText = (TextView) itemView.findViewById(R.id.tv_practice_text);
        }

        @Override
        public void updateView(ACSItemBean acsItemBean, int position) {
            super.updateView(acsItemBean, position);
            // An item without a QsString returns before any styling, so the recycled row keeps its
            // former text, background and size.
            if (acsItemBean == null || acsItemBean.getText() == null) {
                return;

            }
            QsString qsString = acsItemBean.getText();
            String content = qsString.getContent();
            //有音频，也不能取消背景选中背景颜色
            if (acsItemBean.getText() != null && !CollectionUtils.isEmpty(acsItemBean.getText().getAudios()) && !StringUtils.isBlank(((Audio) acsItemBean.getText().getAudios().get(0)).getAudioUrl())){
                // status 1 picks the green background; every other status, 0 included, picks the
                // grey one.
                if (acsItemBean.getStatus() == 1) {
                    tvPracticeText.setBackgroundResource(R.drawable.bg_2ec738_corners10_2);
                } else {
                    tvPracticeText.setBackgroundResource(R.drawable.bg_9b9b9b_corners10_2);
                }
            }else {
                //背景设置为空（不然RecyclerView会复用上个位置的背景色）
                tvPracticeText.setBackgroundResource(0);
            }

            //重置width为MATCH_PARENT，防止RecyclerView复用时导致文字宽度不充满父布局
            tvPracticeText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            //居中
            if (qsString.getShowType() == 1) {
                // Only showType 1 sets CENTER. showType 3 changes width to WRAP_CONTENT but sets
                // no gravity here.
                tvPracticeText.setGravity(Gravity.CENTER);
                //居左缩进两个字符
            } else if (qsString.getShowType() == 2) {
                content = "\u3000\u3000" + content.replace("\n", "\n" + "\u3000\u3000");
                tvPracticeText.setGravity(Gravity.START);
            } else if (qsString.getShowType() == 3) {
                //宽度自适应文字内容
                tvPracticeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                //居左
            } else {
                tvPracticeText.setGravity(Gravity.START);
            }
            //字号
            if (qsString.getFontSize() > 0) {
                // fontSize is applied in sp; zero or negative falls back to 20sp. For example, 16
                // gives 16sp and 0 gives 20sp.
                tvPracticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, qsString.getFontSize());
            } else {
                tvPracticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            // The text is set last so that the indented string built for showType 2 is what
            // appears.
            tvPracticeText.setText(content);
        }
    }


    /**
     * 课后专项 同步练习 练习内容
     *                    - 处理图片内容显示
     */
    public static class PracticeImageHolder extends BaseViewHolder<ACSItemBean> {
        private static final String TAG = "PracticeImageHolder";

        private ImageView ivPracticeImage;

        /**
         * Read once when the holder is created, so a reused holder keeps the width measured at
         * that moment.
         */
        private int screenWidth;

        public PracticeImageHolder(ViewGroup parent) {
            super(parent, R.layout.item_practice_image_view);
            // The image is later loaded at this width minus DisplayUtils.dpToPx(30). For example,
            // a 1080px root where dpToPx(30) returns 90 gives a 990px target.
            screenWidth = DisplayUtils.getRootLayoutWidth();
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            ivPracticeImage = (ImageView) itemView.findViewById(R.id.iv_practice_image);
        }

        @Override
        public void updateView(ACSItemBean acsItemBean, int position) {
            super.updateView(acsItemBean, position);
            // Every bind is logged, null items included, before the null check.
            LogUtil.info(TAG, "updateView() acsItemBean = " + acsItemBean);
            // Only a missing image aborts. The background rule below still reads getText(), and
            // when that is null the background is cleared.
            if (acsItemBean == null || acsItemBean.getImage() == null) {
                return;
            }
            //有音频，也不能取消背景选中背景颜色
            if (acsItemBean.getText() != null && !CollectionUtils.isEmpty(acsItemBean.getText().getAudios()) && !StringUtils.isBlank(((Audio) acsItemBean.getText().getAudios().get(0)).getAudioUrl())){
                if (acsItemBean.getStatus() == 1) {
                    // status 1 selects green and any other status grey, the same rule as the text
                    // holder.
                    ivPracticeImage.setBackgroundResource(R.drawable.bg_2ec738_corners10_2);
                } else {
                    ivPracticeImage.setBackgroundResource(R.drawable.bg_9b9b9b_corners10_2);
                }
            }else {
                //背景设置为空（不然RecyclerView会复用上个位置的背景色）
                ivPracticeImage.setBackgroundResource(0);
            }
            //图片
            QuestionUtils.loadImageVariant(acsItemBean.getImage(), ivPracticeImage, (screenWidth - DisplayUtils.dpToPx(30)));
        }
    }
}
