// Stand-in for the app's own REST server: billing and service packages, translations, the
// steer-ready tractor reference book, prescription-map upload, the image service and the i18n
// service.
//   GET  billing/packages?ver                 []   (unpaid: no package)
//   GET  billing/features/active              [{lanvilinFunction, uri}]: none (unpaid) unless test code set some
//   GET  billing/license-key/activate/{code}  406 {"err":"invalid activation code"} (always refused)
//   GET  billing/trial/activate/{code}        406 {"err":"trial is not available"}
//   POST billing/googleplay/activate/inapp    406 {"err":"purchase is not valid"}
//   GET  l10n/dict/{locale}/{since}           [{dictType, dictKey, dictValue}] changed after since
//   GET  srt?hasHandshake                     [{id, brand, model, verified, handshake}]
//   GET  srt/{id}; POST|PUT srt/tk; DELETE srt/tk/{id}   the same list, kept as sent
//   POST api/v1/fields/import/maplayer/iso11783?field=  (multipart file) kept; answers its number
//   POST api/v1/integration/iso11783p10/sync/import     (multipart file) kept; answers [] (no task made)
//   PUT  image/edit (multipart "uploadedImage" parts)   ["id", ...]; GET image/[{app}/]{id}; DELETE image/edit/{id}
//   GET  i18n/updates/{date}?tag              {"date": now, "data": []}; POST i18n/request, POST usage: 200
//   GET  geoserver/.../wms?...                a transparent 256x256 PNG (the map layers draw nothing)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;

final class ServiceApi {

    private final Store store;
    private final AccountApi accounts;

    ServiceApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    boolean handle(Call call) throws IOException {
        String p = call.path;
        if (p.startsWith("billing/")) {
            Store.User user = accounts.signedIn(call);
            if (user != null) {
                billing(call, user);
            }
        } else if (call.method.equals("GET") && p.startsWith("l10n/dict/") && call.segments.size() == 4) {
            if (accounts.signedIn(call) != null) {
                translations(call);
            }
        } else if (p.equals("srt") || p.startsWith("srt/")) {
            tractors(call);
        } else if (p.startsWith("api/v1/")) {
            Store.User user = accounts.signedIn(call);
            if (user != null) {
                valueRate(call, user);
            }
        } else if (p.equals("image") || p.startsWith("image/")) {
            images(call);
        } else if (call.method.equals("GET") && p.startsWith("i18n/updates/")) {
            JsonObject json = new JsonObject();
            json.addProperty("date", System.currentTimeMillis());
            json.add("data", new JsonArray());
            call.json(200, json);
        } else if (call.is("POST", "i18n/request") || call.is("POST", "usage")) {
            call.text(200, "");
        } else if (call.method.equals("GET") && p.startsWith("geoserver/") && p.endsWith("/wms")) {
            call.send(200, "image/png", emptyTile(), null);
        } else {
            return false;
        }
        return true;
    }

    private static byte[] emptyTile() throws IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(256, 256,
                java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
        return png.toByteArray();
    }

    private void billing(Call call, Store.User user) throws IOException {
        if (call.is("GET", "billing/packages")) {
            call.json(200, new JsonArray());
        } else if (call.is("GET", "billing/features/active")) {
            JsonArray features = new JsonArray();
            synchronized (store) {
                for (String feature : user.features) {
                    JsonObject json = new JsonObject();
                    json.addProperty("lanvilinFunction", feature);
                    json.addProperty("uri", "package_feature/" + feature.toLowerCase());
                    features.add(json);
                }
            }
            call.json(200, features);
        } else if (call.under("GET", "billing/license-key/activate", 1)) {
            call.error(406, "err", "invalid activation code");
        } else if (call.under("GET", "billing/trial/activate", 1)) {
            call.error(406, "err", "trial is not available");
        } else if (call.is("POST", "billing/googleplay/activate/inapp")) {
            call.error(406, "err", "purchase is not valid");
        } else {
            call.text(404, "No such endpoint: " + call.method + " /" + call.path);
        }
    }

    void putTranslation(String locale, String dictType, String dictKey, String dictValue) {
        synchronized (store) {
            ArrayList<Store.Translation> list = store.translations.computeIfAbsent(locale, k -> new ArrayList<>());
            list.removeIf(t -> t.dictType.equals(dictType) && t.dictKey.equals(dictKey));
            Store.Translation translation = new Store.Translation();
            translation.dictType = dictType;
            translation.dictKey = dictKey;
            translation.dictValue = dictValue;
            translation.updated = System.currentTimeMillis();
            list.add(translation);
            store.save();
        }
    }

    private void translations(Call call) throws IOException {
        long since;
        try {
            since = Long.parseLong(call.segment(3));
        } catch (NumberFormatException e) {
            call.text(400, "bad date " + call.segment(3));
            return;
        }
        JsonArray result = new JsonArray();
        synchronized (store) {
            for (Store.Translation t : store.translations.getOrDefault(call.segment(2), new ArrayList<>())) {
                if (t.updated > since) {
                    JsonObject json = new JsonObject();
                    json.addProperty("dictType", t.dictType);
                    json.addProperty("dictKey", t.dictKey);
                    json.addProperty("dictValue", t.dictValue);
                    result.add(json);
                }
            }
        }
        call.json(200, result);
    }

    private void tractors(Call call) throws IOException {
        synchronized (store) {
            if (call.is("GET", "srt")) {
                boolean handshakeOnly = "true".equalsIgnoreCase(call.param("hasHandshake"));
                JsonArray result = new JsonArray();
                for (JsonObject tractor : store.tractors) {
                    if (!handshakeOnly || (tractor.has("handshake") && !tractor.get("handshake").isJsonNull())) {
                        result.add(tractor);
                    }
                }
                call.json(200, result);
            } else if (call.under("GET", "srt", 1)) {
                JsonObject tractor = tractor(call.segment(1));
                if (tractor == null) {
                    call.text(404, "no tractor " + call.segment(1));
                } else {
                    call.json(200, tractor);
                }
            } else if (call.is("POST", "srt/tk") || call.is("PUT", "srt/tk")) {
                JsonElement body = call.json();
                if (body == null || !body.isJsonObject()) {
                    call.text(400, "a tractor is expected");
                    return;
                }
                JsonObject tractor = body.getAsJsonObject();
                JsonObject old = tractor.has("id") ? tractor(tractor.get("id").getAsString()) : null;
                if (call.method.equals("PUT")) {
                    if (old == null) {
                        call.text(404, "no such tractor");
                        return;
                    }
                    store.tractors.set(store.tractors.indexOf(old), tractor);
                    store.save();
                    call.text(200, "");
                } else {
                    if (old != null || !tractor.has("id") || tractor.get("id").getAsLong() < 0) {
                        tractor.addProperty("id", store.nextTractorId);
                    }
                    store.nextTractorId = Math.max(store.nextTractorId, tractor.get("id").getAsLong()) + 1;
                    store.tractors.add(tractor);
                    store.save();
                    call.json(200, tractor);
                }
            } else if (call.under("DELETE", "srt/tk", 1)) {
                JsonObject tractor = tractor(call.segment(2));
                store.tractors.remove(tractor);
                store.save();
                call.text(tractor == null ? 404 : 200, "");
            } else {
                call.text(404, "No such endpoint: " + call.method + " /" + call.path);
            }
        }
    }

    private JsonObject tractor(String id) {
        for (JsonObject tractor : store.tractors) {
            if (tractor.has("id") && tractor.get("id").getAsString().equals(id)) {
                return tractor;
            }
        }
        return null;
    }

    private void valueRate(Call call, Store.User user) throws IOException {
        boolean mapLayer = call.is("POST", "api/v1/fields/import/maplayer/iso11783");
        boolean isoXml = call.is("POST", "api/v1/integration/iso11783p10/sync/import");
        if (!mapLayer && !isoXml) {
            call.text(404, "No such endpoint: " + call.method + " /" + call.path);
            return;
        }
        synchronized (store) {
            Store.Account account = store.account(user);
            for (Call.Part part : call.parts()) {
                Store.Blob upload = new Store.Blob();
                upload.uri = "upload/" + UUID.randomUUID();
                upload.docUri = call.param("field");
                upload.name = part.fileName;
                upload.type = mapLayer ? "MAP_LAYER" : "ISO11783";
                upload.base64 = Base64.getEncoder().encodeToString(part.data);
                account.uploads.add(upload);
            }
            store.save();
            if (mapLayer) {
                call.text(200, String.valueOf(account.uploads.size()));
            } else {
                call.json(200, new JsonArray());
            }
        }
    }

    private void images(Call call) throws IOException {
        synchronized (store) {
            if (call.is("PUT", "image/edit")) {
                JsonArray ids = new JsonArray();
                for (Call.Part part : call.parts()) {
                    Store.Blob image = new Store.Blob();
                    image.uri = UUID.randomUUID().toString();
                    image.name = part.fileName;
                    image.base64 = Base64.getEncoder().encodeToString(part.data);
                    store.images.put(image.uri, image);
                    ids.add(image.uri);
                }
                store.save();
                call.json(200, ids);
            } else if (call.under("DELETE", "image/edit", 1)) {
                boolean removed = store.images.remove(call.segment(2)) != null;
                store.save();
                call.text(removed ? 200 : 404, "");
            } else if (call.method.equals("GET") && (call.segments.size() == 2 || call.segments.size() == 3)) {
                Store.Blob image = store.images.get(call.segment(call.segments.size() - 1));
                if (image == null) {
                    call.text(404, "no image");
                } else {
                    call.send(200, "image/png", Base64.getDecoder().decode(image.base64), image.name);
                }
            } else {
                call.text(404, "No such endpoint: " + call.method + " /" + call.path);
            }
        }
    }
}
