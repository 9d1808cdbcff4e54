/*
 * Binds a list of Content to a SpecialExerciseLayout and relays messages both ways. When building
 * the layout it applies the binder's exercise mode and bind extra. Each completion the layout
 * reports is wrapped in an ArgCompleteSubject and sent through notifyArgData. Refresh requests
 * come in through onRefreshSubject and are matched by mode to one show/hide call on the stored
 * layout. The layout exists only after binding, so earlier refreshes are logged and dropped.
 */
package com.calmetia.wordstudy.exercise.special.read;

import android.content.Context;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.special.layout.SpecialExerciseLayout;
import com.calmetia.wordstudy.subject.bean.ArgCompleteSubject;
import com.calmetia.wordstudy.subject.bean.RefreshRead;
import com.calmetia.wordstudy.subject.bind.core.BaseSubjectBinder;
import com.calmetia.wordstudy.subject.bind.core.IViewDataLayer;
import com.calmetia.wordstudy.subject.listener.OnSubjectViewCallBackListener;
import com.calmetia.wordstudy.subject.widgets.BaseViewFrameLayoutList;
import com.calmetia.wordstudy.subject.widgets.LayoutParamsUtils;

import java.util.List;

/**
 *  特殊题型 绑定到 SpecialExerciseLayout
 */
public class SpecialReadBinder extends BaseSubjectBinder<List<Content>, BaseViewFrameLayoutList, RefreshRead> {

	@Override
	protected IViewDataLayer<List<Content>, BaseViewFrameLayoutList> onBindDataLayer(List<Content> t) {
		return onBindDataLayer2(t);
	}

	@Override
	public void onRefreshSubject(RefreshRead refresh) {
		applyRefreshRead(refresh);
	}

	/**
	 * Assigned in onBindDataLayer2. Each bind replaces it, so refreshes reach only the latest
	 * layout.
	 */
	private BaseViewFrameLayoutList layout;

	public SpecialReadBinder(Context context ){
		super(context);
	}

	protected IViewDataLayer<List<Content>, BaseViewFrameLayoutList> onBindDataLayer2(List<Content> contents){

		LogUtil.infoWithSource( tag,"subject_view", "onBindDataLayer()", " getQsType()  = " + qsType);

		layout = new SpecialExerciseLayout(getContext());
		// The layout fills its parent frame.
		layout.setLayoutParams(LayoutParamsUtils.createFrameMatchParams());

		layout.setExerciseMode(getExerciseMode());
		layout.setAbsBindExtra(getBindExtra());

		layout.onBinderSubject(contents);
		layout.setOnSubjectViewCallBackListener(new OnSubjectViewCallBackListener() {
			@Override
			public void onUserCompleteSubject(Object completeAnswer) {
				// The cast checks only that the answer is a List; anything else throws
				// ClassCastException here.
				completeSubject((List<Content>) completeAnswer);
			}

			public void completeSubject(List<Content> contentList ){
				LogUtil.infoWithSource(tag,"subject_view", "onUserCompleteSubject()", " getQsType()  = " + qsType);

				// Tagged with this binder's index. Observers added through registerObserver, such
				// as SpecialManager, receive this arg.
				ArgCompleteSubject completeSubject = new ArgCompleteSubject(getIndex());
				completeSubject.setContentList(contentList);
				notifyArgData(completeSubject);
			}
		});

		return layout;
	}

	/**
	 *  快速调解 测评刷新接口
	 */

	public void applyRefreshRead(RefreshRead refreshRead){
		LogUtil.infoWithSource( tag,"subject_view", "onRefreshSubject()", " refreshRead = " + refreshRead );

		if( refreshRead == null ){
			LogUtil.warnWithSourceToFile( tag,"subject_view", "onRefreshSubject()", " refreshLigature is null " );
			return;
		}

		// Still null if no bind has happened yet.
		if( layout == null ){
			LogUtil.warnWithSourceToFile( tag,"subject_view", "onRefreshSubject()", " subjectViewFrameLayout is null " );
			return;
		}

		// Exactly one branch runs per refresh. A mode not listed here is ignored without a log.
		if( refreshRead.getRefMode() == RefreshRead.RefreshReadMode.ANALYSIS ){
			layout.showOrHideAnalysisView(refreshRead.isShowAnalysis());
		}else if( refreshRead.getRefMode() == RefreshRead.RefreshReadMode.SUBMIT ){
			layout.showOrHideSubmitView(refreshRead.isShowSubmit());
		}else if( refreshRead.getRefMode() == RefreshRead.RefreshReadMode.ANSWER ){
			layout.showOrHideAnswerView(refreshRead.isShowAnswer());
		}else if( refreshRead.getRefMode() == RefreshRead.RefreshReadMode.OPERATE_MODE ){
			layout.notifySubjectOperateMode(refreshRead.getOperateMode());
		}else if( refreshRead.getRefMode() == RefreshRead.RefreshReadMode.ANSWER_PROHIBIT ){
            // The prohibit mode reads its flag through isShowAnswer.
            layout.showOrHideHintAndProhibit(refreshRead.isShowAnswer());
        }
	}
}
