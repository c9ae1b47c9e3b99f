package unnamed;

import java.util.Vector;

/**
 * This class contains various methods common to several kinds of parsers.
 */
abstract class AbstractParser extends BaseParser
{
	/**
	 * The symbol table to match the parsed text.
	 */
	protected Scope symbols;

	/**
	 * Vector to which any detected errors are appended.
	 */
	protected Vector errors;

	/**
	 * An array of symbol codes, including only the arithmetic operators
	 * (+, -, *, /).
	 */
	protected static final int[] arithmeticOperators = new int[] { 201, 202, 203, 204 };

	/**
	 * An array of symbol codes, including only the relational operators
	 * (<, <=, >, >=, ==, !=).
	 */
	private static final int[] relationalOperators = new int[] { 251, 252, 253, 254, 255, 256 };

	/**
	 * An array of codes associated with the primary symbols
	 * (a number, '-', '(' and an identifier).
	 */
	protected static final int[] primaryStartTokens = new int[] { 2, 202, 403, 1 };

	/**
	 * An array containing the code associated with the end of the text.
	 */
	private static final int[] endTokens  = new int[] { 0 };

	/**
	 * Evaluates a constant expression parsed from a declaration.
	 *
	 * @return	The value of the parsed expression.
	 */
	protected final int evaluateExpression()
	{
		// The term is evaluated first and passed down, so operators apply left to right: "2 - 3 -
		// 4" gives (2 - 3) - 4 = -5, not 2 - (3 - 4).
		int result = evaluateTerm();
		return evaluateAdditive( result );
	}

	/**
	 * Evaluates the additive (addition or substraction) part of an expression,
	 * including the lower priority multiplicative and primary expressions.
	 *
	 * @param	valueAtHand	The value obtained by parsing a lower priority
	 *			expression part.
	 * @return	The value of the parsed expression, including the parts
	 *		identified with this and lower priority levels.
	 */
	private final int evaluateAdditive( int valueAtHand )
	{
		int result; // value of the multiplicative or primary subexpression
		// The next token is only peeked, so on any non-additive token nothing is consumed and the
		// caller sees it.
		switch( tokens.peek().type )
		{ // what kind of operator is next?...
			case 201: // '+'
				tokens.next(); // advance past the token just read
				result = evaluateTerm();
				// The running value is folded before recursing, which keeps subtraction
				// left-associative.
				return evaluateAdditive( valueAtHand + result );
			case 202: // '-'
				tokens.next(); // advance past the token just read
				result = evaluateTerm(); // read next term with rest of expres
				return evaluateAdditive( valueAtHand - result );
			default:
				return valueAtHand;
		}
	}

	/**
	 * Evaluates a multiplicative expression, as part of the evaluation of an
	 * arithmetic expression.
	 *
	 * @return	The value of the parsed term expression.
	 */
	private final int evaluateTerm()
	{
		int result = evaluatePrimary();
		return evaluateMultiplicative( result );
	}

	/**
	 * Evaluates the multiplicative (multiplication or division) part of an
	 * expression, including the lower priority primary expressions.
	 *
	 * @param	valueAtHand	The value obtained by parsing a lower priority
	 *			primary expression part.
	 * @return	The value of the parsed expression, including the parts
	 *		identified with this and lower priority levels.
	 */
	private final int evaluateMultiplicative( int valueAtHand )
	{
		int result; // value of the primary subexpression
		switch( tokens.peek().type )
		{ // what kind of operator is next?...
			case 203: // '*'
				tokens.next(); // advance past the token just read
				result = evaluatePrimary();
				return evaluateMultiplicative( valueAtHand * result );
			case 204: // '/'
				tokens.next(); // advance past the token just read
				result = evaluatePrimary(); // read next term with rest of expr
				// Java integer division truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives
				// -3. A zero divisor is reported on its last token and the quotient counts as 0.
				if( result == 0 )
					errors.addElement( new Problem( lastToken.start, lastToken.end,
							"Division by zero." ) );
				return evaluateMultiplicative( result == 0 ? 0 : valueAtHand / result );
			default:
				return valueAtHand;
		}
	}

	/**
	 * Evaluates a primary expression, as part of the evaluation of an
	 * arithmetic expression.
	 *
	 * @return	The value of the parsed primary expression.
	 */
	private final int evaluatePrimary()
	{
		int result = 0; // placeholder for integer result
		// The token is consumed before the switch and kept in lastToken, so every error below is
		// placed on it.
		lastToken = tokens.next(); // read one token

		switch( lastToken.type )
		{
			case 1: // it is an identifier
				// the only acceptable identifiers are constants
				Symbol theSymbol = lookupIdentifier( lastToken, 1 );
				// A null symbol has already been reported by lookupIdentifier, so result stays 0
				// and evaluation goes on. The cast assumes any constant of kind 1 is an IntSymbol.
				if( theSymbol != null )
					if( !theSymbol.isConstant() )
						errors.addElement( new Problem( lastToken.start, lastToken.end,
								"A constant expression was expected here." ) );
					else
						result = ( ( IntSymbol )theSymbol ).getValue();
				break;
			case 2: // it is an integer
				// A number beyond the int range is reported and counts as 0.
				try
				{
					result = Integer.parseInt( lastToken.text );
				}
				catch( NumberFormatException e )
				{
					errors.addElement( new Problem( lastToken.start, lastToken.end,
							"This number is too large." ) );
				}
				break;
			case 202: // it is a negated primary
				result = -evaluatePrimary();
				break;
			case 403: // it is a parenthesized expression
				result = evaluateExpression();
				// After the nested evaluation, lastToken holds the last primary read inside the
				// parentheses, so the error is placed there. The unexpected token is not consumed.
				if( tokens.peek().type != 404 ) // no ')'?...
					errors.addElement( new Problem( lastToken.start, lastToken.end, "A closing " +
							"right parentheses symbol was expected here." ) );
				else
					tokens.next(); // advance past the ')' token just seen
				break;
			// The offending token has already been consumed. It is reported and counts as 0, so
			// the rest of the expression is still evaluated.
			default:
				errors.addElement( new Problem( lastToken.start, lastToken.end,
						"A constant expression was expected here." ) );
				result = 0;
		}
		return result;
	}

	/**
	 * Parses an operand, optionally followed by an arithmetic operator and
	 * the rest of the expression.
	 */
	protected final void parseExpression() throws Problem
	{
		// This only checks syntax and computes nothing. "a + b * c" recurses once per operator, so
		// all four operators are handled alike here.
		parseOperand(); // read the next operand
		lookahead = tokens.peek(); // look at the next token

		// An operator is consumed only when it matches; otherwise the peeked token stays for the
		// caller. The break ends the scan once the recursive call returns.
		for( int k = 0; k < arithmeticOperators.length; k++ )
		if( lookahead.type == arithmeticOperators[k] )
		{ // we found an arithmetic operator!...
			tokens.next(); // advance past the token just peeked

			// continue looking for any more operands or arithmetic signs
			parseExpression();

			break;
		}
		// it is only a unique operand
	}

	/**
	 * Parses a single operand: a number, a negated expression, an
	 * identifier or array element, or a parenthesized expression.
	 */
	private final void parseOperand() throws Problem
	{
		expectOneOf( primaryStartTokens );

		switch( lastToken.type )
		{
			case 2:  // if it is just a number
				break;  // we have reached the right boundary
			case 202:  // a negated expression
				parseExpression();  // look for the expression's tail
				break;
			case 1:  // if it is an identifier
				// A '[' after the name makes it an array element, which must be of kind 5 and be
				// closed by ']'. Otherwise it must be of kind 1. Lookup errors are recorded, not
				// thrown, so parsing continues.
				if( tokens.peek().type == 401 )
				{ // it might be an array element
					lookupIdentifier( lastToken, 5 );
					tokens.next();

					parseExpression();  // the index expression
					expect( 402 );
				}
				else // it is just an identifier
					lookupIdentifier( lastToken, 1 );
				break;
			case 403:  // a parenthesized or conditional expression
				parseExpression();  // look for the expression's tail

				// After '(' and an expression, ')' closes a plain group. Anything else must
				// continue as a conditional "(a < b ? x : y)", so a relational operator is
				// required next.
				if( tokens.peek().type == 404 )
				{  // it is a LP <expression> RP
					tokens.next();
				}
				else
				{
					parseRelationalTail(); // the comparison of the condition
					expect( 504 ); // the '?'
					parseExpression();

					expect( 503 ); // the ':'
					parseExpression();

					expect( 404 );
				}
				break;
		}
	}

	/**
	 * Parses a comparison of two expressions.
	 */
	protected final void parseComparison() throws Problem
	{
		// A comparison is an expression, one of the six relational operators, and another
		// expression.
		parseExpression();
		parseRelationalTail();
	}

	/**
	 * Parses a relational operator followed by an expression.
	 */
	private final void parseRelationalTail() throws Problem
	{
		expectOneOf( relationalOperators );
		parseExpression();
	}

	/**
	 * Initializes the members common to all parsers.
	 */
	public AbstractParser( String intro, String epilog )
	{
		super( intro, epilog );
	}

	/**
	 * Searches for a specific token type, skipping all other tokens.
	 *
	 * @param tokenType A code for the token of interest.
	 * @return	<CODE>false</CODE> if the token was found right away,
	 *		otherwise whether the end of the text was reached.
	 */
	protected final boolean expectToken( int tokenType )
	{
		// Returns false only when the expected token is next, and then consumes it. Otherwise it
		// reports and skips, and returns true only if the text ended. A loop on !expectToken
		// therefore stops at end of text.
		lookahead = tokens.peek(); // read the first token

		// did we find the expected token type?...
		if( lookahead.type == tokenType )
		{ // yes, found! advance and exit
			tokens.next();
			return false;
		}

		// Reaching the end of text without the token is not reported as an error.
		if( lookahead.type == 0 )
			return true; // the end of the text was reached
		else
		{
			// write the error log message and skip ahead
			errors.addElement( new Problem( lookahead.start, lookahead.end,
					"Either " + TokenDescriptions.describeToken( tokenType ) + " or " +
					TokenDescriptions.describeToken( 0 ) + " was expected here." ) );
			skipUntil( tokenType );
		}

		lookahead = tokens.peek(); // read the next found token
		return lookahead.type == 0;
	}

	/**
	 * Checks the next token of a list, expecting either a separator, a list
	 * terminator or the end of the text, and reports any problems found.
	 *
	 * @param	singleToken	Code for the expected separator token.
	 * @param	terminators	Codes for the list terminators.
	 * @param	forbidden	Codes for the tokens ending the input.
	 * @param	notAppended	Whether a terminator is required before the end
	 *						of the input.
	 * @return	<CODE>true</CODE> to exit the variable list construction
	 */
	protected final boolean expectListToken( int singleToken, int[] terminators,
											 int[] forbidden, boolean notAppended )
	{
		// more tokens available?...
		lookahead = tokens.peek();

		// forbidden is tested before terminators, so a code present in both is treated as the end
		// of input.
		if( lookahead.isOneOf( forbidden ) ) // does the input end here?
		{
			// if the list should have been terminated, give a warning
			if( notAppended )
				errors.addElement( new Problem( lookahead.start, lookahead.end,
						"This list should be terminated with " +
						TokenDescriptions.describeTokens( terminators ) ) );
			return true; // we must exit the variable list construction
		}

		else if( lookahead.isOneOf( terminators ) )
		{ // the list ends here
			// The terminator is consumed. When notAppended is false, a terminator followed
			// directly by the end of input is reported as superfluous.
			lastToken = tokens.next();

			// is the terminator followed by the end of the input?
			if( !notAppended && tokens.peek().isOneOf( forbidden ) )
				errors.addElement( new Problem( lastToken.start, lastToken.end,
						"The list should not have this final terminator." ) );
			return true; // we must exit the variable list construction
		}

		else if( lookahead.type == singleToken )
		{ // next token is as expected
			tokens.next(); // advance past the token just read
			return false;
		}
		else
		{
			// unexpected, error report
			errors.addElement( new Problem( lookahead.start, lookahead.end, "A " +
					TokenDescriptions.describeToken( singleToken ) +
					" token was expected here." ) );
			return true; // we must exit the variable list construction
		}
	}

	/**
	 * Checks the next token of a list with a single terminator, which must
	 * come before the end of the text.
	 */
	protected final boolean expectSingleToken( int firstToken, int lastToken,
											   boolean appended )
	{
		// The parameter lastToken shadows the field of the same name and holds a terminator code.
		// appended is passed as notAppended, so true makes the terminator mandatory before the end
		// of text.
		int[] single = new int[] { lastToken };
		return expectListToken( firstToken, single, endTokens, appended );
	}

	/**
	 * Retrieves the declared symbol identified by a token from the input buffer.
	 * It can handle only symbols of a single kind.
	 *
	 * @param	theToken      The token whose value is the lookup key into the
	 *                        symbol table.
	 * @param	requiredKind  The kind of symbol that should be found.
	 * @return  The declared symbol, or <CODE>null</CODE> if no declaration of
	 *          the given kind is found for this identifier.
	 */
	protected final Symbol lookupIdentifier( LexerToken theToken, int requiredKind )
	{
		int[] allowedKinds = new int[] { requiredKind };
		return lookupSymbolOfType( theToken, allowedKinds );
	}

	/**
	 * Retrieves the declared symbol identified by a token from the input buffer.
	 * It can handle more than one kind of symbol.
	 *
	 * @param	theToken       The token whose value is the lookup key into the
	 *                         symbol table.
	 * @param	allowedKinds   The kinds of symbol that are acceptable.
	 * @return  The declared symbol, or <CODE>null</CODE> if no declaration of an
	 *          allowed kind is found for this identifier.
	 */
	protected final Symbol lookupSymbolOfType( LexerToken theToken, int[] allowedKinds )
	{
		// An undeclared name is reported here and then falls through to the final return as null.
		Symbol theSymbol = symbols.find( theToken.text );

		if( theSymbol == null )
		{
			errors.addElement( new Problem( theToken.start, theToken.end,
					"Undeclared identifier." ) );
		}
		else if( !theSymbol.isOneOf( allowedKinds ) )
		{
			StringBuffer message = new StringBuffer( "Incorrect type. For use here, " +
													 "this identifier should be declared as type\n" );

			for( int k = 0; k < allowedKinds.length; k++ )
			{
				message.append( Symbol.kindName( allowedKinds[ k ] ) );

				// Joins the kind names as "A, B or C", then ends with a period. A single kind gets
				// its name alone.
				if( k == allowedKinds.length - 2 )
					message.append( " or " );
				else if( k < allowedKinds.length - 2 )
					message.append( ", " );
			}

			message.append( "." );
			errors.addElement( new Problem( theToken.start, theToken.end, message.toString() ) );

			// A wrong kind also yields null, so callers treat it like an undeclared name. The
			// error has already been recorded.
			return null;
		}
		return theSymbol;
	}

}
