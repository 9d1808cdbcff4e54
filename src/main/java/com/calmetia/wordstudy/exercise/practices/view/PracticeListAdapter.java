/*
 * Adapter for the practice list: it maps view type 4 to a holder that shows an item's text and
 * type 5 to one that loads an item's image, and passes any other type to BaseMultiRecyclerAdapter.
 * Each holder finds its single child view in initView and fills it in updateView, returning early
 * when the item or the field it needs is null.
 */
package com.calmetia.wordstudy.exercise.practices.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSItemBean;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.QsString;

/**
 * <p>描述：课课练训练列表</p>
 */
public class PracticeListAdapter extends BaseMultiRecyclerAdapter<ACSItemBean, BaseViewHolder<ACSItemBean>> {

    @Override
    protected BaseViewHolder<ACSItemBean> onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // 4: text item, 5: image item
        if (viewType == 4) {
            return new PracticeTextHolder(parent);
        } else if (viewType == 5) {
            return new PracticeImageHolder(parent);
        }
        return super.onCreateMultiViewHolder(parent, viewType);
    }

    @Override
    protected void updateView(BaseViewHolder<ACSItemBean> holder, int position) {
        super.updateView(holder, position);
    }

    /**
     * Shows the content string of the item's QsString in one TextView; with no text, the view
     * keeps whatever it showed before being reused.
     */
    public static class PracticeTextHolder extends BaseViewHolder<ACSItemBean> {

        private TextView tvPracticeText;

        public PracticeTextHolder(ViewGroup parent) {
            super(parent, R.layout.item_practice_text_view);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            tvPracticeText = itemView.findViewById(R.id.tv_practice_text);
        }

        @Override
        public void updateView(ACSItemBean item, int position) {
            super.updateView(item, position);
            if (item == null || item.getText() == null) {
                return;
            }
            QsString qsString = item.getText();
            tvPracticeText.setText(qsString.getContent());

        }
    }

    public static class PracticeImageHolder extends BaseViewHolder<ACSItemBean> {

        /**
         * Read once when the holder is built, and used as the upper bound for the image width.
         */
        private int screenWidth = DisplayUtils.getRootLayoutWidth();

        private ImageView ivPracticeImage;

        public PracticeImageHolder(ViewGroup parent) {
            super(parent, R.layout.item_practice_image_view);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            ivPracticeImage = itemView.findViewById(R.id.iv_practice_image);
        }

        @Override
        public void updateView(ACSItemBean item, int position) {
            super.updateView(item, position);
            if (item == null || item.getImage() == null) {
                return;
            }
            Image image = item.getImage();
            // Sizes are applied only when both are positive; the width is capped at the screen
            // width but the height is kept, so a 1200 by 400 image on a 1080 wide root becomes
            // 1080 by 400. Otherwise the layout params from the last bound item stay.
            if (image.getWidth() > 0 && image.getHeight() > 0) {
                ivPracticeImage.getLayoutParams().width = Math.min(image.getWidth(), screenWidth);
                ivPracticeImage.getLayoutParams().height = image.getHeight();
            }
            // The loader needs an Activity, so with any other context no image request is made;
            // the same drawable serves as both placeholder and error image.
            if (mContext instanceof Activity) {
                ImageLoader2.loadUrlWithPlaceholderError((Activity) mContext, ivPracticeImage,
                        image.getImageUrl(), R.drawable.default_logo_2, R.drawable.default_logo_2);
            }
        }
    }

}
