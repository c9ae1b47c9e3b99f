package unnamed;

/**
 * Something that hands out tokens one by one, ending with a token of kind 0.
 */
public interface TokenSource {

    /**
     * Tokens come in input order; kind 0 marks that no more follow.
     */
    Token nextToken();
}
