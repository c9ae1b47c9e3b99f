/*
 * Runnable that shows the message of the error held by the given holder in the application's error
 * dialog.
 */
package unnamed;

import com.talvitec.gui.Main;

public class ErrorReporter implements Runnable {
    private final ErrorHolder holder;

    public ErrorReporter(ErrorHolder holder) {
        this.holder = holder;
    }

    public final void run() {
        Main.errorDialog.show(ErrorHolder.getError(holder).getMessage());
    }
}
