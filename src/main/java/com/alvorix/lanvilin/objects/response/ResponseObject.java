/*
 * Keeps one JSONObject per response and lets subclasses read and write it through protected
 * helpers. Those helpers log a missing or mistyped key and return null instead of throwing. The
 * class also provides a static helper that removes every key from an object, and a parser for
 * multilingual strings tagged by language code.
 */
package com.alvorix.lanvilin.objects.response;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for internal representations of JSON responses received from
 * the back end. Every response is held as a JSON object.
 **/
@Deprecated
public class ResponseObject {

    private static final String LOGTAG = ResponseObject.class.getSimpleName();

    /**
     * Pattern for year-month-day dates; SimpleDateFormat is not thread-safe, so each instance has
     * its own.
     */
    protected SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd");

    protected JSONObject responseObj = null;

    public ResponseObject() {
        responseObj = new JSONObject();
    }

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public ResponseObject(String json) throws JSONException {
        responseObj = new JSONObject(json);
    }

    protected ResponseObject(JSONObject jobj) {
        // Keeps the given reference without copying, so later changes through either reference
        // affect both.
        responseObj = jobj;
    }

    /**
     * Do clean json object
     *
     * @param obj
     */
    public static void freeJsonObj(JSONObject obj) {
        // The key names are taken up front, so removing entries does not change what the loop
        // walks over.
        JSONArray names = obj.names();
        // names() is null for an object without keys
        if (names == null)
            return;
        int len = names.length();
        for (int i = 0; i < len; i++) {
            try {
                obj.remove(names.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        if (responseObj != null)
            return responseObj.toString();
        return "null";
    }

    protected JSONObject getJsonObject(String name) {
        JSONObject ret = null;
        try {
            if (responseObj != null)
                ret = responseObj.getJSONObject(name);
        } catch (JSONException e) {
            Log.e(LOGTAG, "Error processing JSON object ", e);
        }
        return ret;
    }

    protected JSONArray getJSONArray(String name) {
        JSONArray ret = null;
        try {
            if (responseObj != null)
                ret = responseObj.getJSONArray(name);
        } catch (JSONException e) {
            Log.e(LOGTAG, "Error processing JSON object ", e);
        }
        return ret;
    }

    /**
     * Picks the text between language tags. For "<en>Farm</en><de>Hof</de>", a German default
     * locale gives "Hof", while a French one falls back to English and gives "Farm". Returns null
     * for null or empty input, or when neither tag pair is found.
     */
    protected String extractLocalizedValue(String value) {
        String ret = null;
        // response object name values are multilingual
        // we take value for the local language if not - just get English value.
        Locale locale = Locale.getDefault();
        if (value != null && !value.equals("")) {
            if (!value.contains(getLocalizedNameOpenTag(locale)))
                locale = Locale.ENGLISH;

            int start = value.indexOf(getLocalizedNameOpenTag(locale));
            int end = value.indexOf(getLocalizedNameCloseTag(locale));
            if (start >= 0) {
                start += getLocalizedNameOpenTag(locale).length();
                // end >= start accepts empty content, so "<en></en>" yields "". A missing close
                // tag gives end -1, and the result is null.
                if (end >= start)
                    ret = value.substring(start, end);
            }
        }
        return ret;
    }

    private String getLocalizedNameOpenTag(Locale locale) {
        return "<" + locale.getLanguage() + ">";
    }

    private String getLocalizedNameCloseTag(Locale locale) {
        return "</" + locale.getLanguage() + ">";
    }

    public JSONObject getResponseObject() {
        return responseObj;
    }

    /** fields names for fetching from json response object */
    public static final String FO_ID = "FoId";
    public static final String MO_ID = "Id";

}
