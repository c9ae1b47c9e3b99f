/*
 * Linear search that stops at the first match; an empty array gives false.
 */
package unnamed;

public class ArrayUtil {
	private ArrayUtil() {
	}

	public static final boolean contains(int array[], int j) {
		boolean flag = false;
		int i;
		for (i = 0; i < array.length && !flag; i++) {
			flag = array[i] == j;
		}
		return flag;
	}
}
