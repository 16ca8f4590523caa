package net.sf.garmeria;

import java.awt.event.KeyEvent;

import net.sf.garmeria.boundary.MainFrame;

/**
 * Runs in a child JVM of ExitTest: starts the program as its start command does, then plays the
 * steps given as arguments. Ends with 42 when the program didn't end by itself.
 */
public class ChildDriver extends AppTestBase {

    public static void main(String[] steps) throws Exception {
        new Thread(() -> Main.main(new String[0])).start();
        try {
            play(steps);
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }
        pause(5000);
        System.exit(42);
    }

    private static void play(String[] steps) throws Exception {
        for (String step : steps) {
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("wait:")) {
                waitWindow(arg);
            } else if (step.startsWith("type:")) {
                type(arg);
            } else if (step.startsWith("key:")) {
                press(KeyEvent.class.getField("VK_" + arg).getInt(null));
            } else if (step.startsWith("ledger:")) {
                addLedger(arg, 0);
            } else if (step.equals("main")) {
                waitFor(() -> MainFrame.mf != null && MainFrame.mf.isShowing(), "the main window");
                focusMain();
            } else if (step.equals("header")) {
                System.out.println("HEADER " + text(MainFrame.class, "jLabel8"));
            }
        }
    }
}
