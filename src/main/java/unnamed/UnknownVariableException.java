/*
 * Thrown when a formula names an unknown variable; the message is that name.
 */
package unnamed;

/**
 * A formula uses a variable the cache does not have.
 */
public class UnknownVariableException extends RuntimeException {
    public UnknownVariableException(String name) {
        super(name);
    }
}
