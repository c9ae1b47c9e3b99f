package unnamed;

import java.util.Vector;

/**
 * This class is responsible for parsing declarations.
 * It may parse the global or local declaration blocks, or a parameter list.
 * The two modes are similar; in parameter mode the declared symbols are also
 * collected to build the template's process.
 */
public class DeclarationParser extends AbstractParser
{
	private static final int[] declStartTokens =
		new int[] { 113, 103, 102, 128, 105 };

	/**
	 * In this mode, just information relevant for parameters is stored and
	 * the parser will not allow any initialization.
	 */
	private boolean parameterMode;

	/**
	 * Each declared symbol is also added to a vector, to be later retrieved
	 * as a part of the template parameter list.
	 */
	private Vector declaredSymbols = null;

	/**
	 * In parameter mode, the names of the declared symbols are also stored.
	 */
	private Vector declaredNames = null;

	/**
	 * The parameter and symbol table are inherited.
	 */
	public DeclarationParser( boolean parameterDeclarations )
	{
		// The same parser handles both modes, and the choice is fixed for the life of the
		// instance.
		super( "", "\nFor a grammar, see the menu Help | System Descriptions | Declarations." );
		parameterMode = parameterDeclarations;
	}

	/**
	 * The parse method implements the ResultCallback interface.
	 *
	 * @param textAtHand	The text to be parsed.
	 * @param scope			symbol table - important to store the symbols.
	 * @param errors	The vector to which the errors should be added.
	 */
	public final void parse( String textAtHand, Scope scope, Vector errors )
	{
		super.symbols = scope;
		this.errors = errors;
		tokens = new TokenBuffer( new Lexer( textAtHand ) );

		// The vectors are created fresh on every call in parameter mode. Outside that mode they
		// stay null, and no path below touches them.
		if( parameterMode )
		{
			declaredSymbols = new Vector();
			declaredNames = new Vector();
		}

		parseDeclarationBlock();

		if( parameterMode )
		{
			// The template's name is expected under "#templateName" as a StringSymbol. When it is
			// absent, no process is registered.
			StringSymbol process = ( StringSymbol )scope.find( "#templateName" );

			if( process != null )
			{
				// the template is registered as a process in the parent scope
				scope.getParent().add( new Process( process.getValue(), process.getValue(),
						declaredSymbols, declaredNames, scope ) );
			}
		}
	}

	/**
	 * Parses a list of declarations. Outside parameter mode each declaration
	 * is followed by a ';', in parameter mode they are separated by it.
	 * After an error, parsing resumes after the next ';'.
     */
	private final void parseDeclarationBlock()
	{
        try
		{
			// Outside parameter mode every declaration ends with ';', as in "int a; clock c;". In
			// parameter mode ';' only separates them, as in "int a; clock c".
			if( !parameterMode )
			{
				while( tokens.peek().type != 0 )
				{
					parseDeclaration();
					expect( 502 );
				}
			}
			else if( tokens.peek().type != 0 )
			{
				parseDeclaration();

				while( tokens.peek().type != 0 )
				{
					expect( 502 );
					parseDeclaration();
				}
			}
		}
		catch( Problem error )
		{
			errors.addElement( error );
			// Parsing restarts the whole block from the ';', and each caught error adds one level
			// of recursion.
			skipUntil( 502 );
			parseDeclarationBlock();
		}
	}

	/**
	 * Parses one single declaration.
	 */
	private final void parseDeclaration()
	throws Problem
	{
		lookahead = tokens.peek();

		switch( lookahead.type )
		{
			case 113: // "int"
				tokens.next();

				// if a range of values is given
				if( tokens.peek().type == 401 )
					parseVariableList( parseRange() );
				else // the default range
					parseVariableList( new Range( -32767, 32767 ) );
				break;

			case 102: // "chan"
				tokens.next();
				parseChannelList( 3, false );
				break;

			case 128: // "urgent"
				tokens.next();
				// "urgent" is accepted only as "urgent chan".
				expect( 102 );  // the next token must be chan
				parseChannelList( 3, true );
				break;

			case 103: // "clock"
				tokens.next();
				parseChannelList( 2, false );
				break;

			case 105: // "const"
				tokens.next();
				// A "const" declaration is parsed by parseConstDeclaration.
				parseConstDeclaration();
				break;

			default:
				throw new Problem( lookahead.start, lookahead.end, "A declaration " +
								   "was expected here." );
		}
	}

	/**
	 * Parses a range of values for an integer declaration.
	 */
	private final Range parseRange() throws Problem
	{
		// Both bounds are constant expressions separated by a comma: "[1+1, 2*5]" gives Range(2,
		// 10). The order of the bounds is not checked.
		expect( 401 ); // '['
		int first = evaluateExpression();   // start of range
		expect( 501 ); // range separation
		int last = evaluateExpression();    // end of range
		expect( 402 ); // ']'

		return new Range( first, last );
	}

	/**
	 * Looks for a comma, to help tolerate syntax errors in list elements.
	 * It skips tokens until a comma, a ';' or the end of the text.
	 *
	 * @return	true if a comma was found.
	 */
	private final boolean recoverToComma()
	{
		int ahead;

		while( true )
		{
			// A comma is left unconsumed for the caller. ';' and end of text also stay in place,
			// so the declaration block can resume from them.
			ahead = tokens.peek().type;

			switch( ahead )
			{
				case 0:
				case 502:
					return false;
				case 501:
					return true;
			}
			tokens.next();
		}
	}


	/**
	 * Parses a list of variable declarations.
	 *
	 * If an error is found inside the list, parsing resumes at the next
	 * comma, so the following variables can still be declared.
	 */
	private final void parseVariableList( Range legalValues )
	{
		try
		{
			parseVariable( legalValues );

			while( tokens.peek().type == 501 )
			{
				tokens.next();
				parseVariable( legalValues );
			}
		}
		catch( Problem error )
		{
			errors.addElement( error );

			// The comma is consumed and the list resumes with the next variable, one recursion
			// level per error.
			if( recoverToComma() )
			{
				tokens.next();
				parseVariableList( legalValues );
			}
		}
	}

	/**
	 * Parses a single variable declaration.
	 *
	 * @param	legalValues  The legal range of values of this variable.
	 */
	private final void parseVariable( Range legalValues )
	throws Problem
	{
		boolean checkFailed = true;
		Symbol theVariable = null;

		// this is an identifier for the variable
		lastToken = expect( 1 );
		String variableName = lastToken.text;
		// A duplicate name is reported but its declaration is still parsed, so the tokens stay in
		// step. It is just never added.
		if( checkNotDuplicate( lastToken ) ) checkFailed = false;

		switch( tokens.peek().type )
		{
			case 301: // ":="
				expect( 301 );
				// In parameter mode the ':=' is consumed before the error is thrown.
				if( parameterMode )
					throw new Problem( lastToken.start, lastToken.end, "Variables cannot be initialized" +
									   " in a parameter declaration." );
				int value = evaluateExpression();
				// An initialized variable is added here directly, so theVariable stays null and
				// the block below is skipped. This only happens outside parameter mode.
				if( !checkFailed )
					symbols.add( new IntSymbol( variableName,
												legalValues, value ) );
				break;

			case 401: // '['
				expect( 401 );
				int size = evaluateExpression();
				expect( 402 );

				if( !checkFailed )
				{
					// The element symbol carries the value range. The evaluated size is stored as
					// the array length.
					IntSymbol element = new IntSymbol( "", legalValues );
					// note: the length of an array is just
					// an arbitrary value bounding the indices

					theVariable = new ArraySymbol( variableName,
												   element, size );
				}
				break;

			default:
				if( !checkFailed )
				{
					theVariable = new IntSymbol( variableName,
												 legalValues );
				}
		}
		// A duplicate leaves theVariable null, so it is neither added nor recorded as a parameter.
		if( theVariable != null )
		{
			theVariable.setMarked( parameterMode );
			symbols.add( theVariable );

			if( parameterMode )
			{
				declaredSymbols.addElement( theVariable );
				declaredNames.addElement( variableName );
			}
		}
	}

	/**
	 * Parses a list of channel or clock declarations.
	 *
	 * @param	kind	2 for clocks, 3 for channels.
	 * @param	urgent	Whether the channels are urgent.
	 */
	private final void parseChannelList( int kind, boolean urgent )
	{
		try
		{
			parseChannel( kind, urgent );

			while( tokens.peek().type == 501 )
			{
				tokens.next();
				parseChannel( kind, urgent );
			}
		}
		catch( Problem error )
		{
			errors.addElement( error );

			if( recoverToComma() )
			{
				tokens.next();
				parseChannelList( kind, urgent );
			}
		}
	}

	/**
	 * Parses a single channel or clock declaration.
	 *
	 * @param	kind	2 for a clock, 3 for a channel.
	 * @param	urgent	Whether the channel is urgent.
	 */
	private final void parseChannel( int kind, boolean urgent )
	throws Problem
	{
		Symbol theChannel = null;

		lastToken = expect( 1 );

		if( checkNotDuplicate( lastToken ) )
		{
			// kind must be 2 or 3, because any other value leaves theChannel null before
			// setMarked.
			switch( kind )
			{
				case 3:
					theChannel = new FlaggedExpression( lastToken.text, urgent );
					break;

				case 2:
					theChannel = new ClockSymbol( lastToken.text );
					break;
			}
			theChannel.setMarked( parameterMode );
			symbols.add( theChannel );
		}
		// Even a duplicate is recorded here, with a null symbol, which keeps declaredSymbols and
		// declaredNames the same length.
		if( parameterMode )
		{
			declaredSymbols.addElement( theChannel );
			declaredNames.addElement( lastToken.text );
		}
	}

	/**
	 * Parses a constant declaration. In parameter mode it is a comma
	 * separated list of names, otherwise a name followed by its value.
	 */
	private final void parseConstDeclaration() throws Problem
	{
		if( parameterMode )
		{
			// In parameter mode "const a, b" declares names without values. Every name is recorded
			// as a parameter, including duplicates.
			while( true )
			{
				lastToken = expect( 1 );

				Symbol theConstant = new IntSymbol( lastToken.text, true );
				theConstant.setMarked( parameterMode );
				if( checkNotDuplicate( lastToken ) )
					symbols.add( theConstant );
				declaredSymbols.addElement( theConstant );
				declaredNames.addElement( lastToken.text );

				if( tokens.peek().type != 501 )
					break;

				tokens.next();
			}
		}
		else
		{
			IntSymbol theConstant;

			// Outside parameter mode the name is followed directly by its value, as in "const n
			// 10". Only one name is allowed per declaration.
			LexerToken theName = expect( 1 );
			int value = evaluateExpression();
			if( checkNotDuplicate( theName ) )
			{
				theConstant = new IntSymbol( theName.text, value, true );
				// parameterMode is always false in this branch.
				theConstant.setMarked( parameterMode );
				symbols.add( theConstant );
			}
		}
	}

	/**
	 * This auxiliary method searches the current local scope for a symbol with
	 * the same name as the given token.
	 *
	 * @param   theToken    A potentially clashing token.
	 * @return  true if the name is not yet declared in the local scope.
	 */
	private final boolean checkNotDuplicate( LexerToken theToken )
	{
		// Only the local scope is searched, so a name from an enclosing scope may be declared
		// again here.
		boolean unique = ( symbols.getLocal( theToken.text ) == null );

		if( !unique )
			errors.addElement( new Problem( theToken.start, theToken.end, "Duplicate definition of " +
											"identifier " + theToken.text + " in the same local scope." ) );
		return unique;
	}
}
