/*
 * Contract for an icon style: its mapping prefix, the typeface for a context and the icon for each
 * key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public interface StyleMapping {

    String getMappingPrefix();

    Typeface getTypeface(Context context);

    TypefaceIcon getIcon(String key);

}
