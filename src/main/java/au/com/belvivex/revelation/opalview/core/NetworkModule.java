/*
 * Creates the network clients, presenters, preferences and context that the component's factories
 * hand out. Each OpalClient gets its own Retrofit and OkHttp stack with a fresh cookie store. As a
 * result, the shared API client, the login presenter's client and the balance presenter's client
 * keep separate cookie sessions. Base URLs come from system properties with public defaults, and
 * AppComponentImpl caches each factory's result.
 */
package au.com.belvivex.revelation.opalview.core;

import android.content.Context;
import android.support.annotation.NonNull;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;

import au.com.belvivex.revelation.opalview.api.OpalClient;
import au.com.belvivex.revelation.opalview.presenter.BalancePresenter;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;
import au.com.belvivex.revelation.opalview.presenter.LoginPresenter;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    private final Context context;

    public NetworkModule(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new OkHttpClient whose cookie jar stores cookies in the given manager. It
     * uses Gson for bodies and an RxJava call adapter so endpoints can return Observables.
     */
    @NonNull
    private Retrofit.Builder createRetrofitBuilder(String baseUrl, CookieManager cookieManager) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
          .cookieJar(new JavaNetCookieJar(cookieManager))
          .build();

        return new Retrofit.Builder()
          .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(okHttpClient);
    }

    @NonNull
    private CookieManager createCookieManager() {
        // ACCEPT_ALL keeps every cookie any server sets, and a new manager per call means clients
        // never share cookies.
        CookieManager cookieManager = new CookieManager();

        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        return cookieManager;
    }

    Context getContext() {
        return context;
    }

    public LoginPresenter createLoginPresenter(AppPreferences preferences) {
        Retrofit.Builder builder = createRetrofitBuilder(getBaseUrl(), createCookieManager());

        return new LoginPresenter(new OpalClient(builder.build()), preferences);
    }

    public CardPresenter createCardPresenter(OpalClient apiService, AppPreferences preferences, Context context) {
        return new CardPresenter(apiService, preferences, context);
    }

    public BalancePresenter createBalancePresenter(AppPreferences preferences) {
        // The opal.mobile.url property overrides the mobile base URL, in the same way that
        // getBaseUrl reads opal.web.url.
        Retrofit.Builder builder = createRetrofitBuilder(System.getProperty("opal.mobile.url", "https://m.opal.com.au"),
          new WebCookieManager(null, CookiePolicy.ACCEPT_ALL));

        return new BalancePresenter(new OpalClient(builder.build()), preferences);
    }

    AppPreferences createPreferences() {
        return new AppPreferences(context);
    }

    OpalClient createApiService() {
        Retrofit.Builder builder = createRetrofitBuilder(getBaseUrl(), createCookieManager());

        return new OpalClient(builder.build());
    }

    @NonNull
    protected  String getBaseUrl() {
        return System.getProperty("opal.web.url", "https://www.opal.com.au");
    }
}
