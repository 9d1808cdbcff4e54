/*
 * Binds a caller-supplied list of strings to the wheel with id select_gc inside a root view, and
 * sets or reads that wheel's current index. The constructor only stores references. setup or
 * reload must run before selectItem or getSelectedItem, because the wheel field stays null until
 * bindWheel finds the view.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.content.Context;
import android.view.View;

import com.quatevex.ui.uibase.R;

import java.util.ArrayList;

public class ListPicker{
	private Context context;
	private WheelView wheel;
	private ArrayList<String> items=new ArrayList<String>();
	private View rootView;
	public int selectedIndex;

	public ListPicker(Context _context,View _root_view,int _selected_index,ArrayList<String> _items)
	{
		context=_context;
		selectedIndex=_selected_index;
		// Keeps the caller's list itself, so entries the caller adds to it later appear once
		// reload rebuilds the adapter.
		items=_items;
		rootView=_root_view;
		setView(_root_view);
	}
	
	/**
	 * 恢复选择轮
	 */
	public void resumeWheel()
	{
		if(wheel!=null)
			wheel.onResume();
	}
	/**重新设置输入模型
	 * 
	 * @param _root_view 视图对象
	 */
	public void setView(View _root_view)
	{
		rootView=_root_view;
	}
	/**
	 *重新配置输入框（用于额外增加选择项目） 
	 */
	public void reload()
	{
		setup();
	}
	
	/**
	 * 配置输入框
	 */
	public void setup()
	{
		try {
			bindWheel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 绑定选择项目
	 */
	private void bindWheel()
	{
		wheel = (WheelView) rootView.findViewById(R.id.select_gc);
		wheel.setViewAdapter(new StringWheelAdapter(context,items));
	}
	
	/**
	 * 选中（当前）
	 * @param index 选中位置（从0开始）
	 */
	public void selectItem(int index)
	{
		wheel.setCurrentItem(index);
	}
	
	/**
	 * 获取选择项目（最后选择项目的索引）
	 * @return 选择索引
	 */
	public int getSelectedItem()
	{
		return wheel.getCurrentItem();
	}
}
