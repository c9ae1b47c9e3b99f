/*
 * Keeps the main window's title in step with the file-name model: a non-empty name gives "name -
 * TITLE", and an empty one gives just TITLE.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public class TitleObserver implements Observer {
    private final MainWindow window;

    public TitleObserver(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void update(Observable observable, Object arg) {
        // The model must hold a non-null String, or the cast or length call fails.
        String s = (String) MainWindow.getFileNameModel(window).getValue();
        if (s.length() > 0)
            window.setTitle(s + " - " + MainWindow.TITLE);
        else
            window.setTitle(MainWindow.TITLE);
    }
}
