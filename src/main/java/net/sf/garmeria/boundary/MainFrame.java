/*
 * Builds the full-screen, undecorated main window: a header with the company name and a live
 * clock, a strip with current date, period and a breadcrumb trail, a center card area, and a
 * footer with function-key hints and a calculator text area. Panels in the center are switched
 * through changePP and showLastPP, which keep three stacks in step: previous panels, breadcrumb
 * names and open viewer panels. Function keys pressed on the frame open date or period selectors,
 * the calculator, help, about, voucher and notes windows. Static fields expose the instance and
 * shared labels, so the static helpers only work once the constructor has created those labels.
 */
package net.sf.garmeria.boundary;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import net.sf.garmeria.components.ExtendedPPForViewers;
import net.sf.garmeria.components.PanelPerforma;
import net.sf.garmeria.components.UsefulMethods;
import net.sf.garmeria.components.forms.NotesEntry;
import net.sf.garmeria.components.forms.VoucherTransaction;
import net.sf.garmeria.components.menu.CenterMenuPanel;

import newComponents.MyJTextArea;

public class MainFrame extends JFrame {

    private CenterMenuPanel cmp;
    /**
     * Set in the constructor to the most recently created frame, giving other classes a reference
     * to it.
     */
    public static MainFrame mf;
    /**
     * Panels shown before the current one; changePP pushes and showLastPP pops, so going back
     * retraces the forward path.
     */
    private Stack<PanelPerforma> stackOfPanels = new Stack<PanelPerforma>();
    /**
     * Breadcrumb names, iterated oldest first; static so the static push and pop helpers can reach
     * it.
     */
    private static Stack<String> stNavigation = new Stack<String>();
    /**
     * Viewer panels opened through changePP and not yet left, kept so refreshViewersStack can
     * refresh each of them.
     */
    private static Stack<ExtendedPPForViewers> stEPPFV = new Stack<ExtendedPPForViewers>();
    /**
     * Panel shown in the center card area; focus and clicks on the frame are redirected to it.
     */
    private PanelPerforma currentPP;
    /**
     * Static so other classes can write into the calculator area; it is created as a MyJTextArea
     * in initComponents.
     */
    public static JTextArea calculatorArea;
    private JButton jButton10;
    private JButton jButton11;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton7;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    /**
     * Static because the static updateCompanyName writes the company name into it.
     */
    private static JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JToolBar.Separator jSeparator4;
    private JToolBar.Separator jSeparator5;
    private JToolBar.Separator jSeparator6;
    private JToolBar.Separator jSeparator7;
    private JSeparator jSeparator8;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    public JLabel lbCurrentDate;
    /**
     * Static because updateNavigation, which is static, writes the breadcrumb text into
     * lbNavigation.
     */
    public static JLabel lbNavigation, lbNavigation1;
    public JLabel lbPeriod;
    public JPanel pCenter;
    private JPanel pNorth;
    private JPanel pSouth;

    /** Creates new form MainFrame */
    public MainFrame() {
        // Components must exist before sizing, the clock thread and the label updates below touch
        // them.
        initComponents();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame has no decorations, so it is sized to cover the whole screen from the top-left
        // corner.
        setBounds(0, 0, d.width, d.height);
        setTimeNDate();
        mf = this;
        UsefulMethods.loadEntryDatesOnMainFrame();
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
        fl.setVgap(0);
        // A left-aligned flow with no vertical gap replaces the toolbar's own layout, so the key
        // hints sit in one tight row.
        jToolBar1.setLayout(fl);
        // Starts in entry mode: displayMenuVisible becomes "false", which formKeyPressed reads to
        // choose entry rather than display selectors.
        displayPanelShown(false);
        cmp = CenterMenuPanel.getCMP();
        updateCompanyName();
        // The menu is shown through changePanel rather than changePP, so nothing is pushed onto
        // the back stack and no breadcrumb is added; this also sets currentPP for the first time,
        // which the focus handlers rely on.
        changePanel(cmp);
        // Index 0 is the first key listener on the frame, the adapter added in initComponents,
        // handed to UsefulMethods as mfKL.
        UsefulMethods.mfKL = this.getKeyListeners()[0];
        setVisible(true);
    }

    private void initComponents() {
        jPanel8 = new JPanel();
        pCenter = new JPanel();
        pSouth = new JPanel();
        jToolBar1 = new JToolBar();
        jButton11 = new JButton();
        jButton5 = new JButton();
        jSeparator4 = new JToolBar.Separator();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jSeparator6 = new JToolBar.Separator();
        jButton4 = new JButton();
        jButton7 = new JButton();
        jSeparator5 = new JToolBar.Separator();
        jButton10 = new JButton();
        jSeparator1 = new JSeparator();
        jPanel9 = new JPanel();
        jToolBar2 = new JToolBar();
        jSeparator7 = new JToolBar.Separator();
        jPanel11 = new JPanel();
        jSeparator8 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        calculatorArea = new MyJTextArea();
        pNorth = new JPanel();
        jPanel4 = new JPanel();
        jLabel5 = new JLabel();
        jLabel8 = new JLabel();
        jPanel5 = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jPanel6 = new JPanel();
        jPanel1 = new JPanel();
        jPanel7 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        lbCurrentDate = new JLabel();
        jPanel3 = new JPanel();
        jLabel6 = new JLabel();
        lbPeriod = new JLabel();
        jSeparator2 = new JSeparator();
        jPanel10 = new JPanel();
        lbNavigation1 = new JLabel();
        lbNavigation = new JLabel();
        jSeparator3 = new JSeparator();

        // The window's close control does nothing on its own.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("JIS- Sample_Company");
        // No title bar or border; together with the screen-sized bounds the frame acts as a
        // full-screen window.
        setUndecorated(true);
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanel8.setLayout(new BorderLayout());

        pCenter.setBackground(new Color(153, 153, 153));
        pCenter.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                pCenterMouseClicked(evt);
            }
        });
        // CardLayout lets changePanel add each panel under its panel name and then show it by that
        // name.
        pCenter.setLayout(new CardLayout());
        jPanel8.add(pCenter, BorderLayout.CENTER);

        pSouth.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        jButton11.setText("<html><body><font color=\"RED\"><b>F1: </b></font>Help</body></html>");
        // Hint buttons are disabled and not focusable: they only label the keys handled in
        // formKeyPressed and showVouchers and never take focus from the current panel.
        jButton11.setEnabled(false);
        jButton11.setFocusable(false);
        jButton11.setHorizontalAlignment(SwingConstants.LEFT);
        jButton11.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton11.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton11);

        jButton5.setText("<html><body><font color=\"RED\"><b><a href=\"\">F1</a>: </b></font>About GARMERIA</body></html>");
        jButton5.setEnabled(false);
        jButton5.setFocusable(false);
        jButton5.setHorizontalAlignment(SwingConstants.LEFT);
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton5);
        jToolBar1.add(jSeparator4);

        jButton2.setText("<html><body><font color=\"RED\"><b>F2: </b></font>Date</body></html>");
        jButton2.setEnabled(false);
        jButton2.setFocusable(false);
        jButton2.setHorizontalAlignment(SwingConstants.LEFT);
        jToolBar1.add(jButton2);

        jButton3.setText("<html><body><font color=\"RED\"><b><a href=\"\">F2</a>: </b></font>Period</body></html>");
        jButton3.setEnabled(false);
        jButton3.setFocusable(false);
        jButton3.setHorizontalAlignment(SwingConstants.LEFT);
        jToolBar1.add(jButton3);
        jToolBar1.add(jSeparator6);

        jButton4.setText("<html><body><font color=\"RED\"><b>F5: </b></font>Accounting Voucher</body></html>");
        jButton4.setEnabled(false);
        jButton4.setFocusable(false);
        jButton4.setHorizontalAlignment(SwingConstants.LEFT);
        jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton4);

        jButton7.setText("<html><body><font color=\"RED\"><b>F6: </b></font>New Note</body></html>");
        jButton7.setEnabled(false);
        jButton7.setFocusable(false);
        jButton7.setHorizontalAlignment(SwingConstants.LEFT);
        jButton7.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton7.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton7);
        jToolBar1.add(jSeparator5);

        jButton10.setText("<html><body><font color=\"RED\"><b>F12: </b></font>Calculator</body></html>");
        jButton10.setEnabled(false);
        jButton10.setFocusable(false);
        jButton10.setHorizontalAlignment(SwingConstants.LEFT);
        jButton10.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton10.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton10);

        pSouth.add(jToolBar1, BorderLayout.WEST);
        pSouth.add(jSeparator1, BorderLayout.NORTH);

        jPanel9.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.add(jSeparator7);

        jPanel9.add(jToolBar2, BorderLayout.CENTER);

        pSouth.add(jPanel9, BorderLayout.CENTER);

        jPanel11.setLayout(new BorderLayout());
        jPanel11.add(jSeparator8, BorderLayout.NORTH);

        jScrollPane1.setBorder(null);

        calculatorArea.setColumns(20);
        // Style 0 is Font.PLAIN; the headers further down use 1, Font.BOLD.
        calculatorArea.setFont(new Font("Arial", 0, 12));
        calculatorArea.setRows(3);
        // Not focusable, so key presses keep going to the frame and the current panel instead of
        // the calculator area.
        calculatorArea.setFocusable(false);
        jScrollPane1.setViewportView(calculatorArea);

        jPanel11.add(jScrollPane1, BorderLayout.CENTER);

        pSouth.add(jPanel11, BorderLayout.SOUTH);

        jPanel8.add(pSouth, BorderLayout.SOUTH);

        pNorth.setBackground(new Color(204, 255, 255));
        pNorth.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(204, 255, 255));

        jLabel5.setFont(new Font("Arial", 1, 12));
        jLabel5.setText("GARMERIA For");
        jPanel4.add(jLabel5);

        jLabel8.setFont(new Font("Arial", 1, 12));
        // Placeholder text, replaced by updateCompanyName during construction.
        jLabel8.setText("<PersonName>");
        jPanel4.add(jLabel8);

        // BEFORE_LINE_BEGINS is the same constraint as LINE_START, the west side for left-to-right
        // text.
        pNorth.add(jPanel4, BorderLayout.BEFORE_LINE_BEGINS);

        jPanel5.setBackground(new Color(204, 255, 255));
        jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jLabel3.setFont(new Font("Arial", 1, 12));
        jLabel3.setText("Date");
        jPanel5.add(jLabel3);

        jLabel4.setFont(new Font("Arial", 1, 12));
        jLabel4.setText("Time");
        jPanel5.add(jLabel4);

        pNorth.add(jPanel5, BorderLayout.AFTER_LINE_ENDS);

        jPanel6.setBackground(new Color(204, 255, 255));

        pNorth.add(jPanel6, BorderLayout.CENTER);

        jPanel1.setBackground(new Color(204, 255, 255));
        jPanel1.setLayout(new BorderLayout());

        jPanel7.setBackground(new Color(204, 255, 255));
        jPanel7.setLayout(new BorderLayout());

        jPanel2.setBackground(new Color(204, 255, 255));

        jLabel1.setFont(new Font("Arial", 0, 12));
        jLabel1.setText("Current Date:");
        jPanel2.add(jLabel1);

        lbCurrentDate.setFont(new Font("Arial", 0, 12));
        lbCurrentDate.setText("Date");
        jPanel2.add(lbCurrentDate);

        jPanel7.add(jPanel2, BorderLayout.WEST);

        jPanel3.setBackground(new Color(204, 255, 255));

        jLabel6.setFont(new Font("Arial", 0, 12));
        jLabel6.setText("Current Period:");
        jPanel3.add(jLabel6);

        lbPeriod.setFont(new Font("Arial", 0, 12));
        lbPeriod.setText("Period");
        jPanel3.add(lbPeriod);

        jPanel7.add(jPanel3, BorderLayout.EAST);

        jPanel7.add(jSeparator2, BorderLayout.PAGE_END);

        jPanel1.add(jPanel7, BorderLayout.NORTH);

        jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

        lbNavigation1.setFont(new Font("Arial", 0, 12));
        lbNavigation1.setText("Navigation:");
        jPanel10.add(lbNavigation1);

        lbNavigation.setFont(new Font("Arial", 0, 12));
        lbNavigation.setText("Navigation");
        jPanel10.add(lbNavigation);

        jPanel1.add(jPanel10, BorderLayout.CENTER);

        jPanel1.add(jSeparator3, BorderLayout.PAGE_END);

        pNorth.add(jPanel1, BorderLayout.SOUTH);

        jPanel8.add(pNorth, BorderLayout.NORTH);

        getContentPane().add(jPanel8, BorderLayout.CENTER);

        // pack sizes the frame to its contents, but the constructor then overrides this with the
        // screen size.
        pack();
    }

private void formKeyPressed(KeyEvent evt) {
    // F2 opens a date selector and Alt+F2 a period selector; if displayMenuVisible is "false" or
    // unset, parseBoolean gives false, the flag is negated, and the entry selector is chosen,
    // otherwise the display selector.
    if (evt.getKeyCode() == KeyEvent.VK_F2) {
        if (evt.isAltDown()) {
            boolean entrySelector = !Boolean.parseBoolean(UsefulMethods.prop.getProperty("displayMenuVisible"));
            if (entrySelector) {
                UsefulMethods.showEntryPeriodSelector();
            } else {
                UsefulMethods.showDisplayPeriodSelector();
            }
        } else {
            boolean entrySelector = !Boolean.parseBoolean(UsefulMethods.prop.getProperty("displayMenuVisible"));
            if (entrySelector) {
                UsefulMethods.showEntryDateSelector();
            } else {
                UsefulMethods.showDisplayDateSelector();
            }
        }

    } else if (evt.getKeyCode() == KeyEvent.VK_F12) {
        Calculator.showCalculator();
    } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
        // Alt+F1 opens the about window and plain F1 opens help with an empty argument.
        if (evt.isAltDown()) {
            AboutGARMERIA.showAboutUs();
        } else {
            HelpWindow.showHelpWindow("");
        }
    }
    // Runs for every key after the chain above, so F5 and F6 are handled here; other keys pass
    // through it unchanged.
    showVouchers(evt);
}

    private void formFocusGained(FocusEvent evt) {
        // currentPP is set by the constructor before setVisible, so it is already assigned when
        // the frame can first gain focus.
        currentPP.requestFocus();
    }

    private void pCenterMouseClicked(MouseEvent evt) {
        currentPP.requestFocus();
    }

    // Shows today's date once, then updates the clock label every second.
    private void setTimeNDate() {
        // A separate thread that loops without end, so the clock keeps ticking for the life of the
        // program.
        Thread t = new Thread(new Runnable() {

            public void run() {
                jLabel3.setText(UsefulMethods.toString(new Date(), UsefulMethods.MEDIUM_WITH_DAY));
                Calendar cal = Calendar.getInstance();
                while (true) {
                    cal.setTime(new Date());
                    // Calendar.HOUR runs 0 to 11, so 0 is shown as 12: 00:05:03 gives "12:05:03
                    // AM", while 13:07:09 gives HOUR 1 and "01:07:09 PM".
                    int hrint = cal.get(Calendar.HOUR);
                    if (hrint == 0) {
                        hrint = 12;
                    }
                    // Values below 10 get a leading zero so each field is always two digits, e.g.
                    // 7 minutes becomes "07".
                    String hr = (hrint < 10) ? "0" + hrint : hrint + "";
                    int minint = cal.get(Calendar.MINUTE);
                    String min = (minint < 10) ? "0" + minint : minint + "";
                    int secint = cal.get(Calendar.SECOND);
                    String sec = (secint < 10) ? "0" + secint : secint + "";
                    jLabel4.setText(hr + ":" + min + ":" + sec + ((cal.get(Calendar.AM_PM) == Calendar.AM) ? " AM" : " PM"));
                    try {
                        // One-second pause between updates; an interruption is ignored and the
                        // loop simply continues.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        });
        t.start();
    }

    private void changePanel(PanelPerforma pp) {
        // show looks the card up by name, so each panel needs its own name to be shown separately
        // from the others.
        pCenter.add(pp, pp.getPanelName());
        ((CardLayout) pCenter.getLayout()).show(pCenter, pp.getPanelName());
        // validate lays out the newly added card before it is painted.
        validate();
        repaint();
        currentPP = pp;
        // Focus goes to the new panel so that its key bindings work at once.
        pp.requestFocus();
    }

    public void changePP(PanelPerforma pp) {
        // The outgoing panel is saved first so showLastPP can return to it; e.g. menu, then A,
        // then B leaves [menu, A] here and "A --> B" as the breadcrumb.
        stackOfPanels.push(currentPP);
        changePanel(pp);
        // The menu panel is never put on the breadcrumb trail, and showLastPP skips the matching
        // pop for it.
        if (!pp.getPanelName().equals("MenuPanel")) {
            addToNavigationStack(pp.getPanelName());
        }
        // Viewers are tracked while open so refreshViewersStack can update their data.
        if (pp instanceof ExtendedPPForViewers) {
            stEPPFV.push((ExtendedPPForViewers) pp);
        }
        updateNavigation();
    }

    public void showLastPP() {
        // With only the initial menu shown this stack is empty, since the constructor pushes
        // nothing, and Stack.pop throws EmptyStackException.
        PanelPerforma pp = stackOfPanels.pop();
        // The viewer being left is no longer open, so it leaves stEPPFV.
        if (currentPP instanceof ExtendedPPForViewers) {
            stEPPFV.pop();
        }
        // As in changePP, the menu panel has no breadcrumb of its own to pop.
        if (!currentPP.getPanelName().equals("MenuPanel")) {
            popNavigationStack();
        }
        // Going back pushes nothing, so repeated calls walk down the history until it is empty;
        // left panels stay in the card layout but are hidden.
        changePanel(pp);
    }

    public void displayPanelShown(boolean visible) {
        // Stored as the string "true" or "false" in the shared properties; formKeyPressed reads it
        // to choose entry or display selectors.
        UsefulMethods.prop.setProperty("displayMenuVisible", visible + "");
    }

    public static void showVouchers(KeyEvent ke) {
        // F5 opens a voucher and F6 a note, each with the argument -1; any other key does nothing.
        if (ke.getKeyCode() == KeyEvent.VK_F5) {
            VoucherTransaction.showVoucher(-1);
        } else if (ke.getKeyCode() == KeyEvent.VK_F6) {
            NotesEntry.showNotes(-1);
        }
    }

    private static void updateNavigation() {
        StringBuffer sb = new StringBuffer("");
        boolean first = true;
        // Stack iterates from bottom to top, so ["Ledger", "Voucher"] is shown as "Ledger -->
        // Voucher" and an empty stack clears the label.
        for (String p : stNavigation) {
            if (first) {
                first = false;
            } else {
                sb.append(" --> ");
            }
            sb.append(p);
        }
        lbNavigation.setText(sb.toString());
    }

    public static void addToNavigationStack(String name) {
        stNavigation.push(name);
        updateNavigation();
    }

    public static void popNavigationStack() {
        // Callers must balance pushes and pops; popping an empty stack throws EmptyStackException
        // before the label is updated.
        stNavigation.pop();
        updateNavigation();
    }

    public static void updateCompanyName() {
        // Reads compName from the shared properties each time, so calling this again after the
        // property changes updates the header.
        jLabel8.setText(UsefulMethods.prop.getProperty("compName"));
    }

    public static void refreshViewersStack() {
        // Refreshes each open viewer in the order they were opened, oldest first.
        for (ExtendedPPForViewers pp : stEPPFV) {
            pp.refresh();
        }
    }
}
