/*
 * Helpers for exercise questions. They build question text with answer marks inlined, count
 * contents and wrong answers over ExerciseItem lists, turn relative resource paths into full URLs,
 * split lists into batches, and load option images into an ImageView sized to a maximum box. When
 * the Image's stored width and height are both known, the image loaders size the view from them.
 * Otherwise they wait for the drawable and use its intrinsic size.
 */
package com.calmetia.wordstudy.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoadListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.Mark;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;

import java.util.ArrayList;
import java.util.List;

public class QuestionUtils {
    public static String buildMarkedText(QsString rawContent){
        String text = rawContent.getContent();
        if (StringUtils.isBlank(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text);
        List<Mark> markers = rawContent.getMarks();
        if(CollectionUtils.isEmpty(markers)){
            return sb.toString();
        }

        // Positions refer to the original text. Each one is moved past the insertions already
        // made at or before it, so marks at the same position keep their list order.
        List<Mark> applied = new ArrayList<>();
        for (Mark mark : markers) {
            if (mark != null && mark.getType() == 9) {
                int shift = 0;
                for (Mark prior : applied) {
                    if (prior.getBeginPos() <= mark.getBeginPos()) {
                        shift += ("[=" + prior.getText() + "]").length();
                    }
                }
                //答案处增加[=]
                sb.insert(mark.getBeginPos() + 1 + shift, "[=" + mark.getText() + "]");
                applied.add(mark);
            }
        }

        return sb.toString();
    }


    /**
     * Total number of contents across all items; items with 3 and 2 contents give 5.
     * ExerciseScoreHelper uses this as its question count.
     */
    public static int countContents(List<ExerciseItem> items) {
        int count = 0;
        for (ExerciseItem item : items) {
            count += item.getContents().size();
        }

        return count;
    }

    /**
     * Counts every content, across all items, whose isRightAnswer is false.
     */
    public static int countWrongAnswers(List<ExerciseItem> items) {
        int count = 0;
        for (ExerciseItem item : items) {
            for (Content content : item.getContents()) {
                if (!content.isRightAnswer()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Null values and values starting with http (including https) are returned as they are. Other
     * values are appended as an already-encoded path to the ConfigManager file base, so img/a.png
     * becomes {base}/img/a.png.
     */
    public static String toFullUrl(String url) {
        if (url == null || url.startsWith("http")) {
            return url;
        } else {
            Uri.Builder builder = Uri.parse(ConfigManager.getInstance().getAliFile()).buildUpon();
            builder.appendEncodedPath(url);

            return builder.toString();
        }
    }


    /**
     * Splits rawList into consecutive batches of batchSize, with the last batch holding the
     * remainder: 7 items with size 3 give [3, 3, 1]. A null or empty list, or a batchSize of 0 or
     * less, gives an empty list. Each batch is a new list holding the same elements.
     */
    public static <T> List<List<T>> partitionList(List<T> rawList, int batchSize){
        if(CollectionUtils.isEmpty(rawList)){
            return new ArrayList<>(0);
        }

        if(batchSize <= 0){
            return new ArrayList<>(0);
        }

        List<List<T>> result = new ArrayList<>(rawList.size()/batchSize);
        for(int index = 0; index < rawList.size(); index += batchSize){
            List<T> partition = new ArrayList<>(batchSize);
            for(int subIndex = index; subIndex < index+batchSize; subIndex++){
                if(subIndex >= rawList.size()){
                    break;
                }

                partition.add(rawList.get(subIndex));
            }

            result.add(partition);
        }

        return result;
    }

    /**
     * 加载选择图片类型的选项
     *
     * @param image 图片
     * @param choiceImageView 图片承载
     * @param maxSize 图片最大尺寸
     */
    public static void loadImage(final Image image, final ImageView choiceImageView, final int maxSize) {
        // The view's context must be an Activity, because it is cast for ImageLoader2.
        if (image != null && !StringUtils.isBlank(image.getImageUrl())) {
            choiceImageView.setVisibility(View.VISIBLE);
            // If either stored dimension is 0, the size is unknown, so the view is sized in the
            // load callback from the drawable. Otherwise it is sized first and then loaded without
            // a listener.
            if(image.getWidth() == 0 || image.getHeight() == 0){

                ImageLoader2.loadUrlWithListener((Activity) choiceImageView.getContext(), choiceImageView, image.getImageUrl(), new ImageLoadListener() {
                    @Override
                    public void onDrawableLoaded(Drawable resource, Object model, Target<Drawable> target, boolean isFirstResource) {
                        choiceImageView.setImageDrawable(resource);
                        // An image smaller than maxSize on both sides keeps its natural size plus
                        // padding.
                        if(resource.getIntrinsicWidth() < maxSize && resource.getIntrinsicHeight() < maxSize){
                            choiceImageView.getLayoutParams().width = resource.getIntrinsicWidth() + choiceImageView.getPaddingLeft() + choiceImageView.getPaddingRight();
                            choiceImageView.getLayoutParams().height = resource.getIntrinsicHeight() + choiceImageView.getPaddingTop() + choiceImageView.getPaddingBottom();
                        }else {
                            // A wide or square image fills maxSize minus 10dp and minus the
                            // horizontal padding, and its height keeps the aspect ratio. A tall
                            // image gets height maxSize and a proportional width. With maxSize
                            // 300, a 600x300 drawable, no padding and 10dp taken as 30px, the
                            // width is 270 and the height is 270*300/600 = 135.
                            if(resource.getIntrinsicWidth() >= resource.getIntrinsicHeight()){
                                choiceImageView.getLayoutParams().width = maxSize - DisplayUtils.dpToPx(10.0F) - choiceImageView.getPaddingLeft() - choiceImageView.getPaddingRight();
                                choiceImageView.getLayoutParams().height = (choiceImageView.getLayoutParams().width * resource.getIntrinsicHeight()) / resource.getIntrinsicWidth() + choiceImageView.getPaddingTop() + choiceImageView.getPaddingBottom();
                            }else{
                                choiceImageView.getLayoutParams().height = maxSize;
                                choiceImageView.getLayoutParams().width = (maxSize * resource.getIntrinsicWidth()) / resource.getIntrinsicHeight();
                            }
                        }
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // A failed load hides the option image.
                        choiceImageView.setVisibility(View.GONE);
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }
                });
            }else{
                // A small image uses its stored width as the view width, and its height is scaled
                // from the width inside the horizontal padding. For example, 200x100 with 20px of
                // side padding in total gives width 200 and height 180*100/200 = 90, plus the
                // vertical padding.
                if(image.getWidth() < maxSize && image.getHeight() < maxSize){
                    choiceImageView.getLayoutParams().width = image.getWidth();
                    choiceImageView.getLayoutParams().height = (image.getWidth() - choiceImageView.getPaddingLeft() - choiceImageView.getPaddingRight()) * image.getHeight()/image.getWidth() + choiceImageView.getPaddingTop() + choiceImageView.getPaddingBottom();
                }else {
                    if(image.getWidth() >= image.getHeight()){
                        // Width is maxSize minus 10dp, and height follows the aspect ratio of the
                        // width inside the padding.
                        choiceImageView.getLayoutParams().width = maxSize - DisplayUtils.dpToPx(10.0F);
                        choiceImageView.getLayoutParams().height = (choiceImageView.getLayoutParams().width - choiceImageView.getPaddingLeft() - choiceImageView.getPaddingRight())* image.getHeight() / image.getWidth() + choiceImageView.getPaddingTop() + choiceImageView.getPaddingBottom();
                    } else {
                        // For a tall image, height is maxSize and width is scaled from the height
                        // inside the vertical padding, with padding then added back; 300x600 with
                        // maxSize 300 and no padding gives width 150.
                        choiceImageView.getLayoutParams().height = maxSize;
                        choiceImageView.getLayoutParams().width = (choiceImageView.getLayoutParams().height - choiceImageView.getPaddingTop() - choiceImageView.getPaddingBottom()) * image.getWidth() / image.getHeight() + choiceImageView.getPaddingLeft() + choiceImageView.getPaddingRight();
                    }
                }
                // Loading starts only after the layout size has been set.
                ImageLoader2.loadImage((Activity) choiceImageView.getContext(), choiceImageView, image.getImageUrl());
            }
        } else {
            choiceImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载选择图片类型的选项
     *
     * @param image 图片
     * @param choiceImageView 图片承载
     * @param maxSize 图片最大尺寸
     */
    public static void loadImageVariant(final Image image, final ImageView choiceImageView, final int maxSize) {
        // Same flow as loadImage, except that images smaller than maxSize are also scaled up, so
        // the longer side always reaches the limit (less 10dp for wide images).
        if (image != null && !StringUtils.isBlank(image.getImageUrl())) {
            choiceImageView.setVisibility(View.VISIBLE);
            if(image.getWidth() == 0 || image.getHeight() == 0){
                ImageLoader2.loadUrlWithListener((Activity) choiceImageView.getContext(), choiceImageView, image.getImageUrl(), new ImageLoadListener() {
                    @Override
                    public void onDrawableLoaded(Drawable resource, Object model, Target<Drawable> target, boolean isFirstResource) {
                        choiceImageView.setImageDrawable(resource);
                        // Both branches scale inside the padding and then add it back, so a 100x50
                        // drawable with maxSize 300, 10dp taken as 30px and no padding gets width
                        // 270 and height 135.
                        if(resource.getIntrinsicWidth() >= resource.getIntrinsicHeight()){
                            choiceImageView.getLayoutParams().width = maxSize - DisplayUtils.dpToPx(10.0F);
                            choiceImageView.getLayoutParams().height = (choiceImageView.getLayoutParams().width - choiceImageView.getPaddingLeft() - choiceImageView.getPaddingRight()) * resource.getIntrinsicHeight() / resource.getIntrinsicWidth() + choiceImageView.getPaddingTop() + choiceImageView.getPaddingBottom();
                        }else {
                            choiceImageView.getLayoutParams().height = maxSize;
                            choiceImageView.getLayoutParams().width = (choiceImageView.getLayoutParams().height - choiceImageView.getPaddingTop() - choiceImageView.getPaddingBottom()) * resource.getIntrinsicWidth() / resource.getIntrinsicHeight() + choiceImageView.getPaddingLeft() + choiceImageView.getPaddingRight();
                        }
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        choiceImageView.setVisibility(View.GONE);
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }
                });
            }else{
                if(image.getWidth() >= image.getHeight()){
                    choiceImageView.getLayoutParams().width = maxSize - DisplayUtils.dpToPx(10.0F);
                    choiceImageView.getLayoutParams().height = (choiceImageView.getLayoutParams().width - choiceImageView.getPaddingLeft() - choiceImageView.getPaddingRight())* image.getHeight() / image.getWidth() + choiceImageView.getPaddingTop() + choiceImageView.getPaddingBottom();
                }else{
                    choiceImageView.getLayoutParams().height = maxSize;
                    choiceImageView.getLayoutParams().width = (choiceImageView.getLayoutParams().height - choiceImageView.getPaddingTop() - choiceImageView.getPaddingBottom()) * image.getWidth() / image.getHeight() + choiceImageView.getPaddingLeft() + choiceImageView.getPaddingRight();
                }
                ImageLoader2.loadImage((Activity) choiceImageView.getContext(), choiceImageView, image.getImageUrl());
            }
        } else {
            choiceImageView.setVisibility(View.GONE);
        }
    }
}
