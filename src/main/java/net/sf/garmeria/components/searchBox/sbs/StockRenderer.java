/*
 * Draws each list item as its stock name, passing getStName in place of the item to the default
 * renderer.
 */
package net.sf.garmeria.components.searchBox.sbs;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a StockData by its name.
 */
public class StockRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A null item throws NullPointerException, and a non-StockData item throws
        // ClassCastException.
        return super.getListCellRendererComponent(list, ((StockData) value).getStName(), index, isSelected, cellHasFocus);
    }
}
