/*
 * Check box preference whose title, whenever set through setTitle, is replaced by its translation
 * from LocalizationHelper; unlike the view classes it has no layout editor check.
 */
package mobi.lanvilin.i18n;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

public class LocalizedCheckBoxPreference extends CheckBoxPreference {

	public LocalizedCheckBoxPreference(Context context) {
		super(context);
	}
	
	public LocalizedCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalizedCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(LocalizationHelper.instance().translate(title));
	}

}
