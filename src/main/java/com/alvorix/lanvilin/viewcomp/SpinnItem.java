/*
 * Holds one spinner entry: an id and sub-id that default to -1, a display name, a description that
 * defaults to an empty string, an optional attached object and an optional action listener.
 * Constructors set different subsets of these fields, and voidAction passes the item itself and a
 * Context to the listener when one is present.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;

public class SpinnItem {
	private int id = -1;
	private int subId = -1;
	private String name;
	private String desc = "";
	private Object object = null;

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public interface OnActionItemListener{
		public void onActionSet(Context c, SpinnItem item);
	}

	/**
	 * Does nothing for items built without a listener.
	 */
	public void voidAction(Context c){
		if(onActionListener != null)
			onActionListener.onActionSet(c, this);
	}

	private OnActionItemListener onActionListener = null;

	public SpinnItem(String name){
		this.name = name;
	}

	public SpinnItem(int id, String name){
		this.id = id;
		this.name = name;
	}

	public SpinnItem(int id, int subId, String name){
		this.id = id;
		this.name = name;
		this.subId = subId;
	}

	public SpinnItem(String name, String desc){
		this.name = name;
		this.desc = desc;
	}

	public SpinnItem(int id, String name, String desc){
		this.id = id;
		this.name = name;
		this.desc = desc;
	}

	public SpinnItem(int id, String name, String desc, Object object){
		this.id = id;
		this.name = name;
		this.desc = desc;
		this.object = object;
	}

	public SpinnItem(int id, int subId, String name, String desc){
		this.id = id;
		this.subId = subId;
		this.name = name;
		this.desc = desc;
	}

	public SpinnItem(String name, String desc,
			OnActionItemListener onActionListener){
		this.name = name;
		this.desc = desc;
		this.onActionListener  = onActionListener;
	}

	public SpinnItem(int id, String name,
			OnActionItemListener onActionListener){
		this.id = id;
		this.name = name;
		this.onActionListener  = onActionListener;
	}
	
	public int getId() {
		return id;
	}

	public int getSubId() {
		return subId;
	}
	
	public String getName() {
		return name;
	}
	public String getDesc() {
		return desc;
	}
}
