/*
 * Supplies the component's OpalClient. Each get() delegates to NetworkModule.createApiService and
 * throws NullPointerException with a message if that returns null. AppComponentImpl wraps this
 * factory in DoubleCheck, so get() runs only once.
 */
package au.com.belvivex.revelation.opalview.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import au.com.belvivex.revelation.opalview.api.OpalClient;

public final class ApiServiceFactory implements Factory<OpalClient> {
    private final NetworkModule networkModule;

    public ApiServiceFactory(NetworkModule networkModule) {
        assert networkModule != null;
        this.networkModule = networkModule;
    }

    public static Factory<OpalClient> create(NetworkModule networkModule) {
        return new ApiServiceFactory(networkModule);
    }

    @Override
    public OpalClient get() {
        return Preconditions.checkNotNull(networkModule.createApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
