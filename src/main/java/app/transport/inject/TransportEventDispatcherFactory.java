/*
 * Assembles a TransportEventDispatcher from five providers: the executor, backend registry, job
 * scheduler, event store and background executor. Each get() call resolves every provider and
 * passes the values, in that order, to newInstance, so each call yields a new dispatcher and
 * nothing is cached.
 */
package app.transport.inject;

import java.util.concurrent.Executor;

import app.inject.Factory;
import background.BackgroundExecutor;
import backends.BackendRegistry;
import persistence.EventStore;
import provider.InstanceProvider;
import scheduling.JobScheduler;

public final class TransportEventDispatcherFactory implements Factory<TransportEventDispatcher> {
    private final InstanceProvider<Executor> executorProvider;
    private final InstanceProvider<BackendRegistry> backendsProvider;
    private final InstanceProvider<JobScheduler> jobSchedulerProvider;
    private final InstanceProvider<EventStore> eventStoreProvider;
    private final InstanceProvider<BackgroundExecutor> backgroundProvider;

    public TransportEventDispatcherFactory(InstanceProvider<Executor> executorProvider, InstanceProvider<BackendRegistry> backendsProvider, InstanceProvider<JobScheduler> jobSchedulerProvider, InstanceProvider<EventStore> eventStoreProvider, InstanceProvider<BackgroundExecutor> backgroundProvider) {
        this.executorProvider = executorProvider;
        this.backendsProvider = backendsProvider;
        this.jobSchedulerProvider = jobSchedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.backgroundProvider = backgroundProvider;
    }

    /**
     * Static alternative to the constructor; the providers are stored, not called.
     */
    public static TransportEventDispatcherFactory create(InstanceProvider<Executor> executorProvider, InstanceProvider<BackendRegistry> backendsProvider, InstanceProvider<JobScheduler> jobSchedulerProvider, InstanceProvider<EventStore> eventStoreProvider, InstanceProvider<BackgroundExecutor> backgroundProvider) {
        return new TransportEventDispatcherFactory(executorProvider, backendsProvider, jobSchedulerProvider, eventStoreProvider, backgroundProvider);
    }

    /**
     * Builds a dispatcher directly from ready values without going through providers; get() uses
     * it after resolving each provider.
     */
    public static TransportEventDispatcher newInstance(Executor executor, BackendRegistry backendRegistry, JobScheduler jobScheduler, EventStore eventStore, BackgroundExecutor backgroundExecutor) {
        return new TransportEventDispatcher(executor, backendRegistry, jobScheduler, eventStore, backgroundExecutor);
    }

    @Override
    public TransportEventDispatcher get() {
        return newInstance(this.executorProvider.get(), this.backendsProvider.get(), this.jobSchedulerProvider.get(), this.eventStoreProvider.get(), this.backgroundProvider.get());
    }
}
