/*
 * Shows a modal, undecorated, scrollable list of the program's keys under a title taken from the
 * caller's topic. KEYS is built once, when the class loads, from two helpers that wrap each row in
 * HTML. One helper makes bold, underlined section headings. The other makes indented rows with the
 * key in bold red. initComponents builds the JList directly from KEYS. The constructor then sets
 * the title and gives focus to the list, whose key listener disposes the box on Escape.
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
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import net.sf.garmeria.components.UsefulMethods;

/**
 * Modal, undecorated, read-only list of the program's keys. Escape closes.
 */
public class HelpWindow extends JDialog {

    /**
     * Section headings are bold. In the other rows the key is in red, like the toolbar legends.
     */
    private static final String[] KEYS = {
        heading("Anywhere"),
        key("F2", "Date (the display date while the Display menu is up)"),
        key("Alt+F2", "Period (the display period while the Display menu is up)"),
        key("F5", "Accounting Voucher"),
        key("F6", "New Note"),
        key("F12", "Calculator"),
        heading("Menus"),
        key("F1", "Help"),
        key("Alt+F1", "About"),
        key("Up / Down", "Move to the previous / next item"),
        key("Enter", "Open the highlighted item"),
        key("Red letter", "Open the item with that letter"),
        key("Escape", "Back to the previous menu"),
        heading("Forms"),
        key("Enter", "Move on to the next field"),
        key("Enter twice", "In a text area: end it"),
        key("Escape", "Quit the form (asks first)"),
        key("Alt+D", "Delete the stored voucher, ledger or note"),
        key("Alt+C", "In the voucher's In or Out field: create a ledger"),
        key("F2", "In a voucher or note: change its date"),
        heading("Viewers"),
        key("Enter / double click", "Open the selected row"),
        key("Alt+D", "Delete the selected row"),
        key("F2", "Pick a period"),
        key("Alt+L", "In a ledger statement: alter the ledger"),
        key("Ctrl+F", "In notes: search"),
        key("Ctrl+E", "In notes: clear the search"),
        key("A letter", "In the debtors/creditors list: jump to the first name with it"),
        key("Escape", "Back"),
        heading("Date, Period and Calculator boxes"),
        key("Enter", "In the Date box: accept the date"),
        key("Enter", "In the Period box: From moves on to To, To accepts the period"),
        key("Enter", "In the Calculator: work it out and add it at the foot of the window"),
        key("Escape", "Close the box")
    };

    /**
     * Blocks until the window is closed with Escape. An empty topic shows the heading "Help".
     */
    public static void showHelpWindow(String topic) {
        // topic must not be null, because the constructor calls isEmpty on it.
        new HelpWindow(null, topic);
    }

    private HelpWindow(Frame parent, String topic) {
        super(parent, true);
        initComponents();
        // This must follow initComponents, which sets the same label to "Help".
        jLabel1.setText(topic.isEmpty() ? "Help" : topic);
        // The key listener sits on the list, so it must hold focus.
        UsefulMethods.showDialog(this, jList1);
    }

    /**
     * The list's default renderer is a JLabel, and a JLabel draws text that starts with "<html>"
     * as HTML. text is inserted without escaping, so a "<" or "&" in it would be read as markup.
     */
    private static String heading(String text) {
        return "<html><body><b><u>" + text + "</u></b></body></html>";
    }

    /**
     * The two non-breaking spaces indent each row under its heading. For example, key("F12",
     * "Calculator") gives a row with a bold red "F12: " followed by plain "Calculator".
     */
    private static String key(String keys, String text) {
        return "<html><body>&nbsp;&nbsp;<font color=\"RED\"><b>" + keys + ": </b></font>" + text + "</body></html>";
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        // The list's model reads its rows straight from KEYS. Adding a row therefore needs only a
        // new entry there.
        jList1 = new JList<String>(KEYS);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);

        jPanel1.setBackground(new Color(232, 232, 232));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jPanel2.setBackground(new Color(102, 102, 102));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("Help");
        jPanel2.add(jLabel1);

        jList1.setFont(new Font("Arial", 0, 12));       // NOI18N
        // Row 0 is the "Anywhere" heading. Selecting it gives Up and Down a starting place as soon
        // as the list has focus.
        jList1.setSelectedIndex(0);
        jList1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jList1KeyPressed(evt);
            }
        });
        // The scroll pane lets the list run longer than the visible area.
        jScrollPane1.setViewportView(jList1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The scroll pane is at least 560 pixels wide, with container gaps on both sides. The
        // title strip spans the full width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The scroll pane starts 420 pixels tall below the title strip and grows with the box.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Escape closes. Up and Down keep their list meaning, so the list scrolls.
     */
    private void jList1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jList1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Consuming Escape keeps it from reaching any other listener.
            evt.consume();
            dispose();
        }
    }//GEN-LAST:event_jList1KeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    /**
     * Typed as JList<String> to match the HTML strings in KEYS.
     */
    private JList<String> jList1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
