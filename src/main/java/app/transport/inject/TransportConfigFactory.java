/*
 * Supplies TransportConfig: each get() call resolves the ApplicationContextProvider and hands it
 * to ConfigModule.provideConfig, passing the result through Preconditions.checkNotNull with a
 * message that null is not allowed. No instance is kept, so each get() repeats the module call.
 */
package app.transport.inject;

import provider.InstanceProvider;

import context.ApplicationContextProvider;
import app.inject.Factory;
import app.inject.Preconditions;
import scheduling.TransportConfig;

public final class TransportConfigFactory
implements Factory<TransportConfig> {
    private final InstanceProvider<ApplicationContextProvider> applicationContextProvider;

    public TransportConfigFactory(InstanceProvider<ApplicationContextProvider> applicationContextProvider) {
        this.applicationContextProvider = applicationContextProvider;
    }

    public static TransportConfig provideConfig(ApplicationContextProvider applicationContextProvider) {
        return Preconditions.checkNotNull(ConfigModule.provideConfig(applicationContextProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Stores the provider only; nothing is resolved until get().
     */
    public static TransportConfigFactory create(InstanceProvider<ApplicationContextProvider> applicationContextProvider) {
        return new TransportConfigFactory(applicationContextProvider);
    }

    @Override
    public TransportConfig get() {
        return TransportConfigFactory.provideConfig(this.applicationContextProvider.get());
    }
}
