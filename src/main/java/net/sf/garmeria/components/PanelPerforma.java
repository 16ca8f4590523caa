package net.sf.garmeria.components;

import javax.swing.JPanel;

/**
 * A panel that MainFrame shows in its CardLayout, as a card named by getPanelName.
 */
public abstract class PanelPerforma extends JPanel
{
	public abstract String getPanelName();
}
