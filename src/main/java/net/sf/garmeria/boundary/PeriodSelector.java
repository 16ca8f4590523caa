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
import javax.swing.text.JTextComponent;

import net.sf.garmeria.components.Period;
import net.sf.garmeria.components.UsefulMethods;

/**
 * Modal, undecorated period box with a From and a To field, both read with
 * UsefulMethods.parseDate against UsefulMethods.d and UsefulMethods.p, which the caller sets
 * first. Enter in From moves to To, Enter in To returns the period, Escape returns null.
 */
public class PeriodSelector extends JDialog {

    /**
     * How the labels under the fields show the dates: UsefulMethods.SHORT, MEDIUM or
     * MEDIUM_WITH_DAY.
     */
    private int style;
    /**
     * Stays null unless Enter is pressed in To. Its end date is null when To does not parse, and
     * the callers then keep their old period.
     */
    private Period period;

    /**
     * Blocks until the box is closed and returns the chosen period, or null on Escape.
     */
    public static Period showPeriodSelector(int style) {
        return new PeriodSelector(null, style).period;
    }

    private PeriodSelector(Frame parent, int style) {
        super(parent, true);
        // style is set before the fields are filled, because the document listeners read it.
        this.style = style;
        initComponents();
        jTextField1.setText(UsefulMethods.toString(UsefulMethods.p.getStartDate(), UsefulMethods.SHORT));
        jTextField2.setText(UsefulMethods.toString(UsefulMethods.p.getEndDate(), UsefulMethods.SHORT));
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
        jLabel4 = new JLabel();
        jTextField2 = new JTextField();
        jLabel5 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);

        jPanel1.setBackground(new Color(232, 232, 232));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jPanel2.setBackground(new Color(102, 102, 102));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("Period");
        jPanel2.add(jLabel1);

        jLabel2.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel2.setText("From:");

        jTextField1.setFont(new Font("Arial", 1, 12));       // NOI18N
        jTextField1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });
        jTextField1.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                jTextField1.selectAll();
            }
        });
        jTextField1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jPanel1KeyPressed(evt);
            }
        });
        addLabelUpdater(jTextField1, jLabel3);

        jLabel3.setFont(new Font("Arial", 2, 12));       // NOI18N
        jLabel3.setText("-");

        jLabel4.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel4.setText("To:");

        jTextField2.setFont(new Font("Arial", 1, 12));       // NOI18N
        jTextField2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jTextField2ActionPerformed(evt);
            }
        });
        jTextField2.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                jTextField2.selectAll();
            }
        });
        jTextField2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jPanel1KeyPressed(evt);
            }
        });
        addLabelUpdater(jTextField2, jLabel5);

        jLabel5.setFont(new Font("Arial", 2, 12));       // NOI18N
        jLabel5.setText("-");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .addComponent(jLabel3)
                    .addComponent(jTextField2, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .addComponent(jLabel5))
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
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Keeps label showing the date field reads, in the box's style, or "-" when it does not parse.
     */
    private void addLabelUpdater(final JTextComponent field, final JLabel label) {
        field.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent evt) {
                update();
            }

            public void removeUpdate(DocumentEvent evt) {
                update();
            }

            public void changedUpdate(DocumentEvent evt) {
                update();
            }

            private void update() {
                Date typed = UsefulMethods.parseDate(field.getText());
                label.setText(typed == null ? "-" : UsefulMethods.toString(typed, style));
            }
        });
    }

    /**
     * Enter in From moves on to To when From parses. Otherwise the box beeps and stays.
     */
    private void jTextField1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField1ActionPerformed
        if (UsefulMethods.parseDate(jTextField1.getText()) == null) {
            UsefulMethods.beep();
        } else {
            jTextField2.requestFocus();
        }
    }//GEN-LAST:event_jTextField1ActionPerformed

    /**
     * Enter in To returns the period. From may have been left through Tab or the mouse, so it is
     * checked again and focus goes back to it when it does not parse.
     */
    private void jTextField2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField2ActionPerformed
        Date start = UsefulMethods.parseDate(jTextField1.getText());
        if (start == null) {
            UsefulMethods.beep();
            jTextField1.requestFocus();
        } else {
            period = new Period();
            period.setStartDate(start);
            period.setEndDate(UsefulMethods.parseDate(jTextField2.getText()));
            dispose();
        }
    }//GEN-LAST:event_jTextField2ActionPerformed

    /**
     * Escape closes with period still null. It is consumed so the window underneath never sees
     * it.
     */
    private void jPanel1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jPanel1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            evt.consume();
            dispose();
        }
    }//GEN-LAST:event_jPanel1KeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField jTextField1;
    private JTextField jTextField2;
    // End of variables declaration//GEN-END:variables
}
