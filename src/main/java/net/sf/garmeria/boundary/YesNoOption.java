/*
 * Shows a small modal, borderless question box with clickable Yes and No labels and returns the
 * answer as YES (1) or NO (0). Each static show method builds a dialog whose constructor blocks in
 * setVisible until a handler sets option and calls dispose. The method then reads option from the
 * finished instance. Answers come from clicks on the labels or from keys on the panel: Y and Enter
 * mean yes, N and Backspace mean no. Escape means no unless the box was built with escapeAccept.
 * The box is centred over a given component, or placed at a spot from UsefulMethods with the
 * screen centre as fallback.
 */
package net.sf.garmeria.boundary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import net.sf.garmeria.components.UsefulMethods;

public class YesNoOption extends JDialog {

    /**
     * Hover colour for the answer labels; normalColor restores the red they start with.
     */
    private Color overColor = new Color(0x009933);
    private Color normalColor = Color.red;
    public static final int YES = 1;
    public static final int NO = 0;
    /**
     * Starts as NO, so closing the dialog in any way that does not set it, such as the window
     * close operation, counts as No.
     */
    private int option = NO;
    /**
     * When true, Escape answers Yes instead of No; of the show methods only showQuitBox passes
     * true.
     */
    private boolean escapeAccept;

    /**
     * Quit box where Escape confirms; showSystemQuitBox shows the same text but Escape declines
     * there.
     */
    public static int showQuitBox() {
        return new YesNoOption(null, "Quit?", null, true).option;
    }
    
    public static int showSystemQuitBox() {
        return new YesNoOption(null, "Quit?", null, false).option;
    }

    public static int showAcceptBox() {
        return new YesNoOption(null, "Accept?", null, false).option;
    }

    /**
     * The Center variants centre the box over MainFrame.mf.pCenter instead of using the corner
     * location, so MainFrame.mf must be set before they are called.
     */
    public static int showCenterDeleteBox() {
        return new YesNoOption(null, "Delete?", MainFrame.mf.pCenter, false).option;
    }

    public static int showCenterQuitBox() {
        return new YesNoOption(null, "Quit?", MainFrame.mf.pCenter, false).option;
    }

    public static int showCenterAcceptBox() {
        return new YesNoOption(null, "Accept?", MainFrame.mf.pCenter, false).option;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    // End of variables declaration//GEN-END:variables

    private YesNoOption(Frame parent, String text, Component cmp, boolean escapeAccept) {
        // Order matters here: the widgets are built before the label text is set, and escapeAccept
        // is stored before setVisible. On this modal dialog setVisible blocks, and key presses are
        // handled during that wait.
        super(parent, true);
        initComponents();
        this.escapeAccept = escapeAccept;
        jLabel1.setText(text);
        if (cmp == null) {
            try {
                // The position comes from UsefulMethods.getRightDownLocation for this dialog; a
                // NullPointerException from it falls back to centring on the screen.
                setLocation(UsefulMethods.getRightDownLocation(this));
            } catch (NullPointerException npe) {
                setLocationRelativeTo(null);
            }
        } else {
            setLocationRelativeTo(cmp);
        }
        // Only jPanel1 has a key listener, so the keyboard answers depend on it holding focus.
        jPanel1.requestFocus();
        setVisible(true);
    }

    /**
     * Puts the question label above a row of Yes, Or and No labels, then wires the mouse handlers
     * on Yes and No and the key handler on the panel; the constructor replaces the "Quit?" text.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);

        jPanel1.setBackground(new Color(232, 232, 232));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jPanel1KeyPressed(evt);
            }
        });

        jPanel2.setBackground(new Color(232, 232, 232));
        jPanel2.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Arial Unicode MS", 1, 16));       // NOI18N
        jLabel1.setText("Quit?");
        jPanel2.add(jLabel1, new GridBagConstraints());

        jPanel3.setBackground(new Color(232, 232, 232));
        jPanel3.setLayout(new GridBagLayout());

        jLabel2.setFont(new Font("Arial Unicode MS", 1, 14));       // NOI18N
        jLabel2.setForeground(Color.red);
        jLabel2.setText("Yes");
        jLabel2.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                jLabel2MouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                jLabel2MouseExited(evt);
            }
        });
        jPanel3.add(jLabel2, new GridBagConstraints());

        jLabel3.setFont(new Font("Arial", 0, 14));       // NOI18N
        // The spaces around Or keep the two answer labels visibly apart.
        jLabel3.setText("     Or     ");
        jPanel3.add(jLabel3, new GridBagConstraints());

        jLabel4.setFont(new Font("Arial Unicode MS", 1, 14));       // NOI18N
        jLabel4.setForeground(Color.red);
        jLabel4.setText("No");
        jLabel4.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jLabel4MouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                jLabel4MouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                jLabel4MouseExited(evt);
            }
        });
        jPanel3.add(jLabel4, new GridBagConstraints());

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The question panel takes any extra height, starting at 119, while the answer row keeps
        // its preferred height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hovering shows a hand cursor and turns the label green, and leaving turns it red again; the
     * cursor set on the label only shows while the pointer is over it.
     */
    private void jLabel2MouseEntered(MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseEntered
        jLabel2.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel2.setForeground(overColor);
    }//GEN-LAST:event_jLabel2MouseEntered

    private void jLabel2MouseExited(MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseExited
        jLabel2.setForeground(normalColor);
    }//GEN-LAST:event_jLabel2MouseExited

    private void jLabel4MouseEntered(MouseEvent evt) {//GEN-FIRST:event_jLabel4MouseEntered
        jLabel4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel4.setForeground(overColor);
    }//GEN-LAST:event_jLabel4MouseEntered

    private void jLabel4MouseExited(MouseEvent evt) {//GEN-FIRST:event_jLabel4MouseExited
        jLabel4.setForeground(normalColor);
    }//GEN-LAST:event_jLabel4MouseExited

    /**
     * Keyboard answers: Escape gives 0 (NO), or 1 (YES) when escapeAccept is set. Y and Enter give
     * 1, while N and Backspace give 0. Any other key is ignored and the box stays open. Each
     * answer disposes the dialog, which ends the wait in the constructor.
     */
    private void jPanel1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jPanel1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            option = 0;
            if (escapeAccept) {
                option = 1;
            }
            dispose();
        } else if (evt.getKeyCode() == KeyEvent.VK_Y) {
            option = 1;
            dispose();
        } else if (evt.getKeyCode() == KeyEvent.VK_N) {
            option = 0;
            dispose();
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            option = 1;
            dispose();
        } else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            option = 0;
            dispose();
        }
    }//GEN-LAST:event_jPanel1KeyPressed

    /**
     * Clicking Yes answers 1 (YES) and clicking No, below, answers 0 (NO); both close the box.
     */
    private void jLabel2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
        option = 1;
        dispose();
    }//GEN-LAST:event_jLabel2MouseClicked

    private void jLabel4MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel4MouseClicked
        option = 0;
        dispose();
    }//GEN-LAST:event_jLabel4MouseClicked
}
