package app.inject;

import provider.ValueProvider;

/**
 * A marker interface for providers that build or hand back their value: the *Factory classes.
 */
public interface Factory<T> extends ValueProvider<T> {}
