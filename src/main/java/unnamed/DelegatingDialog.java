/*
 * Dialog that hands content views, titles, menu invalidation and lifecycle steps to a
 * DialogDelegate, which getDelegate creates on first use and then reuses. A theme id of 0 makes
 * the dialog use the context theme's dialogTheme attribute, and the resolved id is stored on the
 * delegate. Key events go through KeyDispatchHelper, which reaches Dialog's own handling through
 * keyDispatcher. Support action modes are not provided: starting one returns null and the start
 * and finish callbacks do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class DelegatingDialog extends Dialog implements ActionModeCallbacks {
    /**
     * Calls superDispatchKeyEvent, not this class's dispatchKeyEvent, which would pass through
     * KeyDispatchHelper again.
     */
    public final KeyDispatchHelper.DispatcherComponent keyDispatcher = new KeyDispatchHelper.DispatcherComponent() {
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return DelegatingDialog.this.superDispatchKeyEvent(event);
        }
    };
    public DialogDelegate delegate;

    public DelegatingDialog(Context context, int themeResId) {
        // The theme must be known before super() runs, so a static helper resolves it here.
        super(context, themeResId == 0 ? resolveDialogTheme(context) : themeResId);
        DialogDelegate delegate = this.getDelegate();
        // The attribute is resolved again so the delegate records the same id the superclass
        // received.
        if (themeResId == 0) {
            TypedValue out = new TypedValue();
            context.getTheme().resolveAttribute(ThemeAttrs.dialogTheme, out, true);
            themeResId = out.resourceId;
        }

        ((DialogDelegateImpl) delegate).themeResId = themeResId;
        // The delegate is set up at construction with no saved state; onCreate calls it again
        // later with the real state.
        delegate.onCreate((Bundle) null);
    }

    private static int resolveDialogTheme(Context context) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(ThemeAttrs.dialogTheme, outValue, true);
        return outValue.resourceId;
    }

    public DialogDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = DialogDelegate.create(this, this);
        }

        return this.delegate;
    }

    @Override
    public ActionMode2 startSupportActionMode(ActionMode2.Callback callback) {
        return null;
    }

    @Override
    public void onSupportActionModeFinished(ActionMode2 mode) {
    }

    @Override
    public void onSupportActionModeStarted(ActionMode2 mode) {
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().addContentView(view, params);
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first and the delegate destroyed afterwards.
        super.dismiss();
        this.getDelegate().destroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor = this.getWindow().getDecorView();
        return KeyDispatchHelper.dispatchKeyEvent(this.keyDispatcher, decor, this, event);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // ensureSubDecor builds the delegate's view hierarchy if needed, so lookups search
        // contentRoot instead of the plain window content.
        DialogDelegateImpl delegate = (DialogDelegateImpl) this.getDelegate();
        delegate.ensureSubDecor();
        return delegate.contentRoot.findViewById(id);
    }

    @Override
    public void invalidateOptionsMenu() {
        this.getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view factory is installed before both onCreate calls, so views inflated after that
        // go through it.
        this.getDelegate().installViewFactory();
        super.onCreate(savedInstanceState);
        this.getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the delegate stopped, stops it, closes its popups and turns off action bar
        // animation.
        DialogDelegateImpl delegate = (DialogDelegateImpl) this.getDelegate();
        delegate.started = false;
        DialogDelegate.stopDelegate(delegate);
        delegate.dismissPopups();
        if (delegate.actionBar != null) {
            delegate.actionBar.setAnimationEnabled(false);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        this.getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().setContentView(view, params);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The delegate receives the resolved string, not the resource id.
        this.getDelegate().setTitle(this.getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.getDelegate().setTitle(title);
    }

    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


}
