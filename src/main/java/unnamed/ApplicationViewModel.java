/*
 * Holds the Application in a field so subclasses can reach it directly, besides what
 * AndroidViewModel itself keeps.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * A view model that keeps the application at hand.
 */
public class ApplicationViewModel extends AndroidViewModel {
    public final Application application;

    public ApplicationViewModel(Application application) {
        super(application);
        this.application = application;
    }
}
