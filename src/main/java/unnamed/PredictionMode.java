/*
 * Helpers that inspect a set of configurations during prediction. Configurations are grouped by
 * state number and context, ignoring their alternative, through a map keyed by a custom
 * comparator. Each group collects its alternatives in a BitSet, and getSingleViableAlt reads those
 * sets to decide whether one alternative wins.
 */
package unnamed;

import java.util.BitSet;
import java.util.Collection;

public enum PredictionMode {
    SLL,
    LL,
    LL_EXACT_AMBIG_DETECTION;

    public static Collection<BitSet> getConflictingAltSubsets(PaintOptions configs) {
        KeyedMap<VisitKey,BitSet> configToAlts = new AltAndContextMap();
        for (VisitKey config : configs) {
            // Configurations differing only in alt share a key, so their alts land in one BitSet:
            // (s5, c, 1), (s5, c, 2) and (s7, c, 1) give {1, 2} and {1}.
            BitSet alts = configToAlts.get(config);
            if ( alts==null ) {
                alts = new BitSet();
                configToAlts.put(config, alts);
            }
            alts.set(config.alt);
        }
        return configToAlts.values();
    }

    public static boolean allConfigsInRuleStopStates(PaintOptions configs) {
        for (VisitKey config : configs) {
            // An empty set counts as all in, so true is returned.
            if (!(config.state instanceof LiteralCondition)) { return false; }
        }
        return true;
    }

    public static int getSingleViableAlt(Collection<BitSet> altsets) {
        BitSet all = new BitSet();
        for (BitSet alts : altsets) {
            // Each set contributes only its smallest alternative; sets must be non-empty, since an
            // empty one yields -1, which BitSet.set rejects.
            int minAlt = alts.nextSetBit(0);
            all.set(minAlt);
            // Two different minimums mean there is no single alternative, reported as 0: {2} and
            // {1, 3} give 0, while {1, 2} and {1} give 1.
            if ( all.cardinality()>1 ) { return 0; }
        }

        // An empty collection leaves all empty, so -1 is returned.
        return all.nextSetBit(0);
    }

    public static boolean hasConfigInRuleStopState(PaintOptions configs)
    {
        for (VisitKey config : configs) {
            if (config.state instanceof LiteralCondition) {
                return true;
            }
        }
        return false;
    }

    public static final class AltAndContextConfigEqualityComparator extends AbstractEqualityComparator {
        public static final AltAndContextConfigEqualityComparator INSTANCE = new AltAndContextConfigEqualityComparator();

		@Override
        public boolean equals(Object o2, Object o1) {
            VisitKey a = (VisitKey)o2;
            VisitKey b = (VisitKey)o1;
            if (a == b) return true;
            // The alternative is not compared, only state number and context.
            return a != null && b != null && a.state.stateNumber ==
                                             b.state.stateNumber
                    && a.context.equals(b.context);
        }

        @Override
        public int hashCode(Object o) {
            VisitKey c = (VisitKey)o;
            // Hashes the same two fields that equals compares, so equal keys always get equal
            // hashes.
            return Assert.finishHash(Assert.hashObject(Assert.hashInt(7, c.state.stateNumber),
                                     c.context),
                    2);
        }
    }

    public static class AltAndContextMap extends KeyedMap<VisitKey, BitSet> {
        public AltAndContextMap() {
            super(AltAndContextConfigEqualityComparator.INSTANCE);
        }
    }
}
