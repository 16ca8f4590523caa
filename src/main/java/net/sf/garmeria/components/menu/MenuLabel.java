package net.sf.garmeria.components.menu;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import net.sf.garmeria.components.menu.event.EnterEvent;
import net.sf.garmeria.components.menu.event.EnterEventListener;

/**
 * One entry of an AbstractMenuPanel. key is the entry's red letter; enter tells the listener.
 */
public class MenuLabel extends JPanel {

    private static final Color SELECTED = new Color(153, 204, 255);
    private static final Color NORMAL = new Color(255, 255, 204);
    private AbstractMenuPanel menu;
    private char key;
    private EnterEventListener listener;
    private boolean selected;

    public MenuLabel(AbstractMenuPanel menu, char key, EnterEventListener listener) {
        this.menu = menu;
        this.key = key;
        this.listener = listener;
        setBackground(NORMAL);
    }

    public char getKey() {
        return key;
    }

    /**
     * The menu's other labels are deselected first, so only one stays highlighted.
     */
    public void select() {
        menu.deselectAll();
        selected = true;
        setBackground(SELECTED);
    }

    public void deselect() {
        selected = false;
        setBackground(NORMAL);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A key press that types a character (a red letter, Enter) is followed by its typed event; the
     * listener runs only after the menu has had that event, so the letter doesn't land in the form
     * that the entry opens.
     */
    public void enter() {
        AWTEvent e = EventQueue.getCurrentEvent();
        if (e instanceof KeyEvent && e.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) e).getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
            menu.addKeyListener(new KeyAdapter() {

                public void keyTyped(KeyEvent ke) {
                    menu.removeKeyListener(this);
                    listener.enter(new EnterEvent(MenuLabel.this));
                }
            });
        } else {
            listener.enter(new EnterEvent(this));
        }
    }
}
