package com.aldemex.frame.net.request.base;

import com.aldemex.frame.net.model.HttpMethod;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求基类：保存 url 参数、请求参数和文件参数，生成 OkHttp 的 Request
 *
 * @param <T> response type
 * @param <R> the request type itself, returned by the chained setters
 */
@SuppressWarnings("unchecked")
public abstract class RequestAbstract<T, R extends RequestAbstract> {

    protected final String url;
    protected final HttpMethod method;
    protected final Map<String, String> urlParams = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, File> fileParams = new LinkedHashMap<>();
    private boolean urlMode;

    protected RequestAbstract(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * While on, params(...) go to the query string instead of the request params.
     */
    public void setUrlMode(boolean urlMode) {
        this.urlMode = urlMode;
    }

    public R params(String key, String value) {
        // null values are not sent
        if (value != null) {
            (urlMode ? urlParams : params).put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        fileParams.put(key, file);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The body for this request, or null when it has none.
     */
    protected abstract RequestBody generateRequestBody();

    /**
     * Url params (and, for a request without a body, the params too) are set on the url's query,
     * replacing any value of the same name the url already carries.
     */
    public Request generateRequest() {
        RequestBody body = generateRequestBody();
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
        }
        if (body == null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(urlBuilder.build()).method(method.name(), body).build();
    }
}
