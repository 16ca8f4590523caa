/*
 * Shows a modal, borderless dialog that edits three shared settings held in UsefulMethods.prop: a
 * name, an address and a backup folder. The constructor builds the widgets, fills them from the
 * properties, then blocks in setVisible until the dialog is disposed. Because of that wait,
 * showCompanyEntry can read exitStatus straight after construction. Enter moves focus from the
 * name field to the address area and then to the backup field. Enter in the backup field checks
 * the name, asks for confirmation, creates the folder if needed, writes all three values back and
 * closes with exitStatus true. Escape in any of these fields closes without saving.
 */
package net.sf.garmeria.boundary;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import net.sf.garmeria.components.MyTextArea;
import net.sf.garmeria.components.UsefulMethods;

public class SettingsEntry extends JDialog {

    /**
     * Outcome for the caller: set true only in jTextField3ActionPerformed after the values are
     * stored; closing by Escape or by the window close operation leaves it false.
     */
    private boolean exitStatus = false;

    /**
     * Returns true when the user saved the settings and false otherwise; it returns only once the
     * dialog is gone, because the modal setVisible inside the constructor blocks until dispose.
     */
    public static boolean showCompanyEntry() {
        return new SettingsEntry(null).exitStatus;
    }

    /**
     * Order matters here: the widgets must exist before renderPrevious fills them, and setVisible
     * must come last because on a modal dialog it blocks until dispose, after which exitStatus
     * holds the result. A null parent leaves the dialog without an owner frame, and
     * setLocationRelativeTo(null) centres it on the screen.
     */
    private SettingsEntry(Frame parent) {
        super(parent, true);
        initComponents();
        renderPrevious();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Copies the stored values into the fields; a key that is absent gives null, which setText
     * treats as empty, so a first run shows blank fields.
     */
    private void renderPrevious() {
        jTextField1.setText(UsefulMethods.prop.getProperty("compName"));
        jTextArea1.setText(UsefulMethods.prop.getProperty("compAddress"));
        jTextField3.setText(UsefulMethods.prop.getProperty("backupFolder"));
    }

    /**
     * Builds and lays out the widgets and wires each listener to the handler methods below; the
     * handlers do the real work.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel2 = new JLabel();
        jTextField1 = new JTextField();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        // The address area overrides the enterPressed hook of MyTextArea so that it forwards to
        // taEnterPressed and moves focus on to the backup field.
        jTextArea1 = new MyTextArea() {

            public void enterPressed() {
                taEnterPressed();
            }
        };
        jLabel5 = new JLabel();
        jSeparator2 = new JSeparator();
        jLabel6 = new JLabel();
        jTextField3 = new JTextField();
        jButton1 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With no title bar there is no close button, so the Escape handler is the usual way to
        // cancel.
        setUndecorated(true);

        jPanel1.setBackground(new Color(204, 255, 255));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jPanel1KeyPressed(evt);
            }
        });

        jLabel1.setFont(new Font("Arial", 1, 14));       // NOI18N
        jLabel1.setText("Registration");

        jLabel2.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel2.setText("Your Name:");

        jTextField1.setFont(new Font("Arial", 1, 12));       // NOI18N
        // Enter in the name field only moves focus to the address area; saving happens from the
        // backup field.
        jTextField1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });
        // Selecting all on focus lets typing replace the old value; on leaving, the name is forced
        // to upper case.
        jTextField1.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                jTextField1FocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                jTextField1FocusLost(evt);
            }
        });
        // Each text field forwards its key presses to jPanel1KeyPressed, so Escape works whichever
        // field holds focus.
        jTextField1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jTextField1KeyPressed(evt);
            }
        });

        jLabel4.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel4.setText("Address:");

        jTextArea1.setColumns(20);
        jTextArea1.setFont(new Font("Arial", 0, 12));    // NOI18N
        jTextArea1.setRows(5);
        jTextArea1.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                jTextArea1FocusGained(evt);
            }
        });
        jTextArea1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jTextArea1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTextArea1);

        jLabel5.setFont(new Font("Arial", 1, 14));       // NOI18N
        jLabel5.setText("Backup Settings");

        jLabel6.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel6.setText("Backup Folder:");

        jTextField3.setFont(new Font("Arial", 1, 12));       // NOI18N
        jTextField3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jTextField3ActionPerformed(evt);
            }
        });
        jTextField3.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                jTextField3FocusGained(evt);
            }
        });
        jTextField3.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jTextField3KeyPressed(evt);
            }
        });

        jButton1.setBackground(new Color(204, 255, 255));
        jButton1.setText("...");
        jButton1.setToolTipText("Select a folder location...");
        // The button never takes focus, so after picking a folder the focus stays in a text field
        // whose key listener still handles Escape and Enter.
        jButton1.setFocusable(false);
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontal layout: the wide flexible gaps after the two headings (426 and 398) keep them
        // at the left edge. The backup row is label, stretching field and button. The name and
        // address fields share one column that ends 64 pixels short of the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap(426, Short.MAX_VALUE))
            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 522, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addContainerGap(398, Short.MAX_VALUE))
            .addComponent(jSeparator2, GroupLayout.DEFAULT_SIZE, 522, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextField3, GroupLayout.DEFAULT_SIZE, 363, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                    .addComponent(jTextField1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE))
                .addGap(64, 64, 64))
        );
        // Vertical layout, top to bottom: heading, separator, name row, address row, second
        // heading, separator, backup row. The scroll pane is fixed at 123 pixels high, and its
        // label sits at the top of that row.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel4, GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The outer panel fills the whole content pane in both directions.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jTextField1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField1ActionPerformed
        jTextArea1.requestFocus();
    }//GEN-LAST:event_jTextField1ActionPerformed

    /**
     * Upper-cases the name each time the field loses focus, e.g. "north shop" becomes "NORTH
     * SHOP".
     */
    private void jTextField1FocusLost(FocusEvent evt) {//GEN-FIRST:event_jTextField1FocusLost
        jTextField1.setText(jTextField1.getText().toUpperCase());
    }//GEN-LAST:event_jTextField1FocusLost

    private void jTextField1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextField1KeyPressed
        jPanel1KeyPressed(evt);
    }//GEN-LAST:event_jTextField1KeyPressed

    private void jTextArea1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextArea1KeyPressed
        jPanel1KeyPressed(evt);
    }//GEN-LAST:event_jTextArea1KeyPressed

    /**
     * Shared Escape handler for the panel and all three text fields; dispose ends the modal wait
     * in the constructor with exitStatus still false, and other keys are ignored.
     */
    private void jPanel1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jPanel1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dispose();
        }
    }//GEN-LAST:event_jPanel1KeyPressed

    /**
     * Confirm path, reached by Enter in the backup field; each failing step stops before any
     * property is touched. An empty or blank name shows an error and puts focus back on the name
     * field. Any answer but YES in the Accept box leaves the dialog open for more edits. A missing
     * folder is created together with its missing parents, and if that fails an error is shown and
     * nothing is saved.
     */
    private void jTextField3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField3ActionPerformed
        if (ensureCorrect()) {
            int choice = YesNoOption.showAcceptBox();
            if (choice == YesNoOption.YES) {
                File file = new File(jTextField3.getText());
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        JOptionPane.showMessageDialog(this, "Error creating folders for the given location.", "Eh", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

                // Only now are all three values written to the shared properties, exactly as the
                // fields hold them.
                UsefulMethods.prop.setProperty("compName", jTextField1.getText());
                UsefulMethods.prop.setProperty("compAddress", jTextArea1.getText());
                UsefulMethods.prop.setProperty("backupFolder", jTextField3.getText());
                exitStatus = true;
                dispose();
            }
        }
    }//GEN-LAST:event_jTextField3ActionPerformed

    private void jTextField3KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextField3KeyPressed
        jPanel1KeyPressed(evt);
    }//GEN-LAST:event_jTextField3KeyPressed

    private void jTextField1FocusGained(FocusEvent evt) {//GEN-FIRST:event_jTextField1FocusGained
        jTextField1.selectAll();
    }//GEN-LAST:event_jTextField1FocusGained

    private void jTextArea1FocusGained(FocusEvent evt) {//GEN-FIRST:event_jTextArea1FocusGained
        jTextArea1.selectAll();
    }//GEN-LAST:event_jTextArea1FocusGained

    private void jTextField3FocusGained(FocusEvent evt) {//GEN-FIRST:event_jTextField3FocusGained
        jTextField3.selectAll();
    }//GEN-LAST:event_jTextField3FocusGained

    /**
     * Opens a folder-only chooser starting in the parent of the saved backup folder, e.g. a saved
     * "/data/backup" starts it in "/data". With no saved folder, new File(null) throws, the
     * exception is swallowed and the chooser gets null, which opens its default directory. The
     * chosen path only fills the field; it is stored when Enter is pressed there.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        File folder = null;

        try {
            folder = new File(UsefulMethods.prop.getProperty("backupFolder")).getParentFile();
        } catch (Exception e) {
        }

        JFileChooser jfc = new JFileChooser(folder);
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int choice = jfc.showOpenDialog(this);
        if (choice == JFileChooser.APPROVE_OPTION) {
            jTextField3.setText(jfc.getSelectedFile().getAbsolutePath());
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Reached through the address area's enterPressed hook; moves on to the backup field, whose
     * Enter saves.
     */
    private void taEnterPressed() {
        jTextField3.requestFocus();
    }

    /**
     * Returns true when the name holds something besides whitespace, e.g. " A " passes and "   "
     * fails. On failure it shows an error, moves focus back to the name field and returns false.
     */
    private boolean ensureCorrect() {
        boolean incorrect = jTextField1.getText().trim().isEmpty();
        if (incorrect) {
            JOptionPane.showMessageDialog(this, "Company Name cannot be empty.", "Eh", JOptionPane.ERROR_MESSAGE);
            jTextField1.requestFocus();
        }
        return !incorrect;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JTextArea jTextArea1;
    private JTextField jTextField1;
    private JTextField jTextField3;
    // End of variables declaration//GEN-END:variables
}
