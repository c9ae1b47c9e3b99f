/*
 * Radio-item handler for one choice of one verifier option: it stores the choice index in the
 * options' value array, applies dependent resets, then notifies the option listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionSelectionListener implements ActionListener {

    private final int optionIndex;
    private final int choiceIndex;
    private final VerifierOptions options;

    OptionSelectionListener(VerifierOptions o, int opt, int choice) {
        options = o;
        optionIndex = opt;
        choiceIndex = choice;
    }

    public final void actionPerformed(ActionEvent event) {
        VerifierOptions.getValues(options)[optionIndex] = choiceIndex;
        // Only option 2 has side effects: Under Approximation (2) resets option 3, Reuse State
        // Space, to 0, and Over Approximation (3) resets option 5, Diagnostic Trace, to 0.
        switch (optionIndex) {
            case 2: // State Space Representation
                switch (choiceIndex) {
                    default:
                        break;

                    case 2:
                        VerifierOptions.selectItem(options, 3, 0);
                        break;

                    case 3:
                        VerifierOptions.selectItem(options, 5, 0);
                        break;
                }
                break;
        }

        // Fires after the dependent resets, so listeners see the final values.
        options.fireChanged(new OptionsEvent(options));
    }
}
