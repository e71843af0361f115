/*
 * Singleton translation store that keeps strings in SharedPreferences: one file per locale named
 * i18n_ plus the locale code, and a config file i18n holding the last update time, the index of
 * locale files and keys that had no translation. init must run before instance(). Strings arrive
 * from a raw XML resource through loadLocal, or from the server through update. update downloads
 * changes since the last update time, posts the missed keys, then reports every key used since the
 * previous update. translate reads the current locale, then the default locale, and falls back to
 * the key itself.
 */
package mobi.lanvilin.i18n;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.maximchuk.rest.api.client.content.JsonRestApiContent;
import com.maximchuk.rest.api.client.core.DefaultClient;
import com.maximchuk.rest.api.client.core.RestApiMethod;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import mobi.lanvilin.i18n.exception.LocalizationException;
import mobi.lanvilin.i18n.exception.UsageSendException;
import mobi.lanvilin.i18n.parser.LocalizationJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocalizationHelper {

	public static final String MISSED_KEYS_KEY = "missed.keys";
	public static final String PREFERENCES_BASE_NAME = "i18n";
	public static final String UPDATE_TIME_KEY = "update.time";
	public static final String RESOURCES_KEY = "resources";
	public static final String DATE_XML_ATTR = "date";

	private static final String DEFAULT_VERSION = "1.0";

	private Context mCtx;
	private String mServerUrl;
	private String mApplicationVersion;
	private String mApplicationName;
	/**
	 * Keys passed to translate since the last successful update; kept in memory only, so they are
	 * lost when the process ends.
	 */
	private Set<String> usedKeySet = new HashSet<String>();
	private Locale defaultLocale = Locale.ENGLISH;
	private Locale m_locale;
	/**
	 * One open editor per locale code, filled by putResource and written out by commitResources,
	 * so a whole batch goes through a single editor per locale.
	 */
	private Map<String, SharedPreferences.Editor> editorMap = new HashMap<String, SharedPreferences.Editor>();
	/**
	 * Routes parsed server data into the same store as the XML path; the callback receives code,
	 * key, value, while putResource takes key, value, locale.
	 */
	private LocalizationJsonParser parser = new LocalizationJsonParser() {

		@Override
		protected void putLocale(String code, String key, String value) {
			putResource(key, value, code);
		}

		@Override
		protected void setDate(Long date) {
			setLastUpdateTime(date);
		}
	};

	private static LocalizationHelper instance;

	private LocalizationHelper(Context ctx, String serverUrl, String appName, String appVersion) {
		mCtx = ctx;
		mServerUrl = serverUrl;
		mApplicationName = appName;
		mApplicationVersion = appVersion;
		m_locale = mCtx.getResources().getConfiguration().locale;
	}

	/**
	 * Replaces the package name, which is the default application name, with tag; update sends
	 * that name as the tag parameter and in every reported record.
	 */
	public static LocalizationHelper init(Context ctx, String serverUrl, String tag) {
		init(ctx, serverUrl).mApplicationName = tag;
		return instance;
	}

	/**
	 * Each call builds a new singleton; if the package lookup fails, the previous instance,
	 * possibly null, stays and is returned.
	 */
	public static LocalizationHelper init(Context ctx, String serverUrl) {
		try {
			String packageName = ctx.getPackageName();
			PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, 0);
			instance = new LocalizationHelper(ctx, serverUrl, packageName,
					info.versionName != null ? info.versionName : DEFAULT_VERSION);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return instance;
	}

	public static LocalizationHelper instance() {
		if (instance == null) {
			throw new IllegalStateException("LocalizationHelper did not initialize. Call init first");
		}
		return instance;
	}

	public void loadLocal(int resource) throws LocalizationException {
		readResources(resource);
	}

	public void setLocale(Locale locale) {
		m_locale = locale;
	}

	public void setDefaultLocale(Locale locale) {
		defaultLocale = locale;
	}

	/**
	 * The steps run in order and stop at the first exception, so usage is only sent after a
	 * successful download, and usedKeySet is only cleared after usage was sent.
	 */
	public void update() throws LocalizationException {
		UpdateClient client = new UpdateClient();
		client.update();
		UsageStatsClient usageStatsClient = new UsageStatsClient();
		usageStatsClient.send(usedKeySet);
		usedKeySet.clear();
	}

	public String translate(CharSequence key) {
		return translate(key, m_locale);
	}

	/**
	 * Example with current locale fr and default en: key ok is looked up in i18n_fr, then in
	 * i18n_en, and if both miss it is recorded as missed and returned unchanged. An empty key
	 * skips lookup and missed recording but is still added to usedKeySet.
	 */
	public String translate(CharSequence source, Locale locale) {
		String key = source.toString();
		String result = null;
		if (!key.isEmpty()) {
			result = getTranslateValue(key, locale);
			if (null == result) {
				result = getTranslateValue(key, defaultLocale);
			}
			if (null == result) {
				addMissedKey(key);
				result = key;
			}
		}
		usedKeySet.add(key);
		return result != null ? result : key;
	}

	/**
	 * Setting the time to 0 makes the next update request updates/0. Locale files are cleared
	 * first, while the index that lists them still exists; then the index and missed keys are
	 * removed.
	 */
	public void reset() {
		setLastUpdateTime(0L);
		for (String resource: getResourceIndexes()) {
			mCtx.getSharedPreferences(resource, Context.MODE_PRIVATE)
				.edit().clear().apply();
		}
		SharedPreferences.Editor editor = getConfig().edit();
		editor.remove(RESOURCES_KEY);
		editor.remove(MISSED_KEYS_KEY);
		editor.apply();
	}

	private void addMissedKey(String key) {
		SharedPreferences preferences = mCtx.getSharedPreferences(PREFERENCES_BASE_NAME, Context.MODE_PRIVATE);
		// copy, since the set returned by getStringSet must not be modified
		Set<String> missedKeySet = new HashSet<String>(preferences.getStringSet(MISSED_KEYS_KEY, new HashSet<String>()));
		SharedPreferences.Editor editor = preferences.edit();
		missedKeySet.add(key);
		editor.putStringSet(MISSED_KEYS_KEY, missedKeySet);
		editor.apply();
	}

	private Long getLastUpdateTime() {
		return getConfig().getLong(UPDATE_TIME_KEY, 0L);
	}

	private void setLastUpdateTime(Long date) {
		getConfig().edit()
			.putLong(UPDATE_TIME_KEY, date)
			.apply();
	}

	private Set<String> getResourceIndexes() {
		return getConfig().getStringSet(RESOURCES_KEY, new HashSet<String>());
	}

	private SharedPreferences getConfig() {
		return mCtx.getSharedPreferences(PREFERENCES_BASE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Locale.toString gives names such as fr_FR, read from i18n_fr_FR; there is no fallback from
	 * fr_FR to fr here, only to the default locale in translate.
	 */
	private String getTranslateValue(String key, Locale locale) {
		return mCtx.getSharedPreferences(getResourceName(locale.toString()), Context.MODE_PRIVATE)
				.getString(key, null);
	}

	/**
	 * The value waits in the per-locale editor until commitResources, while the locale file is
	 * added to the index right away.
	 */
	private void putResource(String key, String value, String locale){
		getEditor(locale).putString(key, value);
		updateResourcesIndexes(getResourceName(locale));
	}

	/**
	 * commit writes synchronously; each editor is removed after it is written so the next batch
	 * opens fresh ones.
	 */
	private void commitResources() {
		Iterator<Map.Entry<String, SharedPreferences.Editor>> iterator = editorMap.entrySet().iterator();
		while (iterator.hasNext()) {
			iterator.next().getValue().commit();
			iterator.remove();
		}
	}

	private void updateResourcesIndexes(String name) {
		SharedPreferences config = getConfig();
		// copy, since the set returned by getStringSet must not be modified
		Set<String> indexes = new HashSet<String>(config.getStringSet(RESOURCES_KEY, new HashSet<String>()));
		if (!indexes.contains(name)) {
			indexes.add(name);
			config.edit()
				.putStringSet(RESOURCES_KEY, indexes)
				.apply();
		}
	}

	private SharedPreferences.Editor getEditor(String locale) {
		SharedPreferences.Editor editor = editorMap.get(locale);
		if (null == editor) {
			editor = mCtx.getSharedPreferences(getResourceName(locale), Context.MODE_PRIVATE).edit();
			editorMap.put(locale, editor);
		}
		return editor;
	}

	private String getResourceName(String locale) {
		return "i18n_" + locale;
	}

	/**
	 * Expects a root element with an optional numeric date attribute and child elements carrying a
	 * key attribute, each holding elements with a lang attribute whose text is the translation.
	 * Any exception, including a missing attribute or a non-numeric date, is rethrown as
	 * LocalizationException.
	 */
	private void readResources(int resource) throws LocalizationException {
		InputStream in = null;
		try {
			DocumentBuilderFactory factory	= DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			in = mCtx.getResources().openRawResource(resource);
			Document document = builder.parse(in);
			Element root = document.getDocumentElement();
			if (root.hasAttribute(DATE_XML_ATTR)) {
				setLastUpdateTime(Long.parseLong(root.getAttribute(DATE_XML_ATTR)));
			}
			NodeList keys = root.getChildNodes();
			for (int i = 0; i < keys.getLength(); i++) {
				Node key = keys.item(i);
				if (key.getNodeType() == Node.ELEMENT_NODE) {
					// value holds the key attribute and is used as the resource key below.
					String value = key.getAttributes().getNamedItem("key").getTextContent();
					NodeList values = key.getChildNodes();
					for (int j = 0; j < values.getLength(); j++) {
						Node v = values.item(j);
						if (v.getNodeType() == Node.ELEMENT_NODE) {
							String locale = v.getAttributes().getNamedItem("lang").getTextContent();
							putResource(value, v.getTextContent(), locale);
						}
					}
				}
			}
			commitResources();
		} catch (Exception e) {
			throw new LocalizationException("invalid localization xml format");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
	
	/**
	 * Posts a single JSON array to the usage endpoint of mServerUrl, with one object of key,
	 * app_name and app_version per key; an empty set still sends an empty array, and any failure
	 * is wrapped in UsageSendException.
	 */
	private class UsageStatsClient extends DefaultClient {

		public UsageStatsClient() {
			super(mServerUrl, "usage");
		}

		public void send(Set<String> keys) throws UsageSendException {
			JSONArray missedKeys = new JSONArray();
			try {
				for (String key: keys) {
					JSONObject data = new JSONObject();
					data.put("key", key);
					data.put("app_name", mApplicationName);
					data.put("app_version", mApplicationVersion);
					missedKeys.put(data);
				}
				RestApiMethod method = new RestApiMethod(RestApiMethod.Type.POST);
				method.setContent(JsonRestApiContent.create(missedKeys));
				execute(method);
			} catch (Exception e) {
				throw new UsageSendException(e);
			}
		}

	}

	private class UpdateClient extends DefaultClient {

		public UpdateClient() {
			super(mServerUrl, "i18n");
		}

		/**
		 * First GETs updates/ plus the last update time with the tag parameter, parses the reply
		 * through parser and commits it. Then posts each missed key to request in its own call,
		 * reusing one method whose content is replaced per key; the first failed send stops the
		 * loop.
		 */
		public void update() throws LocalizationException {
			try {
				RestApiMethod method;
				try {
					method = new RestApiMethod("updates/" + getLastUpdateTime().toString(), RestApiMethod.Type.GET);
					method.putParam("tag", mApplicationName);
					LocalizationHelper.this.parser.parse(execute(method).getString());
					commitResources();
				} catch (Exception e) {
					throw new LocalizationException(e);
				}

				method = new RestApiMethod("request", RestApiMethod.Type.POST);
				try {
					for (String key: getMissedKeys()) {
						Log.d("localiz_lib", key);
						JSONObject data = new JSONObject();
						data.put("appName", mApplicationName);
						data.put("appVer", mApplicationVersion);
						data.put("key", key);
						method.setContent(JsonRestApiContent.create(data));
						try {
							execute(method);
						} catch (Exception e) {
							throw new LocalizationException("Send error: '" + key + "'", e);
						}
					}
				} catch (JSONException e) {
					throw new LocalizationException(e);
				}
			} finally {
				// Runs on success and failure alike, dropping editors whose values were never
				// committed.
				editorMap.clear();
				System.gc();
			}
		}

		/**
		 * Clears the stored missed keys as soon as they are read, before any is sent; the returned
		 * set is only iterated.
		 */
		private Set<String> getMissedKeys() {
			SharedPreferences preferences = LocalizationHelper.this.getConfig();
			Set<String> missedKeys = preferences.getStringSet(MISSED_KEYS_KEY, new HashSet<String>());
			preferences.edit()
					.remove(MISSED_KEYS_KEY)
					.apply();
			return missedKeys;
		}

	}

}
