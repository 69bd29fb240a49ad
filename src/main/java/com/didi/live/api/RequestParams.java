package com.didi.live.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one request, kept in insertion order. toString renders them as an encoded
 * query string (k=v&k2=v2); NetClient uses it, with the url, as the key of pending calls and of
 * the http cache, so equal parameters always give the same text: the per-call time stamp os2
 * (ApiRequests.addCommonParams) is sent in the form and in buildUrl's GET query but left out here.
 */
public class RequestParams {

    private static final String CALL_STAMP = "os2";

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    /**
     * A null key or value is skipped, so the form never carries a null part.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    /**
     * Same as put: a key given again replaces the earlier value.
     */
    public void add(String key, String value) {
        put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * url?query with every parameter, or the url alone when there are no parameters.
     */
    public String buildUrl(String url) {
        String query = toString();
        if (params.containsKey(CALL_STAMP)) {
            query += (query.length() == 0 ? "" : "&") + CALL_STAMP + "=" + encode(params.get(CALL_STAMP));
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (CALL_STAMP.equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
