/*
 * Suffix test that ignores case by upper-casing both strings in the default locale.
 */
package unnamed;

public class CaseInsensitiveStrings
{
	private CaseInsensitiveStrings()
	{
	}

	public static final boolean endsWithIgnoreCase(String s, String suffix)
	{
		return s.toUpperCase().endsWith(suffix.toUpperCase());
	}
}
