/*
 * Hosts a two-tab screen for in-class exercises, pairing ExerciseModeFragment and
 * CompeModeFragment pages in a ViewPager with a SlidingTabLayout. Opening it writes null into the
 * cached exercise and compe score entries for the current lesson before any fragment is built.
 * Swipes and tab taps both route to changeTabLayout, which tracks the current index and restyles
 * every tab title. The adapter, the tab layout and the fragments all share the title and fragment
 * lists that initChildFragment fills.
 */
package com.calmetia.wordstudy.exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ClassroomExerciseActivity extends BaseTidoActivity implements View.OnClickListener{

    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, ClassroomExerciseActivity.class));
    }

    private static final String TAG = "ClassroomExerciseActivity";
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Never assigned in this class, so it holds 0 and the first tab opens by default.
     */
    private int mDefaultShowTab;
    private PagerFragmentAdapter<BaseParentFragment> mFragmentAdapter;
    private List<String> mTitleTextArray = new ArrayList<>();
    private ArrayList<BaseParentFragment> mFagments = new ArrayList<>();
    /**
     * Updated by changeTabLayout only when the position is in range for an existing tab layout, or
     * when the tab layout is not yet set.
     */
    private int mCurrentTabPosition = 0;
    @IntDef({TabPos.DAILYTASK, TabPos.MALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabPos {
        int DAILYTASK = 0;
        int MALL = 1;
    }
    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_classroom_exercise;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle("随堂练习");
        initView(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * The (Object) casts pick the cache put overload that takes an Object, so null can be stored
     * under both lesson-scoped keys. Order matters: the adapter gets the title list before
     * initChildFragment fills it, the fragments follow, and the tab layout is bound only once the
     * pager has its adapter, so titles, pages and tabs line up by index.
     */
    private void initView(View view) {
        //打开随堂练习时清空缓存的成绩
        AppParamsManager.getInstance().getCacheManager().put("EXERCISE_SCORE_"+UserSession.getInstance().getLessonId(), (Object) null);
        // Clears the compe-mode score for the same lesson as well.
        AppParamsManager.getInstance().getCacheManager().put("COMPE_SCORE_"+UserSession.getInstance().getLessonId(), (Object) null);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mFragmentAdapter = new PagerFragmentAdapter<BaseParentFragment>(getSupportFragmentManager(), mTitleTextArray);
        initChildFragment();
        mFragmentAdapter.setFragments(mFagments);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title styling in step when the user swipes between pages.
                changeTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mCurrentTabPosition = mDefaultShowTab;
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tab);
        mTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTabLayout.setViewPager(mViewPager, mTitleTextArray.toArray(new String[mTitleTextArray.size()]));
        mTabLayout.setCurrentTab(mCurrentTabPosition);
        // Applies the title styling for the starting tab right away instead of waiting for a swipe
        // or tap.
        changeTabLayout(mCurrentTabPosition);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps restyle titles through the same path as swipes; reselecting a tab does
                // nothing.
                changeTabLayout(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Titles and fragments are added in pairs, so index 0 is ExerciseModeFragment and index 1 is
     * CompeModeFragment in both lists; calling this twice would add both tabs again.
     */
    public void initChildFragment() {
        mTitleTextArray.add("练习模式");
        mFagments.add(ExerciseModeFragment.newInstance());


        mTitleTextArray.add("闯关模式");
        mFagments.add(CompeModeFragment.newInstance());

    }

    @Override
    public void onClick(View v) {
        // Finishes the screen when the view with id iv_back is clicked; other clicks are ignored.
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        }
    }

    /**
     * Negative and out-of-range positions are ignored, and before the tab layout exists the
     * position is only remembered. Otherwise the selected title is set to 18sp and the rest to
     * 15sp, all with fake bold, so with two tabs, position 1 leaves tab 0 at 15sp and tab 1 at
     * 18sp.
     */
    public void changeTabLayout(int position) {
        if (position < 0) {
            return;
        }
        if (mTabLayout == null) {
            mCurrentTabPosition = position;
            return;
        }
        LogUtil.info(TAG, "refreshTabLayout() position=" + position);
        if (position >= mTabLayout.getTabCount()) {
            return;
        }
        mCurrentTabPosition = position;

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView msg_title = mTabLayout.getTitleView(i);
            // Titles or paints that the tab layout cannot supply are skipped, which leaves those
            // tabs unstyled.
            if (msg_title != null) {
                TextPaint paint = msg_title.getPaint();
                if (paint != null) {
                    if (i == position) {
                        msg_title.setTextSize(18);
                        paint.setFakeBoldText(true);
                    } else {
                        msg_title.setTextSize(15);
                        paint.setFakeBoldText(true);
                    }
                }
            }
        }
    }
}
