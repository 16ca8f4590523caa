/*
 * Checks the ledger form, LedgerEntry, and the Ledger Selector, Ledger Statement and
 * Debtors/Creditors viewers by keystrokes. Ledgers and vouchers are seeded with addLedger and
 * addVoucher, and results are checked through SQL on the Ledger table and through balance. Viewer
 * tests go from the Display menu into a viewer and on to a ledger's statement. Screen parts are
 * read by field name through field and text. Each test ends with back, which presses one Escape
 * per screen still open and waits for MainMenu, so the next test starts from the main menu.
 */
package net.sf.garmeria;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.forms.LedgerEntry;
import net.sf.garmeria.components.forms.viewers.DebtorsCreditorsViewerPanel;
import net.sf.garmeria.components.forms.viewers.LedgerSelectorViewerPanel;
import net.sf.garmeria.components.forms.viewers.ParticularLedgerTransactionViewerPanel;

import org.junit.Test;

public class LedgerTest extends AppTestBase {

    /**
     * 1000 days before now, computed in long as 86,400,000,000 ms; the SHOP statement leaves out
     * the voucher dated OLD.
     */
    private static final Date OLD = new Date(System.currentTimeMillis() - 1000L * 86400 * 1000);

    private static void nav(String last) {
        waitFor(() -> MainFrame.lbNavigation.getText().endsWith(last), "navigation to " + last);
    }

    private static void display(String key, String panel) {
        focusMain();
        type("d");
        nav("DisplayMenu");
        type(key);
        nav(panel);
    }

    /**
     * With times 0 no key is pressed, and it only waits for the main menu.
     */
    private static void back(int times) {
        focusMain();
        for (int i = 0; i < times; i++) {
            escape();
        }
        waitFor(() -> MainFrame.lbNavigation.getText().equals("MainMenu"), "the main menu");
    }

    /**
     * Looked up again on each call, not stored, so a statement opened later is the one read.
     */
    private static Object statement() {
        return field(ParticularLedgerTransactionViewerPanel.class, "tvp");
    }

    /** In the Ledger Selector, moves to the ledger and opens its statement. */
    private static void openStatement(String name) {
        JList<?> list = field(field(LedgerSelectorViewerPanel.class, "stvp"), "jList1");
        int d = onEdt(() -> names(list).indexOf(name) - list.getSelectedIndex());
        for (int i = 0; i < Math.abs(d); i++) {
            press(d > 0 ? VK_DOWN : VK_UP);
        }
        enter();
        waitFor(() -> MainFrame.lbNavigation.getText().endsWith("Ledger Statement")
                && text(statement(), "jLabel3").equals(name), "the statement of " + name);
    }

    private static List<String> names(JList<?> list) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            l.add((String) list.getModel().getElementAt(i));
        }
        return l;
    }

    private static LedgerEntry form() {
        return waitWindow(LedgerEntry.class);
    }

    /**
     * Waits for the box, answers it with one key, then waits until it has closed, so the next keys
     * go to the window below.
     */
    private static void answer(String box, String key) {
        waitWindow(box);
        type(key);
        waitGone(box);
    }

    /**
     * The click puts focus in the form first, so Escape reaches the form and brings up Quit?.
     */
    private static void quitForm(LedgerEntry f) {
        click(field(f, "jTextField2"));
        escape();
        answer("Quit?", "y");
        waitFor(() -> !f.isShowing(), "the form to close");
    }

    private static double num(String sql, Object... v) {
        return ((Number) value(sql, v)).doubleValue();
    }

    // The ledger form saves ledgers one after another, clearing between them.
    @Test
    public void createsLedgersOneAfterAnother() {
        focusMain();
        type("l");
        LedgerEntry f = form();
        type("CASH");
        enter();
        type("555");
        enter();
        type("1 ROAD");
        enter();
        // This Enter leaves one field empty between the address and the notes; Ctrl+A then selects
        // the amount so 1000 replaces the default.
        enter();
        type("MAIN TILL");
        enter();
        enter();
        press(VK_CONTROL, VK_A);
        type("1000");
        enter();
        enter();
        answer("Accept?", "y");
        // After saving, the form clears itself, with an empty name and a 0.00 amount, so the next
        // ledger can be typed at once.
        waitFor(() -> text(f, "jTextField1").isEmpty() && text(f, "jTextField3").equals("0.00"), "the form to clear");
        type("BANK");
        // Eight Enters keep every default for BANK, which is why its opening balance is stored as
        // 0.
        for (int i = 0; i < 8; i++) {
            enter();
        }
        answer("Accept?", "y");
        waitFor(() -> value("SELECT lid FROM Ledger WHERE lName='BANK'") != null, "BANK stored");
        // Access's & operator joins the three columns into one string, compared as "555|1
        // ROAD|MAIN TILL".
        assertEquals("555|1 ROAD|MAIN TILL", value("SELECT lPhone & '|' & lAddress & '|' & lNotes FROM Ledger WHERE lName='CASH'"));
        assertEquals(1000, num("SELECT lOB FROM Ledger WHERE lName='CASH'"), 0);
        assertEquals(1000, balance("CASH"), 0);
        assertEquals(0, num("SELECT lOB FROM Ledger WHERE lName='BANK'"), 0);
        assertEquals(0, balance("BANK"), 0);
        quitForm(f);
        back(0);
    }

    // Refusals: a duplicate name and an empty name store nothing.
    @Test
    public void refusesDuplicateAndEmptyNames() throws Exception {
        addLedger("DUP", 5);
        focusMain();
        type("l");
        LedgerEntry f = form();
        type("DUP");
        for (int i = 0; i < 8; i++) {
            enter();
        }
        answer("Accept?", "y");
        waitWindow("Duplicate Ledger name found.");
        enter();
        waitGone("Duplicate Ledger name found.");
        // The refused duplicate leaves exactly one DUP row with its balance of 5.
        assertEquals(1, num("SELECT COUNT(*) FROM Ledger WHERE lName='DUP'"), 0);
        assertEquals(5, balance("DUP"), 0);

        // The name is cleared and Enter is pressed from the amount field, which brings up the
        // name-or-amount error; no row with an empty name is stored.
        click(field(f, "jTextField1"));
        press(VK_CONTROL, VK_A);
        press(VK_BACK_SPACE);
        click(field(f, "jTextField3"));
        enter();
        enter();
        waitWindow("Name or Amount field is incorrect.");
        enter();
        waitGone("Name or Amount field is incorrect.");
        assertNull(value("SELECT lid FROM Ledger WHERE lName=''"));
        quitForm(f);
        back(0);
    }

    // Ledger Books lists every ledger in name order; a statement shows the period's vouchers.
    @Test
    public void ledgerBooksShowAStatement() throws Exception {
        addLedger("SHOP", 1000);
        addLedger("SCASH", 0);
        addLedger("SBANK", 0);
        addVoucher(new Date(), "SHOP", "SBANK", 300, "IN");
        addVoucher(new Date(), "SCASH", "SHOP", 120, "OUT");
        addVoucher(OLD, "SHOP", "SBANK", 50, "OLD");
        addVoucher(new Date(), "SCASH", "SBANK", 70, "OTHER");
        display("l", "Ledger Selector");
        JList<?> list = field(field(LedgerSelectorViewerPanel.class, "stvp"), "jList1");
        List<String> names = onEdt(() -> names(list));
        List<String> sorted = new ArrayList<String>(names);
        sorted.sort(null);
        // sort(null) uses natural String order, so the list must already be in name order; the
        // count check shows it holds every ledger, including other tests' ones.
        assertEquals(sorted, names);
        assertEquals(num("SELECT COUNT(*) FROM Ledger"), names.size(), 0);
        assertTrue(names.containsAll(List.of("SHOP", "SCASH", "SBANK")));

        openStatement("SHOP");
        JTable t = field(statement(), "jTable1");
        assertEquals("SBANK|SCASH", column(t, 1));
        assertEquals("300.00|", column(t, 2));
        assertEquals("|120.00", column(t, 3));
        assertEquals("300.00", text(statement(), "jLabel2"));
        assertEquals("120.00", text(statement(), "jLabel1"));
        // The table shows only the in-period rows, 300 and 120, but the balance also counts the
        // OLD voucher: 1000 + 300 + 50 − 120 = 1,230.00 Dr.
        assertEquals("1,230.00 Dr", text(statement(), "jLabel4"));
        back(3);
    }

    // Alt+L alters a ledger (balance moves by the opening balance change); Alt+D deletes only unused ones.
    @Test
    public void altersAndDeletesLedgerFromItsStatement() throws Exception {
        addLedger("ALTL", 1000);
        addLedger("ALTX", 0);
        addLedger("DELL", 0);
        addVoucher(new Date(), "ALTL", "ALTX", 200, "T");
        display("l", "Ledger Selector");
        openStatement("ALTL");
        press(VK_ALT, VK_L);
        LedgerEntry f = form();
        waitFor(() -> text(f, "jTextField1").equals("ALTL") && text(f, "jTextField3").equals("1000.00"), "ALTL in the form");
        // This Enter moves past the name, so 555 goes into the field that is stored as lPhone.
        enter();
        type("555");
        for (int i = 0; i < 5; i++) {
            enter();
        }
        press(VK_CONTROL, VK_A);
        type("400");
        enter();
        // Two Downs must leave the combo on its second item, which the wait message calls Cr.
        JComboBox<?> dc = field(f, "jComboBox1");
        press(VK_DOWN);
        press(VK_DOWN);
        waitFor(() -> dc.getSelectedIndex() == 1, "Cr.");
        enter();
        answer("Accept?", "y");
        waitFor(() -> !f.isShowing(), "the form to close");
        assertEquals("555", value("SELECT lPhone FROM Ledger WHERE lName='ALTL'"));
        // The opening balance goes from 1000 to 400 Cr, stored as −400, a change of −1400. The
        // balance therefore moves from 1200 (1000 plus the 200 voucher) to −200, shown as 200.00
        // Cr.
        assertEquals(-400, num("SELECT lOB FROM Ledger WHERE lName='ALTL'"), 0);
        assertEquals(-200, balance("ALTL"), 0);
        waitFor(() -> text(statement(), "jLabel4").equals("200.00 Cr"), "the new balance in the statement");

        focusMain();
        press(VK_ALT, VK_L);
        LedgerEntry g = form();
        // ALTL has a voucher, so Alt+D only shows the "There exists some entries" box and the
        // balance stays −200.
        press(VK_ALT, VK_D);
        waitWindow("There exists some entries");
        enter();
        waitGone("There exists some entries");
        quitForm(g);
        assertEquals(-200, balance("ALTL"), 0);

        focusMain();
        escape();
        nav("Ledger Selector");
        // DELL has no vouchers, so its deletion is confirmed, the form closes by itself and the
        // Ledger Selector list drops the name.
        openStatement("DELL");
        press(VK_ALT, VK_L);
        form();
        press(VK_ALT, VK_D);
        answer("Delete?", "y");
        waitFor(() -> window(LedgerEntry.class) == null, "the form to close");
        assertNull(value("SELECT lid FROM Ledger WHERE lName='DELL'"));
        JList<?> list = field(field(LedgerSelectorViewerPanel.class, "stvp"), "jList1");
        waitFor(() -> !names(list).contains("DELL"), "DELL gone from Ledger Books");
        back(2);
    }

    // The Debtors/Creditors list shows non-zero balances, totals and net; a letter jumps; Enter opens.
    @Test
    public void debtorsCreditorsViewerListsBalances() throws Exception {
        // The balances cover a debit, a zero, a credit and the pair ZZA and ZZB, which the later
        // voucher brings to 0.
        addLedger("ADEBT", 1234.5);
        addLedger("VZERO", 0);
        addLedger("VDEBT", 10);
        addLedger("VCRED", -5000);
        addLedger("ZZA", -100);
        addLedger("ZZB", 100);
        display("v", "Debtors/Creditors ");
        JTable t = field(field(DebtorsCreditorsViewerPanel.class, "tvp"), "jTable1");
        List<String> rows = List.of(column(t, 0).split("\\|"));
        assertFalse(rows.contains("VZERO"));
        int d = rows.indexOf("ADEBT"), c = rows.indexOf("VCRED");
        // The -1 limit keeps empty cells, so each split stays aligned with the row index; a debit
        // row reads "1,234.50|" and a credit row "|5,000.00".
        assertEquals("1,234.50|", column(t, 1).split("\\|", -1)[d] + "|" + column(t, 2).split("\\|", -1)[d]);
        assertEquals("|5,000.00", column(t, 1).split("\\|", -1)[c] + "|" + column(t, 2).split("\\|", -1)[c]);
        assertEquals(num("SELECT COUNT(*) FROM Ledger WHERE lBalance<>0"), rows.size(), 0);
        double dr = num("SELECT SUM(lBalance) FROM Ledger WHERE lBalance>0");
        double cr = -num("SELECT SUM(lBalance) FROM Ledger WHERE lBalance<0");
        Object v = field(DebtorsCreditorsViewerPanel.class, "tvp");
        assertEquals(String.format("%,.2f", dr), text(v, "jLabel2"));
        assertEquals(String.format("%,.2f", cr), text(v, "jLabel1"));
        // The net is the difference between the debit and credit totals, marked Cr when credits
        // are larger: 1,000 against 1,500 gives "500.00 Cr".
        assertEquals(String.format("%,.2f %s", Math.abs(dr - cr), dr < cr ? "Cr" : "Dr"), text(v, "jLabel4"));

        // Ctrl+End selects the last row, ZZB, before the voucher brings both ZZA and ZZB to zero.
        // Opening ZZB's ledger form and quitting it reloads the list without them, and the
        // selection must land on the new last row, rows.size() − 3.
        press(VK_CONTROL, VK_END);
        addVoucher(new Date(), "ZZA", "ZZB", 100, "Z");
        enter();
        waitFor(() -> text(statement(), "jLabel3").equals("ZZB"), "the ZZB statement");
        press(VK_ALT, VK_L);
        quitForm(form());
        waitFor(() -> t.getRowCount() == rows.size() - 2, "ZZA and ZZB gone");
        assertEquals(rows.size() - 3, (int) onEdt(() -> t.getSelectedRow()));
        focusMain();
        escape();
        nav("Debtors/Creditors ");
        // Typing v selects VCRED at its old index c; ZZA and ZZB sat after it, so removing them
        // does not shift that index.
        type("v");
        waitFor(() -> t.getSelectedRow() == c, "VCRED selected");
        enter();
        waitFor(() -> text(statement(), "jLabel3").equals("VCRED"), "the VCRED statement");
        assertEquals("5,000.00 Cr", text(statement(), "jLabel4"));
        back(3);
    }
}
