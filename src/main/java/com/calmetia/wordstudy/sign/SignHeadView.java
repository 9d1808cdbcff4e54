/*
 * Sign-in header view that wraps a month calendar with a year-month title, a sign-in button and a
 * consecutive-days tip, and marks signed days on the calendar. Loading and saving are left to the
 * host through SignInLoadDataCallBack: month buttons, the today button and calendar selection ask
 * the callback for data, and the host pushes results back through updateDate, setSignInListBean,
 * updateSignInfo and setSigned. mYear, mMonth and mDay hold the selected date shared by the title,
 * month stepping and scheme building, while hasSigned drives the button's text and background. The
 * callback must be set before the user can tap or select, since every use dereferences it without
 * a null check.
 */
package com.calmetia.wordstudy.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.sign.bean.ContinuSignBean;
import com.calmetia.wordstudy.sign.bean.SignInDayBean;
import com.calmetia.wordstudy.sign.bean.SignInListBean;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.TimeFormatUtils;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignHeadView extends FrameLayout implements View.OnClickListener, CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {
    /**
     * Tag passed to LogUtil by logI and logE.
     */
    private String TAG = "SignHeadView";
    private TextView mTextMonthDay;
    private TextView mTextLunar;
    private TextView mTextCurrentDay;

    private RelativeLayout mRelativeTool;

    private CalendarView mCalendarView;

    /**
     * Selected date, seeded with the calendar's today in init and replaced on each
     * onCalendarSelect; month runs 1 to 12, as the wrap-around in onClick assumes.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private ImageView imgMonthDown;
    private ImageView imgMonthUp;
    private TextView tvSignIn;

    private Context context;
    private SignInLoadDataCallBack signInLoadDataCallBack;

    private TextView tv_sign_tips;
    /**
     * True once today is signed; set by setSigned or by updateDate finding an entry for today, and
     * never reset to false inside this class.
     */
    private boolean hasSigned = false;
    /**
     * Kept so setSigned can append today's entry and redraw the calendar without a new load.
     */
    private SignInListBean signInListBean;
    /**
     * Streak shown in the tip; setSigned adds one to it.
     */
    private ContinuSignBean signBean;

    public SignHeadView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SignHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here; inflating with attachToRoot true puts the layout inside
     * this FrameLayout and returns this view, so the lookups search the inflated children.
     */
    private void init(Context ctx) {
        this.context = ctx;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(ctx).inflate(R.layout.head_layout_sign_in, this, true);
        mTextMonthDay = view.findViewById(R.id.tv_month_day);
        mRelativeTool = view.findViewById(R.id.rl_tool);
        mCalendarView = view.findViewById(R.id.calendarView);
        mTextCurrentDay = view.findViewById(R.id.tv_current_day);
        imgMonthUp = view.findViewById(R.id.img_month_up);
        imgMonthDown = view.findViewById(R.id.img_month_dow);
        tvSignIn = view.findViewById(R.id.tv_sign_in);
        mCalendarView.setWeekStarWithMon();

        tv_sign_tips = view.findViewById(R.id.tv_sign_tips);

        // Tapping the title opens the year picker and shows only the year; onYearChange keeps it
        // in step while years are browsed.
        mTextMonthDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.showYearSelectLayout(mYear);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        view.findViewById(R.id.fl_current).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // New month data is requested only when the selection is not already today, to
                // avoid reloading the month already shown.
                if (mYear != mCalendarView.getCurYear() || mMonth != mCalendarView.getCurMonth() || mDay != mCalendarView.getCurDay()) {
                    //加载当前系统时间的日历数据
                    signInLoadDataCallBack.loadData(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
                }
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        // Seed the shared date from the calendar's today before the first title is drawn.
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        mTextMonthDay.setText(getMonthDayStr(mYear, mMonth, mDay));
        mTextCurrentDay.setText(String.valueOf(mDay));
        tvSignIn.setOnClickListener(this);
        imgMonthUp.setOnClickListener(this);
        imgMonthDown.setOnClickListener(this);
        // Draws the unsigned button state, since hasSigned starts false.
        updateSignView();
    }


    /**
     * Stores the list even when null; for a non-empty list, each entry's start of day is compared
     * with today's, and the first match marks this view selected through View.setSelected and ends
     * the scan.
     */
    public void setSignInListBean(SignInListBean signInListBean) {
        this.signInListBean = signInListBean;
        if (signInListBean==null||CollectionUtils.isEmpty(signInListBean.getList())) {
            return;
        }
        List<SignInDayBean> signInDayBeans = signInListBean.getList();
        for (int i = 0; i < signInDayBeans.size(); i++) {
            SignInDayBean signInDayBean =signInDayBeans.get(i);
            if(signInDayBean!=null&& TimeFormatUtils.getStartOfDay(signInDayBean.getTime())== TimeFormatUtils.getStartOfDay(TimeFormatUtils.currentTimeMillis())){
                setSelected(true);
                break;
            }
        }
    }

    public void setSignInLoadDataCallBack(SignInLoadDataCallBack callBack) {
        this.signInLoadDataCallBack = callBack;
    }

    /**
     * The day argument is not used; for 2024, 3, 15 this returns "2024年3月".
     */
    private String getMonthDayStr(int year, int month, int day) {
        return year + "年" + month + "月";
    }



    /**
     * 设置签到状态
     */
    public void setSigned(boolean hasSigned) {
        // Order of effects: the button updates first, then an entry stamped with the current time
        // is appended to the stored list (creating bean and list if missing), the calendar is
        // redrawn for the selected month, and the streak grows by one, from 0 when no bean is
        // held. Two calls with true append two entries and add two days.
        this.hasSigned = hasSigned;
        updateSignView();
        if(signInListBean==null){
            signInListBean=new SignInListBean();
        }
        if(signInListBean.getList()==null){
            signInListBean.setList(new ArrayList<SignInDayBean>());
        }
        SignInDayBean signInDayBean = new SignInDayBean();
        signInDayBean.setTime(System.currentTimeMillis());
        signInListBean.getList().add(signInDayBean);
        updateDate(mYear, mMonth, signInListBean);
        if(signBean==null){
            signBean=new ContinuSignBean();
        }
        signBean.setSignContinuation(signBean.getSignContinuation()+1);
        updateSignInfo(signBean);
    }

    private void updateSignView() {
        if (hasSigned) {
            //记录签到成功后的时间
            AppParamsManager.getInstance().getCacheManager().put("Sign_Date"+UserSession.getInstance().getUserInfo().getUserId(),System.currentTimeMillis());
            tvSignIn.setText("已签到");
            tvSignIn.setBackgroundResource(R.drawable.bg_bbbbbb_corners45);
        } else {
            tvSignIn.setText("签到");
            tvSignIn.setBackgroundResource(R.drawable.bg_00b4ff_corners45);
        }
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Only logs; nothing is shown to the user.
        logI(" onCalendarOutOfRange ","");
    }

    /**
     * Stores the bean even when null; the tip is hidden unless the streak is positive. For a
     * streak of 5, text is "5", the sign_tips string is formatted with it, and the first "5" in
     * the result is colored, found with indexOf.
     */
    public void updateSignInfo(ContinuSignBean overContinueSignBean) {
        this.signBean = overContinueSignBean;
        if(overContinueSignBean!=null&&overContinueSignBean.getSignContinuation()>0){
            tv_sign_tips.setVisibility(View.VISIBLE);
        }else {
            tv_sign_tips.setVisibility(View.GONE);
            return;
        }
        String text=String.valueOf(overContinueSignBean.getSignContinuation());
        String tips=context.getResources().getString(R.string.sign_tips,text);
        SpannableStringBuilder textSpan = new SpannableStringBuilder(tips);
        textSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4395f7)), tips.indexOf(text), tips.indexOf(text) + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_sign_tips.setText(textSpan);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        logI(" onCalendarSelect","");
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        mTextMonthDay.setText(getMonthDayStr(mYear, mMonth, mDay));
        logE("onCalendarSelect",
                " mYear=" + calendar.getYear() + ", mMonth=" + calendar.getMonth() + ", mDay=" + calendar.getDay() + "  --  " + isClick + "  --   " + calendar.getScheme());
        signInLoadDataCallBack.loadDayData(mYear, mMonth, mDay);
    }

    @Override
    public void onYearChange(int year) {
        logI("onYearChange","year =" + year);
        mTextMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onClick(View v) {
        logI(" onClick","");
        int year = mYear;
        int month = mMonth;
        switch (v.getId()) {
            case R.id.img_month_up:
                // Previous month, wrapping the year: month 1 of 2024 requests 12 of 2023.
                if (month > 1) {
                    month = month - 1;
                } else {
                    month = 12;
                    year = year - 1;
                }
                logI("onClick","请求的年月："+"year ="+year+",month="+month);
                signInLoadDataCallBack.loadData(year, month);
                break;
            case R.id.img_month_dow:
                // Forward stepping stops at the calendar's current month with a toast, so future
                // months are never requested.
                if (month == mCalendarView.getCurMonth() && year == mCalendarView.getCurYear()) {
                    ToastUtil.showShort("已经是当前月份");
                    break;
                }
                // Next month: 12 of 2023 requests 1 of 2024.
                if (month == 12) {
                    month = 1;
                    year = year + 1;
                } else {
                    month = month + 1;
                }
                logI("onClick","请求的年月："+"year ="+year+",month="+month);
                signInLoadDataCallBack.loadData(year, month);
                break;
            case R.id.tv_sign_in:
                //签到
                if(hasSigned){
                    break;
                }
                TrackEvents.trackSignClick();
                signInLoadDataCallBack.signInSaveDate();
                break;
            default:
                break;

        }
    }

    /**
     * 更新日历
     */
    public void updateDate(int year, int month, SignInListBean signInListBean) {
        logI("updateDate","year="+year+",month="+month+",signInListBean ="+signInListBean);
        HashMap<String, Calendar> map = new HashMap<>();
        int curYear=mCalendarView.getCurYear();
        int curMonth=mCalendarView.getCurMonth();
        int today=mCalendarView.getCurDay();
        logI("updateDate","curYear="+curYear+",curMonth="+curMonth+",today ="+today);
        long currentDate = TimeFormatUtils.parseDateMinute(SignInUtils.getDateString(curYear, curMonth, today));
        long selectedDate = TimeFormatUtils.parseDateMinute(SignInUtils.getDateString(mYear, mMonth, mDay));
        // A null or empty list still calls addSignSchemes, with null signed dates, so selected and
        // today markers are drawn.
        if (signInListBean == null || CollectionUtils.isEmpty(signInListBean.getList())) {
            SignInUtils.addSignSchemes(context, map, year, month, null, selectedDate, currentDate, curYear, curMonth, today);
        } else {
            List<SignInDayBean> signInDayBeans = signInListBean.getList();
            List<Long> signedDates = new ArrayList<>();
            for (int i = 0; i < signInDayBeans.size(); i++) {
                SignInDayBean signInDayBean = signInDayBeans.get(i);
                // Null entries are skipped and add no date.
                if (signInDayBean == null) {
                    continue;
                }
                long time = signInDayBean.getTime();
                int day = TimeFormatUtils.getDayOfMonth(time);
                int signedMonth = TimeFormatUtils.getMonth(time);
                int signedYear = TimeFormatUtils.getYear(time);
                // An entry falling on today sets hasSigned and refreshes the button, so a loaded
                // month containing today's sign-in shows it as signed.
                if(curYear==signedYear&&signedMonth==curMonth&&today==day){
                    hasSigned=true;
                    updateSignView();
                }
                // The timestamp is cut down to its year, month and day before parsing, so entries
                // on the same day give the same value.
                signedDates.add(TimeFormatUtils.parseDateMinute(SignInUtils.getDateString(signedYear, signedMonth, day)));
            }
            SignInUtils.addSignSchemes(context, map, year, month, signedDates, selectedDate, currentDate,curYear, curMonth, today);
        }
        mCalendarView.setSchemeDate(map);
    }

    /**
     * The calendar's today, not the selected date.
     */
    public int getCurYear(){
        return mCalendarView.getCurYear();
    }
    public int getCurMonth(){
        return mCalendarView.getCurMonth();
    }
    public int getCurDay(){
        return mCalendarView.getCurDay();
    }

    /**
     * Moves the calendar to the given day.
     */
    public void scrollToCalendar(int year, int month, int day) {
        mCalendarView.scrollToCalendar(year, month, day);
    }

    /**
     * 日历头部背景随列表滑动变淡：alpha 为 1 时不透明，小于等于 0 时全透明
     */
    public void setBackgreadColor(float alpha, int colorResId) {
        // Alpha is clamped to 0..1, then scaled and truncated: 0.5 gives 127, 1.3 gives 255 and
        // -0.2 gives 0; the resource color's RGB is kept.
        float clampedAlpha = Math.max(0f, Math.min(1f, alpha));
        int color = ContextCompat.getColor(context, colorResId);
        mRelativeTool.setBackgroundColor(Color.argb((int) (clampedAlpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * Sets the title without touching the shared date; the day is ignored.
     */
    public void setTextMonthDay(int year, int month, int day) {
        mTextMonthDay.setText(getMonthDayStr(year, month, day));
    }

    /**
     * Info-level file log with the sign-in tag and the calling thread's name.
     */
    private void logI(String methodName, String msg) {
        LogUtil.infoWithSourceToFile(TAG, LogTags.signInTag, methodName+"()"+ msg, "线程 =" + Thread.currentThread().getName());
    }

    /**
     * Despite its name, this logs at warn level.
     */
    private void logE(String methodName, String msg) {
        LogUtil.warnWithSourceToFile(TAG, LogTags.signInTag, methodName+"(): " + msg, "线程 =" + Thread.currentThread().getName());
    }


    /**
     * Implemented by the host: signInSaveDate runs on a sign-in tap while unsigned, loadDayData on
     * each calendar selection, and loadData on month stepping or on jumping to today from another
     * date.
     */
    public interface SignInLoadDataCallBack {
        void signInSaveDate();

        void loadDayData(int year, int month, int day);

        void loadData(int year, int month);

    }

}
