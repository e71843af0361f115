/*
 * Check box whose label text is treated as a translation key and replaced by LocalizationHelper's
 * result, so init must have run before it is inflated.
 */
package mobi.lanvilin.i18n;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

public class LocalizedCheckBox extends AppCompatCheckBox {

	public LocalizedCheckBox(Context context) {
		super(context);
	}

	public LocalizedCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalizedCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// In the layout editor the label is shown as given and the helper is not called.
		super.setText(isInEditMode() ? text : LocalizationHelper.instance().translate(text), type);
	}

}
