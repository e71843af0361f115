package mobi.lanvilin.i18n;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

/**
 * Preference category whose title, whenever set through setTitle, is replaced by its translation
 * from LocalizationHelper; init must have run before the category is created.
 */
public class LocalizedPreferenceCategory extends PreferenceCategory {

    public LocalizedPreferenceCategory(Context context) {
        super(context);
    }

    public LocalizedPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalizedPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(LocalizationHelper.instance().translate(title));
    }

}
