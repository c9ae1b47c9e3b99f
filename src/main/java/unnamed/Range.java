/*
 * Inclusive integer interval, empty when min is greater than max; contains checks that another
 * range lies wholly inside this one.
 */
package unnamed;

public class Range {
    private int min;
    private int max;

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public final int getMin() {
        return min;
    }

    public final int getMax() {
        return max;
    }

    /**
     * Bounds are inclusive, so [0,10] contains itself.
     */
    public final boolean contains(Range range) {
        return min <= range.min && range.max <= max;
    }

    public final boolean isEmpty() {
        return min > max;
    }

    public final String toString() {
        if (isEmpty())
            return "[empty range]";
        else
            return "[" + min + "," + max + "]";
    }
}
