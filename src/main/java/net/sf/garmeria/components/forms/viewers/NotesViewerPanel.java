/*
 * Lists notes from the Notes database table as a read-only table of date and text for a date
 * range, with an optional search filter on the note text. One shared panel is handed out by
 * getPanel. The showCurrent methods choose the range. initData queries the database and refills
 * both the table and a parallel list of note ids. refresh repeats the last range with whatever
 * filter is set now. The key and double-click handlers turn the selected row back into a note id
 * to open or delete that note.
 */
package net.sf.garmeria.components.forms.viewers;

import com.gmail.pratikabu.pls.controller.DatabaseController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import net.sf.garmeria.boundary.Calculator;
import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.YesNoOption;
import net.sf.garmeria.components.ExtendedPPForViewers;
import net.sf.garmeria.components.Period;
import net.sf.garmeria.components.UsefulMethods;
import net.sf.garmeria.components.forms.NotesEntry;

public class NotesViewerPanel extends ExtendedPPForViewers
{
    /**
     * Range of the last load, kept so refresh can run the same query again; both stay null until
     * one of the show methods first calls initData.
     */
    private Date beg, end;
    /**
     * Single shared instance, created on the first getPanel call and reused after that.
     */
    private static NotesViewerPanel tvp;

    /**
     * Search text for the LIKE filter; null means no filter. Ctrl+F sets it and Ctrl+E clears it.
     */
    private String text;
    /**
     * Note ids in the same order as the table rows, so row i belongs to note ids.elementAt(i); it
     * is rebuilt on every load.
     */
    private Vector<Integer> ids;

    /**
     * Each call clears the status label and the selection but does not reload the data.
     */
    public static NotesViewerPanel getPanel()
    {
        if (tvp == null) tvp = new NotesViewerPanel();
        tvp.jLabel1.setText("");
        tvp.jTable1.clearSelection();
        return tvp;
    }

    /** Creates new form NotesViewerPanel */
    private NotesViewerPanel()
    {
        initComponents();
        // The table's parent is its scroll viewport, and painting it the same green keeps the area
        // below the last row from showing a different color.
        jTable1.getParent().setBackground(new Color(204, 255, 204));
        jTable1.setDefaultRenderer(String.class,new TransactionTableRenderer());
        jTable1.setDefaultRenderer(Double.class,new TransactionTableRenderer());
        // Reads MainFrame.mf.pCenter, so the main frame must exist before the first getPanel call.
        initWidthsAndSize();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel11 = new JLabel();
        jPanel5 = new JPanel();
        lbDate = new JLabel();

        setBackground(new Color(204, 255, 204));

        jScrollPane1.setFont(new Font("Arial", 1, 11)); // NOI18N

        jTable1.setBackground(new Color(204, 255, 204));
        jTable1.setFont(new Font("Arial", 0, 12)); // NOI18N
        // Both columns are plain read-only strings; rows are only added through addRow.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Date", "Details"
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable1.setSelectionBackground(new Color(128, 128, 128));
        // Single selection lets getID map exactly one row to one note id.
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.setShowHorizontalLines(false);
        jTable1.setShowVerticalLines(false);
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jTable1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTable1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        jLabel1.setFont(new Font("Arial", 1, 12)); // NOI18N
        jLabel1.setForeground(new Color(255, 0, 0));
        // Placeholder text; getPanel clears it before the panel is shown.
        jLabel1.setText("Escaping Finded Label"); // NOI18N

        jPanel3.setBackground(new Color(102, 62, 62));
        jPanel3.setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(102, 62, 62));

        jLabel11.setFont(new Font("Arial", 1, 12)); // NOI18N
        jLabel11.setForeground(new Color(255, 255, 255));
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Notes"); // NOI18N
        jPanel1.add(jLabel11);

        jPanel3.add(jPanel1, BorderLayout.WEST);

        jPanel5.setBackground(new Color(102, 62, 62));

        lbDate.setFont(new Font("Arial", 1, 12)); // NOI18N
        lbDate.setForeground(new Color(255, 255, 255));
        lbDate.setHorizontalAlignment(SwingConstants.RIGHT);
        lbDate.setText("Date"); // NOI18N
        jPanel5.add(lbDate);

        jPanel3.add(jPanel5, BorderLayout.EAST);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap(633, Short.MAX_VALUE))
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Escape, F2, Alt+D, Enter, Ctrl+F, Ctrl+E and F12 are handled here, then every key, handled or
     * not, is also passed to MainFrame.showVouchers.
     */
    private void jTable1KeyPressed(KeyEvent evt)//GEN-FIRST:event_jTable1KeyPressed
    {
        if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
        {
            MainFrame.mf.showLastPP();
        }
        else if (evt.getKeyCode()==KeyEvent.VK_F2)
        {
            // Both branches make the same call; if the selector returns null,
            // showCurrentPeriodData(Period) leaves the table as it is.
            if (evt.isAltDown()) showCurrentPeriodData(UsefulMethods.showDisplayPeriodSelector());
            else showCurrentPeriodData(UsefulMethods.showDisplayPeriodSelector());
        }
        else if (evt.getKeyCode()==KeyEvent.VK_D)
        {
            if (evt.isAltDown())
            {
                // getID returns -1 when no row is selected, and then no confirmation is shown.
                int id=getID();
                if (id!=-1)
                {
                    int choice=YesNoOption.showCenterDeleteBox();
                    // Only YES deletes the note; any other answer leaves it.
                    if (choice==YesNoOption.YES) NotesEntry.deleteTransaction(id);
                }
            }
        }
        else if (evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
            // Consuming Enter stops the table's own Enter action from running, so the selection
            // stays on the note being opened.
            evt.consume();
            int id=getID();
            if (id!=-1) NotesEntry.showNotes(id);
        }
        else if (evt.getKeyCode()==KeyEvent.VK_F)
        {
            if (evt.isControlDown())
            {
                // Cancel returns null and leaves the filter as it is; an empty string still sets a
                // filter, and its pattern matches every note.
                String op=JOptionPane.showInputDialog(jTable1    , "Enter the text to search any where in the Notes:" , "Search Notes" , JOptionPane.QUESTION_MESSAGE);
                if (op!=null)
                {
                    jLabel1.setText("Filtered Result. Press Ctrl+E to Delete the Filter.");
                    text=op;
                    // Reloads the stored range with the new filter.
                    refresh();
                }
            }
        }
        else if (evt.getKeyCode()==KeyEvent.VK_E)
        {
            // Only Ctrl+E acts, and only while a filter is set, so repeated presses do not reload
            // the table.
            if (evt.isControlDown() && text!=null)
            {
                text=null;
                jLabel1.setText("");
                refresh();
            }
        }
        else if (evt.getKeyCode()==KeyEvent.VK_F12)
        {
            Calculator.showCalculator();
        }
        // Runs after any of the branches above, whatever the key was.
        MainFrame.showVouchers(evt);
    }//GEN-LAST:event_jTable1KeyPressed

    private void jTable1MouseClicked(MouseEvent evt)//GEN-FIRST:event_jTable1MouseClicked
    {
        // Only a left-button double click opens the note; single clicks just select a row.
        if (evt.getClickCount()==2 && evt.getButton()==MouseEvent.BUTTON1)
        {
            int id=getID();
            if (id!=-1) NotesEntry.showNotes(id);
        }
    }//GEN-LAST:event_jTable1MouseClicked

    /**
     * Maps the selected row to its note id through ids, or returns -1 when nothing is selected.
     */
    private int getID()
    {
        int row=jTable1.getSelectedRow();
        if (row!=-1) return ids.elementAt(row);
        else return -1;
    }

    private void initWidthsAndSize()
    {
        jTable1.setRowHeight(20);
        jTable1.setIntercellSpacing(new Dimension(3,1));
        // With auto-resize off, the preferred widths below stay fixed and the scroll pane scrolls
        // sideways instead of squeezing the columns.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The details column gets the center panel width minus the 70-pixel date column and
        // another 19 pixels; for example, a 900-pixel center gives 811.
        int width=MainFrame.mf.pCenter.getWidth()-70-19;
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(70);
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(width);
    }

    /**
     * Adds only the display row; the caller must add the matching id to ids in the same order.
     */
    public void addRow(Object[] data)
    {
        ((DefaultTableModel) jTable1.getModel()).addRow(data);
    }

    @Override
    public String getPanelName()
    {
        return "Notes";
    }

    @Override
    public void requestFocus() {
        // Sends focus to the table so key presses reach jTable1KeyPressed.
        jTable1.requestFocus();
    }
    
    private void initData(Date beg,Date end)
    {
        // The selected index is read before the rows are cleared so it can be restored after the
        // reload.
        int row=jTable1.getSelectedRow();
        this.beg=beg;
        this.end=end;
        DefaultTableModel tm=(DefaultTableModel) jTable1.getModel();
        // Removes rows from the end backwards, so the indices still to be removed do not shift.
        for (int i=tm.getRowCount()-1;i>=0;i--) tm.removeRow(i);

        ids=new Vector<Integer>();        
        String sql="SELECT Notes.nid, Notes.nDate, Notes.nNotes FROM Notes WHERE Notes.nDate>=? AND Notes.nDate<=? AND Notes.nNotes LIKE ? ORDER BY Notes.nDate";
        Object value[];
        // "%%" matches any text. With text "milk" the pattern is "%milk%". Any % or _ typed into
        // the search keeps its LIKE wildcard meaning.
        if (text==null) value=new Object[]{beg,end,"%%"};
        else value=new Object[]{beg,end,"%"+text+"%"};
        DatabaseController dbc = new DatabaseController ();     
        // The values bind to the three placeholders in order: start date, end date, pattern.
        ResultSet rset=dbc.getQueryResultSet(sql, value);
        try
        {
            // Each result row adds one id and one table row in the same pass, which keeps ids
            // aligned with the table indices.
            while (rset.next())
            {
                ids.add(rset.getInt(1));
                addRow(new Object[]{UsefulMethods.toString(rset.getDate(2), UsefulMethods.SHORT),rset.getString(3)});
            }               
        }
        catch(Exception e)
        {
            // On an error the rows read so far stay in the table and in ids.
            JOptionPane.showMessageDialog(this,"Error fetching data.","Eh..",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        finally
        {
            // Runs whether the loop finished or failed, so the connection is closed in both cases.
            dbc.closeConnection();
        }
        
        // If the old row is past the end of the reload, for example after a delete or a search,
        // selection moves to the new last row.
        if (row>=jTable1.getRowCount()) row=jTable1.getRowCount()-1;
        // Example: row 5 was selected and the reload returns 3 rows, so selection moves to row 2.
        // With no earlier selection, or an empty result that clamps row to -1, the first row is
        // tried, and the exception thrown on an empty table is ignored.
        if (row!=-1) jTable1.changeSelection(row,0,false,false);
        else
        {
            try {jTable1.changeSelection(0,0,false,false);} catch(Exception e){}
        }
    }

    public void showCurrentPeriodData()
    {
        // Uses the application's current display period rather than asking the user.
        Period p=UsefulMethods.getDisplayPeriod();
        initData(p.getStartDate(), p.getEndDate());
        lbDate.setText(UsefulMethods.toString(p.getStartDate(), UsefulMethods.SHORT)+" to "+UsefulMethods.toString(p.getEndDate(), UsefulMethods.SHORT));
    }

    public void showCurrentPeriodData(Period p)
    {
        if (p!=null)
        {
            initData(p.getStartDate(), p.getEndDate());
            lbDate.setText(UsefulMethods.toString(p.getStartDate(), UsefulMethods.SHORT)+" to "+UsefulMethods.toString(p.getEndDate(), UsefulMethods.SHORT));
        }
    }

    /**
     * Passes the same date as start and end, which limits the query to that one day.
     */
    public void showCurrentDateData()
    {
        Date d=UsefulMethods.getDisplayDate();
        initData(d,d);
        lbDate.setText("For "+UsefulMethods.toString(d, UsefulMethods.MEDIUM_WITH_DAY));
    }

    public void showCurrentDateData(Date d)
    {
        if (d!=null)
        {
            initData(d,d);
            lbDate.setText("For "+UsefulMethods.toString(d, UsefulMethods.MEDIUM_WITH_DAY));
        }
    }

    @Override
    public void refresh()
    {
        // Reuses the range from the last load; only the filter in text may differ.
        initData(this.beg, this.end);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JLabel lbDate;
    // End of variables declaration//GEN-END:variables
}
