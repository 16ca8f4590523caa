/*
 * Searches stock items by name for a list dialog. The query is prepared once in the constructor.
 * Each updateData call runs it with the text as a contains-match, wraps every row in StockData in
 * name order, and shows the vector through setListData. Every call opens and closes its own
 * DatabaseController.
 */
package net.sf.garmeria.components.searchBox.sbs;

import com.gmail.pratikabu.pls.controller.DatabaseController;

import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.sf.garmeria.components.searchBox.DefaultListDialog;

public class StockSearchDialog extends DefaultListDialog {

    private Vector<Object> vectStock;
    
    private String sql;

    public StockSearchDialog() {
        super(new StockRenderer());
        prepareSQL();
    }
    
    /**
     * The single placeholder is filled per search with the text wrapped in percent signs, so
     * "bolt" matches any name containing it.
     */
    private void prepareSQL() {
        
        StringBuffer sb = new StringBuffer("");
        sb.append("SELECT stid, stName ");
        sb.append("FROM  Stock ");
        sb.append("WHERE ");
        sb.append("stName LIKE ?");
        sb.append(" ORDER BY stName");
        sql = sb.toString();
    }

    @Override
    public void updateData(String text) {
        vectStock = new Vector<Object>();
        
        DatabaseController dbc = new DatabaseController();
        
        StringBuffer sb = new StringBuffer();
        sb.append('%');
        sb.append(text);
        sb.append('%');
        Object[] value = new Object[] {sb.toString()};
        ResultSet rset = dbc.getQueryResultSet(sql, value);
        try {
            while(rset.next()) {
                vectStock.add(new StockData(rset.getInt(1), rset.getString(2)));
            }
        } catch(Exception e){
            JOptionPane.showMessageDialog(this, "Error fetching data.", "Eh..", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        } finally {
            dbc.closeConnection();
        }
        
        // The vector is passed on even when empty, and unlike the ledger search no text is
        // remembered for an empty result.
        setListData(vectStock);
    }

    @Override
    public void addNew() {

    }

}
