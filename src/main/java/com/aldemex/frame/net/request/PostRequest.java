/*
 * Builds the body for methods that carry one. With no files added, it is a url-encoded form of
 * params. Otherwise it is a multipart form holding every text param, then every file. Entries keep
 * their insertion order.
 */
package com.aldemex.frame.net.request;

import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.base.RequestAbstract;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 有请求体的请求（POST 等）：表单提交，有文件时用 multipart
 */
public class PostRequest extends RequestAbstract<String, PostRequest> {

    public PostRequest(String url, HttpMethod method) {
        super(url, method);
    }

    @Override
    protected RequestBody generateRequestBody() {
        // With no params the form body is empty but not null, so params never move to the query
        // for these methods.
        if (fileParams.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // Each file part uses its key as the field name and the file's own name as the filename.
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            File file = entry.getValue();
            builder.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse(contentType(file)), file));
        }
        return builder.build();
    }

    private static String contentType(File file) {
        // Guessed from the file extension, for example "a.png" gives image/png. Unknown extensions
        // fall back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }
}
