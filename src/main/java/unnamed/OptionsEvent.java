package unnamed;

/**
 * Carries changed verifier options to ComponentListener.onOptionsChanged.
 */
public class OptionsEvent {

	private VerifierOptions query;
	public OptionsEvent(VerifierOptions newQuery) { query = newQuery;	}
	public final VerifierOptions getQuery() {	return query;	}
}
