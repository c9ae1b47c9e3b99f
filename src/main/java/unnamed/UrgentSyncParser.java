package unnamed;

import java.util.Vector;

/**
 * A parser for synchronisation labels.
 */
class UrgentSyncParser extends AbstractParser {

  /**
   * One shared "#urgent" symbol is added to the scope whenever the synchronised channel is
   * urgent.
   */
  private static final Symbol urgentChannel = new StringSymbol("#urgent", null);

  public UrgentSyncParser() {
    super("", "\n" +
                 "A synchronisation has the form \"a!\" or \"a?\".");
  }

  public final void parse(String text, Scope scope, Vector problems) {
    this.symbols = scope;
    this.errors = problems;

    this.tokens = new TokenBuffer(new Lexer(text));

    parseSynchronisation();
  }

  private final void parseSynchronisation() {
    // Empty input is accepted without problems or scope changes.
    if (tokens.peek().type != 0) {
      try {
        lastToken = expect(1);

        FlaggedExpression exp = (FlaggedExpression)lookupIdentifier(lastToken, 3);

        if (exp != null && exp.isUrgent()) {
          // A "#clockguard" symbol already in scope conflicts with an urgent channel; the problem
          // spans the channel name.
          if (symbols.find("#clockguard") != null) {
            errors.addElement(new Problem(lastToken.start, lastToken.end,
              "Clock guards are disallowed on edges " +
              "with urgent channels"));
          }
          symbols.add(urgentChannel);
        }

        expectOneOf(new int[]{504, 505});

        // Type 0 is end of input, so any trailing text is reported.
        expect(0);
      } catch (Problem problem) {
        errors.addElement(problem);
      }
    }
  }
}
