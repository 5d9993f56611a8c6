/*
 * Part of the okhttp-utils replacement: collects a form post's address and fields.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {

    private String url;
    private final FormBody.Builder form = new FormBody.Builder();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        // Each call appends a field, so a repeated key is posted twice, whereas okhttp-utils keeps
        // only its last value.
        form.add(key, String.valueOf(value));
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addParams(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
    }
}
