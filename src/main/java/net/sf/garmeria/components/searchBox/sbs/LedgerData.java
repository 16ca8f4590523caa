/*
 * Read-only holder for one ledger row's integer id and name; each result row gets one, read
 * through its getters.
 */
package net.sf.garmeria.components.searchBox.sbs;

public class LedgerData {
    private int lid;
    private String lName;
    
    public LedgerData(int lid, String lName) {
        this.lid = lid;
        this.lName = lName;
    }
    
    public String getLName() {
        return lName;
    }
    
    public int getLid() {
        return lid;
    }
}
