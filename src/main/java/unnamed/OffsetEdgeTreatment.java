/*
 * Edge treatment that adds a fixed delta to a wrapped treatment's offset and never returns less
 * than zero.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetEdgeTreatment implements EdgeTreatment {
    public final EdgeTreatment wrapped;
    public final float delta;

    public OffsetEdgeTreatment(float delta, EdgeTreatment wrapped) {
        // Nested offsets are flattened: OffsetEdgeTreatment(2, OffsetEdgeTreatment(3, base))
        // stores base with delta 5, so wrapped is never itself an OffsetEdgeTreatment.
        while (wrapped instanceof OffsetEdgeTreatment) {
            delta += ((OffsetEdgeTreatment) wrapped).delta;
            wrapped = ((OffsetEdgeTreatment) wrapped).wrapped;
        }

        this.wrapped = wrapped;
        this.delta = delta;
    }

    @Override
    public float computeOffset(RectF bounds) {
        float offset = wrapped.computeOffset(bounds);
        // Clamped at zero: a wrapped offset of 4 with delta -6 gives 0, not -2.
        return Math.max(0.0F, offset + delta);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OffsetEdgeTreatment)) {
            return false;
        }
        OffsetEdgeTreatment other = (OffsetEdgeTreatment) o;
        // Uses the same two values as hashCode, so equal treatments hash alike.
        return wrapped.equals(other.wrapped) && delta == other.delta;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{wrapped, delta});
    }
}
