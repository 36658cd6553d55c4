package com.novell.emframe.dev;

import java.util.Properties;

public abstract class WizardPage extends Page
{
	/**
	 * This stays null unless the owner assigns it, so getWizard can return null.
	 */
	public Wizard m_book=null;

	public Wizard getWizard()
	{
		return m_book;
	}

	/**
	 * show, save and apply do nothing by default and throw nothing, so subclasses override only
	 * the steps they need.
	 */
	public void show(TaskContext context,Properties resultStrings) throws PageException
	{
	//Override this to whatnot.
	}

	public void save(TaskContext context,Properties resultStrings) throws PageException
	{
	//Override this to whatnot.
	}

	public void apply(TaskContext context,Properties resultStrings) throws PageException
	{
	//Override this to whatnot.
	}
}
