/*
 * A text field that accepts only the octal digits 0 to 7, and at most upperBound characters when
 * upperBound is positive. It listens to its own key events. keyTyped consumes bad printable keys.
 * For control keys such as paste shortcuts, it checks the whole current text and restores lastText
 * if the check fails. keyReleased and setText keep lastText as the most recent accepted text.
 */
package com.novell.admin.nfs.nfsserver;

import com.novell.application.console.widgets.NTextField;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.JTextComponent;

// Utility class to accept only octal digits in a text field
public class NOctTextField extends NTextField
							 implements KeyListener
{
	/**
	 * Maximum text length; zero or a negative value turns the length check off.
	 */
	private int upperBound;
	private static final int defaultValue = 1;
	private String digits = "01234567";
	/**
	 * Snapshot restored by keyTyped when a control key leaves invalid or overlong text.
	 */
	private String lastText = "";
	public NOctTextField(int upperbound)
	{
		super();
		upperBound = upperbound;
		this.addKeyListener(this);
	}

	public NOctTextField(int columns, int upperbound)
	{
		super(columns);
		upperBound = upperbound;
		this.addKeyListener(this);
	}

	/**
	 * Throws RuntimeException carrying the class name if the initial text contains any non-octal
	 * character.
	 */
	public NOctTextField(String text, int upperbound)
	{
		super(text);
		lastText = text;
		for (int i=0; i < text.length(); i++)
		{
			if (!isOctalDigit(text.charAt(i)))
			{
				throw new RuntimeException(this.getClass().getName());
			}
		}
		upperBound=upperbound;
		this.addKeyListener(this);
	}

	public NOctTextField(String text, int columns, int upperbound)
	{
		super(text, columns);
		lastText = text;
		for (int i=0; i < text.length(); i++)
		{
			if (!isOctalDigit(text.charAt(i)))
			{
				throw new RuntimeException(this.getClass().getName());
			}
		}
		upperBound = upperbound;
		this.addKeyListener(this);
	}


	public int getUpperBound()
	{
		return upperBound;
	}

	public void setUpperBound(int upperbound)
	{
		upperBound = upperbound;
	}

	/**
	 * Example with upperBound 3 and text "17": typing 7 gives 2+1=3, which is not above 3, so it
	 * is kept. A fourth digit gives 4 and is consumed with a beep. setModified(true) runs on every
	 * typed key, including rejected ones.
	 */
	public void keyTyped(KeyEvent evt)
	{
		String tempstr = getText();
		char keychar = evt.getKeyChar();
		int caretPos = getCaretPosition();
		/*
			Which unicode Control character are allowed
		*/
		if (Character.isISOControl(keychar))
		{
			//or copy and paste the characters would be allowed
			if ((tempstr.length() > upperBound) && (upperBound > 0))
			{
				this.getToolkit().beep();
				setText(lastText);
			}
			else
			{
				for (int i=0; i < tempstr.length(); i++)
				{
					if (!isOctalDigit(tempstr.charAt(i)))
					{
						this.getToolkit().beep();
						setText(lastText);
						break;
					}
				}
			}
		}
		else
		{
			if( (((tempstr.length()) + 1 > upperBound) && (upperBound > 0)) ||
				(!isOctalDigit(keychar)))
			{
				this.getToolkit().beep();
				evt.consume();
			}
		}
		setModified(true);
	}
	//To store last modifications
	public void keyReleased(KeyEvent evt)
	{
		lastText = getText();
	}
	public void keyPressed(KeyEvent evt){}

	//To save the last text set manually and find wrong text
	//like letters or symbols copied and pasted
	public void setText(String str)
	{
		super.setText(str);
		lastText = str;
	}
	private boolean isOctalDigit(char ch)
	{
		if(digits.indexOf(ch) == -1)
		{
				return false;
		}
		return true;
	}

}
