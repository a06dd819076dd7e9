/*
 * An illegal-state error whose message String.format builds from a pattern and its arguments.
 */
package unnamed;

public class FormatException extends IllegalStateException {
	public FormatException(String format, Object... args) {
		super(String.format(format, args));
	}
}
