/*
 * Signals that a function step or expression cannot compute a result; because it extends
 * EmptyInputException, any handler for EmptyInputException also catches it.
 */
package unnamed;

/**
 * A function step or expression cannot compute its result from its input.
 */
public class EvaluationException extends EmptyInputException {
    public EvaluationException() {
    }

    public EvaluationException(String message) {
        super(message);
    }
}
