/*
 * Base for bar items. It keeps an item's id, layout type, text, image resource, image tint and
 * click-action string, and serves them through Action's getters. Subclasses supply getClickAction.
 * Because the constructor sets the image through the overridable setDrawable, a subclass's version
 * runs during construction.
 */
package com.alvorix.lanvilin.actionbar;

import android.graphics.Color;

public abstract class AbstractAction implements Action
{
	private int id;
	private int type;
	protected String text;
	protected int drawable;
	protected int imageColor = Color.WHITE;
	protected String clickAction;

	public AbstractAction(int id, int drawable, String text, int type)
	{
		this.id = id;
		// Uses the setter, so BottomBarAction's override runs here while its image view is still
		// null, and only the value is stored.
		this.setDrawable(drawable);
		this.type = type;
		this.text = text;
	}

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public int getDrawable()
	{
		return drawable;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public int getType()
	{
		return type;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setDrawable(int drawable)
	{
		this.drawable = drawable;
	}

	public void setClickAction(String clickAction)
	{
		this.clickAction = clickAction;
	}

	public void setImageColor(int imageColor)
	{
		this.imageColor = imageColor;
	}
}
