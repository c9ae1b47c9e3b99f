/*
 * Named symbol of kind 2, which kindName reports as "clock".
 */
package unnamed;

public class ClockSymbol extends Symbol {
    public ClockSymbol(String name) {
        super(name);
        kind = 2;
    }
}
