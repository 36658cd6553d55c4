/*
 * Defines the base for typed SQL values. Each subclass stores one Java-side value, passes a
 * java.sql.Types code to this constructor, and overrides only the getters and setValue overloads
 * it can serve. Every getter and setter left alone here throws an SQLException from
 * Errors.sqlException that names the value's SQL type (via getTypeName) and the requested Java
 * type, so an unsupported conversion fails loudly instead of returning a default. compare is
 * abstract, so each subclass decides which other values it accepts. negate does nothing here, and
 * numeric subclasses override it to flip the sign in place.
 */
package com.novell.sql;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * All the classes that represent data types have to extend
 * this class.
 */
@SuppressWarnings("deprecation")
abstract class Value implements LDAPSQLExceptionCodes  {
    
    /**
     * The type code fixed at construction. Subclasses' compare methods read it directly from the
     * other operand to reject mismatched types before casting, and every error message in this
     * class turns it into a name through getTypeName.
     */
    protected int m_javaType;
    
    /**
     * Subclasses pass a fixed code here. ValueBit and ValueBoolean both pass Types.BIT, ValueChar
     * always passes CHAR, ValueBinary always passes VARBINARY, and ValueDecimal always passes
     * DECIMAL, so compare checks only ever match on those codes.
     */
    protected Value(int javaType) {
        m_javaType = javaType;
    }
    
    
    protected int getType() {
        return m_javaType;
    }
    
    /**
     * Base fallbacks for reading. Each getX below throws
     * LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION with this value's SQL type name and the
     * requested Java type. For example, getDate on a ValueInteger reports INTEGER and Date. A
     * subclass supports a conversion only by overriding the matching getter.
     */
    public Object getObject()  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "Object");
    }
    
    public byte getByte()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "byte");
    }
    
    public short getShort()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "short");
    }
    
    public int getInt()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "int");
    }
    
    public long getLong()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "long");
    }
    
    public float getFloat()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "float");
    }
    
    public double getDouble()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "double");
    }
    
    public BigDecimal getBigDecimal()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "bigDecimal");
    }
    
    public boolean getBoolean()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "boolean");
    }
    
    public String getString()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "String");
    }
    
    public byte[] getBytes()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "byte array");
    }
    
    public Date getDate()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "Date");
    }
    
    public Time getTime()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "Time");
    }
    
    public Timestamp getTimestamp()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "Timestamp");
    }
    
    /**
     * ValueBinary overrides the three stream getters to wrap its bytes; other types reach these
     * throwing fallbacks.
     */
    public InputStream getAsciiStream()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "Ascii stream");
    }
    
    public InputStream getUnicodeStream()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "Unicode stream");
    }
    
    public InputStream getBinaryStream()  throws SQLException{
        throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, getTypeName(m_javaType), "Binary stream");
    }
    
    /**
     * Setter fallbacks throw LDAPSQL_INVALID_CALL_TO_SETVALUE rather than the conversion code,
     * naming the SQL type and the argument's Java type. ValueInteger and ValueLong override the
     * int overload, ValueDouble the double one and ValueDecimal the BigDecimal one.
     */
    public void setValue(byte value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "byte");
    }
    
    public void setValue(short value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "short");
    }
    
    public void setValue(int value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "int");
    }
    
    public void setValue(long value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "long");
    }
    
    public void setValue(float value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "float");
    }
    
    public void setValue(double value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "double");
    }
    
    public void setValue(BigDecimal value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "BigDecimal");
    }
    
    public void setValue(boolean value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "boolean");
    }
    
    public void setValue(String value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "String");
    }
    
    public void setValue(byte[] value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "byte array");
    }
    
    public void setValue(Date value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "Date");
    }
    
    public void setValue(Time value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "Time");
    }
    
    public void setValue(Timestamp value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "Timestamp");
    }
    
    /**
     * Every value class overrides this overload. It pulls the other value through the getter for
     * its own storage type, so copying between types works exactly where that getter is supported.
     * For example, a ValueInteger copying a ValueChar holding "42" calls getInt and stores 42,
     * while one holding "abc" makes getInt throw a format error.
     */
    public void setValue(Value value)  throws SQLException {
        throw Errors.sqlException(LDAPSQL_INVALID_CALL_TO_SETVALUE, getTypeName(m_javaType), "Value");
    }
    
    /**
     * Compare two values.
     * @param toValue
     * @return 0 if this value equals toValue;
     *        negative value if this value less than toValue;
     *        positive value if this value greater than toValue.
     * @throws SQLException if the other value is a different data type.
     */
    public abstract int compare(Value toValue) throws SQLException;
    

    /**
     * Returns the name of the data type.
     * @param javaType the data type, defined in java.sql.Types,
     *        one of: BIGINT, BINARY, BIT, CHAR, DATE, DECIMAL, DOUBLE,
     *        FLOAT, INTEGER, LONGVARBINARY, LONGVARCHAR, NULL, NUMERIC,
     *        OTHER, REAL, SMALLINT, TIME, TIMESTAMP, TINYINT,
     *        VARBINARY, and VARCHAR.
     * @return the data type name.
     */
    protected static String getTypeName(int javaType)  {
        // Maps each listed code to its constant name for error messages. A code outside this list,
        // such as Types.ARRAY, falls through to the fallback string below instead of throwing.
        switch (javaType) {
            case Types.BIT:
                return "BIT";
            case Types.TINYINT:
                return "TINYINT";
            case Types.SMALLINT:
                return "SMALLINT";
            case Types.INTEGER:
                return "INTEGER";
            case Types.BIGINT:
                return "BIGINT";
            case Types.FLOAT:
                return "FLOAT";
            case Types.REAL:
                return "REAL";
            case Types.DOUBLE:
                return "DOUBLE";
            case Types.NUMERIC:
                return "NUMERIC";
            case Types.DECIMAL:
                return "DECIMAL";
            case Types.CHAR:
                return "CHAR";
            case Types.VARCHAR:
                return "VARCHAR";
            case Types.LONGVARCHAR:
                return "LONGVARCHAR";
            case Types.DATE:
                return "DATE";
            case Types.TIME:
                return "TIME";
            case Types.TIMESTAMP:
                return "TIMESTAMP";
            case Types.BINARY:
                return "BINARY";
            case Types.VARBINARY:
                return "VARBINARY";
            case Types.LONGVARBINARY:
                return "LONGVARBINARY";
            case Types.NULL:
                return "NULL";
            case Types.OTHER:
                return "OTHER";
        }
        return "unknow type";
    }
    
    /**
     * Empty, so negating a non-numeric value changes nothing. ValueDecimal, ValueDouble,
     * ValueInteger, ValueLong and ValueSmallInt override it to flip the sign in place, and
     * ValueBit overrides it with an empty body as well.
     */
    public void negate() {
    }
    
}
