/*
 * Base for keyboard-driven menus. A subclass supplies MenuLabel items through renderMenuLabels and
 * a name through getMenuName, and the key listener set up in the constructor drives them. Up and
 * Down move selectedIndex through the list, and Enter triggers the selected item. Escape hands off
 * to the shared CenterMenuPanel. Any other key is matched by letter against the items' keys.
 */
package net.sf.garmeria.components.menu;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.UsefulMethods;

public abstract class AbstractMenuPanel extends JPanel {

    /**
     * Menu items in the order selection moves through them. selectedIndex points into this list.
     */
    protected Vector<MenuLabel> vectML;
    protected int selectedIndex;

    public AbstractMenuPanel() {
        this.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    enter();
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    escape();
                } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                    up();
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    down();
                } else {
                    keyPressedForMenu(e.getKeyChar());
                }
                // Every key is also passed on here, after the menu has handled it.
                UsefulMethods.mfKL.keyPressed(e);
            }
        });
        this.setBorder(new LineBorder(Color.BLACK, 1, true));
        setBackground(new Color(255, 255, 204));
    }

    public void addMenuLabel(MenuLabel ml) {
        if (vectML == null) {
            vectML = new Vector<MenuLabel>();
        }
        vectML.add(ml);
    }

    public void deselectAll() {
        if (vectML != null) {
            for (MenuLabel ml : vectML) {
                ml.deselect();
            }
        }
    }

    /**
     * Replaces the list and selects its first item. An empty list leaves selectedIndex unchanged.
     */
    protected void renderMenuLabels(Vector<MenuLabel> vectML) {
        this.vectML = vectML;
        if (this.vectML.size() > 0) {
            this.selectedIndex = 0;
            this.vectML.elementAt(selectedIndex).select();
        }
    }

    private void keyPressedForMenu(char key) {
        // Upper-casing lets both 'd' and 'D' match an item whose key is 'D'.
        key = Character.toUpperCase(key);
        // Each matching item is selected and entered, so selectedIndex ends at the last match.
        for (MenuLabel ml : vectML) {
            if (key == ml.getKey()) {
                ml.select();
                ml.enter();
                selectedIndex = vectML.indexOf(ml);
            }
        }
    }

    public void enter() {
        for (MenuLabel ml : vectML) {
            if (ml.isSelected()) {
                ml.enter();
            }
        }
    }

    /**
     * Leaving any menu goes back through the center panel. Only the menu named DisplayMenu also
     * reports to the main frame that the display panel is hidden.
     */
    public void escape() {
        CenterMenuPanel.getCMP().escape();

        if (getMenuName().equals("DisplayMenu")) {
            MainFrame.mf.displayPanelShown(false);
        }
    }

    /**
     * At index 0 the decrement is undone, so the selection stays on the first item.
     */
    public void up() {
        selectedIndex--;
        if (selectedIndex >= 0) {
            vectML.elementAt(selectedIndex).select();
        } else {
            selectedIndex++;
        }
    }

    /**
     * With five items at index 4, the index becomes 5, fails the size check and returns to 4.
     */
    public void down() {
        selectedIndex++;
        if (selectedIndex < vectML.size()) {
            vectML.elementAt(selectedIndex).select();
        } else {
            selectedIndex--;
        }
    }

    public abstract String getMenuName();
}
