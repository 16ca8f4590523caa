/*
 * Exercises notes end to end: the F6 entry form, the viewer under the display menu, and its
 * search, filter, alter and delete keys. Rows are seeded straight into the Notes table and results
 * are checked with SQL, while form state is read from the forms' fields on the event thread.
 * openViewer and back bracket each viewer test, so it ends on the main menu.
 */
package net.sf.garmeria;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import com.gmail.pratikabu.pls.components.ContentInfo;
import com.gmail.pratikabu.pls.components.TableInfo;
import com.gmail.pratikabu.pls.controller.ContentRegistryServer;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextArea;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.UsefulMethods;
import net.sf.garmeria.components.forms.NotesEntry;
import net.sf.garmeria.components.forms.viewers.NotesViewerPanel;

import org.junit.Test;

public class NotesTest extends AppTestBase {

    /**
     * Seeds a row without the UI: a new Notes row from the registry, keyed with the next nid,
     * saved by executeTransaction as an insert of every column; the assertion stops the test if
     * the insert fails.
     */
    private static void note(Date d, String s) throws Exception {
        ContentInfo ci = ContentRegistryServer.getContentInfo(new TableInfo("Notes", null), null);
        ci.setPrimaryKeyValue(UsefulMethods.getNextID("nid", "Notes"));
        ci.setFieldValue("nDate", d);
        ci.setFieldValue("nNotes", s);
        assertTrue(ci.executeTransaction());
    }

    /**
     * Dates are compared in the SHORT form, so the time of day stored in nDate does not set a note
     * apart from today's new Date().
     */
    private static String day(Object d) {
        return UsefulMethods.toString((Date) d, UsefulMethods.SHORT);
    }

    private static JTable openViewer() {
        focusMain();
        type("d");
        waitFor(() -> MainFrame.lbNavigation.getText().endsWith("DisplayMenu"), "the display menu");
        type("n");
        waitFor(() -> MainFrame.lbNavigation.getText().endsWith("Notes"), "the notes viewer");
        // Reaches through the viewer's tvp to its jTable1, where column 1 holds the note text.
        return field(field(NotesViewerPanel.class, "tvp"), "jTable1");
    }

    private static void select(JTable t, String s) {
        // Ctrl+Home selects the first row, then the loop steps down at most 30 rows until column 1
        // matches; the assertion turns a missing note into a failure instead of an endless loop.
        press(VK_CONTROL, VK_HOME);
        for (int i = 0; i < 30 && !s.equals(onEdt(() -> t.getValueAt(t.getSelectedRow(), 1))); i++) {
            press(VK_DOWN);
        }
        assertEquals(s, onEdt(() -> t.getValueAt(t.getSelectedRow(), 1)));
    }

    private static void back() {
        // The first Escape leaves the viewer for the display menu, the second leaves that for the
        // main menu.
        escape();
        escape();
        waitFor(() -> MainFrame.lbNavigation.getText().equals("MainMenu"), "the main menu");
    }

    private static String label() {
        return text(field(NotesViewerPanel.class, "tvp"), "jLabel1");
    }

    /**
     * Two Enters leave the text area and bring up the Accept? prompt, which y confirms.
     */
    private static void accept() {
        enter();
        enter();
        waitWindow("Accept?");
        type("y");
    }

    // F6 writes notes one after another, refuses an empty one, Escape+Y closes.
    @Test
    public void writeNotes() {
        focusMain();
        press(VK_F6);
        JTextArea ta = field(waitWindow(NotesEntry.class), "jTextArea1");
        for (String s : new String[]{"call bank", "pay rent"}) {
            type(s);
            accept();
            // Waiting for both the stored row and the cleared text area keeps the second note from
            // being typed onto the end of the first.
            waitFor(() -> value("SELECT nid FROM Notes WHERE nNotes=?", s) != null, s + " saved");
            waitFor(() -> ta.getText().isEmpty(), "the form to clear");
        }
        // The count taken here lets the refusal of an empty note be shown to insert nothing.
        Object count = value("SELECT COUNT(*) FROM Notes");
        enter();
        enter();
        waitWindow("The note is empty.");
        enter();
        waitGone("The note is empty.");
        assertEquals(count, value("SELECT COUNT(*) FROM Notes"));
        // Clicking the text area gives focus back to the form after the message closes, so the
        // Escape reaches it.
        click(ta);
        escape();
        waitWindow("Quit?");
        type("y");
        waitFor(() -> window(NotesEntry.class) == null, "the form to close");
        for (String s : new String[]{"call bank", "pay rent"}) {
            assertEquals(day(new Date()), day(value("SELECT nDate FROM Notes WHERE nNotes=?", s)));
        }
        focusMain();
    }

    // The viewer lists the display period's notes; Ctrl+F filters them, Ctrl+E clears the filter.
    @Test
    public void listAndSearch() throws Exception {
        note(new Date(), "order tea");
        note(new Date(), "fix roof");
        // The deprecated Date constructor counts years from 1900, so this is 1 Jan 2000, outside
        // the display period, and must not be listed.
        note(new Date(100, 0, 1), "old memo");
        JTable t = openViewer();
        String all = column(t, 1);
        assertTrue(all, all.contains("order tea") && all.contains("fix roof") && !all.contains("old memo"));
        // Moving the selection to the last row first lets the later check show that filtering puts
        // the selection back on row 0.
        press(VK_CONTROL, VK_END);
        press(VK_CONTROL, VK_F);
        waitWindow("Enter the text to search");
        type("roof");
        enter();
        waitFor(() -> column(t, 1).equals("fix roof"), "only the roof note");
        assertTrue(label().startsWith("Filtered Result"));
        assertEquals(0, (int) onEdt(() -> t.getSelectedRow()));
        focusMain();
        press(VK_CONTROL, VK_E);
        waitFor(() -> column(t, 1).equals(all), "all notes again");
        // Once Ctrl+E clears the filter, the label that read "Filtered Result..." is empty again.
        assertEquals("", label());
        back();
    }

    // Enter on a row alters the note; Alt+D deletes it.
    @Test
    public void alterAndDelete() throws Exception {
        note(new Date(), "draft memo");
        JTable t = openViewer();
        select(t, "draft memo");
        enter();
        JTextArea ta = field(waitWindow(NotesEntry.class), "jTextArea1");
        assertEquals("draft memo", onEdt(() -> ta.getText()));
        type(" sent");
        accept();
        waitFor(() -> window(NotesEntry.class) == null, "the form to close");
        // The key is taken so that the delete can be checked by nid; the null check below shows
        // the alter updated the row in place instead of adding one.
        int nid = ((Number) value("SELECT nid FROM Notes WHERE nNotes=?", "draft memo sent")).intValue();
        assertTrue(column(t, 1).contains("draft memo sent"));
        assertNull(value("SELECT nid FROM Notes WHERE nNotes=?", "draft memo"));
        focusMain();
        select(t, "draft memo sent");
        press(VK_ALT, VK_D);
        waitWindow("Delete?");
        type("y");
        // "draft memo" is a prefix of "draft memo sent", so this waits until no version of the
        // note is listed.
        waitFor(() -> !column(t, 1).contains("draft memo"), "the row to go");
        assertNull(value("SELECT nid FROM Notes WHERE nid=?", nid));
        focusMain();
        back();
    }
}
