package net.sf.garmeria.components.menu.event;

import net.sf.garmeria.components.menu.MenuLabel;

/**
 * Tells an EnterEventListener which MenuLabel was entered.
 */
public class EnterEvent
{
	private MenuLabel menuLabel;

	public EnterEvent(MenuLabel menuLabel)
	{
		this.menuLabel = menuLabel;
	}

	public MenuLabel getMenuLabel()
	{
		return menuLabel;
	}
}
