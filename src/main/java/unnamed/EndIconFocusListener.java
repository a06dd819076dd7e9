/*
 * Focus listener that mirrors focus onto the end icon's activated state. On focus loss it unchecks
 * the dropdown icon and clears its popup dirty flag.
 */
package unnamed;

import android.view.View;

public class EndIconFocusListener implements View.OnFocusChangeListener {
    public final DropdownEndIcon delegate;
    public EndIconFocusListener(DropdownEndIcon delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        delegate.textInputLayout.setEndIconActivated(hasFocus);
        // The reset happens only on losing focus. Gaining focus leaves the checked and dirty state
        // as they are.
        if (!hasFocus) {
            DropdownEndIcon.setEndIconChecked(delegate, false);
            delegate.dropdownPopupDirty = false;
        }
    }
}
