/*
 * Describes one scalar function: its name, result data type and SQL type, precision, scale and the
 * type of each argument. The five constructors differ only in how many argument types they fill
 * in, from none up to four. Each one sizes m_argType by argCount, so argCount must be at least the
 * number of types passed, or the store throws ArrayIndexOutOfBoundsException. Slots beyond those
 * passed stay 0.
 */
package com.novell.sql;

class ScalarFunc
{
	String  m_name;
 	int     m_dataType;
 	int     m_sqlType;
 	int     m_precision;
 	int     m_scale;
 	int     m_argCount;
 	int[]	m_argType;
 
 	public ScalarFunc(
 		String  name,
 		int     dataType,
 		int     sqlType,
 		int     precision,
 		int     scale,
 		int     argCount
 	)
 	{
 		// With no argument types given, every slot of the argCount-sized array stays 0.
 		m_argType	= new int[ argCount ];
 		m_name		= name;
 		m_dataType	= dataType;
 		m_sqlType	= sqlType;
 		m_precision	= precision;
 		m_scale		= scale;
 		m_argCount	= argCount;
 	}     		
 
 	public ScalarFunc(
 		String  name,
 		int     dataType,
 		int     sqlType,
 		int     precision,
 		int     scale,
 		int     argCount,
 		int		arg1Type
 	)
 	{
 		m_argType	= new int[ argCount ];
 		// For example, argCount 2 with a single type fills slot 0, and slot 1 stays 0.
 		m_argType[0]	= arg1Type;
 	
 		m_name		= name;
 		m_dataType	= dataType;
 		m_sqlType	= sqlType;
 		m_precision	= precision;
 		m_scale		= scale;
 		m_argCount	= argCount;
 	}     		
 
 	public ScalarFunc(
 		String  name,
 		int     dataType,
 		int     sqlType,
 		int     precision,
 		int     scale,
 		int     argCount,
 		int		arg1Type,
 		int		arg2Type
 		
 	)
 	{
 		m_argType		= new int[ argCount ];
 		m_argType[0]	= arg1Type;
 		m_argType[1]	= arg2Type;
 	
 		m_name			= name;
 		m_dataType		= dataType;
 		m_sqlType		= sqlType;
 		m_precision		= precision;
 		m_scale			= scale;
 		m_argCount		= argCount;
 	}     		
 
 	public ScalarFunc(
 		String  name,
 		int     dataType,
 		int     sqlType,
 		int     precision,
 		int     scale,
 		int     argCount,
 		int		arg1Type,
 		int		arg2Type,
 		int		arg3Type
 		
 	)
 	{
 		m_argType		= new int[ argCount ];
 		m_argType[0]	= arg1Type;
 		m_argType[1]	= arg2Type;
 		m_argType[2]	= arg3Type;
 	
 		m_name			= name;
 		m_dataType		= dataType;
 		m_sqlType		= sqlType;
 		m_precision		= precision;
 		m_scale			= scale;
 		m_argCount		= argCount;
 	}     		
 
 	public ScalarFunc(
 		String  name,
 		int     dataType,
 		int     sqlType,
 		int     precision,
 		int     scale,
 		int     argCount,
 		int		arg1Type,
 		int		arg2Type,
 		int		arg3Type,
 		int		arg4Type
 		
 	)
 	{
 		m_argType		= new int[ argCount ];
 		m_argType[0]	= arg1Type;
 		m_argType[1]	= arg2Type;
 		m_argType[2]	= arg3Type;
 		m_argType[3]	= arg4Type;
 	
 		m_name			= name;
 		m_dataType		= dataType;
 		m_sqlType		= sqlType;
 		m_precision		= precision;
 		m_scale			= scale;
 		m_argCount		= argCount;
 	}     		
 
 	/**
 	 * Returns the count given at construction, which equals m_argType.length.
 	 */
 	public int getArgCount()
 	{
 		return m_argCount;
 	}
 }
