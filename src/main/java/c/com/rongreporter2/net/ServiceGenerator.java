package c.com.rongreporter2.net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services; a null base URL means UrlConstant.SERVER. Callbacks run on the main
 * thread, since every caller updates views from them.
 */
public class ServiceGenerator {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new TimberLoggingInterceptor())
            .build();

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl == null ? UrlConstant.SERVER : baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
        return retrofit.create(serviceClass);
    }
}
