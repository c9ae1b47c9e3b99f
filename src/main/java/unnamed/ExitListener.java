package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An instance of the ExitListener class handles the
 * exit action listened by the MainWindow class.
 */
public class ExitListener implements ActionListener
{
    private final MainWindow window;

    public ExitListener( MainWindow theWindow )
    {
        window = theWindow;
    }

    /**
     * This method implements the ActionListener interface,
     * defined in the java.awt.event package.
     */
    public final void actionPerformed( ActionEvent e )
    {
        // The event itself is not inspected: any action delivered here exits through the window
        // given at construction.
        MainWindow.exitApplicationOf( window );
    }

}
