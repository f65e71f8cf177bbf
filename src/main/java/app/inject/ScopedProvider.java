package app.inject;

import provider.ValueProvider;

/**
 * A marker interface for providers.
 */
public interface ScopedProvider<T> extends ValueProvider<T> {}
