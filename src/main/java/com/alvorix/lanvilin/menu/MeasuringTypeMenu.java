/*
 * Shows a popup menu with two choices, satellite-measured and hand-measured, and reports the pick
 * to a listener as one boolean. The menu cannot be cancelled and has no arrow. The constructor
 * builds both items in one container. doClickItem dismisses the menu before the listener runs.
 */
package com.alvorix.lanvilin.menu;

import android.view.View;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.popupviews.ActionBarMenu;
import com.alvorix.lanvilin.popupviews.QuickActionContener;
import com.alvorix.lanvilin.popupviews.QuickActionItem;

public class MeasuringTypeMenu extends ActionBarMenu {	
	
	private OnMeasuringTypeMenuListener menuListeners;
	
	public MeasuringTypeMenu(View view, OnMeasuringTypeMenuListener onMeasuringTypeMenuListeners) {
		super(view, 2);
		setCancelable(false);
		isShowArrow = false;
		this.menuListeners = onMeasuringTypeMenuListeners;	
		
    	QuickActionContener actionContener = new QuickActionContener(2);
    	// Item id 0 is the GPS choice. doClickItem turns id 0 into true and any other id, here 1
    	// for manual, into false.
    	QuickActionItem qItem1 = new QuickActionItem(0, context.getString(R.string.measuredtype_gps));
		qItem1.setType(2);
		qItem1.setIcon(context.getResources().getDrawable(R.drawable.buttonmap_automeasured));
		addActionItem(actionContener, qItem1);	    	
		
		QuickActionItem qItem2 = new QuickActionItem(1, context.getString(R.string.manual_measuring));
		qItem2.setType(2);
		qItem2.setIcon(context.getResources().getDrawable(R.drawable.buttonmap_handmeasured));
		addActionItem(actionContener, qItem2);	  				
	}
	
	@Override
	protected void doClickItem(QuickActionItem item) {
	  	dismiss();
		// With no listener set, a click only dismisses the menu.
		if (menuListeners != null)
			menuListeners.onMeasuring(item.getId() == 0);
	}

	public void setMenuListeners(OnMeasuringTypeMenuListener menuListeners) {
		this.menuListeners = menuListeners;
	}
	
	public interface OnMeasuringTypeMenuListener {
		void onMeasuring(boolean isGPSmeasuring);
	}

}
