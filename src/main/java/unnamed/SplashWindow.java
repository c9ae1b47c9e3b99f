/*
 * An undecorated splash window showing an image with a status line beneath it, centred on the
 * screen when built. setStatus defers the label change to the Swing event thread, so it can be
 * called from other threads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class SplashWindow extends JWindow {

    public JLabel statusLabel = new JLabel("...", JLabel.CENTER);

    public SplashWindow(ImageIcon splash) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel(splash), BorderLayout.CENTER);
        panel.add(this.statusLabel, BorderLayout.SOUTH);
        panel.setBorder(new LineBorder(Color.black));
        getContentPane().add(panel);
        // pack comes first, so getSize returns the preferred size used for centring; for example,
        // a 400x300 window on a 1280x1024 screen is placed at (440,362).
        this.pack();
        Dimension size = this.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2, size.width, size.height);
    }

    public final void setStatus(String status) {
        // A SplashTextUpdate built from this window and the text is queued on the event dispatch
        // thread.
        SwingUtilities.invokeLater(new SplashTextUpdate(this, status));
    }
}
