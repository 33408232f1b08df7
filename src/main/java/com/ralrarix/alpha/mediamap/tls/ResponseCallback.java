/*
 * ApiClient posts each result through activity.runOnUiThread. It sets responseText to the raw body
 * just before onSuccess, onFailure or onFileMissing. Only onSuccess must be implemented.
 */
package com.ralrarix.alpha.mediamap.tls;

import android.app.Activity;

/**
 * Result of an ApiClient call. ApiClient runs every callback on the UI thread of the activity.
 */
public abstract class ResponseCallback {
    /**
     * Package-private so that ApiClient, in the same package, can reach the activity.
     */
    final Activity activity;
    /* 服务器返回的原始JSON */
    protected String responseText;

    public ResponseCallback(Activity activity) {
        this.activity = activity;
    }

    /* code 为 0 时的 data */
    public abstract void onSuccess(String response);

    /* 业务错误，message 可以直接显示 */
    public void onFailure(String message) {
    }

    /* 网络或解析错误 */
    public void onError(String message) {
    }

    /* 服务器缺少文件，responseText 里有 missingFile */
    public void onFileMissing(String message) {
    }

    public String getResponseText() {
        return responseText;
    }
}
