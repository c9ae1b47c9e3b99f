/*
 * Holds six verifier options as parallel arrays of keys, labels, choices, mnemonics and integer
 * values, builds the options menu from them, and tells registered listeners of changes. An option
 * with choices becomes a submenu of radio items whose value is the chosen index; an option without
 * choices becomes a check box whose value is 0 or 1. Values can be written out in two text forms.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.EventListenerList;

public class VerifierOptions {

    /**
     * Holds the ComponentListener entries added by addListener and read by fireChanged.
     */
    private EventListenerList listeners;
    /**
     * Keys used when values are written out, in the same order as labels, choices and values.
     */
    private String optionKeys[];
    private String optionLabels[];
    /**
     * An empty choice array marks an option as a plain on/off check box.
     */
    private String optionChoices[][];
    private char mnemonics[];
    private int values[];
    private JMenuBar menuBar;
    private JMenu optionsMenu;
    private JMenuItem menuItems[];

    public VerifierOptions() {
        listeners = new EventListenerList();
        optionKeys = (new String[]{
                "order", "reduction", "representation", "reuse",
                "activeClocks", "trace"
        });
        optionLabels = (new String[]{
                "Search Order", "State Space Reduction", "State Space Representation", "Reuse State Space",
                "Clock Reduction", "Diagnostic Trace"
        });
        optionChoices = (new String[][]{
                new String[]{
                        "Breadth First", "Depth First"
                }, new String[]{
                "None", "Conservative", "Aggressive"
        }, new String[]{
                "DBM", "Compact Data Structure", "Under Approximation", "Over Approximation"
        }, new String[0], new String[0], new String[0]
        });
        mnemonics = (new char[]{
                'O', 'E', 'R', 'U', 'C', 'T'
        });
        // Defaults: breadth first, conservative reduction, DBM, reuse on, clock reduction on,
        // trace off.
        values = new int[6];
        values[0] = 0;
        values[1] = 1;
        values[2] = 0;
        values[4] = 1;
        values[3] = 1;
        values[5] = 0;
    }

    public final void buildMenu(JMenuBar bar) {
        // The options menu must already be the fifth element of the bar, index 4, or the lookup or
        // the cast fails.
        byte menuIndex = 4;
        menuBar = bar;
        optionsMenu = (JMenu) bar.getSubElements()[menuIndex];
        menuItems = new JMenuItem[6];
        for (int j = 0; j < 6; j++)
            if (optionChoices[j].length > 0) {
                JMenu menu = new JMenu(optionLabels[j]);
                menuItems[j] = menu;
                menu.setMnemonic(mnemonics[j]);
                // The group keeps the choices exclusive; the item for the current value is
                // selected once all items are added.
                ButtonGroup group = new ButtonGroup();
                for (int k = 0; k < optionChoices[j].length; k++) {
                    JRadioButtonMenuItem item = new JRadioButtonMenuItem(optionChoices[j][k]);
                    menu.add(item);
                    group.add(item);
                    item.addActionListener(new OptionSelectionListener(this, j, k));
                }

                ((AbstractButton) menu.getMenuComponent(values[j])).setSelected(true);
            } else {
                // On/off options become check boxes, ticked when their value is 1.
                menuItems[j] = new JCheckBoxMenuItem(optionLabels[j]);
                ((JCheckBoxMenuItem) menuItems[j]).setState(values[j] == 1);
                menuItems[j].addActionListener(new OptionToggleListener(this, j));
            }
        // Items are appended in option order, and every item gets its mnemonic here, submenus
        // included.
        for (int i = 0; i < 6; i++) {
            menuItems[i].setMnemonic(mnemonics[i]);
            optionsMenu.add(menuItems[i]);
        }
    }

    public final void addListener(ComponentListener listener) {
        // Listeners are registered under the class ComponentListener.
        listeners.add(ComponentListener.class, listener);
    }

    /**
     * EventListenerList stores type and listener pairs; walking back from the last pair notifies
     * the most recently added listener first.
     */
    protected final void fireChanged(OptionsEvent event) {
        Object list[] = listeners.getListenerList();
        for (int j = list.length - 2; j >= 0; j -= 2)
            if (list[j] == ComponentListener.class)
                ((ComponentListener) list[j + 1]).onOptionsChanged(event);

    }

    public final boolean isTrace() {
        return values[5] == 1;
    }

    /**
     * Command form: "setOptions", then one "key value" line per option, then a line holding a
     * single dot; with the defaults the first lines are "order 0" and "reduction 1".
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("setOptions\n");
        for (int j = 0; j < 6; j++) {
            buffer.append(optionKeys[j]);
            buffer.append(" ");
            buffer.append(values[j]);
            buffer.append("\n");
        }

        buffer.append(".\n");
        return new String(buffer);
    }

    private final void selectItem(int j, int k) {
        // Selecting an item in code fires no action event, so the value is stored here.
        values[j] = k;
        // k is a choice index for radio options and must be below the choice count; for check
        // boxes it is 0 or 1.
        if (optionChoices[j].length > 0) {
            JRadioButtonMenuItem item = (JRadioButtonMenuItem) ((JMenu) menuItems[j]).getMenuComponent(k);
            item.setSelected(true);
        } else {
            ((JCheckBoxMenuItem) menuItems[j]).setSelected(k == 1);
        }
    }

    /**
     * The same key and value pairs with no header or terminator, joined by newlines with none at
     * the end, so with the defaults it ends "trace 0".
     */
    public final String toSettingsString() {
        StringBuffer buffer = new StringBuffer();
        for (int j = 0; j < 6; j++) {
            if (j > 0)
                buffer.append('\n');
            buffer.append(optionKeys[j]);
            buffer.append(' ');
            buffer.append(values[j]);
        }

        return buffer.toString();
    }

    /**
     * Returns the live array, so writes through it change the options without firing any event.
     */
    static final int[] getValues(VerifierOptions options) {
        return options.values;
    }

    static final void selectItem(VerifierOptions options, int j, int k) {
        options.selectItem(j, k);
    }

    static final JMenuItem[] getMenuItems(VerifierOptions options) {
        return options.menuItems;
    }
}
