/*
 * Binds one background choice in a reading-background list. It highlights the item when its bean
 * is selected and loads the bean's vertical picture into the image view with a default
 * placeholder. On tablets the dp value passed to the loader depends on the orientation, which
 * initView captures and onConfigurationChanged keeps current; phones always pass 5dp. destroyView
 * clears the image view and asks the loader to drop its image for that view.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.ReadBackgroundBean;

/**
 *  阅读背景视图
 */
public class ReadBackgroundHolder extends BaseViewHolder<ReadBackgroundBean>{
    private final String TAG = "ReadBackgroundHolder";
    private ImageView iv_picture;
    private ViewGroup layout_back;
    private ViewGroup pictrue_layout;
    /**
     * Assigned only on tablets. On phones it stays 0, and updateView reads it only inside the
     * tablet branch.
     */
    private int orientation ;
    /**
     * Read once from DeviceUtil in initView. It gates both the orientation tracking and the dp
     * choice in updateView.
     */
    private boolean isTabletDevice;
    public  static  final int CLOUM_COUNT=4;
    public ReadBackgroundHolder(ViewGroup parent) {
        super(parent, R.layout.item_read_background);
        mContext = parent.getContext();
    }

    @Override
    protected void initView(View view) {
        iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
        layout_back = (ViewGroup) view.findViewById(R.id.layout_back);
        pictrue_layout = (ViewGroup) view.findViewById(R.id.pictrue_layout);
        isTabletDevice = DeviceUtil.isTablet(mContext);
        if (isTabletDevice) {
            orientation = view.getResources().getConfiguration().orientation;
        }
    }

    /**
     * Orientation changes are picked up only if the holder's owner calls this. The new value
     * applies from the next updateView; images already bound are not reloaded.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isTabletDevice) {
            return;
        }
        orientation = newConfig.orientation;
    }

    @Override
    public void updateView(final ReadBackgroundBean date, final int position) {
      // A null bean returns before anything is touched, so the view keeps whatever it showed from
      // its previous binding.
      if(date==null)
          return;
        // Selected items get the bg_00a0e9 rounded background and all others get the bg_eeeeee
        // one. Both branches set a background, so a recycled view never keeps a stale highlight.
        if(date.isSelect()){
            layout_back.setBackgroundResource(R.drawable.bg_00a0e9_corners5);
        }else{
            layout_back.setBackgroundResource(R.drawable.bg_eeeeee_corners5);
        }
        // getWidth returns 0 until the layout has been measured and laid out, so binds that happen
        // before the first layout log 0.
        LogUtil.debug(TAG,pictrue_layout.getWidth()+"");
        if(isTabletDevice){
            // Only portrait tablets pass 4dp; every other case passes 5dp. orientation starts as
            // the current configuration's orientation and is updated by onConfigurationChanged.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // mContext is cast to Activity, so the holder must be created under a parent whose
                // context is an Activity; otherwise this throws ClassCastException.
                ImageLoader2.loadUrlResizedDefault((Activity) mContext,iv_picture, date.getVerPic(), R.drawable.default_logo_2, DeviceUtil.dpToPx(mContext,4.0F));
            } else {
                ImageLoader2.loadUrlResizedDefault((Activity) mContext,iv_picture, date.getVerPic(), R.drawable.default_logo_2, DeviceUtil.dpToPx(mContext,5.0F));
            }
        }else{
            ImageLoader2.loadUrlResizedDefault((Activity) mContext,iv_picture, date.getVerPic(), R.drawable.default_logo_2, DeviceUtil.dpToPx(mContext,5.0F));
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Any Throwable raised while clearing is printed and swallowed, so teardown still
        // completes.
        try {
            if(iv_picture!=null){
                iv_picture.setImageDrawable(null);
                if(mContext!=null){
                    ImageLoader2.clearImage(mContext,iv_picture);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
