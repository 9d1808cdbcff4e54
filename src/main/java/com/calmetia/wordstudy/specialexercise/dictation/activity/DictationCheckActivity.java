/*
 * Final step of a dictation exercise: the user photographs the written answers, the photo is sent
 * for text recognition, and each cached dictation word is scored against the recognized text
 * before the results screen opens. Clicking the check area requests the camera permission and
 * opens the camera for one picture; onActivityResult then passes the returned path to
 * doPhotoPrint, which decodes the image and calls TCOcrHelper.detectText. On success
 * checkRightAnswer marks the matched characters of each word, records totals through
 * StudyRecordHelper and starts ListeningResultsNewActivity. The skip button opens the same screen
 * without checking.
 */
package com.calmetia.wordstudy.specialexercise.dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.ImageUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.permisson.PermissionCallback;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.zth_camera.CameraBuilder;
import com.quatevex.zth_camera.ILog;
import com.quatevex.zth_camera.ZTHCameraActivity;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.permission.PermissionDialogs;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationListenItemBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.TextDetectionBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.TextDetectionItem;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.ListeningResultsNewActivity;
import com.calmetia.wordstudy.utils.FileDirHelper;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.utils.TCOcrHelper;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

public class DictationCheckActivity extends BaseTidoActivity implements View.OnClickListener {

    /**
     * Request code given to the camera and matched in onActivityResult to route the returned
     * intent.
     */
    public static final int TAKE_PIC_REQUEST_CODE = 12;
    private static final String TAG = "DictationStartActivity";
    private View rl_result_layout;
    private ImageView iv_result;
    /**
     * Words of the current dictation, refilled from the cache in initData and scored in place by
     * checkRightAnswer.
     */
    private List<DictationListenItemBean> allDates;
    /**
     * Stays 1 unless the launch intent gives another value; it is also forwarded to the results
     * screen.
     */
    private int mClassExerciseMode = 1;

    /**
     * Puts the three modes into the intent under the keys that getBundleExtras reads back.
     */
    public static void start(Context context, int study_mode, int exerciseMode, int classExerciseMode) {
        Intent intent = new Intent(context, DictationCheckActivity.class);
        intent.putExtra("study_mode", study_mode);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("ClassExerciseMode", classExerciseMode);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dictation_check;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        initView(rootView);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    private void initView(View view) {


        rl_result_layout = view.findViewById(R.id.rl_result_layout);
        iv_result = (ImageView) view.findViewById(R.id.iv_result);
        view.findViewById(R.id.rl_check_result).setOnClickListener(this);
        View tv_skip_check = view.findViewById(R.id.tv_skip_check);
        tv_skip_check.setOnClickListener(this);
        // class exercise mode hides the skip button
        if (mClassExerciseMode == 2) {
            tv_skip_check.setVisibility(View.GONE);
        } else {
            tv_skip_check.setVisibility(View.VISIBLE);
        }
        // The preview layout also registers this activity as its click listener.
        rl_result_layout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Reads the list cached under the exercise answer key. The existing list object is reused
        // and its contents replaced, so calling initData again does not duplicate entries.
        List<DictationListenItemBean> data = AppParamsManager.getInstance().getCacheManager().getList(
                "dictation_exercise_answer_data", (Object) null);

        if (allDates == null) {
            allDates = new ArrayList<>();
        }
        allDates.clear();
        allDates.addAll(data);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);

        // Missing extras default to 0 for the exercise and study modes and to 1 for the class
        // exercise mode.
        mExerciseMode = extras.getInt("exerciseMode");
        studyMode = extras.getInt("study_mode");
        mClassExerciseMode = extras.getInt("ClassExerciseMode", 1);
    }

    /**
     * 学习模块
     */
    private int studyMode;
    /**
     * 当前练习模式
     */
    private int mExerciseMode = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_check_result:
                TrackEvents.trackListenPhotoClick();
                //拍照
                startVideoPicture(0);
                break;
            case R.id.tv_skip_check:
                // Passes false here, where checkRightAnswer passes true after a photo check.
                ListeningResultsNewActivity.start(DictationCheckActivity.this, studyMode, mExerciseMode, mClassExerciseMode, false);
                finish();

                break;
        }
    }

    /**
     * 开启拍照界面
     */
    private void startVideoPicture(final int showMode) {

        // Asks for the camera permission; the callback either shows a denial dialog or opens the
        // camera with the same showMode.
        PermissionHelper.requestPermissions(new ValueHolder(this), new PermissionCallback() {

            @Override
            public void onDenied(Object o) {
                showPermissionSettings((List<String>) o);
            }

            @Override
            public void onGranted(Object o) {
                openCamera((List<String>) o);
            }

            public void showPermissionSettings(List<String> permissions) {
                // Shows the settings dialog only if the permissions are still not all granted, and
                // names the first one in the list.
                if (!PermissionHelper.hasPermission(DictationCheckActivity.this, permissions)) {
                    PermissionDialogs.showPermissionDeniedDialog(DictationCheckActivity.this, permissions.get(0), false);
                }
            }

            public void openCamera(List<String> permissions) {
                // The camera opens in the given show mode, limited to one picture, saving pictures
                // to the courseware directory and videos to the video directory; its result comes
                // back to onActivityResult under TAKE_PIC_REQUEST_CODE.
                new CameraBuilder()
                        .setShowMode(showMode)
                        .setVideoSavePath(MiscUtils.getVideoDir())
                        .setPictureSavePath(FileDirHelper.getCoursewareDir())
                        .setMaxPictureCount(1)
                        .setLogger(new ILog() {
                            // All three log levels go to the same info-level log with source
                            // ChildTask.
                            @Override
                            public void logI(@NonNull String tag, @NonNull String info, @NonNull String content) {
                                LogUtil.infoWithSource(tag, "ChildTask", info, content);
                            }

                            @Override
                            public void logW(@NonNull String tag, @NonNull String info, @NonNull String content) {
                                LogUtil.infoWithSource(tag, "ChildTask", info, content);
                            }

                            @Override
                            public void logE(@NonNull String tag, @NonNull String info, @NonNull String content) {
                                LogUtil.infoWithSource(tag, "ChildTask", info, content);
                            }
                        })
                        .start(DictationCheckActivity.this, TAKE_PIC_REQUEST_CODE);
            }
        }, "android.permission.CAMERA");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent, for example when the camera closes without returning one, is
        // ignored.
        if (data == null) {
            return;
        }
        LogUtil.debug("onActivityResult", " requestCode = " + requestCode + ",resultCode =" + resultCode + ",intent =" + data.toString());

        switch (requestCode) {
            case TAKE_PIC_REQUEST_CODE: {
                updateCameraData(requestCode, resultCode, data);
                break;
            }
        }

    }

    /**
     * Only a picture result is handled; other result codes are dropped without feedback. An empty
     * path list shows the retry toast; otherwise only the first path is used, which matches the
     * one-picture limit.
     */
    private void updateCameraData(int requestCode, int resultCode, Intent data) {
        //接收拍照返回的照片路径
        if (resultCode == ZTHCameraActivity.RESULT_CODE_PICTURE) {
            LogUtil.debug("onActivityResult", "拍照返回");
            ArrayList<String> paths = data.getStringArrayListExtra("DATA_KEY_PHOTO_PATHS");
            if (CollectionUtils.isEmpty(paths)) {
                ToastUtils.show3("照片无效，请重新拍照！");
                return;
            }
            doPhotoPrint(paths.get(0));
        }
    }

    private void doPhotoPrint(String imgPath) {
        try {
            // The preview is shown before detection starts and is hidden again only if decoding or
            // detection fails.
            rl_result_layout.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(this, iv_result, imgPath);
            // The image's own width and height are requested as the decode target.
            int[] size = ImageUtils.getImageDimensions(imgPath);
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imgPath, false, size[0], size[1]);
            LogUtil.debug("TCOcrHelper", "size w=" + size[0] + ",h=" + size[1] + ",bitmap w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight());

            // The detection request carries the value that getBitmapHash returns for the bitmap.
            // Success scores the answers; failure hides the preview and asks for a new photo.
            TCOcrHelper.detectText(ImageUtils.getBitmapHash(bitmap), new TCOcrHelper.DetectionListener() {
                @Override
                public void onDectionSucc(TextDetectionBean bean) {
                    checkRightAnswer(bean);
                }

                @Override
                public void onDectionFail(NetError netError) {
                    rl_result_layout.setVisibility(View.GONE);
                    ToastUtils.show3("照片无效，请重新拍照！");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            rl_result_layout.setVisibility(View.GONE);
            ToastUtils.show3("照片无效，请重新拍照！");
        }

    }

    /**
     * Scores each word in one of two ways. An exact match against one recognized line marks every
     * character; otherwise a character counts as right if it appears anywhere in all the
     * recognized text joined together. Bit j of the detection result marks character j of the
     * word. Example: words "ab" and "cd" with recognized lines "ab" and "x": "ab" matches whole
     * and gives 3 (binary 11), "cd" has neither character in "abx" and gives 0, so the totals are
     * 4 questions with 2 right.
     */
    private void checkRightAnswer(TextDetectionBean bean) {
        List<TextDetectionItem> textDetections = bean.getTextDetections();
        List<String> items = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        // items keeps the lines separate for exact matching, while word joins them for the
        // character lookups.
        for (int i = 0; i < textDetections.size(); i++) {
            TextDetectionItem item = textDetections.get(i);
            items.add(item.getDetectedText());
            stringBuilder.append(item.getDetectedText());
        }
        int totalQuestionSize = 0;
        int rightQuestionSize = 0;
        String word = stringBuilder.toString();
        LogUtil.debug("DictationCheckActivity", "checkRightAnswer() word=" + word + ",textDetections=" + textDetections);
        for (int i = 0; i < allDates.size(); i++) {
            DictationListenItemBean itemBean = allDates.get(i);

            if (items.contains(itemBean.getWords())) {
                // one bit per recognized character; the whole word matched
                itemBean.setDetectionResult((1 << itemBean.getWords().length()) - 1);
                totalQuestionSize += itemBean.getWords().length();
                rightQuestionSize += itemBean.getWords().length();
            } else {

                int detectionResult = 0;
                for (int j = 0; j < itemBean.getWords().length(); j++) {
                    totalQuestionSize++;
                    String sub = itemBean.getWords().substring(j, j + 1);
                    // Matches the character anywhere in the joined text, regardless of its
                    // position in the word. For example "cat" against the text "tac" sets bits 0,
                    // 1 and 2, giving 7.
                    if (word.contains(sub)) {
                        detectionResult += 1 << j;
                        rightQuestionSize++;
                    }

                }
                LogUtil.debug("DictationCheckActivity", "checkRightAnswer() words=" + itemBean.getWords() + ",rightResult=" + detectionResult);

                itemBean.setDetectionResult(detectionResult);
            }
        }

        // The totals count characters, not words.
        StudyRecordHelper.getInstance().updateExerciseInfo2(totalQuestionSize, rightQuestionSize);

        ListeningResultsNewActivity.start(DictationCheckActivity.this, studyMode, mExerciseMode, mClassExerciseMode, true);
        // Removes this screen, so going back from the results does not return here.
        finish();
    }
}
