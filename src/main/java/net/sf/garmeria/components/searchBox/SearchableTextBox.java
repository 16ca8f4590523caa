package net.sf.garmeria.components.searchBox;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.sf.garmeria.components.UsefulMethods;

/**
 * A text field that searches as the user types. The hits are shown in a DefaultListDialog at the
 * right of the centre panel; Up and Down move through them and Enter picks one.
 */
public abstract class SearchableTextBox extends JTextField {

    private DefaultListDialog list;
    private int width;
    private int height;
    /**
     * Set while enterPressed runs, so the setText it usually does is not taken as typing.
     */
    private boolean entering;

    public SearchableTextBox(DefaultListDialog list, int width, int height, boolean showListOnFocus) {
        super();
        this.list = list;
        this.width = width;
        this.height = height;

        getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        // Added here, so it runs before any key listener the form adds later.
        addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                tfKeyPressed(evt);
            }
        });

        if (showListOnFocus) {
            addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent evt) {
                    showList();
                }
            });
        }
        addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                hideList();
            }
        });

        list.addListMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    enter();
                }
            }
        });
    }

    /**
     * Called with the selected item when Enter is pressed on it. The list is already hidden.
     */
    public abstract void enterPressed(Object data);

    private void textChanged() {
        // Only typing into this field searches, not text set by the program elsewhere.
        if (isFocusOwner() && !entering) {
            showList();
        }
    }

    private void tfKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                list.selectNext();
                evt.consume();
                break;
            case KeyEvent.VK_UP:
                list.selectPrevious();
                evt.consume();
                break;
            case KeyEvent.VK_ENTER:
                enter();
                break;
            case KeyEvent.VK_ESCAPE:
                hideList();
                break;
        }
    }

    /**
     * With an item selected it is handed to enterPressed, otherwise the list may add a new one.
     */
    private void enter() {
        Object data = list.getSelectedValue();
        if (data != null) {
            hideList();
            entering = true;
            try {
                enterPressed(data);
            } finally {
                entering = false;
            }
        } else {
            list.addNew();
        }
    }

    private void showList() {
        list.updateData(getText());
        // The size is set first, since the location is worked out from it.
        list.setSize(width, height);
        list.setLocation(UsefulMethods.getRightUpLocation(list));
        list.setVisible(true);
    }

    private void hideList() {
        list.setVisible(false);
    }

    /**
     * The field left its window, e.g. the form was disposed, so the list goes too.
     */
    @Override
    public void removeNotify() {
        super.removeNotify();
        list.dispose();
    }
}
