package unnamed;

import java.util.Locale;

/**
 * Thrown when a semantic predicate fails while the parser is matching input.
 */
public class FailedPredicateException extends RecognitionException {

    /**
     * @param recognizer    the recognizer where the predicate failed
     * @param predicate     the predicate text used in the exception message
     */
    public FailedPredicateException(Parser recognizer, String predicate) {
        // The predicate text appears inside braces, e.g. "failed predicate: {x > 0}?".
        super(String.format(Locale.getDefault(),
                            "failed predicate: {%s}?",
                            predicate),
              recognizer,
              recognizer._input,
              recognizer._ctx);
        // Assumes the current ATN state has at least one transition, because transition(0) is read
        // unconditionally.
        ATNState s = recognizer._interp.atn.states.get(recognizer._stateNumber);
        Transition transition = s.transition(0);
        if (transition instanceof PredicateTransition) {
            // read but not used
            int ruleIndex = ((PredicateTransition)transition).ruleIndex;
        }
        // The offending token is the one the parser was at when the predicate evaluated false.
        this.offendingToken = recognizer.getCurrentToken();
    }

}
