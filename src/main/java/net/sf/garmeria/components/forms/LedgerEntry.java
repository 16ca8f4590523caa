/*
 * A modal, undecorated Swing dialog for creating, editing and deleting one Ledger row (name,
 * phone, address, notes and a signed opening balance) through a ContentInfo record. A static entry
 * point builds the dialog. The constructor lays out the components, loads or blanks the record
 * through renderTransaction, pushes a navigation entry and then blocks in setVisible until close
 * disposes it, after which the caller reads lid. Every field forwards its key presses to
 * formKeyPressed for the Escape, F12 and Alt+D shortcuts, while Enter moves focus from field to
 * field. Enter on the Dr./Cr. combo validates and saves. Saving rebuilds lBalance by replacing the
 * old opening balance with the new one.
 */
package net.sf.garmeria.components.forms;

import com.gmail.pratikabu.pls.components.ContentInfo;
import com.gmail.pratikabu.pls.components.TableInfo;
import com.gmail.pratikabu.pls.controller.ContentRegistryServer;
import com.gmail.pratikabu.pls.controller.DatabaseController;
import com.gmail.pratikabu.pls.exceptions.FieldNameNotFoundException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import net.sf.garmeria.boundary.Calculator;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.YesNoOption;
import net.sf.garmeria.components.CurrencyTextField;
import net.sf.garmeria.components.MyTextArea;
import net.sf.garmeria.components.UsefulMethods;

public class LedgerEntry extends JDialog {

    /**
     * Record being shown; renderTransaction replaces it, and its isIsNew flag chooses between the
     * insert and update paths in save, formKeyPressed and the combo handler.
     */
    private ContentInfo ci;
    /**
     * Primary key of the shown row, or -1 for a blank new form until save assigns the next id; the
     * static methods return it after the dialog closes.
     */
    private int lid;
    /**
     * Signed opening balance of a loaded row (negative means Cr.); only renderTransaction sets it,
     * and getlOB and getOBDirection split it into amount and side.
     */
    private double OB;
    /**
     * When true, a successful save of a new ledger closes the dialog instead of clearing the form
     * for another entry.
     */
    private boolean onetime;

    /**
     * Order matters: components must exist before renderTransaction fills them, and setVisible
     * comes last because on a modal dialog it does not return until the dialog is disposed.
     */
    private LedgerEntry(Frame parent, int lid, boolean onetime) {
        super(parent, true);
        initComponents();
        this.onetime = onetime;
        renderTransaction(lid);
        MainFrame.addToNavigationStack("Ledger Form");
        setLocation(UsefulMethods.getLeftUpLocation());
        setVisible(true);
    }

    /**
     * Opens the dialog on the given row and returns lid once the dialog closes; for an existing
     * row this is the same id passed in.
     */
    public static int showLedgerInfo(int lid) {
        return new LedgerEntry(null, lid, false).lid;
    }

    public static int showNewLedgerInfoOneTime() {
        // Returns the id assigned by a successful save, or -1 if the user leaves with Escape,
        // since only save changes lid while the form is new.
        return new LedgerEntry(null, -1, true).lid;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jTextField2 = new JTextField();
        jLabel2 = new JLabel();
        jTextField3 = new CurrencyTextField();
        jLabel4 = new JLabel();
        jComboBox1 = new JComboBox<>();
        jLabel5 = new JLabel();
        jScrollPane1 = new JScrollPane();
        // MyTextArea calls enterPressed on Enter, so Enter here moves on to the notes area instead
        // of starting a new line.
        jTextArea1 = new MyTextArea() {

            @Override
            public void enterPressed() {
                ta1EnterPressed();
            }
        }
        ;
        jScrollPane2 = new JScrollPane();
        // Same Enter handling for the notes area, which passes focus on to the amount field.
        jTextArea2 = new MyTextArea() {

            @Override
            public void enterPressed() {
                ta2EnterPressed();
            }
        }
        ;
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();

        // With no title bar and window closing ignored, the dialog closes only through close(),
        // which also pops the navigation entry pushed in the constructor.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        // Catches shortcut keys while the dialog itself has focus; each child field forwards its
        // own key presses to the same handler.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanel1.setBackground(new Color(235, 235, 235));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jLabel1.setFont(new Font("Arial", 0, 12));
        jLabel1.setText("Name:");

        // Font style 1 is bold and 0 is plain, so the name and amount fields stand out from the
        // labels.
        jTextField1.setFont(new Font("Arial", 1, 12));
        // Enter in the name field refuses to move on while the name is blank.
        jTextField1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });
        // On leaving the field the name is upper-cased, so names normally reach save and the
        // duplicate check in upper case.
        jTextField1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextField1FocusLost(evt);
            }
        });
        jTextField1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jTextField1KeyPressed(evt);
            }
        });

        jTextField2.setFont(new Font("Arial", 0, 12));
        jTextField2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextField2ActionPerformed(evt);
            }
        });
        jTextField2.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jTextField2KeyPressed(evt);
            }
        });

        jLabel2.setFont(new Font("Arial", 0, 12));
        jLabel2.setText("Phone:");

        // Amount field for the opening balance; its Enter handler will not pass focus to the combo
        // until the CurrencyTextField reports a legal value.
        jTextField3.setFont(new Font("Arial", 1, 12));
        jTextField3.setHorizontalAlignment(JTextField.RIGHT);
        jTextField3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextField3ActionPerformed(evt);
            }
        });
        jTextField3.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jTextField3KeyPressed(evt);
            }
        });

        jLabel4.setFont(new Font("Arial", 0, 12));
        jLabel4.setText("Opening Balance:");

        // Index 0 is Dr. and index 1 is Cr.; save negates the amount for index 1, and
        // getOBDirection maps a negative stored balance back to index 1.
        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[]{"Dr.", "Cr."}));
        jComboBox1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jComboBox1KeyPressed(evt);
            }
        });

        jLabel5.setFont(new Font("Arial", 0, 12));
        jLabel5.setText("Address:");

        jTextArea1.setColumns(20);
        jTextArea1.setRows(1);
        jTextArea1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jTextArea1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTextArea1);

        jTextArea2.setColumns(20);
        jTextArea2.setRows(1);
        jTextArea2.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jTextArea2KeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(jTextArea2);

        jLabel6.setFont(new Font("Arial", 0, 12));
        jLabel6.setText("Notes:");

        jPanel2.setBackground(new Color(30, 156, 136));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel3.setFont(new Font("Arial", 1, 12));
        jLabel3.setForeground(new Color(255, 255, 255));
        jLabel3.setText("Ledger Information");
        jPanel2.add(jLabel3);

        // GroupLayout places the rows top to bottom: title bar, name, phone, address, notes, then
        // amount with its Dr./Cr. combo.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 6, Short.MAX_VALUE)
                                                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE))
                                .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addComponent(jLabel5, GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel6, GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel2)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE))
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel4)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 19, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(325, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4)
                                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(152, Short.MAX_VALUE)));

        // pack sizes the dialog to the layout's preferred sizes before it is positioned and shown.
        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }
    // </editor-fold>//GEN-END:initComponents

    private void jTextField3KeyPressed(KeyEvent evt) {
        // Swing delivers key events to the focused field, so each field forwards them here to keep
        // the shortcuts working wherever the cursor is.
        formKeyPressed(evt);
    }

    private void formKeyPressed(KeyEvent evt) {
        // Escape closes only after the quit box returns YES. Any other answer leaves the form as it
        // is.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            int choice = YesNoOption.showQuitBox();
            if (choice == YesNoOption.YES) {
                close();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F12) {
            // F12 opens the calculator without touching the form's state.
            Calculator.showCalculator();
        } else if (evt.getKeyCode() == KeyEvent.VK_D && evt.isAltDown()) {
            // Delete Record;
            if (ci.isIsNew()) {
                // Do Nothing
            } else if (isEligibleToDelete()) {
                // Alt+D does nothing on an unsaved form; on a saved one it asks only after
                // isEligibleToDelete finds no referencing entries, and the dialog closes only if
                // the delete succeeds.
                int choice = YesNoOption.showCenterDeleteBox();
                if (choice == YesNoOption.YES) {
                    if (deleteTransaction(lid)) {
                        close();
                    }
                }
            }
        }
    }

    private void jTextField1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField1ActionPerformed
        // A blank or whitespace-only name beeps and keeps focus.
        if (jTextField1.getText().trim().isEmpty()) {
            UsefulMethods.beep();
        } else {
            jTextField2.requestFocus();
        }
    }//GEN-LAST:event_jTextField1ActionPerformed

    private void jTextField2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField2ActionPerformed
        // Phone is free text with no check; Enter moves straight on to the address.
        jTextArea1.requestFocus();
    }//GEN-LAST:event_jTextField2ActionPerformed

    private void jTextField3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField3ActionPerformed
        // An illegal amount keeps focus and selects the whole text so that the next keystrokes
        // replace it.
        if (((CurrencyTextField) jTextField3).isLegal()) {
            jComboBox1.requestFocus();
        } else {
            jTextField3.requestFocus();
            jTextField3.selectAll();
        }
    }//GEN-LAST:event_jTextField3ActionPerformed

    private void jComboBox1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jComboBox1KeyPressed
        // The shortcuts are handled first, so Escape still works from the combo before the Enter
        // logic runs.
        formKeyPressed(evt);
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter validates, asks for confirmation and saves. save itself closes the dialog for
            // edits and one-time entries, so the reset below runs only for new entries in repeat
            // mode, leaving a blank form for the next ledger.
            if (ensureCorrect()) {
                int choice = YesNoOption.showAcceptBox();
                if (choice == YesNoOption.YES) {
                    if (save()) {
                        if (ci.isIsNew()) {
                            if (!onetime) {
                                renderTransaction(-1);
                            }
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_jComboBox1KeyPressed

    private void jTextField1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextField1KeyPressed
        formKeyPressed(evt);
    }//GEN-LAST:event_jTextField1KeyPressed

    private void jTextField2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextField2KeyPressed
        formKeyPressed(evt);
    }//GEN-LAST:event_jTextField2KeyPressed

    private void jTextArea1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextArea1KeyPressed
        formKeyPressed(evt);
    }//GEN-LAST:event_jTextArea1KeyPressed

    private void jTextArea2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextArea2KeyPressed
        formKeyPressed(evt);
    }//GEN-LAST:event_jTextArea2KeyPressed

    private void jTextField1FocusLost(FocusEvent evt) {//GEN-FIRST:event_jTextField1FocusLost
        // Upper-casing happens on every focus loss, including when Enter in this field moves focus
        // to the phone field.
        jTextField1.setText(jTextField1.getText().toUpperCase());
    }//GEN-LAST:event_jTextField1FocusLost

    private void ta1EnterPressed() {
        // Enter chain: address to notes.
        jTextArea2.requestFocus();
    }

    private void ta2EnterPressed() {
        // Enter chain: notes to the amount field.
        jTextField3.requestFocus();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextArea jTextArea1;
    private JTextArea jTextArea2;
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JTextField jTextField3;
    // End of variables declaration//GEN-END:variables

    private boolean save() {
        // Duplicate check by exact name; any exception while reading the result is treated as no
        // match, and the connection is closed in every case.
        boolean exist = false;
        String sql = "SELECT lid FROM Ledger WHERE lName=?";
        Object[] values = {jTextField1.getText()};
        DatabaseController dbc = new DatabaseController();
        ResultSet rset = dbc.getQueryResultSet(sql, values);

        try {
            if (rset.next()) {
                exist = true;
            }
        } catch (Exception e) {
        } finally {
            dbc.closeConnection();
        }
        // Only a new record is rejected when its name already exists; an edited record is saved
        // without this check.
        if (ci.isIsNew() && exist) {
            JOptionPane.showMessageDialog(this, "Duplicate Ledger name found.", "Duplicate Entry", JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            try {
                // New rows start from a zero balance, so lBalance equals the opening amount.
                // Edited rows first remove the old opening balance. Example: lBalance 500, stored
                // lOB 200, new entry 300 Cr. gives amt -300, balance 500-200=300, and a new
                // lBalance of 0.
                double balance = 0;
                if (ci.isIsNew()) {
                    // The key is taken before the insert and written into both lid and the record,
                    // so the caller sees the id once the dialog closes.
                    lid = UsefulMethods.getNextID("lid", "Ledger");
                    ci.setPrimaryKeyValue(lid);
                } else {
                    balance = (Double) ci.getFieldValue("lBalance");
                    double prevAmt = (Double) ci.getFieldValue("lOB");
                    balance = balance - prevAmt;
                }
                ci.setFieldValue("lName", jTextField1.getText());
                ci.setFieldValue("lPhone", jTextField2.getText());
                ci.setFieldValue("lAddress", jTextArea1.getText());
                ci.setFieldValue("lNotes", jTextArea2.getText());

                // Cr. (index 1) stores the amount as negative; Dr. stores it as positive.
                boolean negetive = jComboBox1.getSelectedIndex() == 1;
                double amt = ((CurrencyTextField) jTextField3).getAmount();
                amt = negetive ? amt * -1 : amt;

                ci.setFieldValue("lOB", amt);
                ci.setFieldValue("lBalance", balance + amt);

                // On success, edits and one-time entries close here; new entries in repeat mode
                // stay open for the combo handler to reset.
                boolean saved = ci.executeTransaction();
                if (saved) {
                    if (!ci.isIsNew() || onetime) {
                        close();
                    }
                }
                return saved;
            } catch (FieldNameNotFoundException e) {
                JOptionPane.showMessageDialog(this, "Error Saving Data.\n\n", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
    }

    private boolean ensureCorrect() {
        // The form passes only if the trimmed name is non-empty and the amount is legal; the
        // amount is checked only when the name passes.
        boolean correct = true;
        correct = correct && !jTextField1.getText().trim().isEmpty();
        correct = correct && ((CurrencyTextField) jTextField3).isLegal();
        if (correct) {

        } else {
            JOptionPane.showMessageDialog(this, "Name or Amount field is incorrect.", "Eh", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private void renderTransaction(int lid) {
        this.lid = lid;
        // -1 gives a blank new record with empty fields, amount 0 and Dr. selected; any other
        // value loads that row.
        if (lid == -1) {
            ci = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), null);

            jTextArea1.setText("");
            jTextArea2.setText("");
            ((CurrencyTextField) jTextField3).setAmount(0);
            jTextField1.setText("");
            jTextField2.setText("");
            jComboBox1.setSelectedIndex(0);
        } else {
            try {
                ci = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), lid);
                // OB must be set before the amount and combo are filled, because getlOB and
                // getOBDirection read it.
                OB = (Double) ci.getFieldValue("lOB");
                jTextArea1.setText(ci.getFieldValue("lAddress").toString());
                jTextArea2.setText(ci.getFieldValue("lNotes").toString());
                ((CurrencyTextField) jTextField3).setAmount(getlOB());
                jComboBox1.setSelectedIndex(getOBDirection());
                jTextField1.setText(ci.getFieldValue("lName").toString());
                jTextField2.setText(ci.getFieldValue("lPhone").toString());
            } catch (Exception e) {
            }
        }
        // Focus always returns to the name field, the start of the Enter chain.
        jTextField1.requestFocus();
    }

    /**
     * @return the absolute opening balance
     */
    public double getlOB() {
        // Drops the sign for display; for example OB -250 shows as 250 with Cr. selected.
        if (OB < 0) {
            return OB * -1;
        } else {
            return OB;
        }
    }

    /**
     * @return 0 if Dr. 1 if Cr.
     */
    public int getOBDirection() {
        // Zero counts as Dr., matching save, which stores Dr. amounts unchanged.
        if (OB < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    private void close() {
        // dispose ends the modal wait in the constructor so the static method can return lid; the
        // pop balances the push made when the dialog opened.
        dispose();
        MainFrame.popNavigationStack();
    }

    private boolean isEligibleToDelete() {
        // Three count queries run in turn, each only while no reference has been found so far; a
        // query or read error also blocks the delete.
        boolean eligible = true;
        int entriesCount = 0;
        if (eligible) {
            //Check Transaction
            String sql = "SELECT Count(Transaction.tid) AS CountOftid FROM Transaction WHERE Transaction.tLLedger=? OR Transaction.tRLedger=?";
            Object[] value = {lid, lid};
            DatabaseController dbc = new DatabaseController();
            ResultSet rset = dbc.getQueryResultSet(sql, value);
            try {
                rset.next();
                eligible = (rset.getInt(1) == 0);
            } catch (Exception e) {
                eligible = false;
            } finally {
                dbc.closeConnection();
            }
        }
        if (eligible) {
            //Check Stock Transaction
            String sql = "SELECT Count(StockTransaction.strid) AS CountOfstrid FROM StockTransaction WHERE StockTransaction.strAccount=?";
            Object[] value = {lid};
            DatabaseController dbc = new DatabaseController();
            ResultSet rset = dbc.getQueryResultSet(sql, value);
            try {
                rset.next();
                eligible = (rset.getInt(1) == 0);
            } catch (Exception e) {
                eligible = false;
            } finally {
                dbc.closeConnection();
            }
        }
        if (eligible) {
            //Check Order Table
            String sql = "SELECT Count(OrderTable.oid) AS CountOfoid FROM OrderTable WHERE OrderTable.oLedger=?";
            Object[] value = {lid};
            DatabaseController dbc = new DatabaseController();
            ResultSet rset = dbc.getQueryResultSet(sql, value);
            try {
                rset.next();
                eligible = (rset.getInt(1) == 0);
            } catch (Exception e) {
                eligible = false;
            } finally {
                dbc.closeConnection();
            }
        }
        if (eligible) {

        } else {
            // The user is told only when some reference blocks the delete.
            JOptionPane.showMessageDialog(this, "There exists some entries for this Ledger.\nYou cannot delete this ledger.", "Cannot Delete the Ledger", JOptionPane.ERROR_MESSAGE);
        }

        return eligible;
    }

    private boolean deleteTransaction(int lid) {
        // The record is reloaded by id into a local that shadows the field, so the delete does not
        // depend on the form's current record.
        ContentInfo ci = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), lid);
        return ci.executeDeleteTransaction();
    }
}
