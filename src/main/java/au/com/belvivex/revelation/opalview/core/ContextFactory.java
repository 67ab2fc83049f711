/*
 * Hands out the Context that NetworkModule was built with, through getContext(), and throws
 * NullPointerException with a message if that is null. In this app it is the OpalViewApplication
 * instance passed in initComponent.
 */
package au.com.belvivex.revelation.opalview.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

public final class ContextFactory implements Factory<Context> {
    private final NetworkModule networkModule;

    public ContextFactory(NetworkModule networkModule) {
        assert networkModule != null;
        this.networkModule = networkModule;
    }

    public static Factory<Context> create(NetworkModule networkModule) {
        return new ContextFactory(networkModule);
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(networkModule.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
