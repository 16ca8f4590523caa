/*
 * Copies the database file to a new file in a folder named for today, and holds the byte copy that
 * ends a backup or restore. backup gets the target from getCurrentDateFolder and then
 * getBackupFileName, and passes it to copy with BACKUP; restore hands off to RestoreDB. copy
 * closes the pooled connections first. On success it reports, writes UsefulMethods.prop back to
 * disk and ends the program; on failure it only reports.
 */
package net.sf.garmeria.components;

import com.gmail.pratikabu.pls.controller.ConnectionPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.swing.JOptionPane;

import net.sf.garmeria.boundary.RestoreDB;

public class BackupResotre
{
	public static final String DB = "jispedb.mdb";

	public static final int BACKUP = 1;
	public static final int RESTORE = 2;

	public static void backup()
	{
		//saving file
		File savingFile = null;
		// The folder is made before the name is chosen, since the number in the name counts what
		// is already in the folder.
		savingFile = getBackupFileName(getCurrentDateFolder());

		copy("pls"+File.separatorChar+DB, savingFile.getAbsolutePath(), BACKUP);
	}

	//create savingFolder and return it
	private static File getCurrentDateFolder()
	{
		String folderName;

		Calendar cal = Calendar.getInstance();

		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH)+1;
		int year = cal.get(Calendar.YEAR);

		folderName = day+"-"+month+"-"+year;

		File file = new File(UsefulMethods.prop.getProperty("backupFolder")+File.separatorChar+folderName);
		// The result is ignored, so a folder left by an earlier backup on the same day is reused. A
		// backup folder that does not exist yet is made with it.
		file.mkdirs();

		return file;
	}

	private static File getBackupFileName(File folder)
	{
		// Every entry counts, files and subfolders alike. HOUR is the 12-hour field, so the third
		// backup of a day made at 4:05:09 is named "3- 4.5.9.jbp", with no padding.
		int filesCount = folder.listFiles().length;

		String fileName;

		Calendar cal = Calendar.getInstance();
		int hr = cal.get(Calendar.HOUR);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		fileName = (filesCount+1)+"- "+hr+"."+min+"."+sec+".jbp";

		return new File(folder, fileName);
	}

	public static void restore()
	{
		RestoreDB.restore();
	}

	public static void copy(String source, String destination, int copyFor)
	{
		boolean success = true;

		FileInputStream fis = null;
		FileOutputStream fos = null;

		try
		{
			// closing connections
			ConnectionPool.closeAllConnections();

			// All pooled connections are closed before the file is opened. Any exception from here
			// on is printed and marks the copy as failed.
			fis = new FileInputStream(source);
			fos = new FileOutputStream(destination);

			byte[] buffer = new byte[4096];

			int count;

			while((count=fis.read(buffer))!=-1)
				fos.write(buffer, 0, count);

		}
		catch(Exception e)
		{
			e.printStackTrace();
			success = false;
		}
		finally
		{
			// Either stream is null if opening it failed; these empty catches absorb that and any
			// close error.
			try
			{
				fis.close();
			}
			catch(Exception e){}

			try
			{
				fos.close();
			}
			catch(Exception e){}

		}

		if(success)
		{
			File savingFile = new File(destination);
			if(copyFor==BACKUP)
			{
				JOptionPane.showMessageDialog(null, "Backup done successfully.\n\n"+
										"Backup saved in:\n"+
										"Folder: "+savingFile.getParent()+"\n"+
										"File: "+savingFile.getName()+"\n\n"+
										"The System will close now.");

			}
			else
				JOptionPane.showMessageDialog(null, "Database Restored successfully.\n\n"+
										"The System will close now.");

			//save properties
			try
			{
				try (FileOutputStream out = new FileOutputStream(UsefulMethods.PROPERTY_FILE_NAME)) { UsefulMethods.prop.store(out,""); }
			}
			catch(IOException f)
			{
				JOptionPane.showMessageDialog(null,"Error saving properties.\n\n"+"Exception Detail: \n"+f,"Error",JOptionPane.ERROR_MESSAGE);
			}

			// The exit comes after the properties save, so the stored dates reach disk. A failed
			// copy leaves the program running.
			System.exit(0); // closing after restore/backup
		}
		else
		{
			if(copyFor==BACKUP)
				JOptionPane.showMessageDialog(null, "Error Backuping database.\n", "Eh", JOptionPane.ERROR_MESSAGE);
			else
				JOptionPane.showMessageDialog(null, "Error Restoring database.\n", "Eh", JOptionPane.ERROR_MESSAGE);
		}
	}
}
