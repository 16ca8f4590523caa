/*
 * A panel base whose subclasses must supply their own refresh step.
 */
package net.sf.garmeria.components;

public abstract class ExtendedPPForViewers extends PanelPerforma
{
	public abstract void refresh();

}
