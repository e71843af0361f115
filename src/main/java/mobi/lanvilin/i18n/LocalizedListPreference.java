/*
 * List preference whose title and entry labels are translated through LocalizationHelper before
 * the superclass stores them.
 */
package mobi.lanvilin.i18n;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class LocalizedListPreference extends ListPreference {

	public LocalizedListPreference(Context context) {
		super(context);
	}

	public LocalizedListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setEntries(CharSequence[] entries) {
		// Builds a same-length array in the original order; entry values are not touched, so only
		// the shown labels change.
		CharSequence[] nEntries = new CharSequence[entries.length];
		int i = 0;
		for (CharSequence entry: entries) {
			nEntries[i] = LocalizationHelper.instance().translate(entry);
			i++;
		}
		super.setEntries(nEntries);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(LocalizationHelper.instance().translate(title));
	}

}
