package unnamed;

import java.util.Hashtable;

/**
 * Lexer is a lexical analyser for system descriptions. It implements a
 * DFA determined by hand.
 */
class Lexer
{
    private char[] chars;
    private int position = 0;

    /**
     * Initalizes the Lexer obejct, transforming the input string into a more
     * useful array, and adding a mark to signal the end of the input.
     */
    public Lexer( String theInput )
    {
        // The extra '\0' marks the end of text. It lets the code read one character ahead without
        // a bounds check, but a '\0' in the input itself also ends the text.
        chars = new char[ theInput.length() + 1 ];
        theInput.getChars( 0, theInput.length(), chars, 0 );
        chars[ theInput.length() ] = '\0';
    }

    public final int getPosition()
    {
        return position;
    }

	/**
	 * This method constitutes the very heart of the lexical analyser. It
	 * skips whitespace and comments, then recognizes keywords and
	 * identifiers (letters, digits and _, not starting with a digit),
	 * numbers, and operator and punctuation symbols.
	 *
	 * @return  A token with its text, type code and start and end positions,
	 *          or <CODE>null</CODE> at the end of the text.
	 */
	public final LexerToken nextToken()
	{
		LexerToken theToken; // to be returned
		char ahead = 0; // placeholder for lookahead characters
		int index = 0; // placeholder
		String lexeme; // used for keyword retrieval

		while( true )
		{
			// skips any leading whitespace (spaces, tabs, newline, etc.)
			while( Character.isWhitespace( chars[ position ] ) )
			{
				position++;
			}

			// Whitespace and comments are skipped repeatedly until neither is next.
			if( ( chars[ position ] == '/' ) && ( chars[ position + 1 ] == '/' ) )
			{
                // The scan starts after "//" and stops on the newline, which is then skipped as
                // whitespace, or on the '\0'.
                index = position + 1;

                do
                    ahead = chars[ ++index ];
                while( ( ahead != '\n' ) && ( ahead != '\0' ) );

                position = index;
            }
			else if( ( chars[ position ] == '/' ) && ( chars[ position + 1 ] == '*' ) )
			{
                index = position + 1;

                while( true )
                {
                    ahead = chars[ ++index ];
                    if( ( ahead == '*' ) || ( ahead == '\0' ) )
                    {
                    	// an unterminated comment
                    	if( ahead == '\0' )
							return makeToken( -12, index - position );

                        ahead = chars[ index + 1 ];

                        if( ahead == '/' )
                        {
                            position = index + 2;
                            break;
                        }
                    }
                }
            }
			else break;
		}

		ahead = chars[ position ]; // this is the first significant character
		// and also the start of the token
		index = position; // after that, index will be increased to we know the length
		if( ahead == '\0' )
			return null; // reached end of text
		else if( Character.isLetter( ahead ) || ( ahead == '_' ) )
		{
			// Character.isLetter also accepts non-ASCII letters. Keyword lookup is case-sensitive,
			// so "Int" is an identifier.
			do
				ahead = chars[ ++index ];
			while( Character.isLetter( ahead ) ||
					Character.isDigit( ahead ) || ( ahead == '_' ) );

			lexeme = new String( chars, position, index - position );
			theToken = new LexerToken( lexeme, lookupKeyword( lexeme ), position, index );
			position = index;

			return theToken;
		}
		else if( Character.isDigit( ahead ) )
		{
			// Only unsigned digit runs form numbers; a leading '-' is lexed as its own token.
			do
				index++;
			while( Character.isDigit( chars[ index ] ) );

			return makeToken( 2, index - position );
		}
		else
		{
			switch( ahead )
			{
				case '(':
					return makeToken( 403, 1 );
				case ':': // a lone : or :=
				case '!': // an lone ! or !=
				case '>': // a lone > or >=
				case '<': // a lone < or <=
					// Reading position + 1 is always in bounds because the character at position
					// is not the final '\0'.
					if( chars[ position + 1 ] == '=' )
					{
						switch( ahead )
						{
							case ':':
								return makeToken( 301, 2 );
							case '!':
								return makeToken( 256, 2 );
							case '>':
								return makeToken( 254, 2 );
							case '<':
								return makeToken( 252, 2 );
						}
					}
					else
					{
						// a single character token
						switch( ahead )
						{
							case ':':
								return makeToken( 503, 1 );
							case '!':
								return makeToken( 505, 1 );
							case '>':
								return makeToken( 253, 1 );
							case '<':
								return makeToken( 251, 1 );
						}
					}
				// The inner switches return for every character that reaches them, so control
				// never falls through into this case. A lone '=' is an unknown token.
				case '=':
					if( chars[ position + 1 ] == '=' )
						return makeToken( 255, 2 );
					else
						return makeToken( -10, 1 );
				case '+':
					return makeToken( 201, 1 );
				case '-':
					return makeToken( 202, 1 );
				case '*':
					return makeToken( 203, 1 );
				case '/':
					return makeToken( 204, 1 );
				case '[':
					return makeToken( 401, 1 );
				case ']':
					return makeToken( 402, 1 );
				case ')':
					return makeToken( 404, 1 );
				case ';':
					return makeToken( 502, 1 );
				case ',':
					return makeToken( 501, 1 );
				case '?':
					return makeToken( 504, 1 );
				default:
					return makeToken( -10, 1 ); // an unknown character
			}
		}
	}

	/**
	 * This method is a convenient constructor of Token objects.
	 *
	 * @param	type	The code of the token type.
	 * @param	length is the length of the token being returned,
	 *              so it can be used to indicate start and end
	 *              points.
	 * @return  The complete token object.
	 */
	private final LexerToken makeToken( int type, int length )
	{
		String lexeme = new String( chars, position, length );
		// The end is exclusive: a token at 3 with length 2 spans 3 to 5, and position moves to 5.
		LexerToken result = new LexerToken( lexeme, type, position, position + length );
		position += length;
		return result;
	}

	/**
	 * These are the system description keywords.
	 */
	private static final String[] keywordNames =
		{ "assign", "chan", "clock", "commit", "const", "externalDecl",
		  "globalDecl", "graphinfo", "guard", "hide", "imports", "init",
		  "int", "invariant", "localDecl", "location", "locationName",
		  "paramList", "procAssign", "process", "rate", "state",
		  "sync", "system", "systemDef", "templateName",
		  "trans", "urgent" };

	/**
	 * The names and codes are parallel and must match the first 28 entries of TokenDescriptions.
	 */
	private static final int[] keywordCodes =
		{ 101, 102, 103, 104, 105, 106,
		  107, 108, 109, 110, 111, 112,
		  113, 114, 115, 116, 117,
		  118, 119, 120, 121, 122,
		  123, 124, 125, 126,
		  127, 128 };

	private static Hashtable keywordTable = new Hashtable();

	static
	{
		for( int k = 0; k < keywordNames.length; k++ )
			keywordTable.put( keywordNames[ k ], new Integer( keywordCodes[ k ] ) );
	}

	/**
	 * Returns the code of a keyword, or the identifier code for other words.
	 */
	private static final int lookupKeyword( String input )
	{
		Integer code = ( Integer )keywordTable.get( input );
		// Any word that is not a keyword gets code 1, the identifier code.
		return ( code == null ) ? 1 : code.intValue();
	}
}
