/*
 * Places the visible children in a grid whose column count is the rounded square root of their
 * number, each at its own preferred size. A row's height is its tallest child, and the next row
 * starts below it after vgap. The preferred size is the widest row plus the insets, and the
 * minimum size is the same. Hidden children take no slot.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class WrapGridLayout implements LayoutManager {
	int hgap, vgap;

	public WrapGridLayout() {
		this(0, 0);
	}

	public WrapGridLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public final void addLayoutComponent(String name, Component comp) {
	}

	public final void removeLayoutComponent(Component comp) {
	}

	public final Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int n = parent.getComponentCount(), c = 0;
			for (int i = 0; i < n; i++)
				if (parent.getComponent(i).isVisible())
					c++;
			n = c;
			// For example, 5 visible children round to 2 columns, giving rows of 2, 2 and 1; with
			// none visible the loop never runs.
			int columns = (int) Math.round(Math.sqrt(n));
			int h = 0, w = 0, x = 0, y = 0, maxh = 0, maxw = 0, i, j;
			// i walks all children while j counts only the visible ones, so the loop ends right
			// after the last visible child.
			for (i = 0, j = 0; j < n; i++) {
				Component comp = parent.getComponent(i);
				if (!comp.isVisible())
					continue;
				Dimension d = comp.getPreferredSize();
				if (h < d.height)
					h = d.height;
				w += d.width;
				if (++x == columns) {
					y += h + vgap;
					if (w > maxw)
						maxw = w;
					h = w = x = 0;
				} else
					w += hgap;
				j++; // for the visible components only
			}
			// Closes a final partial row; like every row, its width keeps a trailing hgap and its
			// height adds a vgap.
			if (x > 0) {
				y += h + vgap;
				if (w > maxw)
					maxw = w;
			}
			return new Dimension(insets.left
					+ insets.right + maxw, insets.top
					+ insets.bottom + y);
		}
	}

	public final Dimension minimumLayoutSize(final Container parent) {
		return preferredLayoutSize(parent);
	}

	public final void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int n = parent.getComponentCount(), c = 0;
			for (int i = 0; i < n; i++)
				if (parent.getComponent(i).isVisible())
					c++;
			n = c;
			int columns = (int) Math.round(Math.sqrt(n));
			int h = 0, x = 0;
			int i, j, l = insets.left, t = insets.top;
			for (i = 0, j = 0; j < n; i++) {
				Component comp = parent.getComponent(i);
				if (!comp.isVisible())
					continue;
				Dimension d = comp.getPreferredSize();
				if (h < d.height)
					h = d.height;
				// Children always get their preferred size, whatever space the parent actually
				// has.
				comp.setBounds(l, t, d.width, d.height);
				if (++x == columns) {
					l = insets.left;
					t += h + vgap;
					x = h = 0;
				} else
					l += d.width + hgap;
				j++; // for the visible comps only
			}
		}
	}

	public final String toString() {
		return getClass().getName() + "[hgap=" + hgap + ",vgap="
				+ vgap + "]";
	}
}
