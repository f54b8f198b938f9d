package messenger.chat.social.messenger.network;

import g.w;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds one shared client instance for the whole process.
 */
public class ApiClient {
    private static w retrofit = null;

    public static w getClient() {
        // The client is built on the first call only and reused afterwards. Both connect and read
        // timeouts are five minutes.
        if (retrofit==null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .build();

            w.a_2 builder = new w.a_2();
            builder.a("https://api.service.example/");
            builder.a(okHttpClient);
            builder.a(g.a.a.a_2.a());
            retrofit = builder.a();
        }
        return retrofit;
    }

}
