/*
 * Lets the user pick a textbook and hands the choice back to the launching screen as an activity
 * result. When initData runs, the presenter is asked for course list type 1. Its callbacks,
 * getCourseInfoSuccess and getCourseInfoFail, either feed CourseSelectFragment or show the empty
 * or error layout. Choosing a book through CourseSelectListener writes the course, textbook and
 * type into the UserSession singleton, sets result code 2004 and finishes. The overridden finish
 * falls back to the first stored textbook whenever the session still has none, so a caller that
 * never had a textbook still gets ids when the screen closes.
 */
package com.calmetia.wordstudy.course.switchbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.switchbook.contract.CourseSelectListener;
import com.calmetia.wordstudy.course.switchbook.contract.SwitchCourseContract;
import com.calmetia.wordstudy.course.switchbook.fragment.CourseSelectFragment;
import com.calmetia.wordstudy.course.switchbook.fragment.SpecialCourseSelectFragment;
import com.calmetia.wordstudy.course.switchbook.presenter.SwitchCoursePresenter;
import com.calmetia.wordstudy.db.bean.TextBook;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialBean;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

public class SwitchCourseActivity extends BaseTidoActivity<SwitchCoursePresenter> implements
		CourseSelectListener, SwitchCourseContract.IView {

	/**
	 * Result code sent with the courseId and bookId extras by both onSelectFinish and finish. It
	 * is distinct from the request code 2001 used when launching.
	 */
	public static final int switchcourse_resultcode = 2004;
	private CourseSelectFragment courseFragment;
	private SpecialCourseSelectFragment specialFragment;
	private TextView tv_special_title, tv_course_title;
	private final static String TAG = "SwitchCourseActivity";
	/**
	 * Holds the selection while it is being assembled. onSelectFinish copies it into UserSession
	 * and into the result intent.
	 */
	private long bookId;
	private String bookName;
	private long courseId;
	private int bookType;
	/**
	 * 是否显示课程列表
	 */
	private boolean showCourse = true;

	/**
	 * Starts this screen for a result with request code 2001, passing showCourse under the
	 * SHOWCOURSE extra. It does nothing if the fragment is null or not added, since there would be
	 * no activity to start from.
	 */
	public static void startActivityForRestart(BaseParentFragment fragment, boolean showCourse) {
		if (fragment == null || !fragment.isAdded()) {
			return;
		}
		Intent intent = new Intent(fragment.getParentActivity(), SwitchCourseActivity.class);
		intent.putExtra("SHOWCOURSE", showCourse);
		fragment.startActivityForResult(intent, 2001);
	}

	@Override
	protected SwitchCoursePresenter initPresenter() {
		return new SwitchCoursePresenter();
	}

	@Override
	public void initView(View rootView, @Nullable Bundle savedInstanceState) {
		super.initView(rootView, savedInstanceState);
		// Defaults to true when the extra is absent, so a launch without SHOWCOURSE shows the
		// course list.
		showCourse = getIntent().getBooleanExtra("SHOWCOURSE", true);
		LogUtil.debug(TAG, "showCourse=" + showCourse);
		initView(rootView);
		tv_special_title = rootView.findViewById(R.id.tv_special_title);
		tv_course_title = rootView.findViewById(R.id.tv_course_title);
	}

	private void initView(View rootView) {
		// Starts from the session's course; updateFragmentList later replaces it with the id of
		// the bean the presenter delivers.
		courseId = UserSession.getInstance().getCourseId();
		// A textbook id of 0 means no book has been chosen yet, so the first-selection title is
		// used.
		if (UserSession.getInstance().getTextbookId() == 0) {
			setToolBarTitle(R.string.first_selectcourse_title);
		} else {
			setToolBarTitle(R.string.selectcourse_title);
		}

	}

	@Override
	public void statusLayoutRetry(View layoutView) {
		super.statusLayoutRetry(layoutView);
		// Swaps the error or empty layout for a progress dialog before reloading;
		// getCourseInfoSuccess or getCourseInfoFail hides the dialog again.
		hideStatusLayout();
		showProgressDialog();
		loadData();
	}

	@Override
	public void initData() {
		super.initData();
		loadData();
	}

	private void loadData() {
		// Type 1 makes the presenter take the first course of the response and build its lists
		// from the local database, rather than filtering the server list.
		getPresenter().getCourseList(1);
	}

	private void updateFragmentList(TeachingMaterialBean teachingMaterialBean) {
		courseId = teachingMaterialBean.getId();
		// When courses are hidden, no fragment is added and the course heading is removed.
		// Otherwise the fragment is created and added only once, and later loads (for example
		// after a retry) push the new list into the existing instance, so no second copy is
		// stacked in the container.
		if (showCourse) {
			if (courseFragment == null) {
				courseFragment = CourseSelectFragment
						.createFragment(teachingMaterialBean.getTextbookList(), this);
				addFragment(courseFragment, R.id.layout_common_course_view);
			} else {
				courseFragment.onGetCourseListSuccess(teachingMaterialBean.getTextbookList());
			}
		} else {
			tv_course_title.setVisibility(View.GONE);
		}
	}

	private void addFragment(Fragment fragment, int showId) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(showId, fragment);
		transaction.commit();
	}

	private void removeFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(fragment);
		transaction.commit();
	}

	@Override
	public void getCourseInfoSuccess(TeachingMaterialBean teachingMaterialBean) {
		hideProgressDialog();
		// Treats the result as empty only when the bean is null or both lists are empty. One
		// non-empty list is enough to go on: no textbooks but two special books still reaches
		// updateFragmentList.
		if (teachingMaterialBean == null || (CollectionUtils.isEmpty(
				teachingMaterialBean.getTextbookList()) && CollectionUtils.isEmpty(teachingMaterialBean.getSpecialTextbookList()))) {
			showEmptyLayout();
			return;
		}
		LogUtil.infoWithSourceToFile(TAG, " getCourseInfoSuccess (): ", "teachingMaterialBean =" + teachingMaterialBean.toString(), "");
		updateFragmentList(teachingMaterialBean);

	}

	@Override
	public void getCourseInfoFail(int resultCode, String reason) {
		hideProgressDialog();
		showLoadErrorLayout();
	}


	@Override
	public void onSelectBoook(TextbookBean textbookBean) {
		bookId = textbookBean.getId();
		bookName = textbookBean.getName();
		bookType = textbookBean.getType();
		// Keeps the current lesson only when both course and book are unchanged. Any change resets
		// the lesson id to 0, so a lesson from another book is not reused.
		if (courseId == UserSession.getInstance().getCourseId() && bookId == UserSession
				.getInstance().getTextbookId()) {
			LogUtil.info(TAG, LogTags.switchCourseTag + " -> : onItemChildClick(): 书没有变化");
		} else {
			UserSession.getInstance().setLessonId(0);
		}
		LogUtil.info(TAG, LogTags.switchCourseTag + " -> : onItemChildClick(): bookId =" + bookId);
		onSelectFinish();
	}

	private void onSelectFinish() {
		hideProgressDialog();

		// The session is written before finish runs, so finish sees a non-zero textbook id and
		// leaves this result intent in place unless bookId itself is 0.
		UserSession.getInstance().setCourseId(courseId);
		UserSession.getInstance().setTextbookId(bookId);
		UserSession.getInstance().setBookType(bookType);

		Intent intent = new Intent();
		intent.putExtra("courseId", courseId);
		intent.putExtra("bookId", bookId);
		setResult(switchcourse_resultcode, intent);
		finish();

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_course_switch;
	}

	@Override
	public void finish() {
		// Runs on every close. When no textbook has been chosen, it adopts the first textbook
		// found in the database and reports it with the same result code. If the database has
		// none, the result still carries the current courseId and a bookId of 0.
		if (UserSession.getInstance().getTextbookId() == 0) {
			TextBook textBook = CourseDBManager.getInstance(this).queryFirstTextBook();
			if (textBook != null) {
				UserSession.getInstance().setCourseId(textBook.getTeachingmaterial_id());
				UserSession.getInstance().setTextbookId(textBook.getTextbook_id());
				bookId = textBook.getTextbook_id();
				// Read back from the session, which now holds the textbook's teaching-material id.
				courseId = UserSession.getInstance().getCourseId();
			}
			Intent intent = new Intent();
			intent.putExtra("courseId", courseId);
			intent.putExtra("bookId", bookId);
			setResult(switchcourse_resultcode, intent);
		}
		super.finish();
	}

	@Override
	public boolean enabledDefaultBack() {
		return true;
	}
}
