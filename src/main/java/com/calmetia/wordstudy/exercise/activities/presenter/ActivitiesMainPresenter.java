/*
 * Builds the three activity cards for the activities home screen from one score result.
 * loadActivitiesMainData runs the model's blocking load on the ThreadPoolManager pool. It passes
 * the result to showMainResult, or null when the load throws. showMainResult takes the scores of
 * types 4, 5 and 6 from the list and fills a fixed list of three ActivitiesMainBean cards with
 * texts, drawables and a rating. It then posts that list, with the raw result, to the view on the
 * UI thread. The cards are built even when there are no scores, so the view gets three cards
 * unless the presenter is destroyed or has no view.
 */
package com.calmetia.wordstudy.exercise.activities.presenter;

import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activities.annotation.ActivitiesMainType;
import com.calmetia.wordstudy.exercise.activities.bean.ActMainResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActivitiesMainBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesMainContract;
import com.calmetia.wordstudy.exercise.activities.helper.ActivitiesHelper;
import com.calmetia.wordstudy.exercise.activities.model.ActivitiesMainModel;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesMainPresenter extends BaseParentPresenter<ActivitiesMainContract.View, ActivitiesMainModel> implements ActivitiesMainContract.Presenter {

    private static final String TAG = "ActivitiesMainPresenter";

    @Override
    protected IBaseModel createModel() {
        // createModel and createParentModel both call createActivitiesMainModel, so each gets its
        // own new model, and a subclass that overrides that one factory changes both.
        return createActivitiesMainModel();
    }

    @Override
    protected ActivitiesMainModel createParentModel() {
        return createActivitiesMainModel();
    }

    protected ActivitiesMainModel createActivitiesMainModel() {
        return new ActivitiesMainModel();
    }

    @Override
    public void loadActivitiesMainData() {
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                LogUtil.error(TAG, "loadActivitiesMainData() -> doInBackground() ");
                // The cast holds because createModel builds an ActivitiesMainModel; the load
                // returns its bean directly, so this pool thread blocks until it has the data.
                ActMainResultBean mainResult = ((ActivitiesMainModel) getModel()).loadActivitiesMainData();
                showMainResult(mainResult);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LogUtil.error(TAG, "loadActivitiesMainData() -> onError()");
                // A failed load is passed on as null, so the screen still gets its three cards,
                // each with no rating set.
                showMainResult(null);
            }
        });
    }

    private void showMainResult(final ActMainResultBean mainResult) {
        ActMainResultBean.MainScore rushResult = null;
        ActMainResultBean.MainScore rackingResult = null;
        ActMainResultBean.MainScore pkResult = null;
        // Null or empty scores leave all three picks null; if a type appears twice, the later
        // entry wins because each match overwrites the pick, and any other type is ignored.
        if (mainResult != null && !CollectionUtils.isEmpty(mainResult.getScores())) {
            List<ActMainResultBean.MainScore> scoreList = mainResult.getScores();
            for (int i = 0; i < scoreList.size(); i++) {
                ActMainResultBean.MainScore score = scoreList.get(i);
                if (score != null) {
                    if (score.getType() == 4) {//组词闯关
                        rushResult = score;
                    } else if (score.getType() == 5) {//阅读闯关
                        rackingResult = score;
                    } else if (score.getType() == 6) {//组词pk
                        pkResult = score;
                    }
                }
            }
        }
        // One ranking label string is shared by all three cards.
        String rankName = getAppContext().getString(R.string.ranking_list);
        final List<ActivitiesMainBean> activitiesList = new ArrayList<>(3);
        //组词闯关
        ActivitiesMainBean bean = new ActivitiesMainBean();
        bean.setActivitiesId(ActivitiesMainType.ACTIVITIES_RUSH);
        bean.setActivitiesName(getAppContext().getString(R.string.activities_rush_title));
        bean.setBgActResId(R.drawable.bg_7ec4ff_corner25);
        bean.setBgActLayer(R.drawable.bg_act_rush_layer_bitmap);
        bean.setBgActTargetIcon(R.drawable.icon_act_rush);
        bean.setBgRankIconResId(R.drawable.icon_rush_rank);
        bean.setRankName(rankName);
        if (rushResult != null) {
            // The rush card takes the raw score as its rating, unlike the read-racing and PK
            // cards, which convert theirs first.
            bean.setRatingSize(rushResult.getScore());
        }
        //阅读闯关
        ActivitiesMainBean rackingBean = new ActivitiesMainBean();
        rackingBean.setActivitiesId(ActivitiesMainType.ACTIVITIES_READ_RACING);
        rackingBean.setRankName(rankName);
        rackingBean.setBgActResId(R.drawable.bg_69deb4_corner25);
        rackingBean.setBgActLayer(R.drawable.bg_act_racking_layer_bitmap);
        rackingBean.setBgActTargetIcon(R.drawable.icon_act_racking);
        rackingBean.setBgRankIconResId(R.drawable.icon_read_rucking);
        rackingBean.setActivitiesName(getAppContext().getString(R.string.activities_read_racing_title));
        if (rackingResult != null) {
            // The score is divided by 1000 as a float: 2350 gives 2.35f, which roundToTwoDecimals
            // takes to two places before scoreToStars turns it into the star count.
            float scoreF = rackingResult.getScore() / 1000f;
            double scale2 = ActivitiesHelper.roundToTwoDecimals(scoreF);
            LogUtil.info(TAG, "callActivitiesMain scoreF = " + scoreF + "rackingResult.getScore()  = " + rackingResult.getScore() + " scale2 = " + scale2);
            int starNum = ActivitiesHelper.scoreToStars(scale2);
            rackingBean.setRatingSize(starNum);
        }
        //组词 PK
        ActivitiesMainBean pkBean = new ActivitiesMainBean();
        pkBean.setActivitiesId(ActivitiesMainType.ACTIVITIES_WORD_PK);
        pkBean.setRankName(rankName);
        pkBean.setBgActResId(R.drawable.bg_fe8d87_corner25);
        pkBean.setBgRankIconResId(R.drawable.icon_word_pk);
        pkBean.setBgActLayer(R.drawable.bg_act_pk_layer_bitmap);
        pkBean.setBgActTargetIcon(R.drawable.icon_act_pk);
        pkBean.setActivitiesName(getAppContext().getString(R.string.activities_word_pk_title));
        if (pkResult != null) {
            // The PK card takes a level from ReadTextUtils rather than the raw score.
            pkBean.setRatingSize(ReadTextUtils.scoreToLevel(pkResult.getScore()));
        }
        // The order of these adds fixes the card order the view receives: rush, read racing, then
        // PK.
        activitiesList.add(bean);
        activitiesList.add(rackingBean);
        activitiesList.add(pkBean);
        final ActMainResultBean finalMainResult = mainResult;

        // These checks run on the pool thread after the cards are built; if either stops the call,
        // nothing is posted, so the view hears neither success nor failure.
        if (isDestroyed()) {
            LogUtil.error(TAG, "callActivitiesMain 页面已销毁...");
            return;
        }
        if (getView() == null) {
            LogUtil.error(TAG, "callActivitiesMain getView() is null");
            return;
        }

        //回到主线程
        runUiThreadOnActivity(new SafeRunnable() {
            @Override
            public void execute() {
                // The view is read again when the posted task runs, so a view cleared after the
                // pool-thread check is still caught here.
                if (getView() == null) {
                    LogUtil.error(TAG, "callActivitiesMain -> doInBackground() getView() is null");
                    return;
                }
                ((ActivitiesMainContract.View) getView()).loadActivitiesMainSuccess(activitiesList, finalMainResult);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // A failure inside the posted task is only logged; no fallback result is sent to
                // the view.
                LogUtil.error(TAG, "callActivitiesMain -> onError() " + throwable.getMessage());
            }
        });
    }

}
