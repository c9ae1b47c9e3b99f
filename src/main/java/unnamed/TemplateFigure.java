package unnamed;

import com.talvitec.gui.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

/**
 * Bordered panel showing one process graph, with a popup menu for zooming and hiding.
 */
public class TemplateFigure extends JPanel implements MouseListener {
	String processName;
	EditorView graphView; /** the canvas*/
	JPopupMenu popupMenu;
	JMenuItem menuItem;
	private float defaultZoom = Main.defaultZoom;
	private JFrame frame;
	ElementTree editor; /** the owning editor*/
	private ItemList graph; /** the process graph*/

	public TemplateFigure(JFrame frame,ElementTree editor,String name,
			ItemList graph) {
		super(new BorderLayout());
		setBorder(new LineBorder(Color.black));
		this.frame = frame;
		this.editor = editor;
		processName = name;
		this.graph=graph;
       // Create the canvas with no extras
		graphView = new EditorView(0, 0);
		graphView.addMouseListener(this);
		graphView.setModel(this.graph);
		graphView.setGridVisible(false);
		add(graphView, BorderLayout.CENTER);
		doLayout();
	}

	/**
	 * Empties the graph model that the canvas displays.
	 */
	public final void clearGraph() {
		graph.clear();
	}

	public final Dimension getPreferredSize() {
		return computePreferredSize();
	}

	public final void zoomIn() {
		graphView.zoomIn();
	}

	public final void zoomOut() {
		graphView.zoomOut();
	}

	public final void zoomNormal() {
		graphView.resetZoom();
	}

	public final void setZoom(float zoom) {
		graphView.setZoom(zoom);
	}

	public final void fitToWindow() {
		graphView.fitToWindow();
	}

	/**
	 * Keeps at least 160 by 120 pixels so that a layout never collapses the figure.
	 */
	public final Dimension getMinimumSize() {
		return new Dimension(160, 120);
	}

	public final void mousePressed(MouseEvent e) {
		// A right click opens the menu as well as an Alt or Meta click.
		if (e.isAltDown() || e.isMetaDown() || javax.swing.SwingUtilities.isRightMouseButton(e)) {
			// The menu is rebuilt on every press, with new listeners bound to this figure.
			popupMenu = new JPopupMenu("Process " + processName);
			menuItem = new JMenuItem("Zoom In");
			popupMenu.add(menuItem); // Add the menu item
			menuItem.addActionListener(new ZoomInActionListener(this));
			// Create 'zoom normal' menu item
			menuItem = new JMenuItem("Zoom Normal");
			popupMenu.add(menuItem); // Add the menu item
			menuItem.addActionListener(new ZoomNormalActionListener(
				this));
			menuItem = new JMenuItem("Zoom Out");
			popupMenu.add(menuItem); // Add the menu item
			menuItem.addActionListener(new ZoomOutActionListener(this));
			popupMenu.addSeparator();
			menuItem = new JMenuItem("Hide");
			popupMenu.add(menuItem); // Add the menu item
			menuItem.addActionListener(new HideActionListener(this));
			graphView.add(popupMenu); // Add the popup to parent
			popupMenu.show(graphView, e.getX(), e.getY()); // Show the
			// menu
		} 
	}

	public final void mouseReleased(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {
	}

	public final void mouseClicked(MouseEvent evt) {
	}

	public final Dimension computePreferredSize() {
        /** find out the size we are needing*/
		Dimension d = graphView.getPreferredSize();
		// Adds 5 pixels to each dimension of the canvas's preferred size to leave room inside the
		// line border.
		return new Dimension(d.width + 5, d.height + 5);
	}
}
