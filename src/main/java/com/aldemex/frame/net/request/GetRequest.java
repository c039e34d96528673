/*
 * Request without a body: because the body is null, generateRequest puts both url params and
 * params on the query string.
 */
package com.aldemex.frame.net.request;

import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.base.RequestAbstract;

import okhttp3.RequestBody;

/**
 * 无请求体的请求（GET 等）：参数全部拼在 url 上
 */
public class GetRequest extends RequestAbstract<String, GetRequest> {

    public GetRequest(String url, HttpMethod method) {
        super(url, method);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }
}
