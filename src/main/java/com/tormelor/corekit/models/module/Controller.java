/*
 * Builds and holds, in static fields, the single OkHttp client and Retrofit adapter shared by
 * every Controller and subclass. initialize must run first: it stores the context and base URL,
 * releases any previous client, assembles a cached client whose interceptors depend on its
 * arguments, a stored preference and resource flags, then rebuilds the adapter. Subclasses get
 * service interfaces through createRetrofitInterface, backed by a Gson that reads only @Expose
 * fields and applies the BaseJson adapters below.
 */
package com.tormelor.corekit.models.module;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tormelor.corekit.rest.BaseJson;
import com.tormelor.corekit.rest.RestContract;
import com.tormelor.corekit.rest.interceptor.ContextInterceptor;
import com.tormelor.corekit.rest.interceptor.HeaderInterceptor;
import com.tormelor.corekit.rest.interceptor.NullTokenSentryInterceptor;
import com.tormelor.corekit.rest.interceptor.SessionInterceptor;
import com.tormelor.corekit.rest.interceptor.TokenInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.core.common.data.PreferencesEditor;
import app.corekit.sdk.R;
import app.corekit.sdk.setup.SdkInitializer;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor.Level;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Controller implements RestContract {

    private static final String TAG = "RestController";

    private static final String IS_THIRD_PARTY_KEY = "IS_THIRD_PARTY";

    protected static final int MAX_ITEMS_PER_PAGE = 15;

    /**
     * Passed with the next pattern to the Date deserializer and also set as Gson's date format; it
     * expects a literal Z suffix, while the next pattern has none.
     */
    public static final String STANDARD_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static final String TIMEZONE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    //10 Megabytes
    private static long SIZE_OF_CACHE_IN_BYTES = 10 * 1024 * 1024;

    private static int TIMEOUT_SOCKET = 60;
    private static int TIMEOUT_CONNECTION = 60;
    /**
     * Thread count used when the parallel_request_limit resource is zero or negative.
     */
    private static int DEFAULT_PARALLEL_REQUEST_LIMIT = 4;

    /**
     * Null until initialize runs; getMaxItemsPerPage and the parallel-limit lookup read it.
     */
    private static Context mContext;

    private static String mApiUrl = "https://";
    private static Cache mCache;
    /**
     * Shared by all instances; services created from a previous adapter stay bound to the previous
     * client after initialize rebuilds this.
     */
    protected static Retrofit mRestAdapter;
    private static OkHttpClient mHttpClient;

    /**
     * Each of these four adapters only overrides getDefaultValue with a constant and is registered
     * for its type in getGsonConfiguration.
     */
    private static BaseJson.IntegerTypeAdapter mIntTypeAdapter = new BaseJson.IntegerTypeAdapter() {

        @Override
        public int getDefaultValue() {
            return 0;
        }
    };

    private static BaseJson.DoubleTypeAdapter mDoubleTypeAdapter = new BaseJson.DoubleTypeAdapter() {

        @Override
        public double getDefaultValue() {
            return 0.0;
        }
    };

    private static BaseJson.BooleanTypeAdapter mBooleanTypeAdapter = new BaseJson.BooleanTypeAdapter() {

        @Override
        public boolean getDefaultValue() {
            return false;
        }
    };

    private static BaseJson.StringTypeAdapter mStringTypeAdapter = new BaseJson.StringTypeAdapter() {

        @Override
        public String getDefaultValue() {
            return "";
        }
    };

    private static BaseJson.ListStringTypeDeserializer mListStringTypeDeserializer = new BaseJson.ListStringTypeDeserializer();

    /**
     * A TypeToken keeps the List<String> element type, which List.class would lose to erasure, so
     * the deserializer applies only to lists of strings.
     */
    private static Type mStringListType = new TypeToken<List<String>>(){}.getType();
    private static BaseJson.TimezoneDateTypeDeserializer mTimezoneDateTypeDeserializer = new BaseJson.TimezoneDateTypeDeserializer(STANDARD_DATE_FORMAT, TIMEZONE_DATE_FORMAT);

    public Controller() {
        checkSdkInitialization();
    }

    public static void initialize(final Context context, final String apiUrl, String userAgent, TokenInterceptor.Listener listener,
                                  NullTokenSentryInterceptor.Listener nullTokenSentryListener, boolean shouldLogBody) {
        mApiUrl = apiUrl;
        mContext = context;
        SdkInitializer.setContext(context);

        // The previous client's thread pool and cache are released before they are replaced.
        if (mHttpClient != null) {
            // shutdown lets already queued calls finish but accepts no new ones; mCache is
            // non-null here because it is assigned before mHttpClient in this method.
            mHttpClient.dispatcher().executorService().shutdown();
            try {
                mCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Every initialize reuses this http directory, which is why the old Cache is closed first:
        // two open caches must not share one directory.
        File httpCacheDirectory = new File(context.getCacheDir(), "http");
        mCache = new Cache(httpCacheDirectory, SIZE_OF_CACHE_IN_BYTES);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(mCache);
        builder.connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SOCKET, TimeUnit.SECONDS);
        // Application interceptors run once per call, even on cache hits; the network interceptors
        // below run only for requests that reach the network.
        builder.addInterceptor(new HeaderInterceptor(context, userAgent));
        builder.addNetworkInterceptor(new ContextInterceptor(context));

        PreferencesEditor preferenceStore = new PreferencesEditor(context);
        // SessionInterceptor is skipped when the stored IS_THIRD_PARTY flag is true; the flag is
        // read only here, so a change takes effect on the next initialize.
        if (!preferenceStore.getBoolean(IS_THIRD_PARTY_KEY, false)) {
            builder.addInterceptor(new SessionInterceptor(context));
        }

        if(listener != null) {
            builder.addInterceptor(new TokenInterceptor(listener));
        }

        // A boolean resource decides whether this interceptor is added; its listener is passed on
        // even when null.
        if (context.getResources().getBoolean(R.bool.enable_null_token_sentry_message)) {
            builder.addInterceptor(new NullTokenSentryInterceptor(nullTokenSentryListener));
        }

        // Example: a resource value of 0 gives a pool of 4 threads, so at most 4 calls run at once
        // and others wait in the executor queue.
        int parallelRequestLimit = mContext.getResources().getInteger(R.integer.parallel_request_limit);
        if (parallelRequestLimit <= 0) {
            parallelRequestLimit = DEFAULT_PARALLEL_REQUEST_LIMIT;
        }
        builder.dispatcher(new Dispatcher(Executors.newFixedThreadPool(parallelRequestLimit)));

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(shouldLogBody ? Level.BODY : Level.NONE);
        // Added last among network interceptors, so it logs the request as ContextInterceptor has
        // passed it on.
        builder.addNetworkInterceptor(loggingInterceptor);

        mHttpClient = builder.build();

        mRestAdapter = createRestAdapter();

    }

    protected void checkSdkInitialization() {
        SdkInitializer.initialize();
    }


    protected <T> T createRetrofitInterface(Class<T> service) {
        return getRestAdapter().create(service);
    }

    protected Retrofit getRestAdapter() {
        // Before initialize this builds an adapter with no custom client, so Retrofit uses a
        // default OkHttpClient without the cache or interceptors.
        if(mRestAdapter == null) {
            mRestAdapter = createRestAdapter();
        }
        return mRestAdapter;
    }


    private static Retrofit createRestAdapter() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(getGsonConfiguration()));
        builder.baseUrl(mApiUrl);
        // Callbacks run on the main thread, as Retrofit does on a device (on a plain JVM it would
        // call back on the HTTP thread).
        builder.callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));

        if(mHttpClient != null) {
            builder.client(mHttpClient);
        }

        return builder.build();
    }

    /**
     * Function to remove responses associated with a given url from cache.
     */

    public void removeResponsesFromCache(String endPoint) {
        // Matching is by substring: with endPoint users, cached entries for base+users?page=2 and
        // base+users/7 are both removed.
        if (mCache == null) {
            return;
        }

        Iterator<String> urls;
        try {
            urls = mCache.urls();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        String urlToCheck = mApiUrl + endPoint;

        while (urls.hasNext()) {
            if(urls.next().contains(urlToCheck)) {
                Log.d(TAG, "Successfully removed response \"" + urlToCheck + "\" from cache.");
                urls.remove();
            }
        }
    }

    /**
     * Method that deletes everything in the cache of the app.
     */
    public void evictAllCache() {
        if (mCache == null) {
            return;
        }
        try {
            mCache.evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static <T> T deserialize(JsonObject jsonObject, Class<T> classOfT) {
        // Uses a default Gson, not getGsonConfiguration, so fields without @Expose are read and
        // the BaseJson adapters are not applied.
        return new Gson().fromJson(jsonObject, classOfT);
    }

    protected static Gson getGsonConfiguration() {
        // A new Gson is built on each call; when reading Date fields the registered deserializer
        // takes precedence over setDateFormat, and primitive int and boolean fields keep Gson's
        // built-in handling.
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, mIntTypeAdapter)
                .registerTypeAdapter(Double.class, mDoubleTypeAdapter)
                .registerTypeAdapter(double.class, mDoubleTypeAdapter)
                .registerTypeAdapter(Boolean.class, mBooleanTypeAdapter)
                .registerTypeAdapter(String.class, mStringTypeAdapter)
                .registerTypeAdapter(mStringListType, mListStringTypeDeserializer)
                .registerTypeAdapter(Date.class, mTimezoneDateTypeDeserializer)
                .setDateFormat(STANDARD_DATE_FORMAT)
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    /**
     * Returns null when the resource id is missing or its value is zero or negative; a value of 20
     * returns 20. Needs initialize to have set the context.
     */
    public static Integer getMaxItemsPerPage(int maxItemsId) {

        int itemsPerPage = 0;

        try {
            itemsPerPage = mContext.getResources().getInteger(maxItemsId);
        } catch (Resources.NotFoundException ignored) {}

        if (itemsPerPage <= 0) {
            return null;
        } else {
            return itemsPerPage;
        }
    }
}
