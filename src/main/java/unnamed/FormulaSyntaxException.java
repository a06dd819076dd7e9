/*
 * Reports a formula that cannot be parsed; when the cause is a parser RecognitionException, the
 * offending token's text replaces the caller's message.
 */
package unnamed;

/**
 * A formula cannot be parsed; the cause, when there is one, is the parser's RecognitionException
 * with the offending token.
 */
public class FormulaSyntaxException extends RuntimeException {
    public FormulaSyntaxException(String message) {
        super(message);
    }

    public FormulaSyntaxException(String message, Throwable cause) {
        // With a RecognitionException cause, the message passed in is dropped: an offending token
        // "+" gives "unexpected token: +". Any other cause keeps the given message.
        super(cause instanceof org.antlr.v4.runtime.RecognitionException
                ? "unexpected token: " + ((org.antlr.v4.runtime.RecognitionException) cause).getOffendingToken().getText()
                : message, cause);
    }
}
