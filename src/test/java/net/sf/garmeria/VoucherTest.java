/*
 * Drives the F5 voucher form: In and Out ledgers are picked through a search list, an amount and
 * narration are entered, and Accept? stores the voucher. Ledgers and vouchers are seeded by
 * helpers and checked against the Transaction table and ledger balances. From the assertions,
 * jTextField5 is In, jTextField4 is Out, jTextField3 is the amount and jTextArea1 is the
 * narration; tLLedger stores In and tRLedger stores Out. The last test uses a SearchableTextBox
 * over stock on its own, outside the form.
 */
package net.sf.garmeria;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import com.gmail.pratikabu.pls.components.ContentInfo;
import com.gmail.pratikabu.pls.components.TableInfo;
import com.gmail.pratikabu.pls.controller.ContentRegistryServer;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import net.sf.garmeria.boundary.DateSelector;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.UsefulMethods;
import net.sf.garmeria.components.forms.LedgerEntry;
import net.sf.garmeria.components.forms.VoucherTransaction;
import net.sf.garmeria.components.searchBox.DefaultListDialog;
import net.sf.garmeria.components.searchBox.SearchableTextBox;
import net.sf.garmeria.components.searchBox.sbs.LedgerData;
import net.sf.garmeria.components.searchBox.sbs.StockData;
import net.sf.garmeria.components.searchBox.sbs.StockSearchDialog;

import org.junit.Test;

public class VoucherTest extends AppTestBase {

    /**
     * Joins the open list dialog's entries with "|" into one string, or gives null when none is
     * open, so waits can compare a whole list such as "BROWN RICE|RICE|RICE BRAN"; any entry that
     * is not LedgerData is read as StockData.
     */
    private static String list() {
        return onEdt(() -> {
            DefaultListDialog d = window(DefaultListDialog.class);
            if (d == null) {
                return null;
            }
            JList<?> l = field(d, "jList1");
            String s = "";
            for (int i = 0; i < l.getModel().getSize(); i++) {
                Object o = l.getModel().getElementAt(i);
                s += (i > 0 ? "|" : "") + (o instanceof LedgerData ? ((LedgerData) o).getLName() : ((StockData) o).getStName());
            }
            return s;
        });
    }

    private static VoucherTransaction open() {
        focusMain();
        press(VK_F5);
        VoucherTransaction vt = waitWindow(VoucherTransaction.class);
        // Typing before the In field holds focus would send the keys elsewhere, so open waits for
        // it.
        focused(vt, "jTextField5");
        return vt;
    }

    private static void focused(Object o, String f) {
        JTextField t = field(o, f);
        waitFor(() -> t.isFocusOwner(), f + " focused");
    }

    /**
     * Types the search text, waits until the list holds exactly the one expected name, picks it
     * with Enter and waits for focus to move to the next field.
     */
    private static void pick(VoucherTransaction vt, String text, String name, String next) {
        type(text);
        waitFor(() -> name.equals(list()), name + " listed");
        enter();
        focused(vt, next);
    }

    private static void amount(String a) {
        // Ctrl+A selects the field's content, so the typed amount replaces "0.00" instead of being
        // added to it.
        press(VK_CONTROL, VK_A);
        type(a);
        enter();
    }

    private static void quit() {
        escape();
        waitWindow("Quit?");
        type("y");
        waitFor(() -> window(VoucherTransaction.class) == null, "form closed");
    }

    private static Object stored(String in) {
        // Finds the amount by In ledger id; null means no voucher has that ledger as In.
        return value("SELECT tAmount FROM [Transaction] WHERE tLLedger=?", lid(in));
    }

    // F5 voucher: search lists pick In/Out, Accept? stores it, moves both balances, clears the form
    @Test
    public void enterVoucher() throws Exception {
        addLedger("CASH", 1000);
        addLedger("BANK", 0);
        VoucherTransaction vt = open();
        type("BA");
        waitFor(() -> "BANK".equals(list()), "BANK listed");
        // The list dialog must sit to the right of the form's middle.
        assertTrue(onEdt(() -> window(DefaultListDialog.class).getX() > vt.getX() + vt.getWidth() / 2));
        enter();
        focused(vt, "jTextField4");
        assertEquals("BANK", text(vt, "jTextField5"));
        pick(vt, "CA", "CASH", "jTextField3");
        assertEquals("CASH", text(vt, "jTextField4"));
        amount("250");
        type("office rent");
        enter();
        enter();
        waitWindow("Accept?");
        type("y");
        waitFor(() -> stored("BANK") != null, "voucher stored");
        // Worked numbers: BANK (In) goes from 0 to 0 + 250 = 250, CASH (Out) from 1000 to 1000 −
        // 250 = 750.
        assertEquals(250.0, ((Number) stored("BANK")).doubleValue(), 0);
        assertEquals(lid("CASH"), ((Number) value("SELECT tRLedger FROM [Transaction] WHERE tLLedger=?", lid("BANK"))).intValue());
        assertEquals("office rent", value("SELECT tNarration FROM [Transaction] WHERE tLLedger=?", lid("BANK")));
        assertEquals(250.0, balance("BANK"), 0);
        assertEquals(750.0, balance("CASH"), 0);
        // A cleared form has both ledgers and the narration empty and the amount back at "0.00".
        waitFor(() -> text(vt, "jTextField5").isEmpty() && text(vt, "jTextField4").isEmpty()
                && text(vt, "jTextField3").equals("0.00") && text(vt, "jTextArea1").isEmpty(), "form cleared");
        focused(vt, "jTextField5");
        quit();
    }

    // altering a voucher with its ledgers swapped starts each side from its reverted balance
    @Test
    public void alterWithLedgersSwapped() throws Exception {
        addLedger("CASH8", 1000);
        addLedger("BANK8", 0);
        // The seeded voucher has BANK8 as In and CASH8 as Out for 250; the alter swaps them.
        addVoucher(DayBookTest.day(30), "BANK8", "CASH8", 250, "swap");
        DayBookTest.dayBook(DayBookTest.day(30));
        enter();
        VoucherTransaction vt = waitWindow(VoucherTransaction.class);
        focused(vt, "jTextField5");
        // Ctrl+A selects the ledger already shown, so typing replaces it instead of adding to it.
        press(VK_CONTROL, VK_A);
        pick(vt, "CASH8", "CASH8", "jTextField4");
        press(VK_CONTROL, VK_A);
        pick(vt, "BANK8", "BANK8", "jTextField3");
        // Three Enters pass the unchanged amount and the narration to reach Accept?.
        enter();
        enter();
        enter();
        waitWindow("Accept?");
        type("y");
        waitFor(() -> !vt.isShowing(), "form closed");
        // 1250 and −250 are the opening 1000 and 0 moved 250 the other way: starting from the
        // seeded balances instead would give 1000 and 0.
        assertEquals(1250.0, balance("CASH8"), 0);
        assertEquals(-250.0, balance("BANK8"), 0);
        DayBookTest.back();
    }

    // refusals: same ledger both sides, zero amount, date outside the entry period
    @Test
    public void refusals() throws Exception {
        addLedger("PETTY", 500);
        addLedger("SHOP", 0);
        VoucherTransaction vt = open();
        // Picking PETTY for both In and Out is the first refusal.
        pick(vt, "PETTY", "PETTY", "jTextField4");
        pick(vt, "PETTY", "PETTY", "jTextField3");
        amount("50");
        enter();
        enter();
        waitWindow("In, Out or Amount field incorrect.");
        enter();
        // Going back to Out and selecting its text lets SHOP replace PETTY, leaving a zero amount
        // as the only fault.
        click(field(vt, "jTextField4"));
        press(VK_CONTROL, VK_A);
        pick(vt, "SHOP", "SHOP", "jTextField3");
        amount("0");
        enter();
        enter();
        waitWindow("In, Out or Amount field incorrect.");
        enter();
        click(field(vt, "jTextField3"));
        amount("50");
        press(VK_F2);
        waitWindow(DateSelector.class);
        // 1-1-2020 falls outside the entry period; the label first has to show it as "Wed, 1st
        // Jan, 2020".
        type("1-1-2020");
        enter();
        waitFor(() -> text(vt, "jLabel14").equals("Wed, 1st Jan, 2020"), "date 1-1-2020");
        click(field(vt, "jTextArea1"));
        enter();
        enter();
        waitWindow("not in the range of the current entry period");
        enter();
        // After all three refusals nothing is stored and both opening balances are unchanged.
        assertNull(stored("PETTY"));
        assertNull(stored("SHOP"));
        assertEquals(500.0, balance("PETTY"), 0);
        assertEquals(0.0, balance("SHOP"), 0);
        click(field(vt, "jTextField3"));
        press(VK_F2);
        waitWindow(DateSelector.class);
        // The form's date is set back to today before quitting, and the label is compared against
        // today formatted by UsefulMethods.
        type(UsefulMethods.toString(new Date(), 1));
        enter();
        waitFor(() -> text(vt, "jLabel14").equals(UsefulMethods.toString(new Date(), 3)), "today again");
        quit();
    }

    // Alt+C in the In field creates a ledger and puts it in In
    @Test
    public void altCCreatesLedger() {
        VoucherTransaction vt = open();
        press(VK_ALT, VK_C);
        LedgerEntry le = waitWindow(LedgerEntry.class);
        focused(le, "jTextField1");
        type("RENT");
        // Eight Enters step through the ledger form after the name to reach Accept?.
        for (int i = 0; i < 8; i++) {
            enter();
        }
        waitWindow("Accept?");
        type("y");
        waitFor(() -> window(LedgerEntry.class) == null, "ledger form closed");
        assertEquals("RENT", text(vt, "jTextField5"));
        // The form keeps the new ledger's id in inLedger, so Alt+C fills both the shown name and
        // the id that will be stored.
        assertEquals(lid("RENT"), (int) field(vt, "inLedger"));
        assertEquals(0.0, balance("RENT"), 0);
        focused(vt, "jTextField4");
        quit();
    }

    // a caller's SearchableTextBox over StockSearchDialog lists matching stock and hands the pick over
    @Test
    public void stockSearch() throws Exception {
        // Ids start at 1, so RICE, first in the array, gets stid 1, which the last assertions
        // expect.
        int id = 1;
        for (String n : new String[]{"RICE", "SUGAR", "RICE BRAN", "BROWN RICE"}) {
            ContentInfo ci = ContentRegistryServer.getContentInfo(new TableInfo("Stock", null), null);
            ci.setPrimaryKeyValue(id++);
            ci.setFieldValue("stName", n);
            ci.setFieldValue("stBalance", 0.0);
            assertTrue(ci.executeTransaction());
        }
        AtomicReference<StockData> got = new AtomicReference<>();
        // The dialog is modal, so setVisible is deferred with invokeLater: shown straight away it
        // would block inside onEdt until the dialog closed.
        JDialog d = onEdt(() -> new JDialog(MainFrame.mf, true));
        onEdt(() -> {
            // enterPressed stores the pick and closes the dialog, which the wait below watches
            // for.
            d.add(new SearchableTextBox(new StockSearchDialog(), 300, 400, true) {
                public void enterPressed(Object data) {
                    got.set((StockData) data);
                    d.dispose();
                }
            });
            d.setSize(200, 60);
            java.awt.EventQueue.invokeLater(() -> d.setVisible(true));
            return null;
        });
        waitFor(() -> d.isShowing() && d.getFocusOwner() != null, "stock dialog");
        type("ric");
        // "ric" matches three of the four names, listed in this order, and leaves out SUGAR.
        waitFor(() -> "BROWN RICE|RICE|RICE BRAN".equals(list()), "the rice rows");
        // Down moves from BROWN RICE to RICE, so the pick is RICE with stid 1.
        press(VK_DOWN);
        enter();
        waitFor(() -> got.get() != null && !d.isShowing(), "pick handed over");
        assertEquals("RICE", got.get().getStName());
        assertEquals(1, got.get().getStid());
        // Once the pick is handed over, no list dialog is left open.
        assertNull(onEdt(() -> window(DefaultListDialog.class)));
    }
}
