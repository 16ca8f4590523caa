/*
 * Holds a start date and an end date in two fields; each setter stores the value it is given, with
 * no check on order or null.
 */
package net.sf.garmeria.components;

import java.util.Date;

/**
 * A span of dates, both ends included.
 */
public class Period
{
	private Date startDate;
	private Date endDate;

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}
}
