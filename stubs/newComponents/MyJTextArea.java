/*
 * Small replacement, written from its callers in this program, of the outside library
 * newComponents: only the members the program calls.
 */
package newComponents;

import javax.swing.JTextArea;

/**
 * The text area MainFrame shows the calculator's work in.
 */
public class MyJTextArea extends JTextArea {
}
