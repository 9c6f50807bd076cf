/*
 * Builds a Retrofit implementation of ApiInterface for a given base URL, with Gson parsing the
 * bodies and callbacks posted to the main thread. Every client shares one OkHttpClient, so
 * connections and thread pools are reused.
 */
package com.mibelia.rest_client;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    private static final OkHttpClient httpClient = new OkHttpClient();

    // answers are handed to the main thread, as Retrofit does on a device
    private static final Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Each call builds a new Retrofit and proxy; a base URL that has a path must end in '/', or
     * Retrofit's builder throws IllegalArgumentException.
     */
    public static ApiInterface getApiClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(mainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }
}
