/*
 * Panel with a split pane: on the left the content under a "Drag out" button, on the right an
 * optional detail component. The button's listener calls detachOf, which moves the content into a
 * separate frame and leaves only the detail panel here; attachOf reverses this. setContent must
 * run before the first detach, because detaching takes the current content and uses the title
 * given with it.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class CloseableFrame extends JPanel {

	private JComponent content;
	private JComponent detail;
	private JPanel leftPanel;
	private JPanel rightPanel;
	private JButton dragButton = new JButton("Drag out");
	private JFrame frame;
	private String title;
	private JSplitPane splitPane;

	public CloseableFrame() {
		super(new BorderLayout());
		dragButton.setToolTipText("Open in separate window.");
		dragButton.addActionListener(new DetachButtonListener(this));
		leftPanel = new JPanel(new BorderLayout());

		leftPanel.add(dragButton, BorderLayout.NORTH);
		rightPanel = new JPanel(new BorderLayout());
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);
		splitPane.setBorder(null);
		add(splitPane, BorderLayout.CENTER);
	}

	public final void setContent(JComponent content, String titleBar) {
		if (this.content != null) {
			leftPanel.remove(this.content);
		}

		this.content = content;
		this.title = titleBar;
		leftPanel.add(this.content, BorderLayout.CENTER);
	}

	public final void setDetail(JComponent content) {
		if (this.detail != null) {
			rightPanel.remove(this.detail);
		}

		this.detail = content;

		if (this.detail != null) {
			rightPanel.add(this.detail);
		}

		revalidate();
		repaint();
	}

	public final void resetSplitter() {
		splitPane.resetToPreferredSizes();
	}

	/**
	 * True while the content is shown here, not dragged out into its own frame.
	 */
	public final boolean isExpanded() {
		return splitPane.getParent() == this;
	}

	/**
	 * Returns true in every case; a frame is disposed only if a detach has created one.
	 */
	public final boolean closeWindow() {
		if (frame != null) {
			frame.dispose();
		}

		return (true);
	}

	/**
	 * The frame is created on the first detach and reused afterwards, so pack runs once and later
	 * detaches keep its earlier size. Closing it does nothing by itself; only the window listener
	 * added here reacts to it.
	 */
	private final void detachPanel() { // detach handler.
		leftPanel.remove(this.content);
		this.remove(splitPane);
		this.add(rightPanel, BorderLayout.CENTER);
		revalidate();

		if (frame == null) {
			frame = new JFrame(title);
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new CloseableWindowAdapter(this));
			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(this.content, BorderLayout.CENTER);
			frame.pack();
		} else {
			frame.getContentPane().add(this.content, BorderLayout.CENTER);
		}

		frame.show();
	}

	private final void attachPanel() { // attach handler.
		// The detach moved rightPanel straight into this panel, so it is removed here and put back
		// into the split pane along with leftPanel.
		frame.dispose();
		frame.remove(this.content);
		leftPanel.add(this.content, BorderLayout.CENTER);
		this.remove(rightPanel);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);
		this.add(splitPane, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public static final void detachOf(CloseableFrame panel) {
		panel.detachPanel();
	}

	public static final void attachOf(CloseableFrame panel) {
		panel.attachPanel();
	}
}
