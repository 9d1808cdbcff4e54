/*
 * Loads the course catalogue through LoadDataModel and turns it into a single TeachingMaterialBean
 * for the SwitchCourseContract view. With type 1, the first course's id is saved into UserSession
 * and the bean's lists are rebuilt from CourseDBManager. Any other type filters the server
 * response in place and reports its first course. Both paths keep only special textbooks of types
 * 1 to 6, and each callback checks isDestroyed before touching the attached view.
 */
package com.calmetia.wordstudy.course.switchbook.presenter;

import com.quatevex.common.Core;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.switchbook.contract.SwitchCourseContract;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialBean;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialRequestBean;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

public class SwitchCoursePresenter extends BaseParentPresenter<SwitchCourseContract.IView, SwitchCourseContract.IModel> implements SwitchCourseContract.IPresenter {

    private String logTag = "SwitchCoursePresenter";

    @Override
    public void getCourseList(final int type) {
        // The request completes through the callback; the captured type decides in
        // onCourseListLoaded which path builds the result.
        LoadDataModel.getCourseList(new DataCallBack<TeachingMaterialRequestBean>() {
            @Override
            public void onSuccess(TeachingMaterialRequestBean data) {
                onCourseListLoaded(data);
            }

            public void onCourseListLoaded(TeachingMaterialRequestBean teachingMaterialRequestBean) {
                // The presenter may be destroyed while the request is in flight, so nothing is
                // delivered after that.
                if (isDestroyed()) {
                    return;
                }
                if (teachingMaterialRequestBean != null) {
                    //设置第一个课程标识
                    if (type == 1) {
                        // Yields 0 if the list is empty or its first entry is null, and
                        // getCourseInfo still queries the database for course 0.
                        long courseId = saveFirstCourseId(
                                teachingMaterialRequestBean.getCourseInfos());
                        getCourseInfo(courseId);
                    } else {
                        //过滤掉不支持的专项课本
                        TeachingMaterialBean filterBean = filterCourseList(
                                teachingMaterialRequestBean);
                        ((SwitchCourseContract.IView) getAttachedView()).getCourseInfoSuccess(filterBean);
                    }
                } else {
                    ((SwitchCourseContract.IView) getAttachedView()).getCourseInfoSuccess(null);
                }
            }

            @Override
            public void onError(int code, String reason) {
                if (isDestroyed()) {
                    return;
                }
                ((SwitchCourseContract.IView) getAttachedView()).getCourseInfoFail(code, reason);
            }
        });
    }

    /**
     * 过滤无效的课程类型
     */
    private TeachingMaterialBean filterCourseList(TeachingMaterialRequestBean courseList) {
        // Returns null for a missing or empty list, which the view shows as the empty layout.
        if (courseList == null || CollectionUtils.isEmpty(courseList.getCourseInfos())) {
            return null;
        }

        List<TeachingMaterialBean> courseInfos = courseList.getCourseInfos();
        for (int i = 0; i < courseInfos.size(); i++) {
            TeachingMaterialBean teachingMaterialBean = courseInfos.get(i);
            if (teachingMaterialBean != null) {
                List<TextbookBean> specialTextbookList = teachingMaterialBean.getSpecialTextbookList();
                if (CollectionUtils.isEmpty(specialTextbookList)) {
                    continue;
                }
                // Walks backwards so that removing index j does not shift entries not yet visited;
                // a forward loop would skip the element after each removal. Null entries are kept.
                for (int j = specialTextbookList.size() - 1; j >= 0; j--) {
                    TextbookBean textbookBean = specialTextbookList.get(j);
                    if (textbookBean != null && !isSupportedTextbook(textbookBean)) {
                        specialTextbookList.remove(j);
                    }
                }
            }
        }
        // Every course's special list is filtered, but only the first course is returned; the
        // result is null if that entry is null.
        return courseInfos.get(0);
    }

    @Override
    public void getCourseInfo(long courseId) {


        if (isDestroyed()) {
            return;
        }
        TeachingMaterialBean teachingMaterialBean = new TeachingMaterialBean();

        teachingMaterialBean.setId(courseId);
        // Name, textbooks and special books all come from the local database. Special books are
        // queried without the course id, so the same list serves any course.
        teachingMaterialBean.setName(CourseDBManager.getInstance(Core.getContext()).queryTeachingMaterialName(courseId));
        teachingMaterialBean.setSelected(true);
        List<TextbookBean> textbooks = CourseDBManager.getInstance(Core.getContext()).queryTextbookList(courseId);
        List<TextbookBean> specialBooks =  CourseDBManager.getInstance(Core.getContext()).querySpecialList();
        teachingMaterialBean.setTextbookList(textbooks);
        teachingMaterialBean.setSpecialTextbookList(specialBooks);
        // Rechecked after the three database queries, so a presenter destroyed in the meantime
        // sends no callback.
        if (isDestroyed()) {
            return;
        }
        keepSupportedSpecialTextbooks(teachingMaterialBean);
        ((SwitchCourseContract.IView) getAttachedView()).getCourseInfoSuccess(teachingMaterialBean);

    }

    private long saveFirstCourseId(List<TeachingMaterialBean> courseInfos) {
        long id;
        // The session course id is updated only when the first entry exists; otherwise it keeps
        // its previous value while 0 is returned.
        if (CollectionUtils.isEmpty(courseInfos) || courseInfos.size() == 0) {
            return 0;
        }
        TeachingMaterialBean teachingMaterialBean = courseInfos.get(0);
        if (teachingMaterialBean != null) {
            id = teachingMaterialBean.getId();
            UserSession.getInstance().setCourseId(id);
        } else {
            id = 0;
        }
        return id;
    }

    private void keepSupportedSpecialTextbooks(TeachingMaterialBean bean) {
        if (bean == null) {
            return;
        }
        List<TextbookBean> specialTextbooks = new ArrayList<>();
        // Unlike filterCourseList, this builds a fresh list and does not modify the queried list.
        // For example, types [1, 7, 3] become [1, 3].
        for (TextbookBean textbookBean : bean.getSpecialTextbookList()) {
            if (textbookBean.getType() == 1 || textbookBean.getType() == 2
                    || textbookBean.getType() == 3 || textbookBean.getType() == 4
                    || textbookBean.getType() == 5 || textbookBean.getType() == 6) {
                specialTextbooks.add(textbookBean);
            }
        }
        bean.setSpecialTextbookList(specialTextbooks);
    }

    private boolean isSupportedTextbook(TextbookBean textbookBean) {
        if (textbookBean == null) {
            return false;
        }
        // Same 1 to 6 whitelist as keepSupportedSpecialTextbooks; type 0 or 7 returns false and is
        // removed by filterCourseList.
        switch (textbookBean.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

}
