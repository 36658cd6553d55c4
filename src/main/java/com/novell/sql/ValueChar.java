/*
 * Holds a String as a CHAR value and converts it on demand. The integer and floating getters parse
 * the text with the wrapper classes, and the date and time getters use the escape formats accepted
 * by java.sql.Date, Time and Timestamp valueOf. getBoolean accepts only "0" and "1". Parse
 * failures in these getters are rethrown as LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR carrying the
 * original text and the target type. Ordering is delegated to ISAMUtil.compareIgnoreCase.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * CHAR  VARCHAR LONGVARCHAR
 */
@SuppressWarnings("deprecation")
class ValueChar extends Value implements LDAPSQLExceptionCodes {

    private String m_value;

    public ValueChar(String value) {
        super(Types.CHAR);
        m_value = value;
    }

    public void setValue(Value value) throws SQLException {
        // Uses the source's getString, so any type with a text form can be copied in. For example,
        // a ValueInteger holding -7 becomes "-7".
        m_value = value.getString();
    }

    public int compare(Value toValue)  throws SQLException{
        // Only the type code is checked. The cast that follows assumes any value reporting CHAR is
        // a ValueChar.
        if (toValue.m_javaType != Types.CHAR) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        return ISAMUtil.compareIgnoreCase(m_value, ((ValueChar)toValue).m_value);
    }


    public byte getByte()  throws SQLException{
        try {
            // parseByte accepts an optional sign and decimal digits within -128..127 and does not
            // trim. "127" parses, while "128" or " 5" (leading space) reach the catch.
            return Byte.parseByte(this.m_value);
        } catch (NumberFormatException e) {
            throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, m_value, "byte");
        }

    }

    public short getShort() throws SQLException {
        try {
            return Short.parseShort(this.m_value);
        } catch (NumberFormatException e) {
            throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, m_value, "short");
        }
    }

    public int getInt()  throws SQLException {
        try {
            return Integer.parseInt(this.m_value);
        } catch (NumberFormatException e) {
            throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, m_value, "int");
        }
    }

    public long getLong() throws SQLException {
        try {
            return Long.parseLong(this.m_value);
        } catch (NumberFormatException e) {
            throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, m_value, "Long");
        }
    }

    public float getFloat() throws SQLException {
        try {
            // Float.valueOf trims surrounding whitespace and accepts forms such as "1e3" or "NaN",
            // unlike the integer parsers above.
            return Float.valueOf(this.m_value).floatValue();
        } catch (NumberFormatException e) {
            throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, m_value, "float");
        }
    }

    public double getDouble() throws SQLException {
        try {
            return Double.valueOf(this.m_value).doubleValue();
        } catch (NumberFormatException e) {
            throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, m_value, "double");
        }
    }

    public BigDecimal getBigDecimal() throws SQLException{
        return new BigDecimal(this.m_value);
    }

    public boolean getBoolean() throws SQLException{

        // Only the exact strings "0" and "1" are accepted. "true", "false" or " 1" fall through to
        // the format error.
        if (this.m_value.equalsIgnoreCase("0")) {
            return false;
        }

        if (this.m_value.equalsIgnoreCase("1")) {
            return true;
        }

        throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, this.m_value, "boolean");
    }

    public String getString() {
        return m_value;
    }

    public byte[] getBytes() {
        // Encodes with the platform default charset, the same charset ValueBinary.getString uses
        // to decode.
        return m_value.getBytes();
    }

    public java.sql.Date getDate() throws SQLException{
        try {
            // Date.valueOf expects yyyy-[m]m-[d]d with dashes. Any other shape raises
            // IllegalArgumentException, which is mapped to the format error.
            return java.sql.Date.valueOf(this.m_value);
        } catch (IllegalArgumentException e) {
            throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, m_value, "Date");
        }
    }

    public Time getTime() throws SQLException{
        try {
            // Time.valueOf expects hh:mm:ss; other text is mapped to the format error.
            return Time.valueOf(this.m_value);
        } catch (IllegalArgumentException e) {
            throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, m_value, "Time");
        }
    }

    public Timestamp getTimestamp() throws SQLException{
        try {
            // Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss with optional fractional seconds;
            // other text is mapped to the format error.
            return Timestamp.valueOf(this.m_value);
        } catch (IllegalArgumentException e) {
            throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, m_value, "Timestamp");
        }
    }
}
