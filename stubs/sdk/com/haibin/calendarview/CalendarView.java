// Stand-in for the month view of the haibin CalendarView library
// (com.haibin.calendarview.CalendarView), which is not served here. A small month grid drawn on a
// canvas: a row of week names, then one cell per day of the shown month. Days with a scheme mark
// (setSchemeDate, keyed by Calendar.toString()) get a filled circle in the scheme colour, the
// selected day a ring, today bold text. Tapping a day selects it; scrollToCalendar /
// scrollToCurrent switch the month; showYearSelectLayout shows the twelve months of a year, and
// tapping one opens it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws either a month grid or a three-by-four month picker directly onto its own canvas and
 * handles taps itself. The shown month is kept apart from the selected day, so a tap in the grid
 * only moves the selection, while scrollToCalendar moves both. The library's CalendarView is a
 * FrameLayout holding paged month and year views drawn by replaceable MonthView and WeekView
 * classes. This stub is instead one plain View with no paging, no swiping between months and no
 * custom item views.
 */
public class CalendarView extends View {

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;

    private static final String[] WEEK_SUN = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] WEEK_MON = {"一", "二", "三", "四", "五", "六", "日"};

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int WEEK_TEXT_COLOR = 0xFF999999;
    private static final int SELECT_COLOR = 0xFF4EBDF7;

    private final int curYear;
    private final int curMonth;
    private final int curDay;

    private int showYear;
    private int showMonth;
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    private boolean weekStartMonday;
    private boolean yearMode;
    private int yearModeYear;

    private Map<String, Calendar> schemes = new HashMap<>();

    private OnCalendarSelectListener onCalendarSelectListener;
    private OnYearChangeListener onYearChangeListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float density;
    private final int weekBarHeight;
    private final int cellHeight;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        weekBarHeight = (int) (30 * density);
        cellHeight = (int) (44 * density);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = selectYear = curYear;
        showMonth = selectMonth = curMonth;
        selectDay = curDay;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(SELECT_COLOR);
    }

    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {

        void onYearChange(int year);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.onYearChangeListener = listener;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setWeekStarWithMon() {
        weekStartMonday = true;
        requestLayout();
        invalidate();
    }

    /**
     * Replaces all marks.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates != null ? new HashMap<>(schemeDates) : new HashMap<String, Calendar>();
        invalidate();
    }

    /**
     * Shows the month of the given day and selects that day (clamped to the month's length).
     */
    public void scrollToCalendar(int year, int month, int day) {
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12) {
            if (onCalendarSelectListener != null) {
                onCalendarSelectListener.onCalendarOutOfRange(create(year, month, day));
            }
            return;
        }
        yearMode = false;
        int days = daysOfMonth(year, month);
        showYear = selectYear = year;
        showMonth = selectMonth = month;
        selectDay = Math.max(1, Math.min(day, days));
        requestLayout();
        invalidate();
        notifySelect(false);
    }

    public void scrollToCurrent() {
        scrollToCalendar(curYear, curMonth, curDay);
    }

    /**
     * Shows the twelve months of the year; tapping one opens that month.
     */
    public void showYearSelectLayout(int year) {
        yearMode = true;
        yearModeYear = year;
        requestLayout();
        invalidate();
        if (onYearChangeListener != null) {
            onYearChangeListener.onYearChange(year);
        }
    }

    private void notifySelect(boolean isClick) {
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(create(selectYear, selectMonth, selectDay), isClick);
        }
    }

    private Calendar create(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar mark = schemes.get(calendar.toString());
        if (mark != null) {
            calendar.setScheme(mark.getScheme());
            calendar.setSchemeColor(mark.getSchemeColor());
            calendar.setSchemeTextColor(mark.getSchemeTextColor());
        }
        return calendar;
    }

    private static int daysOfMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Column (0-6) of the first day of the shown month.
     */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        int dayOfWeek = c.get(java.util.Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday
        return weekStartMonday ? (dayOfWeek + 6) % 7 : dayOfWeek;
    }

    private int rowCount() {
        return (firstColumn() + daysOfMonth(showYear, showMonth) + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (320 * density);
        }
        int height = yearMode ? 4 * cellHeight + weekBarHeight : weekBarHeight + rowCount() * cellHeight;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (yearMode) {
            drawYear(canvas);
        } else {
            drawMonth(canvas);
        }
    }

    private float cellWidth(int columns) {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns;
    }

    private float textBaseline(float centerY) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return centerY - (fm.ascent + fm.descent) / 2;
    }

    private void drawMonth(Canvas canvas) {
        float cw = cellWidth(7);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        String[] weeks = weekStartMonday ? WEEK_MON : WEEK_SUN;
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(WEEK_TEXT_COLOR);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weeks[i], left + cw * i + cw / 2, textBaseline(top + weekBarHeight / 2f), textPaint);
        }
        int first = firstColumn();
        int days = daysOfMonth(showYear, showMonth);
        float radius = Math.min(cw, cellHeight) * 0.38f;
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            float cx = left + cw * (index % 7) + cw / 2;
            float cy = top + weekBarHeight + cellHeight * (index / 7) + cellHeight / 2f;
            Calendar mark = schemes.get(create(showYear, showMonth, day).toString());
            int textColor = TEXT_COLOR;
            if (mark != null) {
                fillPaint.setColor(mark.getSchemeColor());
                canvas.drawCircle(cx, cy, radius, fillPaint);
                textColor = mark.getSchemeTextColor();
            }
            if (showYear == selectYear && showMonth == selectMonth && day == selectDay) {
                canvas.drawCircle(cx, cy, radius + ringPaint.getStrokeWidth(), ringPaint);
            }
            boolean isToday = showYear == curYear && showMonth == curMonth && day == curDay;
            textPaint.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            textPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day), cx, textBaseline(cy), textPaint);
        }
    }

    private void drawYear(Canvas canvas) {
        float cw = cellWidth(3);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(TEXT_COLOR);
        canvas.drawText(yearModeYear + "年", left + cw * 1.5f, textBaseline(top + weekBarHeight / 2f), textPaint);
        textPaint.setTypeface(Typeface.DEFAULT);
        for (int month = 1; month <= 12; month++) {
            int index = month - 1;
            float cx = left + cw * (index % 3) + cw / 2;
            float cy = top + weekBarHeight + cellHeight * (index / 3) + cellHeight / 2f;
            boolean shown = yearModeYear == showYear && month == showMonth;
            textPaint.setColor(shown ? SELECT_COLOR : TEXT_COLOR);
            canvas.drawText(month + "月", cx, textBaseline(cy), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() - getPaddingLeft();
        float y = event.getY() - getPaddingTop() - weekBarHeight;
        if (x < 0 || y < 0) {
            return true;
        }
        int row = (int) (y / cellHeight);
        if (yearMode) {
            int column = (int) (x / cellWidth(3));
            int month = row * 3 + Math.min(column, 2) + 1;
            if (month >= 1 && month <= 12) {
                scrollToCalendar(yearModeYear, month, 1);
            }
            return true;
        }
        int column = Math.min((int) (x / cellWidth(7)), 6);
        int day = row * 7 + column - firstColumn() + 1;
        if (day >= 1 && day <= daysOfMonth(showYear, showMonth)) {
            selectYear = showYear;
            selectMonth = showMonth;
            selectDay = day;
            invalidate();
            notifySelect(true);
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
