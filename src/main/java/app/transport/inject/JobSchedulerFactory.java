/*
 * Builds a JobScheduler on demand from four providers: each get() call pulls a Context,
 * EventStore, TransportConfig and ApplicationContextProvider and passes them to
 * SchedulerModule.provideJobScheduler. The result goes through Preconditions.checkNotNull with a
 * message that this provider method must not return null. Nothing is cached here, so each get()
 * call repeats the module call.
 */
package app.transport.inject;

import android.content.Context;

import provider.InstanceProvider;

import persistence.EventStore;
import context.ApplicationContextProvider;
import app.inject.Factory;
import scheduling.JobScheduler;
import scheduling.TransportConfig;
import app.inject.Preconditions;

public final class JobSchedulerFactory
implements Factory<JobScheduler> {
    private final InstanceProvider<Context> contextProvider;
    private final InstanceProvider<EventStore> eventStoreProvider;
    private final InstanceProvider<TransportConfig> configProvider;
    private final InstanceProvider<ApplicationContextProvider> applicationContextProvider;

    public JobSchedulerFactory(InstanceProvider<Context> contextProvider, InstanceProvider<EventStore> eventStoreProvider, InstanceProvider<TransportConfig> configProvider, InstanceProvider<ApplicationContextProvider> applicationContextProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.applicationContextProvider = applicationContextProvider;
    }

    /**
     * Static alternative to the constructor; it stores the four providers without calling any of
     * them.
     */
    public static JobSchedulerFactory create(InstanceProvider<Context> contextProvider, InstanceProvider<EventStore> eventStoreProvider, InstanceProvider<TransportConfig> configProvider, InstanceProvider<ApplicationContextProvider> applicationContextProvider) {
        return new JobSchedulerFactory(contextProvider, eventStoreProvider, configProvider, applicationContextProvider);
    }

    /**
     * Can be called with ready values, bypassing the providers; get() uses it after resolving each
     * provider in constructor order.
     */
    public static JobScheduler provideJobScheduler(Context context, EventStore eventStore, TransportConfig config, ApplicationContextProvider applicationContextProvider) {
        return Preconditions.checkNotNull(SchedulerModule.provideJobScheduler(context, eventStore, config, applicationContextProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public JobScheduler get() {
        return JobSchedulerFactory.provideJobScheduler(this.contextProvider.get(), this.eventStoreProvider.get(), this.configProvider.get(), this.applicationContextProvider.get());
    }
}
