package net.sf.garmeria.boundary;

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
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.sf.garmeria.components.UsefulMethods;

/**
 * Modal, undecorated date box. The field starts with UsefulMethods.d and is read with
 * UsefulMethods.parseDate, so a day alone or a day and month are resolved against
 * UsefulMethods.d and UsefulMethods.p, which the caller sets first. Enter returns the date,
 * Escape returns null.
 */
public class DateSelector extends JDialog {

    /**
     * How the label under the field shows the date: UsefulMethods.SHORT, MEDIUM or
     * MEDIUM_WITH_DAY.
     */
    private int style;
    /**
     * Stays null unless Enter is pressed on a date that parses.
     */
    private Date date;

    /**
     * Blocks until the box is closed and returns the chosen date, or null on Escape.
     */
    public static Date showDateSelector(int style) {
        return new DateSelector(null, style).date;
    }

    private DateSelector(Frame parent, int style) {
        super(parent, true);
        // style is set before the field is filled, because the document listener reads it.
        this.style = style;
        initComponents();
        jTextField1.setText(UsefulMethods.toString(UsefulMethods.d, UsefulMethods.SHORT));
        jTextField1.selectAll();
        UsefulMethods.showDialog(this, jTextField1);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextField1 = new JTextField();
        jLabel3 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);

        jPanel1.setBackground(new Color(232, 232, 232));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jPanel2.setBackground(new Color(102, 102, 102));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("Date");
        jPanel2.add(jLabel1);

        jLabel2.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel2.setText("Date:");

        jTextField1.setFont(new Font("Arial", 1, 12));       // NOI18N
        jTextField1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });
        jTextField1.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                jTextField1FocusGained(evt);
            }
        });
        jTextField1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jTextField1KeyPressed(evt);
            }
        });
        // The label follows the field as the user types.
        jTextField1.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent evt) {
                updateLabel();
            }

            public void removeUpdate(DocumentEvent evt) {
                updateLabel();
            }

            public void changedUpdate(DocumentEvent evt) {
                updateLabel();
            }
        });

        jLabel3.setFont(new Font("Arial", 2, 12));       // NOI18N
        jLabel3.setText("-");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .addComponent(jLabel3))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shows the date the field reads in the box's style, or "-" when it does not parse.
     */
    private void updateLabel() {
        Date typed = UsefulMethods.parseDate(jTextField1.getText());
        jLabel3.setText(typed == null ? "-" : UsefulMethods.toString(typed, style));
    }

    /**
     * Enter returns the date when it parses. Otherwise the box beeps and stays open.
     */
    private void jTextField1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField1ActionPerformed
        Date typed = UsefulMethods.parseDate(jTextField1.getText());
        if (typed == null) {
            UsefulMethods.beep();
        } else {
            date = typed;
            dispose();
        }
    }//GEN-LAST:event_jTextField1ActionPerformed

    /**
     * Escape closes with date still null. It is consumed so the window underneath never sees it.
     */
    private void jTextField1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextField1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            evt.consume();
            dispose();
        }
    }//GEN-LAST:event_jTextField1KeyPressed

    /**
     * Selecting all on focus lets typing replace the old date.
     */
    private void jTextField1FocusGained(FocusEvent evt) {//GEN-FIRST:event_jTextField1FocusGained
        jTextField1.selectAll();
    }//GEN-LAST:event_jTextField1FocusGained
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField jTextField1;
    // End of variables declaration//GEN-END:variables
}
