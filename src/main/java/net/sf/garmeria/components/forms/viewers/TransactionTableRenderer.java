package net.sf.garmeria.components.forms.viewers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for the transaction and notes tables. Amount cells are right-aligned and every
 * other cell is left-aligned. The tables hold amounts as preformatted text, so a cell counts as an
 * amount when its column name starts with "Amount" or when its value is a Number. Colours are left
 * to DefaultTableCellRenderer, which takes the table's own background and selection colours.
 */
@SuppressWarnings("serial")
public class TransactionTableRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // One renderer instance draws every cell, so the alignment is set again for each one.
        if (value instanceof Number || table.getColumnName(column).startsWith("Amount")) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        return this;
    }
}
