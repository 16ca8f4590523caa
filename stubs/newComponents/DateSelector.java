/*
 * Small replacement, written from its callers in this program, of the outside library
 * newComponents: only the members the program calls.
 */
package newComponents;

import java.util.Calendar;

public class DateSelector {

    private DateSelector() {
    }

    /**
     * @param month 1 to 12
     * @return the number of days in that month of that year
     */
    public static int getMonthDays(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
