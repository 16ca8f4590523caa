package net.sf.garmeria;

import net.sf.garmeria.boundary.MainFrame;
import net.sf.garmeria.boundary.SettingsEntry;
import net.sf.garmeria.components.UsefulMethods;

/**
 * The start: registers the company on the first run, then opens the main window.
 */
public class Main
{
	public static void main(String[] args)
	{
		// A cancelled registration ends the program.
		if(UsefulMethods.prop.getProperty("compName")==null && !SettingsEntry.showCompanyEntry())
			System.exit(0);
		new MainFrame();
	}
}
