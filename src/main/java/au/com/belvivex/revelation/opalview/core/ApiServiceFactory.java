package au.com.belvivex.revelation.opalview.core;

import au.com.belvivex.revelation.opalview.api.OpalClient;

/**
 * Holds only the module, so each get() asks it again.
 */
public final class ApiServiceFactory implements a.a.a_2 {
    private final NetworkModule networkModule;

    public ApiServiceFactory(NetworkModule networkModule) {
        assert networkModule != null;
        this.networkModule = networkModule;
    }

    public static a.a.a_2<OpalClient> create(NetworkModule networkModule) {
        return new ApiServiceFactory(networkModule);
    }

    public OpalClient get() {
        // createApiService builds a new client and cookie manager on every call.
        return a.a.b_2.a(networkModule.createApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return get();
    }
}
