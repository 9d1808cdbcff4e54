/*
 * Shows an album's purchase prompt: setAlbumInfo fills a current-price line and, when the original
 * price is higher, a struck-through original-price line, and the two buttons forward their clicks
 * to one OnLayoutListener. Every constructor runs init, so the child views and click handlers
 * exist before setAlbumInfo or any click can reach them.
 */
package com.calmetia.wordstudy.course.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.utils.PayUtils;

public class AlbumBuyTipsLayout extends FrameLayout implements View.OnClickListener {

    private final String TAG = "AlbumBuyTipsLayout";

    private TextView tv_album_price;
    private TextView tv_original_price;
    private TextView tv_consider_again;
    private TextView tv_buy;
    private AlbumInfoBean mAlbumInfo;

    public AlbumBuyTipsLayout(Context context) {
        super(context);
        init();
    }

    public AlbumBuyTipsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlbumBuyTipsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's views under this FrameLayout, which
        // is why findViewById below finds them right after.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_album_buy_tips, this, true);
        tv_album_price = findViewById(R.id.tv_album_price);
        tv_original_price = findViewById(R.id.tv_original_price);
        tv_buy = findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        tv_consider_again = findViewById(R.id.tv_consider_again);
        tv_consider_again.setOnClickListener(this);
    }

    /**
     * info must not be null, because its prices are read at once. Example: an original price of
     * 100 and a price of 80 show both lines, while equal prices hide the original-price line.
     */
    public void setAlbumInfo(AlbumInfoBean info) {
        this.mAlbumInfo = info;
        if (info.getOriginalPrice() > info.getPrice()) {
            tv_original_price.setText("原价" + PayUtils.formatFenToYuan(info.getOriginalPrice()) + "元");
            tv_original_price.setVisibility(VISIBLE);
            // OR-ing the flag keeps the TextView's existing paint flags and adds strike-through on
            // top.
            tv_original_price.setPaintFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {// 不显示原价
            // GONE rather than INVISIBLE, so the hidden line takes no space in the layout.
            tv_original_price.setVisibility(GONE);
        }

        tv_album_price.setText("仅限" + PayUtils.formatFenToYuan(info.getPrice()) + "元");
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks on either button do nothing.
        switch (v.getId()) {
            case R.id.tv_buy:
                if (onLayoutListener != null) {
                    onLayoutListener.buy();
                }
                break;
            case R.id.tv_consider_again:
                if (onLayoutListener != null) {
                    onLayoutListener.close();
                }
                break;
        }
    }

    OnLayoutListener onLayoutListener;

    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    public interface OnLayoutListener {
        void close();

        void buy();
    }
}
