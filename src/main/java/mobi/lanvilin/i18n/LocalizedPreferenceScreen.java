package mobi.lanvilin.i18n;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference whose title, whenever set through setTitle, is replaced by its translation from
 * LocalizationHelper; it has no layout editor check.
 */
public class LocalizedPreferenceScreen extends Preference {

	public LocalizedPreferenceScreen(Context context) {
		super(context);
	}
	
	public LocalizedPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalizedPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(LocalizationHelper.instance().translate(title));
	}

}
