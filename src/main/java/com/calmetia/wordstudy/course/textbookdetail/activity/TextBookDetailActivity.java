/*
 * Shows a textbook's lessons as expandable groups and lets the user pick one. getBundleExtras
 * reads the textbook id and selection type from the intent, and initData asks the presenter for
 * the groups. The presenter answers through getExpandLessonInfoListSuccess or getLessonWordFail.
 * On success the groups are expanded, and the list scrolls to the lesson stored in UserSession if
 * it is found. A child click runs onSelectFinish, which either opens an exercise or stores the
 * lesson and posts a switch event, and then closes the screen.
 */
package com.calmetia.wordstudy.course.textbookdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.presenter.TextBookDetailPresenter;
import com.calmetia.wordstudy.course.textbookdetail.contract.TextBookDetailContract;
import com.calmetia.wordstudy.course.textbookdetail.event.LessonInfoSwitchEvent;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.exercise.activity.CutExerciseActivity;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.specialexercise.view.ExpandLessonLayout;
import com.calmetia.wordstudy.utils.EventBusUtils;

import java.util.List;

public class TextBookDetailActivity extends BaseTidoActivity<TextBookDetailPresenter> implements TextBookDetailContract.IView, ExpandLessonLayout.OnExpandChildItemClickListener {

    private static final String TAG = "TextBookDetailActivity";

    /**
     * Textbook whose lessons are requested; stays 0 when the activity is started without extras.
     */
    private long textbookId;
    /**
     * Selects the behaviour: 1 passes the last lesson id to the layout, 2 changes the title and
     * starts an exercise on a pick, and any other value saves the pick as the current lesson.
     */
    private int selectedType;
    private long lessonId;
    private String lessonName;
    /**
     * Current lesson id from UserSession, used to find the scroll target; a negative value turns
     * scrolling off.
     */
    long lastLessonID;

    private ExpandLessonLayout expandLessonLayout;

    /**
     * The extra keys written here must stay equal to the keys read in getBundleExtras.
     */
    public static void start(Context context, long textBookId, int selectedType) {
        Intent intent = new Intent(context, TextBookDetailActivity.class);
        intent.putExtra("TextBookDetail_textBookId", textBookId);
        intent.putExtra("TextBookDetail_selectedType", selectedType);
        context.startActivity(intent);
    }

    @Override
    protected TextBookDetailPresenter initPresenter() {
        return new TextBookDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_textbook_details;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        if (bundle == null) {
            return;
        }
        textbookId = bundle.getLong("TextBookDetail_textBookId");
        selectedType = bundle.getInt("TextBookDetail_selectedType");
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initView(rootView);
    }

    private void initView(View rootView) {
        // The toolbar title comes from the textbook id held in UserSession, which may differ from
        // the textbookId passed in the intent.
        int type = UserSession.getInstance().getBookType(1);
        String bookName = CourseDBManager.getInstance(this).queryBookName(type, UserSession.getInstance().getTextbookId());
        setToolBarBottomLineVisible(false);
        expandLessonLayout = rootView.findViewById(R.id.expand_lesson_layout);
        expandLessonLayout.setOnExpandChildItemClickListener(this);
        expandLessonLayout.setUseStyle(3);
        lastLessonID = UserSession.getInstance().getLessonId();
        if (selectedType == 1){
            expandLessonLayout.setLastLessonID(lastLessonID);
        }
        if (selectedType == 2) {
            setToolBarTitle("请选择闯关起点");
        } else {
            setToolBarTitle(bookName);
        }

    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    /**
     * Shows the loading state first; the presenter's answer replaces it with the list, an empty
     * state or an error state.
     */
    private void loadData() {
        showLoadingLayout();
        getPresenter().getExpandLessonInfoList(textbookId);
    }

    @Override
    public void statusLayoutRetry(View statusLayout, StatusLayoutType type) {
        super.statusLayoutRetry(statusLayout, type);
        loadData();
    }



    /**
     * Finds the child whose id equals lastLessonID and turns its group and child index into a flat
     * scroll position. It returns 0 when there is no match, which the caller treats as no scroll.
     * A match always gives at least 1; for example, group 0 child 0 gives 1.
     */
    private int getLessonPos(List<ExpandGroupBean> data){
        int result = 0;
        int size = 0;
        if (lastLessonID < 0 || CollectionUtils.isEmpty(data)){
            return result;
        }

        ExpandGroupBean bean = null;
        List<LessonInfoBean> lessonInfoBeanList = null;
        LessonInfoBean lessonInfoBean = null;
        size = data.size();
        for (int i = 0; i < size; i++){
            bean = data.get(i);
            // Null groups and null children are skipped, so they can never match.
            if (bean == null){
                continue;
            }
            lessonInfoBeanList = bean.getSubList();
            if (!CollectionUtils.isEmpty(lessonInfoBeanList)){
                for (int j = 0; j < lessonInfoBeanList.size(); j++){
                    lessonInfoBean = lessonInfoBeanList.get(j);
                    if (lessonInfoBean == null){
                        continue;
                    }

                    if (lessonInfoBean.getId() == lastLessonID){
                        return getScrollByPosition(data, i, j);
                    }

                }
            }

        }

        return result;
    }

    /**
     * Maps a group and child index to a flat list position in which every group header takes one
     * row. In group 0, child 2 maps to 0 + 2 + 1 = 3. With preceding groups of 4 and 2 children,
     * group 2 child 1 gives (1 + 4) + (1 + 2) + 1 + 1 = 10. Null groups before the target add nothing.
     */
    private int getScrollByPosition(List<ExpandGroupBean> data, int groupIndex, int childIndex){
        int position = 0;
        int size = 0;
        LogUtil.debug(TAG, "getScrollByPosition() groupIndex = " + groupIndex + " childIndex = " + childIndex);
        // Group 0 has no groups before it, so the loop is skipped and only its header row and the
        // child index count.
        if (groupIndex <= 0){
            position = groupIndex + childIndex + 1;
            return position;
        }

        ExpandGroupBean expandGroupBean = null;
        for (int i = 0; i < groupIndex; i++){
            expandGroupBean = data.get(i);
            if (expandGroupBean == null){
                continue;
            }
            size = CollectionUtils.size(expandGroupBean.getSubList());
            // One row for this group's header, plus one per child.
            position += 1;
            position += size;

        }

        position = position + childIndex + 1;

        LogUtil.debug(TAG, "getScrollByPosition() position = " +position);

        return position;
    }
    @Override
    public void getExpandLessonInfoListSuccess(List<ExpandGroupBean> data) {
        if (CollectionUtils.isEmpty(data)) {
            showEmptyLayout();
            return;
        }

        hideStatusLayout();
        expandLessonLayout.setData(data);
        if (expandLessonLayout.expandAllGroup()){
            expandLessonLayout.setExpandGroup(true);
        }
        // The position counts every child row, so it matches the list only once the groups are
        // expanded.
        int pos = getLessonPos(data);
        // A result of 0 means the lesson was not found, so the list stays at the top.
        if (pos > 0){
            expandLessonLayout.scrollBy(pos);
        }
    }

    /**
     * Any load failure shows the error layout; statusLayoutRetry then calls loadData again.
     */
    @Override
    public void getLessonWordFail(int code, String errorMsg) {
        showLoadErrorLayout();
    }

    @Override
    public void onChildItemClick(int groupPosition, int childPosition, LessonInfoBean bean) {
        if (bean != null) {
            lessonId = bean.getId();
            lessonName = bean.getName();
            onSelectFinish();
        }
    }


    /**
     * hideProgressDialog runs before the fast-click check, so a rapid second click still hides the
     * dialog but does nothing else.
     */
    private void onSelectFinish() {
        hideProgressDialog();
        LogUtil.debug(TAG, "onSelectFinish () lessonId = " + lessonId + " lessonName = " + lessonName);


        if (ClickUtils.isFastClick()) {
            return;
        }

        // A lesson id of 0 or less selects nothing and just closes the screen.
        if (lessonId <= 0) {
            finish();
        } else {
            if (selectedType == 2) {
                // In start-point mode the chosen lesson opens CutExerciseActivity, and the current
                // lesson in UserSession is left unchanged.
                CutExerciseActivity.start(this, lessonId, 3, 4, 1);
                finish();
            } else {
                // The lesson is saved before the event is posted, so subscribers of
                // LessonInfoSwitchEvent can read the new id from UserSession.
                UserSession.getInstance().setLessonId(lessonId);
                EventBusUtils.post(new LessonInfoSwitchEvent());
                finish();
            }

        }
    }




    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    /**
     * This screen does not use the record-saving callbacks of the view contract.
     */
    @Override
    public void saveRecordSuccess() {

    }

    @Override
    public void saveRecordFail(String err) {

    }
}
