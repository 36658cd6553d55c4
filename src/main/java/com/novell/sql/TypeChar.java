/*
 * Converts a character value held as a String into each Java type a caller may request. Each parse
 * or format failure from the standard library is turned into the SQLException returned by
 * Errors.sqlException, with code LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR, the offending text and the
 * target type name. Stream conversions are refused outright. The class keeps no state.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

class TypeChar implements LDAPSQLExceptionCodes {
  /**
   * Accepts only a decimal integer in the range -128..127 with an optional sign. Inputs such as
   * "200", "1.0" or null raise the conversion error naming byte.
   */
  protected static byte getByte(String Value) throws SQLException {
    try {
      return Byte.parseByte(Value);
    } catch (NumberFormatException NFE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "byte");
    }
  }

  protected static short getShort(String Value) throws SQLException {
    try {
      return Short.parseShort(Value);
    } catch (NumberFormatException NFE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "short");
    }
  }

  /**
   * Integer.parseInt rejects fractions and values beyond the int range, such as "3000000000", and
   * both cases become the error naming int.
   */
  protected static int getInt(String Value) throws SQLException {
    try {
      return Integer.parseInt(Value);
    } catch (NumberFormatException NFE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "int");
    }
  }

  protected static long getLong(String Value) throws SQLException {
    try {
      return Long.parseLong(Value);
    } catch (NumberFormatException NFE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "long");
    }
  }

  /**
   * The Float from valueOf is unboxed to a float. Forms such as "1e3" and "NaN" are also accepted.
   */
  protected static float getFloat(String Value) throws SQLException {
    try {
      return Float.valueOf(Value);
    } catch (NumberFormatException NFE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "float");
    }
  }

  protected static double getDouble(String Value) throws SQLException {
    try {
      return Double.valueOf(Value);
    } catch (NumberFormatException NFE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "double");
    }
  }

  /**
   * The exact digits and scale are kept, so "1.50" gives scale 2, and exponent notation such as
   * "1E3" is accepted.
   */
  protected static BigDecimal getBigDecimal(String Value)
  throws SQLException {
    try {
      return new BigDecimal(Value);
    } catch (NumberFormatException NFE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "BigDecimal");
    }
  }

  /**
   * Only "0" and "1" are accepted, and words such as "true" fall through to the conversion error.
   * For digits, equalsIgnoreCase behaves the same as equals.
   */
  protected static boolean getBoolean(String Value) throws SQLException {
    if (Value.equalsIgnoreCase("0")) {
      return false;
    }

    if (Value.equalsIgnoreCase("1")) {
      return true;
    }

    throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                              Value, "boolean");
  }

  /**
   * Returns the same String unchanged, since no conversion is needed.
   */
  protected static String getString(String Value) throws SQLException {
    return Value;
  }

  protected static Object getObject(String Value) throws SQLException {
    return Value;
  }

  /**
   * Date.valueOf expects yyyy-[m]m-[d]d. Any other layout throws IllegalArgumentException, which
   * is mapped to the conversion error.
   */
  protected static Date getDate(String Value) throws SQLException {
    try {
      return Date.valueOf(Value);
    } catch (java.lang.IllegalArgumentException IAE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "Date");
    }
  }

  /**
   * Time.valueOf expects hh:mm:ss, and other layouts become the conversion error.
   */
  protected static Time getTime(String Value) throws SQLException {
    try {
      return Time.valueOf(Value);
    } catch (java.lang.IllegalArgumentException IAE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "Time");
    }
  }


  /**
   * Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss with optional fractional seconds.
   */
  protected static Timestamp getTimestamp(String Value) throws SQLException {
    try {
      return Timestamp.valueOf(Value);
    } catch (java.lang.IllegalArgumentException IAE) {
      throw Errors.sqlException(LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR,
                                Value, "Timestamp");
    }
  }

  /**
   * Refused for every input: the error names the CHAR type and the requested stream form, and
   * Value is never read.
   */
  protected static java.io.InputStream getAsciiStream(String Value)
  throws SQLException {
    throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION,
                              "CHAR", "Ascii Stream");
  }

  protected static java.io.InputStream getUnicodeStream(String Value)
  throws SQLException {
    throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION,
                              "CHAR", "Unicode Stream");
  }

}
