/*
 * Shows a practice item bean as a vertical list. The view inflates a layout holding a RecyclerView
 * and attaches a PracticeListAdapter. On onBinderSubject it turns the bean's title into a
 * PracticeTitleView header and hands the bean's items to the adapter. The same bean is kept and
 * returned by onViewToData, so a binding must happen before data is read back.
 */
package com.calmetia.wordstudy.exercise.practices.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSListItemBean;
import com.calmetia.wordstudy.subject.bind.core.IViewDataLayer;

/**
 * <p>描述：训练内容</p>
 */
public class PracticeContentView extends FrameLayout implements IViewDataLayer<ACSListItemBean, PracticeContentView> {
    private static final String TAG = "PracticeContentView";
    private Context mContext;
    private RecyclerView recyclerView;
    private PracticeListAdapter mPListAdapter;
    private ACSListItemBean mItemBean;

    public PracticeContentView(@NonNull Context context) {
        this(context, null);
    }

    public PracticeContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with attachToRoot true adds the layout as a child of this view, which is why
        // findViewById on this view finds the list right after.
        LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view, this, true);
        recyclerView = findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPListAdapter = new PracticeListAdapter();
        // The adapter is attached once here; later bindings only change its header and data.
        mPListAdapter.bindToRecyclerView(recyclerView);

    }

    @Override
    public void onRecycler() throws Exception {

    }

    @Override
    public ImageView getClearTargetView() {
        return null;
    }

    @Override
    public PracticeContentView getBindView() {
        return PracticeContentView.this;
    }

    @Override
    public ACSListItemBean onViewToData() {
        return mItemBean;
    }

    /**
     * Returns -1 for a null bean and 0 otherwise; the null is still stored, so onViewToData then
     * returns null. A new header view is built on every call whose bean has a title, and a null or
     * empty item list leaves the rows the adapter already shows untouched.
     */
    @Override
    public int onBinderSubject(ACSListItemBean dataObj) {
        mItemBean = dataObj;
        if (mItemBean == null) {
            return -1;
        }
        if (mItemBean.getTitle() != null) {
            PracticeTitleView view = new PracticeTitleView(mContext);
            view.setTitleData(mItemBean.getTitle());
            mPListAdapter.setHeaderView(view);
        }
        if (!CollectionUtils.isEmpty(dataObj.getItems())) {
            mPListAdapter.setData(dataObj.getItems());
        }
        return 0;
    }


}
