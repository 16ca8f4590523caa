package net.sf.garmeria.components.forms.viewers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for the Debtors/Creditors table: the "Account" column is left-aligned and the
 * "Amount Dr." and "Amount Cr." columns, which hold preformatted text, are right-aligned. Colours
 * are left to DefaultTableCellRenderer, which takes the table's own background and selection
 * colours.
 */
@SuppressWarnings("serial")
public class DebtorsCreditorsTableRenderer extends DefaultTableCellRenderer {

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
