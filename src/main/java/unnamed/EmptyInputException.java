/*
 * Checked exception that can be thrown with or without a message describing the missing value.
 */
package unnamed;

/**
 * A value needed for a computation is missing or cannot be read.
 */
public class EmptyInputException extends Exception {
    public EmptyInputException() {
    }

    public EmptyInputException(String message) {
        super(message);
    }
}
