/*
 * Factory that returns the same stored instance on every get call.
 */
package app.inject;

public final class InstanceProvider<T> implements Factory<T> {
  private static final InstanceProvider<Object> EMPTY =
      new InstanceProvider<>(null);

  private final T instance;

  private InstanceProvider(T instance) {
    this.instance = instance;
  }

  /**
   * A null instance is rejected by Preconditions before it is wrapped.
   */
  public static <T> Factory<T> of(T instance) {
    return new InstanceProvider<>(
        Preconditions.checkNotNull(instance, "instance cannot be null"));
  }

  @Override
  public T get() {
    return instance;
  }
}
