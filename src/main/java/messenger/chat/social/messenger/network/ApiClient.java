/*
 * Builds one shared Retrofit instance on the first call and returns that same instance on every
 * later call. It uses an OkHttp client with five-minute connect and read timeouts and a Gson
 * converter, and the endpoint interfaces are created from it.
 */
package messenger.chat.social.messenger.network;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit==null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .build();

            Retrofit.Builder builder = new Retrofit.Builder();
            // The system property messenger.api.base_url points the client at another server (this machine in tests).
            builder.baseUrl(System.getProperty("messenger.api.base_url", "https://api.service.example/"));
            builder.client(okHttpClient);
            // Gson maps JSON bodies into the model types declared in each Call; Call<ResponseBody>
            // results are handed back as raw bodies instead.
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }

}
