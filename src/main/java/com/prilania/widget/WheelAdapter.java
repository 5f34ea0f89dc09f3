package com.prilania.widget;

/**
 * 描述： Numeric Wheel adapter.
 */
public interface WheelAdapter {

	/**
	 * 获取条目的数量
	 * 
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * 获取指定位置的条目
	 * @return the wheel item
	 */
	public String getItem(int index);

	/**
	 * 最大长度
	 * 
	 * @return the maximum length
	 */
	public int getMaximumLength();
}
