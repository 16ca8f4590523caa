/*
 * Drives the running program by keystrokes to check how the entry date and period and the display
 * date and period are set. Tests either seed known values into UsefulMethods.prop through entry or
 * read the current ones. They then open the DateSelector with F2 or the PeriodSelector with
 * Alt+F2, type d-m-yyyy dates and wait for the main frame's labels or the stored properties to
 * change. All helpers share the static MainFrame.mf and UsefulMethods.prop. The two display tests
 * leave by escaping twice and waiting for MainMenu.
 */
package net.sf.garmeria;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import net.sf.garmeria.boundary.DateSelector;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.PeriodSelector;
import net.sf.garmeria.components.UsefulMethods;
import net.sf.garmeria.components.forms.viewers.NotesViewerPanel;

import org.junit.Test;

public class DatesTest extends AppTestBase {

    /**
     * Returns the main frame's current-date label as shown, for example "Wed, 17th Jun, 2026",
     * read through onEdt.
     */
    private static String date() {
        return onEdt(() -> MainFrame.mf.lbCurrentDate.getText());
    }

    private static String period() {
        return onEdt(() -> MainFrame.mf.lbPeriod.getText());
    }

    private static String prop(String key) {
        return UsefulMethods.prop.getProperty(key);
    }

    /**
     * The three properties are written and loadEntryDatesOnMainFrame is called inside one onEdt
     * block, so each test starts from a known date and period.
     */
    private static void entry(String date, String start, String end) {
        onEdt(() -> {
            UsefulMethods.prop.setProperty("currentDate", date);
            UsefulMethods.prop.setProperty("periodStart", start);
            UsefulMethods.prop.setProperty("periodEnd", end);
            UsefulMethods.loadEntryDatesOnMainFrame();
            return null;
        });
    }

    /**
     * With an empty key nothing is typed, and this only waits for the navigation label to end with
     * the menu name.
     */
    private static void open(String key, String menu) {
        type(key);
        waitFor(() -> MainFrame.lbNavigation.getText().endsWith(menu), menu);
    }

    /**
     * It does not wait for the box to close, so callers wait for the new date themselves or use
     * stays when the box should stay open.
     */
    private static void dateBox(String text) {
        press(VK_F2);
        waitWindow(DateSelector.class);
        type(text);
        enter();
    }

    /**
     * Ctrl+A selects the rejected text still in the open box, so the new text replaces it rather
     * than being appended.
     */
    private static void retype(String text) {
        press(VK_CONTROL, VK_A);
        type(text);
        enter();
    }

    /**
     * A fixed 300 ms pause is used because the check is that nothing happens: the box is still
     * open and the date unchanged.
     */
    private static void stays(String before) {
        pause(300);
        assertNotNull(window(DateSelector.class));
        assertEquals(before, date());
    }

    /**
     * Both dates are typed in one open box, From then To, each followed by Enter.
     */
    private static void periodBox(String from, String to) {
        press(VK_ALT, VK_F2);
        waitWindow(PeriodSelector.class);
        type(from);
        enter();
        type(to);
        enter();
        waitFor(() -> window(PeriodSelector.class) == null, "the period box to close");
        idle();
    }

    // F2 sets the entry date; a day alone takes the date's month; bad input keeps the box open.
    @Test
    public void entryDate() {
        // The entry period is 1-4-2026 to 31-3-2027, and the date 1-4-2026 lies inside it.
        entry("1-4-2026", "1-4-2026", "31-3-2027");
        focusMain();
        dateBox("17-6-2026");
        waitFor(() -> date().equals("Wed, 17th Jun, 2026"), "17 June");
        // "5" alone takes June 2026 from the current 17-6-2026, giving 5 June.
        dateBox("5");
        waitFor(() -> date().equals("Fri, 5th Jun, 2026"), "5 June");
        // June has no 31st, so the box stays open and the date stays 5 June.
        dateBox("31");
        stays("Fri, 5th Jun, 2026");
        retype("xyz");
        stays("Fri, 5th Jun, 2026");
        escape();
        waitFor(() -> window(DateSelector.class) == null, "the box to close");
        assertEquals("Fri, 5th Jun, 2026", date());
        assertEquals("5-6-2026", prop("currentDate"));
    }

    // Alt+F2 sets the entry period and moves a date that lies outside it; a To that does not parse keeps the old one.
    @Test
    public void entryPeriod() {
        // The date 17-6-2026 is outside the new period 1-4-2025 to 31-3-2026, so it should move to
        // the period's first day, 1 Apr 2025.
        entry("17-6-2026", "1-4-2026", "31-3-2027");
        focusMain();
        periodBox("1-4-2025", "31-3-2026");
        waitFor(() -> period().equals("1-4-2025 to 31-3-2026"), "the new period");
        assertEquals("Tue, 1st Apr, 2025", date());
        // A To of xyz keeps the whole old period, as the unchanged periodStart of 1-4-2025 shows;
        // the From 1-1-2025 is not kept either.
        periodBox("1-1-2025", "xyz");
        assertEquals("1-4-2025 to 31-3-2026", period());
        assertEquals("1-4-2025", prop("periodStart"));
        // 1 Apr 2025 lies inside 1-1-2025 to 31-12-2025, so the date is not moved.
        periodBox("1-1-2025", "31-12-2025");
        waitFor(() -> period().equals("1-1-2025 to 31-12-2025"), "the calendar year");
        assertEquals("Tue, 1st Apr, 2025", date());
    }

    // A day and month take the year of the date and may not pass the period's end.
    @Test
    public void dayAndMonthStopAtThePeriodEnd() {
        entry("15-1-2026", "1-4-2025", "31-3-2026");
        focusMain();
        // "5-4" takes 2026 from 15-1-2026 and passes the period end 31-3-2026, so it is refused;
        // "31-3" gives exactly the end and is accepted.
        dateBox("5-4");
        stays("Thu, 15th Jan, 2026");
        retype("31-3");
        waitFor(() -> date().equals("Tue, 31st Mar, 2026"), "the period's last day");
    }

    // In the Display menu F2 and Alt+F2 set the display date and period, which the notes viewer shows.
    @Test
    public void displayDateAndPeriod() {
        focusMain();
        // The entry values are saved first, so the test can show that display changes leave them
        // alone.
        String date = date(), period = period(), start = prop("periodStart");
        open("d", "DisplayMenu");
        dateBox("3-5-2026");
        waitFor(() -> "3-5-2026".equals(prop("displayDate")), "the display date");
        periodBox("1-5-2026", "31-5-2026");
        assertEquals("1-5-2026", prop("displayPeriodStart"));
        assertEquals("31-5-2026", prop("displayPeriodEnd"));
        assertEquals(date, date());
        assertEquals(period, period());
        assertEquals(start, prop("periodStart"));
        open("n", "Notes");
        assertEquals("1-5-2026 to 31-5-2026", text(field(NotesViewerPanel.class, "tvp"), "lbDate"));
        escape();
        escape();
        open("", "MainMenu");
    }

    // A period picked in the notes viewer is the display period, as in the other viewers, not the entry one.
    @Test
    public void notesViewerPeriod() {
        focusMain();
        String period = period();
        open("d", "DisplayMenu");
        open("n", "Notes");
        periodBox("1-6-2026", "30-6-2026");
        // Both values are read while the viewer is still open; the asserts run only after the way
        // back to MainMenu.
        String header = text(field(NotesViewerPanel.class, "tvp"), "lbDate"), entry = period();
        escape();
        escape();
        open("", "MainMenu");
        assertEquals("1-6-2026 to 30-6-2026", header);
        assertEquals(period, entry);
        assertEquals("1-6-2026", prop("displayPeriodStart"));
    }
}
