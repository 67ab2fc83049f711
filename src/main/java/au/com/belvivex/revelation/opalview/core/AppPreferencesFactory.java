package au.com.belvivex.revelation.opalview.core;

/**
 * Holds only the module, and every get() asks it again.
 */
public final class AppPreferencesFactory implements a.a.a_2 {
    private final NetworkModule networkModule;

    public AppPreferencesFactory(NetworkModule networkModule) {
        assert networkModule != null;
        this.networkModule = networkModule;
    }

    public static a.a.a_2<AppPreferences> create(NetworkModule networkModule) {
        return new AppPreferencesFactory(networkModule);
    }

    public AppPreferences get() {
        // createPreferences builds a new AppPreferences on every call.
        return a.a.b_2.a(networkModule.createPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        // b() simply delegates to get().
        return get();
    }
}
