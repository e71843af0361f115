/*
 * Keeps a stack of open lists, so each <li> is handled by the innermost list and the stack size
 * gives the nesting depth. Opening an item moves to a new line and places the list object itself
 * as a zero-width mark span. Closing the item finds that mark, removes it and covers the item's
 * text with the list's replacement spans. Unordered lists use a margin plus a bullet, and ordered
 * lists use a margin with a number written into the text. Each ordered list numbers its own items.
 */
package com.alvorix.lanvilin.text;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import java.util.Stack;

import org.xml.sax.XMLReader;

// Handles <ul>, <ol> and <li> tags for Html.fromHtml, which does not support lists itself.
public class HtmlListTagHandler implements Html.TagHandler {

    private static final String OL_TAG = "ol";
    private static final String UL_TAG = "ul";
    private static final String LI_TAG = "li";

    /**
     * Pushed on the opening ul/ol tag and popped on the closing one, so its size is 1 inside a
     * top-level list.
     */
    private final Stack<ListTag> lists = new Stack<ListTag>();
    private final int listIndent;
    private final BulletSpan2 defaultBulletSpan;
    private final int bulletRadius;
    private final int bulletGapWidth;

    public HtmlListTagHandler(int listIndent, int bulletRadius, int bulletGapWidth) {
        this.listIndent = listIndent;
        this.bulletRadius = bulletRadius;
        this.bulletGapWidth = bulletGapWidth;
        this.defaultBulletSpan = new BulletSpan2(bulletRadius, bulletGapWidth);
    }

    public HtmlListTagHandler(int listIndent) {
        // The defaults are a bullet radius of 3 and a bullet gap of 0.
        this(listIndent, 3, 0);
    }

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable editable,
            final XMLReader reader) {
        if (UL_TAG.equalsIgnoreCase(tag)) {
            if (opening) {
                lists.push(new Ul());
            } else {
                lists.pop();
            }
        } else if (OL_TAG.equalsIgnoreCase(tag)) {
            if (opening) {
                lists.push(new Ol());
            } else {
                lists.pop();
            }
        } else if (LI_TAG.equalsIgnoreCase(tag)) {
            if (opening) {
                lists.peek().openItem(editable);
            } else {
                // The depth is passed at close time, before the enclosing list's closing tag pops
                // the stack.
                lists.peek().closeItem(editable, lists.size());
            }
        } else {
            Log.d("TagHandler", "Found an unsupported tag " + tag);
        }
    }

    private abstract static class ListTag {
        public void openItem(Editable editable) {
            // Ensures each item starts its own line, so the spans applied later cover whole
            // paragraphs.
            if (editable.length() > 0 && editable.charAt(editable.length() - 1) != '\n') {
                editable.append("\n");
            }
            final int len = editable.length();
            // SPAN_MARK_MARK keeps the zero-length mark at the item's start while text is appended
            // after it.
            editable.setSpan(this, len, len, Spanned.SPAN_MARK_MARK);
        }

        protected abstract Object[] getReplaces(Editable out, int indentLevel);

        public final void closeItem(final Editable editable, final int indentLevel) {
            if (editable.length() > 0 && editable.charAt(editable.length() - 1) != '\n') {
                editable.append("\n");
            }
            Object[] replaces = getReplaces(editable, indentLevel);
            final int len = editable.length();
            // Takes the last ListTag span that getSpans returns and relies on it being the mark
            // left by the matching openItem.
            final ListTag listTag = getLast(editable);
            final int where = editable.getSpanStart(listTag);
            editable.removeSpan(listTag);
            // An item with no text since its mark gets no spans.
            if (where != len) {
                for (Object replace : replaces) {
                    editable.setSpan(replace, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        private ListTag getLast(final Spanned text) {
            ListTag[] listTags = text.getSpans(0, text.length(), ListTag.class);

            if (listTags.length == 0) {
                return null;
            }

            return listTags[listTags.length - 1];
        }
    }

    private class Ul extends ListTag {
        @Override
        protected Object[] getReplaces(final Editable out, final int indentLevel) {
            // Worked example with listIndent 20, radius 3 and gap 0, where the default bullet
            // margin is 6: depth 1 gives gap 0, depth 2 gives -6, and depth 3 gives -6 - 20 = -26.
            int currentBulletGapWidth = bulletGapWidth;
            // Nested indents beyond the first must compensate for the additional
            // width of their parent indent's bullet, so that all bullet gap widths
            // are equal.
            if (indentLevel > 1) {
                currentBulletGapWidth -= defaultBulletSpan.getLeadingMargin(true);
                if (indentLevel > 2) {
                    currentBulletGapWidth -= (indentLevel - 2) * listIndent;
                }
            }
            Object[] replaces = new Object[2];
            // The margin grows by listIndent per nesting level, e.g. 60 at depth 3 with listIndent
            // 20.
            replaces[0] = new LeadingMarginSpan.Standard(indentLevel * listIndent);
            replaces[1] = new BulletSpan2(bulletRadius, currentBulletGapWidth);
            return replaces;
        }
    }

    private class Ol extends ListTag {
        /**
         * The count is per list instance, so a nested list restarts at 1 and the outer list
         * continues afterwards.
         */
        private int nextIdx = 1;

        public Ol() {
        }

        public Ol(final int nextIdx) {
            this.nextIdx = nextIdx;
        }

        @Override
        public void openItem(final Editable editable) {
            super.openItem(editable);
            // The number is appended after the mark, so the "N. " prefix falls inside the item's
            // spanned range.
            editable.append(Integer.toString(nextIdx++)).append(". ");
        }

        @Override
        protected Object[] getReplaces(final Editable out, final int indentLevel) {
            // With listIndent 20, depth 1 gives 0, depth 2 gives 20, and depth 3 gives 40 - 20 =
            // 20. Every depth from 2 on ends up at listIndent.
            int indent = listIndent * (indentLevel - 1);
            if (indentLevel > 2) {
                indent -= (indentLevel - 2) * listIndent;
            }
            Object[] replaces = new Object[1];
            replaces[0] = new LeadingMarginSpan.Standard(indent);
            return replaces;
        }
    }
}
