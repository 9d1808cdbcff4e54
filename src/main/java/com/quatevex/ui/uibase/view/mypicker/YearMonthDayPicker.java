/*
 * Drives three wheels, found by id in a root view, to pick a date between an inclusive minimum and
 * maximum. setSelected builds the year labels, a month list that starts at minMonth in the first
 * year, and a day list sized to the chosen month. It then registers listeners so that a year
 * change rebinds months and days, and a month change rebinds days. The getters map wheel indices
 * back to calendar values with the same min offsets, and the setDate methods map the other way.
 * The wheels stay null until setSelected runs, so it must come first.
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
 * 年月日选择器
 */
public class YearMonthDayPicker
{
	/**
	 * The "01".."31" and "01".."12" labels are static, built by the first constructor and shared
	 * by every instance; each wheel receives a slice or copy of them.
	 */
	private static ArrayList<String> days;
	private static ArrayList<String> months;
	private Context context;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private int minYear;
	private int minMonth;
	private int minDay;
	private int maxYear;
	private int maxMonth;
	private int maxDay;
	private View rootView;
	public int selectedIndex;

	public YearMonthDayPicker(Context _context, View _root_view,
			int _min_year, int _min_month, int _min_day, int _max_year,
			int _max_month, int _max_day)
	{
		minYear = _min_year;
		minMonth = _min_month;
		minDay = _min_day;
		maxYear = _max_year;
		maxMonth = _max_month;
		maxDay = _max_day;
		context = _context;

		if (months == null)
		{
			months = new ArrayList<String>();
			for (int i = 1; i < 13; i++)
			{
				months.add(String.format("%02d", i));
			}

		}

		if (days == null)
		{

			days = new ArrayList<String>();
			for (int i = 1; i < 32; i++)
			{
				days.add(String.format("%02d", i));
			}
		}

		rootView = _root_view;
		setView(_root_view);
	}

	/**
	 * 恢复选择轮.
	 */
	public void resumeWheels()
	{
		if (yearWheel != null)
			yearWheel.onResume();
		if (monthWheel != null)
			monthWheel.onResume();
		if (dayWheel != null)
			dayWheel.onResume();
	}

	/**
	 * 重新设置输入模型.
	 */
	public void setView(View _root_view)
	{
		rootView = _root_view;
	}

	/**
	 * 输入yyyy-MM-dd格式时间.
	 * 
	 * @param _date
	 *            yyyy-MM-dd
	 */
	@SuppressLint("SimpleDateFormat")
	public void setDate(String _date)
	{
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			// parse throws when the text does not match yyyy-MM-dd, and the catch below prints the
			// error before any wheel has moved. Calendar.MONTH counts from 0, hence the +1.
			calendar.setTime(formatter.parse(_date));

			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int date = calendar.get(Calendar.DATE);
			// With minYear 2010 and minMonth 4, a date in 2018 in June gives year index 8 and
			// month index 5, while June of 2010 gives month index 2.
			yearWheel.setCurrentItem(year - minYear);
			monthWheel.setCurrentItem(year == minYear ? month - minMonth : month - 1);
			// Outside minYear and minMonth the day index is the day of the month minus one, so the
			// 5th is index 4. setSelected must have bound the wheels first.
			dayWheel.setCurrentItem(year == minYear && month == minMonth ? date - minDay
					: date - 1);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 输入yyyy年MM月dd日格式时间.
	 * 
	 * @param _date
	 *            yyyy年MM月dd日
	 */
	@SuppressLint("SimpleDateFormat")
	public void setDateChinese(String _date)
	{
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			// Same indices as setDate, offsets included.
			setDate(new SimpleDateFormat("yyyy-MM-dd").format(formatter.parse(_date)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public void setDateIso(String _date)
	{
		try
		{
			// Same format as setDate.
			setDate(_date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 设置当前日期
	 */
	public void setSelected(int _year, int _month, int _day)
	{
		try
		{
			bindWheels(_year, _month, _day);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 绑定年月日选择.
	 */
	private void bindWheels(int _year, int _month, int _day)
	{
		int index = 0;

		// True when the requested date falls before the minimum or after the maximum; every wheel
		// then starts at index 0. With a minimum of April 15, the 14th of April in minYear sets
		// it.
		boolean errorDate = _year < minYear
				|| (_year == minYear && _month < minMonth)
				|| (_year == minYear && _month == minMonth && _day < minDay)
				|| _year > maxYear || (_year == maxYear && _month > maxMonth)
				|| (_year == maxYear && _month == maxMonth && _day > maxDay);

		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		final ArrayList<String> years = new ArrayList<String>();
		for (int i = minYear; i <= maxYear; i++)
		{
			years.add(String.valueOf(i));
		}

		yearWheel.setViewAdapter(new StringWheelAdapter(context, years));
		if (errorDate)
			yearWheel.setCurrentItem(index);
		else
			yearWheel.setCurrentItem(_year - minYear);
		yearWheel.setCyclic(false);

		// bind month wheel
		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		// subList returns a view of the shared static list, so it is copied for the adapter. With
		// minMonth 4 the first year offers "04" to "12", which is nine entries.
		monthWheel.setViewAdapter(new StringWheelAdapter(context, new ArrayList<String>(
				yearWheel.getCurrentItem() == 0 ? months.subList(minMonth - 1,
						months.size()) : months)));

		if (errorDate)
			monthWheel.setCurrentItem(index);
		else if (_year == minYear)
		{
			monthWheel.setCurrentItem(_month - minMonth);
		}
		else
		{
			monthWheel.setCurrentItem(_month - 1);
		}
		monthWheel.setCyclic(true);

		// bind day wheel
		dayWheel = (WheelView) rootView.findViewById(R.id.day);

		Calendar cal = Calendar.getInstance();
		// Day 3 exists in every month, so the calendar cannot roll into the next month, and
		// getActualMaximum yields that month's length, e.g. 29 for February of a leap year.
		cal.set(_year, _month - 1, 3);
		final int maxDays = cal.getActualMaximum(Calendar.DATE);

		List<String> daysL = days.subList(0, maxDays);
		ArrayList<String> vdays = new ArrayList<String>();
		if (daysL != null)
		{
			for (String s : daysL)
			{

				vdays.add(s);
			}
		}

		dayWheel.setViewAdapter(new StringWheelAdapter(context, vdays));
		if (errorDate)
			dayWheel.setCurrentItem(index);
		else if (_year == minYear && _month == minMonth)
		{
			dayWheel.setCurrentItem(_day - minDay);
		}
		else
			dayWheel.setCurrentItem(_day - 1);

		dayWheel.setCyclic(true);

		// set listener
		yearWheel.addChangingListener(new OnWheelChangedListener()
		{
			// updateMonths runs first because updateDays reads getMonth, whose meaning depends on
			// the month list that fits the new year.
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				updateMonths();
				updateDays();
			}
		});

		monthWheel.addChangingListener(new OnWheelChangedListener()
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				updateDays();
			}
		});

	}

	/**
	 * 重新绑定月份选择.
	 */
	private void updateMonths()
	{
		List<String> monthsL = yearWheel.getCurrentItem() == 0 ? months.subList(
				minMonth - 1, months.size()) : months;
		// The month adapter is rebuilt only when the list length changes, that is when entering or
		// leaving the first year with minMonth above 1. An index past the new end is clamped: with
		// minMonth 4, index 11 becomes 8, which is still December.
		if (monthsL.size() != monthWheel.getViewAdapter().getItemsCount())
		{
			monthWheel.setViewAdapter(new StringWheelAdapter(context,
					new ArrayList<String>(monthsL)));
			if (monthWheel.getCurrentItem() >= monthsL.size())
				monthWheel.setCurrentItem(monthsL.size() - 1);
		}
	}

	/**
	 * 重新绑定每月天数选择.
	 */
	private void updateDays()
	{
		try
		{
			int year = getYear();
			int month = getMonth();

			Calendar cal = Calendar.getInstance();
			cal.set(year, month - 1, 3);

			final int maxDays = cal.getActualMaximum(Calendar.DATE);

			// The day wheel is rebound only when the month length changes. A 31-day month reuses
			// the shared days list directly instead of a copy.
			if (maxDays != dayWheel.getViewAdapter().getItemsCount())
			{
				if (maxDays == days.size())
				{
					dayWheel.setViewAdapter(new StringWheelAdapter(context,
							days));
				}
				else
				{
					List<String> daysL = days.subList(0, maxDays);

					ArrayList<String> vdays = new ArrayList<String>();
					if (daysL != null)
					{
						for (String s : daysL)
						{

							vdays.add(s);
						}
					}

					dayWheel.setViewAdapter(new StringWheelAdapter(context,
							vdays));

				}
				// Clamps a day past the new month's end: going from the 31st (index 30) to a
				// 28-day February gives index 27, the 28th.
				if (dayWheel.getCurrentItem() >= maxDays)
				{
					dayWheel.setCurrentItem(maxDays - 1);
					dayWheel.postInvalidate();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前选择年份.
	 * 
	 * @return 年份
	 */
	public int getYear()
	{
		return yearWheel.getCurrentItem() + minYear;
	}

	/**
	 * 获取当前选择月份.
	 * 
	 * @return 月份
	 */
	public int getMonth()
	{
		// In the first year the index is offset by minMonth, so with minMonth 4, index 2 means
		// June; in other years index 2 means March.
		return yearWheel.getCurrentItem() == 0 ? monthWheel
				.getCurrentItem() + minMonth
				: monthWheel.getCurrentItem() + 1;
	}

	/**
	 * 获取当前选择天数.
	 * 
	 * @return 天数
	 */
	public int getDay()
	{
		// minDay is added only while both the year and month wheels sit at index 0, that is in
		// minYear's minMonth; elsewhere the day is the index plus one.
		return (yearWheel.getCurrentItem() == 0 && monthWheel
				.getCurrentItem() == 0) ? dayWheel.getCurrentItem()
				+ minDay : dayWheel.getCurrentItem() + 1;
	}

	/**
	 * 检查是否有（未来）效日期.
	 * 
	 * @return true, if is not future
	 */
	public boolean isNotFuture()
	{
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DATE);

		int selYear = getYear();
		int selMonth = getMonth();
		int selDay = getDay();

		// True when the selection is today or earlier: the year must not pass the current year,
		// then within that year the month must not pass, then within that month the day must not
		// pass.
		boolean hasFeature = selYear <= year
				&& (selYear != year || selMonth <= month)
				&& ((selYear != year || selMonth != month) || selDay <= day);

		return hasFeature;

	}

	/**
	 * 判断选择日期是否大于当地一年前（如符合归档数据日期验证条件）.
	 * 
	 * @return true, if is before one year ago
	 */
	public boolean isBeforeOneYearAgo()
	{
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DATE);

		int selYear = getYear();
		int selMonth = getMonth();
		int selDay = getDay();

		// Applies the same test against the date one year back: on May 10 of year Y it accepts May
		// 10 of Y-1 and earlier, but rejects May 11 of Y-1.
		boolean hasFeature = selYear <= year - 1
				&& (selYear != year - 1 || selMonth <= month)
				&& ((selYear != year - 1 || selMonth != month)
						|| selDay <= day);

		return hasFeature;

	}

	/**
	 * 按照{yyyy年MM月dd}格式输出日期
	 * 
	 * @return 年月日，格式为{yyyy年MM月dd}日.
	 */
	public String getFormattedChinese()
	{
		try
		{
			// Year, month and day go to the format_date string resource as three integer
			// arguments; any failure is printed and null is returned.
			String value = context.getString(R.string.format_date, getYear(),
					getMonth(), getDay());
			return value;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 按照{yyyy-MM-dd}格式输出日期
	 * 
	 * @return 年月日，格式为{yyyy-MM-dd}
	 */
	public String getFormattedDash()
	{
		try
		{

			String value = getYear()
					+ "-" + padTwoDigits(getMonth()) + "-"
					+ padTwoDigits(getDay());
			return value;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A fixed locale keeps %02d output in ASCII digits whatever the device locale is; 5 becomes
	 * "05".
	 */
	private String padTwoDigits(int num){
		return String.format(Locale.CHINA, "%02d", num);
	}
	
	/**
	 * 按照{yyyy-MM-dd}格式输出日期（copy）
	 * 
	 * @return 年月日，格式为{yyyy-MM-dd}
	 */
	public String getFormattedDashCopy()
	{
		try
		{
			String value = getYear()
					+ "-" + padTwoDigits(getMonth()) + "-"
			+ padTwoDigits(getDay());
			return value;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

}
