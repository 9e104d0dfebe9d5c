package unnamed;

/**
 * Callback receiving a single result.
 *
 * @param <T> Input type for callback function
 */
public interface Callback2<T> {

  /**
   * The result may be null, as MinaSocketClient passes null on a successful connect.
   */
  public void onResult(T object);
}
