package unnamed;

public class CaseInsensitiveStrings
{
	private CaseInsensitiveStrings()
	{
	}

	/**
	 * Both strings are upper-cased before comparing, so "file.XML" ends with ".xml"; neither
	 * argument may be null.
	 */
	public static final boolean endsWithIgnoreCase(String s, String s1)
	{
		String s2 = s.toUpperCase();
		String s3 = s1.toUpperCase();
		return s2.endsWith(s3);
	}
}
