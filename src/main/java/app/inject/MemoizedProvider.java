package app.inject;

import provider.ValueProvider;

/** A MemoizedProvider memoizes the value returned by another provider. */
public final class MemoizedProvider<T> implements ValueProvider<T> {
  /**
   * Sentinel distinct from every delegate result, so a null result is memoized and not fetched
   * again.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Object value = UNINITIALIZED;
  private volatile ValueProvider<T> delegate;

  private MemoizedProvider(ValueProvider<T> delegate) {
    this.delegate = delegate;
  }

  /**
   * A provider that is already memoized is returned as is, so memoizing is never layered twice.
   */
  public static <P extends ValueProvider<T>, T> ValueProvider<T> wrap(P delegate) {
    Preconditions.checkNotNull(delegate);
    if (delegate instanceof MemoizedProvider) {
      return delegate;
    }
    return new MemoizedProvider<>(delegate);
  }

  public static Object checkResult(Object tentativeValue, Object value) {
    boolean checkTentative = tentativeValue != UNINITIALIZED;
    if (checkTentative && tentativeValue != value) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + tentativeValue
              + " & "
              + value
              + ". This is likely due to a circular dependency.");
    }
    return value;
  }

  @Override
  public T get() {
    // Double-checked locking on the memoized value.
    Object result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Read again under the lock: another thread may have stored the value while this one
        // waited.
        result = value;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // The lock is reentrant, so the delegate may call get() recursively and store a value
          // first. Differing results then throw.
          value = checkResult(value, result);
          // Null out the reference to the provider. We are never going to need it again, so we can
          // make it eligible for GC.
          delegate = null;
        }
      }
    }

    @SuppressWarnings("unchecked")
    T typedResult = (T) result;
    return typedResult;
  }
}
