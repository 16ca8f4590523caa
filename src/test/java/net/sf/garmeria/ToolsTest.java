/*
 * Checks the calculator, help and about windows that function keys open, from the main frame and
 * from inside the voucher form. The calculator writes each result to its own label and appends
 * "sum = result" to the main frame's calculator strip. closes sends Escape and waits until no
 * window of the given class is left.
 */
package net.sf.garmeria;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import javax.swing.JList;

import net.sf.garmeria.boundary.AboutGARMERIA;
import net.sf.garmeria.boundary.Calculator;
import net.sf.garmeria.boundary.HelpWindow;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.forms.VoucherTransaction;

import org.junit.Test;

public class ToolsTest extends AppTestBase {

    private static String area() {
        return onEdt(() -> MainFrame.calculatorArea.getText());
    }

    private static void closes(Class<? extends java.awt.Window> c) {
        escape();
        waitFor(() -> window(c) == null, c.getSimpleName() + " to close");
    }

    // F12 works a sum out into the box and the calculator strip; a bad sum adds nothing.
    @Test
    public void calculator() {
        focusMain();
        press(VK_F12);
        Calculator c = waitWindow(Calculator.class);
        type("12*(3+4)");
        enter();
        waitFor(() -> text(c, "jLabel3").equals("84"), "84");
        // The strip in the main frame keeps a log, so the newest line ends with the sum and its
        // result.
        assertTrue(area().endsWith("12*(3+4) = 84"));
        String before = area();
        type("2+");
        enter();
        // A bad sum gives no change to wait for, so a fixed pause is taken before checking that
        // the window, the result "84" and the strip are all unchanged.
        pause(300);
        assertSame(c, window(Calculator.class));
        assertEquals("84", text(c, "jLabel3"));
        assertEquals(before, area());
        closes(Calculator.class);
    }

    // F12 inside the voucher form opens the calculator and leaves the form as it was.
    @Test
    public void calculatorInAForm() {
        focusMain();
        press(VK_F5);
        VoucherTransaction v = waitWindow(VoucherTransaction.class);
        type("ab");
        // The amount is read before F12, so comparing it afterwards shows the calculator's keys
        // never reached the form.
        String amount = text(v, "jTextField3");
        press(VK_F12);
        waitWindow(Calculator.class);
        type("1+1");
        enter();
        waitFor(() -> area().endsWith("1+1 = 2"), "1+1 = 2");
        closes(Calculator.class);
        assertSame(v, window(VoucherTransaction.class));
        // "ab" was typed into the field that had focus when the form opened, and must survive the
        // calculator's open and close.
        assertEquals("ab", text(v, "jTextField5"));
        assertEquals(amount, text(v, "jTextField3"));
        escape();
        waitWindow("Quit?");
        type("y");
        waitFor(() -> window(VoucherTransaction.class) == null, "the form to close");
        focusMain();
    }

    // F1 lists the keys, Alt+F1 shows the company.
    @Test
    public void helpAndAbout() {
        focusMain();
        press(VK_F1);
        JList<String> keys = field(waitWindow(HelpWindow.class), "jList1");
        // Scans the key list's model on the event thread for the HTML entry that names F5.
        assertTrue(onEdt(() -> {
            for (int i = 0; i < keys.getModel().getSize(); i++) {
                if (keys.getModel().getElementAt(i).contains("F5: </b></font>Accounting Voucher")) {
                    return true;
                }
            }
            return false;
        }));
        closes(HelpWindow.class);
        press(VK_ALT, VK_F1);
        // Both waits must find the same window, showing the about window is the one titled
        // COMPANY.
        assertSame(waitWindow(AboutGARMERIA.class), waitWindow(COMPANY));
        closes(AboutGARMERIA.class);
    }
}
