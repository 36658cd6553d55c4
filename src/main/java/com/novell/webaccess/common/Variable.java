/*
 * Wraps one string and reads it either as text or as a number. isNumeric decides which reading
 * applies, and compare and doArithmetic choose numeric or text handling from it. The numeric
 * getters parse the string on every call and throw NumberFormatException when it does not fit.
 * Callers therefore test isNumeric or isDouble first.
 */
package com.novell.webaccess.common;

public class Variable
{

    public void setStringValue(String value)
    {
        m_strValue = value;
    }

    public String getStringValue()
    {
        return m_strValue;
    }

    public long getLongValue()
    {
        // "2.5" passes isNumeric but is not a long, so this throws NumberFormatException; compare
        // relies on that to switch to doubles.
        Long parsed = new Long(m_strValue);
        return parsed.longValue();
    }

    public double getDoubleValue()
    {
        Double parsed = new Double(m_strValue);
        return parsed.doubleValue();
    }

    public boolean isDouble()
    {
        if(!isNumeric())
            return false;
        // A dot is required, so "7" gives false while "7." and "-0.5" give true.
        return m_strValue.indexOf('.') != -1;
    }

    // Digits only, with an optional leading minus sign and at most one decimal point
    public boolean isNumeric()
    {
        boolean seenDot = false;
        int length = m_strValue.length();
        if(length == 0)
            return false;
        int index = 0;
        do
        {
            if(index >= length)
                break;
            char ch = m_strValue.charAt(index);
            // A minus sign is accepted only at index 0.
            if(index != 0 || ch != '-')
                if(ch == '.')
                {
                    if(seenDot)
                        return false;
                    seenDot = true;
                } else
                if(ch > '9' || ch < '0')
                    return false;
            index++;
        } while(true);
        // At least one digit: "-", "." and "-." alone are not numbers.
        return length > (seenDot ? 1 : 0) + (m_strValue.charAt(0) == '-' ? 1 : 0);
    }

    public long compare(Variable other)
    {
        // Two numeric values are subtracted as longs, so "10" against "9" gives 1. A mixed or text
        // pair is compared by String.compareTo, so "10" against "9x" is negative.
        if(isNumeric() && other.isNumeric())
            try
            {
                return getLongValue() - other.getLongValue();
            }
            catch(NumberFormatException numberformatexception)
            {
                double thisValue = getDoubleValue();
                double otherValue = other.getDoubleValue();
                if(thisValue < otherValue)
                    return -1L;
                return thisValue > otherValue ? 1L : 0L;
            }
        else
            return (long)m_strValue.compareTo(other.getStringValue());
    }

    public static double doArithmetic(Variable left, char operator, Variable right)
    {
        double result = 0.0D;
        // Missing operands count as "0". A non-numeric operand, or an operator other than + - * /
        // %, leaves the result at 0.0. Division follows double rules, so "1" / "0" gives Infinity
        // and "0" % "0" gives NaN.
        if(left == null)
            left = new Variable("0");
        if(right == null)
            right = new Variable("0");
        if(left.isNumeric() && right.isNumeric())
        {
            if(operator == '+')
                result = left.getDoubleValue() + right.getDoubleValue();
            else
            if(operator == '-')
                result = left.getDoubleValue() - right.getDoubleValue();
            if(operator == '*')
                result = left.getDoubleValue() * right.getDoubleValue();
            else
            if(operator == '/')
                result = left.getDoubleValue() / right.getDoubleValue();
            else
            if(operator == '%')
                result = left.getDoubleValue() % right.getDoubleValue();
        }
        return result;
    }

    public Variable(String value)
    {
        m_strValue = value;
    }

    public static final int VT_NUMERIC = 0;
    public static final int VT_STRING = 1;
    public static final int VT_DATE = 2;
    private String m_strValue;
}
