package unnamed;

import java.util.Vector;

/**
 * The <CODE>AssignmentParser</CODE> class checks the input of assignments of
 * integer, clock and array variables.
 */
class AssignmentParser extends AbstractParser
{
    /**
     * Calls the parent's constructor.
     */
    public AssignmentParser()
    {
        super( "", "" );
    }

    /**
     * The <CODE>parse</CODE> method implements the <CODE>ResultCallback</CODE>
     * interface.
     *
     * @param	theText	The written text, as entered by the user.
     * @param	theScope	The current scope.
     * @param	errors	A vector to which all detected errors should be added.
     */
    public final void parse( String theText, Scope theScope, Vector errors )
    {
        // All state is reset on each call because the factory reuses one instance.
        symbols = theScope;
        this.errors = errors;
        tokens = new TokenBuffer( new Lexer( theText ) );

        parseAssignments();
    }

    /**
     * Parses a comma separated list of assignments.
     */
    private final void parseAssignments()
    {
        // Empty text contains no assignments and is accepted.
        if( tokens.peek().type == 0 )
            return;

        do
        {
            try
            {
                parseAssignment();
            }
            catch( Problem error )
            {
                errors.addElement( error );
                // After an error, tokens up to the end of the current assignment are skipped, so
                // the next one is still checked.
                skipUntilMatch( new DeclarationEndMatcher( this ) );
            }
        }
        while( !expectToken( 501 ) );
        // consumes the separating comma
    }

    /**
     * Parses an assignment statement, and looks for incorrect references.
     */
    private final void parseAssignment()
    throws Problem
    {
        int[] leftHandSideTypes = new int[] { 1, 2, 5 };
        // After the name comes either ':=' or '[' for an array element, as in "a[i] := 3".
        int[] toAssign = new int[] { 301, 401 };

        Symbol leftHand = lookupSymbolOfType( expect( 1 ), leftHandSideTypes );

        // The error messages below use the lastToken variable, which
        // reflects the actual identifier.

        if( ( leftHand != null ) && ( leftHand.isConstant() ) )
            errors.addElement( new Problem( lastToken.start, lastToken.end, "Identifier " +
                                            lastToken.text + " declared as constant and cannot be " +
                                            "used on left hand side of an assignment." ) );

        lastToken = expectOneOf( toAssign );  // consumes the assignment token

        if( lastToken.type == 401 )
        {
            if( ( leftHand != null ) && ( leftHand.getKind() != 5 ) )
                errors.addElement( new Problem( lastToken.start, lastToken.end, "Non-array type " +
                                                leftHand.typeName() + " used as array." ) );

            parseExpression();
            expect( 402 );
            // An element assignment needs its ':=' after the closing ']'.
            expect( 301 );
        }

        // Kind 2 (clock in DeclarationParser) takes only a constant expression on the right. Every
        // other kind takes a general expression.
        if( ( leftHand != null ) && ( leftHand.getKind() == 2 ) )
            evaluateExpression();
        else
            parseExpression();
    }
}
