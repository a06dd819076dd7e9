/*
 * Delivers each value set through setValue to at most one observer callback. setValue raises a
 * single shared flag, and a wrapped observer forwards a change only if it is the first to clear
 * that flag.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class OneShotLiveData<T> extends MutableLiveData<T> {

  public final AtomicBoolean pending = new AtomicBoolean(false);

  @Override
  public void setValue(T value) {
    pending.set(true);
    super.setValue(value);
  }

  @Override
  public void observe(final LifecycleOwner owner, Observer<? super T> observer) {
    super.observe(owner, new Observer<T>() {

      @Override
      public void onChanged(T t) {
        if (pending.compareAndSet(true, false)) {
          observer.onChanged(t);
        }
      }
    });
  }
}
