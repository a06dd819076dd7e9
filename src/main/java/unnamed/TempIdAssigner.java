/*
 * Gives each lookup whose item id is -1 a fresh negative temporary id and returns the same list.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TempIdAssigner implements IdAssigner {
    public final AtomicLong tempIdCounter = new AtomicLong(-2);

    @Override
    public List assignTempIds(List lookupList) {
        for (int i = 0, size = lookupList.size(); i < size; i++) {
            IdLookup lookup = (IdLookup)lookupList.get(i);
            if (lookup.getItemId() == -1) {
                // Decremented before use from -2, so ids run -3, -4 and on; the atomic counter
                // never repeats an id within one instance.
                long id = tempIdCounter.decrementAndGet();
                lookup.getById(id);
            }
        }
        return lookupList;
    }
}
