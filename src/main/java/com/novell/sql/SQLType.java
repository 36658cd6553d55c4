package com.novell.sql;

//=================================================================================================
//	SQLType - one row of the type table that getTypeInfo reports
//=================================================================================================
class SQLType {
	/**
	 * supported marks the types a CREATE TABLE column may name; params lists the comma separated
	 * create parameters, or null when the type takes none.
	 */
	SQLType(boolean supported, String name, int type, int precision, String prefix, String suffix,
			String params, int nullable, boolean caseSensitive, int searchable, boolean unsignedAttribute,
			boolean money, boolean autoincrement, String localName, int minscale, int maxscale) {
		// Every field is stored as passed, with no checks. The rows in SQLTypes are built once in
		// a static table and read from there by getTypeInfo and getTypeByID.
		this.supported = supported;
		this.name = name;
		this.type = type;
		this.precision = precision;
		this.prefix = prefix;
		this.suffix = suffix;
		this.params = params;
		this.nullable = nullable;
		this.caseSensitive = caseSensitive;
		this.searchable = searchable;
		this.unsignedAttribute = unsignedAttribute;
		this.money = money;
		this.autoincrement = autoincrement;
		this.localName = localName;
		this.minscale = minscale;
		this.maxscale = maxscale;
	}
	boolean supported;
	String  name;
	int     type;
	int     precision;
	String  prefix;
	String  suffix;
	String  params;
	int     nullable;
	boolean caseSensitive;
	int     searchable;
	boolean unsignedAttribute;
	boolean money;
	boolean autoincrement;
	String  localName;
	/**
	 * minscale and maxscale are -1 for types without a scale. DECIMAL and NUMERIC use 0 up to
	 * their precision, and TIMESTAMP uses 3 for both.
	 */
	int     minscale;
	int     maxscale;
}
