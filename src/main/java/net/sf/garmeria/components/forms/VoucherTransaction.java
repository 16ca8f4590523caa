/*
 * Shows a modal, undecorated form for entering or editing a general voucher that moves an amount
 * from an Out ledger to an In ledger, and keeps both ledgers' stored balances in step with it.
 * renderTransaction either clears the form for a new record or loads a stored one, remembering its
 * ledgers and amount. The user then picks the In ledger, the Out ledger, the amount and the
 * narration in that focus order, and Enter in the narration validates, confirms and saves. save
 * and deleteTransaction reverse any earlier effect on ledger balances, apply the new one, and run
 * all these ledger updates and the record change through one TransactionHandler. Keys typed in
 * each field also go through one shared handler for quitting, dating, deleting, the calculator and
 * switching vouchers.
 */
package net.sf.garmeria.components.forms;

import com.gmail.pratikabu.pls.components.ContentInfo;
import com.gmail.pratikabu.pls.components.TableInfo;
import com.gmail.pratikabu.pls.controller.ContentRegistryServer;
import com.gmail.pratikabu.pls.controller.TransactionHandler;
import com.gmail.pratikabu.pls.exceptions.FieldNameNotFoundException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import net.sf.garmeria.boundary.Calculator;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.YesNoOption;
import net.sf.garmeria.components.CurrencyTextField;
import net.sf.garmeria.components.MyTextArea;
import net.sf.garmeria.components.UsefulMethods;
import net.sf.garmeria.components.searchBox.SearchableTextBox;
import net.sf.garmeria.components.searchBox.sbs.LedgerData;
import net.sf.garmeria.components.searchBox.sbs.LedgerSearchDialog;

/**
 * Modal dialog; because setVisible(true) in the constructor blocks until the dialog is disposed,
 * the caller resumes only after the user leaves the form.
 */
public class VoucherTransaction extends JDialog {

    /**
     * Key of the transaction on screen; -1 while the form holds a new, unsaved entry, and set to
     * the next free id inside save() for new records.
     */
    private int tid = -1;
    private Date transDate;
    /**
     * Ledger id the amount is taken from (stored as tRLedger); -1 until a ledger is picked, which
     * ensureCorrect rejects.
     */
    private int outLedger = -1;
    /**
     * Ledger id the amount is added to (stored as tLLedger); -1 until a ledger is picked.
     */
    private int inLedger = -1;
    /**
     * The three previous* fields hold the stored ledgers and amount of an existing record, loaded
     * by renderTransaction, so save() can undo their old effect on balances before applying the
     * edited values.
     */
    private int previousOutAcc;
    private int previousInAcc;
    private double previousAmount;
    /**
     * Record being edited; a new one is fetched with a null key, and its isIsNew() result decides
     * between insert and update paths in save, delete and the Enter handler.
     */
    private ContentInfo ci;

    /**
     * Components must exist before renderTransaction fills them, and the navigation entry pushed
     * here is popped again by close().
     */
    private VoucherTransaction(Frame f, int tid) {
        super(f, true);
        initComponents();
        renderTransaction(tid);
        MainFrame.addToNavigationStack("Transaction Form");
        setLocation(UsefulMethods.getLeftUpLocation());
        // Blocks here until close() disposes the dialog, since the dialog is modal.
        setVisible(true);
    }

    /* returns the id of the last rendered transaction */
    public static int showVoucher(int tid) {
        // Read after the modal dialog has closed: an edited record keeps its id, while a form
        // cleared for another entry, or never saved, gives -1.
        return new VoucherTransaction(null, tid).tid;
    }

    /**
     * Reached by Enter in the In field's search box; focus then moves to the Out field, the next
     * step of the entry order.
     */
    private void setInLedger(LedgerData ld) {
        renderInAccount(ld.getLid());
        jTextField4.requestFocus();
    }

    /**
     * Reached by Enter in the Out field's search box; focus then moves to the amount field.
     */
    private void setOutLedger(LedgerData ld) {
        renderOutAccount(ld.getLid());
        jTextField3.requestFocus();
    }

    private void initComponents() {
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jPanel1 = new JPanel();
        // Out ledger field (jTextField4, next to the "Out:" label); choosing a ledger from its
        // search dialog and pressing Enter sets outLedger.
        jTextField4 = new SearchableTextBox(new LedgerSearchDialog(),
                300, UsefulMethods.getCenterPanelSize().height, true) {

            @Override
            public void enterPressed(Object data) {
                setOutLedger((LedgerData) data);
            }
        };
        jLabel12 = new JLabel();
        jLabel7 = new JLabel();
        jLabel5 = new JLabel();
        jTextField3 = new CurrencyTextField();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel10 = new JLabel();
        jPanel4 = new JPanel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel8 = new JLabel();
        // In ledger field (jTextField5, next to the "In:" label), the first field to get focus
        // after each render.
        jTextField5 = new SearchableTextBox(new LedgerSearchDialog(),
                300, UsefulMethods.getCenterPanelSize().height, true) {

            @Override
            public void enterPressed(Object data) {
                setInLedger((LedgerData) data);
            }
        };
        jScrollPane1 = new JScrollPane();
        // Enter in the narration area is the save trigger rather than a line break, as handled by
        // taEnterPressed.
        jTextArea1 = new MyTextArea() {

            @Override
            public void enterPressed() {
                taEnterPressed();
            }
        };
        jLabel1 = new JLabel();
        jLabel9 = new JLabel();
        jLabel2 = new JLabel();
        jLabel11 = new JLabel();

        // With no title bar and the close box disabled, the form is left only through close(),
        // reached by Escape, Alt+D, F6 to F9 or a successful update.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        jPanel1.setBackground(new Color(240, 255, 217));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jPanel1formKeyPressed(evt);
            }
        });

        jTextField4.setFont(new Font("Arial", 1, 12));
        jTextField4.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jTextField4KeyPressed(evt);
            }
        });

        jLabel12.setFont(new Font("Arial", 0, 12));
        jLabel12.setText("Narration:");

        jLabel7.setFont(new Font("Arial", 1, 12));
        jLabel7.setText("Out:");

        jLabel5.setFont(new Font("Arial", 1, 12));
        jLabel5.setText("Amt:");

        jTextField3.setFont(new Font("Arial", 1, 12));
        jTextField3.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextField3.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jTextField3KeyPressed(evt);
            }
        });

        jPanel2.setBackground(new Color(240, 255, 217));
        jPanel2.setLayout(new BorderLayout());

        jPanel3.setBackground(new Color(102, 102, 102));
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel10.setFont(new Font("Arial", 1, 12));
        jLabel10.setForeground(new Color(255, 255, 255));
        jLabel10.setText("General Voucher");
        jPanel3.add(jLabel10);

        jPanel2.add(jPanel3, BorderLayout.BEFORE_LINE_BEGINS);

        jPanel4.setBackground(new Color(66, 190, 186));
        jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jLabel13.setFont(new Font("Arial", 1, 12));
        jLabel13.setForeground(new Color(255, 255, 255));
        jLabel13.setText("Date:");
        jPanel4.add(jLabel13);

        jLabel14.setFont(new Font("Arial", 1, 12));
        jLabel14.setForeground(new Color(255, 255, 255));
        jLabel14.setText("Actual Date");
        jPanel4.add(jLabel14);

        jPanel2.add(jPanel4, BorderLayout.AFTER_LINE_ENDS);

        jLabel8.setFont(new Font("Arial", 1, 12));
        jLabel8.setText("In:");

        jTextField5.setFont(new Font("Arial", 1, 12));
        jTextField5.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jTextField5KeyPressed(evt);
            }
        });

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jTextArea1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jTextArea1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTextArea1);

        jLabel1.setFont(new Font("Arial", 2, 12));
        jLabel1.setText("Cur Bal:");

        jLabel9.setFont(new Font("Arial", 3, 12));
        jLabel9.setText("Balance");

        jLabel2.setFont(new Font("Arial", 2, 12));
        jLabel2.setText("Cur Bal:");

        jLabel11.setFont(new Font("Arial", 3, 12));
        jLabel11.setText("Balance");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 380, GroupLayout.PREFERRED_SIZE).addComponent(jLabel12).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel8).addComponent(jLabel7).addComponent(jLabel5)).addGap(10, 10, 10).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                false).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel9)).addComponent(jTextField5, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE).addComponent(jTextField4).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel11)).addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)))).addContainerGap(244, Short.MAX_VALUE)).addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 634, Short.MAX_VALUE));

        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(27, 27, 27).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel8)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(jLabel9)).addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel7)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(jLabel11)).addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel5)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                167, Short.MAX_VALUE).addComponent(jLabel12).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Alt+C opens a one-off new-ledger form; a returned id other than -1 becomes the Out ledger
     * and focus moves on to the amount.
     */
    private void jTextField4KeyPressed(KeyEvent evt) {
        this.jPanel1formKeyPressed(evt);
        if (evt.isAltDown() && evt.getKeyCode() == KeyEvent.VK_C) {
            int id = LedgerEntry.showNewLedgerInfoOneTime();
            if (id != -1) {
                renderOutAccount(id);
                jTextField3.requestFocus();
            }
        }
    }

    /**
     * Enter in the amount field only moves focus to the narration; saving happens from the
     * narration area.
     */
    private void jTextField3KeyPressed(KeyEvent evt) {
        this.jPanel1formKeyPressed(evt);
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            jTextArea1.requestFocus();
        }
    }

    /**
     * Alt+C here creates a ledger for the In side and then moves focus to the Out field, matching
     * the normal entry order.
     */
    private void jTextField5KeyPressed(KeyEvent evt) {
        this.jPanel1formKeyPressed(evt);
        if (evt.isAltDown() && evt.getKeyCode() == KeyEvent.VK_C) {
            int id = LedgerEntry.showNewLedgerInfoOneTime();
            if (id != -1) {
                renderInAccount(id);
                jTextField4.requestFocus();
            }
        }
    }

    /**
     * Shared key handler for every field; after the shortcut checks below, the switch still runs
     * for the same key, so a handled key can also reach MainFrame.showVouchers.
     */
    private void jPanel1formKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            int choice = YesNoOption.showQuitBox();
            if (choice == YesNoOption.YES) {
                MainFrame.refreshViewersStack();
                close();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F2) {
            updateDate(UsefulMethods.showEntryDateSelector());
        } else if (evt.getKeyCode() == KeyEvent.VK_D) {
            // Alt+D deletes only a record that is already stored; on a new entry the key does
            // nothing here.
            if (evt.isAltDown()) {
                //Delete
                if (!ci.isIsNew()) {
                    int choice = YesNoOption.showCenterDeleteBox();

                    if (choice == YesNoOption.YES) {
                        if (deleteTransaction(tid)) {
                            close();
                        }
                    }
                }
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F12) {
            Calculator.showCalculator();
        }

        // F6 to F9 close this form before handing the key to MainFrame, F5 is swallowed, and every
        // other key is forwarded while the form stays open.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_F6:
            case KeyEvent.VK_F7:
            case KeyEvent.VK_F8:
            case KeyEvent.VK_F9:
                close();
                MainFrame.showVouchers(evt);
                break;
            case KeyEvent.VK_F5:
                break;
            default:
                MainFrame.showVouchers(evt);
                break;
        }
    }

    private void jTextArea1KeyPressed(KeyEvent evt) {
        this.jPanel1formKeyPressed(evt);
    }

    /**
     * Validation runs first, so the accept prompt appears only when ledgers, amount and date pass.
     */
    private void taEnterPressed() {
        if (this.ensureCorrect()) {
            int choice = YesNoOption.showAcceptBox();

            if (choice == YesNoOption.YES) {
                if (save()) {
                    // After a new record is saved, the form is reset with tid -1 for the next
                    // voucher; an updated record has already been closed inside save().
                    if (ci.isIsNew()) {
                        renderTransaction(-1);
                    }
                }
            }
        }
    }

    /**
     * val -1 clears all fields and builds a new, unsaved record; any other value loads that stored
     * transaction and remembers its ledgers and amount in the previous* fields.
     */
    private void renderTransaction(int val) {

        tid = val;
        if (tid == -1) {
            //clear fields
            inLedger = -1;
            outLedger = -1;
            Date date = UsefulMethods.getCurrentDate();
            updateDate(date);
            jTextArea1.setText("");
            ((CurrencyTextField) jTextField3).setAmount(0.0);
            jLabel9.setText("0.00");
            jLabel11.setText("0.00");
            jTextField4.setText("");
            jTextField5.setText("");

            // Null key asks the registry for an empty Transaction record, which save() later
            // recognises through isIsNew().
            ci = ContentRegistryServer.getContentInfo(new TableInfo("Transaction", null), null);
        } else {
            //render information
            try {
                // If loading or any cast below fails, the remaining fields stay as they were and
                // only an error box is shown.
                ci = ContentRegistryServer.getContentInfo(new TableInfo("Transaction", null), tid);

                updateDate((Date) ci.getFieldValue("tDate"));

                // tLLedger is the In side and tRLedger the Out side, matching the columns written
                // in save().
                previousInAcc = (Integer) ci.getFieldValue("tLLedger");
                this.renderInAccount(previousInAcc);

                previousOutAcc = (Integer) ci.getFieldValue("tRLedger");
                this.renderOutAccount(previousOutAcc);

                previousAmount = (Double) ci.getFieldValue("tAmount");
                ((CurrencyTextField) jTextField3).setAmount(previousAmount);

                jTextArea1.setText((String) ci.getFieldValue("tNarration"));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Error fetching data.", "Eh..", JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }
        }
        // Focus always returns to the In field, where entry starts.
        jTextField5.requestFocus();
    }

    /**
     * Builds one batch: for an update, first undo the old amount on the old ledgers, then add the
     * new amount to the In ledger and take it from the Out ledger, then write the record itself.
     * Returns true only if executeQuery reports success; any failure shows an error box.
     */
    private boolean save() {
        boolean saved = false;
        TransactionHandler th = new TransactionHandler();

        // Only a new record draws a fresh id; an update keeps its existing key.
        if (ci.isIsNew()) {
            tid = UsefulMethods.getNextID("tid", "Transaction");
            ci.setPrimaryKeyValue(tid);
        }
        try {
            ci.setFieldValue("tDate", transDate);
            ci.setFieldValue("tLLedger", inLedger);
            ci.setFieldValue("tRLedger", outLedger);

            double amount = ((CurrencyTextField) jTextField3).getAmount();
            ci.setFieldValue("tAmount", amount);
            ci.setFieldValue("tNarration", jTextArea1.getText());

            double neutralizedBalanceInAcc = 0;
            double neutralizedBalanceOutAcc = 0;


            //Revert the previous In and Out Ledger balances when updating
            if (!ci.isIsNew()) {
                //updating
                //subtract previous amount from previous in
                neutralizedBalanceInAcc = UsefulMethods.getLedgerBalance(previousInAcc);
                // Undo of the old posting: it had added previousAmount to the old In ledger, so it
                // is subtracted here, while the old Out ledger gets it back below.
                neutralizedBalanceInAcc -= previousAmount;

                ContentInfo ledgerUpdateINCI = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), previousInAcc);
                ledgerUpdateINCI.setFieldValue("lBalance", neutralizedBalanceInAcc);
                th.addQuery(ledgerUpdateINCI.getTransaction());

                //add amount to previous out
                neutralizedBalanceOutAcc = UsefulMethods.getLedgerBalance(previousOutAcc);
                neutralizedBalanceOutAcc += previousAmount;

                ContentInfo ledgerUpdateOutCI = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), previousOutAcc);
                ledgerUpdateOutCI.setFieldValue("lBalance", neutralizedBalanceOutAcc);
                th.addQuery(ledgerUpdateOutCI.getTransaction());
            }

            // The reverted balances are queued, not yet stored, so a side moved onto the previous
            // other ledger starts from that ledger's reverted balance.
            double revertedInAcc = neutralizedBalanceInAcc;

            //Now Update the current In and Out
            //add new amount to in
            if (ci.isIsNew()) {
                // A new record has no reversal, so the In ledger starts from its stored balance.
                neutralizedBalanceInAcc = UsefulMethods.getLedgerBalance(inLedger);
            } else {
                //was updated, so check for ledger change
                if (previousInAcc != inLedger) {
                    // Example of a swap: old In A at 500 and old Out B at -500 with amount 100
                    // revert to 400 and -400. If B is now In, it must start from -400, not its
                    // stored -500, because the reversal is only queued.
                    neutralizedBalanceInAcc = inLedger == previousOutAcc ? neutralizedBalanceOutAcc : UsefulMethods.getLedgerBalance(inLedger);
                }
                //else keep from above previous update
            }
            // When the In ledger is unchanged it still holds the reverted value, so editing 100 to
            // 150 on a ledger stored at 500 gives 400 + 150 = 550.
            neutralizedBalanceInAcc += amount;
            ContentInfo ledgerUpdateINCI = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), inLedger);
            ledgerUpdateINCI.setFieldValue("lBalance", neutralizedBalanceInAcc);
            th.addQuery(ledgerUpdateINCI.getTransaction());

            //sub new amount from out
            if (ci.isIsNew()) {
                neutralizedBalanceOutAcc = UsefulMethods.getLedgerBalance(outLedger);
            } else {
                if (previousOutAcc != outLedger) {
                    // revertedInAcc is used because neutralizedBalanceInAcc already includes the
                    // new amount by now; in the swap example, A as the new Out ledger goes 400 -
                    // 100 = 300.
                    neutralizedBalanceOutAcc = outLedger == previousInAcc ? revertedInAcc : UsefulMethods.getLedgerBalance(outLedger);
                }
            }
            neutralizedBalanceOutAcc -= amount;
            ContentInfo ledgerUpdateOutCI = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), outLedger);
            ledgerUpdateOutCI.setFieldValue("lBalance", neutralizedBalanceOutAcc);
            th.addQuery(ledgerUpdateOutCI.getTransaction());

            // The record write is queued after all ledger updates, so one executeQuery call
            // carries the whole change; a ledger left unchanged gets its final balance in the
            // later of its two queued updates.
            th.addQuery(ci.getTransaction());


            // Only an update closes the form and refreshes viewers here; for a new record the
            // caller clears the form instead.
            saved = th.executeQuery();
            if (saved) {
                if (!ci.isIsNew()) { //updated: close; added: the form is cleared for the next entry
                    MainFrame.refreshViewersStack();
                    close();
                }
            }
        } catch (FieldNameNotFoundException e) {
            e.printStackTrace();
        }

        // Covers both a failed batch and a missing field name, which leaves saved false.
        if (!saved) {
            JOptionPane.showMessageDialog(this, "Error Saving Data.\n\n", "Error", JOptionPane.ERROR_MESSAGE);
        }
        return saved;
    }

    /**
     * Both ledgers must be chosen and differ, and the amount text must parse to a value above
     * zero; !(d > 0) also rejects NaN. The period check runs only when these pass.
     */
    private boolean ensureCorrect() {
        boolean correct = true;
        if (inLedger == -1 || outLedger == -1 || inLedger == outLedger) {
            correct = false;
        }
        try {
            double d = Double.parseDouble(jTextField3.getText());
            if (!(d > 0)) {
                correct = false;
            }
        } catch (NumberFormatException e) {
            correct = false;
        }

        if (!correct) {
            JOptionPane.showMessageDialog(this, "In, Out or Amount field incorrect.", "Eh", JOptionPane.ERROR_MESSAGE);
        } else {
            // A date outside the current entry period fails with its own message, even though the
            // other fields are correct.
            if (!UsefulMethods.isCurrentDateValid(transDate, UsefulMethods.getCurrentPeriod())) {
                JOptionPane.showMessageDialog(this, "The date is not in the range of the current entry period.\nOnly transactions under current entry period are valid.", "Eh", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        return correct;
    }

    /**
     * transDate is the value saved as tDate, and the label shows it with the day name.
     */
    private void updateDate(Date date) {
        transDate = date;
        jLabel14.setText(UsefulMethods.toString(date, UsefulMethods.MEDIUM_WITH_DAY));
    }

    // Code for renderInAccount
    public void renderInAccount(int val) {
        try {

            // If the ledger lookup or name read throws, the error is dropped and inLedger keeps
            // its earlier value, so the field text and the stored id may not match.
            ContentInfo ciTo = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), val);
            jTextField5.setText(ciTo.getFieldValue("lName").toString());

            inLedger = val;
            // Shows the ledger's stored balance, which does not yet include this voucher's unsaved
            // amount.
            jLabel9.setText(CurrencyTextField.formatCurrency(UsefulMethods.getLedgerBalance(inLedger)));
        } catch (Exception e) {
        }
    }

    // Code for renderOutAccount
    public void renderOutAccount(int val) {
        try {
            ContentInfo ciTo = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), val);
            jTextField4.setText(ciTo.getFieldValue("lName").toString());
            outLedger = val;
            jLabel11.setText(CurrencyTextField.formatCurrency(UsefulMethods.getLedgerBalance(outLedger)));
        } catch (Exception e) {
        }
    }

    /**
     * Reverses a stored voucher's effect and deletes it: the In ledger loses the amount, the Out
     * ledger gets it back, and both updates run with the delete in one executeQuery. Returns false
     * for id -1, a failed batch or any exception.
     */
    public static boolean deleteTransaction(int id) {

        boolean removed = false;
        double neutralizedBalanceInAcc = 0;
        double neutralizedBalanceOutAcc = 0;
        try {
            if (id != -1) {
                ContentInfo ci = ContentRegistryServer.getContentInfo(new TableInfo("Transaction", null), id);
                TransactionHandler th = new TransactionHandler();

                double amount = (Double) ci.getFieldValue("tAmount");
                int inAcc = (Integer) ci.getFieldValue("tLLedger");
                int outAcc = (Integer) ci.getFieldValue("tRLedger");

                //subtract amount from in
                neutralizedBalanceInAcc = UsefulMethods.getLedgerBalance(inAcc);
                // Example: In ledger at 700 with amount 200 drops to 500, while an Out ledger at
                // -200 returns to 0 below.
                neutralizedBalanceInAcc -= amount;

                ContentInfo ledgerUpdateINCI = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), inAcc);
                ledgerUpdateINCI.setFieldValue("lBalance", neutralizedBalanceInAcc);
                th.addQuery(ledgerUpdateINCI.getTransaction());

                //add amount to out
                neutralizedBalanceOutAcc = UsefulMethods.getLedgerBalance(outAcc);
                neutralizedBalanceOutAcc += amount;

                ContentInfo ledgerUpdateOutCI = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), outAcc);
                ledgerUpdateOutCI.setFieldValue("lBalance", neutralizedBalanceOutAcc);
                th.addQuery(ledgerUpdateOutCI.getTransaction());

                th.addQuery(ci.getDeleteTransaction());

                // Viewers are refreshed only when the batch succeeded.
                removed = th.executeQuery();
                if (removed) {
                    MainFrame.refreshViewersStack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return removed;
    }

    /**
     * Pops the navigation entry pushed in the constructor; disposing also releases the modal wait
     * in the constructor.
     */
    private void close() {
        dispose();

        MainFrame.popNavigationStack();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private JTextField jTextField3;
    private JTextField jTextField4;
    private JTextField jTextField5;
    // End of variables declaration//GEN-END:variables
}
