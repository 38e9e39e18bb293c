// Stand-in for OkGo (com.lzy.okgo), which can't be had here: the POST entry point the app uses for
// file uploads.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
