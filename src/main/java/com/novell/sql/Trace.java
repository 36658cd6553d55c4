/*
 * Prints an indented, human-readable dump of a parsed SQL node tree to standard output, one line
 * per value. ShowSemantic walks the tree recursively, printing each node's type name and then its
 * fields and child nodes one indent level deeper. The other Show methods each format one value and
 * route it through ShowString, which adds four spaces per level and prints the line. All of them
 * share the static lineBuf, so a method that builds text in it must copy that text to a String
 * before ShowString clears the buffer.
 */
package com.novell.sql;

import java.sql.Types;

/**
 * The unqualified constants in the switches below, such as NODE_TYPE_*, OP_*, TYPE_JAVA_* and
 * AGG_*, are inherited from the implemented interfaces. The class holds only static methods and
 * the one shared buffer.
 */
class Trace implements SQLErrorCodes, LDAPSQLExceptionCodes, DRDBConstants {
  /**
   * Reused line buffer with an initial capacity of 256 chars that grows as needed. Its contents
   * last only until the next Show call, because ShowString resets it first.
   */
  static StringBuffer lineBuf = new StringBuffer(256);

  /**
   * Prints one line made of Indent copies of four spaces followed by the text, or << NULL >> when
   * the text is null. For example, Indent 2 with "X" gives eight spaces then X. A zero or negative
   * Indent adds no spaces, and counting the local copy down does not affect the caller.
   */
  static void ShowString(String String, int Indent) {
    // Clearing first discards whatever a caller left in the shared buffer, so any text a caller
    // built in lineBuf must already have been copied out with toString.
    lineBuf.setLength(0);
    while (Indent > 0) {
      lineBuf.append("    ");
      Indent--;
    }

    if (String == null) {
      lineBuf.append("<< NULL >>");
    } else {
      lineBuf.append(String);
    }

    // println receives the buffer object itself and prints its current contents through its
    // toString.
    System.out.println(lineBuf);
  }

  /**
   * Prints the TYPE_JAVA_* name of a Java data type code. Any code outside the nine listed prints
   * TYPE_JAVA_???, so a new type code needs its own case here.
   */
  static void ShowDataType(int DataType, int Indent) {
    switch (DataType) {
    case TYPE_JAVA_UNKNOWN:
      ShowString("Data Type: TYPE_JAVA_UNKNOWN", Indent);
      break;
    case TYPE_JAVA_INTEGER:
      ShowString("Data Type: TYPE_JAVA_INTEGER", Indent);
      break;
    case TYPE_JAVA_DOUBLE:
      ShowString("Data Type: TYPE_JAVA_DOUBLE", Indent);
      break;
    case TYPE_JAVA_BIGDECIMAL:
      ShowString("Data Type: TYPE_JAVA_BIGDECIMAL", Indent);
      break;
    case TYPE_JAVA_STRING:
      ShowString("Data Type: TYPE_JAVA_STRING", Indent);
      break;
    case TYPE_JAVA_DATE:
      ShowString("Data Type: TYPE_JAVA_DATE", Indent);
      break;
    case TYPE_JAVA_TIME:
      ShowString("Data Type: TYPE_JAVA_TIME", Indent);
      break;
    case TYPE_JAVA_TIMESTAMP:
      ShowString("Data Type: TYPE_JAVA_TIMESTAMP", Indent);
      break;
    case TYPE_JAVA_BINARY:
      ShowString("Data Type: TYPE_JAVA_BINARY", Indent);
      break;
    default:
      ShowString("Data Type: TYPE_JAVA_???", Indent);
      break;
    }
  }

  /**
   * Builds the label in lineBuf and passes on a copied String. ShowString then clears and reuses
   * lineBuf for the indentation, which is why the toString copy has to come first. Precision 10
   * prints Precision: 10.
   */
  static void ShowPrecision(int Precision, int Indent) {
    lineBuf.setLength(0);
    lineBuf.append("Precision: ");
    lineBuf.append(String.valueOf(Precision));
    ShowString(lineBuf.toString(), Indent);
  }

  /**
   * Prints the plain decimal form with no label, so the line shows only the number. ShowSemantic
   * uses it for parameter ids and column Params.
   */
  static void ShowUnsignedInteger(int Int, int Indent) {
    ShowString(String.valueOf(Int), Indent);
  }

  /**
   * Prints TRUE or FALSE alone on its line, with no label.
   */
  static void ShowBoolean(boolean Bool, int Indent) {
    if (Bool) {
      ShowString("TRUE", Indent);
    } else {
      ShowString("FALSE", Indent);
    }
  }

  /**
   * -1 marks the absence of a scale and prints Scale: NO_SCALE. Any other value is printed as a
   * number, so 2 gives Scale: 2, and other negatives print as they are.
   */
  static void ShowScale(int Scale, int Indent) {
    if (Scale == -1) {
      ShowString("Scale: NO_SCALE", Indent);
    } else {
      // Built in lineBuf and copied out with toString before ShowString reuses the buffer, the
      // same order as in ShowPrecision.
      lineBuf.setLength(0);
      lineBuf.append("Scale: ");
      lineBuf.append(String.valueOf(Scale));
      ShowString(lineBuf.toString(), Indent);
    }
  }

  /**
   * Value must not be null, because toString is called directly and the << NULL >> substitution in
   * ShowString never applies here. A java.sql.Date prints as yyyy-mm-dd.
   */
  static void ShowDate(java.sql.Date Date, int Indent) {
    ShowString(Date.toString(), Indent);
  }

  /**
   * Same precondition as ShowDate. A java.sql.Time prints as hh:mm:ss.
   */
  static void ShowTime(java.sql.Time Time, int Indent) {
    ShowString(Time.toString(), Indent);
  }

  /**
   * Same precondition as ShowDate. A Timestamp prints as yyyy-mm-dd hh:mm:ss followed by the
   * fractional seconds.
   */
  static void ShowTimeStamp(java.sql.Timestamp TimeStamp, int Indent) {
    ShowString(TimeStamp.toString(), Indent);
  }

  /**
   * Prints the name of a java.sql.Types code, either as "SQL Type: Types.X" when SqlOnly is true
   * or as the bare SQL_X form otherwise. ShowSemantic always passes true. Nineteen codes are
   * listed, and any other code prints a ??? name.
   */
  static void ShowSqlType(int SqlType, boolean SqlOnly, int Indent) {
    switch (SqlType) {
    case Types.BIT:
      if (SqlOnly) {
        ShowString("SQL Type: Types.BIT", Indent);
      } else {
        ShowString("SQL_BIT", Indent);
      }
      break;
    case Types.TINYINT:
      if (SqlOnly) {
        ShowString("SQL Type: Types.TINYINT", Indent);
      } else {
        ShowString("SQL_TINYINT", Indent);
      }
      break;
    case Types.BIGINT:
      if (SqlOnly) {
        ShowString("SQL Type: Types.BIGINT", Indent);
      } else {
        ShowString("SQL_BIGINT", Indent);
      }
      break;
    case Types.LONGVARBINARY:
      if (SqlOnly) {
        ShowString("SQL Type: Types.LONGVARBINARY", Indent);
      } else {
        ShowString("SQL_LONGVARBINARY", Indent);
      }
      break;
    case Types.VARBINARY:
      if (SqlOnly) {
        ShowString("SQL Type: Types.VARBINARY", Indent);
      } else {
        ShowString("SQL_VARBINARY", Indent);
      }
      break;
    case Types.BINARY:
      if (SqlOnly) {
        ShowString("SQL Type: Types.BINARY", Indent);
      } else {
        ShowString("SQL_BINARY", Indent);
      }
      break;
    case Types.LONGVARCHAR:
      if (SqlOnly) {
        ShowString("SQL Type: Types.LONGVARCHAR", Indent);
      } else {
        ShowString("SQL_LONGVARCHAR", Indent);
      }
      break;
    case Types.CHAR:
      if (SqlOnly) {
        ShowString("SQL Type: Types.CHAR", Indent);
      } else {
        ShowString("SQL_CHAR", Indent);
      }
      break;
    case Types.NUMERIC:
      if (SqlOnly) {
        ShowString("SQL Type: Types.NUMERIC", Indent);
      } else {
        ShowString("SQL_NUMERIC", Indent);
      }
      break;
    case Types.DECIMAL:
      if (SqlOnly) {
        ShowString("SQL Type: Types.DECIMAL", Indent);
      } else {
        ShowString("SQL_DECIMAL", Indent);
      }
      break;
    case Types.INTEGER:
      if (SqlOnly) {
        ShowString("SQL Type: Types.INTEGER", Indent);
      } else {
        ShowString("SQL_INTEGER", Indent);
      }
      break;
    case Types.SMALLINT:
      if (SqlOnly) {
        ShowString("SQL Type: Types.SMALLINT", Indent);
      } else {
        ShowString("SQL_SMALLINT", Indent);
      }
      break;
    case Types.FLOAT:
      if (SqlOnly) {
        ShowString("SQL Type: Types.FLOAT", Indent);
      } else {
        ShowString("SQL_FLOAT", Indent);
      }
      break;
    case Types.REAL:
      if (SqlOnly) {
        ShowString("SQL Type: Types.REAL", Indent);
      } else {
        ShowString("SQL_REAL", Indent);
      }
      break;
    case Types.DOUBLE:
      if (SqlOnly) {
        ShowString("SQL Type: Types.DOUBLE", Indent);
      } else {
        ShowString("SQL_DOUBLE", Indent);
      }
      break;
    case Types.VARCHAR:
      if (SqlOnly) {
        ShowString("SQL Type: Types.VARCHAR", Indent);
      } else {
        ShowString("SQL_VARCHAR", Indent);
      }
      break;
    case Types.DATE:
      if (SqlOnly) {
        ShowString("SQL Type: Types.DATE", Indent);
      } else {
        ShowString("SQL_DATE", Indent);
      }
      break;
    case Types.TIME:
      if (SqlOnly) {
        ShowString("SQL Type: Types.TIME", Indent);
      } else {
        ShowString("SQL_TIME", Indent);
      }
      break;
    case Types.TIMESTAMP:
      if (SqlOnly) {
        ShowString("SQL Type: Types.TIMESTAMP", Indent);
      } else {
        ShowString("SQL_TIMESTAMP", Indent);
      }
      break;
    // Any java.sql.Types code not listed above, such as Types.OTHER, lands here.
    default:
      if (SqlOnly) {
        ShowString("SQL Type: Types.???", Indent);
      } else {
        ShowString("SQL_???", Indent);
      }
      break;
    }
  }

  /**
   * Recursively dumps a node tree in pre-order, printing the node's type name at Indent and its
   * fields and children at Indent + 1. Each case casts Node to the subclass that matches
   * sqlNodeType, so a node whose type code does not match its class throws ClassCastException.
   * Lists are followed through their Next field, so each further element nests one level deeper.
   * For example, a three-element values list at indent 1 prints its NODE_TYPE_VALUES lines at
   * indents 1, 2 and 3.
   */
  protected static void ShowSemantic(SQLNode Node, int Indent) {

    // Absent children and list ends arrive here as null. Printing a placeholder ends the recursion
    // and keeps the sibling lines in place.
    if (Node == null) {
      ShowString("<< NULL >>", Indent);
      return;
    }

    switch (Node.sqlNodeType) {
    case NODE_TYPE_NONE:
      ShowString("NODE_TYPE_NONE", Indent);
      break;
    case NODE_TYPE_ROOT:
      ShowString("NODE_TYPE_ROOT", Indent);
      ShowSemantic(((SQLNodeRoot) Node).sql, Indent + 1);
      break;
    case NODE_TYPE_CREATE:
      ShowString("NODE_TYPE_CREATE", Indent);
      // Table is a String name here and is printed directly, whereas INSERT, DELETE and UPDATE
      // hold their table as a node and recurse into it.
      ShowString(((SQLNodeCreate) Node).Table, Indent + 1);
      ShowSemantic(((SQLNodeCreate) Node).Columns, Indent + 1);
      break;
    case NODE_TYPE_DROP:
      ShowString("NODE_TYPE_DROP", Indent);
      ShowString(((SQLNodeDrop) Node).Table, Indent + 1);
      break;
    case NODE_TYPE_SELECT:
      ShowString("NODE_TYPE_SELECT", Indent);
      // Prints DISTINCT or ALL, then five subtrees in a fixed order: values, tables, predicate,
      // group-by columns and sort columns. Any that are null show as << NULL >>.
      if (((SQLNodeSelect) Node).Distinct) {
        ShowString("DISTINCT", Indent + 1);
      } else {
        ShowString("ALL", Indent + 1);
      }
      ShowSemantic(((SQLNodeSelect) Node).Values, Indent + 1);
      ShowSemantic(((SQLNodeSelect) Node).Tables, Indent + 1);
      ShowSemantic(((SQLNodeSelect) Node).Predicate, Indent + 1);
      ShowSemantic(((SQLNodeSelect) Node).Groupbycolumns, Indent + 1);
      ShowSemantic(((SQLNodeSelect) Node).Sortcolumns, Indent + 1);
      break;
    case NODE_TYPE_INSERT:
      ShowString("NODE_TYPE_INSERT", Indent);
      ShowSemantic(((SQLNodeInsert) Node).Table, Indent + 1);
      ShowSemantic(((SQLNodeInsert) Node).Columns, Indent + 1);
      ShowSemantic(((SQLNodeInsert) Node).Values, Indent + 1);
      break;
    case NODE_TYPE_DELETE:
      ShowString("NODE_TYPE_DELETE", Indent);
      ShowSemantic(((SQLNodeDelete) Node).Table, Indent + 1);
      ShowSemantic(((SQLNodeDelete) Node).Predicate, Indent + 1);
      break;
    case NODE_TYPE_UPDATE:
      ShowString("NODE_TYPE_UPDATE", Indent);
      ShowSemantic(((SQLNodeUpdate) Node).Table, Indent + 1);
      ShowSemantic(((SQLNodeUpdate) Node).Updatevalues, Indent + 1);
      ShowSemantic(((SQLNodeUpdate) Node).Predicate, Indent + 1);
      break;
    // Only the label is printed, and no fields of a passthrough node are shown.
    case NODE_TYPE_PASSTHROUGH:
      ShowString("NODE_TYPE_PASSTHROUGH", Indent);
      break;
    case NODE_TYPE_TABLES:
      ShowString("NODE_TYPE_TABLES", Indent);
      ShowSemantic(((SQLNodeTables) Node).Table, Indent + 1);
      ShowSemantic(((SQLNodeTables) Node).Next, Indent + 1);
      break;
    case NODE_TYPE_VALUES:
      ShowString("NODE_TYPE_VALUES", Indent);
      ShowSemantic(((SQLNodeValues) Node).Value, Indent + 1);
      ShowSemantic(((SQLNodeValues) Node).Next, Indent + 1);
      break;
    case NODE_TYPE_COLUMNS:
      ShowString("NODE_TYPE_COLUMNS", Indent);
      ShowSemantic(((SQLNodeColumns) Node).Column, Indent + 1);
      ShowSemantic(((SQLNodeColumns) Node).Next, Indent + 1);
      break;
    case NODE_TYPE_SORTCOLUMNS:
      ShowString("NODE_TYPE_SORTCOLUMNS", Indent);
      ShowSemantic(((SQLNodeSortColumns) Node).Column, Indent + 1);
      // The sort direction gets its own line, between the sort column and the next entry of the
      // list.
      if (((SQLNodeSortColumns) Node).Descending) {
        ShowString("DESC", Indent + 1);
      } else {
        ShowString("ASC", Indent + 1);
      }
      ShowSemantic(((SQLNodeSortColumns) Node).Next, Indent + 1);
      break;
    case NODE_TYPE_GROUPBYCOLUMNS:
      ShowString("NODE_TYPE_GROUPBYCOLUMNS", Indent);
      ShowSemantic(((SQLNodeGroupByColumns) Node).Column, Indent + 1);
      ShowSemantic(((SQLNodeGroupByColumns) Node).Next, Indent + 1);
      break;
    case NODE_TYPE_UPDATEVALUES:
      ShowString("NODE_TYPE_UPDATEVALUES", Indent);
      ShowSemantic(((SQLNodeUpdateValues) Node).Column, Indent + 1);
      ShowSemantic(((SQLNodeUpdateValues) Node).Value, Indent + 1);
      ShowSemantic(((SQLNodeUpdateValues) Node).Next, Indent + 1);
      break;
    case NODE_TYPE_CREATECOLS:
      ShowString("NODE_TYPE_CREATECOLS", Indent);
      // Name and Type are printed as strings and Params as a bare number, followed by the next
      // column definition.
      ShowString(((SQLNodeCreateColumns) Node).Name, Indent + 1);
      ShowString(((SQLNodeCreateColumns) Node).Type, Indent + 1);
      ShowUnsignedInteger(((SQLNodeCreateColumns) Node).Params, Indent + 1);
      ShowSemantic(((SQLNodeCreateColumns) Node).Next, Indent + 1);
      break;
    case NODE_TYPE_BOOLEAN:
      ShowString("NODE_TYPE_BOOLEAN", Indent);
      // The operator line comes first, then Left and Right are printed whatever the operator is.
      switch (((SQLNodeBoolean) Node).Operator) {
      case OP_NOT:
        ShowString("OP_NOT", Indent + 1);
        break;
      case OP_AND:
        ShowString("OP_AND", Indent + 1);
        break;
      case OP_OR:
        ShowString("OP_OR", Indent + 1);
        break;
      default:
        ShowString("OP_???", Indent + 1);
        break;
      }
      ShowSemantic(((SQLNodeBoolean) Node).Left, Indent + 1);
      ShowSemantic(((SQLNodeBoolean) Node).Right, Indent + 1);
      break;
    case NODE_TYPE_COMPARISON:
      ShowString("NODE_TYPE_COMPARISON", Indent);
      switch (((SQLNodeComparison) Node).Operator) {
      case OP_EQ:
        ShowString("OP_EQ", Indent + 1);
        break;
      case OP_NE:
        ShowString("OP_NE", Indent + 1);
        break;
      case OP_LE:
        ShowString("OP_LE", Indent + 1);
        break;
      case OP_LT:
        ShowString("OP_LT", Indent + 1);
        break;
      case OP_GE:
        ShowString("OP_GE", Indent + 1);
        break;
      case OP_GT:
        ShowString("OP_GT", Indent + 1);
        break;
      case OP_IN:
        ShowString("OP_IN", Indent + 1);
        break;
      case OP_NOTIN:
        ShowString("OP_NOTIN", Indent + 1);
        break;
      case OP_LIKE:
        ShowString("OP_LIKE", Indent + 1);
        break;
      case OP_NOTLIKE:
        ShowString("OP_NOTLIKE", Indent + 1);
        break;
      case OP_EXISTS:
        ShowString("OP_EXISTS", Indent + 1);
        break;
      default:
        ShowString("OP_???", Indent + 1);
        break;
      }
      // After the operator, the select modifier gets its own line, followed by the left and right
      // operands.
      switch (((SQLNodeComparison) Node).SelectModifier) {
      case SELECT_NOTSELECT:
        ShowString("SELECT_NOTSELECT", Indent + 1);
        break;
      case SELECT_ALL:
        ShowString("SELECT_ALL", Indent + 1);
        break;
      case SELECT_ANY:
        ShowString("SELECT_ANY", Indent + 1);
        break;
      case SELECT_ONE:
        ShowString("SELECT_ONE", Indent + 1);
        break;
      case SELECT_EXISTS:
        ShowString("SELECT_EXISTS", Indent + 1);
        break;
      default:
        ShowString("SELECT_???", Indent + 1);
        break;
      }
      ShowSemantic(((SQLNodeComparison) Node).Left, Indent + 1);
      ShowSemantic(((SQLNodeComparison) Node).Right, Indent + 1);
      break;
    case NODE_TYPE_ALGEBRAIC:
      ShowString("NODE_TYPE_ALGEBRAIC", Indent);
      // Expression-like nodes print a shared header of data type, SQL type, precision and scale,
      // taken from the SQLNode base fields, before their own fields. The same four calls repeat in
      // the cases below.
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      switch (((SQLNodeAlgebraic) Node).Operator) {
      case OP_NEG:
        ShowString("OP_NEG", Indent + 1);
        break;
      case OP_PLUS:
        ShowString("OP_PLUS", Indent + 1);
        break;
      case OP_MINUS:
        ShowString("OP_MINUS", Indent + 1);
        break;
      case OP_TIMES:
        ShowString("OP_TIMES", Indent + 1);
        break;
      case OP_DIVIDEDBY:
        ShowString("OP_DIVIDEDBY", Indent + 1);
        break;
      default:
        ShowString("OP_???", Indent + 1);
        break;
      }
      ShowSemantic(((SQLNodeAlgebraic) Node).Left, Indent + 1);
      ShowSemantic(((SQLNodeAlgebraic) Node).Right, Indent + 1);
      break;
    case NODE_TYPE_AGGREGATE:
      ShowString("NODE_TYPE_AGGREGATE", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      switch (((SQLNodeAggregate) Node).Operator) {
      case AGG_AVG:
        ShowString("AGG_AVG", Indent + 1);
        break;
      case AGG_COUNT:
        ShowString("AGG_COUNT", Indent + 1);
        break;
      case AGG_MAX:
        ShowString("AGG_MAX", Indent + 1);
        break;
      case AGG_MIN:
        ShowString("AGG_MIN", Indent + 1);
        break;
      case AGG_SUM:
        ShowString("AGG_SUM", Indent + 1);
        break;
      default:
        ShowString("AGG_???", Indent + 1);
        break;
      }
      // The aggregate's single argument is its Expression subtree.
      ShowSemantic(((SQLNodeAggregate) Node).Expression, Indent + 1);
      break;
    case NODE_TYPE_TABLE:
      ShowString("NODE_TYPE_TABLE", Indent);
      ShowString(((SQLNodeTable) Node).Name, Indent + 1);
      // Name and Alias are strings, so a null alias prints << NULL >>. The outer-join predicate
      // follows as a subtree.
      ShowString(((SQLNodeTable) Node).Alias, Indent + 1);
      ShowSemantic(((SQLNodeTable) Node).OuterJoinPredicate, Indent + 1);
      break;
    case NODE_TYPE_COLUMN:
      ShowString("NODE_TYPE_COLUMN", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      ShowString(((SQLNodeColumn) Node).Tablealias, Indent + 1);
      ShowString(((SQLNodeColumn) Node).Column, Indent + 1);
      break;
    case NODE_TYPE_STRING:
      ShowString("NODE_TYPE_STRING", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      ShowString(((SQLNodeString) Node).Value, Indent + 1);
      break;
    case NODE_TYPE_NUMERIC:
      ShowString("NODE_TYPE_NUMERIC", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      ShowString(((SQLNodeNumeric) Node).Numeric, Indent + 1);
      break;
    case NODE_TYPE_PARAMETER:
      ShowString("NODE_TYPE_PARAMETER", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      // The parameter Id prints as a bare number with no label.
      ShowUnsignedInteger(((SQLNodeParameter) Node).Id, Indent + 1);
      break;
    case NODE_TYPE_USER:
      // Only the label is printed for this node type.
      ShowString("NODE_TYPE_USER", Indent);
      break;
    case NODE_TYPE_NULL:
      ShowString("NODE_TYPE_NULL", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      break;
    case NODE_TYPE_DATE:
      ShowString("NODE_TYPE_DATE", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      // Value must be non-null here, because ShowDate calls toString on it.
      ShowDate(((SQLNodeDate) Node).Value, Indent + 1);
      break;
    case NODE_TYPE_TIME:
      ShowString("NODE_TYPE_TIME", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      ShowTime(((SQLNodeTime) Node).Value, Indent + 1);
      break;
    case NODE_TYPE_TIMESTAMP:
      ShowString("NODE_TYPE_TIMESTAMP", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      ShowTimeStamp(((SQLNodeTimestamp) Node).Value, Indent + 1);
      break;
    case NODE_TYPE_CREATEINDEX:
      ShowString("NODE_TYPE_CREATEINDEX", Indent);
      ShowString(((SQLNodeCreateIndex) Node).Index, Indent + 1);
      // Unique prints as a bare TRUE or FALSE line between the index name and the table subtree.
      ShowBoolean(((SQLNodeCreateIndex) Node).Unique, Indent + 1);
      ShowSemantic(((SQLNodeCreateIndex) Node).Table, Indent + 1);
      ShowSemantic(((SQLNodeCreateIndex) Node).Columns, Indent + 1);
      break;
    case NODE_TYPE_DROPINDEX:
      ShowString("NODE_TYPE_DROPINDEX", Indent);
      ShowString(((SQLNodeDropIndex) Node).Index, Indent + 1);
      break;
    case NODE_TYPE_SCALAR:
      ShowString("NODE_TYPE_SCALAR", Indent);
      ShowDataType(Node.sqlDataType, Indent + 1);
      ShowSqlType(Node.sqlSqlType, true, Indent + 1);
      ShowPrecision(Node.sqlPrecision, Indent + 1);
      ShowScale(Node.sqlScale, Indent + 1);
      ShowString(((SQLNodeScalar) Node).Function, Indent + 1);
      // The function name is printed as a string, then the Arguments subtree follows.
      ShowSemantic(((SQLNodeScalar) Node).Arguments, Indent + 1);
      break;
    // An unrecognised type code prints a ??? label and stops there, so its children are not
    // visited.
    default:
      ShowString("NODE_TYPE_???", Indent);
      break;
    }
  }
}
