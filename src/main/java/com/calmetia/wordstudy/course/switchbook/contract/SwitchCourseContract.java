/*
 * Declares the MVP contract for switching courses. The presenter fetches course info by id, or the
 * textbook list for a course type. The view receives course info, or a failure code with a
 * message. UserCourseType names the two type values, 1 and 2, that getCourseList's comment lists.
 */
package com.calmetia.wordstudy.course.switchbook.contract;

import android.support.annotation.IntDef;

import com.calmetia.wordstudy.user.login.bean.TeachingMaterialBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SwitchCourseContract {
    public interface IModel extends IBaseParentModel {

    }

    public interface IView extends IBaseParentView{

        void getCourseInfoSuccess(TeachingMaterialBean body);

        void getCourseInfoFail(int code, String msg);
    }

    public interface IPresenter extends IBaseParentPresenter{


        void getCourseInfo(long courseId);

        /**
         * 获取教材列表 ( 1:获取普通模式；2：获取特色课程)
         */
        void getCourseList(int useCourseType);
    }

    /**
     * Source-retention IntDef: it only feeds lint checks, and nothing is kept at runtime.
     */
    @IntDef({UserCourseType.NORMAL, UserCourseType.SPECIAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserCourseType{
        /**
         * 普通模式
         */
        int NORMAL = 1;
        /**
         * 特色课程
         */
        int SPECIAL = 2;
    }
}
