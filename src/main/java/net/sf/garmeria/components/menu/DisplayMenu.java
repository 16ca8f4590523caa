/*
 * Builds the display menu from five MenuLabel items, each created with this class as its listener.
 * Up and Down step through them as Day Book, Ledger Books, Notes, Debtors/Creditors Viewer and
 * Quit. When an item is entered, enter(EnterEvent) compares the event's label against the item
 * fields by reference. It then opens the matching viewer panel through the main frame, or leaves
 * the menu for Quit. Letter keys reach the same items through the key matching in
 * AbstractMenuPanel, and Escape takes the same escape path that Quit does.
 */
package net.sf.garmeria.components.menu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.forms.viewers.DebtorsCreditorsViewerPanel;
import net.sf.garmeria.components.forms.viewers.LedgerSelectorViewerPanel;
import net.sf.garmeria.components.forms.viewers.NotesViewerPanel;
import net.sf.garmeria.components.forms.viewers.TransactionViewerPanel;
import net.sf.garmeria.components.menu.event.EnterEvent;
import net.sf.garmeria.components.menu.event.EnterEventListener;

public class DisplayMenu extends AbstractMenuPanel implements EnterEventListener {

    /** Creates new form DisplayMenu */
    public DisplayMenu() {
        initComponents();

        // This order sets the steps for Up and Down, and it matches the top-to-bottom order of the
        // items in the layout below.
        Vector<MenuLabel> vect = new Vector<MenuLabel>();
        // These casts hold because initComponents creates each of these panels as a MenuLabel.
        vect.add((MenuLabel) jPanel2);
        vect.add((MenuLabel) jPanel1);
        vect.add((MenuLabel) jPanel9);
        vect.add((MenuLabel) jPanel5);
        vect.add((MenuLabel) jPanel8);

        // renderMenuLabels selects the first item, so Day Book is highlighted when the menu opens.
        renderMenuLabels(vect);
    }

    private void initComponents() {

        // The letter passed to each MenuLabel is the one shown in red in that item's text: L, V,
        // D, N and Q.
        jPanel1 = new MenuLabel(this, 'L', this);
        jLabel2 = new JLabel();
        jPanel7 = new JPanel();
        jLabel10 = new JLabel();
        jPanel5 = new MenuLabel(this, 'V', this);
        jLabel9 = new JLabel();
        jPanel2 = new MenuLabel(this, 'D', this);
        jLabel3 = new JLabel();
        jPanel9 = new MenuLabel(this, 'N', this);
        jLabel4 = new JLabel();
        jPanel8 = new MenuLabel(this, 'Q', this);
        jLabel11 = new JLabel();

        jPanel1.setLayout(new BorderLayout());

        jLabel2.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel2.setForeground(new Color(0, 51, 255));
        // The HTML text makes the first letter red and bold, marking the item's shortcut letter.
        jLabel2.setText("<html><body><font color=\"RED\"><b>L</b></font>edger Books</body></html>");
        jPanel1.add(jLabel2, BorderLayout.CENTER);

        // jPanel7 is the title bar. It is a plain panel, not a MenuLabel, so it is never
        // selectable.
        jPanel7.setBackground(new Color(102, 102, 102));
        jPanel7.setLayout(new GridBagLayout());

        jLabel10.setFont(new Font("Times New Roman", 1, 16)); // NOI18N
        jLabel10.setForeground(new Color(255, 255, 255));
        jLabel10.setText("Display Menu");
        jPanel7.add(jLabel10, new GridBagConstraints());

        jPanel5.setLayout(new BorderLayout());

        jLabel9.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel9.setForeground(new Color(0, 51, 255));
        jLabel9.setText("<html><body>Debtors/Creditors <font color=\"RED\"><b>V</b></font>iewer</body></html>");
        jPanel5.add(jLabel9, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jLabel3.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel3.setForeground(new Color(0, 51, 255));
        jLabel3.setText("<html><body><font color=\"RED\"><b>D</b></font>ay Book</body></html>");
        jPanel2.add(jLabel3, BorderLayout.CENTER);

        jPanel9.setLayout(new BorderLayout());

        jLabel4.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel4.setForeground(new Color(0, 51, 255));
        jLabel4.setText("<html><body><font color=\"RED\"><b>N</b></font>otes</body></html>");

        jPanel9.add(jLabel4, BorderLayout.CENTER);

        jPanel8.setLayout(new BorderLayout());

        jLabel11.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel11.setForeground(new Color(0, 51, 255));
        jLabel11.setText("<html><body><font color=\"RED\"><b>Q</b></font>uit</body></html>");
        jPanel8.add(jLabel11, BorderLayout.CENTER);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title bar spans the full width from a default of 216. Each item sits after a leading
        // container gap, and the flexible trailing gap absorbs any extra width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(145, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(118, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(169, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(48, Short.MAX_VALUE)));
        // From the top come the title, then Day Book, Ledger Books, Notes, Debtors/Creditors
        // Viewer and Quit. Fixed 18-pixel gaps separate some of the items.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(-1, Short.MAX_VALUE)));
    }
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;

    /**
     * Must stay "DisplayMenu". It keys this menu's card in CenterMenuPanel, and
     * AbstractMenuPanel.escape compares it to decide when to hide the display panel.
     */
    @Override
    public String getMenuName() {
        return "DisplayMenu";
    }

    /**
     * Each branch compares by reference against the panel created in initComponents, so replacing
     * a field there changes which branch an item reaches.
     */
    public void enter(EnterEvent ee) {
        MenuLabel ml = ee.getMenuLabel();
        if (ml == jPanel5) {
            // The shared debtors/creditors panel is shown without reloading anything here.
            MainFrame.mf.changePP(DebtorsCreditorsViewerPanel.getPanel());
        } else if (ml == jPanel2) {
            // The day book loads the display date before it is shown.
            TransactionViewerPanel tvp = TransactionViewerPanel.getPanel();
            // The display date is passed as both bounds, so only that one day's transactions are
            // listed. getPanel has just cleared the selection, so the first row ends up selected.
            tvp.showCurrentDateData();
            MainFrame.mf.changePP(tvp);
        } else if (ml == jPanel1) {
            // Ledger books open the shared ledger selector in its PARTICULAR mode.
            MainFrame.mf.changePP(LedgerSelectorViewerPanel.getPanel(LedgerSelectorViewerPanel.PARTICULAR));
        } else if (ml == jPanel9) {
            NotesViewerPanel nvp = NotesViewerPanel.getPanel();
            // Notes are loaded for the whole display period, not a single date, before the panel
            // is shown.
            nvp.showCurrentPeriodData();
            MainFrame.mf.changePP(nvp);
        } else if (ml == jPanel8) {
            // Quit goes through the same path as Escape at the menu: it returns to the previous
            // menu and makes the displayPanelShown(false) call that Escape makes.
            escape();
        }
    }
}
