// Stand-in for SpanFormatter (org.oshkimaadziig.george.androidutils, not served by Maven
// Central): String.format for CharSequences. Spans of the format and of CharSequence arguments
// inserted with %s are kept in the result.
package org.oshkimaadziig.george.androidutils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanFormatter {

    private static final Pattern FORMAT_SPECIFIER =
            Pattern.compile("%(\\d+\\$|<)?([-#+ 0,(]*)?(\\d+)?(\\.\\d+)?([tT])?([a-zA-Z%])");

    private SpanFormatter() {
    }

    public static SpannedString format(CharSequence format, Object... args) {
        SpannableStringBuilder out = new SpannableStringBuilder(format);
        Locale locale = Locale.getDefault();
        int position = 0;
        int sequentialIndex = 0;
        int lastIndex = -1;
        while (position < out.length()) {
            Matcher m = FORMAT_SPECIFIER.matcher(out);
            if (!m.find(position)) {
                break;
            }
            position = m.start();
            String index = m.group(1);
            String flags = m.group(2);
            String conversion = m.group(6);

            CharSequence replacement;
            if (conversion.equals("%")) {
                replacement = "%";
            } else if (conversion.equals("n")) {
                replacement = "\n";
            } else {
                int argIndex;
                if (index == null) {
                    argIndex = sequentialIndex++;
                } else if (index.equals("<")) {
                    argIndex = lastIndex;
                } else {
                    argIndex = Integer.parseInt(index.substring(0, index.length() - 1)) - 1;
                }
                lastIndex = argIndex;
                if (argIndex < 0 || args == null || argIndex >= args.length) {
                    throw new java.util.MissingFormatArgumentException(m.group());
                }
                Object arg = args[argIndex];
                boolean plain = (flags == null || flags.isEmpty()) && m.group(3) == null && m.group(4) == null;
                if (conversion.equals("s") && plain && arg instanceof Spanned) {
                    replacement = (CharSequence) arg;
                } else {
                    String spec = "%" + (flags != null ? flags : "")
                            + (m.group(3) != null ? m.group(3) : "")
                            + (m.group(4) != null ? m.group(4) : "")
                            + (m.group(5) != null ? m.group(5) : "")
                            + conversion;
                    replacement = String.format(locale, spec, arg);
                }
            }
            out.replace(position, m.end(), replacement);
            position += replacement.length();
        }
        return new SpannedString(out);
    }
}
