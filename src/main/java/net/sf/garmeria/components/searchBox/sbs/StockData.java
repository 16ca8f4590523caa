/*
 * Read-only holder for one stock row's integer id and name, created per query row and read through
 * its two getters.
 */
package net.sf.garmeria.components.searchBox.sbs;

public class StockData {
    private int stid;
    private String stName;
    
    public StockData(int stid, String stName) {
        this.stid = stid;
        this.stName = stName;
    }
    
    public String getStName() {
        return stName;
    }
    
    public int getStid() {
        return stid;
    }
}
