package net.sf.garmeria.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

public abstract class MyTextArea extends JTextArea
{
	private boolean doubleEnter;

	private Color background;

	public MyTextArea()
	{
		super();

		background = new Color(227, 255, 227);
		setBackground(background);

		setFont(new Font("Arial", Font.PLAIN, 12));
		setLineWrap(true);
		setWrapStyleWord(true);

		addKeyListener(
		new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ke)
			{
				// A second Enter in a row ends input. It is consumed and the newline typed by the
				// first Enter is removed before enterPressed runs. Any other key resets the count.
				// The newline goes in after a selection, not over it, so the text stays as it was.
				if(ke.getKeyCode()==KeyEvent.VK_ENTER)
				{
					setCaretPosition(getSelectionEnd());
					if(!doubleEnter)
						doubleEnter = true;
					else
					{
						doubleEnter = false;
						ke.consume();

						int caretPos = getCaretPosition();
						replaceRange("", caretPos-1, caretPos);

						enterPressed();
					}
				}
				else
					doubleEnter = false;

			}
		});//key listener
	}

	public abstract void enterPressed();

	/**
	 * Empty hooks that subclasses may override.
	 */
	public void nextNote(){}

	public void lastNote(){}
}
