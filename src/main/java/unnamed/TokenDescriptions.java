package unnamed;

import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * English descriptions of the tokens.
 */
public abstract class TokenDescriptions
{
	/**
	 * tokenNames and tokenCodes are parallel: entry k of one describes entry k of the other, so
	 * both must keep the same length and order. The codes follow the names, which is why ';', ':'
	 * and ',' map to 502, 503 and 501.
	 */
	private static final String[] tokenNames = new String[]
			{ "assign", "chan", "clock", "commit", "const", "externalDecl",
			  "globalDecl", "graphinfo", "guard", "hide", "imports", "init",
			  "int", "invariant", "localDecl", "location", "locationName",
			  "paramList", "procAssign", "process", "rate", "state",
			  "sync", "system", "systemDef", "templateName",
			  "trans", "urgent", "+", "-", "*", "/", "<", "<=", ">", ">=",
			  "==", "!=", ":=", "[", "]", "(", ")", ";", ":", ",", "?", "!" };

	private static final int[] tokenCodes = new int[]
			{ 101, 102, 103, 104, 105, 106,
			  107, 108, 109, 110, 111, 112,
			  113, 114, 115, 116, 117,
			  118, 119, 120, 121, 122,
			  123, 124, 125, 126,
			  127, 128, 201, 202, 203, 204, 251,
			  252, 253, 254, 255,
			  256, 301, 401, 402, 403,
			  404, 502, 503, 501, 504, 505 };

    /**
     * A hash table that associates various constants with English descriptions.
     */
	public static Hashtable descriptions;

	/**
	 * The number of named tokens in the current set.
	 */
	private static int keywordCount = tokenNames.length;

	/**
	 * The initial capacity of the hash table descriptions.
	 */
	private static int tableCapacity = keywordCount + 10;

	/**
	 * Here the table is filled in.
	 */
	static
	{
		// With 48 names the capacity is (48 + 10) * 3 = 174, with a load factor of 0.35.
		descriptions = new Hashtable( tableCapacity * 3, ( float )0.35 );

		// The operators and punctuation also get the "the keyword" wording.
		for( int k = 0; k < keywordCount; k++ )
			descriptions.put( new Integer( tokenCodes[ k ] ),
							  "the keyword \"" + tokenNames[ k ] + "\"" );

		// the end of text, identifiers and numbers
		descriptions.put( new Integer( 0 ), "no more text" );
		descriptions.put( new Integer( 1 ), "an identifier" );
		descriptions.put( new Integer( 2 ), "a natural number or zero" );

		// codes of the error tokens
		descriptions.put( new Integer( -10 ), "an unknown token" );
		descriptions.put( new Integer( -11 ), "a bogus character" );
	}

	/**
	 * Converts pre-defined token codes to English explanatory strings.
	 *
	 * @param	type	An integer code associated with some kind of token.
	 * @return	A string describing its common literal appearance, or
	 *		<CODE>null</CODE> if the code has no description.
	 */
	static final String describeToken( int type )
	throws NoSuchElementException
	{
		return( ( String )descriptions.get( new Integer( type ) ) );
	}

	/**
	 * Converts pre-defined token codes to English explanatory strings.
	 *
	 * @param	types	An array of integers, whose description is desired
	 *			in a single string.
	 * @return	A string describing the values in the given array.
	 */
	static final String describeTokens( int[] types )
	{
		StringBuffer result = new StringBuffer();

		// An empty array gives a placeholder phrase and one code gives its bare description. Two
		// codes give "A or B", and more than two give a list with one line per code.
		if( types.length == 0 )
			result.append( "an impossible token" );
		else if( types.length > 2 )
		{
			result.append( "one of the following: " );

			for( int k = 0; k < types.length; k++ )
			{
				result.append( " - " );
				result.append( describeToken( types[ k ] ) );
				result.append( "\n" );
			}
		}
		else
		{
			result.append( describeToken( types[ 0 ] ) );

			if( types.length == 2 )
			{
				result.append( " or " );
				result.append( describeToken( types[ 1 ] ) );
			}
		}

		return result.toString();
	}
}
