/*
 * Click listener for an about-screen header. It first offers the click to a global handler and
 * otherwise shows the library's HTML description in a dialog with clickable links.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class LinkClickListener implements View.OnClickListener {

    public final AboutHeaderItem holder;
    public final Context context;

    public LinkClickListener(AboutHeaderItem linkItemHolder, Context context) {
        this.holder = linkItemHolder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A registered AboutSettings click handler that returns true consumes the click. With no
        // handler or a false result, the dialog path runs.
        boolean handled = AboutSettings.getInstance().clickHandler != null && AboutSettings.getInstance().clickHandler.handleClick(v, Constants.Special.SPECIAL1);
        if (!handled) {
            if (!TextUtils.isEmpty(holder.libraryInfo.htmlDescription)) {
                // Any exception while building or showing the dialog is swallowed, and a missing
                // message view only skips enabling link taps.
                try {
                    DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
                    Spanned spanned = Html.fromHtml(holder.libraryInfo.htmlDescription);
                    builder.params.message = spanned;
                    DialogBuilder dialog = builder.create();
                    dialog.show();
                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    if (textView != null) {
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

}
