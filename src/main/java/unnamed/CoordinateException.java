/*
 * Unchecked exception carrying a message about a coordinate value outside its range.
 */
package unnamed;

/**
 * A coordinate formula gives a value out of range (degrees, minutes).
 */
public class CoordinateException extends RuntimeException {
    public CoordinateException(String message) {
        super(message);
    }
}
