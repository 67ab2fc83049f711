package au.com.belvivex.revelation.opalview.core;

import android.content.Context;

/**
 * Supplies the context given to NetworkModule, which is the Application instance in
 * OpalViewApplication.
 */
public final class ContextFactory implements a.a.a_2 {
    private final NetworkModule networkModule;

    public ContextFactory(NetworkModule networkModule) {
        assert networkModule != null;
        this.networkModule = networkModule;
    }

    public static a.a.a_2<Context> create(NetworkModule networkModule) {
        return new ContextFactory(networkModule);
    }

    public Context get() {
        // Returns that same context on every call.
        return a.a.b_2.a(networkModule.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return get();
    }
}
