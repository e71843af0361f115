// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.core;

import com.maximchuk.rest.api.client.content.RestApiContent;
import com.maximchuk.rest.api.client.http.HttpHeader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request of a DefaultClient: its HTTP method, the path below the client's controller, its
 * parameters, body, headers and timeout. Parameters go into the query string for GET and DELETE,
 * and for POST and PUT when there is a body or forceQueryParams(true); otherwise they are sent as
 * a form.
 */
public class RestApiMethod {

    public enum Type {
        GET, POST, PUT, DELETE
    }

    private final String name;
    private final Type type;
    private Map<String, Object> params = new LinkedHashMap<>();
    private final List<HttpHeader> headers = new ArrayList<>();
    private RestApiContent content;
    private Integer timeout;
    private boolean forceQueryParams;

    public RestApiMethod(Type type) {
        this(null, type);
    }

    public RestApiMethod(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public void putParam(String name, Object value) {
        params.put(name, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params != null ? new LinkedHashMap<>(params) : new LinkedHashMap<String, Object>();
    }

    public RestApiContent getContent() {
        return content;
    }

    public void setContent(RestApiContent content) {
        this.content = content;
    }

    public void addHeader(HttpHeader header) {
        headers.add(header);
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /** Timeout of the whole call in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void forceQueryParams(boolean force) {
        this.forceQueryParams = force;
    }

    public boolean isForceQueryParams() {
        return forceQueryParams;
    }

    @Override
    public String toString() {
        return type + " " + (name != null ? name : "") + " " + params;
    }
}
