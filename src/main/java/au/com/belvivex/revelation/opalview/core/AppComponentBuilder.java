/*
 * Collects the NetworkModule before AppComponentImpl is built. build() throws
 * IllegalStateException if networkModule() was never called, and networkModule() rejects null
 * through Preconditions.checkNotNull.
 */
package au.com.belvivex.revelation.opalview.core;

import dagger.internal.Preconditions;

public final class AppComponentBuilder {
    NetworkModule networkModule;

    AppComponentBuilder() {

    }

    public AppComponent build() {
        if (networkModule == null) {
            throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
        } else {
            return new AppComponentImpl(this);
        }
    }

    public AppComponentBuilder networkModule(NetworkModule networkModule) {
        this.networkModule = Preconditions.checkNotNull(networkModule);
        return this;
    }
}
