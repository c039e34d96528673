/*
 * Receives a request's outcome: showloadingUI and cancleloadingUI bracket exactly one onResponse
 * or onErrorResponse call.
 */
package com.aldemex.frame.net.extend.imp;

import com.aldemex.frame.net.request.base.RequestAbstract;

/**
 * 请求回调，全部在主线程调用
 */
public interface OnCallBackListener<T> {

    void onResponse(T response);

    void onErrorResponse(T response);

    void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request);

    void cancleloadingUI();
}
