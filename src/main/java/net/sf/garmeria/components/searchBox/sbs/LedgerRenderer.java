/*
 * Draws each list item as its ledger name, passing getLName in place of the item to the default
 * renderer.
 */
package net.sf.garmeria.components.searchBox.sbs;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a LedgerData by its name.
 */
public class LedgerRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A null item throws NullPointerException, and a non-LedgerData item throws
        // ClassCastException.
        return super.getListCellRendererComponent(list, ((LedgerData) value).getLName(), index, isSelected, cellHasFocus);
    }
}
