package net.sf.garmeria.components;

import java.text.DecimalFormat;

import javax.swing.JTextField;

/**
 * Text field for a non-negative amount, written as plain digits with two decimals.
 */
public class CurrencyTextField extends JTextField
{
	public boolean isLegal()
	{
		try
		{
			return Double.parseDouble(getText().trim())>=0;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Text that is not a number gives 0.
	 */
	public double getAmount()
	{
		try
		{
			return Double.parseDouble(getText().trim());
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	public void setAmount(double amount)
	{
		setText(new DecimalFormat("0.00").format(amount));
	}

	/**
	 * Zero and above are debits, below zero credits: -250 gives "250.00 Cr".
	 */
	public static String formatCurrency(double amount)
	{
		DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
		return df.format(Math.abs(amount))+(amount<0 ? " Cr" : " Dr");
	}
}
