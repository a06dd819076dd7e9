package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Manages the display of snackbars so that only one snackbar is shown at a time and each one
 * is shown for its duration.
 * <p>
 * Timeouts are controlled through {@link #restartTimeout(Callback)}, {@link #pauseTimeout(Callback)}
 * and {@link #resumeTimeout(Callback)}. Snackbars are shown and dismissed through
 * {@link #show(int, Callback)}, {@link #dismiss(Callback)} and {@link #dismissWithEvent(Callback, int)}.
 */
public class SnackbarManager {
    /**
     * Listener through which the manager asks a snackbar to show itself or to be dismissed.
     */
    public interface Callback {
        void show();

        void onDismiss(int event);
    }

    /**
     * Shared instance, see {@link #getInstance()}.
     * <p>
     * The manager keeps at most two snackbars: the current one and the next one, which is shown
     * once the current one is gone.
     */
    public static SnackbarManager instance;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }

        return instance;
    }

    /**
     * Guards current and next; every public method that reads or changes them holds this lock.
     */
    public final Object lock;
    /**
     * Runs on the main looper. Timeout messages carry their Record as obj, so
     * removeCallbacksAndMessages(record) cancels only that record's timeout.
     */
    public final Handler handler;

    /**
     * The snackbar that is shown now; next waits until this one is cleared.
     */
    public Record current;
    public Record next;

    public SnackbarManager() {
        lock = new Object();
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Only the timeout message sent by scheduleTimeout is handled; any other what
                // value is left to the default handling.
                switch (message.what) {
                    case 0:
                        onTimeout((Record) message.obj);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Requests a snackbar to be shown for the given duration. The snackbar is notified through
     * its callback when it should actually show itself.
     * <ul>
     * <li>If the snackbar is already the current one, its timeout is restarted with the new
     * duration.</li>
     * <li>Otherwise it becomes the next snackbar. If a current snackbar exists, it is asked to
     * dismiss itself; else the next snackbar is shown right away.</li>
     * </ul>
     *
     * @param duration The display duration in milliseconds, or a value of zero or below for one of
     * the fixed durations (-2 never times out).
     * @param callback The callback that was provided from the snackbar instance.
     */
    public void show(int duration, Callback callback) {
        synchronized (lock) {
            // The snackbar is already shown, so it is not shown again: the new duration replaces
            // the old one and the timeout starts over.
            if (isCurrent(callback)) {
                current.duration = duration;
                handler.removeCallbacksAndMessages(current);
                scheduleTimeout(current);
                return;
            }

            // A repeated request for the waiting snackbar keeps its record and only updates the
            // duration. Any other request replaces the waiting record, and the replaced one gets
            // no callback.
            if (isNext(callback)) {
                next.duration = duration;
            } else {
                next = new Record(duration, callback);
            }

            // If the current snackbar is still reachable, it is asked to dismiss and the next one
            // is shown later, from dismiss(Callback). If it was collected, it is dropped and the
            // next one is shown at once.
            if (current != null && dispatchDismiss(current, 4)) {
                return;
            }

            current = null;
            showNext();
        }
    }

    /**
     * This method is used to check if the provided callback represents the next snackbar.
     *
     * @param callback The callback to test
     * @return True if the provided callback represents the next snackbar. False otherwise.
     */
    public final boolean isNext(Callback callback) {
        // The local copy keeps the null check and the compare on the same record. A null callback
        // or a collected referent never matches.
        Record next = this.next;
        return next != null && callback != null && next.callback.get() == callback;
    }

    /**
     * This method is used to dismiss snackbars with respect to the provided callback. This
     * method takes into account the current and next snackbars in the following manner:
     * <ul>
     * <li>If the snackbar provided here is represented by the next record, nothing happens.</li>
     * <li>If the snackbar from the callback is represented by the current record, we will clear
     * it and request the next one (if any) to be shown.</li>
     * </ul>
     *
     * @param callback The callback representing the snackbar.
     */
    public void dismiss(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Clearing current first lets showNext promote the waiting record.
                current = null;
                if (next != null) {
                    showNext();
                }
            }
        }
    }

    /**
     * Restarts the timeout of the provided snackbar. This method will act only if the provided
     * callback represents the current snackbar.
     *
     * @param callback The snackbar callback
     */
    public void restartTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Does not check paused, so this also restarts a paused timeout.
                scheduleTimeout(current);
            }
        }
    }

    /**
     * This method pauses the timeout of the provided snackbar. This method will take effect only
     * if the provided snackbar was not already paused and the provided callback represents the
     * current snackbar.
     *
     * @param callback The snackbar callback.
     */
    public void pauseTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && !current.paused) {
                current.paused = true;
                // Cancelling the message stops the clock. The time already elapsed is not kept, so
                // a resume waits the full duration again.
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    /**
     * This method resumes the timeout of the provided snackbar. This method will act only if the
     * snackbar was paused and the provided callback represents the current snackbar.
     *
     * @param callback The snackbar callback
     */
    public void resumeTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && current.paused) {
                current.paused = false;
                scheduleTimeout(current);
            }
        }
    }

    /**
     * This method checks whether the provided callback represents the current snackbar.
     *
     * @param callback The snackbar callback
     * @return True if the provided callback represents the current snackbar. False otherwise.
     */
    public final boolean isCurrent(Callback callback) {
        Record current = this.current;
        return current != null && callback != null && current.callback.get() == callback;
    }

    /**
     * Schedules the timeout for the given record. After the duration has passed the handler
     * calls {@link #onTimeout(Record)}, which dismisses the record.
     *
     * @param record The record to time out.
     */
    public final void scheduleTimeout(Record record) {
        int duration = record.duration;
        // -2 never times out, so no message is scheduled.
        if (duration == -2) {
            return;
        }

        if (duration <= 0) {
            // -1 gives 1500 ms, and 0 or any other negative value gives 2750 ms. Positive values
            // are used as milliseconds, so 4000 waits 4 s.
            duration = duration == -1 ? 1500 : 2750;
        }

        // Keeps at most one pending timeout per record.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration);
    }

    /**
     * Asks the provided snackbar to dismiss itself with the given event. This method acts only
     * if the provided callback represents the current or the next snackbar.
     *
     * @param callback The snackbar callback.
     * @param event The event that caused this dismiss.
     */
    public void dismissWithEvent(Callback callback, int event) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Only notifies the snackbar. Current stays set until dismiss(Callback) is called
                // for it.
                dispatchDismiss(current, event);
            } else if (isNext(callback)) {
                dispatchDismiss(next, event);
            }
        }
    }

    /**
     * This method is used to check if a given snackbar is managed by the {@link SnackbarManager}
     * at the moment.
     *
     * @param callback The callback
     * @return True if the provided callback represents the current or the next snackbar.
     */
    public boolean isActive(Callback callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    /**
     * Makes the next record the current one and shows it.
     */
    public final void showNext() {
        if (next == null) {
            return;
        }

        current = next;
        next = null;

        // If the waiting snackbar was collected, nothing is shown and both slots end up empty.
        Callback callback = current.callback.get();
        if (callback != null) {
            callback.show();
        } else {
            current = null;
        }
    }

    /**
     * This method dispatches a dismiss event for the provided record.
     *
     * @return True if the snackbar of the record was still reachable.
     */
    public final boolean dispatchDismiss(Record record, int event) {
        Callback callback = record.callback.get();
        if (callback != null) {
            // The pending timeout is cancelled before notifying, so the record cannot be dismissed
            // a second time by its timeout.
            handler.removeCallbacksAndMessages(record);
            callback.onDismiss(event);
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method is used to time out a given record. It acts only if the provided record is
     * the current or the next one.
     *
     * @param record The record to be timed out.
     */
    public void onTimeout(Record record) {
        synchronized (lock) {
            // A timeout that fires after its record has left both slots is ignored.
            if (current == record || next == record) {
                dispatchDismiss(record, 2);
            }
        }
    }

    /**
     * An instance of this class is created for every request that is made to the
     * {@link SnackbarManager#show(int, Callback)} method. It keeps a weak reference to the
     * callback of the request.
     */
    public static class Record {
        /**
         * Weak, so the manager never keeps a snackbar alive. Every lookup has to handle a null
         * referent.
         */
        public final WeakReference<Callback> callback;
        public int duration;
        public boolean paused;

        public Record(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }
    }
}
