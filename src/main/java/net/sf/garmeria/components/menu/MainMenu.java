/*
 * Builds the root menu panel: a grey "Main Menu" title bar above six MenuLabel entries (Ledger,
 * Display, Settings, Backup, Restore, Quit), each showing its first letter bold and red. Every
 * entry is created with this panel as both its menu and its EnterEventListener, so entering any
 * entry calls back into enter. That method finds the entry by reference and runs its action: the
 * ledger form, the display menu, settings, backup, restore, or escape on the centre menu panel.
 * The constructor must build the components before it hands the six labels, in layout order, to
 * renderMenuLabels of AbstractMenuPanel.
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
import net.sf.garmeria.boundary.SettingsEntry;
import net.sf.garmeria.components.BackupResotre;
import net.sf.garmeria.components.forms.LedgerEntry;
import net.sf.garmeria.components.menu.event.EnterEvent;
import net.sf.garmeria.components.menu.event.EnterEventListener;

/**
 * The root menu with six entries, opened by Enter on the highlighted entry or by its red letter.
 */
public class MainMenu extends AbstractMenuPanel implements EnterEventListener {

    /** Creates new form MainMenu */
    public MainMenu() {
        // Must run first, because the six label fields stay null until initComponents creates
        // them.
        initComponents();

        // Same order as the layout, top to bottom: Ledger, Display, Settings, Backup, Restore,
        // Quit.
        Vector<MenuLabel> vect = new Vector<MenuLabel>();
        // Each cast holds because initComponents creates jPanel1 to jPanel6 as MenuLabel
        // instances, although the fields are typed as JPanel.
        vect.add((MenuLabel) jPanel1);
        vect.add((MenuLabel) jPanel2);
        vect.add((MenuLabel) jPanel3);
        vect.add((MenuLabel) jPanel4);
        vect.add((MenuLabel) jPanel5);
        vect.add((MenuLabel) jPanel6);

        // Hands the six labels, in the order added above, to the AbstractMenuPanel superclass.
        renderMenuLabels(vect);
    }

    private void initComponents() {

        jPanel7 = new JPanel();
        jLabel7 = new JLabel();
        // Each entry gets this panel as both its menu and its listener, so entering it calls enter
        // below. The char is the entry's key and matches the bold red first letter in its label
        // text.
        jPanel1 = new MenuLabel(this, 'L', this);
        jLabel1 = new JLabel();
        jPanel2 = new MenuLabel(this, 'D', this);
        jLabel2 = new JLabel();
        jPanel3 = new MenuLabel(this, 'S', this);
        jLabel3 = new JLabel();
        jPanel4 = new MenuLabel(this, 'B', this);
        jLabel4 = new JLabel();
        jPanel5 = new MenuLabel(this, 'R', this);
        jLabel5 = new JLabel();
        jPanel6 = new MenuLabel(this, 'Q', this);
        jLabel6 = new JLabel();

        // jPanel7 is the title bar: a grey GridBagLayout panel whose default constraints centre
        // the white "Main Menu" label.
        jPanel7.setBackground(new Color(102, 102, 102));
        jPanel7.setLayout(new GridBagLayout());

        // Font style 1 is Font.BOLD. The entry labels below use 0, Font.PLAIN, and only the HTML
        // <b> letter is bold.
        jLabel7.setFont(new Font("Times New Roman", 1, 16)); // NOI18N
        jLabel7.setForeground(new Color(255, 255, 255));
        jLabel7.setText("Main Menu");
        jPanel7.add(jLabel7, new GridBagConstraints());

        jPanel1.setLayout(new BorderLayout());

        jLabel1.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel1.setForeground(new Color(0, 51, 255));
        // The HTML only colours the letter. The key the menu uses is the char passed to the
        // MenuLabel, so the two must be kept alike.
        jLabel1.setText("<html><body><font color=\"RED\"><b>L</b></font>edger</body></html>");
        jPanel1.add(jLabel1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jLabel2.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel2.setForeground(new Color(0, 51, 255));
        jLabel2.setText("<html><body><font color=\"RED\"><b>D</b></font>isplay</body></html>");
        jPanel2.add(jLabel2, BorderLayout.CENTER);

        jPanel3.setLayout(new BorderLayout());

        jLabel3.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel3.setForeground(new Color(0, 51, 255));
        jLabel3.setText("<html><body><font color=\"RED\"><b>S</b></font>ettings</body></html>");
        jPanel3.add(jLabel3, BorderLayout.CENTER);

        jPanel4.setLayout(new BorderLayout());

        jLabel4.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel4.setForeground(new Color(0, 51, 255));
        jLabel4.setText("<html><body><font color=\"RED\"><b>B</b></font>ackup</body></html>");
        jPanel4.add(jLabel4, BorderLayout.CENTER);

        jPanel5.setLayout(new BorderLayout());

        jLabel5.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel5.setForeground(new Color(0, 51, 255));
        jLabel5.setText("<html><body><font color=\"RED\"><b>R</b></font>estore</body></html>");
        jPanel5.add(jLabel5, BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());

        jLabel6.setFont(new Font("Arial", 0, 14)); // NOI18N
        jLabel6.setForeground(new Color(0, 51, 255));
        jLabel6.setText("<html><body><font color=\"RED\"><b>Q</b></font>uit</body></html>");
        jPanel6.add(jLabel6, BorderLayout.CENTER);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title spans the full width with a preferred width of 216. The entries keep their
        // preferred width, with a container gap on the left and a gap on the right that prefers
        // 120 and can grow.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(120, Short.MAX_VALUE)));
        // Top-to-bottom order here must stay the same as the vector order in the constructor.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(-1, Short.MAX_VALUE)));
    }
    /**
     * jPanel1 to jPanel6 hold the MenuLabel entries and jPanel7 the title bar. enter matches an
     * event's label against these fields by reference.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;

    /**
     * Fixed name that this menu reports through the AbstractMenuPanel contract.
     */
    @Override
    public String getMenuName() {
        return "MainMenu";
    }

    /**
     * Labels are matched by identity against the fields created in initComponents.
     */
    public void enter(EnterEvent ee) {
        // The label is the one whose enter call raised the event. Since every MenuLabel here was
        // built with this panel as its listener, it is one of jPanel1 to jPanel6.
        MenuLabel ml = ee.getMenuLabel();
        if (ml == jPanel1) {
            // -1 keeps the form open for one new ledger after another.
            LedgerEntry.showLedgerInfo(-1);
        } else if (ml == jPanel2) {
            // The main menu is put on the stack before the display menu replaces it on the centre
            // panel.
            CenterMenuPanel.getCMP().addCurrentMenuToStack();
            CenterMenuPanel.getCMP().showMenu(new DisplayMenu());
            // While the display menu is up, F2 and Alt+F2 pick the display date and period.
            MainFrame.mf.displayPanelShown(true);
        } else if (ml == jPanel3) {
            // The company name in the main window is refreshed only when the settings entry
            // returns true.
            if (SettingsEntry.showCompanyEntry()) {
                MainFrame.updateCompanyName();
            }
        } else if (ml == jPanel4) {
            BackupResotre.backup();
        } else if (ml == jPanel5) {
            BackupResotre.restore();
        } else if (ml == jPanel6) {
            // Quit does nothing itself except escape on the centre menu panel.
            CenterMenuPanel.getCMP().escape();
        }
    }
}
