/*
 * Shows textbooks grouped by grade as a non-scrolling grid of grade tabs. Below it are the covers
 * of up to two books from the chosen grade, and a tapped cover is passed to a
 * CourseSelectListener. createFragment feeds the book list through onGetCourseListSuccess, which
 * sorts it by grade and groups it into CourseSelectBean entries held in allDatas. initView then
 * binds that list to the adapter, loads the user's current textbook from the database and picks
 * the starting grade. Tapping a grade moves the select flag to it and redraws the covers, while
 * tapping a cover highlights it and passes the book on. The grid has 3 columns on phones and 4 or
 * 6 on tablets by orientation, and its height is set from the group count.
 */
package com.calmetia.wordstudy.course.switchbook.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.widget.refreshlayout.util.DensityUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.switchbook.adapter.SwitchCourseAdapter;
import com.calmetia.wordstudy.course.switchbook.bean.CourseSelectBean;
import com.calmetia.wordstudy.course.switchbook.contract.CourseSelectListener;
import com.calmetia.wordstudy.course.switchbook.view.SpaceItemDecoration;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.user.util.StudyModeUtils;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * des:  课本Select
 *
 */
public class CourseSelectFragment extends BaseParentFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemChildHolderClickListener<CourseSelectBean, BaseViewHolder> {


    RecyclerView recyclerView;
    private SwitchCourseAdapter adapter;

    /**
     * Grade groups shown in the grid, built by splitAsGrade; onGetCourseListSuccess clears and
     * refills this list in place and never reassigns it.
     */
    private List<CourseSelectBean> allDatas = new ArrayList<>();
    /**
     * User's course id from UserSession, read in initView; 0 sets the adapter to mode 1, any other
     * id to mode 0.
     */
    private long courseId;
    private ImageView textbooks_first, textbooks_second;
    //当前选取的书本
    private CourseSelectBean curCourseSelectBean;
    //本地课本数据 可能为null,需要从数据库查询一次
    private TextbookBean mCurTextBook;

    private final int GridViewCount = 3;
    /**
     * Fixed row height and vertical gap in pixels, converted from dp; reSetRecyclerViewParams adds
     * them per row to size the grid.
     */
    private final int Item_Height = DensityUtil.dp2px(40.0F);
    private final int item_vertical_space = DensityUtil.dp2px(10.0F);
    /**
     * Tablet item decoration, kept so updateViewCount can remove it before adding a new one;
     * without that, spacing would pile up on every rotation.
     */
    private RecyclerView.ItemDecoration decoration;
    private CourseSelectListener selectListener;
    private String TAG = CourseSelectFragment.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course_switch;
    }

    /**
     * Builds the fragment with its data already grouped, before any view exists; initView later
     * binds that grouped list to the adapter.
     */
    public static CourseSelectFragment createFragment(List<TextbookBean> allDatas, CourseSelectListener selectListener) {
        CourseSelectFragment fragment = new CourseSelectFragment();
        fragment.setAllDatas(allDatas);
        fragment.setSelectListener(selectListener);
        return fragment;
    }

    public void setAllDatas(List<TextbookBean> allDatas) {
        onGetCourseListSuccess(allDatas);
    }

    public void setSelectListener(CourseSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Order matters here. courseId is read before the adapter is built because it picks the
     * adapter mode. The current textbook is loaded before updateSelectBook so the matching cover
     * can be highlighted.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        courseId = UserSession.getInstance().getCourseId();
        initView(view);
        loadDBCurTextBook();
        updateSelectBook();
    }

    /**
     * Looks up the user's current textbook by the type and id stored in UserSession; the result
     * may be null, and each use of mCurTextBook checks for that.
     */
    private void loadDBCurTextBook() {
        long bookId = UserSession.getInstance().getTextbookId();
        int bookType = UserSession.getInstance().getBookType(1);
        LogUtil.debug(TAG, "initView bookId=" + bookId + ", booktype = " + bookType);
        mCurTextBook = CourseDBManager.getInstance(getContext()).queryBookBean(bookType, bookId);
        LogUtil.debug(TAG, "initView mCurTextBook=" + mCurTextBook);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        textbooks_first = view.findViewById(R.id.iv_textbooks_first);
        textbooks_second = view.findViewById(R.id.iv_textbooks_second);
        textbooks_first.setOnClickListener(this);
        textbooks_second.setOnClickListener(this);

        adapter = new SwitchCourseAdapter();
        adapter.setMode(courseId == 0 ? 1 : 0);
        adapter.setData(allDatas);
        adapter.setOnItemChildHolderClickListener(this);
        // Tablets take their column count and decoration from updateViewCount; phones get a fixed
        // 3-column grid here, whose decoration is not stored in the decoration field.
        if (DeviceUtil.isTablet(getContext())) {
            Configuration configuration = getResources().getConfiguration();
            updateViewCount(configuration);
        } else {
            // Scrolling is turned off because reSetRecyclerViewParams gives the grid the full
            // height of all its rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), GridViewCount) {
                @Override
                public boolean canScrollHorizontally() {
                    //屏蔽滚动
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    //屏蔽滚动
                    return false;
                }
            });
            recyclerView.addItemDecoration(new SpaceItemDecoration(item_vertical_space, GridViewCount));
            reSetRecyclerViewParams(GridViewCount);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Rebuilds the grid on rotation; updateViewCount does nothing on phones, so their 3-column
     * layout stays as built in initView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewCount(newConfig);

    }

    /**
     * Portrait gives 4 columns and landscape 6. The layout manager, decoration and height are all
     * redone for the new count, and the adapter is re-attached and notified so every cell rebinds.
     */
    private void updateViewCount(Configuration newConfig) {
        if (DeviceUtil.isTablet(getContext())) {
            int tableColumnCount;
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //ipad 竖屏 4列
                tableColumnCount = 4;
            } else {
                tableColumnCount = 6;
                //ipad 横屏 6列
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), tableColumnCount) {
                @Override
                public boolean canScrollHorizontally() {
                    //屏蔽滚动
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    //屏蔽滚动
                    return false;
                }
            });
            if (decoration != null) {
                recyclerView.removeItemDecoration(decoration);
            }
            decoration =  new SpaceItemDecoration(item_vertical_space, tableColumnCount);
            recyclerView.addItemDecoration(decoration);
            reSetRecyclerViewParams(tableColumnCount);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 重新设置的params
     *
     * @param columnCount
     */
    private void reSetRecyclerViewParams(int columnCount) {
        if (allDatas == null)
            return;
        //每行列数
        int itemRowCount = columnCount;
        //行数 (总条数+列数-1) / 列数   Ceil(13/4)=4
        int rowCount = (allDatas.size() + itemRowCount - 1) / itemRowCount;
        //总高度
        int allHeight = rowCount * (Item_Height + item_vertical_space);
        // Only the height of the existing layout params changes; the width stays as the layout
        // file sets it.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = allHeight;
        recyclerView.setLayoutParams(layoutParams);

    }


    private void notifyAllDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces allDatas with the grouped books, and null input leaves it empty. The current
     * textbook is loaded first when missing, because splitAsGrade uses its grade to preselect a
     * group. The adapter is not notified here.
     */
    public void onGetCourseListSuccess(List<TextbookBean> body) {
        LogUtil.debug(TAG, "onGetCourseListSuccess start ");
        allDatas.clear();
        if (body == null)
            return;
        if (mCurTextBook == null) {
            loadDBCurTextBook();
        }

        allDatas.addAll(splitAsGrade(body));
    }

    /**
     * 根据不同年纪进行分类
     *
     * @param body
     */
    private List<CourseSelectBean> splitAsGrade(List<TextbookBean> body) {
        // Sorts the caller's own list in place by ascending grade id, so books of one grade sit
        // next to each other, which the single-pass grouping below relies on.
        Collections.sort(body, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByGrade((TextbookBean) o1, (TextbookBean) o2);
            }

            public int compareByGrade(TextbookBean o1, TextbookBean o2) {
                return o1.getGradeId() - o2.getGradeId();
            }
        });

        List<CourseSelectBean> gradeGroups = new ArrayList<>();
        //第一次记录当前的年纪
        int curGradeId = 0;
        for (TextbookBean textbookBean : body) {
            int gradeId = textbookBean.getGradeId();
            // The isEmpty check lets the first book open a group even when its grade id equals the
            // starting 0. Example: grades 3, 1, 3 sort to 1, 3, 3 and give two groups, grade 1
            // with one book and grade 3 with two.
            if (gradeId == curGradeId && !CollectionUtils.isEmpty(gradeGroups)) {
                //第一次进入这里 curGradeId==0 不相同
                gradeGroups.get(gradeGroups.size() - 1).getDataList().add(textbookBean);
            } else {
                //不同年纪
                curGradeId = textbookBean.getGradeId();
                CourseSelectBean courseSelectBean = new CourseSelectBean();
                List<TextbookBean> gradeBooks = new ArrayList<>();
                gradeBooks.add(textbookBean);
                courseSelectBean.setDataList(gradeBooks);
                courseSelectBean.setGroupName(StudyModeUtils.getGradeName(textbookBean.getGradeId()));
                //将课本设置成当前的 进行比较
                if (mCurTextBook != null && mCurTextBook.getGradeId() == textbookBean.getGradeId()) {
                    courseSelectBean.setSelect(true);
                    curCourseSelectBean = courseSelectBean;
                } else {
                    courseSelectBean.setSelect(false);
                }
                gradeGroups.add(courseSelectBean);
            }
        }
        return gradeGroups;
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, CourseSelectBean item, View view, int position) {
        if (item == null)
            return;
        if (curCourseSelectBean != null) {
            curCourseSelectBean.setSelect(false);
        }
        item.setSelect(true);
        holder.getAdapter().notifyDataSetChanged();
        curCourseSelectBean = item;
        updateSelectBook();
    }

    /**
     * 更新选择的教材
     */
    private void updateSelectBook() {
        LogUtil.debug(TAG, "updateSelectBook = " + curCourseSelectBean);
        //默认选择第一个年级
        if (curCourseSelectBean == null) {
            if (allDatas.isEmpty()) {
                return;
            }
            curCourseSelectBean = allDatas.get(0);
            curCourseSelectBean.setSelect(true);
            notifyAllDataChanged();
        }

        List<TextbookBean> dataList = curCourseSelectBean.getDataList();
        ImageLoader2.loadUrlWithPlaceholder(getActivity(), textbooks_first, dataList.get(0).getCover(), R.drawable.ic_launcher_background);
        if (dataList.size() > 1) {
            textbooks_second.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlWithPlaceholder(getActivity(), textbooks_second, dataList.get(1).getCover(), R.drawable.ic_launcher_background);
        } else {
            textbooks_second.setVisibility(View.GONE);
        }

        if (mCurTextBook == null) {
            return;
        }
        //更新选择状态
        if (dataList.get(0).getId() == mCurTextBook.getId()) {
            updateIvTextBookSelect(0);
        } else if (dataList.size() > 1 && dataList.get(1).getId() == mCurTextBook.getId()) {
            updateIvTextBookSelect(1);
        } else {
            updateIvTextBookSelect(-1);
        }

    }

    /**
     * The listener is optional; without one, a cover tap only changes the highlight.
     */
    private void selectedTextBook(TextbookBean textbookBean) {
        if (selectListener != null) {
            selectListener.onSelectBoook(textbookBean);
        }
    }


    /**
     * The second cover is GONE when its group has one book, and a GONE view receives no clicks, so
     * get(1) is only reached for groups with two or more books.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_textbooks_first:
                if (curCourseSelectBean == null)
                    return;
                //第一本书
                updateIvTextBookSelect(0);
                selectedTextBook(curCourseSelectBean.getDataList().get(0));
                break;
            case R.id.iv_textbooks_second:
                if (curCourseSelectBean == null)
                    return;
                //第二本书
                updateIvTextBookSelect(1);
                selectedTextBook(curCourseSelectBean.getDataList().get(1));
                break;
        }
    }

    /**
     * 刷新选择的课本
     *
     * @param position 0 1
     */
    private void updateIvTextBookSelect(int position) {
        // Any position other than 0 or 1, such as the -1 from updateSelectBook, clears both
        // highlights.
        if (position == 0) {
            textbooks_first.setBackgroundResource(R.drawable.bg_0000ff_corners5);
            textbooks_second.setBackground(null);
        } else if (position == 1) {
            textbooks_second.setBackgroundResource(R.drawable.bg_0000ff_corners5);
            textbooks_first.setBackground(null);
        } else {
            textbooks_first.setBackground(null);
            textbooks_second.setBackground(null);
        }
    }


}
