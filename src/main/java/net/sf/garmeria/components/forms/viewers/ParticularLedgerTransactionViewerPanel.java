package net.sf.garmeria.components.forms.viewers;

import com.gmail.pratikabu.pls.controller.DatabaseController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import net.sf.garmeria.boundary.Calculator;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.YesNoOption;
import net.sf.garmeria.components.CurrencyTextField;
import net.sf.garmeria.components.ExtendedPPForViewers;
import net.sf.garmeria.components.Period;
import net.sf.garmeria.components.UsefulMethods;
import net.sf.garmeria.components.forms.LedgerEntry;
import net.sf.garmeria.components.forms.VoucherTransaction;

/**
 * Singleton statement viewer for one ledger: every transaction between two dates in which the
 * ledger is In (amount under Dr.) or Out (amount under Cr.), with the other ledger as the
 * particulars. The Dr. and Cr. totals of the listed rows and the ledger's stored balance are shown
 * under the table. Table rows and ids are rebuilt together, so row i always belongs to transaction
 * ids[i].
 */
@SuppressWarnings("serial")
public class ParticularLedgerTransactionViewerPanel extends ExtendedPPForViewers {

    /** The ledger whose statement is shown. */
    private int lid;
    private Date beg,  end;
    /** Sums of the Dr. and Cr. columns of the listed rows. */
    private double balDr,  balCr;
    /**
     * Created on first call to getPanel and reused afterwards for every ledger.
     */
    private static ParticularLedgerTransactionViewerPanel tvp;
    /**
     * Transaction id for each table row, at the same index as the row. getID depends on this
     * alignment.
     */
    private Vector<Integer> ids;

    /** Creates new form ParticularLedgerTransactionViewerPanel */
    private ParticularLedgerTransactionViewerPanel() {
        initComponents();
        jTable1.getParent().setBackground(new Color(204, 255, 204));
        jTable1.setDefaultRenderer(String.class, new TransactionTableRenderer());
        jTable1.setDefaultRenderer(Double.class, new TransactionTableRenderer());
        initWidthsAndSize();
    }

    /**
     * Sets the ledger to show. Selection is cleared on every call, so the next load starts on the
     * first row instead of a row left from an earlier ledger. The caller loads the data.
     */
    public static ParticularLedgerTransactionViewerPanel getPanel(int lid) {
        if (tvp == null) {
            tvp = new ParticularLedgerTransactionViewerPanel();
        }
        tvp.lid = lid;
        tvp.jTable1.clearSelection();
        return tvp;
    }

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        lbDate = new javax.swing.JLabel();

        setBackground(new java.awt.Color(204, 255, 204));

        jScrollPane1.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N

        jTable1.setBackground(new java.awt.Color(204, 255, 204));
        jTable1.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Date", "Particulars", "Amount Dr.", "Amount Cr."
            }
        ) {
            // Every column is declared String, so dates and amounts are added as formatted text,
            // and the unused amount side of a row holds an empty string.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable1.setSelectionBackground(new java.awt.Color(128, 128, 128));
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTable1.setShowHorizontalLines(false);
        jTable1.setShowVerticalLines(false);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jTable1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTable1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        // jLabel2 (Dr. total) and jLabel1 (Cr. total) are as wide as their amount columns and
        // sit under them.
        jLabel1.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("0.00");

        jLabel2.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("0.00");

        jLabel4.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel4.setForeground(new java.awt.Color(255, 0, 0));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("0.00 Dr");

        jLabel5.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Balance:");

        jPanel2.setBackground(new java.awt.Color(102, 62, 62));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(102, 62, 62));

        jLabel3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Ledger");
        jPanel1.add(jLabel3);

        jPanel2.add(jPanel1, java.awt.BorderLayout.WEST);

        jPanel5.setBackground(new java.awt.Color(102, 62, 62));

        lbDate.setFont(new java.awt.Font("Arial", 1, 12));
        lbDate.setForeground(new java.awt.Color(255, 255, 255));
        lbDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lbDate.setText("Date");
        jPanel5.add(lbDate);

        jPanel2.add(jPanel5, java.awt.BorderLayout.EAST);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(569, Short.MAX_VALUE)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(569, Short.MAX_VALUE)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(640, Short.MAX_VALUE)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addGap(20, 20, 20))
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel4))
                .addContainerGap())
        );
    }

    /**
     * Escape returns to the previous panel, F2 picks a new period, Alt+D deletes, Enter opens the
     * voucher, Alt+L opens the ledger form and F12 opens the calculator.
     */
    private void jTable1KeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            MainFrame.mf.showLastPP();
        } else if (evt.getKeyCode() == KeyEvent.VK_F2) {
            showCurrentPeriodData(UsefulMethods.showDisplayPeriodSelector());
        } else if (evt.getKeyCode() == KeyEvent.VK_D) {
            if (evt.isAltDown()) {
                int id = getID();
                if (id != -1) {
                    // The transaction is deleted only when the confirmation box returns YES.
                    int choice = YesNoOption.showCenterDeleteBox();
                    if (choice == YesNoOption.YES) {
                        VoucherTransaction.deleteTransaction(id);
                    }
                }
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_L) {
            if (evt.isAltDown()) {
                // The form is modal, so it returns after the ledger has been altered, deleted or
                // left unchanged.
                LedgerEntry.showLedgerInfo(lid);
                // A deleted ledger has no statement left to show.
                if (getLedgerName() == null) {
                    MainFrame.mf.showLastPP();
                }
                // The form does not refresh the viewers itself. This reloads the name, rows and
                // balance here, and the names and balances in the viewers underneath.
                MainFrame.refreshViewersStack();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Consuming Enter here stops JTable's own Enter binding, which would move the
            // selection to the next row.
            evt.consume();
            int id = getID();
            if (id != -1) {
                VoucherTransaction.showVoucher(id);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F12) {
            Calculator.showCalculator();
        }

        // Runs for every key, whether or not a branch above handled it.
        MainFrame.showVouchers(evt);
    }

    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {
        // Only a double click with the left button opens the voucher.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
            int id = getID();
            if (id != -1) {
                VoucherTransaction.showVoucher(id);
            }
        }
    }

    /**
     * Returns -1 when no row is selected. Otherwise it returns the id stored for that row, so rows
     * and ids must stay aligned.
     */
    private int getID() {
        int row = jTable1.getSelectedRow();
        if (row != -1) {
            return ids.elementAt(row);
        } else {
            return -1;
        }
    }

    private void initWidthsAndSize() {
        jTable1.setRowHeight(20);
        jTable1.setIntercellSpacing(new Dimension(3, 1));
        // Auto resize is off, so the preferred widths below are the real column widths.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // 250 is the date width (70) plus the two amount widths (90 each). The 19 is also held
        // back, and the rest goes to the particulars. For example, a width of 900 gives
        // 900-250-19 = 631. The width is read once, when the panel is built.
        int width = MainFrame.mf.pCenter.getWidth() - 250 - 19;
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(70);
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(width);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(90);
        jTable1.getColumnModel().getColumn(3).setPreferredWidth(90);
    }

    public void addRow(Object[] data) {
        ((DefaultTableModel) jTable1.getModel()).addRow(data);
    }

    @Override
    public String getPanelName() {
        return "Ledger Statement";
    }

    @Override
    public void requestFocus() {
        jTable1.requestFocus();
    }

    /**
     * @return the name of the ledger, or null when no Ledger row has this lid
     */
    private String getLedgerName() {
        String name = null;

        String sql = "SELECT lName FROM Ledger WHERE lid=?";
        Object[] value = {lid};

        DatabaseController dbc = new DatabaseController();
        ResultSet rset = dbc.getQueryResultSet(sql, value);

        try {
            if (rset.next()) {
                name = rset.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbc.closeConnection();
        }

        return name;
    }

    /**
     * Replaces the table contents with the ledger's transactions dated from beg to end, both ends
     * included. It also updates the ledger name, the totals and the balance, and tries to keep the
     * same row index selected.
     */
    private void initData(Date beg, Date end) {
        // Read before the rows are cleared, because clearing them drops the selection.
        int row = jTable1.getSelectedRow();
        this.beg = beg;
        this.end = end;

        DefaultTableModel tm = (DefaultTableModel) jTable1.getModel();
        // Rows are removed from last to first, so each index stays valid as the rows shift.
        for (int i = tm.getRowCount() - 1; i >= 0; i--) {
            tm.removeRow(i);
        }

        balDr = 0;
        balCr = 0;
        ids = new Vector<Integer>();

        jLabel3.setText(getLedgerName());

        // Ledger is the In ledger (tLLedger) and Ledger_1 the Out ledger (tRLedger). Rows come
        // back in date order, which sets the order of both the table and ids.
        String sql = "SELECT Transaction.tid, Transaction.tDate, Transaction.tLLedger, Ledger.lName, Ledger_1.lName, Transaction.tAmount " + "FROM (Ledger INNER JOIN [Transaction] ON Ledger.lid = Transaction.tLLedger) INNER JOIN Ledger AS Ledger_1 ON Transaction.tRLedger = Ledger_1.lid " + "WHERE (Transaction.tLLedger=? OR Transaction.tRLedger=?) AND Transaction.tDate>=? AND Transaction.tDate<=? " + "ORDER BY Transaction.tDate, Transaction.tid";
        Object[] value = {lid, lid, beg, end};

        int id;
        Date date;
        double amt;
        // For example, 1234567.5 is formatted as "1,234,567.50".
        DecimalFormat df = new DecimalFormat("#,###,###,##0.00");

        DatabaseController dbc = new DatabaseController();
        ResultSet rset = dbc.getQueryResultSet(sql, value);

        try {
            while (rset.next()) {
                id = rset.getInt(1);
                ids.add(id);
                date = rset.getDate(2);
                amt = rset.getDouble(6);
                if (rset.getInt(3) == lid) {
                    // In: the amount goes under Dr. and the particulars name the Out ledger.
                    addRow(new Object[]{UsefulMethods.toString(date, UsefulMethods.SHORT), rset.getString(5), df.format(amt), ""});
                    balDr += amt;
                } else {
                    // Out: the amount goes under Cr. and the particulars name the In ledger.
                    addRow(new Object[]{UsefulMethods.toString(date, UsefulMethods.SHORT), rset.getString(4), "", df.format(amt)});
                    balCr += amt;
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Error fetching data.", "Eh..", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        } finally {
            // The connection is closed whether or not reading failed.
            dbc.closeConnection();
        }

        jLabel2.setText(df.format(balDr));
        jLabel1.setText(df.format(balCr));
        // The stored running balance of the ledger, not a sum of the rows shown.
        jLabel4.setText(CurrencyTextField.formatCurrency(UsefulMethods.getLedgerBalance(lid)));

        // If the selected row is past the end of the new list, select the new last row. For
        // example, row 4 of 5 becomes row 2 of 3.
        if (row >= jTable1.getRowCount()) {
            row = jTable1.getRowCount() - 1;
        }

        if (row != -1) {
            jTable1.changeSelection(row, 0, false, false);
        } else {
            // With no earlier selection, the first row is selected. Any exception, as on an empty
            // table, is ignored and the table is left with nothing selected.
            try {
                jTable1.changeSelection(0, 0, false, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the display period currently set in UsefulMethods and shows it as "start to end" in
     * the header.
     */
    public void showCurrentPeriodData() {
        Period p = UsefulMethods.getDisplayPeriod();
        initData(p.getStartDate(), p.getEndDate());
        lbDate.setText(UsefulMethods.toString(p.getStartDate(), UsefulMethods.SHORT) + " to " + UsefulMethods.toString(p.getEndDate(), UsefulMethods.SHORT));
    }

    /**
     * A null period leaves both the table and the header unchanged.
     */
    public void showCurrentPeriodData(Period p) {
        if (p != null) {
            initData(p.getStartDate(), p.getEndDate());
            lbDate.setText(UsefulMethods.toString(p.getStartDate(), UsefulMethods.SHORT) + " to " + UsefulMethods.toString(p.getEndDate(), UsefulMethods.SHORT));
        }
    }

    /**
     * Reloads the ledger and range from the last call to initData.
     */
    @Override
    public void refresh() {
        initData(beg, end);
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel lbDate;
    // End of variables declaration
}
