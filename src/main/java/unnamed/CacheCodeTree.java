package unnamed;

import java.util.Set;

public class CacheCodeTree extends ConvertingItemAdapter<Series, CacheNodeItem> {

  public CacheCodeTree(CacheCodeNodeFactory nodeFactory) {
    super(nodeFactory);
  }

  public static class CacheCodeNodeFactory implements NodeFactory {
    public Set<Series> caches;

    public CacheCodeNodeFactory(Set<Series> caches) {
      this.caches = caches;
    }

    @Override
    public Object apply(Object node) {
      Series data = (Series) node;

      BaseListItem response;
      // Separators become header items and get no identifier.
      if (data instanceof SeparatorItem) {
        response = new UnusedVariablesHeaderItem();
      } else {
        CacheNodeItem cacheNodeItem = new CacheNodeItem(data, caches);

        // Only ASCII letters and digits stay, and at most the first six count.
        String code = data.spec.code.replaceAll("[^0-9a-zA-Z]", "");
        String s = code.substring(0, Math.min(6, code.length()));

        long v = 0;
        for (int i = s.length() - 1; i >= 0; --i) {
          char c = s.charAt(i);
          int cc =
              c >= '0' && c <= '9' ? c - '0' : c >= 'A' && c <= 'Z' ? c - 'A' + 10 : c - 'a' + 26 + 10;
          // Digits map 0-9, A-Z to 10-35, a-z to 36-61. ^ is XOR after the multiply. Example: "A1"
          // gives (1*62)^1 = 63 plus (10*62)^0 = 620, so 683.
          v += (long) (cc * 62 ^ i);
        }
        cacheNodeItem.identifier = v;
        response = cacheNodeItem;
      }
      return response;
    }
  }
}
