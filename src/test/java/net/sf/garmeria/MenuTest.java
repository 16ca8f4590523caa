/*
 * Drives the running application's menus with simulated keystrokes and checks the results through
 * the navigation label, the panel CenterMenuPanel shows and the stored properties. Each step waits
 * for the navigation text to change ("MainMenu", then "MainMenu --> DisplayMenu") before the next
 * key, so keys are not sent to a menu still being swapped in.
 */
package net.sf.garmeria;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import javax.swing.JLabel;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.UsefulMethods;
import net.sf.garmeria.components.menu.AbstractMenuPanel;
import net.sf.garmeria.components.menu.CenterMenuPanel;
import net.sf.garmeria.components.menu.MenuLabel;

import org.junit.Test;

public class MenuTest extends AppTestBase {

    private static String navigation() {
        return onEdt(() -> MainFrame.lbNavigation.getText());
    }

    private static AbstractMenuPanel currentMenu() {
        // Comparing this panel before and after a round trip shows that Escape returns to the same
        // main-menu instance, not a new one.
        return field(CenterMenuPanel.getCMP(), "currentMP");
    }

    @Test
    public void arrowsMoveTheHighlightEnterOpensAndEscapeReturns() {
        AbstractMenuPanel main = currentMenu();
        // Down, down, up nets one step down, so the assertion expects jPanel2 highlighted and
        // jPanel1 not.
        press(VK_DOWN);
        press(VK_DOWN);
        press(VK_UP);
        MenuLabel display = field(main, "jPanel2");
        MenuLabel ledger = field(main, "jPanel1");
        assertTrue(onEdt(() -> display.isSelected() && !ledger.isSelected()));

        enter();
        waitFor(() -> navigation().equals("MainMenu --> DisplayMenu"), "the display menu");
        escape();
        waitFor(() -> navigation().equals("MainMenu"), "the main menu again");
        assertSame(main, currentMenu());
    }

    @Test
    public void quitInTheDisplayMenuGivesF2BackToTheEntryDate() {
        // Read before the round trip, so the last assertion can show that setting the entry date
        // through F2 leaves displayDate as it was.
        String displayDate = UsefulMethods.prop.getProperty("displayDate");
        type("d");
        waitFor(() -> navigation().equals("MainMenu --> DisplayMenu"), "the display menu");
        type("q");
        waitFor(() -> navigation().equals("MainMenu"), "the main menu again");

        // The day-month-year text "1-5-2026" has to come back formatted as "Fri, 1st May, 2026" in
        // the entry-date label.
        press(VK_F2);
        waitWindow(net.sf.garmeria.boundary.DateSelector.class);
        type("1-5-2026");
        enter();
        waitFor(() -> MainFrame.mf.lbCurrentDate.getText().equals("Fri, 1st May, 2026"), "the entry date");
        assertEquals(displayDate, UsefulMethods.prop.getProperty("displayDate"));
    }

    @Test
    public void settingsChangeTheCompanyNameInTheHeader() {
        focusMain();
        type("s");
        waitWindow("Registration");
        type("new name");
        enter();
        // Four Enters step past the Registration form's remaining fields to reach the Accept?
        // prompt.
        enter();
        enter();
        enter();
        waitWindow("Accept?");
        type("y");
        JLabel header = field(MainFrame.class, "jLabel8");
        // The typed "new name" must appear upper-cased in the header and in compName, while
        // compAddress keeps its earlier value because only the name was typed.
        waitFor(() -> header.getText().equals("NEW NAME"), "the new name in the header");
        assertEquals("NEW NAME", UsefulMethods.prop.getProperty("compName"));
        assertEquals("1 MAIN ST", UsefulMethods.prop.getProperty("compAddress"));
    }
}
