package com.alvorix.lanvilin.actionbar;

/**
 * getType selects the item layout in lanviLinBottomBar, one of its ACTION_ constants.
 */
public interface Action
{
	public int getId();

	public int getDrawable();

	public String getText();

	public String getClickAction();

	public int getType();
}
