/*
 * Supplies AppPreferences by calling NetworkModule.createPreferences on each get(), and throws
 * NullPointerException if that returns null. The component's DoubleCheck wrapper makes this happen
 * once, so every injected user shares one instance.
 */
package au.com.belvivex.revelation.opalview.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppPreferencesFactory implements Factory<AppPreferences> {
    private final NetworkModule networkModule;

    public AppPreferencesFactory(NetworkModule networkModule) {
        assert networkModule != null;
        this.networkModule = networkModule;
    }

    public static Factory<AppPreferences> create(NetworkModule networkModule) {
        return new AppPreferencesFactory(networkModule);
    }

    @Override
    public AppPreferences get() {
        return Preconditions.checkNotNull(networkModule.createPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
