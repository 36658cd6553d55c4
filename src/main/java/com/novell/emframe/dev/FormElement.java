package com.novell.emframe.dev;

/**
* This class holds one html form element.
**/
public class FormElement
{
	private String	m_postName = null;	//The post-safe name
	private String	m_realName = null;	//The schema name for the safe
											//post name.
	private String	m_value = null;
	/**
	 * The target name this element's value is meant for, as passed in by the caller.
	 */
	private String	m_target = null;
	private TaskContext m_context = null;

	//The real name is always looked up from the post name.
	public FormElement( 	TaskContext context,
								String target,
								String postName,
								String value )
	{
		m_context = context;
		m_target = target;

		m_postName = postName;
		// The real name is looked up once, here, so a FormElement always holds both names
		// together.
		m_realName = context.getDirUtils().getRealName( m_postName );

		m_value = value;
	}

	public TaskContext getContext()
	{
		return m_context;
	}

	//Returns the post-safe form attribute name.
	public String getPostName()
	{
		return m_postName;
	}


	//This returns the real attribute name as returned from
	//DirUtils.
	public String getRealName()
	{
		return m_realName;
	}

	public String getValue()
	{
		return m_value;
	}

	public String getTarget()
	{
		return m_target;
	}
}
