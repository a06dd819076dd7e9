package unnamed;

/**
 * The formula to compute is empty.
 */
public class EmptyFormulaException extends RuntimeException {
}
