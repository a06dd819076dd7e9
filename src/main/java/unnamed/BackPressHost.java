/*
 * Lifecycle provider that also exposes the dispatcher for back-press callbacks.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public interface BackPressHost extends LifecycleProvider {
  OnBackPressedDispatcher getBackPressedDispatcher();
}
