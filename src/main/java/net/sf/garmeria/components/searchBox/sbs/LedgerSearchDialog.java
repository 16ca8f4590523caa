/*
 * Fills a list dialog with ledgers whose names contain the typed text. The constructor builds the
 * parameterised query once. Each updateData call opens a DatabaseController, binds the wrapped
 * text, and turns every row into a LedgerData in name order. It then closes the connection and
 * passes the vector to setListData, which shows it with the renderer given to the superclass.
 */
package net.sf.garmeria.components.searchBox.sbs;

import com.gmail.pratikabu.pls.controller.DatabaseController;

import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.sf.garmeria.components.searchBox.DefaultListDialog;

public class LedgerSearchDialog extends DefaultListDialog {

    private Vector<Object> vectLedger;
    
    private String text;
    private String sql;

    public LedgerSearchDialog() {
        super(new LedgerRenderer());
        prepareSQL();
    }
    
    /**
     * The LIKE placeholder binds the user text as a parameter instead of splicing it into the SQL
     * string.
     */
    private void prepareSQL() {
        
        StringBuffer sb = new StringBuffer("");
        sb.append("SELECT lid, lName ");
        sb.append("FROM  Ledger ");
        sb.append("WHERE ");
        sb.append("lName LIKE ?");
        sb.append(" ORDER BY lName");
        sql = sb.toString();
    }

    @Override
    public void updateData(String text) {
        vectLedger = new Vector<Object>();
        
        DatabaseController dbc = new DatabaseController();
        
        StringBuffer sb = new StringBuffer();
        // Surrounding percent signs make LIKE match anywhere in the name: "cash" becomes "%cash%"
        // and matches "Petty cash".
        sb.append('%');
        sb.append(text);
        sb.append('%');
        Object[] value = new Object[] {sb.toString()};
        ResultSet rset = dbc.getQueryResultSet(sql, value);
        try {
            while(rset.next()) {
                vectLedger.add(new LedgerData(rset.getInt(1), rset.getString(2)));
            }
        } catch(Exception e){
            JOptionPane.showMessageDialog(this, "Error fetching data.", "Eh..", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        } finally {
            dbc.closeConnection();
        }

        // The search text is stored only when nothing matched; otherwise the field keeps its
        // earlier value.
        if(vectLedger.size() == 0) {
            this.text = text;
        }
        setListData(vectLedger);
    }

    @Override
    public void addNew() {

    }

}
