/*
 * Accepts any text without reporting problems or changing the scope.
 */
package unnamed;

import java.util.Vector;

public class NullParser implements ResultCallback {
  public final void parse(String text, Scope scope, Vector problems) {}
}
