/*
 * Holds two mutable int values set by the constructor.
 */
package unnamed;

public class IntPair {
    public int first = 0;
    public int second = 0;

    public IntPair(int a, int b) {
        this.first = a;
        this.second = b;
    }
}
