package net.sf.garmeria.boundary;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.garmeria.components.BackupResotre;
import net.sf.garmeria.components.UsefulMethods;

/**
 * Picks a backup file written by BackupResotre.backup and copies it over the database.
 */
public class RestoreDB
{
	/**
	 * The chooser starts in the saved backup folder. Cancelling leaves the database as it is.
	 */
	public static void restore()
	{
		JFileChooser jfc = new JFileChooser(UsefulMethods.prop.getProperty("backupFolder"));
		jfc.setFileFilter(new FileNameExtensionFilter("Backup files (*.jbp)", "jbp"));
		int choice = jfc.showOpenDialog(MainFrame.mf);
		if(choice==JFileChooser.APPROVE_OPTION)
		{
			// On success copy ends the process.
			BackupResotre.copy(jfc.getSelectedFile().getAbsolutePath(), "pls"+File.separatorChar+BackupResotre.DB, BackupResotre.RESTORE);
		}
	}
}
