/*
 * Base class for one JSON API call. A subclass supplies the base url, path, method, params and
 * headers, and parses the answer. postRequest builds a PostRequest or GetRequest, shows the
 * loading UI, then fills query params, params and headers in that order before sending the call
 * through OkGo's shared client. OkHttp answers arrive on a background thread and are posted to the
 * main looper. There, deliver hands 2xx bodies to the subclass parsers and routes everything else
 * to onErrorResponse with result refreshed. The listener receives this object itself as T, so
 * parsed data lives in the subclass's fields.
 */
package com.aldemex.frame.net.extend.req;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aldemex.frame.net.OkGo;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.extend.imp.OnJsonArrayCallBack;
import com.aldemex.frame.net.extend.model.Result;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.GetRequest;
import com.aldemex.frame.net.request.PostRequest;
import com.aldemex.frame.net.request.base.RequestAbstract;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 接口请求基类：子类给出地址、方法和参数，postRequest 在后台执行请求，在主线程回调
 *
 * @param <T> the subclass itself, handed to the listener
 * @param <R> GetRequest or PostRequest, matching the request type
 */
@SuppressWarnings("unchecked")
public abstract class BaseJsonRequestAbstract<T, R extends RequestAbstract> {

    /**
     * The body of the last error answer; never null.
     */
    public Result result = new Result();

    /**
     * One Gson per request object, used for error bodies and offered to subclasses through
     * getGson.
     */
    private final Gson gson = new Gson();

    public abstract String baseUrl();

    public abstract String getRequestUrl();

    public abstract HttpMethod getCustomRequestType();

    public abstract void errorStatusProcess(Context context, int code, String msg);

    /**
     * Request params: the body for a method with a body, else the query.
     */
    public abstract R getParams(R request);

    public abstract R getHeaders(R request);

    /**
     * Params that always go in the query.
     */
    public abstract R getUrlParams(R request);

    public abstract void setResponseData(Context context, String body);

    public abstract void setResponseData(Context context, JSONObject body);

    public String getRealUrl() {
        return baseUrl() + getRequestUrl();
    }

    public HttpMethod getRequestType() {
        return getCustomRequestType();
    }

    public Gson getGson() {
        return gson;
    }

    public void postRequest(final Context context, final OnCallBackListener<T> listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpMethod type = getRequestType();
        // hasBody selects PostRequest for POST, PUT, PATCH and DELETE, and GetRequest for the
        // rest. The subclass's R must match that choice.
        R request = (R) (type.hasBody() ? new PostRequest(getRealUrl(), type) : new GetRequest(getRealUrl(), type));
        // Kept in a final copy because request is reassigned below, and the anonymous Runnable can
        // only capture an effectively final variable.
        final R loadingRequest = request;
        // If this runs on the main thread, the loading UI shows at once, before the call is
        // queued. Otherwise it is posted.
        runOnMain(handler, new Runnable() {
            @Override
            public void run() {
                listener.showloadingUI(loadingRequest);
            }
        });

        // Url mode stays on only while getUrlParams runs, so its params(...) calls land in the
        // query. Turning it off before getParams sends those params to the body, or to the query
        // for a GetRequest.
        request.setUrlMode(true);
        request = getUrlParams(request);
        request.setUrlMode(false);
        request = getParams(request);
        request = getHeaders(request);

        // enqueue runs the callbacks on OkHttp's background threads, so every listener call below
        // is posted to the main-thread handler.
        OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset so a msg from an earlier error answer is not shown for a network
                        // failure.
                        result = new Result();
                        listener.onErrorResponse((T) BaseJsonRequestAbstract.this);
                        listener.cancleloadingUI();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    // A response body can be read only once. A read error here is handled like a
                    // network failure.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // code and body were captured off the main thread, so only plain values
                        // cross to it.
                        deliver(context, listener, code, body);
                    }
                });
            }
        });
    }

    private void runOnMain(Handler handler, Runnable runnable) {
        // Already on the main thread: run now rather than waiting behind queued messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void deliver(Context context, OnCallBackListener<T> listener, int code, String body) {
        // 200 to 299 count as success. A 204 with an empty body still fails: new JSONObject("")
        // throws, so it takes the error path.
        if (code >= 200 && code < 300) {
            try {
                // The raw-string parser runs first. If the body is not a JSON object (for example
                // a JSON array), it has already run when the JSONException sends the call to
                // onErrorResponse.
                setResponseData(context, body);
                setResponseData(context, new JSONObject(body));
                listener.onResponse((T) this);
            } catch (JSONException e) {
                e.printStackTrace();
                result = new Result();
                listener.onErrorResponse((T) this);
            }
        } else {
            // Example: 401 with {"msg":"expired"} gives result.msg "expired". errorStatusProcess
            // still receives the raw body as msg, not result.msg.
            result = parseResult(body);
            errorStatusProcess(context, code, body);
            listener.onErrorResponse((T) this);
        }
        // Runs after either branch, so the loading UI closes once per answer.
        listener.cancleloadingUI();
    }

    private Result parseResult(String body) {
        try {
            // Gson returns null for an empty body and throws for non-JSON text. Both fall back to
            // a fresh Result, so result is never null.
            Result parsed = gson.fromJson(body, Result.class);
            return parsed == null ? new Result() : parsed;
        } catch (JsonParseException e) {
            return new Result();
        }
    }

    public JSONObject getJJsonObject(String json, JSONObject defaultValue) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public JSONObject getJJsonObject(JSONObject json, String key, JSONObject defaultValue) {
        // optJSONObject gives null both for a missing key and for a value that is not an object.
        // Both return defaultValue.
        JSONObject value = json.optJSONObject(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Every element of the array under key through callBack; empty when the key is missing.
     */
    public <E> List<E> getJJsonArray(JSONObject json, String key, OnJsonArrayCallBack<E> callBack) {
        List<E> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // opt(i) hands over the raw element (JSONObject, String, Number and so on) for
                // callBack to convert. The list keeps the array's order and length.
                list.add(callBack.getItem(i, array.opt(i)));
            }
        }
        return list;
    }

    public String getJString(JSONObject json, String key, String defaultValue) {
        // isNull is checked first because optString turns a JSON null into the text "null".
        // Numbers come back as text, for example 5 gives "5".
        return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }

    public int getJInteger(JSONObject json, String key, int defaultValue) {
        // optInt also accepts numeric strings, so "12" gives 12. Missing, null or non-numeric
        // values give defaultValue.
        return json.isNull(key) ? defaultValue : json.optInt(key, defaultValue);
    }
}
