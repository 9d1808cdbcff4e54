package com.quatevex.ui.uibase.view.mypicker;

import android.content.Context;
import android.view.View;

import com.quatevex.ui.uibase.R;

import java.util.ArrayList;

/**
 * The Class SexPicker.
 */
public class SexPicker
{

	public int selectedIndex;

	private Context context;
	private WheelView wheel;

	private View rootView;


	/**
	 * Instantiates a new sex picker.
	 * 
	 * @param _context
	 *            the context
	 * @param _root_view
	 *            the _root_view
	 */
	public SexPicker(Context _context, View _root_view)
	{
		context = _context;
		setView(_root_view);
	}

	/**
	 * Resume wheels.
	 */
	public void resumeWheel()
	{
		if (wheel != null)
			wheel.onResume();
	}

	/**
	 * 重新设置输入模型.
	 * 
	 * @param _root_view
	 *            视图对象
	 */
	public void setView(View _root_view)
	{
		rootView = _root_view;
	}

	/**
	 * 重新配置输入框（用于额外增加选择项目）.
	 */
	public void reload()
	{
		setup();
	}

	/**
	 * 配置输入框.
	 */
	public void setup()
	{
		try
		{
			// Index 0 is the first label and index 1 the second. getSelectedItem returns these
			// indices, not the text.
			ArrayList<String> sexs = new ArrayList<String>();
			sexs.add("男");
			sexs.add("女");
			bindWheel(sexs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Binds a caller-supplied list in place of the two fixed labels. Errors are printed, not
	 * thrown.
	 */
	public void bindItems(ArrayList<String> _items)
	{
		try
		{
			bindWheel(_items);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 绑定选择项目.
	 */
	private void bindWheel(ArrayList<String> _items)
	{
		// Each call builds a new adapter. rootView must hold a WheelView with id select_sex; until
		// a bind succeeds, wheel is null and selectItem throws.
		wheel = (WheelView) rootView.findViewById(R.id.select_sex);
		wheel.setViewAdapter(new StringWheelAdapter(context, _items));
	}

	/**
	 * 选中（当前）.
	 * 
	 * @param index
	 *            选中位置（从0开始）
	 */
	public void selectItem(int index)
	{
		wheel.setCurrentItem(index);
	}

	/**
	 * 获取选择项目（最后选择项目的索引）.
	 * 
	 * @return 选择索引
	 */
	public int getSelectedItem()
	{
		return wheel.getCurrentItem();
	}
}
