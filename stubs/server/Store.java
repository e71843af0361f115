// Stand-in for the app's own REST server: what the server keeps (accounts, tokens, each account's
// sync documents, attachments and reports, the steer-ready tractor list, translations, images), in
// memory, and written to <dir>/state.json after every change when a folder is given.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class Store {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Users by lower-case e-mail. */
    LinkedHashMap<String, User> users = new LinkedHashMap<>();
    /** User uri by access token, and by refresh token. */
    HashMap<String, String> accessTokens = new HashMap<>();
    HashMap<String, String> refreshTokens = new HashMap<>();
    /** Each user's data, by user uri. */
    HashMap<String, Account> accounts = new HashMap<>();
    /** The steer-ready tractor reference book. */
    ArrayList<JsonObject> tractors = new ArrayList<>();
    long nextTractorId = 1;
    /** Dictionary translations by locale. */
    HashMap<String, ArrayList<Translation>> translations = new HashMap<>();
    /** Images of the image service, by id. */
    LinkedHashMap<String, Blob> images = new LinkedHashMap<>();

    /** Attachment sessions in progress; not kept across restarts. */
    transient HashMap<String, Session> sessions = new HashMap<>();
    private transient Path dir;

    static Store open(Path dir) throws IOException {
        Store store = new Store();
        if (dir != null) {
            Path file = dir.resolve("state.json");
            if (Files.exists(file)) {
                store = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Store.class);
            }
            Files.createDirectories(dir);
        }
        store.dir = dir;
        store.sessions = new HashMap<>();
        return store;
    }

    synchronized void save() {
        if (dir == null) {
            return;
        }
        try {
            Path tmp = dir.resolve("state.json.tmp");
            Files.writeString(tmp, GSON.toJson(this), StandardCharsets.UTF_8);
            Files.move(tmp, dir.resolve("state.json"), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("stub server: cannot save state: " + e);
        }
    }

    User user(String email) {
        return email == null ? null : users.get(email.trim().toLowerCase(Locale.ROOT));
    }

    User userByUri(String uri) {
        for (User user : users.values()) {
            if (user.uri.equals(uri)) {
                return user;
            }
        }
        return null;
    }

    Account account(User user) {
        return accounts.computeIfAbsent(user.uri, k -> new Account());
    }

    /**
     * Adds a user with an organization of their own; the organization and the user are the first
     * documents of the account, as the app's first sync needs its main organization.
     */
    User addUser(String email, String password, String firstName, String lastName, String organizationName,
                 String locale) {
        User user = new User();
        user.email = email.trim();
        user.password = password;
        user.login = user.email.contains("@") ? user.email.substring(0, user.email.indexOf('@')) : user.email;
        user.firstName = firstName != null ? firstName : user.login;
        user.lastName = lastName != null ? lastName : "";
        user.uri = "user/" + UUID.randomUUID();
        user.orgUri = "organization/" + UUID.randomUUID();
        user.locale = locale;
        users.put(user.email.toLowerCase(Locale.ROOT), user);

        Account account = account(user);
        JsonObject organization = new JsonObject();
        organization.addProperty("name", organizationName != null && !organizationName.isEmpty()
                ? organizationName : user.login);
        organization.addProperty("description", "");
        organization.addProperty("major", true);
        organization.addProperty("view", true);
        organization.addProperty("sync", true);
        organization.addProperty("readOnly", false);
        organization.addProperty("level", 0);
        account.put("ORGANIZATION", user.orgUri, organization);

        JsonObject profile = new JsonObject();
        profile.addProperty("login", user.login);
        profile.addProperty("firstName", user.firstName);
        profile.addProperty("lastName", user.lastName);
        profile.addProperty("email", user.email);
        profile.addProperty("org", user.orgUri);
        if (locale != null) {
            profile.addProperty("localeLang", locale);
        }
        account.put("USER", user.uri, profile);

        // the handbook of field operations the first sync hands out (a task needs its operation type)
        String[] operations = {"Fertilizing", "Spraying", "Tilling", "Planting", "Harvesting", "Hay making", "Other"};
        for (int i = 0; i < operations.length; i++) {
            JsonObject operation = new JsonObject();
            operation.addProperty("entityTypeName", operations[i]);
            operation.addProperty("entityTypeCode", "FIELD_OPERATION");
            operation.addProperty("entityTypeColor", "#4CAF50");
            operation.addProperty("orderNum", i);
            account.put("ENTITY_TYPE", "entity_type/field-operation-" + i, operation);
        }
        // the note (point of interest) types a new note is placed as
        String[] notes = {"FIXED", "NOTE", "OBSTACLE"};
        for (int i = 0; i < notes.length; i++) {
            JsonObject note = new JsonObject();
            note.addProperty("entityTypeName", notes[i]);
            note.addProperty("entityTypeOldName", notes[i]);
            note.addProperty("entityTypeCode", "POI");
            note.addProperty("entityTypeColor", "#FF9800");
            note.addProperty("orderNum", i);
            account.put("ENTITY_TYPE", "entity_type/poi-" + i, note);
        }
        // the material types and the units of mass a task's materials are counted in
        String[] materials = {"FERTILIZER", "SEED", "NWR"};
        for (int i = 0; i < materials.length; i++) {
            JsonObject material = new JsonObject();
            material.addProperty("entityTypeName", materials[i]);
            material.addProperty("entityTypeOldName", materials[i]);
            material.addProperty("entityTypeCode", "MATERIAL");
            material.addProperty("entityTypeColor", "#795548");
            material.addProperty("orderNum", i);
            account.put("ENTITY_TYPE", "entity_type/material-" + i, material);
        }
        JsonObject mass = new JsonObject();
        mass.addProperty("umType", "MASS");
        mass.addProperty("systemUmCode", "kg");
        account.put("MEASURE_UNIT_TYPE", "measure_unit_type/mass", mass);
        JsonObject kilogram = new JsonObject();
        kilogram.addProperty("name", "kilogram");
        kilogram.addProperty("code", "kg");
        kilogram.addProperty("description", "kilogram");
        kilogram.addProperty("umType", "measure_unit_type/mass");
        account.put("MEASURE_UNIT", "measure_unit/kg", kilogram);
        return user;
    }

    void removeUser(User user) {
        users.values().remove(user);
        accounts.remove(user.uri);
        accessTokens.values().removeIf(user.uri::equals);
        refreshTokens.values().removeIf(user.uri::equals);
    }

    static final class User {
        String uri;
        String email;
        String password;
        String login;
        String firstName;
        String lastName;
        String orgUri;
        String locale;
        /** Social sign-ins as "TYPE:token". */
        ArrayList<String> socials = new ArrayList<>();
        String smsPhone;
        String smsCode;
        /** Features of paid packages: none (billing answers unpaid) unless test code sets some. */
        ArrayList<String> features = new ArrayList<>();
    }

    /** One user's sync documents, the sync state of each of their devices, attachments and reports. */
    static final class Account {
        long version;
        /** Documents in the order they were first sent, so a parent comes before its children. */
        LinkedHashMap<String, Doc> docs = new LinkedHashMap<>();
        HashMap<String, Device> devices = new HashMap<>();
        LinkedHashMap<String, Blob> attachments = new LinkedHashMap<>();
        HashMap<String, JsonObject> reports = new HashMap<>();
        ArrayList<Blob> uploads = new ArrayList<>();

        Doc put(String type, String uri, JsonObject document) {
            Doc doc = docs.get(uri);
            if (doc == null) {
                doc = new Doc();
                doc.uri = uri;
                docs.put(uri, doc);
            }
            doc.type = type;
            doc.document = document;
            doc.deleted = false;
            doc.version = ++version;
            return doc;
        }

        Device device(String deviceId) {
            return devices.computeIfAbsent(deviceId == null ? "" : deviceId, k -> new Device());
        }
    }

    static final class Doc {
        String uri;
        String type;
        JsonObject document;
        long version;
        boolean deleted;
    }

    /** What a device has received: the version of each document it was handed. */
    static final class Device {
        HashMap<String, Long> delivered = new HashMap<>();
        /** The state before the last sync case, restored by its rollback. */
        HashMap<String, Long> beforeLastCase = new HashMap<>();
    }

    /** A stored file: an attachment, an image or an upload. */
    static final class Blob {
        String uri;
        String docUri;
        String field;
        String name;
        String type;
        String base64;
    }

    static final class Translation {
        String dictType;
        String dictKey;
        String dictValue;
        long updated;
    }

    /** An attachment session: a write collects numbered parts, a read hands out the content in parts. */
    static final class Session {
        boolean write;
        String userUri;
        String docUri;
        String field;
        String name;
        String type;
        final java.util.TreeMap<Integer, byte[]> received = new java.util.TreeMap<>();
        final List<byte[]> outgoing = new ArrayList<>();
        int next;
    }
}
