/*
 * Receives the tapped view for a result screen's share, ranking and wrong-word clicks.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.inter;

import android.view.View;

public interface ExerciseResultClickListener {

    void onClickShareFriend(View view);

    void onClickStudyRankingList(View view);

    void onClickAddWrongWord(View view);
}
