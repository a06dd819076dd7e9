/*
 * Adapts Series models into list items. Separator entries become an unused-variables header. Every
 * other entry becomes a CombinedVarItem that shares the variables set and gets a numeric
 * identifier derived from its spec name.
 */
package unnamed;

import com.mikepenz.fastadapter.IInterceptor;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ModelAdapter;

import java.util.Set;

public class CacheCodeTree extends ModelAdapter<Series, IItem> {

  public CacheCodeTree(CacheCodeNodeFactory nodeFactory) {
    super(nodeFactory);
  }

  public static class CacheCodeNodeFactory implements IInterceptor<Series, IItem> {
    /**
     * Handed by reference to each CombinedVarItem built by intercept.
     */
    public Set<Series> variables;

    public CacheCodeNodeFactory(Set<Series> variables) {
      this.variables = variables;
    }

    @Override
    public IItem intercept(Series data) {
      IItem response;
      if (data instanceof SeparatorItem) {
        response = new UnusedVariablesHeaderItem();
      } else {
        CombinedVarItem variableItem = new CombinedVarItem(data, variables);

        // Only ASCII letters and digits survive, and only the first six count, so names that agree
        // on those six get the same identifier; an empty result yields 0.
        String code = data.spec.name.replaceAll("[^0-9a-zA-Z]", "");
        String s = code.substring(0, Math.min(6, code.length()));

        long v = 0;
        for (int i = s.length() - 1; i >= 0; --i) {
          char c = s.charAt(i);
          int cc =
              c >= '0' && c <= '9' ? c - '0' : c >= 'A' && c <= 'Z' ? c - 'A' + 10 : c - 'a' + 26 + 10;
          // Digits map 0-9, A-Z to 10-35, a-z to 36-61; character i counts 62^i. Example: "A1"
          // gives 10 + 1*62 = 72, and "1A" gives 1 + 10*62 = 621.
          v += (long) (cc * Math.pow(62, i));
        }
        variableItem.withIdentifier(v);
        response = variableItem;
      }
      return response;
    }
  }
}
