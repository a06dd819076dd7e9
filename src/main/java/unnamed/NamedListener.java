package unnamed;

/**
 * Named component that can be given a ChangeListener.
 */
public interface NamedListener {
  String getName();

  void setListener(ChangeListener listener);
}
