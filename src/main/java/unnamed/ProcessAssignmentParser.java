package unnamed;

import java.util.Vector;

/**
 * The <CODE>ProcessAssignmentParser</CODE> checks for correct simple declaration of
 * Process objects.
 *
 * <PRE>
 * block: {declaration}
 * declaration:  IDENT ':=' IDENT '(' argumentList ')' ';'
 * argumentList: argument {',' argument}
 * argument: constantExpression | IDENT | IDENT '[' constantExpression ']'
 * </PRE>
 */
class ProcessAssignmentParser extends AbstractParser
{
	public ProcessAssignmentParser()
	{
		super( "", "\nFor a grammar, see the menu Help | System Descriptions | Process Assignments." );
	}

	/**
	 * The parse method implements the ResultCallback interface.
	 *
	 * @param	theString	String to be parsed.
	 * @param   theScope	Symbol table.
	 * @param   errors  Vector to which the any errors ahould be added.
	 */
	public final void parse( String theString, Scope theScope, Vector errors )
	{
		symbols = theScope;
		this.errors = errors;
		tokens = new TokenBuffer( new Lexer( theString ) );

		parseProcessAssignmentLoop();
	}

	/**
	 * The process assignment loop iterates the execution of simple process
	 * assignment and recovers from any parse errors.
	 */
	private final void parseProcessAssignmentLoop()
	{
		while( tokens.peek().type != 0 )
		{
			try
			{
				// One assignment reads as "p := T(a, 2);".
				String processName = expect( 1 ).text;

				// A duplicate is reported, but the assignment is still parsed and its process is
				// still added.
				if( symbols.getLocal( processName ) != null )
					errors.addElement( new Problem( lastToken.start, lastToken.end, "Duplicate definition of " +
													"identifier " + processName ) );

				expect( 301 );

				// Kind 4 is required, and the cast relies on such symbols being Process objects.
				Process template = ( Process )lookupIdentifier( expect( 1 ), 4 );

				if( template != null )
				{
					expect( 403 );

					// Exactly one argument is read per template parameter, each checked against
					// the matching parameter. With no parameters only "()" is accepted, and the
					// argument vector stays null.
					Vector parameters = template.getArguments();
					Vector arguments;

					if( parameters.size() > 0 )
					{
						arguments = new Vector();
						arguments.addElement( parseArgument( ( Symbol )parameters.elementAt( 0 ) ) );

						for( int k = 1; k < parameters.size(); k++ )
						{
							expect( 501 );
							arguments.addElement( parseArgument( ( Symbol )parameters.elementAt( k ) ) );
						}
					}
					else arguments = null;

					expect( 404 );
					expect( 502 );

					symbols.add( new Process( processName, template, processName, arguments ) );
				}
				else recover();
			}
			catch( Problem error )
			{
				errors.addElement( error );
				recover();
			}
		}
	}

	/**
	 * Skips the tokens of a failed process assignment.
	 */
	private final void recover()
	{
		skipUntilMatch( new PreviousTokenMatcher( this ) );
	}

	/**
	 * This method tries to read a single argument for the invocation A(a, 2).
	 *
	 * @param declaration The declared parameter that the thrown argument should
	 * match.
	 * @return The text of the argument, or an empty string on an error.
	 * @throws Error         On a parameter of an unexpected kind.
	 */
	private final String parseArgument( Symbol declaration )
	throws Problem
	{
		LexerToken theToken;
		Symbol theParameter;
		String myString = "";

		// A clock, channel or array parameter takes an identifier of the same kind and passes on
		// its name.
		switch( declaration.getKind() )
		{
			case 2:
			case 3:
			case 5:
				theToken = expect( 1 );
				theParameter = lookupIdentifier( theToken, declaration.getKind() );
				if( theParameter != null )
				{
					if( theParameter.sameKind( declaration ) )
						myString = theToken.text;
					else errors.addElement( new Problem( theToken.start, theToken.end,
														 "Type mismatch" ) );
				}
				break;

			// A non-constant integer parameter takes a variable or an array element. The index is
			// folded to its value, so "a[2+1]" becomes "a[3]".
			case 1:
				if( !declaration.isConstant() )
				{
					theToken = expect( 1 );
					int[] possibleTypes = new int[] { 1, 5 };
					Symbol declaredSymbol = lookupSymbolOfType( theToken, possibleTypes );

					if( declaredSymbol != null )
					{
						if( declaredSymbol.getKind() == 5 )
						{
							expect( 401 );
							String indexExpression =
								String.valueOf( evaluateExpression() );
							expect( 402 );

							myString = declaredSymbol.getName() + "[" + indexExpression + "]";
						}
						else myString = declaredSymbol.getName();
					}
				}
				else myString = String.valueOf( evaluateExpression() );
				break;

			default:
				// An Error is not a Problem, so this escapes the recovery in the assignment loop.
				throw new Error( "Unexpected parameter type." );
		}
		return myString;
	}
}
