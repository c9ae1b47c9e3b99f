package unnamed;

/**
 * A factory that returns the shared parser instance for each kind of edited
 * entry.
 */
public class ParserFactory implements ResultHandlerFactory
{
	/**
	 * One instance per kind is shared by every caller. The parsers built on AbstractParser keep
	 * per-call state in fields that each parse overwrites, so calls to one of them must not
	 * overlap.
	 */
	private static final DeclarationParser globalDeclParser = new DeclarationParser( false );
	private static final DeclarationParser localDeclParser = new DeclarationParser( true );
	private static final DeclarationChecker identifierParser = new DeclarationChecker();
	private static final DeclarationChecker templateNameParser = new TemplateNameChecker();
	private static final InvariantParser invariantParser = new InvariantParser();
	private static final SystemClockGuardParser guardParser = new SystemClockGuardParser();
	private static final AssignmentParser assignmentParser = new AssignmentParser();
	private static final UrgentSyncParser syncParser = new UrgentSyncParser();
	private static final NullParser nullParser = new NullParser();
	private static final ProcessAssignmentParser processAssignmentParser = new ProcessAssignmentParser();
	private static final SystemParser systemParser = new SystemParser();
	private static final DuplicateIdentifierChecker locationNameParser = new DuplicateIdentifierChecker();

	/**
	 * This method implements the ResultHandlerFactory interface.
	 *
	 * @param	entryType	Integer code of the kind of item whose value is
	 *			being edited.
	 * @return	The parser that validates entries of that kind.
	 * @throws IllegalArgumentException if the code is unknown.
	 */
	public final ResultCallback parserFor( int entryType )
	{
		switch( entryType )
		{
			case 1:
				return globalDeclParser;

			case 2:
				return localDeclParser;

			case 3:
				return guardParser;

			case 4:
				return assignmentParser;

			case 5:
				return syncParser;

			case 6:
				return locationNameParser;

			case 7:
				return templateNameParser;

			case 8:
				return invariantParser;

			case 9:
				return processAssignmentParser;

			case 10:
				return systemParser;

			case 11:
				return nullParser;

			// Codes 11 and 20 share the same parser.
			case 20:
				return nullParser;
		}

		// Any code not listed above ends here, including 0 and the codes from 12 to 19.
		throw new IllegalArgumentException( "An unknown type of parser was requested." );
	}
}
