// Stand-in for the app's own REST server: document sync, document attachments and reports.
//   POST document/apply-changes                  [{type, uri, status NEW|MODIFIED|DELETED, document}]
//   GET  document/init?device_id&build           changes not yet handed to the device
//   GET  document/sync-case?device_id&case&...   the same for one sync case (ALL, FIELD, TASK, RB_VEHICLE)
//   GET  document/sync-case/rollback?device_id   undoes the device's last sync case
//   GET  document/reset-state?device_id          the device has received nothing
//   POST document/list  [uri, ...]               [{type, uri, status, document}]
//   GET  user-database/needed?device_id          false (the server never asks for the database)
//   document/attachment: start-write-session (GET doc_uri, doc_field | POST attachment JSON),
//     PUT ?session (one part: index byte + bytes; answers its MD5), commit ?session (answers the
//     attachment uri), start-read-session ?doc_uri&doc_field&max_part_size, GET ?session (one part:
//     remaining-parts byte + bytes), accepted ?session&md5 (200 or 417), invalidate-session,
//     link ?attachment_uri (a URL of file ?uri, which serves the bytes)
//   POST report/generate {uri,type,format} -> id; GET report/result/{id} -> path;
//   GET export/get?uri=path -> the file
//   GET|POST task/accept|decline ?uri            true
// Documents are kept per account; every device of the account receives every change, its own
// included, in the order the documents were first sent.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class SyncApi {

    /** The document types each sync case hands out besides ORGANIZATION and USER; ALL hands out all. */
    private static final Map<String, Set<String>> CASE_TYPES = new HashMap<>();

    static {
        CASE_TYPES.put("FIELD", new HashSet<>(Arrays.asList("ORGANIZATION_FIELD", "FIELD_HEAD_LAND",
                "CROP", "CROP_HISTORY", "SEASON", "MAP_LAYER", "MAP_LAYER_POLYGON", "LAYER_LEGEND", "TRAM_LINE")));
        CASE_TYPES.put("TASK", new HashSet<>(Arrays.asList("TASK", "TASK_FIELDS", "TASK_WORKERS", "TASK_MATERIAL",
                "TASK_MATERIAL_VALUES", "TASK_MATERIAL_RATE", "TASK_OPERATION_PARAMETER_VALUE", "TASK_RB_VEHICLE",
                "MAP_LAYER_TASK", "OPERATION", "RB_WORKER")));
        CASE_TYPES.put("RB_VEHICLE", new HashSet<>(Arrays.asList("RB_VEHICLE", "VEHICLE", "REFBOOK",
                "IMPLEMENT_TYPE", "IMPLEMENT_VEHICLE_COEFFICIENT", "EQUIPMENT_STOCK", "EQUIPMENT_SETTINGS")));
    }

    /** At most this many parts per read, so the remaining-parts count fits its signed byte. */
    private static final int MAX_READ_PARTS = 127;

    private final Store store;
    private final AccountApi accounts;

    SyncApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    boolean handle(Call call) throws IOException {
        String p = call.path;
        boolean mine = p.equals("document") || p.startsWith("document/") || p.startsWith("report/")
                || p.startsWith("export/") || p.startsWith("task/") || p.startsWith("user-database/");
        if (!mine) {
            return false;
        }
        if (call.is("GET", "document/attachment/file")) {
            file(call);
            return true;
        }
        synchronized (store) {
            Store.User user = accounts.signedIn(call);
            if (user == null) {
                return true;
            }
            Store.Account account = store.account(user);
            if (call.is("POST", "document/apply-changes")) {
                applyChanges(call, account);
            } else if (call.is("GET", "document/init")) {
                syncCase(call, account, "ALL");
            } else if (call.is("GET", "document/sync-case")) {
                syncCase(call, account, call.param("case"));
            } else if (call.is("GET", "document/sync-case/rollback")) {
                Store.Device device = account.device(call.param("device_id"));
                device.delivered = new HashMap<>(device.beforeLastCase);
                call.text(200, "");
            } else if (call.is("GET", "document/reset-state")) {
                Store.Device device = account.device(call.param("device_id"));
                device.delivered.clear();
                device.beforeLastCase.clear();
                call.text(200, "");
            } else if (call.is("POST", "document/list")) {
                list(call, account);
            } else if (call.is("GET", "user-database/needed")) {
                call.text(200, "false");
            } else if (p.equals("document/attachment") || p.startsWith("document/attachment/")) {
                attachment(call, user, account);
            } else if (call.is("POST", "report/generate")) {
                JsonElement body = call.json();
                JsonObject report = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                String id = UUID.randomUUID().toString();
                account.reports.put(id, report);
                call.text(200, id);
            } else if (call.under("GET", "report/result", 1)) {
                JsonObject report = account.reports.get(call.segment(2));
                call.text(200, report == null ? "NOT_EXISTS" : "reports/" + call.segment(2) + "." + format(report));
            } else if (call.is("GET", "export/get")) {
                export(call, account);
            } else if ((call.method.equals("GET") || call.method.equals("POST"))
                    && (p.equals("task/accept") || p.equals("task/decline"))) {
                call.text(200, "true");
            } else {
                return false;
            }
            store.save();
        }
        return true;
    }

    private void applyChanges(Call call, Store.Account account) throws IOException {
        JsonElement body = call.json();
        if (body == null || !body.isJsonArray()) {
            call.text(400, "a JSON array of changes is expected");
            return;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject change = element.getAsJsonObject();
            String type = AccountApi.string(change, "type");
            String uri = AccountApi.string(change, "uri");
            String status = AccountApi.string(change, "status");
            JsonObject document = change.has("document") && change.get("document").isJsonObject()
                    ? change.getAsJsonObject("document") : new JsonObject();
            if (uri == null || uri.isEmpty()) {
                uri = (type != null ? type.toLowerCase() : "document") + "/" + UUID.randomUUID();
            }
            Store.Doc doc = account.docs.get(uri);
            if ("DELETED".equals(status)) {
                if (doc != null) {
                    doc.deleted = true;
                    doc.version = ++account.version;
                }
            } else if ("MODIFIED".equals(status) && doc != null && !doc.deleted) {
                JsonObject merged = doc.document.deepCopy();
                for (Map.Entry<String, JsonElement> field : document.entrySet()) {
                    merged.add(field.getKey(), field.getValue());
                }
                account.put(type != null ? type : doc.type, uri, merged);
            } else {
                account.put(type, uri, document);
            }
            JsonObject saved = new JsonObject();
            saved.addProperty("type", type);
            saved.addProperty("uri", uri);
            result.add(saved);
        }
        call.json(200, result);
    }

    /**
     * Lists the documents the device has not received in their current version (within the case's
     * types) as NEW, MODIFIED or DELETED, and counts them as received.
     */
    private void syncCase(Call call, Store.Account account, String caseName) throws IOException {
        Store.Device device = account.device(call.param("device_id"));
        Set<String> types = caseName == null ? null : CASE_TYPES.get(caseName);
        device.beforeLastCase = new HashMap<>(device.delivered);
        JsonArray changes = new JsonArray();
        for (Store.Doc doc : account.docs.values()) {
            if (types != null && !types.contains(doc.type) && !"ORGANIZATION".equals(doc.type)
                    && !"USER".equals(doc.type)) {
                continue;
            }
            Long seen = device.delivered.get(doc.uri);
            if (seen != null && seen >= doc.version) {
                continue;
            }
            if (doc.deleted && seen == null) {
                continue;
            }
            JsonObject change = new JsonObject();
            change.addProperty("type", doc.type);
            change.addProperty("uri", doc.uri);
            change.addProperty("status", doc.deleted ? "DELETED" : seen == null ? "NEW" : "MODIFIED");
            changes.add(change);
            if (doc.deleted) {
                device.delivered.remove(doc.uri);
            } else {
                device.delivered.put(doc.uri, doc.version);
            }
        }
        call.json(200, changes);
    }

    private void list(Call call, Store.Account account) throws IOException {
        JsonElement body = call.json();
        JsonArray documents = new JsonArray();
        if (body != null && body.isJsonArray()) {
            for (JsonElement uri : body.getAsJsonArray()) {
                Store.Doc doc = account.docs.get(uri.getAsString());
                if (doc == null || doc.deleted) {
                    continue;
                }
                JsonObject json = new JsonObject();
                json.addProperty("type", doc.type);
                json.addProperty("uri", doc.uri);
                json.addProperty("status", "NEW");
                json.add("document", doc.document);
                documents.add(json);
            }
        }
        call.json(200, documents);
    }

    private void attachment(Call call, Store.User user, Store.Account account) throws IOException {
        String p = call.path;
        if (p.equals("document/attachment/start-write-session")) {
            Store.Session session = new Store.Session();
            session.write = true;
            session.userUri = user.uri;
            if (call.method.equals("POST")) {
                JsonElement body = call.json();
                JsonObject info = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                session.docUri = first(info, "fkUri", "fk_uri", "documentUri", "docUri", "doc_uri");
                session.field = first(info, "field", "fieldName", "doc_field");
                session.name = first(info, "name", "fileName");
                session.type = first(info, "type", "attachmentType");
            } else {
                session.docUri = call.param("doc_uri");
                session.field = call.param("doc_field");
            }
            String id = UUID.randomUUID().toString();
            store.sessions.put(id, session);
            call.text(200, id);
        } else if (p.equals("document/attachment/start-read-session")) {
            byte[] content = content(account, call.param("doc_uri"), call.param("doc_field"));
            if (content == null) {
                call.text(404, "no content for " + call.param("doc_uri") + " " + call.param("doc_field"));
                return;
            }
            int partSize = 512 * 1024;
            try {
                partSize = Math.max(1, Integer.parseInt(call.param("max_part_size")));
            } catch (NumberFormatException ignored) {
            }
            partSize = Math.max(partSize, (content.length + MAX_READ_PARTS - 1) / MAX_READ_PARTS);
            Store.Session session = new Store.Session();
            session.userUri = user.uri;
            for (int start = 0; start < content.length || session.outgoing.isEmpty(); start += partSize) {
                session.outgoing.add(Arrays.copyOfRange(content, start, Math.min(content.length, start + partSize)));
            }
            String id = UUID.randomUUID().toString();
            store.sessions.put(id, session);
            call.text(200, id);
        } else if (p.equals("document/attachment/link")) {
            link(call, account);
        } else {
            Store.Session session = store.sessions.get(call.param("session"));
            if (session == null || !session.userUri.equals(user.uri)) {
                call.text(404, "no such session");
                return;
            }
            if (call.method.equals("PUT") && p.equals("document/attachment")) {
                if (call.body.length == 0) {
                    call.text(406, "empty part");
                    return;
                }
                byte[] part = Arrays.copyOfRange(call.body, 1, call.body.length);
                session.received.put(call.body[0] & 0xFF, part);
                call.text(200, md5(part));
            } else if (call.method.equals("GET") && p.equals("document/attachment")) {
                if (session.write || session.next >= session.outgoing.size()) {
                    call.text(410, "session is closed");
                    return;
                }
                byte[] part = session.outgoing.get(session.next);
                byte[] answer = new byte[part.length + 1];
                answer[0] = (byte) (session.outgoing.size() - 1 - session.next);
                System.arraycopy(part, 0, answer, 1, part.length);
                call.send(200, Call.OCTETS, answer, null);
            } else if (p.equals("document/attachment/accepted")) {
                if (session.write || session.next >= session.outgoing.size()) {
                    call.text(410, "session is closed");
                } else if (md5(session.outgoing.get(session.next)).equals(call.param("md5"))) {
                    session.next++;
                    call.text(200, "");
                } else {
                    call.text(417, "md5 mismatch");
                }
            } else if (p.equals("document/attachment/commit")) {
                store.sessions.remove(call.param("session"));
                if (!session.write) {
                    call.text(200, "");
                    return;
                }
                java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
                for (byte[] part : session.received.values()) {
                    content.write(part);
                }
                Store.Blob blob = new Store.Blob();
                blob.uri = "attachment/" + UUID.randomUUID();
                blob.docUri = session.docUri;
                blob.field = session.field;
                blob.name = session.name;
                blob.type = session.type;
                blob.base64 = Base64.getEncoder().encodeToString(content.toByteArray());
                account.attachments.put(blob.uri, blob);
                call.text(200, blob.uri);
            } else if (p.equals("document/attachment/invalidate-session")) {
                store.sessions.remove(call.param("session"));
                call.text(200, "");
            } else {
                call.text(404, "No such endpoint: " + call.method + " /" + p);
            }
        }
    }

    /**
     * The content of a document field: the last attachment written to it, else the field's value
     * in the document (a string as its text, anything else as JSON).
     */
    private static byte[] content(Store.Account account, String docUri, String field) {
        Store.Blob found = null;
        for (Store.Blob blob : account.attachments.values()) {
            if (docUri != null && docUri.equals(blob.docUri) && (field == null || field.equals(blob.field))) {
                found = blob;
            }
        }
        if (found != null) {
            return Base64.getDecoder().decode(found.base64);
        }
        Store.Doc doc = docUri != null ? account.docs.get(docUri) : null;
        if (doc == null || doc.deleted || field == null || !doc.document.has(field)) {
            return null;
        }
        JsonElement value = doc.document.get(field);
        String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private void link(Call call, Store.Account account) throws IOException {
        String uri = call.param("attachment_uri");
        Store.Blob blob = uri != null ? account.attachments.get(uri) : null;
        if (blob != null) {
            call.text(200, fileUrl(call, blob));
            return;
        }
        JsonArray links = new JsonArray();
        for (Store.Blob candidate : account.attachments.values()) {
            if (uri != null && uri.equals(candidate.docUri)) {
                links.add(fileUrl(call, candidate));
            }
        }
        if (links.size() == 0) {
            call.text(404, "no attachment " + uri);
        } else {
            call.json(200, links);
        }
    }

    private static String fileUrl(Call call, Store.Blob blob) {
        return call.origin() + "/RESTService/document/attachment/file?uri="
                + URLEncoder.encode(blob.uri, StandardCharsets.UTF_8);
    }

    /** Serves an attachment's bytes without a token, as image loaders fetch links plainly. */
    private void file(Call call) throws IOException {
        String uri = call.param("uri");
        synchronized (store) {
            for (Store.Account account : store.accounts.values()) {
                Store.Blob blob = uri != null ? account.attachments.get(uri) : null;
                if (blob != null) {
                    call.send(200, Call.OCTETS, Base64.getDecoder().decode(blob.base64), blob.name);
                    return;
                }
            }
        }
        call.text(404, "no attachment " + uri);
    }

    private static String format(JsonObject report) {
        String format = AccountApi.string(report, "format");
        return format == null || format.isEmpty() ? "json" : format.toLowerCase();
    }

    /** The report file: the JSON of the document the report was asked for. */
    private void export(Call call, Store.Account account) throws IOException {
        String path = call.param("uri");
        String id = path == null ? "" : path.replaceFirst("^reports/", "").replaceFirst("\\.[^.]*$", "");
        JsonObject report = account.reports.get(id);
        if (report == null) {
            call.text(404, "NOT_EXISTS");
            return;
        }
        Store.Doc doc = account.docs.get(AccountApi.string(report, "uri"));
        JsonObject content = new JsonObject();
        content.add("report", report);
        content.add("document", doc != null && !doc.deleted ? doc.document : new JsonObject());
        call.send(200, Call.OCTETS, content.toString().getBytes(StandardCharsets.UTF_8), id + "." + format(report));
    }

    private static String first(JsonObject json, String... keys) {
        for (String key : keys) {
            String value = json.has(key) ? AccountApi.string(json, key) : null;
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
