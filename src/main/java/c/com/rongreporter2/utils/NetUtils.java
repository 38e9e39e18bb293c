/*
 * A lazily created singleton that holds one OkHttpClient. Every GET and form POST built here is
 * queued on that client, and its outcome goes to the caller's MyNetCall. Since those callbacks
 * arrive off the main thread, any UI work in success or failed has to be posted to the main
 * thread.
 */
package c.com.rongreporter2.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Asynchronous GET and form POST on OkHttp; the callbacks run on OkHttp's thread. */
public class NetUtils {
    private static NetUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronization keeps two threads from each creating an instance on the first call.
     */
    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }

    public void getDataAsynFromNet(String url, MyNetCall myNetCall) {
        enqueue(new Request.Builder().url(url).build(), myNetCall);
    }

    public void postDataAsynToNet(String url, Map<String, String> params, MyNetCall myNetCall) {
        FormBody.Builder body = new FormBody.Builder();
        // Entries are added in the map's iteration order. An empty map sends an empty form body.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), myNetCall);
    }

    private void enqueue(Request request, MyNetCall myNetCall) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is passed on still open, so the MyNetCall has to read or close its
                // body.
                myNetCall.success(call, response);
            }
        });
    }

    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
