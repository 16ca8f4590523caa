/*
 * Holds program-wide state and helpers: a Properties object loaded at class load, date parsing and
 * formatting, dialog placement against the main frame's centre panel, and single-value database
 * lookups. Entry and display dates and periods live in prop as d-m-yyyy strings. The show*Selector
 * methods publish a period and date through the static fields p and d for the selector dialogs,
 * then write the chosen values back. parseDate uses those same fields to fill in a missing month
 * or year, so they must be set before partial input is parsed.
 */
package net.sf.garmeria.components;

import com.gmail.pratikabu.pls.controller.DatabaseController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.PeriodSelector;

public class UsefulMethods
{
	public static final String PROPERTY_FILE_NAME = "pls/lastWork.properties";

	/**
	 * Its date keys always hold SHORT strings, which parseDate reads back.
	 */
	public static Properties prop;

	//KeyListener for mainFrame
	public static KeyListener mfKL;

	//Period and date to communicate with DateSelector and PeriodSelector
	public static Period p;
	/**
	 * Set by each show*Selector method before a selector opens, and read by parseLessThan3: d
	 * supplies the month and year, and the end date of p is the upper limit.
	 */
	public static Date d;

	static
	{
		try
		{
			//load properties
			prop = new Properties();
			try (FileInputStream in = new FileInputStream(PROPERTY_FILE_NAME)) { prop.load(in); }

			// This runs on both paths, so the stored dates and periods are replaced with today's
			// values at every start. Other keys loaded from the file are kept.
			currentPeriodLoad();
		}
		catch(IOException f)
		{
			currentPeriodLoad();
			JOptionPane.showMessageDialog(null,"Error loading properties.\n\n"+"Exception Detail: \n"+f,"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	private static void currentPeriodLoad()
	{
		Calendar cal = Calendar.getInstance();

		//setting periodEndYear and periodStartYear
		int currentMonth = cal.get(Calendar.MONTH);
		int currentYear = cal.get(Calendar.YEAR);

		// Periods run from 1 April to 31 March, so from January to March the period began the year
		// before. For example, 15 Feb 2024 gives 1-4-2023 to 31-3-2024, and 15 May 2024 gives
		// 1-4-2024 to 31-3-2025.
		if( currentMonth>=0 && currentMonth<3 )
			currentYear--;

		//Calendar for start date
		Calendar calStart = Calendar.getInstance();
		calStart.set(Calendar.DATE, 1);
		calStart.set(Calendar.MONTH, 3);
		calStart.set(Calendar.YEAR, currentYear);

		//Calendar for end date
		Calendar calEnd = Calendar.getInstance();
		calEnd.set(Calendar.DATE, 31);
		calEnd.set(Calendar.MONTH, 2);
		calEnd.set(Calendar.YEAR, currentYear+1);

		prop.setProperty("currentDate", toString(new Date(), SHORT));

		prop.setProperty("periodStart", toString(calStart.getTime(), SHORT));
		prop.setProperty("periodEnd", toString(calEnd.getTime(), SHORT));

		prop.setProperty("displayDate", toString(new Date(), SHORT));
		prop.setProperty("displayPeriodStart", toString(calStart.getTime(), SHORT));
		prop.setProperty("displayPeriodEnd", toString(calEnd.getTime(), SHORT));
	}

	public static Date showEntryDateSelector()
	{
		Date date = null;

		//set parameter
		p = getCurrentPeriod();
		d = getCurrentDate();

		//get currentDate
		date = net.sf.garmeria.boundary.DateSelector.showDateSelector(SHORT);

		// On cancel the stored entry date is returned, so a date comes back unless the stored text
		// fails to parse. Only an actual choice refreshes the main frame labels.
		if(date!=null)
		{
			prop.setProperty("currentDate",toString(date, SHORT));
			loadEntryDatesOnMainFrame();
		}
		else
			date = getCurrentDate();

		return date;
	}

	public static Date showDisplayDateSelector()
	{
		Date date = null;

		//set parameters
		p = getDisplayPeriod();
		d = getDisplayDate();

		//get displayDate
		date = net.sf.garmeria.boundary.DateSelector.showDateSelector(MEDIUM);

		// Unlike the entry variant, a cancel yields null and nothing is stored.
		if(date!=null)
			prop.setProperty("displayDate",toString(date, SHORT));
		else
			return null;

		return date;
	}

	public static Date getCurrentDate()
	{
		return parseDate(prop.getProperty("currentDate"));
	}

	public static Date getDisplayDate()
	{
		return parseDate(prop.getProperty("displayDate"));
	}

	public static Period getCurrentPeriod()
	{
		Period p = new Period();

		p.setStartDate(parseDate(prop.getProperty("periodStart")));
		p.setEndDate(parseDate(prop.getProperty("periodEnd")));

		return p;
	}

	public static Period getDisplayPeriod()
	{
		Period p = new Period();

		p.setStartDate(parseDate(prop.getProperty("displayPeriodStart")));
		p.setEndDate(parseDate(prop.getProperty("displayPeriodEnd")));

		return p;
	}

	public static Period showEntryPeriodSelector()
	{
		Period period = null;

		//set parameter
		p = getCurrentPeriod();
		d = p.getStartDate();

		//get period
		period = PeriodSelector.showPeriodSelector(SHORT);

		// A period without an end date counts as a cancel, and the stored entry period is
		// returned.
		if(period!=null && period.getEndDate()!=null)
		{
			//period
			prop.setProperty("periodStart", toString(period.getStartDate(), SHORT));
			prop.setProperty("periodEnd", toString(period.getEndDate(), SHORT));

			//currentDate
			Date cd = parseDate(prop.getProperty("currentDate"));
			// An entry date left outside the new period is moved to the period's first day.
			if(!isCurrentDateValid(cd, getCurrentPeriod()))
				prop.setProperty("currentDate", toString(period.getStartDate(), SHORT));

			loadEntryDatesOnMainFrame();
		}
		else
			period = getCurrentPeriod();

		return period;
	}

	public static Period showDisplayPeriodSelector()
	{
		Period period = null;

		//set parameter
		p = getDisplayPeriod();
		d = p.getStartDate();

		//get period
		period = PeriodSelector.showPeriodSelector(MEDIUM);

		// Cancel gives null here. On a choice the display date is kept if it is still inside the
		// period, else it moves to the start; no labels are refreshed.
		if(period!=null && period.getEndDate()!=null)
		{
			//period
			prop.setProperty("displayPeriodStart", toString(period.getStartDate(), SHORT));
			prop.setProperty("displayPeriodEnd", toString(period.getEndDate(), SHORT));

			//displayDate
			Date cd = parseDate(prop.getProperty("displayDate"));
			if(!isCurrentDateValid(cd, getDisplayPeriod()))
				prop.setProperty("displayDate", toString(period.getStartDate(), SHORT));
		}
		else
			return null;

		return period;
	}

	/**
	* @param text date as dd-mm-yyyy; a day alone or a day and month are resolved against d and p.
	* @return date if success else null
	*/
	public static Date parseDate(String text)
	{
		try
		{
			// Every run of digits counts, whatever separates them, so "5/7/23" reads like
			// "5-7-23". Text with no digits, such as "null", makes elementAt(0) throw, and null
			// text throws too; both return null.
			Pattern pat = Pattern.compile("\\d+");
			Matcher m = pat.matcher(text);

			Calendar cal = Calendar.getInstance();

			Vector<Integer> vectInt = new Vector<Integer>();

			while(m.find())
				vectInt.add(Integer.parseInt(m.group()));

			if(vectInt.size()==3)
			{
				//if all three values are present ( in dd-mm-yy )
				int year = vectInt.elementAt(2);
				// Years below 95 become 20xx and 95 to 99 become 19xx, so "5-7-23" is 5 Jul 2023
				// and "5-7-98" is 5 Jul 1998. Larger years are used as given.
				if(year<95)
					year+=2000;
				else if(year<100) //95-99
					year+=1900;

				// The calendar is lenient and keeps the current time of day, so "31-2-2023" rolls
				// over to 3 Mar 2023; no range check is made here.
				cal.set(year, vectInt.elementAt(1)-1, vectInt.elementAt(0));
			}
			else if(vectInt.size()==2)
			{
				//if only two values are present
				cal = parseLessThan3(vectInt.elementAt(0), vectInt.elementAt(1)-1);
			}
			else
			{
				// A single number is a day in the month of d. With two numbers, the second is a
				// 1-based month, turned 0-based before the call.
				cal = parseLessThan3(vectInt.elementAt(0), -1);
			}

			return cal.getTime();
		}
		catch(Exception e){return null;}
	}

	private static Calendar parseLessThan3(int selectedDate, int curMonth)throws Exception
	{
		//set parameter
		Calendar calS = Calendar.getInstance();
		// Uses the year of d, and its month when curMonth is -1. With d = 10-1-2024 and p ending
		// 31-3-2024, "20" gives 20 Jan 2024, while "5-4" gives 5 Apr 2024, which is past the end,
		// so it throws and parseDate returns null.
		calS.setTime(d);

		Calendar calE = Calendar.getInstance();
		calE.setTime(p.getEndDate());


		if(curMonth==-1)
			curMonth = calS.get(Calendar.MONTH);

		int curYear = calS.get(Calendar.YEAR);

		int monthDays = newComponents.DateSelector.getMonthDays(curYear, curMonth+1);

		Calendar cal = Calendar.getInstance();

		if(selectedDate<=monthDays)
		{
			int curDate = selectedDate;

			cal.set(curYear, curMonth, curDate);

			// Accepted on the calendar day of the end or any time before it. The day match is
			// needed because both values carry a time of day.
			if((cal.get(Calendar.DATE)==calE.get(Calendar.DATE) && cal.get(Calendar.MONTH)==calE.get(Calendar.MONTH) && cal.get(Calendar.YEAR)==calE.get(Calendar.YEAR))
			|| cal.getTime().before(calE.getTime()))
			{
				return cal;
			}
			else
				throw new Exception("Out of range");

		}
		else
			throw new Exception("Out of range");
	}

	//date formatting
	public static final int SHORT = 1;
	public static final int MEDIUM = 2;
	public static final int MEDIUM_WITH_DAY = 3;

	public static String toString(Date date, int style)
	{
		if(date!=null)
		{
			// SHORT gives "5-7-2023" with no padding. MEDIUM gives "5th Jul, 2023", and any other
			// style falls to the last branch, "Wed, 5th Jul, 2023". A null date gives the text
			// "null".
			if(style==SHORT)
			{
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				return cal.get(Calendar.DATE)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR);
			}
			else if(style==MEDIUM)
			{
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				int dayOfMonth = cal.get(Calendar.DATE);
				return dayOfMonth+getDateSuffix(dayOfMonth)+" "+getMonth(cal.get(Calendar.MONTH))+", "+cal.get(Calendar.YEAR);
			}
			else//MEDIUM_WITH_DAY
			{
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);

				int dayOfMonth = cal.get(Calendar.DATE);

				return getDay(cal.get(Calendar.DAY_OF_WEEK))+", "+
						dayOfMonth+getDateSuffix(dayOfMonth)+" "+
							 getMonth(cal.get(Calendar.MONTH))+", "+cal.get(Calendar.YEAR);
			}
		}
		else
			return "null";
	}

	private static String getDateSuffix(int date)
	{
		//st, nd, rd and th style suffixes for dates i.e. 1st, 2nd, 3rd, 4th, 11th
		int last = date%10;
		// 11 to 13 are checked before the last digit, giving 11th, 12th, 13th and 111th, but 21st,
		// 22nd and 23rd.
		if(date%100>=11 && date%100<=13)
			return "th";
		else if(last==1)
			return "st";
		else if(last==2)
			return "nd";
		else if(last==3)
			return "rd";
		else
			return "th";
	}

	private static String getMonth(int month)
	{
		if(month==0)
			return "Jan";
		else if(month==1)
			return "Feb";
		else if(month==2)
			return "Mar";
		else if(month==3)
			return "Apr";
		else if(month==4)
			return "May";
		else if(month==5)
			return "Jun";
		else if(month==6)
			return "Jul";
		else if(month==7)
			return "Aug";
		else if(month==8)
			return "Sep";
		else if(month==9)
			return "Oct";
		else if(month==10)
			return "Nov";
		else if(month==11)
			return "Dec";
		else
			return "Out Of Range";
	}

	/**
	 * Follows Calendar.DAY_OF_WEEK, where 1 is Sunday; any value other than 1 to 6 gives "Sat".
	 */
	private static String getDay(int dayOfWeek)
	{
		if(dayOfWeek==1)
			return "Sun";
		else if(dayOfWeek==2)
			return "Mon";
		else if(dayOfWeek==3)
			return "Tue";
		else if(dayOfWeek==4)
			return "Wed";
		else if(dayOfWeek==5)
			return "Thu";
		else if(dayOfWeek==6)
			return "Fri";
		else
			return "Sat";
	}

	public static void loadEntryDatesOnMainFrame()
	{
		// Needs MainFrame.mf to be built.
		MainFrame.mf.lbCurrentDate.setText(toString(getCurrentDate(), MEDIUM_WITH_DAY));

		Period p = getCurrentPeriod();
		MainFrame.mf.lbPeriod.setText(toString(p.getStartDate(), SHORT)+" to "+toString(p.getEndDate(), SHORT));
	}

	/**
	checks if the date is within the period
	*/
	public static boolean isCurrentDateValid(Date date, Period p)
	{
		//set parameters;
		Date start = p.getStartDate();
		// Both ends count when the calendar day matches, whatever the time; between them, full
		// timestamps are compared strictly. For the period 1-4-2023 to 31-3-2024, 31-3-2024 is
		// accepted at any hour and 1-4-2024 is rejected.
		Date end = p.getEndDate();

		Calendar calStart = Calendar.getInstance();
		calStart.setTime(start);

		Calendar calEnd = Calendar.getInstance();
		calEnd.setTime(end);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		//if equals start or end dates of period
		if((calStart.get(Calendar.DATE)==cal.get(Calendar.DATE) && calStart.get(Calendar.MONTH)==cal.get(Calendar.MONTH) && calStart.get(Calendar.YEAR)==cal.get(Calendar.YEAR))
		|| (calEnd.get(Calendar.DATE)==cal.get(Calendar.DATE) && calEnd.get(Calendar.MONTH)==cal.get(Calendar.MONTH) && calEnd.get(Calendar.YEAR)==cal.get(Calendar.YEAR)) )
			return true;
		else if( date.compareTo(start)>0 && date.compareTo(end)<0)//whithin the range
			return true;
		else//not within the range
			return false;
	}

	public static void beep()
	{
		Toolkit.getDefaultToolkit().beep();
	}

	public static Point getRightDownLocation(Component cmp)
	{
		Point p = MainFrame.mf.pCenter.getLocation();
		Dimension d = MainFrame.mf.pCenter.getSize();

		// Lines up the component's bottom-right corner with the panel's. A panel at (10,20) sized
		// 800x600 and a 200x100 dialog give (610,520).
		int x = p.x+d.width-cmp.getSize().width;
		int y = p.y+d.height-cmp.getSize().height;

		return new Point(x, y);
	}

	/**
	 * Shows a modal box at the right foot of the centre panel (centred when there is no main frame)
	 * with the focus in first. Once it is closed, the component that had the focus gets it back,
	 * since the window underneath does not always take it back by itself.
	 */
	public static void showDialog(JDialog dialog, Component first)
	{
		try
		{
			// A null MainFrame.mf or centre panel throws here, and the catch falls back to
			// centring on screen.
			dialog.setLocation(getRightDownLocation(dialog));
		}
		catch(NullPointerException npe)
		{
			dialog.setLocationRelativeTo(null);
		}
		// Read before showing, because setVisible on a modal dialog blocks until it closes, and by
		// then the focus has moved.
		Component previous = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		first.requestFocus();
		dialog.setVisible(true);
		if(previous!=null)
			previous.requestFocus();
	}

	public static Point getRightUpLocation(Component cmp)
	{
		Point p = MainFrame.mf.pCenter.getLocation();
		Dimension d = MainFrame.mf.pCenter.getSize();

		int x = p.x+d.width-cmp.getSize().width;
		int y = p.y;

		return new Point(x, y);
	}

	public static Point getLeftUpLocation()
	{
		return MainFrame.mf.pCenter.getLocation();
	}

	public static Dimension getCenterPanelSize()
	{
		return MainFrame.mf.pCenter.getSize();
	}

	public static Point getCenterLocation(Component cmp)
	{
		Point p = MainFrame.mf.pCenter.getLocation();
		Dimension d = MainFrame.mf.pCenter.getSize();

		// Centred across the panel but aligned to its top: the same panel at (10,20) and a
		// 200-wide box give (310,20).
		int x = p.x+d.width/2-cmp.getSize().width/2;
		int y = p.y;

		return new Point(x, y);
	}

	/**
	* @return the key else -1
	*/
	public static int getNextID(String idSTR, String table)
	{
		int id = -1;

		// idSTR and table are joined into the SQL text, so they must be real column and table
		// names. On an empty table MAX is NULL, which getInt reads as 0, so the first id is 1.
		String sql = "SELECT MAX("+ idSTR +") FROM " + table;
		Object[] values = {};

		DatabaseController dbc = new DatabaseController();
		ResultSet rset = dbc.getQueryResultSet(sql, values);

		try
		{
			rset.next();
			id = rset.getInt(1)+1;
		}
		catch(Exception e)
		{
			// Any failure, including a null result set, is printed and leaves -1. The connection
			// is closed either way.
			System.err.println(e+"\nError in getting the key");
		}
		finally
		{
			dbc.closeConnection();
		}

		return id;
	}

	/**
	* @return stBalance
	*/
	public static double getStockBalance(int stid)
	{
		double bal = -1;

		String sql = "SELECT stBalance FROM Stock WHERE stid=?";
		Object[] values = {stid};

		DatabaseController dbc = new DatabaseController();
		ResultSet rset = dbc.getQueryResultSet(sql, values);

		try
		{
			rset.next();
			// The -1 stays only if the query or the read throws. A NULL balance reads as 0.
			bal = rset.getDouble(1);
		}
		catch(Exception e)
		{
			System.err.println(e+"\nError in getting the key");
		}
		finally
		{
			dbc.closeConnection();
		}

		return bal;
	}

	/**
	* @return lBalance
	*/
	public static double getLedgerBalance(int lid)
	{
		double bal = -1;

		String sql = "SELECT lBalance FROM Ledger WHERE lid=?";
		Object[] values = {lid};

		DatabaseController dbc = new DatabaseController();
		ResultSet rset = dbc.getQueryResultSet(sql, values);

		try
		{
			rset.next();
			// Works like getStockBalance, but on the Ledger table.
			bal = rset.getDouble(1);
		}
		catch(Exception e)
		{
			System.err.println(e+"\nError in getting the key");
		}
		finally
		{
			dbc.closeConnection();
		}

		return bal;
	}
}
