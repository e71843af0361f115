/*
 * Edit text that translates its hint once, in each constructor, after the superclass has applied
 * the attributes; hints set later through setHint are shown untranslated.
 */
package mobi.lanvilin.i18n;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LocalizedEditText extends AppCompatEditText {

	public LocalizedEditText(Context context) {
		super(context);
		// Skipped in the layout editor, where the helper is not called.
		if (!isInEditMode()) {
			setHint(LocalizationHelper.instance().translate(getHint()));
		}
	}

	public LocalizedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			setHint(LocalizationHelper.instance().translate(getHint()));
		}
	}

	public LocalizedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			setHint(LocalizationHelper.instance().translate(getHint()));
		}
	}

}
