// Stand-in for Mixpanel (not served by Maven Central): sends and records nothing. The distinct id
// is the identified user, or an anonymous id kept in the app's preferences.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MixpanelAPI {

    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private final SharedPreferences preferences;
    private final People people = new PeopleStandIn();
    private String distinctId;

    private MixpanelAPI(Context context, String token) {
        preferences = context.getApplicationContext()
                .getSharedPreferences("mixpanel.standin." + token, Context.MODE_PRIVATE);
    }

    public static MixpanelAPI getInstance(Context context, String token) {
        synchronized (instances) {
            MixpanelAPI instance = instances.get(token);
            if (instance == null) {
                instance = new MixpanelAPI(context, token);
                instances.put(token, instance);
            }
            return instance;
        }
    }

    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    /**
     * In this stub the id is kept only in memory, so after the process restarts getDistinctId
     * gives the stored anonymous id again. The Mixpanel library saves the identified id in its
     * preferences and keeps it across restarts.
     */
    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized String getDistinctId() {
        if (distinctId != null) {
            return distinctId;
        }
        String anonymousId = preferences.getString("anonymous_id", null);
        if (anonymousId == null) {
            anonymousId = UUID.randomUUID().toString();
            preferences.edit().putString("anonymous_id", anonymousId).apply();
        }
        return anonymousId;
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void flush() {
    }

    public People getPeople() {
        return people;
    }

    public interface People {

        void set(String propertyName, Object value);

        void increment(String name, double increment);

        void identify(String distinctId);

        void setPushRegistrationId(String registrationId);
    }

    private static class PeopleStandIn implements People {

        @Override
        public void set(String propertyName, Object value) {
        }

        @Override
        public void increment(String name, double increment) {
        }

        @Override
        public void identify(String distinctId) {
        }

        @Override
        public void setPushRegistrationId(String registrationId) {
        }
    }
}
