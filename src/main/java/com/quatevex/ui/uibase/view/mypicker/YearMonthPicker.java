/*
 * Drives a year wheel and a month wheel, found by id in a root view, to pick a month between
 * minimum and maximum year-month bounds. setSelected fills the years and trims the month list to
 * start at minMonth in the first year. It also registers a listener that rebinds the months when
 * the year changes. getYear and getMonth map indices back with the same offsets, the setDate
 * methods map the other way, and the formatters and comparisons build on the getters. The wheels
 * stay null until setSelected runs, so it must be called first.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.quatevex.ui.uibase.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 年月选择器
 */
public class YearMonthPicker {
	private static ArrayList<String> days=null;
	/**
	 * The month labels "01" to "12" are static, built by the first constructor and shared by all
	 * instances.
	 */
	private static ArrayList<String> months=null;
	private Context context;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private int minYear;
	private int minMonth;
	private int maxYear;
	private int maxMonth;
	private View rootView;
	public int selectedIndex;

	public YearMonthPicker(Context _context, View _root_view, int _min_year,
			int _min_month, int _max_year, int _max_month) {
		minYear = _min_year;
		minMonth = _min_month;
		maxYear = _max_year;
		maxMonth = _max_month;
		context = _context;

		if (months == null) {
			months = new ArrayList<String>();
			for (int i = 1; i < 13; i++) {
				months.add(String.format("%02d", i));
			}

		}

		if (days == null) {

			days = new ArrayList<String>();
			for (int i = 1; i < 32; i++) {
				days.add(String.format("%02d", i));
			}
		}

		rootView = _root_view;
		setView(_root_view);
	}

	/**
	 * 恢复选择轮
	 */
	public void resumeWheels() {
		if (yearWheel != null)
			yearWheel.onResume();
		if (monthWheel != null)
			monthWheel.onResume();
	}

	/**
	 * 重新设置输入模型
	 */
	public void setView(View _root_view) {
		rootView = _root_view;
	}

	/**
	 * 输入yyyy-MM格式时间
	 * 
	 * @param _date
	 *            yyyy-MM
	 */
	@SuppressLint("SimpleDateFormat")
	public void setDate(String _date) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(formatter.parse(_date));

			// The year index is year minus minYear, so with minYear 2000 the year 2015 is index
			// 15. Calendar.MONTH is 0-based; in minYear the month index is offset by minMonth as in
			// bindWheels. setSelected must have bound the wheels first, and parse errors are only printed.
			yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - minYear);
			monthWheel.setCurrentItem(calendar.get(Calendar.YEAR) == minYear
					? calendar.get(Calendar.MONTH) + 1 - minMonth : calendar.get(Calendar.MONTH));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 输入yyyy年MM月格式时间
	 * 
	 * @param _date
	 *            yyyy年MM月
	 */
	@SuppressLint("SimpleDateFormat")
	public void setDateChinese(String _date) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
			// Same indices as setDate, offset included.
			setDate(new SimpleDateFormat("yyyy-MM").format(formatter.parse(_date)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 设置当前日期
	 */
	public void setSelected(int _year, int _month) {
		try {
			// Exceptions while binding are printed and swallowed, for example a wheel view that
			// findViewById cannot find; the wheels may then remain null or only partly bound.
			bindWheels(_year, _month);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定年月选择
	 */
	private void bindWheels(int _year, int _month) {
		int index = 0;

		boolean errorDate = _year < minYear
				|| (_year == minYear && _month < minMonth)
				|| (_year == minYear && _month == minMonth)
				|| _year > maxYear || (_year == maxYear && _month > maxMonth);

		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		final ArrayList<String> years = new ArrayList<String>();
		for (int i = minYear; i <= maxYear; i++) {
			years.add(String.valueOf(i));
		}

		yearWheel.setViewAdapter(new StringWheelAdapter(context, years));
		if (errorDate)
			yearWheel.setCurrentItem(index);
		else
			yearWheel.setCurrentItem(_year - minYear);
		yearWheel.setCyclic(true);

		// bind month wheel
		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		// The first year lists labels from minMonth onward, copied off the shared list's subList
		// view; with minMonth 7 that is "07" to "12", six entries.
		monthWheel.setViewAdapter(new StringWheelAdapter(context, new ArrayList<String>(
				yearWheel.getCurrentItem() == 0 ? months.subList(minMonth - 1, months.size())
						: months)));

		if (errorDate)
			monthWheel.setCurrentItem(index);
		else if (_year == minYear) {
			// In the first year the index is the month minus minMonth, elsewhere the month minus
			// one. With minMonth 7, September gives index 2 in minYear and index 8 in later years.
			monthWheel.setCurrentItem(_month - minMonth);
		} else {
			monthWheel.setCurrentItem(_month - 1);
		}

		monthWheel.setCyclic(true);

		// days of the selected month (computed but not bound to any wheel)
		Calendar cal = Calendar.getInstance();
		cal.set(_year, _month - 1, 3);
		final int maxDays = cal.getActualMaximum(Calendar.DATE);

		List<String> daysL = days.subList(0, maxDays);
		ArrayList<String> vdays = new ArrayList<String>();
		if (daysL != null) {
			for (String s : daysL) {
				vdays.add(s);
			}
		}

		// set listener
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			// Only a year change alters the month list, so only this listener rebinds anything.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateMonths();
			}
		});

		monthWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

	}

	/**
	 * 重新绑定月份选择: in minYear the wheel lists months from minMonth, as getMonth reads them.
	 */
	private void updateMonths() {
		List<String> monthsL = yearWheel.getCurrentItem() == 0 ? months.subList(minMonth - 1,
				months.size()) : months;
		// Rebuilds only when the list length changes, and clamps an index that lands past the end.
		// With minMonth 7, index 10 (November in another year) becomes 5, December, in minYear.
		if (monthsL.size() != monthWheel.getViewAdapter().getItemsCount()) {
			monthWheel.setViewAdapter(new StringWheelAdapter(context, new ArrayList<String>(monthsL)));
			if (monthWheel.getCurrentItem() >= monthsL.size())
				monthWheel.setCurrentItem(monthsL.size() - 1);
		}
	}

	/**
	 * 获取当前选择年份
	 * 
	 * @return 年份
	 */
	public int getYear() {
		return yearWheel.getCurrentItem() + minYear;
	}

	/**
	 * 获取当前选择月份
	 * 
	 * @return 月份
	 */
	public int getMonth() {
		// With minMonth 7, index 0 means July in minYear but January in any later year.
		return yearWheel.getCurrentItem() == 0 ? monthWheel
				.getCurrentItem() + minMonth : monthWheel.getCurrentItem() + 1;
	}
	
	

	/**
	 * 检查是否有（未来）效日期
	 * 
	 * @return true, if is not future
	 */
	public boolean isNotFuture() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;

		int selYear = getYear();
		int selMonth = getMonth();

		// True only for a selection strictly before the current month. The third clause rejects
		// the current year-month itself, so in May of a year, April passes and May does not.
		boolean hasFeature = selYear <= year
				&& (selYear != year || selMonth <= month)
				&& ((selYear != year || selMonth != month));

		return hasFeature;
	}

	/**
	 * 判断选择日期是否大于当地一年前（如符合归档数据日期验证条件）.
	 * 
	 * @return true, if is before one year ago
	 */
	public boolean isBeforeOneYearAgo() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;

		int selYear = getYear();
		int selMonth = getMonth();

		// Applies the same test shifted back one year: in May of year Y it accepts April of Y-1
		// and earlier, but rejects May of Y-1 and later.
		boolean hasFeature = selYear <= year - 1
				&& (selYear != year - 1 || selMonth <= month)
				&& ((selYear != year - 1 || selMonth != month));

		return hasFeature;
	}
	/**
	 * 按照{yyyy年MM月}格式输出日期
	 * 
	 * @return 年月，格式为{yyyy年MM月}
	 */
	public String getFormattedChinese() {
		try {
			// Year 2015 and month 3 give "2015年03月"; any exception yields null.
			String value = getYear() + "年" + padTwoDigits(getMonth()) + "月";
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * 按照{yyyy-MM}格式输出日期
	 * 
	 * @return 年月，格式为{yyyy-MM}
	 */
	public String getFormattedDash() {
		try {
		   	
			// The same selection gives "2015-03".
			String value = getYear()
					+ "-" + padTwoDigits(getMonth())  ;
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Locale.CHINA keeps the padded digits in ASCII whatever the device locale; 3 becomes "03".
	 */
	private String padTwoDigits(int num){
		return String.format(Locale.CHINA, "%02d", num);
	}

	public String getFormattedCompact() {
		try {
			// Concatenates without a separator, so 2015 and 3 give "201503".
			String value = getYear() + padTwoDigits(getMonth());
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
