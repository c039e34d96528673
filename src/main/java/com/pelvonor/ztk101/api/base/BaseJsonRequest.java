/*
 * Gives JSON requests built on it the app-wide base URL, common URL parameters and error handling,
 * all taken from the AppApiLIbrary singleton; body parameters and headers pass through unchanged.
 */
package com.pelvonor.ztk101.api.base;

import android.content.Context;

import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.aldemex.frame.net.extend.req.BaseJsonRequestAbstract;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.base.RequestAbstract;

public abstract class BaseJsonRequest<T, R extends RequestAbstract> extends BaseJsonRequestAbstract<T, R> {

    @Override
    public String baseUrl() {
        return AppApiLIbrary.getInstance().getBaseUrl();
    }

    @Override
    public void errorStatusProcess(Context context, int code, String msg) {
        // Hands the inherited result field to the shared handler together with the status code and
        // message.
        AppApiLIbrary.getInstance().errorStatusProcess(context, code, msg, result);
    }

    @Override
    public R getParams(R ra) {
        return ra;
    }

    @Override
    public R getHeaders(R ra) {
        return ra;
    }

    @Override
    public R getUrlParams(R ra) {
        return AppApiLIbrary.getInstance().getCommonParams(ra);
    }

    @Override
    public void setResponseData(Context context, String msg) {}

    /**
     * PUT and POST requests carry the common parameters as a query string.
     */
    @Override
    public String getRealUrl() {
        String url = super.getRealUrl();
        // Example: if super returns a URL ending in "/send" and param2String() returns "k=v", a
        // POST or PUT ends in "/send?k=v"; other methods keep the URL unchanged.
        if (HttpMethod.PUT == getRequestType() || HttpMethod.POST == getRequestType()) {
            return url + "?" + AppApiLIbrary.getInstance().param2String();
        }
        return url;
    }
}
