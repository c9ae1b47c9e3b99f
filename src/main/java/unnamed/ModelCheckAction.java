/*
 * A Swing action that keeps a list of components whose enabled state follows its own. bindButton
 * registers a button, gives it the action's text and makes the action its listener; subclasses
 * supply the action's behaviour.
 */
package unnamed;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;

public abstract class ModelCheckAction extends AbstractAction {

    private Vector components;
    private String text;

    public ModelCheckAction() {
        this.components = new Vector();
    }

    public ModelCheckAction(String text) {
        super(text);
        this.components = new Vector();
        this.text = text;
    }

    public ModelCheckAction(String text, Icon icon) {
        super(text, icon);
        this.components = new Vector();
        this.text = text;
    }

    /**
     * The enabled state is pushed to every registered component too, so a button bound here greys
     * out together with the action.
     */
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Enumeration elements = this.components.elements();

        while(elements.hasMoreElements()) {
            Component component = (Component)elements.nextElement();
            component.setEnabled(enabled);
        }

    }

    public final void addComponent(Component component) {
        this.components.addElement(component);
    }

    public final void bindButton(AbstractButton button) {
        this.addComponent(button);
        // The text comes from the one- or two-argument constructor; the no-argument one leaves it
        // null.
        button.setText(this.text);
        button.addActionListener(this);
    }
}
