// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.core;

import com.maximchuk.rest.api.client.auth.Credentials;
import com.maximchuk.rest.api.client.http.HttpException;
import com.maximchuk.rest.api.client.http.HttpHeader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A REST client for one controller: a request goes to {@code <url>/<controllerName>/<method name>}.
 * The credentials, when set, give the Authorization header. A response outside 2xx is thrown as
 * HttpException carrying the body and the status code.
 */
public class DefaultClient {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String url;
    private final String controllerName;
    private Credentials credentials;

    public DefaultClient(String url, String controllerName) {
        this.url = url;
        this.controllerName = controllerName;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public RestApiResponse execute(RestApiMethod method) throws IOException, HttpException {
        HttpUrl base = HttpUrl.parse(join(url, controllerName, method.getName()));
        if (base == null) {
            throw new IOException("Bad URL: " + join(url, controllerName, method.getName()));
        }
        RestApiMethod.Type type = method.getType();
        boolean bodyMethod = type == RestApiMethod.Type.POST || type == RestApiMethod.Type.PUT;
        boolean paramsInQuery = !bodyMethod || method.getContent() != null || method.isForceQueryParams();

        HttpUrl.Builder urlBuilder = base.newBuilder();
        FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
        for (Map.Entry<String, Object> param : method.getParams().entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            if (paramsInQuery) {
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            } else {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }

        RequestBody body = null;
        if (bodyMethod) {
            body = method.getContent() != null ? method.getContent().toRequestBody() : form.build();
        } else if (type == RestApiMethod.Type.DELETE && method.getContent() != null) {
            body = method.getContent().toRequestBody();
        }

        Request.Builder request = new Request.Builder().url(urlBuilder.build()).method(type.name(), body);
        if (credentials != null && credentials.getAuthorizationString() != null) {
            request.header("Authorization", credentials.getAuthorizationString());
        }
        for (HttpHeader header : method.getHeaders()) {
            request.addHeader(header.getName(), header.getValue());
        }

        OkHttpClient client = HTTP;
        if (method.getTimeout() != null) {
            client = HTTP.newBuilder()
                    .callTimeout(method.getTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(method.getTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
        Call call = client.newCall(request.build());
        try (Response response = call.execute()) {
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody != null ? responseBody.bytes() : new byte[0];
            RestApiResponse result = new RestApiResponse(response.code(), response.header("Content-Type"),
                    response.header("Content-Disposition"), response.request().url().toString(), bytes);
            if (!response.isSuccessful()) {
                String message = result.getString();
                throw new HttpException(message.isEmpty() ? response.message() : message, response.code());
            }
            return result;
        }
    }

    private static String join(String... parts) {
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            String trimmed = part;
            if (result.length() > 0) {
                while (trimmed.startsWith("/")) {
                    trimmed = trimmed.substring(1);
                }
            }
            while (trimmed.endsWith("/")) {
                trimmed = trimmed.substring(0, trimmed.length() - 1);
            }
            if (trimmed.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append('/');
            }
            result.append(trimmed);
        }
        return result.toString();
    }
}
