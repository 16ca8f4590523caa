/*
 * Checks the Day Book viewer, which lists the vouchers of a display date or period, by adding
 * ledgers and vouchers through base-class helpers and reading the viewer's table and labels.
 * dayBook stores the TransactionViewerPanel and its jTable1 in the static TVP and TABLE fields,
 * which rows, showDate and the asserts read afterwards, so each test calls dayBook before using
 * them. Each test uses its own ledger names and dates from day. Amounts shown in the viewer are
 * compared with the Transaction table and with balance.
 */
package net.sf.garmeria;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;

import net.sf.garmeria.boundary.DateSelector;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.PeriodSelector;
import net.sf.garmeria.components.Period;
import net.sf.garmeria.components.UsefulMethods;
import net.sf.garmeria.components.forms.VoucherTransaction;
import net.sf.garmeria.components.forms.viewers.TransactionViewerPanel;

import org.junit.Test;

public class DayBookTest extends AppTestBase {

    /**
     * Fixed once when the class loads, so every test uses the same day even if the run crosses
     * midnight.
     */
    static final Date TODAY = new Date();
    static TransactionViewerPanel TVP;
    static JTable TABLE;

    /** A day n days from today, on the side that stays in the entry period. */
    static Date day(int n) {
        // Multiplying by the long 86400000L keeps the product from overflowing int; n=20 gives
        // 1,728,000,000 ms. If the later day fails isCurrentDateValid for the current period, the
        // day n days earlier is used instead, and that fallback is not checked.
        Date d = new Date(TODAY.getTime() + n * 86400000L);
        Period p = UsefulMethods.getCurrentPeriod();
        return UsefulMethods.isCurrentDateValid(d, p) ? d : new Date(TODAY.getTime() - n * 86400000L);
    }

    /**
     * Format 1 is the form typed into the date boxes, stored as displayDate and shown in the
     * table's date column.
     */
    static String s(Date d) {
        return UsefulMethods.toString(d, 1);
    }

    /** The table's rows, cells joined by ",", sorted (rows of one day come in no set order). */
    static String rows() {
        // Amounts keep their thousands commas, for example "1,234.25", so a row string cannot be
        // split back on ","; tests compare whole strings.
        return onEdt(() -> {
            List<String> l = new ArrayList<>();
            for (int r = 0; r < TABLE.getRowCount(); r++) {
                l.add(TABLE.getValueAt(r, 0) + "," + TABLE.getValueAt(r, 1) + "," + TABLE.getValueAt(r, 2) + "," + TABLE.getValueAt(r, 3));
            }
            return sort(l.toArray(new String[0]));
        });
    }

    /**
     * Sorts the given array in place, then joins it, so sort("b", "a") gives "a|b".
     */
    static String sort(String... a) {
        Arrays.sort(a);
        return String.join("|", a);
    }

    /**
     * The match is exact, so an empty s means the main menu itself.
     */
    static void nav(String s) {
        waitFor(() -> MainFrame.lbNavigation.getText().equals("MainMenu" + s), "navigation " + s);
    }

    /** From the main menu: Display menu, F2 to the date, then Day Book. */
    static void dayBook(Date d) {
        focusMain();
        type("d");
        nav(" --> DisplayMenu");
        TVP = onEdt(() -> TransactionViewerPanel.getPanel());
        TABLE = field(TVP, "jTable1");
        showDate(d);
    }

    /**
     * F2 in the Display menu opens the DateSelector. After displayDate changes, typing d again
     * opens Transactions, and the helper waits for the "For …" header in format 3 and for table
     * focus.
     */
    static void showDate(Date d) {
        press(VK_F2);
        waitWindow(DateSelector.class);
        type(s(d));
        enter();
        waitFor(() -> UsefulMethods.prop.getProperty("displayDate").equals(s(d)), "display date");
        focusMain();
        type("d");
        nav(" --> DisplayMenu --> Transactions");
        waitFor(() -> text(TVP, "lbDate").equals("For " + UsefulMethods.toString(d, 3)), "day book header");
        waitFor(() -> TABLE.isFocusOwner(), "day book focused");
    }

    /**
     * Two Escapes lead from the transaction view back to the main menu.
     */
    static void back() {
        focusMain();
        escape();
        escape();
        nav("");
    }

    // Day Book of the display date, another display date, and a period picked with F2
    @Test
    public void dayBookByDateAndPeriod() throws Exception {
        Date other = day(1);
        addLedger("CASH5", 1000);
        addLedger("BANK5", 0);
        addVoucher(TODAY, "BANK5", "CASH5", 100, "a");
        addVoucher(TODAY, "CASH5", "BANK5", 50.5, "b");
        addVoucher(other, "BANK5", "CASH5", 1234.25, "c");
        dayBook(TODAY);
        String t = s(TODAY), o = s(other);
        // The two vouchers of today total 100 + 50.50 = 150.50 in jLabel1.
        assertEquals(t + ",BANK5,CASH5,100.00|" + t + ",CASH5,BANK5,50.50", rows());
        assertEquals("150.50", text(TVP, "jLabel1"));
        // Escape returns to DisplayMenu, where F2 sets the display date again.
        escape();
        nav(" --> DisplayMenu");
        showDate(other);
        assertEquals(o + ",BANK5,CASH5,1,234.25", rows());
        assertEquals("1,234.25", text(TVP, "jLabel1"));
        // Inside the viewer, F2 opens the PeriodSelector rather than the DateSelector; From is
        // typed as the earlier of the two days.
        press(VK_F2);
        waitWindow(PeriodSelector.class);
        boolean before = other.before(TODAY);
        type(s(before ? other : TODAY));
        enter();
        type(s(before ? TODAY : other));
        enter();
        waitFor(() -> TABLE.getRowCount() == 3, "three rows");
        assertEquals(sort(t + ",BANK5,CASH5,100.00", t + ",CASH5,BANK5,50.50", o + ",BANK5,CASH5,1,234.25"), rows());
        // 100 + 50.50 + 1,234.25 = 1,384.75 across the two-day period.
        assertEquals("1,384.75", text(TVP, "jLabel1"));
        assertEquals(s(before ? other : TODAY) + " to " + s(before ? TODAY : other), text(TVP, "lbDate"));
        // Ctrl+End selects the last of three rows. After the period shrinks to one row, the
        // selection must be row 0.
        press(VK_CONTROL, VK_END);
        press(VK_F2);
        waitWindow(PeriodSelector.class);
        type(s(other));
        enter();
        type(s(other));
        enter();
        waitFor(() -> TABLE.getRowCount() == 1, "one row");
        assertEquals(0, (int) onEdt(() -> TABLE.getSelectedRow()));
        back();
    }

    // Enter on a row opens the voucher; a new amount replaces the old one in the row and both balances
    @Test
    public void alterVoucher() throws Exception {
        Date d = day(10);
        addLedger("CASH6", 1000);
        addLedger("BANK6", 0);
        int tid = addVoucher(d, "BANK6", "CASH6", 100, "old");
        dayBook(d);
        enter();
        VoucherTransaction vt = waitWindow(VoucherTransaction.class);
        assertEquals("BANK6", text(vt, "jTextField5"));
        assertEquals("CASH6", text(vt, "jTextField4"));
        assertEquals("100.00", text(vt, "jTextField3"));
        assertEquals("old", text(vt, "jTextArea1"));
        // The amount field is clicked and fully selected so that 130 replaces 100; the three
        // Enters then move on until the Accept? box appears.
        click(field(vt, "jTextField3"));
        press(VK_CONTROL, VK_A);
        type("130");
        enter();
        enter();
        enter();
        waitWindow("Accept?");
        type("y");
        waitFor(() -> !vt.isShowing(), "form closed");
        waitFor(() -> column(TABLE, 3).equals("130.00"), "row shows 130");
        assertEquals("130.00", text(TVP, "jLabel1"));
        // The stored amount and both balances must follow the edit: BANK6 goes from 0 to 130, and
        // CASH6 from 1000 to 870.
        assertEquals(130.0, ((Number) value("SELECT tAmount FROM [Transaction] WHERE tid=?", tid)).doubleValue(), 0);
        assertEquals(130.0, balance("BANK6"), 0);
        assertEquals(870.0, balance("CASH6"), 0);
        back();
    }

    // Alt+D on a row deletes the voucher and restores both balances
    @Test
    public void deleteVoucher() throws Exception {
        Date d = day(20);
        addLedger("CASH7", 1000);
        addLedger("BANK7", 0);
        int tid = addVoucher(d, "BANK7", "CASH7", 80, "x");
        dayBook(d);
        assertEquals("BANK7", column(TABLE, 1));
        press(VK_ALT, VK_D);
        waitWindow("Delete?");
        type("y");
        // Deleting the voucher leaves no rows and a total of 0.00. The Transaction row is gone,
        // and BANK7 and CASH7 return to their opening 0 and 1000.
        waitFor(() -> TABLE.getRowCount() == 0, "row gone");
        assertEquals("0.00", text(TVP, "jLabel1"));
        assertNull(value("SELECT tid FROM [Transaction] WHERE tid=?", tid));
        assertEquals(0.0, balance("BANK7"), 0);
        assertEquals(1000.0, balance("CASH7"), 0);
        back();
    }
}
