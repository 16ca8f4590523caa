/*
 * Shows a modal, undecorated box with the program's name and the registered company's name and
 * address. showAboutUs builds it with no owner. The constructor lays out the widgets with
 * placeholder text, then puts the stored "compName" and "compAddress" values from
 * UsefulMethods.prop in their place. It packs again to fit the real text and hands the box to
 * UsefulMethods.showDialog with jPanel1 as the component to focus. jPanel1's key listener passes
 * every key to jPanel1KeyPressed, which disposes the box on Escape.
 */
package net.sf.garmeria.boundary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import net.sf.garmeria.components.UsefulMethods;

/**
 * Modal, undecorated box with the program's name and the registered company, as SettingsEntry
 * stores it. Escape closes.
 */
public class AboutGARMERIA extends JDialog {

    /**
     * Blocks until the box is closed with Escape.
     */
    public static void showAboutUs() {
        // The instance is not kept. Its constructor does all the work, including the call to
        // showDialog.
        new AboutGARMERIA(null);
    }

    private AboutGARMERIA(Frame parent) {
        // true makes the dialog modal. With a null owner, Swing supplies its own hidden shared
        // frame as the owner.
        super(parent, true);
        initComponents();
        // A key missing from UsefulMethods.prop yields null, which leaves the text empty.
        jLabel4.setText(UsefulMethods.prop.getProperty("compName"));
        // A JTextArea keeps the line breaks of a multi-line address, which a JLabel would not.
        jTextArea1.setText(UsefulMethods.prop.getProperty("compAddress"));
        // This second pack sizes the box to the real name and address. The pack inside
        // initComponents only measured the "Company" placeholder and the empty area.
        pack();
        // The key listener sits on jPanel1, so it must hold focus.
        UsefulMethods.showDialog(this, jPanel1);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTextArea1 = new JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With no window decoration there is no close button, so the Escape handler on jPanel1 is
        // the way out that this code offers.
        setUndecorated(true);

        jPanel1.setBackground(new Color(232, 232, 232));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // A JPanel does not take focus by default. Without this line it would never receive the
        // key events its listener waits for.
        jPanel1.setFocusable(true);
        jPanel1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jPanel1KeyPressed(evt);
            }
        });

        // This dark strip with the white "About" label takes the place of the missing title bar.
        jPanel2.setBackground(new Color(102, 102, 102));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        // In these Font calls the style 1 is Font.BOLD, 2 is Font.ITALIC and 0 is Font.PLAIN.
        jLabel1.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("About");
        jPanel2.add(jLabel1);

        // The name as the main window's header shows it.
        jLabel2.setFont(new Font("Arial", 1, 18));       // NOI18N
        jLabel2.setText("GARMERIA");

        jLabel3.setFont(new Font("Arial", 2, 12));       // NOI18N
        jLabel3.setText("Registered to:");

        jLabel4.setFont(new Font("Arial", 1, 14));       // NOI18N
        // The constructor overwrites this placeholder once initComponents returns.
        jLabel4.setText("Company");

        jTextArea1.setBackground(new Color(232, 232, 232));
        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("Arial", 0, 12));       // NOI18N
        // Not focusable, so the keys stay with jPanel1.
        jTextArea1.setFocusable(false);

        // The title strip spans the full width. The separator and text area below it are at least
        // 260 pixels wide and stretch with the box.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jTextArea1, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
                .addContainerGap())
        );
        // From top to bottom: the strip, an 18-pixel gap, then the name, separator, caption,
        // company and address, with small related gaps between them.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextArea1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jPanel1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jPanel1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Consuming the event keeps any other listener from acting on this Escape.
            evt.consume();
            dispose();
        }
    }//GEN-LAST:event_jPanel1KeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Holds the company name read from UsefulMethods.prop.
     */
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private JTextArea jTextArea1;
    // End of variables declaration//GEN-END:variables
}
