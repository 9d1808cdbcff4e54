/*
 * Lays out a three-tab bar (home, message, mine) in a FrameLayout by giving each tab a third of
 * the screen width and a left margin of its index times that width. initView inflates the layout,
 * stores each tab's container, icon and label in parallel arrays at indexes 0 to 2, then sizes
 * them. updateTab can be called again to resize the tabs. A tap records the tab's index,
 * highlights that tab through changeTabButton and reports the index to MainTabClickListener.
 */
package com.calmetia.wordstudy.main.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;

public class MainTabLayout extends FrameLayout implements View.OnClickListener {

    private final String TAG = "MainTabLayout";
    /**
     * Parallel arrays indexed by tab: 0 home, 1 message, 2 mine; TABSIZE matches their length.
     */
    private RelativeLayout[] tabLayout = new RelativeLayout[3];
    private TextView[] tabTextView = new TextView[3];
    private ImageView[] tabImageView = new ImageView[3];

    private static final int TABSIZE = 3;
    /**
     * Index of the last tapped tab, starting at 0; changeTabButton called directly does not update
     * it.
     */
    private int selectTabIndex;
    private int screenWidth;
    private MainTabClickListener mainTabClickListener;


    public MainTabLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_tab, this, true);
        screenWidth = DeviceUtil.getScreenWidth(context);
        // When the screen width reads 0, DisplayUtils.shortEdge is used instead.
        if (screenWidth == 0) {
            screenWidth = DisplayUtils.shortEdge;
        }
        tabLayout[0] = (RelativeLayout)findViewById(R.id.tab_layout_home);
        tabLayout[0].setOnClickListener(this);
        tabImageView[0] = (ImageView)findViewById(R.id.iv_home);
        tabTextView[0] = (TextView)findViewById(R.id.tv_home);

        tabLayout[1] = (RelativeLayout)findViewById(R.id.tab_layout_message);
        tabLayout[1].setOnClickListener(this);
        tabImageView[1]  = (ImageView)findViewById(R.id.iv_msg);
        tabTextView[1]  = (TextView)findViewById(R.id.tv_msg);

        tabLayout[2] = (RelativeLayout)findViewById(R.id.tab_layout_mine);
        tabLayout[2].setOnClickListener(this);
        tabImageView[2]  = (ImageView)findViewById(R.id.iv_mine);
        tabTextView[2]  = (TextView)findViewById(R.id.tv_mine);

        updateTab();
    }

    public void updateTab() {
        screenWidth = DeviceUtil.getScreenWidth(getContext());
        if (screenWidth == 0) {
            screenWidth = DisplayUtils.shortEdge;
        }
        // e.g. a screenWidth of 1080 gives tabs 360 wide with left margins 0, 360 and 720; integer
        // division can leave up to 2 pixels unused.
        int tabLayoutWidth = screenWidth / TABSIZE;
        LogUtil.infoWithSource(TAG,"MainTabLayout","updateTab()","screenWidth=" + screenWidth + " tabLayoutWidth=" + tabLayoutWidth);
        for (int i=0;i<tabLayout.length;i++) {
            if (tabLayout[i] != null) {
                // The cast needs each tab's parent to supply FrameLayout.LayoutParams; the
                // existing params object is changed in place.
                LayoutParams params = (LayoutParams)tabLayout[i].getLayoutParams();
                params.width = tabLayoutWidth;
                params.setMargins(i * tabLayoutWidth,0,0,0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_layout_home:
                selectTabIndex = 0;
                break;
            case R.id.tab_layout_message:
                selectTabIndex = 1;
                break;
            case R.id.tab_layout_mine:
                selectTabIndex = 2;
                break;
        }
        changeTabButton(selectTabIndex);
        if(mainTabClickListener != null) {
            mainTabClickListener.clickTab(selectTabIndex);
        }
    }

    /**
     * Marks the tab at index selected and the others unselected, colouring the selected label with
     * color_00AAFF and the rest with color_818D9D; an index outside 0 to 2 leaves every tab
     * unselected.
     */
    public void changeTabButton(int index) {
        if (tabLayout == null) {
            return;
        }

        for (int i=0; i<tabLayout.length; i++) {
            tabLayout[i].setSelected(i == index);
            tabTextView[i].setSelected(i == index);
            if( i == index){
                tabTextView[i].setTextColor(getResources().getColor(R.color.color_00AAFF));
            }else {
                tabTextView[i].setTextColor(getResources().getColor(R.color.color_818D9D));
            }
        }
    }
    public void setMainTabClickListener(MainTabClickListener mainTabClickListener) {
        this.mainTabClickListener = mainTabClickListener;
    }
}
