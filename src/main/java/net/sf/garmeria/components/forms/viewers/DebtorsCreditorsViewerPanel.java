/*
 * Lists every ledger with a non-zero balance in a three-column table, placing positive balances
 * under "Amount Dr." and negative ones, sign removed, under "Amount Cr.", with both column totals
 * and a net balance below. One shared instance is built on the first getPanel call, and every
 * getPanel or refresh call rebuilds the rows through initData. The ids vector is filled alongside
 * the rows, so a selected row number maps straight to its ledger id. Enter or a left double-click
 * opens that ledger in ParticularLedgerTransactionViewerPanel, Escape calls showLastPP, and typing
 * a letter jumps to the first account starting with it.
 */
package net.sf.garmeria.components.forms.viewers;

import com.gmail.pratikabu.pls.controller.DatabaseController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import net.sf.garmeria.boundary.Calculator;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.CurrencyTextField;
import net.sf.garmeria.components.ExtendedPPForViewers;

/**
 * Debtors/Creditor Statment Viewer Panel
 */
@SuppressWarnings("serial")
public class DebtorsCreditorsViewerPanel extends ExtendedPPForViewers {

    /**
     * Running sum of the positive balances loaded by initData, shown in jLabel2 under the Dr.
     * column; reset to zero at the start of each load.
     */
    private double balIn;

    /**
     * Running sum of the negated negative balances, so it is never below zero; shown in jLabel1
     * under the Cr. column.
     */
    private double balOut;

    private static DebtorsCreditorsViewerPanel tvp;

    /**
     * One ledger id per table row, in row order; replaced by a new vector on every load.
     */
    private Vector<Integer> ids;

    private DebtorsCreditorsViewerPanel() {
        initComponents();
        // After setViewportView, the table's parent is the scroll pane's viewport, so the empty
        // area below the last row takes the same green as the rows.
        jTable1.getParent().setBackground(new Color(204, 255, 204));
        jTable1.setDefaultRenderer(String.class, new DebtorsCreditorsTableRenderer());
        jTable1.setDefaultRenderer(Double.class, new DebtorsCreditorsTableRenderer());
        // Column widths are computed once, here, from the width MainFrame.mf.pCenter has when the
        // panel is first built.
        initWidthsAndSize();
    }

    /**
     * Every call clears the selection before reloading, so initData sees no selected row and
     * selects row 0; refresh skips this step and keeps the current row.
     */
    public static DebtorsCreditorsViewerPanel getPanel() { // uses the Singleton Pattern
        if (tvp == null) {
            tvp = new DebtorsCreditorsViewerPanel();
        }
        tvp.jTable1.clearSelection();
        tvp.initData();
        return tvp;
    }

    // <editor-fold defaultstate="collapsed" desc=" GENERATED CODE ">
    // Variables declaration
    private JLabel jLabel1;

    private JLabel jLabel11;

    private JLabel jLabel2;

    private JLabel jLabel4;

    private JLabel jLabel5;

    private JPanel jPanel1;

    private JPanel jPanel3;

    private JScrollPane jScrollPane1;

    private JSeparator jSeparator1;

    private JTable jTable1;

    // End of variables declaration
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel5 = new JLabel();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel11 = new JLabel();

        setBackground(new Color(204, 255, 204));

        jScrollPane1.setFont(new Font("Arial", Font.BOLD, 11));

        jTable1.setBackground(new Color(204, 255, 204));
        jTable1.setFont(new Font("Arial", Font.PLAIN, 12));
        // All three columns are declared String and read-only, so the amounts are stored as
        // preformatted text and the String renderer set in the constructor draws every cell.
        jTable1.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "Account", "Amount Dr.", "Amount Cr." }) {

            Class[] types = new Class[] { String.class, String.class, String.class };

            boolean[] canEdit = new boolean[] { false, false, false };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTable1.setSelectionBackground(new Color(128, 128, 128));
        // Single selection keeps getID down to one row and one id.
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.setShowHorizontalLines(false);
        jTable1.setShowVerticalLines(false);
        jTable1.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jTable1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jTable1KeyPressed(evt);
            }

            public void keyTyped(KeyEvent evt) {
                jTable1KeyTyped(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        jLabel1.setFont(new Font("Arial", Font.BOLD, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Total Amount");

        jLabel2.setFont(new Font("Arial", Font.BOLD, 12));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Total Amount");

        jLabel4.setFont(new Font("Arial", Font.BOLD, 12));
        jLabel4.setForeground(new Color(255, 0, 0));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("0.00 Dr");

        jLabel5.setFont(new Font("Arial", Font.BOLD, 12));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Balance:");

        jPanel3.setBackground(new Color(102, 62, 62));
        jPanel3.setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(102, 62, 62));

        jLabel11.setFont(new Font("Arial", Font.BOLD, 12));
        jLabel11.setForeground(new Color(255, 255, 255));
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Debtors/Creditors List");
        jPanel1.add(jLabel11);

        jPanel3.add(jPanel1, BorderLayout.WEST);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(578, Short.MAX_VALUE).addComponent(jLabel2).addGap(31, 31, 31).addComponent(jLabel1).addContainerGap()).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(664, Short.MAX_VALUE).addComponent(jLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel4).addContainerGap()).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(517, Short.MAX_VALUE).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE).addContainerGap()).addComponent(jPanel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(jLabel2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(jLabel5)).addContainerGap()));
    }// </editor-fold>

    private void jTable1KeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            MainFrame.mf.showLastPP();
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Consuming the key stops JTable's own Enter binding from moving the selection down a
            // row before the selected ledger is opened.
            evt.consume();
            int id = getID();
            if (id != -1) {
                // The ledger panel is fetched for the selected id and loaded with
                // showCurrentPeriodData before it is passed to changePP.
                ParticularLedgerTransactionViewerPanel pp = ParticularLedgerTransactionViewerPanel.getPanel(getID());
                pp.showCurrentPeriodData();
                MainFrame.mf.changePP(pp);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F12) {
            Calculator.showCalculator();

        }
    }

    private void jTable1MouseClicked(MouseEvent evt) {
        // Only a left-button double-click opens the ledger; single clicks just change the
        // selection.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
            int id = getID();
            if (id != -1) {
                ParticularLedgerTransactionViewerPanel pp = ParticularLedgerTransactionViewerPanel.getPanel(getID());
                pp.showCurrentPeriodData();
                MainFrame.mf.changePP(pp);
            }
        }
    }

    private void jTable1KeyTyped(KeyEvent evt) {
        // Action keys, Alt or Ctrl combinations, and the Enter and Backspace characters are
        // ignored here, so Enter does not also start a name search.
        if (evt.isActionKey() || evt.isAltDown() || evt.isControlDown() || evt.getKeyChar() == KeyEvent.VK_ENTER || evt.getKeyChar() == KeyEvent.VK_BACK_SPACE) {
            return;
        }
        // The typed character is uppercased and compared case-sensitively, so typing "a" jumps to
        // the first name beginning with "A". Because rows are ordered by lName, this is the first
        // such name alphabetically.
        String start = (evt.getKeyChar() + "").toUpperCase();
        for (int i = 0; i < jTable1.getRowCount(); i++) {
            String ledger = (String) ((DefaultTableModel) jTable1.getModel()).getValueAt(i, 0);
            if (ledger.startsWith(start)) {
                jTable1.changeSelection(i, 0, false, false);
                return;
            }
        }
    }

    /**
     * Gets selected account id
     * 
     * @return id of the selected account, or -1 if none is selected
     */
    private int getID() {
        // Relies on ids and the table rows being filled in the same order by initData, so the row
        // number indexes ids directly.
        int row = jTable1.getSelectedRow();
        if (row != -1) {
            return (ids.elementAt(row));
        }
        return -1;
    }

    private void initWidthsAndSize() {
        jTable1.setRowHeight(20);
        jTable1.setIntercellSpacing(new Dimension(3, 1));
        // With auto-resize off, the preferred widths below are used as given instead of being
        // stretched to fit the viewport.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The account column gets what is left after the two 90-pixel amount columns and another
        // 19 pixels; for example, a pCenter width of 800 gives 601.
        int width = MainFrame.mf.pCenter.getWidth() - 180 - 19;
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(width); // Account
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(90); // Dr.
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(90); // Cr.

    }

    public void addRow(Object[] data) {
        ((DefaultTableModel) jTable1.getModel()).addRow(data);
    }

    @Override
    public String getPanelName() {
        return " Debtors/Creditors ";
    }

    @Override
    public void requestFocus() {
        jTable1.requestFocus();
    }

    private void initData() {
        int row = jTable1.getSelectedRow();

        DefaultTableModel tm = (DefaultTableModel) jTable1.getModel();
        // Removing rows from the last to the first means no row index shifts while the rows are
        // being deleted.
        for (int i = tm.getRowCount() - 1; i >= 0; i--) {
            tm.removeRow(i);
        }
        // The totals and labels are reset before the query, so repeated refreshes do not add onto
        // the previous sums.
        balIn = 0;
        balOut = 0;
        jLabel1.setText("0.00");
        jLabel2.setText("0.00");
        ids = new Vector<Integer>();

        // Only non-zero balances are loaded, ordered by name, which is what the key-typed jump
        // depends on.
        String sql = "SELECT lid, lName, lBalance From Ledger WHERE lBalance<>0 ORDER BY lName";
        Object[] value = {};
        DatabaseController dbc = new DatabaseController();
        ResultSet rset = dbc.getQueryResultSet(sql, value);
        DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
        // -------------------- Do Database task
        try {
            while (rset.next()) {
                ids.add(rset.getInt(1));
                String name = rset.getString(2);
                double amt = rset.getDouble(3);
                // For example, a balance of -250.5 goes in the Cr. column as "250.50" and adds
                // 250.5 to balOut, while 1234567.8 goes in the Dr. column as "1,234,567.80".
                if (amt < 0) {
                    addRow(new Object[] { name, "", df.format(-amt) });
                    balOut += -amt;
                } else {
                    addRow(new Object[] { name, df.format(amt), "" });
                    balIn += amt;
                }
            }
        } catch (Exception e) {
            // If reading fails partway, the rows and totals already read are kept and shown below
            // the table.
            JOptionPane.showMessageDialog(this, "Error fetching data.", "Eh..", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        } finally {
            dbc.closeConnection();
        }
        // -------------------- Worked with database
        jLabel1.setText(df.format(balOut));
        jLabel2.setText(df.format(balIn));
        // The net balance is Dr. total minus Cr. total, so it is negative when credits are larger.
        jLabel4.setText(CurrencyTextField.formatCurrency(balIn - balOut));
        // If the selected row is past the shrunk list, the selection moves to the new last row,
        // e.g. row 5 of 6 becomes row 3 of 4.
        if (row >= jTable1.getRowCount()) {
            row = jTable1.getRowCount() - 1;
        }
        if (row != -1) {
            jTable1.changeSelection(row, 0, false, false);
        } else {
            try {
                // With an empty result there is no row 0; any exception from this call is
                // discarded, leaving nothing selected.
                jTable1.changeSelection(0, 0, false, false);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void refresh() {
        // Reloads without clearing the selection, so the previously selected row number is kept,
        // clamped to the new last row.
        initData();
    }
}
