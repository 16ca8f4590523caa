/*
 * Lists every ledger name, in name order, in a single-selection JList so the user can pick one.
 * getPanel builds one shared instance on first use, stores the requested type and reloads the list
 * through initListData. The ids vector is filled in step with the list entries, so a selected
 * index maps to its ledger id. Enter or a left double-click calls enter, which opens
 * ParticularLedgerTransactionViewerPanel for that id when the stored type is PARTICULAR, and
 * Escape calls showLastPP.
 */
package net.sf.garmeria.components.forms.viewers;

import com.gmail.pratikabu.pls.controller.DatabaseController;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.LayoutStyle;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.ExtendedPPForViewers;

@SuppressWarnings("serial")
public class LedgerSelectorViewerPanel extends ExtendedPPForViewers {
    private static LedgerSelectorViewerPanel stvp; // uses Singleton Pattern

    /**
     * Set to the type passed to each getPanel call and checked by enter; refresh leaves it
     * unchanged.
     */
    private int type;

    /**
     * One ledger id per list entry, in the same order; rebuilt on each load.
     */
    private Vector<Integer> ids;

    private LedgerSelectorViewerPanel() {
        initComponents();
    }

    /**
     * Type value under which enter opens the selected ledger's transactions.
     */
    public static int PARTICULAR = 1;

    /**
     * Second type value; enter has no branch for it.
     */
    public static int COMPOSITE = 2;

    /**
     * The list is reloaded on every call, not only when the instance is first created, so changes
     * to ledgers since the last visit show up.
     */
    public static LedgerSelectorViewerPanel getPanel(int type) {
        if (stvp == null) {
            stvp = new LedgerSelectorViewerPanel();
        }
        stvp.type = type;
        stvp.initListData();
        return stvp;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<String>();

        setBackground(new Color(237, 237, 237));

        jPanel2.setBackground(new Color(102, 62, 62));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel3.setFont(new Font("Arial", Font.BOLD, 12));
        jLabel3.setForeground(new Color(255, 255, 255));
        jLabel3.setText("Ledger Selector");
        jPanel2.add(jLabel3);

        // Removing the scroll pane border lets the list blend into the panel's grey background,
        // which it shares.
        jScrollPane1.setBorder(null);

        jList1.setBackground(new Color(237, 237, 237));
        jList1.setFont(new Font("Arial", Font.PLAIN, 12));
        jList1.setModel(new DefaultListModel<String>());
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.setSelectionBackground(new Color(128, 128, 128));
        jList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList1MouseClicked(evt);
            }
        });
        jList1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jList1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE).addGap(10, 10, 10)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE).addContainerGap()));
    }

    // Variables declaration
    private JLabel jLabel3;

    private JList jList1;

    private JPanel jPanel2;

    private JScrollPane jScrollPane1;

    private void jList1KeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            MainFrame.mf.showLastPP();
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Consuming Enter keeps the list from also handling the key itself before enter opens
            // the ledger.
            evt.consume();
            enter();
        }
    }

    private void jList1MouseClicked(MouseEvent evt) {
        // A single click only selects; a left-button double-click acts like Enter.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
            enter();
        }
    }

    /**
     * Gets selected account id
     * 
     * @return id of the selected account, or -1 if none is selected
     */
    private int getID() {
        // Valid only because initListData adds to ids and to the list model in the same order.
        int row = jList1.getSelectedIndex();
        if (row != -1) {
            return (ids.elementAt(row));
        }
        return -1;
    }

    @Override
    public String getPanelName() {
        return "Ledger Selector";
    }

    @Override
    public void requestFocus() {
        jList1.requestFocus();
    }

    private void initListData() {
        ((DefaultListModel) jList1.getModel()).clear();
        ids = new Vector<Integer>();

        // Unlike the debtors/creditors query, this one has no balance filter, so ledgers with a
        // zero balance are listed too.
        String sql = "SELECT lid, lName FROM Ledger ORDER BY lName";
        Object[] value = {};
        DatabaseController dbc = new DatabaseController();
        ResultSet rset = dbc.getQueryResultSet(sql, value);
        // -------------------- Do Database task
        try {
            while (rset.next()) {
                // The id and the name are added in the same pass so that list index i always
                // matches ids element i.
                ids.add(rset.getInt(1));
                ((DefaultListModel) jList1.getModel()).addElement(rset.getString(2));
            }
        } catch (Exception e) {
            // On failure the entries read before the error stay in the list and the connection is
            // still closed in finally.
            JOptionPane.showMessageDialog(this, "Error fetching data.", "Eh..", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        } finally {
            dbc.closeConnection();
        }
        // -------------------- Worked with database
        jList1.setSelectedIndex(0);
    }

    @Override
    public void refresh() {
        initListData();
    }

    private void enter() {
        // Nothing happens when no entry is selected, which is the case after an empty load.
        if (getID() != -1) {
            if (type == PARTICULAR) {
                // The selected ledger's panel is loaded with showCurrentPeriodData before it is
                // passed to changePP.
                ParticularLedgerTransactionViewerPanel pp = ParticularLedgerTransactionViewerPanel.getPanel(getID());
                pp.showCurrentPeriodData();
                MainFrame.mf.changePP(pp);
            }
        }
    }
}
