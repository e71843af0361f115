package mobi.lanvilin.i18n;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that treats any text it receives as a translation key and shows LocalizationHelper's
 * result, so init must have run before it is inflated.
 */
public class LocalizedTextView extends AppCompatTextView {

	public LocalizedTextView(Context context) {
		super(context);
	}

	public LocalizedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
  public void setText(CharSequence text, TextView.BufferType type){
		// In the layout editor the text is shown as given and the helper is not called.
		super.setText(isInEditMode() ? text : LocalizationHelper.instance().translate(text), type);
  }

}
