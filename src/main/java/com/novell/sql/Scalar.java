/*
 * Checks and types the SQL scalar functions a statement calls, and evaluates a few of them.
 * ScalarCheck matches a call by name, case-insensitively, against the scalarFuncs table. It then
 * steps through adjacent rows of the same name until the argument count and data types fit, and
 * writes that row's result data type, SQL type, precision and scale onto the scalar node; IFNULL
 * gets its result type from ScalarIfNullType and CONVERT gets it from its target type keyword.
 * ScalarCheck stores the chosen row index in the node's Id, which EvaluateScalar later reads, so
 * checking must come before evaluation. EvaluateScalar evaluates the arguments, turns any null
 * argument into a null result, and computes the context and separator functions through the
 * statement's LdapIsam.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The error codes, TYPE_JAVA_* data types and NODE_TYPE_* node kinds used unqualified below come
 * from the three implemented interfaces; the class itself holds only static members.
 */
class Scalar implements SQLErrorCodes, LDAPSQLExceptionCodes, DRDBConstants 
{
    /**
     * The widest row in scalarFuncs is INSERT with 4 arguments, and EvaluateScalar sizes its
     * argument array to 4, so adding a row with more arguments would need both to grow.
     */
    public static final int MAX_SCALAR_ARGS = 4;

    /**
     * Each id is the index of its row in scalarFuncs, so the table order and these values must
     * stay in step: inserting a row shifts every later id.
     */
    public static final int SCALAR_ASCII = 0;
    public static final int SCALAR_CHAR = 1;
    public static final int SCALAR_CONCAT = 2;
    public static final int SCALAR_DIFFERENCE = 3;
    public static final int SCALAR_INSERT = 4;
    public static final int SCALAR_LCASE = 5;
    public static final int SCALAR_LEFT = 6;
    public static final int SCALAR_LENGTH = 7;
    public static final int SCALAR_LOCATE = 8;
    /**
     * The three-argument LOCATE row sits directly after the two-argument one; ScalarCheck first
     * lands on index 8 and moves to 9 only when a third argument is left over.
     */
    public static final int SCALAR_LOCATE_START = 9;
    public static final int SCALAR_LTRIM = 10;
    public static final int SCALAR_REPEAT = 11;
    public static final int SCALAR_REPLACE = 12;
    public static final int SCALAR_RIGHT = 13;
    public static final int SCALAR_RTRIM = 14;
    public static final int SCALAR_SOUNDEX = 15;
    public static final int SCALAR_SPACE = 16;
    public static final int SCALAR_SUBSTRING = 17;
    public static final int SCALAR_UCASE = 18;
    /**
     * Rows with the _DOUBLE, _NUMERIC and _INTEGER suffixes share one name and differ only in
     * argument data type; they are consecutive so the overload search in ScalarCheck can step from
     * one to the next.
     */
    public static final int SCALAR_ABS_DOUBLE = 19;
    public static final int SCALAR_ABS_NUMERIC = 20;
    public static final int SCALAR_ABS_INTEGER = 21;
    public static final int SCALAR_ACOS = 22;
    public static final int SCALAR_ASIN = 23;
    public static final int SCALAR_ATAN = 24;
    public static final int SCALAR_ATAN2 = 25;
    public static final int SCALAR_CEILING_DOUBLE = 26;
    public static final int SCALAR_CEILING_NUMERIC = 27;
    public static final int SCALAR_CEILING_INTEGER = 28;
    public static final int SCALAR_COS = 29;
    public static final int SCALAR_COT = 30;
    public static final int SCALAR_DEGREES_DOUBLE = 31;
    public static final int SCALAR_DEGREES_NUMERIC = 32;
    public static final int SCALAR_DEGREES_INTEGER = 33;
    public static final int SCALAR_EXP = 34;
    public static final int SCALAR_FLOOR_DOUBLE = 35;
    public static final int SCALAR_FLOOR_NUMERIC = 36;
    public static final int SCALAR_FLOOR_INTEGER = 37;
    public static final int SCALAR_LOG = 38;
    public static final int SCALAR_LOG10 = 39;
    public static final int SCALAR_MOD = 40;
    public static final int SCALAR_PI = 41;
    public static final int SCALAR_POWER_DOUBLE = 42;
    public static final int SCALAR_POWER_NUMERIC = 43;
    public static final int SCALAR_POWER_INTEGER = 44;
    public static final int SCALAR_RADIANS_DOUBLE = 45;
    public static final int SCALAR_RADIANS_NUMERIC = 46;
    public static final int SCALAR_RADIANS_INTEGER = 47;
    public static final int SCALAR_RAND = 48;
    public static final int SCALAR_RAND_SEED_DOUBLE = 49;
    public static final int SCALAR_RAND_SEED_NUMERIC = 50;
    public static final int SCALAR_RAND_SEED_INTEGER = 51;
    public static final int SCALAR_ROUND_DOUBLE = 52;
    public static final int SCALAR_ROUND_NUMERIC = 53;
    public static final int SCALAR_ROUND_INTEGER = 54;
    public static final int SCALAR_SIGN_DOUBLE = 55;
    public static final int SCALAR_SIGN_NUMERIC = 56;
    public static final int SCALAR_SIGN_INTEGER = 57;
    public static final int SCALAR_SIN = 58;
    public static final int SCALAR_SQRT = 59;
    public static final int SCALAR_TAN = 60;
    public static final int SCALAR_TRUNCATE_DOUBLE = 61;
    public static final int SCALAR_TRUNCATE_NUMERIC = 62;
    public static final int SCALAR_TRUNCATE_INTEGER = 63;
    public static final int SCALAR_CURDATE = 64;
    public static final int SCALAR_CURTIME = 65;
    public static final int SCALAR_DAYNAME = 66;
    public static final int SCALAR_DAYOFMONTH_CHAR = 67;
    public static final int SCALAR_DAYOFMONTH_DATE = 68;
    public static final int SCALAR_DAYOFMONTH_TIMESTAMP = 69;
    public static final int SCALAR_DAYOFWEEK = 70;
    public static final int SCALAR_DAYOFYEAR = 71;
    public static final int SCALAR_HOUR_CHAR = 72;
    public static final int SCALAR_HOUR_TIME = 73;
    public static final int SCALAR_HOUR_TIMESTAMP = 74;
    public static final int SCALAR_MINUTE_CHAR = 75;
    public static final int SCALAR_MINUTE_TIME = 76;
    public static final int SCALAR_MINUTE_TIMESTAMP = 77;
    public static final int SCALAR_MONTH_CHAR = 78;
    public static final int SCALAR_MONTH_DATE = 79;
    public static final int SCALAR_MONTH_TIMESTAMP = 80;
    public static final int SCALAR_MONTHNAME_CHAR = 81;
    public static final int SCALAR_MONTHNAME_DATE = 82;
    public static final int SCALAR_MONTHNAME_TIMESTAMP = 83;
    public static final int SCALAR_NOW = 84;
    public static final int SCALAR_QUARTER_CHAR = 85;
    public static final int SCALAR_QUARTER_DATE = 86;
    public static final int SCALAR_QUARTER_TIMESTAMP = 87;
    public static final int SCALAR_SECOND_CHAR = 88;
    public static final int SCALAR_SECOND_TIME = 89;
    public static final int SCALAR_SECOND_TIMESTAMP = 90;
    /**
     * ScalarCheck compares the looked-up index directly with these two ids before any overload
     * stepping, which works because each of them has a single row in the table.
     */
    public static final int SCALAR_TIMESTAMPADD = 91;
    public static final int SCALAR_TIMESTAMPDIFF = 92;
    public static final int SCALAR_WEEK = 93;
    public static final int SCALAR_YEAR_CHAR = 94;
    public static final int SCALAR_YEAR_DATE = 95;
    public static final int SCALAR_YEAR_TIMESTAMP = 96;
    public static final int SCALAR_DATABASE = 97;
    public static final int SCALAR_IFNULL = 98;
    public static final int SCALAR_USER = 99;
    /**
     * CONVERT also has a single row; its table entry lists one argument because ScalarCheck cuts
     * the target type keyword off the argument list before matching.
     */
    public static final int SCALAR_CONVERT = 100; 
    /**
     * These three are the ids that EvaluateScalar computes itself; any other id reaching its
     * switch returns ERR_NOTSUPPORTED.
     */
    public static final int SCALAR_GETSEPARATOR = 101;
    public static final int SCALAR_SETSEPARATOR = 102;
    /**
     * Row columns in scalarFuncs follow the header comment below; a zero SQL type or a zero
     * precision in a row means ScalarCheck copies that property from the first argument.
     */
    public static final int SCALAR_GETCONTEXT = 103;



    /* name, data type, sql type, precision, scale, argument count, argument data types */
    static ScalarFunc scalarFuncs[] = 
    {
	new ScalarFunc ("ASCII"            ,  3 ,  -6 ,    3   , 0, 1, 8),
	new ScalarFunc ("CHAR"             ,  8 ,   1 ,    1   , 0, 1, 3),
	new ScalarFunc ("CONCAT"           ,  8 ,  12 ,    0   , 0, 2, 8, 8),
	new ScalarFunc ("DIFFERENCE"       ,  3 ,   4 ,    10  , 0, 2, 8, 8),
	new ScalarFunc ("INSERT"           ,  8 ,  12 ,    255 , 0, 4, 8, 3, 3, 8),
	new ScalarFunc ("LCASE"            ,  8 ,   0 ,    0   , 0, 1, 8),
	new ScalarFunc ("LEFT"             ,  8 ,  12 ,    0   , 0, 2, 8, 3),
	new ScalarFunc ("LENGTH"           ,  3 ,   5 ,    5   , 0, 1, 8),
	new ScalarFunc ("LOCATE"           ,  3 ,   5 ,    5   , 0, 2, 8, 8),
	new ScalarFunc ("LOCATE"           ,  3 ,   5 ,    5   , 0, 3, 8, 8, 3),
	new ScalarFunc ("LTRIM"            ,  8 ,  12 ,    0   , 0, 1, 8),
	new ScalarFunc ("REPEAT"           ,  8 ,  12 ,    255 , 0, 2, 8, 3),
	new ScalarFunc ("REPLACE"          ,  8 ,  12 ,    255 , 0, 3, 8, 8, 8),
	new ScalarFunc ("RIGHT"            ,  8 ,  12 ,    0   , 0, 2, 8, 3),
	new ScalarFunc ("RTRIM"            ,  8 ,  12 ,    0   , 0, 1, 8),
	new ScalarFunc ("SOUNDEX"          ,  8 ,  12 ,    255 , 0, 1, 8),
	new ScalarFunc ("SPACE"            ,  8 ,  12 ,    255 , 0, 1, 3),
	new ScalarFunc ("SUBSTRING"        ,  8 ,  12 ,    0   , 0, 3, 8, 3, 3),
	new ScalarFunc ("UCASE"            ,  8 ,   0 ,    0   , 0, 1, 8),

	new ScalarFunc ("ABS"              ,  6 ,   0 ,    0   , 0, 1, 6),
	new ScalarFunc ("ABS"              ,  7 ,   0 ,    0   , 0, 1, 7),
	new ScalarFunc ("ABS"              ,  3 ,   0 ,    0   , 0, 1, 3),
	new ScalarFunc ("ACOS"             ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("ASIN"             ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("ATAN"             ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("ATAN2"            ,  6 ,   6 ,    15  , -1, 2, 6, 6),
	new ScalarFunc ("CEILING"          ,  6 ,   0 ,    0   , 0, 1, 6),
	new ScalarFunc ("CEILING"          ,  7 ,   0 ,    0   , 0, 1, 7),
	new ScalarFunc ("CEILING"          ,  3 ,   0 ,    0   , 0, 1, 3),
	new ScalarFunc ("COS"              ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("COT"              ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("DEGREES"          ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("DEGREES"          ,  6 ,   6 ,    15  , -1, 1, 7),
	new ScalarFunc ("DEGREES"          ,  6 ,   6 ,    15  , -1, 1, 3),
	new ScalarFunc ("EXP"              ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("FLOOR"            ,  6 ,   0 ,    0   , 0, 1, 6),
	new ScalarFunc ("FLOOR"            ,  7 ,   0 ,    0   , 0, 1, 7),
	new ScalarFunc ("FLOOR"            ,  3 ,   0 ,    0   , 0, 1, 3),
	new ScalarFunc ("LOG"              ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("LOG10"            ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("MOD"              ,  3 ,   0 ,    0   , 0, 2, 3, 3),
	new ScalarFunc ("PI"               ,  6 ,   6 ,    15  , -1, 0),
	new ScalarFunc ("POWER"            ,  6 ,   6 ,    15  , -1, 2, 6, 3),
	new ScalarFunc ("POWER"            ,  6 ,   6 ,    15  , -1, 2, 7, 3),
	new ScalarFunc ("POWER"            ,  6 ,   6 ,    15  , -1, 2, 3, 3),
	new ScalarFunc ("RADIANS"          ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("RADIANS"          ,  6 ,   6 ,    15  , -1, 1, 7),
	new ScalarFunc ("RADIANS"          ,  6 ,   6 ,    15  , -1, 1, 3),
	new ScalarFunc ("RAND"             ,  6 ,   6 ,    15  , -1, 0),
	new ScalarFunc ("RAND"             ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("RAND"             ,  6 ,   6 ,    15  , -1, 1, 7),
	new ScalarFunc ("RAND"             ,  6 ,   6 ,    15  , -1, 1, 3),
	new ScalarFunc ("ROUND"            ,  6 ,   0 ,    0   , 0, 2, 6, 3),
	new ScalarFunc ("ROUND"            ,  7 ,   0 ,    0   , 0, 2, 7, 3),
	new ScalarFunc ("ROUND"            ,  3 ,   0 ,    0   , 0, 2, 3, 3),
	new ScalarFunc ("SIGN"             ,  3 ,  -6 ,    3   , 0, 1, 6),
	new ScalarFunc ("SIGN"             ,  3 ,  -6 ,    3   , 0, 1, 7),
	new ScalarFunc ("SIGN"             ,  3 ,  -6 ,    3   , 0, 1, 3),
	new ScalarFunc ("SIN"              ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("SQRT"             ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("TAN"              ,  6 ,   6 ,    15  , -1, 1, 6),
	new ScalarFunc ("TRUNCATE"         ,  6 ,   0 ,    0   , 0, 2, 6, 3),
	new ScalarFunc ("TRUNCATE"         ,  7 ,   0 ,    0   , 0, 2, 7, 3),
	new ScalarFunc ("TRUNCATE"         ,  3 ,   0 ,    0   , 0, 2, 3, 3),

	new ScalarFunc ("CURDATE"          ,  9 ,  91 ,    10  , -1, 0),
	new ScalarFunc ("CURTIME"          , 10 ,  92 ,    8   , -1, 0),
	new ScalarFunc ("DAYNAME"          ,  8 ,  12 ,    255 , 0, 1, 1),
	new ScalarFunc ("DAYOFMONTH"       ,  3 ,  -6 ,    3   , 0, 1, 8),
	new ScalarFunc ("DAYOFMONTH"       ,  3 ,  -6 ,    3   , 0, 1, 9),
	new ScalarFunc ("DAYOFMONTH"       ,  3 ,  -6 ,    3   , 0, 1, 11),
	new ScalarFunc ("DAYOFWEEK"        ,  3 ,  -6 ,    3   , 0, 1, 1),
	new ScalarFunc ("DAYOFYEAR"        ,  3 ,   5 ,    5   , 0, 1, 1),
	new ScalarFunc ("HOUR"             ,  3 ,  -6 ,    3   , 0, 1, 8),
	new ScalarFunc ("HOUR"             ,  3 ,  -6 ,    3   , 0, 1, 10),
	new ScalarFunc ("HOUR"             ,  3 ,  -6 ,    3   , 0, 1, 11),
	new ScalarFunc ("MINUTE"           ,  3 ,  -6 ,    3   , 0, 1, 8),
	new ScalarFunc ("MINUTE"           ,  3 ,  -6 ,    3   , 0, 1, 10),
	new ScalarFunc ("MINUTE"           ,  3 ,  -6 ,    3   , 0, 1, 11),
	new ScalarFunc ("MONTH"            ,  3 ,  -6 ,    3   , 0, 1, 8),
	new ScalarFunc ("MONTH"            ,  3 ,  -6 ,    3   , 0, 1, 9),
	new ScalarFunc ("MONTH"            ,  3 ,  -6 ,    3   , 0, 1, 11),
	new ScalarFunc ("MONTHNAME"        ,  8 ,  12 ,    255 , 0, 1, 8),
	new ScalarFunc ("MONTHNAME"        ,  8 ,  12 ,    255 , 0, 1, 9),
	new ScalarFunc ("MONTHNAME"        ,  8 ,  12 ,    255 , 0, 1, 11),
	new ScalarFunc ("NOW"              , 11 ,  93 ,    23  , 3, 0),
	new ScalarFunc ("QUARTER"          ,  3 ,  -6 ,    3   , 0, 1, 8),
	new ScalarFunc ("QUARTER"          ,  3 ,  -6 ,    3   , 0, 1, 9),
	new ScalarFunc ("QUARTER"          ,  3 ,  -6 ,    3   , 0, 1, 11),
	new ScalarFunc ("SECOND"           ,  3 ,  -6 ,    3   , 0, 1, 8),
	new ScalarFunc ("SECOND"           ,  3 ,  -6 ,    3   , 0, 1, 10),
	new ScalarFunc ("SECOND"           ,  3 ,  -6 ,    3   , 0, 1, 11),
	new ScalarFunc ("TIMESTAMPADD"     , 11 ,  93 ,    23  , 3, 2, 3, 1),
	new ScalarFunc ("TIMESTAMPDIFF"    ,  3 ,   4 ,    10  , 0, 2, 1, 1),
	new ScalarFunc ("WEEK"             ,  3 ,  -6 ,    3   , 0, 1, 1),
	new ScalarFunc ("YEAR"             ,  3 ,   4 ,    10  , 0, 1, 8),
	new ScalarFunc ("YEAR"             ,  3 ,   4 ,    10  , 0, 1, 9),
	new ScalarFunc ("YEAR"             ,  3 ,   4 ,    10  , 0, 1, 11),

	new ScalarFunc ("DATABASE"         ,  8 ,  12 ,    127 , 0, 0),
	new ScalarFunc ("IFNULL"           ,  8 ,   0 ,    0   , 0, 2, 1, 1),
	new ScalarFunc ("USER"             ,  8 ,  12 ,    63  , 0, 0),
	new ScalarFunc ("CONVERT"          ,  1 ,   0 ,    0   , 0, 1, 1),

	new ScalarFunc ("GetSeparator"     ,  8 ,   1 ,    2   , 0, 0),
	new ScalarFunc ("SetSeparator"     ,  8 ,   1 ,    2   , 0, 1, 8),
	new ScalarFunc ("GetContext"       ,  8 ,   1 ,    256 , 0, 0),
    };

    /**
     * Codes that ScalarCheck stores in Scalar.Interval after reading the TIMESTAMPADD or
     * TIMESTAMPDIFF interval keyword; SQL_TSI_FRAC_SECOND has no code because it is refused with
     * ERR_NOTSUPPORTED.
     */
    public static final int SQL_TSI_SECOND       = 1;
    public static final int SQL_TSI_MINUTE       = 2;
    public static final int SQL_TSI_HOUR         = 3;
    public static final int SQL_TSI_DAY          = 4;
    public static final int SQL_TSI_WEEK         = 5;
    public static final int SQL_TSI_MONTH        = 6;
    public static final int SQL_TSI_QUARTER      = 7;
    public static final int SQL_TSI_YEAR         = 8;

    /**
     * Seconds for each interval unit, as int: a day is 86400 and a week 604800, both well inside
     * int range.
     */
    public static final int SECONDS_PER_MINUTE   = 60;
    public static final int SECONDS_PER_HOUR     = 60*60;
    public static final int SECONDS_PER_DAY      = 60*60*24;
    public static final int SECONDS_PER_WEEK     = 60*60*7*24;
    public static final int MONTHS_PER_YEAR      = 12;

    /**
     * The same digits as Math.PI.
     */
    public static final double PI = 3.141592653589793;
    /**
     * Lower and upper bounds for each integer and floating type, stored as doubles so a double
     * value can be compared with them without casting.
     */
    public static final double BIT_LOW_D        =   0;
    public static final double BIT_HIGH_D       =   1;
    public static final double STINY_LOW_D      = -128;
    public static final double STINY_HIGH_D     =  127;
    public static final double UTINY_LOW_D      =   0;
    public static final double UTINY_HIGH_D     =  255;
    public static final double SSHORT_LOW_D     = -32768;
    public static final double SSHORT_HIGH_D    =  32767;
    public static final double USHORT_LOW_D     =   0;
    public static final double USHORT_HIGH_D    =  65535;
    public static final double SLONG_LOW_D      = -2147483648;
    public static final double SLONG_HIGH_D     =  2147483647;
    public static final double ULONG_LOW_D      =   0;
    public static final double ULONG_HIGH_D     =  4294967296.0;
    public static final double FLOAT_LOW_D      = -3.4E38;
    public static final double FLOAT_HIGH_D     =  3.4E38;
    public static final double DOUBLE_LOW_D     = -1.7E308;
    public static final double DOUBLE_HIGH_D    =  1.7E308;

    /**
     * Returns b when the two are equal.
     */
    static int MAX(int a, int b) 
    { 
        if (a > b) { return a; }      
        return b;
    }

    /**
     * Works out IFNULL's result type from its two arguments and writes it into Scalar, returning 0
     * on success or an error code. The data types must match or be one of the numeric mixes listed
     * first; the Java data type is then chosen, and the SQL type, precision and scale follow from
     * Argument1's SQL type.
     */
    static int ScalarIfNullType( SQLNode Argument1, SQLNode Argument2, SQLNode Scalar ) 
    {
	int sqlError;

	/* the arguments must have the same data type, or both be numeric (3, 6 or 7) */
	if (Argument1.sqlDataType != Argument2.sqlDataType)
	{
	    // Each empty branch lets one mixed numeric pair through to the type selection below.
	    if (Argument1.sqlDataType == TYPE_JAVA_INTEGER && Argument2.sqlDataType == TYPE_JAVA_BIGDECIMAL)
	    {
	    }
	    else
	    if (Argument1.sqlDataType == TYPE_JAVA_INTEGER && Argument2.sqlDataType == TYPE_JAVA_DOUBLE)
	    {
	    }
	    else
	    if (Argument1.sqlDataType == TYPE_JAVA_BIGDECIMAL && Argument2.sqlDataType == TYPE_JAVA_INTEGER)
	    {
	    }
	    else
	    if (Argument1.sqlDataType == TYPE_JAVA_BIGDECIMAL && Argument2.sqlDataType == TYPE_JAVA_DOUBLE)
	    {
	    }
	    else
	    if (Argument1.sqlDataType == TYPE_JAVA_DOUBLE && Argument2.sqlDataType == TYPE_JAVA_INTEGER)
	    {
	    }
	    else
	    if (Argument1.sqlDataType == TYPE_JAVA_DOUBLE && Argument2.sqlDataType == TYPE_JAVA_BIGDECIMAL)
	    {
	    }
	    else
	    {
		// Any other mismatch, such as a string beside a date, is a bad argument, and ScalarCheck
		// then records the function name as the error text.
		return (ERR_SCALARBADARG);
	    }
	}
	// The result takes the wider of the two numeric data types, in the order integer, then
	// BigDecimal, then double: BigDecimal with double gives double, and integer with BigDecimal
	// gives BigDecimal.
	if (Argument1.sqlDataType == TYPE_JAVA_BIGDECIMAL && Argument2.sqlDataType == TYPE_JAVA_DOUBLE)
	{
	    Scalar.sqlDataType = TYPE_JAVA_DOUBLE;
	}
	else
	if (Argument1.sqlDataType == TYPE_JAVA_INTEGER && Argument2.sqlDataType == TYPE_JAVA_DOUBLE)
	{
	    Scalar.sqlDataType = TYPE_JAVA_DOUBLE;
	}
	else
	if (Argument1.sqlDataType == TYPE_JAVA_INTEGER && Argument2.sqlDataType == TYPE_JAVA_BIGDECIMAL)
	{
	    Scalar.sqlDataType = TYPE_JAVA_BIGDECIMAL;
	}
	else
	{
	    // Covers equal data types and the remaining mixes where Argument1 is already the wider
	    // one, such as double with integer.
	    Scalar.sqlDataType = Argument1.sqlDataType;
	}

	// Only Argument1's SQL type picks the branch; Argument2 is consulted inside the branches that
	// need it.
	switch (Argument1.sqlSqlType)
	{
	    /* BIGINT, INTEGER, SMALLINT, NUMERIC, DECIMAL, TINYINT, BIT */
	    case Types.BIGINT:
	    case Types.INTEGER:
	    case Types.SMALLINT:
	    case Types.NUMERIC:
	    case Types.DECIMAL:
	    case Types.TINYINT:
	    case Types.BIT:

		// For an integer or exact-numeric first argument, the second decides whether the result
		// stays exact or becomes floating.
		switch (Argument2.sqlSqlType)
		{
		    case Types.BIGINT:
		    case Types.INTEGER:
		    case Types.SMALLINT:
		    case Types.NUMERIC:
		    case Types.DECIMAL:
		    case Types.TINYINT:
		    case Types.BIT:

			// The wider SQL type wins, in the order DECIMAL, NUMERIC, BIGINT, INTEGER, SMALLINT,
			// TINYINT, BIT, whichever argument holds it.
			if (Argument2.sqlSqlType == Types.DECIMAL || 
			    Argument1.sqlSqlType == Types.DECIMAL)
			{
			    Scalar.sqlSqlType = Types.DECIMAL;
			}
			else
			if (Argument2.sqlSqlType == Types.NUMERIC || 
			    Argument1.sqlSqlType == Types.NUMERIC)
			{
			    Scalar.sqlSqlType = Types.NUMERIC;
			}
			else
			if (Argument2.sqlSqlType == Types.BIGINT || 
			    Argument1.sqlSqlType == Types.BIGINT)
			{
			    Scalar.sqlSqlType = Types.BIGINT;
			}
			else
			if (Argument2.sqlSqlType == Types.INTEGER || 
			    Argument1.sqlSqlType == Types.INTEGER)
			{
			    Scalar.sqlSqlType = Types.INTEGER;
			}
			else
			if (Argument2.sqlSqlType == Types.SMALLINT || 
			    Argument1.sqlSqlType == Types.SMALLINT)
			{
			    Scalar.sqlSqlType = Types.SMALLINT;
			}
			else
			if (Argument2.sqlSqlType == Types.TINYINT || 
			    Argument1.sqlSqlType == Types.TINYINT)
			{
			    Scalar.sqlSqlType = Types.TINYINT;
			}
			else
			{
			    Scalar.sqlSqlType = Types.BIT;
			}

			/* result scale and precision cover both arguments */
			Scalar.sqlScale = MAX(Argument2.sqlScale,Argument1.sqlScale);
			// Precision is the larger scale plus the larger count of integer digits. For
			// DECIMAL(10,2) and INTEGER(10,0) the scale is 2, the integer digits are max(8,10) =
			// 10, and the precision is 12.
			Scalar.sqlPrecision = Scalar.sqlScale + 
			    MAX(Argument2.sqlPrecision-Argument2.sqlScale,
			        Argument1.sqlPrecision-Argument1.sqlScale);
			sqlError = 0; 
			break;

		    /* FLOAT, REAL, DOUBLE */
		    case Types.FLOAT:
		    case Types.REAL:
		    case Types.DOUBLE:
			// A floating second argument takes over entirely: its SQL type and precision are used
			// and the scale becomes -1.
			Scalar.sqlSqlType = Argument2.sqlSqlType;
			Scalar.sqlPrecision = Argument2.sqlPrecision;
			Scalar.sqlScale = -1;
			sqlError = 0;
			break;

		    // Character, binary, long or date-time second arguments beside an integer-like first
		    // one give ERR_INTERNAL rather than ERR_SCALARBADARG, so ScalarCheck returns the code
		    // without setting an error message.
		    case Types.BINARY: 
		    case Types.VARBINARY: 
		    case Types.LONGVARCHAR: 
		    case Types.LONGVARBINARY: 
		    case Types.DATE:
		    case Types.TIME:
		    case Types.TIMESTAMP:
		    case Types.CHAR:
		    case Types.VARCHAR:
			sqlError = ERR_INTERNAL; 
			break;

		    // Any SQL type outside the listed ones is reported as not supported.
		    default:
			sqlError = ERR_NOTSUPPORTED;
			break;
			
		}
		break;

	    /* VARCHAR, CHAR */
	    case Types.VARCHAR: 
	    case Types.CHAR: 
		// VARCHAR wins over CHAR, and the precision is the longer of the two, so CHAR(5) with
		// VARCHAR(20) gives VARCHAR(20).
		if (Argument2.sqlSqlType == Types.VARCHAR || 
		    Argument1.sqlSqlType == Types.VARCHAR)
		{
		    Scalar.sqlSqlType = Types.VARCHAR;
		}
		else
		{
		    Scalar.sqlSqlType = Types.CHAR;
		}
		Scalar.sqlPrecision = MAX(Argument2.sqlPrecision, Argument1.sqlPrecision);
		Scalar.sqlScale = -1;
		sqlError = 0;
		break;
		
	    // ScalarCheck already rejects long character and long binary arguments before calling
	    // here, so this branch is reached only by a direct call.
	    case Types.LONGVARCHAR:  
		sqlError = ERR_INTERNAL;
		break;

	    /* FLOAT */
	    case Types.FLOAT: 
		// FLOAT widens to DOUBLE only for a DOUBLE second argument; every other second argument,
		// including REAL or an integer type, leaves FLOAT with precision 15.
		if (Argument2.sqlSqlType == Types.DOUBLE)
		{
		    Scalar.sqlSqlType = Types.DOUBLE;
		}
		else
		{
		    Scalar.sqlSqlType = Types.FLOAT;
		}
		Scalar.sqlPrecision = 15;
		Scalar.sqlScale = -1;
		sqlError = 0;
		break;

	    /* REAL */
	    case Types.REAL: 
		// REAL keeps precision 7 only when the second argument is neither DOUBLE nor FLOAT;
		// otherwise it widens to the second argument's type with precision 15.
		if (Argument2.sqlSqlType == Types.DOUBLE)
		{
		    Scalar.sqlSqlType = Types.DOUBLE;
		    Scalar.sqlPrecision = 15;
		}
		else
		if (Argument2.sqlSqlType == Types.FLOAT)
		{
		    Scalar.sqlSqlType = Types.FLOAT;
		    Scalar.sqlPrecision = 15;
		}
		else
		{
		    Scalar.sqlSqlType = Types.REAL;
		    Scalar.sqlPrecision = 7;
		}
		Scalar.sqlScale = -1;
		sqlError = 0;
		break;

	    /* DOUBLE */
	    case Types.DOUBLE: 
		// A DOUBLE first argument always gives DOUBLE with precision 15, whatever the second
		// argument is.
		Scalar.sqlSqlType = Types.DOUBLE;
		Scalar.sqlPrecision = 15;
		Scalar.sqlScale = -1;
		sqlError = 0;
		break;

	    /* BINARY, VARBINARY */
	    case Types.BINARY: 
	    case Types.VARBINARY: 
		// VARBINARY wins over BINARY, and the result is as long as the longer argument.
		if (Argument2.sqlSqlType == Types.VARBINARY || 
		    Argument1.sqlSqlType == Types.VARBINARY)
		    Scalar.sqlSqlType = Types.VARBINARY;
		else
		    Scalar.sqlSqlType = Types.BINARY;
		Scalar.sqlPrecision = MAX(Argument2.sqlPrecision, Argument1.sqlPrecision);
		Scalar.sqlScale = -1;
		sqlError = 0; 
		break;

	    case Types.LONGVARBINARY: 
		sqlError = ERR_INTERNAL;
		break;

	    /* DATE, TIME, TIMESTAMP */
	    case Types.DATE: 
	    case Types.TIME: 
	    case Types.TIMESTAMP:
		// Date and time results copy Argument1's type, precision and scale without looking at
		// Argument2.
		Scalar.sqlSqlType = Argument1.sqlSqlType;
		Scalar.sqlPrecision = Argument1.sqlPrecision;
		Scalar.sqlScale = Argument1.sqlScale;
		sqlError = 0; 
		break;

	    default: 
		sqlError = ERR_NOTSUPPORTED;
		break;

	}
	// Either 0 with the result type written to Scalar, or an error code with Scalar possibly
	// partly written.
	return(sqlError);

    }

    /**
     * Resolves a scalar call during semantic checking. It finds the function row by name, strips
     * keyword arguments, checks the remaining arguments, picks the matching overload row into
     * Scalar.Id, and sets the node's result type. It returns 0 or an error code; for most
     * bad-argument cases it first stores the function name through pStmt.setErrorMsg.
     */
    static int ScalarCheck(
	LDAPStatement          pStmt,
	SQLNodeScalar          Scalar,
	boolean                fIsGroupby,
	boolean                fCaseSensitive,
	SQLNode                tableOuterJoinFromTables,
	SQLNode                enclosingStatement) 
    {
	int          sqlError;
	ScalarFunc scalarFunc = null;
	SQLNodeValues        values;
	int                  idx;
	String               entityInterval = "";
	String               entityDataType = "";
	String               entityFunction;

	// Id is cleared first, so an unknown function name leaves it at 0 rather than at an earlier
	// value.
	Scalar.Id = 0;
	entityFunction = Scalar.Function;
	/* lookup the function name */
	for (idx = 0; idx < scalarFuncs.length; idx++) 
	{
	    scalarFunc = scalarFuncs[idx];
	    // The search stops at the first row with the name, which is the first of any overloads;
	    // later rows of the same name are tried in the matching loop further down.
	    if (entityFunction.equalsIgnoreCase(scalarFunc.m_name)) break;
	}
	if (idx >= scalarFuncs.length) 
	{
	    // The error text is the function name exactly as written in the statement.
	    pStmt.setErrorMsg( entityFunction );
	    return (ERR_SCALARNOTFOUND);
	}
	Scalar.Id = idx;

	// For these two functions the first argument is an interval keyword, not a value.
	if ((Scalar.Id == SCALAR_TIMESTAMPADD) ||
	    (Scalar.Id == SCALAR_TIMESTAMPDIFF))
	{
	    values = Scalar.Arguments;
	    // A call with no arguments at all cannot supply the interval, so it is a bad argument.
	    if (values == null) 
	    {
		pStmt.setErrorMsg( entityFunction );
		return (ERR_SCALARBADARG);
	    }

	    /* the interval argument is removed from the argument list */
	    Scalar.Arguments = values.Next;

	    // The keyword node is kept only long enough to read its name, because it was already
	    // unlinked from Scalar.Arguments.
	    SQLNode interval = values.Value;

	    // The keyword reaches this code as a column reference and must be a bare name; a qualified
	    // form such as t.SQL_TSI_DAY is rejected.
	    if (interval.sqlNodeType != NODE_TYPE_COLUMN)
	    {
		pStmt.setErrorMsg( entityFunction );
		return (ERR_SCALARBADARG);
	    }

	    if ((((SQLNodeColumn)interval).Tablealias) != null)
	    {
		pStmt.setErrorMsg( entityFunction );
		return (ERR_SCALARBADARG);
	    }

	    entityInterval = ((SQLNodeColumn)interval).Column;

	    // Fractional seconds end the check with ERR_NOTSUPPORTED and, unlike the other refusals
	    // here, set no error message.
	    if (entityInterval.equalsIgnoreCase("SQL_TSI_FRAC_SECOND") ) 
	    {
		/* fractional seconds are not supported */
		return (ERR_NOTSUPPORTED);
	    }

	    else if (entityInterval.equalsIgnoreCase("SQL_TSI_SECOND") ) 
	    {
		Scalar.Interval = SQL_TSI_SECOND;
	    }

	    else if (entityInterval.equalsIgnoreCase("SQL_TSI_MINUTE") ) 
	    {
		Scalar.Interval = SQL_TSI_MINUTE;
	    }

	    else if (entityInterval.equalsIgnoreCase("SQL_TSI_HOUR") ) 
	    {
		Scalar.Interval = SQL_TSI_HOUR;
	    }

	    else if (entityInterval.equalsIgnoreCase("SQL_TSI_DAY") ) 
	    {
		Scalar.Interval = SQL_TSI_DAY;
	    }

	    else if (entityInterval.equalsIgnoreCase("SQL_TSI_WEEK") ) 
	    {
		Scalar.Interval = SQL_TSI_WEEK;
	    }

	    else if (entityInterval.equalsIgnoreCase("SQL_TSI_MONTH") ) 
	    {
		Scalar.Interval = SQL_TSI_MONTH;
	    }

	    else if (entityInterval.equalsIgnoreCase("SQL_TSI_QUARTER") ) 
	    {
		Scalar.Interval = SQL_TSI_QUARTER;
	    }

	    else if (entityInterval.equalsIgnoreCase("SQL_TSI_YEAR") ) 
	    {
		Scalar.Interval = SQL_TSI_YEAR;
	    }

	    else 
	    {
		pStmt.setErrorMsg( entityFunction );
		return (ERR_SCALARBADARG);
	    }
	}

	else if (Scalar.Id == SCALAR_CONVERT) 
	{

	    // CONVERT takes a value and then a target type keyword.
	    values = Scalar.Arguments;
	    if (values == null) 
	    {
		pStmt.setErrorMsg( entityFunction );
		return (ERR_SCALARBADARG);
	    }

	    // With only one argument there is no target type, so the call is rejected.
	    SQLNodeValues parm = values.Next;

	    /* make sure there are exactly two arguments */
	    if (parm == null) 
	    {
		pStmt.setErrorMsg( entityFunction );
		return (ERR_SCALARBADARG);
	    }
	    // The value is unlinked from the type keyword before the argument count is checked, so
	    // Scalar.Arguments keeps only the value even when the check below fails.
	    values.Next = null;
	    values = parm;
	    // A third argument makes the call invalid.
	    if (values.Next != null) 
	    {
		pStmt.setErrorMsg( entityFunction );
		return (ERR_SCALARBADARG);
	    }

	    // As with the interval keyword, the target type arrives as a column node without a table
	    // alias, and its name is what counts.
	    SQLNode datatype = values.Value;

	    /* make sure it is a column node */
	    if (datatype.sqlNodeType != NODE_TYPE_COLUMN)
	    {
		pStmt.setErrorMsg( entityFunction );
		return (ERR_SCALARBADARG);
	    }

	    if ((((SQLNodeColumn)datatype).Tablealias) != null)
	    {
		pStmt.setErrorMsg( entityFunction );
		return (ERR_SCALARBADARG);
	    }

	    // The name is matched against SQL_* type names only after overload matching, when the
	    // result type is set.
	    entityDataType = ((SQLNodeColumn)datatype).Column;

	}

	/* check the arguments */
	sqlError = Semantic.SemanticCheck(
	    pStmt,
	    Scalar.Arguments,
	    fIsGroupby,
	    fCaseSensitive,
	    tableOuterJoinFromTables,
	    enclosingStatement);
	// Any error from checking the argument expressions is returned unchanged, before any overload
	// row is tried.
	if (sqlError != 0) return (sqlError);

	// Tries the current row, and on a mismatch the next row if it has the same name.
	// LOCATE('a','abc',2) first meets row 8 with 2 arguments; after two matches one value is left
	// over, so row 9 with 3 arguments is tried and fits.
	while (true) 
	{

	    /* validate argument count matches and that types can be promoted */
	    values = Scalar.Arguments;
	    // sqlError is reset for each row tried, so a failure on one overload does not carry over
	    // to the next.
	    sqlError = 0;
	    for (idx = 0; idx < scalarFunc.m_argCount; idx++) 
	    {
		if (values == null) 
		{
		    sqlError = ERR_SCALARBADARG;
		    break;
		}
		SQLNode value = values.Value;
		// An unbound parameter has no known type yet, so the check ends at once with
		// ERR_UNKNOWNTYPE, without trying other rows or setting a message.
		if (value.sqlNodeType == NODE_TYPE_PARAMETER) 
		{
		    return (ERR_UNKNOWNTYPE);
		}
		// A literal NULL argument is refused for every function, IFNULL included.
		if (value.sqlNodeType == NODE_TYPE_NULL) 
		{
		    pStmt.setErrorMsg( entityFunction );
		    return (ERR_SCALARBADARG);
		}
		// Long character and long binary arguments are refused for every function, which is why
		// the LONGVARCHAR and LONGVARBINARY branches further down are reached only through this
		// guard.
		if (value.sqlSqlType == Types.LONGVARCHAR || value.sqlSqlType == Types.LONGVARBINARY) 
		{
		    pStmt.setErrorMsg( entityFunction );
		    return (ERR_SCALARBADARG);
		}
		/* argument type 1 accepts any data type */
		if (scalarFunc.m_argType[idx] != TYPE_JAVA_UNKNOWN && 
		    value.sqlDataType != scalarFunc.m_argType[idx]) 
		{
		    sqlError = ERR_SCALARBADARG;
		    break;
		}
		values = values.Next;
	    }
	    // Too many arguments (values left over) or a failed row moves on to the next row.
	    if (values != null || sqlError != 0) 
	    {               /* see if another function */
		// Overloads must be adjacent in the table: the search stops at the table end or at the
		// first row with a different name.
		if (Scalar.Id + 1 >= scalarFuncs.length) break;
		Scalar.Id += 1;
		scalarFunc = scalarFuncs[Scalar.Id];
		if (!scalarFunc.m_name.equalsIgnoreCase(Scalar.Function)) break;
	    } 
	    else 
	    {
		break;
	    }
	}
	// When the search ends without a fit, sqlError or the leftover values still show the last
	// row's failure.
	if (sqlError != 0 || values != null) 
	{
	    pStmt.setErrorMsg( entityFunction );
	    return (ERR_SCALARBADARG);
	}

	/* set the result values */
	SQLNode zero = null;
	SQLNode first = null;
	values = null;
	// first stays null for zero-argument functions; every zero-argument row in the table has a
	// nonzero SQL type and precision, so first is not dereferenced for them below.
	if (scalarFunc.m_argCount > 0) 
	{
	    values = Scalar.Arguments;
	    first = values.Value;
	}

	if( Scalar.Id != SCALAR_CONVERT )
	{
	/* most scalars have 1 return sqlType */
	    Scalar.sqlDataType = scalarFunc.m_dataType;                 /* data type */
	    Scalar.sqlSqlType = scalarFunc.m_sqlType;                   /* sql type */
	    Scalar.sqlPrecision = scalarFunc.m_precision;                   /* precision */
	    Scalar.sqlScale = scalarFunc.m_scale;                       /* decimal digits */
	    /* promote sql data types */
	    if (Scalar.sqlSqlType == 0) Scalar.sqlSqlType = first.sqlSqlType;
	    // A zero precision in the row means the result matches the first argument, scale included:
	    // LCASE of a VARCHAR(40) column gives VARCHAR(40) with that column's scale.
	    if (Scalar.sqlPrecision == 0) 
	    {
		Scalar.sqlPrecision = first.sqlPrecision;
		Scalar.sqlScale = first.sqlScale;
	    }
	} 
	else 
	{
	    /* CONVERT can return many sqlTypes based on type of datatype */
	    if( entityDataType.equalsIgnoreCase("SQL_BIGINT")) 
	    {
		// BIGINT conversion refuses date and time sources, and takes its precision from numeric
		// and binary sources; scale is always 0.
		Scalar.sqlDataType  = TYPE_JAVA_BIGDECIMAL;
		Scalar.sqlSqlType   = Types.BIGINT;
		switch (first.sqlDataType) 
		{
		    case TYPE_JAVA_DATE:
		    case TYPE_JAVA_TIME:
		    case TYPE_JAVA_TIMESTAMP:
			return( ERR_NOTCONVERTABLE );

		    case TYPE_JAVA_INTEGER:
		    case TYPE_JAVA_BIGDECIMAL:
			Scalar.sqlPrecision = first.sqlPrecision;
			break;

		    case TYPE_JAVA_DOUBLE:
			Scalar.sqlPrecision = first.sqlPrecision;
			break;

		    case TYPE_JAVA_STRING:
			// A string source gets a fixed precision of 20, since its length says nothing about
			// the digits it holds.
			Scalar.sqlPrecision = 20;
			break;

		    case TYPE_JAVA_BINARY:
			Scalar.sqlPrecision = first.sqlPrecision;
			break;

		    default:
			return( ERR_NOTSUPPORTED );
		}
		Scalar.sqlScale     = 0;
	    } 
	    else if ((entityDataType.equalsIgnoreCase("SQL_BINARY")) ||
		(entityDataType.equalsIgnoreCase("SQL_VARBINARY"))) 
	    {
		// The Java data type is binary for both targets; the keyword chooses fixed or varying
		// length.
		Scalar.sqlDataType  = TYPE_JAVA_BINARY;
		if (entityDataType.equalsIgnoreCase("SQL_BINARY"))
		{
		    Scalar.sqlSqlType   = Types.BINARY;
		}
		else
		{
		    Scalar.sqlSqlType   = Types.VARBINARY;
		}

		switch (first.sqlSqlType) 
		{
		    case Types.BIT:

			Scalar.sqlPrecision = 2;
			break;

		    case Types.TINYINT:

			Scalar.sqlPrecision = 2;
			break;

		    case Types.BIGINT:
		    case Types.NUMERIC:
		    case Types.DECIMAL:

			// Exact numerics get one more byte when they have a scale and two more when they have
			// none, so DECIMAL(10,0) gives 12 and DECIMAL(10,2) gives 11.
			if (first.sqlScale == 0) Scalar.sqlPrecision = first.sqlPrecision + 2;
			else                     Scalar.sqlPrecision = first.sqlPrecision + 1;
			break;

		    case Types.INTEGER:

			Scalar.sqlPrecision = 4;
			break;

		    case Types.SMALLINT:

			Scalar.sqlPrecision = 2;
			break;

		    case Types.REAL:

			Scalar.sqlPrecision = 4;
			break;

		    case Types.FLOAT:
		    case Types.DOUBLE:

			Scalar.sqlPrecision = 8;
			break;

		    case Types.CHAR:
		    case Types.VARCHAR:

			Scalar.sqlPrecision = first.sqlPrecision;
			break;

		    case Types.DATE:

			// Date, time and timestamp sources give a binary precision of 0.
			Scalar.sqlPrecision = 0;
			break;

		    case Types.TIME:

			Scalar.sqlPrecision = 0;
			break;

		    case Types.TIMESTAMP:

			Scalar.sqlPrecision = 0;
			break;

		    case Types.BINARY:
		    case Types.VARBINARY:

			Scalar.sqlPrecision = first.sqlPrecision;
			break;

		    case Types.LONGVARCHAR:
		    case Types.LONGVARBINARY:

		    // The long types share the default branch and are refused, though the argument loop
		    // has already turned them away.
		    default:
			return( ERR_NOTSUPPORTED );
		}
		Scalar.sqlScale = -1;
	    } 
	    else if (entityDataType.equalsIgnoreCase("SQL_BIT"))
	    {
		// BIT conversion does not look at the source type; the result is always a one-digit
		// integer.
		Scalar.sqlDataType  = TYPE_JAVA_INTEGER;
		Scalar.sqlSqlType   = Types.BIT;
		Scalar.sqlPrecision = 1;
		Scalar.sqlScale     = 0;
	    }
	    else if ((entityDataType.equalsIgnoreCase("SQL_CHAR"))       ||
		(entityDataType.equalsIgnoreCase("SQL_VARCHAR")))
	    {
		// Character targets size the result by the printed width of the source type.
		Scalar.sqlDataType  = TYPE_JAVA_STRING;
		if (entityDataType.equalsIgnoreCase("SQL_CHAR"))
		{
		    Scalar.sqlSqlType   = Types.CHAR;
		}
		else
		{
		    Scalar.sqlSqlType   = Types.VARCHAR;
		}
		switch (first.sqlSqlType) 
		{
		    case Types.BIT:

			Scalar.sqlPrecision = 1;
			break;

		    case Types.TINYINT:

			Scalar.sqlPrecision = 4;
			break;

		    case Types.BIGINT:
		    case Types.NUMERIC:
		    case Types.DECIMAL:

			// For example DECIMAL(10,0) becomes 12 characters and DECIMAL(10,2) becomes 11.
			if (first.sqlScale == 0) Scalar.sqlPrecision = first.sqlPrecision + 2;
			else                     Scalar.sqlPrecision = first.sqlPrecision + 1;
			break;

		    case Types.INTEGER:

			Scalar.sqlPrecision = 11;
			break;

		    case Types.SMALLINT:

			Scalar.sqlPrecision = 6;
			break;

		    case Types.REAL:

			Scalar.sqlPrecision = 13;
			break;

		    case Types.FLOAT:
		    case Types.DOUBLE:

			Scalar.sqlPrecision = 22;
			break;

		    case Types.CHAR:
		    case Types.VARCHAR:

			Scalar.sqlPrecision = first.sqlPrecision;
			break;

		    case Types.DATE:

			Scalar.sqlPrecision = 10;
			break;

		    case Types.TIME:

			Scalar.sqlPrecision = 8;
			break;

		    case Types.TIMESTAMP:

			Scalar.sqlPrecision = 23;
			break;

		    case Types.BINARY:
		    case Types.VARBINARY:

			/* two hex digits per byte */
			Scalar.sqlPrecision = first.sqlPrecision * 2;
			// The cap keeps the string at 255 characters: a 200-byte binary needs 400 hex digits
			// and is limited to 255.
			if (Scalar.sqlPrecision >= 255) Scalar.sqlPrecision = 255;
			break;

		    case Types.LONGVARCHAR:
		    case Types.LONGVARBINARY:

		    default:
			return( ERR_NOTSUPPORTED );
		}
		Scalar.sqlScale = -1;
	    } 
	    else if (entityDataType.equalsIgnoreCase("SQL_DATE"))
	    {
		// Date conversion uses fixed metadata whatever the source type is.
		Scalar.sqlDataType  = TYPE_JAVA_DATE;
		Scalar.sqlSqlType   = Types.DATE;
		Scalar.sqlPrecision = 10;
		Scalar.sqlScale     = -1;
	    }
	    else if (entityDataType.equalsIgnoreCase("SQL_DECIMAL"))
	    {
		// Decimal conversion refuses date and time sources; integer and decimal sources keep their
		// own precision and scale.
		Scalar.sqlDataType  = TYPE_JAVA_BIGDECIMAL;
		Scalar.sqlSqlType   = Types.DECIMAL;
		switch (first.sqlDataType) 
		{
		    case TYPE_JAVA_DATE:
		    case TYPE_JAVA_TIME:
		    case TYPE_JAVA_TIMESTAMP:
			return( ERR_NOTCONVERTABLE );

		    case TYPE_JAVA_INTEGER:
		    case TYPE_JAVA_BIGDECIMAL:
			Scalar.sqlPrecision = first.sqlPrecision;
			Scalar.sqlScale     = first.sqlScale;
			break;

		    case TYPE_JAVA_DOUBLE:
			Scalar.sqlPrecision = first.sqlPrecision;
			// Floating, string and binary sources all get scale 3; only strings also get a fixed
			// precision of 15.
			Scalar.sqlScale     = 3;
			break;

		    case TYPE_JAVA_STRING:
			Scalar.sqlPrecision = 15;
			Scalar.sqlScale     = 3;
			break;

		    case TYPE_JAVA_BINARY:
			Scalar.sqlPrecision = first.sqlPrecision;
			Scalar.sqlScale     = 3;
			break;

		    default:
			return( ERR_NOTSUPPORTED );
		}
	    }
	    else if (entityDataType.equalsIgnoreCase("SQL_DOUBLE"))
	    {
		// Double, float and real targets use fixed precision and no scale, whatever the source
		// type is.
		Scalar.sqlDataType  = TYPE_JAVA_DOUBLE;
		Scalar.sqlSqlType   = Types.DOUBLE;
		Scalar.sqlPrecision = 15;
		Scalar.sqlScale     = -1;
	    } 
	    else if (entityDataType.equalsIgnoreCase("SQL_FLOAT"))
	    {
		Scalar.sqlDataType  = TYPE_JAVA_DOUBLE;
		Scalar.sqlSqlType   = Types.FLOAT;
		Scalar.sqlPrecision = 15;
		Scalar.sqlScale     = -1;
	    } 
	    else if (entityDataType.equalsIgnoreCase("SQL_INTEGER"))
	    {
		Scalar.sqlDataType  = TYPE_JAVA_INTEGER;
		Scalar.sqlSqlType   = Types.INTEGER;
		Scalar.sqlPrecision = 10;
		Scalar.sqlScale     = 0;
	    }
	    else if (entityDataType.equalsIgnoreCase("SQL_LONGVARBINARY"))
	    {
		// Long targets are refused here, just as long sources are.
		return( ERR_NOTSUPPORTED );
	    }
	    else if (entityDataType.equalsIgnoreCase("SQL_LONGVARCHAR"))
	    {
		return( ERR_NOTSUPPORTED );
	    }
	    else if (entityDataType.equalsIgnoreCase("SQL_NUMERIC"))
	    {
		Scalar.sqlDataType  = TYPE_JAVA_BIGDECIMAL;
		Scalar.sqlSqlType   = Types.NUMERIC;
		switch (first.sqlDataType) 
		{
		    case TYPE_JAVA_DATE:
		    case TYPE_JAVA_TIME:
		    case TYPE_JAVA_TIMESTAMP:
			return( ERR_NOTCONVERTABLE );

		    case TYPE_JAVA_INTEGER:
		    case TYPE_JAVA_BIGDECIMAL:
			Scalar.sqlPrecision = first.sqlPrecision;
			Scalar.sqlScale     = first.sqlScale;
			break;

		    case TYPE_JAVA_DOUBLE:
			Scalar.sqlPrecision = first.sqlPrecision;
			Scalar.sqlScale     = 3;
			break;

		    case TYPE_JAVA_STRING:
			Scalar.sqlPrecision = 15;
			Scalar.sqlScale     = 3;
			break;

		    case TYPE_JAVA_BINARY:
			Scalar.sqlPrecision = first.sqlPrecision;
			Scalar.sqlScale     = 3;
			break;

		    default:
			return( ERR_NOTSUPPORTED );
		}
	    }
	    else if (entityDataType.equalsIgnoreCase("SQL_REAL"))
	    {
		Scalar.sqlDataType  = TYPE_JAVA_DOUBLE;
		Scalar.sqlSqlType   = Types.REAL;
		Scalar.sqlPrecision = 7;
		Scalar.sqlScale     = -1;
	    } 
	    else if (entityDataType.equalsIgnoreCase("SQL_SMALLINT"))
	    {
		Scalar.sqlDataType  = TYPE_JAVA_INTEGER;
		Scalar.sqlSqlType   = Types.SMALLINT;
		Scalar.sqlPrecision = 5;
		Scalar.sqlScale     = 0;
	    }
	    else if (entityDataType.equalsIgnoreCase("SQL_TIME"))
	    {
		Scalar.sqlDataType  = TYPE_JAVA_TIME;
		Scalar.sqlSqlType   = Types.TIME;
		Scalar.sqlPrecision = 6;
		Scalar.sqlScale     = -1;
	    }
	    else if (entityDataType.equalsIgnoreCase("SQL_TIMESTAMP"))
	    {
		Scalar.sqlDataType  = TYPE_JAVA_TIMESTAMP;
		Scalar.sqlSqlType   = Types.TIMESTAMP;
		Scalar.sqlPrecision = 23;
		Scalar.sqlScale     = 3;
	    }
	    else if (entityDataType.equalsIgnoreCase("SQL_TINYINT"))
	    {
		Scalar.sqlDataType  = TYPE_JAVA_INTEGER;
		Scalar.sqlSqlType   = Types.TINYINT;
		Scalar.sqlPrecision = 3;
		Scalar.sqlScale     = 0;
	    }
	    else 
	    {
		// An unrecognised target type name is a bad argument, reported with the function name.
		pStmt.setErrorMsg( entityFunction );
		return( ERR_SCALARBADARG );
	    }
	} 

/*
** There are a couple of special cases to check
*/
	switch (Scalar.Id) 
	{

	    // CONCAT starts from the first argument's precision, because its row has precision 0, and
	    // adds the second's, capped at 255: lengths 100 and 200 give 255, not 300.
	    case SCALAR_CONCAT:

		values = values.Next;
		first = values.Value;
		Scalar.sqlPrecision += first.sqlPrecision;
		if (Scalar.sqlPrecision > 255) Scalar.sqlPrecision = 255;
		break;

	    // IFNULL's row accepts any argument types, so the real compatibility check and result type
	    // come from ScalarIfNullType.
	    case SCALAR_IFNULL:

		/* check that the types are consistent */
		values = values.Next;
		zero = values.Value;
		if ((sqlError = ScalarIfNullType(first, zero, Scalar)) != 0)
		{
		    // Only the bad-argument code gets the function name as its message; ERR_INTERNAL and
		    // ERR_NOTSUPPORTED pass through bare.
		    if( sqlError == ERR_SCALARBADARG )
		    {
			pStmt.setErrorMsg( entityFunction );
		    }
		    return( sqlError );
		}
		break;

	    // DAYNAME's row accepts any type, so the first argument is narrowed here: string, date and
	    // timestamp pass, while numbers, times and binary are bad arguments.
	    case SCALAR_DAYNAME:

		switch (first.sqlDataType)
		{
		    case TYPE_JAVA_INTEGER:
		    case TYPE_JAVA_DOUBLE:
		    case TYPE_JAVA_BIGDECIMAL:
		    case TYPE_JAVA_TIME:
		    case TYPE_JAVA_BINARY:

			pStmt.setErrorMsg( entityFunction );
			return (ERR_SCALARBADARG);

		    case TYPE_JAVA_STRING:
		    case TYPE_JAVA_DATE:
		    case TYPE_JAVA_TIMESTAMP:
			break;

		    default:
			return (ERR_NOTSUPPORTED);
		}
		break;

	    case SCALAR_DAYOFWEEK:
	    // Both functions accept the same argument types as DAYNAME.
	    case SCALAR_DAYOFYEAR:

		switch (first.sqlDataType)
		{
		    case TYPE_JAVA_INTEGER:
		    case TYPE_JAVA_DOUBLE:
		    case TYPE_JAVA_BIGDECIMAL:
		    case TYPE_JAVA_TIME:
		    case TYPE_JAVA_BINARY:

			pStmt.setErrorMsg( entityFunction );
			return (ERR_SCALARBADARG);

		    case TYPE_JAVA_STRING:
		    case TYPE_JAVA_DATE:
		    case TYPE_JAVA_TIMESTAMP:
			break;

		    default:
			return (ERR_NOTSUPPORTED);
		}
		break;

	    // With the interval gone, the first argument is the count, already typed by the row; the
	    // second must be a string or a date-time value.
	    case SCALAR_TIMESTAMPADD:

		values = values.Next;

		SQLNode value = values.Value;

		switch (value.sqlDataType)
		{
		    case TYPE_JAVA_INTEGER:
		    case TYPE_JAVA_DOUBLE:
		    case TYPE_JAVA_BIGDECIMAL:
		    case TYPE_JAVA_BINARY:

			pStmt.setErrorMsg( entityFunction );
			return (ERR_SCALARBADARG);

		    case TYPE_JAVA_STRING:
		    case TYPE_JAVA_DATE:
		    case TYPE_JAVA_TIME:
		    case TYPE_JAVA_TIMESTAMP:
			break;

		    default:
			return (ERR_NOTSUPPORTED);
		}

		break;

	    // Both compared values must be strings or date-time values; unlike DAYNAME, a TIME value
	    // is allowed here.
	    case SCALAR_TIMESTAMPDIFF:

		switch (first.sqlDataType)
		{
		    case TYPE_JAVA_INTEGER:
		    case TYPE_JAVA_DOUBLE:
		    case TYPE_JAVA_BIGDECIMAL:
		    case TYPE_JAVA_BINARY:

			pStmt.setErrorMsg( entityFunction );
			return (ERR_SCALARBADARG);

		    case TYPE_JAVA_STRING:
		    case TYPE_JAVA_DATE:
		    case TYPE_JAVA_TIME:
		    case TYPE_JAVA_TIMESTAMP:
			break;

		    default:
			return (ERR_NOTSUPPORTED);
		}


		values = values.Next;
		value = values.Value;

		switch (value.sqlDataType)
		{
		    case TYPE_JAVA_INTEGER:
		    case TYPE_JAVA_DOUBLE:
		    case TYPE_JAVA_BIGDECIMAL:
		    case TYPE_JAVA_BINARY:

			pStmt.setErrorMsg( entityFunction );
			return (ERR_SCALARBADARG);

		    case TYPE_JAVA_STRING:
		    case TYPE_JAVA_DATE:
		    case TYPE_JAVA_TIME:
		    case TYPE_JAVA_TIMESTAMP:
			break;

		    default:
			return (ERR_NOTSUPPORTED);
		}


		break;

	    // WEEK uses the same rule as DAYNAME, so a TIME argument is refused.
	    case SCALAR_WEEK:

		switch (first.sqlDataType)
		{
		    case TYPE_JAVA_INTEGER:
		    case TYPE_JAVA_DOUBLE:
		    case TYPE_JAVA_BIGDECIMAL:
		    case TYPE_JAVA_TIME:
		    case TYPE_JAVA_BINARY:

			pStmt.setErrorMsg( entityFunction );
			return (ERR_SCALARBADARG);

		    case TYPE_JAVA_STRING:
		    case TYPE_JAVA_DATE:
		    case TYPE_JAVA_TIMESTAMP:
			break;

		    default:
			return (ERR_NOTSUPPORTED);
		}
		break;

	    default:
		break;
	}

	// On success the node carries its row index in Id, its result type, and for the timestamp
	// functions its interval code.
	return( 0 );
    }

    /* evaluate the scalar function */
    protected static int EvaluateScalar(LDAPStatement pStmt, SQLNodeScalar pScalar) 
    {
	// Needs the Id set by ScalarCheck. It evaluates the arguments in order, gives a null result if
	// any argument is null, and then computes the function's value. It returns 0 or an error code.
	int sqlError, idx;

	// Four slots hold any row's arguments, INSERT's four being the most.
	SQLNode arguments[] = new SQLNode[4];
	ScalarFunc scalarFunc = scalarFuncs[pScalar.Id];
	SQLNodeValues values = pScalar.Arguments;
	// The row's argument count, not the list length, bounds the loop, so for CONVERT and the
	// timestamp functions only the arguments kept after ScalarCheck's trimming are read.
	for (idx = 0; idx < scalarFunc.getArgCount(); idx++) 
	{    /* eval arguments */
	    arguments[idx] = values.Value;
	    // An argument error stops evaluation and is returned as is, leaving the scalar's value
	    // untouched.
	    sqlError = Evaluate.EvaluateExpression(pStmt, arguments[idx]);
	    if (sqlError != 0) return (sqlError);
	    // IFNULL is exempt because a null argument is exactly what it handles.
	    if (pScalar.Id != SCALAR_IFNULL && arguments[idx].sqlIsNull) 
	    {
		// The result is flagged null and given a zero or empty value of its own data type, so
		// readers of value find an object of the expected kind; the date-time placeholders use
		// time 0.
		pScalar.sqlIsNull = true;
		/* a null argument gives a null result with an empty value of the result type */
		switch (pScalar.sqlDataType) 
		{
		    case TYPE_JAVA_INTEGER:
			pScalar.value = new ValueInteger(0);
			break;
		    case TYPE_JAVA_DOUBLE:
			pScalar.value = new ValueDouble((double)0);
			break;
		    case TYPE_JAVA_BIGDECIMAL:
			pScalar.value = new ValueDecimal(new BigDecimal(0.0));
			break;
		    case TYPE_JAVA_STRING:
			pScalar.value = new ValueChar("");
			break;
		    case TYPE_JAVA_DATE:
			pScalar.value = new ValueDate(new java.sql.Date((long)0));
			break;
		    case TYPE_JAVA_TIME:
			pScalar.value = new ValueTime(new java.sql.Time((long)0));
			break;
		    case TYPE_JAVA_TIMESTAMP:
			pScalar.value = new ValueTimestamp(new java.sql.Timestamp((long)0));
			break;
		    case TYPE_JAVA_BINARY:
			pScalar.value = new ValueBinary(new byte[0]);
			break;
		}
		// Returning here skips the remaining arguments, which are never evaluated.
		return (0);
	    }
	    values = values.Next;
	}
	// Reached only when every argument was non-null, so a null flag from an earlier evaluation is
	// cleared.
	pScalar.sqlIsNull = false;
	switch (pScalar.Id) 
	{

	    case SCALAR_GETCONTEXT:
		// The context is the base DN reported by the statement's LdapIsam.
		pScalar.value = new ValueChar( ((LdapIsam)pStmt.getISAM()).getBaseDN() );
		break;

	    case SCALAR_GETSEPARATOR:
		pScalar.value = new ValueChar( ((LdapIsam)pStmt.getISAM()).getSeparator() );
		break;

	    // The first argument's text is turned into a separator by parseSeparator, and the result
	    // is whatever the ISAM reports afterwards.
	    case SCALAR_SETSEPARATOR:
		try { 
		    ((LdapIsam)pStmt.getISAM()).setSeparator( parseSeparator(arguments[0].value.getString()) );
		    pScalar.value = new ValueChar( ((LdapIsam)pStmt.getISAM()).getSeparator() );
		}
		catch( SQLException s ) {
		    // An SQLException from setting the separator is not passed on; the result is still the
		    // separator the ISAM reports, and the call returns 0.
		    pScalar.value = new ValueChar( ((LdapIsam)pStmt.getISAM()).getSeparator() );
		}
		break;
	    default:
		// Other functions are not computed by this method.
		return( ERR_NOTSUPPORTED );
	}
	return (0);
    }

    /**
     * Turns user text into a one-character separator: a backslash followed by n, f, b, t or r
     * becomes the matching control character, and text of two or more characters otherwise gives
     * its first character. Shorter text is returned as it is, the empty string included.
     */
    private static String parseSeparator(String s) {
	// Single-character input skips all the parsing, so a lone backslash is returned unchanged.
	if( s.length() > 1 ) {
	    if( s.charAt(0) == '\\' ) {
		switch( s.charAt(1) ) {
		    case 'n':
			return( "\n" );
		    case 'f':
			return( "\f" );
		    case 'b':
			return( "\b" );
		    case 't':
			return( "\t" );
		    case 'r':
			return( "\r" );
		    default:
			// An unknown escape keeps only the backslash: the input \x gives a backslash.
			return( s.substring(0,1) );
		}
	    } else {
		// Text of several characters without a leading backslash keeps its first character, so
		// "::" gives ":".
		return( s.substring(0,1) );
	    }
	} else {
	    // Text of length 0 or 1 is returned as given.
	    return( s );
	}
    }
}
