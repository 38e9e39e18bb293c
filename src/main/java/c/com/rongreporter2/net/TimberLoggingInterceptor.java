/*
 * Logs each HTTP exchange through OkHttp only when verbose logging is enabled for the
 * TimberLogging tag, and otherwise passes the request straight on. When enabled, it logs the URL,
 * connection and headers, then the request body and the full response body. It also logs the
 * elapsed time in milliseconds, computed from nanoTime as (t2 - t1) / 1e6.
 */
package c.com.rongreporter2.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class TimberLoggingInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    // Requests and replies carry passwords, codes and tokens, so they are logged only where a
    // developer turns verbose logging on: adb shell setprop log.tag.TimberLogging VERBOSE
    if (!Log.isLoggable("TimberLogging", Log.VERBOSE)) {
      return chain.proceed(request);
    }
    long t1 = System.nanoTime();
    Log.i("send:",
        "Sending request" + request.url() + "on" + chain.connection() + request.headers());
    Log.v("request:",
        "REQUEST BODY BEGIN" + "\n" + bodyToString(request) + "\n" + "REQUEST BODY END");

    Response response = chain.proceed(request);

    ResponseBody responseBody = response.body();
    // string() consumes the one-shot response stream, which is why a new response carrying the
    // same bytes is built and returned below; returning the original would leave callers an
    // already-read body.
    String rBody = response.body().string();

    Response rebuiltResponse = response.newBuilder()
        .body(ResponseBody.create(responseBody.contentType(), rBody.getBytes()))
        .build();
    long t2 = System.nanoTime();
    Log.i("receive:",
        "Received response for" + response.request().url() + "in" + (t2 - t1) / 1e6d + "% n"
            + response.headers());

    Log.v("response:", "RESPONSE BODY BEGIN:" + "\n" + rBody + "\n" + "RESPONSE BODY END");
    return rebuiltResponse;
  }

  /**
   * Writes the request body into an okio Buffer and decodes it as UTF-8. With no body it returns
   * an empty string, and on an IOException it returns the fixed text "did not work".
   */
  private static String bodyToString(final Request request) {
    try {
      final Request copy = request.newBuilder().build();
      final Buffer buffer = new Buffer();
      if (copy.body() != null) {
        copy.body().writeTo(buffer);
      }
      return buffer.readUtf8();
    } catch (final IOException e) {
      return "did not work";
    }
  }
}
