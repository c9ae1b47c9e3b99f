/*
 * Check-box menu handler that copies one item's state into the options' value array as 1 or 0,
 * clears a conflicting choice in option 2, then notifies the options' listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Listen for check box changes.
 */
class OptionToggleListener implements ActionListener {
    private final int index;
    private final VerifierOptions options;

    OptionToggleListener(VerifierOptions options, int index) {
        this.options = options;
        this.index = index;
    }

    public final void actionPerformed(ActionEvent arg0) {
        VerifierOptions.getValues(this.options)[this.index] = (
			( (JCheckBoxMenuItem) VerifierOptions.getMenuItems(this.options)[this.index]).getState() ? 1: 0
		);
        
        // Reset option 2 when its value conflicts with the toggled option:
        switch (this.index) {
            // Toggling option 3 either way while option 2 holds 2 resets option 2 to choice 0;
            // toggling option 5 does the same when option 2 holds 3.
            case 3:
                if (VerifierOptions.getValues(options)[2] == 2) {
                    VerifierOptions.selectItem(options, 2, 0);
                }
                break;
            case 5:
                if (VerifierOptions.getValues(options)[2] == 3) {
                    VerifierOptions.selectItem(options, 2, 0);
                }
                break;
            default:
                break;
		}
        // Fired after any reset, so listeners see the final values.
        options.fireChanged(new OptionsEvent(this.options));
    }
}
