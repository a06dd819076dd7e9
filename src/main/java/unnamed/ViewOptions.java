/*
 * Serializable holder of view options with public defaults. Most flags start true or false, while
 * the arrays, strings, comparator, nested map, forceMenu and autoSend start null.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;

public class ViewOptions implements Serializable {

    public String[] includeNames = null;
    public String[] excludeNames = null;
    public String[] hiddenNames = null;
    public Boolean showInfo = Boolean.valueOf(true);
    public Boolean showExtras = Boolean.valueOf(true);
    public Boolean showBridge = Boolean.valueOf(true);
    /**
     * Serializing this object only succeeds if any comparator assigned here is itself
     * serializable.
     */
    public Comparator<ListItem> comparator = null;
    public Boolean tap = Boolean.valueOf(false);
    public Boolean expandAll = Boolean.valueOf(true);
    public Boolean vis = Boolean.valueOf(false);
    /**
     * The only primitive flag, so unlike the Boolean fields it can never be null.
     */
    public boolean enabled = true;
    public Boolean forceMenu = null;
    public String url = null;
    public String token = null;
    public Boolean autoSend = null;
    public String metadataMin = null;
    public Boolean hideMetadata = Boolean.valueOf(false);
    public Boolean showMetadata = Boolean.valueOf(false);
    public String metadataMax = null;
    public String metadataA = null;
    public String metadataB = null;
    public String metadataC = null;
    public String extraKey = null;
    public String extraValue = null;
    public ExecutorMode executor = ExecutorMode.DEFAULT_EXECUTOR;
    /**
     * Serialization also walks the nested maps, so their keys and values must stay serializable
     * strings.
     */
    public HashMap<String, HashMap<String, String>> nestedSettings = null;
}
