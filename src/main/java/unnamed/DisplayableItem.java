/*
 * Parcelable item contract: it builds its own view from an inflater, a holder factory and a state
 * holder, and reports ids, id ranges, state, enabled flag and display name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

@SuppressWarnings("WeakerAccess")
public interface DisplayableItem<S> extends Parcelable {
  View createView(LayoutInflater inflater, ViewGroup parent, Bundle bundle,
      ViewHolderFactory cardFactory, StateHolder<S> stateSaver);
  Collection<Range<Long, Long>> getRanges();
  void setId(long itemId);
  S getState();
  Collection<Long> getIds();
  boolean isEnabled();
  String getName(Context ctx);
  int getTitleResId(Context ctx);
}
