// Stand-in for the app's own REST server: its sign-in and account endpoints.
//   POST oauth/token                                   password, social and refresh_token grants
//   POST RegistrationService/registration              e-mail or social registration
//   GET  RegistrationService/resetPasswordByEmail/{e}  SUCCESSFUL or ACCESS_DENIED
//   GET  user/validation/phonenumber?phonenumber=      true/false
//   DELETE user                                        closes the signed-in account
//   POST sms/phone/validation {"phoneNum"}             "sends" a code (kept, never sent)
//   POST sms/phone/validation/{code}                   200 when it is the code sent, else 406
// Sign-in is a plain stand-in: a known user's e-mail (or login) and password get a token, anything
// else gets 401.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Routes each sign-in and account request by method and path, answers it and returns true, and
 * returns false for any other request. Every read or change of the shared Store happens inside
 * synchronized (store), and each change is followed by store.save(). Requests that need a user go
 * through signedIn, which maps the bearer token to a user through store.accessTokens. When
 * signedIn returns null it has already answered 401, so its callers just stop.
 */
final class AccountApi {

    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    AccountApi(Store store) {
        this.store = store;
    }

    boolean handle(Call call) throws IOException {
        if (call.is("POST", "oauth/token")) {
            token(call);
        } else if (call.is("POST", "RegistrationService/registration")) {
            register(call);
        } else if (call.under("GET", "RegistrationService/resetPasswordByEmail", 1)) {
            synchronized (store) {
                call.text(200, store.user(call.segment(2)) != null ? "SUCCESSFUL" : "ACCESS_DENIED");
            }
        } else if (call.is("GET", "user/validation/phonenumber")) {
            if (signedIn(call) != null) {
                String phone = call.param("phonenumber");
                call.text(200, String.valueOf(phone != null && phone.replaceAll("[\\s()-]", "").matches("\\+?\\d{7,15}")));
            }
        } else if (call.is("DELETE", "user")) {
            synchronized (store) {
                Store.User user = signedIn(call);
                if (user != null) {
                    store.removeUser(user);
                    store.save();
                    call.text(200, "");
                }
            }
        } else if (call.is("POST", "sms/phone/validation")) {
            sendSmsCode(call);
        } else if (call.under("POST", "sms/phone/validation", 1)) {
            synchronized (store) {
                Store.User user = signedIn(call);
                if (user != null) {
                    if (user.smsCode != null && user.smsCode.equals(call.segment(3))) {
                        user.smsCode = null;
                        store.save();
                        call.text(200, "");
                    } else {
                        call.text(406, "wrong code");
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The user whose bearer token the request carries; otherwise answers 401 and returns null.
     */
    Store.User signedIn(Call call) throws IOException {
        String authorization = call.header("Authorization");
        synchronized (store) {
            if (authorization != null && authorization.startsWith("Bearer ")) {
                String userUri = store.accessTokens.get(authorization.substring(7).trim());
                Store.User user = userUri != null ? store.userByUri(userUri) : null;
                if (user != null) {
                    return user;
                }
            }
        }
        call.error(401, "error", "invalid_token");
        return null;
    }

    private void token(Call call) throws IOException {
        Map<String, String> form = call.form();
        String grant = form.get("grant_type");
        synchronized (store) {
            Store.User user = null;
            String refreshToken = null;
            if ("password".equals(grant)) {
                user = byLogin(form.get("username"));
                if (user != null && (user.password == null || !user.password.equals(form.get("password")))) {
                    user = null;
                }
            } else if ("social".equals(grant)) {
                String key = form.get("social_type") + ":" + form.get("token");
                for (Store.User candidate : store.users.values()) {
                    if (candidate.socials.contains(key)) {
                        user = candidate;
                    }
                }
            } else if ("refresh_token".equals(grant)) {
                refreshToken = form.get("refresh_token");
                String userUri = refreshToken != null ? store.refreshTokens.get(refreshToken) : null;
                user = userUri != null ? store.userByUri(userUri) : null;
                if (user == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", "invalid_grant");
                    error.addProperty("error_description", "invalid_refresh_token");
                    call.json(401, error);
                    return;
                }
            } else {
                call.error(400, "error", "unsupported_grant_type");
                return;
            }
            if (user == null) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "invalid_grant");
                error.addProperty("error_description", "Bad credentials");
                call.json(401, error);
                return;
            }
            String accessToken = UUID.randomUUID().toString();
            store.accessTokens.put(accessToken, user.uri);
            if (refreshToken == null) {
                refreshToken = UUID.randomUUID().toString();
                store.refreshTokens.put(refreshToken, user.uri);
            }
            store.save();

            JsonObject json = new JsonObject();
            json.addProperty("access_token", accessToken);
            json.addProperty("token_type", "bearer");
            json.addProperty("refresh_token", refreshToken);
            // OAuth 2.0 defines expires_in as the access token's lifetime in seconds, here 30
            // days, but this stub never checks a token's age: signedIn accepts any token still
            // held in store.accessTokens.
            json.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
            JsonObject info = new JsonObject();
            info.addProperty("login", user.login);
            info.addProperty("firstName", user.firstName);
            info.addProperty("lastName", user.lastName);
            info.addProperty("email", user.email);
            info.addProperty("uri", user.uri);
            json.add("user", info);
            call.json(200, json);
        }
    }

    private Store.User byLogin(String username) {
        if (username == null) {
            return null;
        }
        Store.User user = store.user(username);
        if (user == null) {
            for (Store.User candidate : store.users.values()) {
                if (candidate.login.equalsIgnoreCase(username.trim())) {
                    user = candidate;
                }
            }
        }
        return user;
    }

    private void register(Call call) throws IOException {
        JsonElement body = call.json();
        if (body == null || !body.isJsonObject()) {
            call.error(400, "err", "no registration data");
            return;
        }
        JsonObject request = body.getAsJsonObject();
        synchronized (store) {
            if (request.has("user") && request.get("user").isJsonObject()) {
                JsonObject info = request.getAsJsonObject("user");
                String email = string(info, "email");
                String password = string(info, "password");
                if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
                    call.error(400, "err", "e-mail and password are required");
                    return;
                }
                if (store.user(email) != null) {
                    call.error(409, "err", "user already exists");
                    return;
                }
                store.addUser(email, password, string(info, "firstName"), string(info, "lastName"),
                        string(info, "organizationName"), string(info, "locale"));
            } else {
                String socialType = string(request, "socialType");
                String token = string(request, "token");
                if (socialType == null || token == null) {
                    call.error(400, "err", "socialType and token are required");
                    return;
                }
                String key = socialType + ":" + token;
                for (Store.User user : store.users.values()) {
                    if (user.socials.contains(key)) {
                        call.error(409, "err", "user already exists");
                        return;
                    }
                }
                String email = socialType.toLowerCase() + "-" + UUID.randomUUID() + "@social.invalid";
                Store.User user = store.addUser(email, null, null, null, null, null);
                user.socials.add(key);
            }
            store.save();
            call.text(200, "");
        }
    }

    private void sendSmsCode(Call call) throws IOException {
        synchronized (store) {
            Store.User user = signedIn(call);
            if (user == null) {
                return;
            }
            JsonElement body = call.json();
            String phone = body != null && body.isJsonObject() ? string(body.getAsJsonObject(), "phoneNum") : null;
            if (phone == null || phone.trim().isEmpty()) {
                call.text(400, "phoneNum is required");
                return;
            }
            user.smsPhone = phone;
            user.smsCode = String.valueOf(1000 + random.nextInt(9000)); // four digits, no leading zero: the app sends the code as a number
            store.save();
            call.text(200, "1");
        }
    }

    static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
