package com.alvorix.lanvilin.db.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a selection ("where" clause without the keyword) and its bound arguments for
 * ContentResolver and SQLite calls. Conditions follow each other joined by AND unless or() was
 * called between them; a trailing and()/or() is dropped. Values are bound as "?" arguments:
 * booleans as 1/0, and the text "null" as the SQL NULL literal.
 */
public class SelectionQueryBuilder {

    private static final String AND = " AND ";
    private static final String OR = " OR ";

    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String nextJoin = AND;

    /**
     * column + operator + a bound value, e.g. expr("Status", " <> ", 1) gives "Status <> ?".
     */
    public SelectionQueryBuilder expr(String column, String operator, Object value) {
        if (value instanceof String && ((String) value).trim().equalsIgnoreCase("null")) {
            return appendCondition(column + operator + "null");
        }
        appendCondition(column + operator + "?");
        return addArg(value);
    }

    /**
     * column + operator with nothing bound, e.g. expr("geometry", " NOT NULL"). Placeholders the
     * operator holds are bound with addArg.
     */
    public SelectionQueryBuilder expr(String column, String operator) {
        return appendCondition(column + operator);
    }

    /**
     * A ready condition, e.g. from SimpleDBHelper.notIn. Null or empty adds nothing.
     */
    public SelectionQueryBuilder expr(String condition) {
        if (condition == null || condition.trim().isEmpty()) {
            return this;
        }
        return appendCondition(condition);
    }

    /**
     * Another builder's selection in parentheses, with its arguments. An empty one adds nothing.
     */
    public SelectionQueryBuilder expr(SelectionQueryBuilder nested) {
        if (nested == null || nested.isEmpty()) {
            return this;
        }
        appendCondition("(" + nested.toString() + ")");
        args.addAll(nested.args);
        return this;
    }

    public SelectionQueryBuilder and() {
        nextJoin = AND;
        return this;
    }

    public SelectionQueryBuilder or() {
        nextJoin = OR;
        return this;
    }

    public SelectionQueryBuilder addArg(Object value) {
        if (value instanceof Boolean) {
            args.add((Boolean) value ? "1" : "0");
        } else {
            args.add(String.valueOf(value));
        }
        return this;
    }

    public boolean isEmpty() {
        return selection.length() == 0;
    }

    public List<String> getArgs() {
        return args;
    }

    public String[] getArgsArray() {
        return args.toArray(new String[0]);
    }

    private SelectionQueryBuilder appendCondition(String condition) {
        if (selection.length() > 0) {
            selection.append(nextJoin);
        }
        selection.append(condition);
        nextJoin = AND;
        return this;
    }

    @Override
    public String toString() {
        return selection.toString();
    }
}
