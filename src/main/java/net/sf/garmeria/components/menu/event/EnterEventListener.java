/*
 * Callback that a MenuLabel calls, with an EnterEvent, when it is entered.
 */
package net.sf.garmeria.components.menu.event;

public interface EnterEventListener
{
	public void enter(EnterEvent ee);
}
