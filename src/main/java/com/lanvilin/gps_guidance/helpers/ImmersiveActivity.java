/*
 * Lets popup menus and dialogs return an activity to immersive mode when they close. Each dismiss
 * listener calls tryRestore on the context it was built with. tryRestore calls restoreImmersive
 * only if that context implements this interface, and does nothing otherwise. As a result, the
 * listeners can be attached from any context without checks.
 */
package com.lanvilin.gps_guidance.helpers;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.widget.PopupMenu;

public interface ImmersiveActivity {

	void restoreImmersive();
	
	public static class RestoreImmersive {

		protected Context context;

		public RestoreImmersive(Context context) {
			this.context = context;
		}
		
		public static void tryRestore(Context context) {
			if (context instanceof ImmersiveActivity) {
				((ImmersiveActivity) context).restoreImmersive();
			}
		}
	}

	public static class RestoreImmersiveAfterPopupMenu extends RestoreImmersive
		implements PopupMenu.OnDismissListener {

		public RestoreImmersiveAfterPopupMenu(Context context) {
			super(context);
		}

		@Override
		public void onDismiss(PopupMenu menu) {
			tryRestore(context);
		}
		
	}
	
	public static class RestoreImmersiveAfrerDialog extends RestoreImmersive 
		implements DialogInterface.OnDismissListener {

		public RestoreImmersiveAfrerDialog(Context context) {
			super(context);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			tryRestore(context);
		}
		
	}
	
}
