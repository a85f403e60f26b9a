/*
 * Holds two mutable ints; getWidth returns first, the same value as getFirst.
 */
package app.assets.loader;

public class Pair2 {
    public int first = 0;
    public int second = 0;

    public Pair2(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return this.second;
    }

    public int getFirst() {
        return this.first;
    }

    public int getWidth() {
        return this.first;
    }
}
