package net.sf.garmeria;

import static org.junit.Assert.fail;

import com.gmail.pratikabu.pls.components.ContentInfo;
import com.gmail.pratikabu.pls.components.TableInfo;
import com.gmail.pratikabu.pls.controller.ContentRegistryServer;
import com.gmail.pratikabu.pls.controller.DatabaseController;
import com.gmail.pratikabu.pls.controller.TransactionHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.Comparator;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.components.UsefulMethods;

import org.junit.BeforeClass;

/**
 * Starts the program as Main does, in this test JVM's own working folder (surefire gives each test
 * class a fresh JVM), with the company already registered, and drives it with java.awt.Robot.
 */
public abstract class AppTestBase {

    protected static final String COMPANY = "TEST CO";
    protected static Robot robot;

    @BeforeClass
    public static void startProgram() throws Exception {
        prepareFolder(new File("."), COMPANY);
        onEdt(() -> {
            Main.main(new String[0]);
            return null;
        });
        waitFor(() -> MainFrame.mf != null && MainFrame.mf.isShowing(), "the main window");
        focusMain();
    }

    /**
     * A fresh pls folder in dir: no database, settings with the company (null: unregistered).
     */
    public static void prepareFolder(File dir, String company) throws IOException {
        Path pls = new File(dir, "pls").toPath();
        for (Path old : new Path[]{pls, new File(dir, "backup").toPath()}) {
            if (Files.exists(old)) {
                Files.walk(old).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(pls);
        Properties p = new Properties();
        if (company != null) {
            p.setProperty("compName", company);
            p.setProperty("compAddress", "1 MAIN ST");
            p.setProperty("backupFolder", new File(dir, "backup").getAbsolutePath());
            new File(dir, "backup").mkdir();
        }
        try (FileOutputStream out = new FileOutputStream(new File(pls.toFile(), "lastWork.properties"))) {
            p.store(out, "");
        }
    }

    // ---------------------------------------------------------------- keyboard and mouse

    static Robot robot() {
        if (robot == null) {
            try {
                robot = new Robot();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            robot.setAutoDelay(10);
        }
        return robot;
    }

    /**
     * Presses the keys in order and releases them in reverse, e.g. press(VK_ALT, VK_D).
     */
    public static void press(int... keys) {
        idle();
        for (int k : keys) {
            robot().keyPress(k);
        }
        for (int i = keys.length - 1; i >= 0; i--) {
            robot().keyRelease(keys[i]);
        }
        idle();
    }

    /**
     * Lets the events already sent arrive and be handled (Robot.waitForIdle is slow here).
     */
    static void idle() {
        pause(80);
        onEdt(() -> null);
        onEdt(() -> null);
    }

    public static void enter() {
        press(KeyEvent.VK_ENTER);
    }

    public static void escape() {
        press(KeyEvent.VK_ESCAPE);
    }

    public static void type(String text) {
        for (char c : text.toCharArray()) {
            if (Character.isUpperCase(c)) {
                press(KeyEvent.VK_SHIFT, KeyEvent.getExtendedKeyCodeForChar(c));
            } else if ("*()+".indexOf(c) >= 0) {
                press(KeyEvent.VK_SHIFT, new int[]{KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_0, KeyEvent.VK_EQUALS}["*()+".indexOf(c)]);
            } else {
                press(KeyEvent.getExtendedKeyCodeForChar(c));
            }
        }
    }

    /**
     * Clicks the middle of a component, e.g. a form's field when no window manager gives the form
     * the focus back after a message box closes.
     */
    public static void click(Component c) {
        Point p = onEdt(() -> {
            Point s = c.getLocationOnScreen();
            return new Point(s.x + c.getWidth() / 2, s.y + c.getHeight() / 2);
        });
        robot().mouseMove(p.x, p.y);
        robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        idle();
    }

    /**
     * Clicks the foot of the main window's centre panel, which hands the focus to the shown
     * panel; needed under Xvfb, where no window manager gives it back after a dialog closes.
     */
    public static void focusMain() {
        Point p = onEdt(() -> {
            Point s = MainFrame.mf.pCenter.getLocationOnScreen();
            return new Point(s.x + 5, s.y + MainFrame.mf.pCenter.getHeight() - 5);
        });
        robot().mouseMove(p.x, p.y);
        robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        waitFor(() -> MainFrame.mf.isFocused(), "the main window to take the focus");
    }

    // ---------------------------------------------------------------- waiting and looking

    public static <T> T onEdt(Callable<T> c) {
        if (EventQueue.isDispatchThread()) {
            try {
                return c.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        try {
            EventQueue.invokeAndWait(() -> {
                try {
                    result.set(c.call());
                } catch (Exception e) {
                    error.set(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (error.get() != null) {
            throw new IllegalStateException(error.get());
        }
        return result.get();
    }

    public interface Check {
        boolean holds() throws Exception;
    }

    public static void waitFor(Check check, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (onEdt(() -> check.holds())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                shot("timeout");
                fail("Timed out waiting for " + what);
            }
            pause(100);
        }
    }

    /**
     * Saves a picture of the screen in the working folder, for a failed wait.
     */
    static void shot(String name) {
        try {
            java.awt.Rectangle all = new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
            javax.imageio.ImageIO.write(robot().createScreenCapture(all), "png", new File(name + System.currentTimeMillis() + ".png"));
        } catch (IOException e) {
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * The showing window (last opened first) that holds a label, button, text or option pane
     * message containing text, or null.
     */
    public static Window windowWith(String text) {
        Window[] all = Window.getWindows();
        for (int i = all.length - 1; i >= 0; i--) {
            if (all[i].isShowing() && holds(all[i], text)) {
                return all[i];
            }
        }
        return null;
    }

    private static boolean holds(Component c, String text) {
        String s = null;
        if (c instanceof JLabel) {
            s = ((JLabel) c).getText();
        } else if (c instanceof AbstractButton) {
            s = ((AbstractButton) c).getText();
        } else if (c instanceof JTextComponent) {
            s = ((JTextComponent) c).getText();
        } else if (c instanceof JOptionPane) {
            s = String.valueOf(((JOptionPane) c).getMessage());
        }
        if (s != null && s.contains(text)) {
            return true;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                if (holds(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits until a window showing text is up; the dialogs take the keys as soon as they show.
     */
    public static Window waitWindow(String text) {
        waitFor(() -> windowWith(text) != null, "a window showing \"" + text + "\"");
        pause(200);
        return onEdt(() -> windowWith(text));
    }

    public static void waitGone(String text) {
        waitFor(() -> windowWith(text) == null, "the window showing \"" + text + "\" to close");
    }

    /**
     * The showing window of a class, last opened first, or null.
     */
    public static <T extends Window> T window(Class<T> type) {
        Window[] all = Window.getWindows();
        for (int i = all.length - 1; i >= 0; i--) {
            if (all[i].isShowing() && type.isInstance(all[i])) {
                return type.cast(all[i]);
            }
        }
        return null;
    }

    public static <T extends Window> T waitWindow(Class<T> type) {
        waitFor(() -> window(type) != null, "a " + type.getSimpleName());
        pause(200);
        return onEdt(() -> window(type));
    }

    /**
     * A private field of the program's classes, e.g. a form's jTextField1.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            while (c != null) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner instanceof Class ? null : owner);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(name);
    }

    public static String text(Object owner, String name) {
        Object c = field(owner, name);
        return onEdt(() -> c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText());
    }

    /**
     * Column col of every row of a table, joined by "|".
     */
    public static String column(JTable table, int col) {
        return onEdt(() -> {
            StringBuilder sb = new StringBuilder();
            for (int r = 0; r < table.getRowCount(); r++) {
                sb.append(r > 0 ? "|" : "").append(table.getValueAt(r, col));
            }
            return sb.toString();
        });
    }

    // ---------------------------------------------------------------- database

    /**
     * The first column of the first row, or null when there is none.
     */
    public static Object value(String sql, Object... values) {
        DatabaseController dbc = new DatabaseController();
        try {
            ResultSet rset = dbc.getQueryResultSet(sql, values);
            return rset.next() ? rset.getObject(1) : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            dbc.closeConnection();
        }
    }

    public static double balance(String ledger) {
        return ((Number) value("SELECT lBalance FROM Ledger WHERE lName=?", ledger)).doubleValue();
    }

    public static int lid(String ledger) {
        return ((Number) value("SELECT lid FROM Ledger WHERE lName=?", ledger)).intValue();
    }

    /**
     * Stores a ledger through the program's own persistence calls; returns its id.
     */
    public static int addLedger(String name, double balance) throws Exception {
        int lid = UsefulMethods.getNextID("lid", "Ledger");
        ContentInfo ci = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), null);
        ci.setPrimaryKeyValue(lid);
        ci.setFieldValue("lName", name);
        ci.setFieldValue("lPhone", "");
        ci.setFieldValue("lAddress", "");
        ci.setFieldValue("lNotes", "");
        ci.setFieldValue("lOB", balance);
        ci.setFieldValue("lBalance", balance);
        if (!ci.executeTransaction()) {
            throw new IllegalStateException("ledger not stored");
        }
        return lid;
    }

    /**
     * Stores a voucher and moves both balances (In gains, Out loses), as the voucher form does;
     * returns its id.
     */
    public static int addVoucher(Date date, String in, String out, double amount, String narration) throws Exception {
        int tid = UsefulMethods.getNextID("tid", "Transaction");
        ContentInfo ci = ContentRegistryServer.getContentInfo(new TableInfo("Transaction", null), null);
        ci.setPrimaryKeyValue(tid);
        ci.setFieldValue("tDate", date);
        ci.setFieldValue("tLLedger", lid(in));
        ci.setFieldValue("tRLedger", lid(out));
        ci.setFieldValue("tAmount", amount);
        ci.setFieldValue("tNarration", narration);
        TransactionHandler th = new TransactionHandler();
        th.addQuery(ci.getTransaction());
        for (String name : new String[]{in, out}) {
            ContentInfo l = ContentRegistryServer.getContentInfo(new TableInfo("Ledger", null), lid(name));
            l.setFieldValue("lBalance", balance(name) + (name.equals(in) ? amount : -amount));
            th.addQuery(l.getTransaction());
        }
        if (!th.executeQuery()) {
            throw new IllegalStateException("voucher not stored");
        }
        return tid;
    }
}
