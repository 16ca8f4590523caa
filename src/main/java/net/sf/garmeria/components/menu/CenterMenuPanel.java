/*
 * Hosts the menus as cards of a CardLayout panel, one card per menu name. It also keeps a stack of
 * earlier menus to go back to. Calling addCurrentMenuToStack before showMenu lets a later escape
 * pop back to that menu. When the stack is empty, escape instead asks whether to quit, then saves
 * the properties, closes the connections and exits. The main frame's navigation stack is pushed in
 * showMenu and popped in escape, in step with the menus shown.
 */
package net.sf.garmeria.components.menu;

import com.gmail.pratikabu.pls.controller.ConnectionPool;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.YesNoOption;
import net.sf.garmeria.components.PanelPerforma;
import net.sf.garmeria.components.UsefulMethods;

public class CenterMenuPanel extends PanelPerforma {

    /**
     * The one shared instance, created by getCMP.
     */
    private static CenterMenuPanel cmp;
    /**
     * Menus to return to, with the most recent on top. currentMP is the menu on screen.
     */
    private Stack<AbstractMenuPanel> stMP = new Stack<AbstractMenuPanel>();
    private AbstractMenuPanel currentMP;

    private CenterMenuPanel() {
        initComponents();
        // The main menu is shown without being pushed, so escape from it finds the stack empty and
        // leads to the quit prompt.
        showMenu(new MainMenu());
    }

    public static CenterMenuPanel getCMP() {
        if (cmp == null) {
            cmp = new CenterMenuPanel();
        }
        return cmp;
    }

    public void escape() {
        if (!stMP.isEmpty()) {
            AbstractMenuPanel last = stMP.pop();
            // The popped menu is shown by name, which works because its card was added to pCenter
            // when showMenu first displayed it.
            show(last.getMenuName());
            currentMP = last;
            last.requestFocus();
            MainFrame.popNavigationStack();
        } else {
            UsefulMethods.beep();

            int choice = YesNoOption.showSystemQuitBox();
            if (choice == YesNoOption.YES) {
                try {
                    // The properties are written before the connections close. If saving throws an
                    // IOException, closing is skipped and an error is shown, and System.exit still
                    // runs afterwards.
                    try (FileOutputStream out = new FileOutputStream(UsefulMethods.PROPERTY_FILE_NAME)) { UsefulMethods.prop.store(out, ""); }
                    try {
                        ConnectionPool.closeAllConnections();
                    } catch (NullPointerException e) {
                        System.out.println("ghgjhg");
                    }
                } catch (IOException f) {
                    JOptionPane.showMessageDialog(null, "Error saving properties.\n\nException Detail: \n" + f, "Error", JOptionPane.ERROR_MESSAGE);
                }
                System.exit(0);
            }
        }
    }

    /**
     * Pushes the menu now on screen. Call this before showMenu so that escape later returns here.
     */
    public void addCurrentMenuToStack() {
        stMP.push(currentMP);
    }

    /**
     * Adds the menu as a card keyed by getMenuName, then shows it, makes it current and gives it
     * focus. Its name is also pushed onto the main frame's navigation stack.
     */
    public void showMenu(AbstractMenuPanel mp) {
        pCenter.add(mp, mp.getMenuName());
        show(mp.getMenuName());
        currentMP = mp;
        mp.requestFocus();
        MainFrame.addToNavigationStack(mp.getMenuName());
    }

    private void show(String s) {
        ((CardLayout) pCenter.getLayout()).show(pCenter, s);
        // Revalidating makes the layout update after the card switch.
        revalidate();
    }

    private void initComponents() {
        pCenter = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();

        setBackground(new Color(255, 255, 204));
        setLayout(new GridBagLayout());

        pCenter.setBackground(new Color(255, 255, 204));
        pCenter.setLayout(new CardLayout());

        jPanel1.setBackground(new Color(102, 102, 102));
        jPanel1.setLayout(new CardLayout());

        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("This is the central panel with CardLayout");
        jPanel1.add(jLabel1, "card3");

        pCenter.add(jPanel1, "card2");

        add(pCenter, new GridBagConstraints());
    }

    @Override
    public String getPanelName() {
        return "MenuPanel";
    }

    @Override
    public void requestFocus() {
        super.requestFocus();
        // Focus is passed on to the current menu so that its key listener receives the keys.
        currentMP.requestFocus();
    }
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel pCenter;
}
