package unnamed;

import java.util.BitSet;
import java.util.Collection;

/**
 * A listener which forwards reports to another set of error listeners.
 */
public class CompositeListener implements DrawListener {

    public final Collection<? extends DrawListener> delegates;

    /**
     * Constructs a new instance of the {@link CompositeListener} class with the
     * specified listeners.
     *
     * @param listeners The listeners which will receive error events from this
     * object.
     * @throws NullPointerException if {@code listeners} is {@code null}
     */
    public CompositeListener(Collection<? extends DrawListener> listeners) {
        if (listeners == null) {
            throw new NullPointerException("delegates");
        }

        this.delegates = listeners;
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * The default implementation simply calls {@link #reportError} on each of
     * the delegates.</p>
     */
    @Override
    public void reportError(Rule<?, ?> context, Object offendingSymbol, int line, int charPositionInLine, String message, ParseException error) {
        for (DrawListener listener : delegates) {
            listener.reportError(context, offendingSymbol, line, charPositionInLine, message, error);
        }
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * The default implementation simply calls {@link #reportAmbiguity} on each
     * of the delegates.</p>
     */
    @Override
    public void reportAmbiguity(Parser recognizer, DecisionDfa dfa, int startIndex, int stopIndex, boolean exact, BitSet ambigAlts, PaintOptions configs) {
        for (DrawListener listener : delegates) {
            listener.reportAmbiguity(recognizer, dfa, startIndex, stopIndex, exact, ambigAlts, configs);
        }
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * The default implementation simply calls {@link #reportAttemptingFullContext}
     * on each of the delegates.</p>
     */
    @Override
    public void reportAttemptingFullContext(Parser recognizer, DecisionDfa dfa, int startIndex, int stopIndex, BitSet conflictingAlts, PaintOptions configs) {
        for (DrawListener listener : delegates) {
            listener.reportAttemptingFullContext(recognizer, dfa, startIndex, stopIndex, conflictingAlts, configs);
        }
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * The default implementation simply calls {@link #reportContextSensitivity}
     * on each of the delegates.</p>
     */
    @Override
    public void reportContextSensitivity(Parser recognizer, DecisionDfa dfa, int startIndex, int stopIndex, int prediction, PaintOptions configs) {
        for (DrawListener listener : delegates) {
            listener.reportContextSensitivity(recognizer, dfa, startIndex, stopIndex, prediction, configs);
        }
    }
}
