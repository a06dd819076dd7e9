/*
 * Token that is handed a single int value through onValue.
 */
package unnamed;

public interface IntValueListener extends Token {

    void onValue(int value);
}
