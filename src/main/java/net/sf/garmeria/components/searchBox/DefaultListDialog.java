package net.sf.garmeria.components.searchBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * The list window shown by a SearchableTextBox. Subclasses fill it from updateData through
 * setListData.
 */
public abstract class DefaultListDialog extends JWindow {

    /**
     * The window has no owner, so it is built before the modal form that uses it.
     */
    public DefaultListDialog(ListCellRenderer<Object> renderer) {
        super();
        initComponents();
        jList1.setCellRenderer(renderer);
        // It never takes the focus, so every key stays in the text field. It is kept out of the
        // modal block of the form, otherwise it is shown behind it and gets no mouse input.
        setFocusableWindowState(false);
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jList1 = new JList<Object>();

        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.setFocusable(false);
        jScrollPane1.setViewportView(jList1);
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Refills the list from the text typed so far.
     */
    public abstract void updateData(String text);

    /**
     * Called when Enter is pressed with nothing selected.
     */
    public abstract void addNew();

    /**
     * The first item, if any, is selected.
     */
    public void setListData(Vector<Object> data) {
        jList1.setListData(data);
        if (data.size() > 0) {
            jList1.setSelectedIndex(0);
            jList1.ensureIndexIsVisible(0);
        }
    }

    /**
     * @return the selected item, or null when nothing is selected
     */
    public Object getSelectedValue() {
        return jList1.getSelectedValue();
    }

    public void selectNext() {
        int i = jList1.getSelectedIndex() + 1;
        if (i < jList1.getModel().getSize()) {
            jList1.setSelectedIndex(i);
            jList1.ensureIndexIsVisible(i);
        }
    }

    public void selectPrevious() {
        int i = jList1.getSelectedIndex() - 1;
        if (i >= 0) {
            jList1.setSelectedIndex(i);
            jList1.ensureIndexIsVisible(i);
        }
    }

    /**
     * Lets the text box treat a double click on an item as Enter.
     */
    void addListMouseListener(MouseListener l) {
        jList1.addMouseListener(l);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JList<Object> jList1;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
