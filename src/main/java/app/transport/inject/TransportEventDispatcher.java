/*
 * Sends transport events asynchronously: send hands each event to executor, where dispatch finds
 * the backend named by the TransportContext, lets it decorate the event, and queues storing and
 * scheduling on backgroundExecutor. The caller learns the outcome only through the
 * TransportCallback: an exception for an unknown backend or any failure during dispatch, or null
 * once the store task has been handed off.
 */
package app.transport.inject;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import background.BackgroundExecutor;
import backends.BackendRegistry;
import backends.TransportBackend;
import callback.TransportCallback;
import persistence.EventStore;
import runtime.EventInternal;
import runtime.TransportContext;
import runtime.TransportRuntime;
import scheduling.JobScheduler;

public class TransportEventDispatcher implements EventScheduler {
    /**
     * The logger is named after TransportRuntime, not this class, so its warnings appear under
     * that name.
     */
    private static final Logger logger =
            Logger.getLogger(TransportRuntime.class.getName());
    private final Executor executor;
    private final BackendRegistry backends;
    private final JobScheduler jobScheduler;
    private final EventStore eventStore;
    private final BackgroundExecutor backgroundExecutor;

    public TransportEventDispatcher(Executor executor, BackendRegistry backendRegistry, JobScheduler jobScheduler, EventStore eventStore, BackgroundExecutor backgroundExecutor) {
        this.executor = executor;
        this.backends = backendRegistry;
        this.jobScheduler = jobScheduler;
        this.eventStore = eventStore;
        this.backgroundExecutor = backgroundExecutor;
    }

    private Object storeAndSchedule(TransportContext transportContext, EventInternal event) {
        eventStore.saveEvent(transportContext, event);
        // Saving comes first, so the event is already in the store when the job for its context is
        // scheduled.
        jobScheduler.schedule(transportContext, 1);
        // The null result only serves as the return value of the lambda in dispatch.
        return null;
    }

    private void dispatch(TransportContext transportContext, TransportCallback callback, EventInternal event) {
        try {
            TransportBackend backend = backends.get(transportContext.getBackendName());
            // An unknown backend is reported to the callback as an IllegalArgumentException and
            // nothing is stored.
            if (backend == null) {
                String errorMsg = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(errorMsg);
                callback.onResult(new IllegalArgumentException(errorMsg));
                return;
            }
            EventInternal eventToStore = backend.decorate(event);
            backgroundExecutor.execute(() -> {
                return storeAndSchedule(transportContext, eventToStore);
            });
            // Success is reported after the store task is handed to backgroundExecutor; this
            // method does not itself wait for that task.
            callback.onResult(null);
        } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onResult(e);
        }
    }


    @Override
    public void send(TransportContext transportContext, EventInternal event, TransportCallback callback) {
        this.executor.execute(() -> { dispatch(transportContext, callback, event); });
    }
}
