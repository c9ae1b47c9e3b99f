/*
 * Carries the verifier options that are handed to options-change listeners.
 */
package unnamed;

public class OptionsEvent {

	private VerifierOptions options;
	public OptionsEvent(VerifierOptions newOptions) { options = newOptions;	}
	public final VerifierOptions getOptions() {	return options;	}
}
