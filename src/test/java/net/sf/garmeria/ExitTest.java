/*
 * Each test prepares a folder with AppTestBase.prepareFolder and starts ChildDriver in a new JVM
 * whose working directory is that folder. The steps are passed as arguments, and the test reads
 * the exit code and the child's merged console log. ChildDriver exits with 1 when a step throws
 * and with 42 when the program is still running five seconds after the steps, so 0 here comes from
 * the program ending itself. The tests then inspect what the program left on disk:
 * pls/lastWork.properties, pls/jispedb.mdb through UCanAccess, and the backup folder. Each run
 * overwrites output, which also serves as the assertion message.
 */
package net.sf.garmeria;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The jobs that end the program, each run in a child JVM (ChildDriver) in a folder of its own.
 */
public class ExitTest {

    private String output;

    /**
     * The child uses this JVM's java binary and classpath. Output and errors both go to child.log.
     * After 120 s the child is killed and the test fails.
     */
    private int run(File dir, String... steps) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(ChildDriver.class.getName());
        for (String s : steps) {
            cmd.add(s);
        }
        File log = new File(dir, "child.log");
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("child still running");
        }
        output = new String(Files.readAllBytes(log.toPath()));
        return p.exitValue();
    }

    /**
     * Made absolute so paths built from it, including the backup path typed into the child, point
     * to the same place.
     */
    private static File folder(String name, String company) throws Exception {
        File dir = new File(name).getAbsoluteFile();
        AppTestBase.prepareFolder(dir, company);
        return dir;
    }

    private static Properties settings(File dir) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "pls/lastWork.properties"))) {
            p.load(in);
        }
        return p;
    }

    /**
     * Counts the rows in the folder's own database that carry the given ledger name.
     */
    private static int ledgers(File dir, String name) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + new File(dir, "pls/jispedb.mdb").getAbsolutePath())) {
            ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*) FROM Ledger WHERE lName='" + name + "'");
            r.next();
            return r.getInt(1);
        }
    }

    @Test
    public void firstStartRegistersTheCompanyAndQuitSavesIt() throws Exception {
        // Without a company the child starts with the Registration window.
        File dir = folder("first", null);
        String backup = new File(dir, "backup").getPath();
        // Four Enters on the empty form produce the empty-name message. The first Quit? is
        // answered n and the second y, so only the last one ends the program.
        int code = run(dir, "wait:Registration", "key:ENTER", "key:ENTER", "key:ENTER", "key:ENTER",
                "wait:Company Name cannot be empty.", "key:ENTER", "type:acme", "key:ENTER", "key:ENTER", "key:ENTER",
                "type:" + backup, "key:ENTER", "wait:Accept?", "type:y", "main", "header",
                "key:ESCAPE", "wait:Quit?", "type:n", "main", "key:ESCAPE", "wait:Quit?", "type:y");
        assertEquals(output, 0, code);
        assertTrue(output, output.contains("HEADER ACME"));
        assertEquals("ACME", settings(dir).getProperty("compName"));
        assertTrue(new File(backup).isDirectory());

        // The second start skips registration and keeps running, so 42 is expected and the saved
        // company still heads the main window.
        assertEquals(output, 42, run(dir, "main", "header"));
        assertTrue(output, output.contains("HEADER ACME"));
    }

    @Test
    public void cancelledRegistrationEndsTheProgram() throws Exception {
        File dir = folder("cancel", null);
        assertEquals(output, 0, run(dir, "wait:Registration", "key:ESCAPE"));
        assertNull(settings(dir).getProperty("compName"));
    }

    @Test
    public void backupCopiesTheDatabaseAndRestorePutsItBack() throws Exception {
        File dir = folder("backup", "TEST CO");
        // File.delete removes a directory only when it is empty, so this asserts the prepared
        // backup folder existed and was empty before b recreates it.
        assertTrue(new File(dir, "backup").delete());
        assertEquals(output, 0, run(dir, "main", "ledger:CASH", "type:b", "wait:Backup done successfully", "key:ENTER"));
        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, hence +1, and no part is zero-padded: 5 June 2026 gives
        // backup/5-6-2026.
        File day = new File(dir, "backup/" + cal.get(Calendar.DATE) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR));
        File[] files = day.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("1- \\d+\\.\\d+\\.\\d+\\.jbp"));
        assertArrayEquals(Files.readAllBytes(new File(dir, "pls/jispedb.mdb").toPath()), Files.readAllBytes(files[0].toPath()));

        // EXTRA is added after the backup, so a count of 0 after the restore, with CASH still
        // present, shows the backed-up database replaced the current one.
        assertEquals(output, 0, run(dir, "main", "ledger:EXTRA", "type:r", "wait:Open", "type:" + files[0].getPath(),
                "key:ENTER", "wait:Database Restored successfully", "key:ENTER"));
        assertEquals(0, ledgers(dir, "EXTRA"));
        assertEquals(1, ledgers(dir, "CASH"));
    }
}
