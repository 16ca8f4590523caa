package net.sf.garmeria.components.forms;

import com.gmail.pratikabu.pls.components.ContentInfo;
import com.gmail.pratikabu.pls.components.TableInfo;
import com.gmail.pratikabu.pls.controller.ContentRegistryServer;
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
import javax.swing.LayoutStyle;

import net.sf.garmeria.boundary.Calculator;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.YesNoOption;
import net.sf.garmeria.components.MyTextArea;
import net.sf.garmeria.components.UsefulMethods;

/**
 * Modal, undecorated dialog for writing or editing one row of the Notes table. A double Enter in
 * the text saves, Escape quits, F2 changes the date, Alt+D deletes and F12 opens the calculator.
 */
public class NotesEntry extends JDialog {

    /**
     * -1 means an unsaved note.
     */
    private int nid = -1;
    private Date noteDate;
    private ContentInfo ci;

    /**
     * initComponents must run before renderNote, which writes into the fields. The navigation
     * entry pushed here is popped again in close().
     */
    private NotesEntry(Frame f, int nid) {
        super(f, true);
        initComponents();
        renderNote(nid);
        MainFrame.addToNavigationStack("Notes Form");
        setLocation(UsefulMethods.getLeftUpLocation());
        // This is called last because it blocks until the dialog is closed.
        setVisible(true);
    }

    /* returns the id of the last rendered note */
    public static int showNotes(int nid) {
        // The dialog is modal, so nid is read only after close() has disposed it. Saving a new
        // note clears the form, which sets nid back to -1.
        return new NotesEntry(null, nid).nid;
    }

    private void initComponents() {
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel10 = new JLabel();
        jPanel4 = new JPanel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel12 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new MyTextArea() {

            @Override
            public void enterPressed() {
                // A double Enter in the text checks the note and asks before saving it.
                taEnterPressed();
            }
        };

        // With no window decoration and the close button disabled, the dialog is left only through
        // the key handlers that call close().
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

        jPanel2.setBackground(new Color(240, 255, 217));
        jPanel2.setLayout(new BorderLayout());

        jPanel3.setBackground(new Color(102, 62, 62));
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel10.setFont(new Font("Arial", 1, 12));
        jLabel10.setForeground(new Color(255, 255, 255));
        jLabel10.setText("Notes");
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

        jLabel12.setFont(new Font("Arial", 0, 12));
        jLabel12.setText("Note:");

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jTextArea1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                // MyTextArea's own listener was added first, so it has already seen an Enter
                // before this runs.
                jTextArea1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 634, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel12)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel12)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jPanel1formKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            int choice = YesNoOption.showQuitBox();
            if (choice == YesNoOption.YES) {
                MainFrame.refreshViewersStack();
                close();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F2) {
            updateDate(UsefulMethods.showEntryDateSelector());
        } else if (evt.getKeyCode() == KeyEvent.VK_D) {
            if (evt.isAltDown()) {
                //Delete
                if (!ci.isIsNew()) {
                    // Delete is offered only for a stored note, not for a new one.
                    int choice = YesNoOption.showCenterDeleteBox();

                    if (choice == YesNoOption.YES) {
                        // The dialog stays open when deletion fails.
                        if (deleteTransaction(nid)) {
                            close();
                        }
                    }
                }
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F12) {
            Calculator.showCalculator();
        }

        // F5 and F7 to F9 close this form before the key is passed on, and F6, the key that opens
        // this form, is ignored. Every other key is passed on without closing here.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_F5:
            case KeyEvent.VK_F7:
            case KeyEvent.VK_F8:
            case KeyEvent.VK_F9:
                close();
                MainFrame.showVouchers(evt);
                break;
            case KeyEvent.VK_F6:
                break;
            default:
                MainFrame.showVouchers(evt);
                break;
        }
    }

    private void jTextArea1KeyPressed(KeyEvent evt) {
        // Enter is left to MyTextArea: the first one types a newline and the second one calls
        // taEnterPressed. Here it only reaches the shared handler, which does nothing with it.
        this.jPanel1formKeyPressed(evt);
    }

    private void taEnterPressed() {
        if (this.ensureCorrect()) {
            int choice = YesNoOption.showAcceptBox();

            if (choice == YesNoOption.YES) {
                // save() clears the form after a new note and closes it after an update.
                save();
            }
        }
    }

    private void renderNote(int val) {

        nid = val;
        // A value of -1 means a new note dated with the current entry date and an empty text.
        if (nid == -1) {
            //clear fields
            updateDate(UsefulMethods.getCurrentDate());
            jTextArea1.setText("");

            // This is fetched with a null key. save() and the Alt+D handler use ci.isIsNew() to
            // tell a new row from a stored one.
            ci = ContentRegistryServer.getContentInfo(new TableInfo("Notes", null), null);
        } else {
            //render information
            try {
                ci = ContentRegistryServer.getContentInfo(new TableInfo("Notes", null), nid);

                updateDate((Date) ci.getFieldValue("nDate"));
                jTextArea1.setText((String) ci.getFieldValue("nNotes"));
            } catch (Exception e) {
            }
        }
        jTextArea1.setCaretPosition(jTextArea1.getDocument().getLength());
        jTextArea1.requestFocus();
    }

    private boolean save() {
        boolean saved = false;
        boolean isNew = ci.isIsNew();

        // A new row gets its key here, before any field is set. An update keeps the key loaded in
        // renderNote.
        if (isNew) {
            nid = UsefulMethods.getNextID("nid", "Notes");
            ci.setPrimaryKeyValue(nid);
        }
        try {
            ci.setFieldValue("nDate", noteDate);
            ci.setFieldValue("nNotes", jTextArea1.getText());

            saved = ci.executeTransaction();
            if (saved) {
                MainFrame.refreshViewersStack();
                if (isNew) {
                    // added: the form is cleared for the next note; updated: close
                    renderNote(-1);
                } else {
                    close();
                }
            }
        } catch (FieldNameNotFoundException e) {
            e.printStackTrace();
        }

        if (!saved) {
            JOptionPane.showMessageDialog(this, "Error Saving Data.\n\n", "Error", JOptionPane.ERROR_MESSAGE);
        }
        return saved;
    }

    private boolean ensureCorrect() {
        // A note made only of spaces and newlines is not saved.
        if (jTextArea1.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "The note is empty.", "Eh", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private void updateDate(Date date) {
        noteDate = date;
        // This keeps noteDate and the header date label in step. save() reads noteDate.
        jLabel14.setText(UsefulMethods.toString(date, UsefulMethods.MEDIUM_WITH_DAY));
    }

    /**
     * Deletes the stored note with this id. On success the open viewers are refreshed.
     */
    public static boolean deleteTransaction(int nid) {
        ContentInfo ci = ContentRegistryServer.getContentInfo(new TableInfo("Notes", null), nid);
        boolean removed = ci.executeDeleteTransaction();
        if (removed) {
            MainFrame.refreshViewersStack();
        }
        return removed;
    }

    private void close() {
        // The dispose here pairs with the navigation push in the constructor.
        dispose();

        MainFrame.popNavigationStack();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    // End of variables declaration//GEN-END:variables
}
