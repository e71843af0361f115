/*
 * Edit text preference whose title, whenever set through setTitle, is replaced by its translation
 * from LocalizationHelper; it has no layout editor check.
 */
package mobi.lanvilin.i18n;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class LocalizedEditTextPreference extends EditTextPreference {

	public LocalizedEditTextPreference(Context context) {
		super(context);
	}
	
	public LocalizedEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalizedEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(LocalizationHelper.instance().translate(title));
	}

}
