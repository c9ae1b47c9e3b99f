/*
 * Parses a guard text into a sequence of items, recording problems in the caller's error vector
 * instead of stopping at the first one. parse installs the scope, the error vector and a fresh
 * token buffer on the inherited parser state, so it must run before the other methods. An
 * identifier bound to a symbol whose kind is neither 1 nor 5 starts a clock guard; other
 * identifiers and tokens of type 2, 202 or 403 start a comparison.
 */
package unnamed;

import java.util.Vector;

class SystemClockGuardParser extends AbstractParser {

	private static final int[] comparisonTokens = {251, 252, 253, 254, 255};
	private static final int[] guardStartTokens = {201, 202};
	private static final int[] separatorTokens = {1, 2};
	/**
	 * Marker symbol that is added to the scope each time a clock guard is parsed.
	 */
	private static final Symbol clockGuardSymbol = new StringSymbol("#clockguard",
	                                                                null);

	public SystemClockGuardParser() {
		super("", "");
	}

	public final void parse(String text, Scope scope, Vector errors) {
		super.symbols = scope;
		super.errors = errors;
		super.tokens = new TokenBuffer(new Lexer(text));
		parseClockGuards();
	}

	private final void parseClockGuards() {
		// A first token of type 0 skips parsing entirely, leaving the error vector untouched.
		if (tokens.peek().type != 0) {
			do {
				try {
					parseGuardItem();
				} catch (Problem problem) {
					errors.addElement(problem);
					skipUntilMatch(new ExpressionEndMatcher(this));
				}
			} while (!expectToken(501));
		}
	}

	private final void parseGuardItem() throws Problem {
		lookahead = tokens.peek();

		switch (lookahead.type) {

		case 1: {
			Symbol symbol = super.symbols.find(lookahead.text);

			if ((symbol != null) && (symbol.getKind() != 1)
			                    && (symbol.getKind() != 5)) {
				parseClockGuard();
			} else {
				parseComparison();
			}

			break;
		}

		case 2:
		case 202:
		case 403:
			parseComparison();

			break;

		// An unexpected token is recorded but neither thrown nor consumed here.
		default:
			errors.addElement(new Problem(lookahead.start, lookahead.end,
			                              "A guard was expected here."));
		}
	}

	private final void parseClockGuard() throws Problem {
		lookupIdentifier(expect(1), 2);
		// This error is recorded without throwing, so parsing of the clock guard continues.
		if (super.symbols.find("#urgent") != null) {
			errors.addElement(new Problem(lastToken.start, lastToken.end, "Clock guards are disallowed on edges with urgent channels"));
		}
		super.symbols.add(clockGuardSymbol);

		expectOneOf(comparisonTokens);

		lookahead = tokens.peek();

		// An identifier of symbol kind 2 on the right-hand side is consumed directly, optionally
		// followed by token 201 and an expression; anything else is parsed as a single expression.
		if (lookahead.type == 1) {
			Symbol symbol = super.symbols.find(lookahead.text);

			if ((symbol != null) && (symbol.getKind() == 2)) {
				tokens.next();

				if (tokens.peek().type == 201) {
					tokens.next();
					evaluateExpression();
				}

				return;
			}
		}

		evaluateExpression();
	}
}
