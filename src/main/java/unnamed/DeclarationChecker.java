package unnamed;

import java.util.Vector;

/**
 * The DeclarationChecker class decides if a given input is a single
 * identifier, the simple kind of declaration accepted for a new name.
 */
public class DeclarationChecker implements ResultCallback
{
	/**
	 * Checks for a single identifier in the edited text.
	 *
	 * Prototyped in ResultCallback.
	 *
	 * @param	theText	The text whose interpretation is desired.
	 * @param	theScope	Symbol table reflecting current scope.
	 * @param	errors	Vector to which any found error should be added.
	 */
	public void parse( String theText, Scope theScope, Vector errors )
	{
		Lexer lex = new Lexer( theText );
		// The lexer gives keywords their own codes, so a lone "int" is rejected here just like a
		// number.
		LexerToken theToken = lex.nextToken();

		// the text must consist of exactly one identifier
		if( ( theToken == null ) || ( theToken.type != 1 ) || ( lex.nextToken() != null ) )
		{
			// Empty or all-whitespace text yields no token, so the error spans 0 to 0.
			int start = 0, end = 0;

			if( theToken != null )
			{
				start = theToken.start;
				end = theToken.end;
			}

			errors.addElement( new Problem( start, end,
										 "An identifier was expected here." ) );
		}
	}
}
