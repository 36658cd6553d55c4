package com.novell.xml.xpath.functions;

import com.novell.xml.util.ExpandedQName;
import com.novell.xml.xpath.ExpressionValue;
import com.novell.xml.xpath.Function;
import com.novell.xml.xpath.FunctionSignature;
import com.novell.xml.xpath.NumberValue;
import com.novell.xml.xpath.StringValue;
import com.novell.xml.xpath.XPathEvaluationException;

public class xpathSubstring extends Function
{

  public xpathSubstring()
  {
    super(createSignature());
  }

  public ExpressionValue invoke(Object[] parameters)
    throws XPathEvaluationException
  {
    try {
      String s = ((ExpressionValue) parameters[0]).getStringValue();
      int i1 = (int)Math.round(((ExpressionValue) parameters[1])
			       .getNumberValue());
      int nChars = s.length();
      int i2;
      if (parameters.length > 2)
	{
	  // End is start plus length, both rounded, so it is exclusive: start 2, length 3 gives end 5,
	  // covering characters 2, 3 and 4.
	  i2 = (int)Math
		 .round(((ExpressionValue) parameters[2]).getNumberValue())
	       + i1;
	}
      else
	{
	  i2 = nChars + 1;
	}
      // Empty when the range is empty or the start lies past the last character; a NaN argument
      // rounds to 0.
      if ((i2 <= i1) || (i1 > nChars))
	{
	  return new StringValue();
	}
      // Positions are 1-based as in XPath; a start below 1 is clamped to 1 after the emptiness
      // test, so the length still counts from the unclamped start: start -1, length 3 gives end 2,
      // keeping only the first character.
      i1 = (i1 < 1)? 1: i1;
      i2 -= 2; // change to zero-based & inclusive, meaning the
	       // char at i2 (if not greater than the length) should
	       // be part of the substring
      int charPos = findIndex(i1 - 1, s);
      if (charPos < 0)
	{
	  return new StringValue();
	}
      
      // need to handle the case when the caller may want the
      // character in the middle of a surrogate pair as index i2
      if( i2 >= (nChars - 1) ) {
        i2 = nChars - 1;
      }
      else {
        i2 = findIndex( i2, s );
        if( i2 < 0 ) {
          i2 = nChars - 1;
        }
      
        // check to see if character at pos i2 is first char in pair
        char ch = s.charAt( i2 );
        // If the end lands on a high surrogate, the following low surrogate is included so a pair
        // is never split.
        if( ch >= 0xD800 && ch <= 0xDBFF && ((i2+1) < s.length())) {
          ch = s.charAt( i2 + 1 );
          if( ch >= 0xDC00 && ch <= 0xDFFF )
            i2++;
        }
      }      
      return new StringValue(s.substring(charPos, i2 + 1));
    }
    catch (java.lang.ClassCastException ce)
      {
	throw new XPathEvaluationException("pe11");
      }
    catch (ArrayIndexOutOfBoundsException ae)
      {
	throw new XPathEvaluationException("pe9");
      }
  }
  
  /**
   * Returns the UTF-16 index after skipping charCount whole characters, each surrogate pair
   * counting once; returns -1 when the string runs out.
   */
  private int findIndex(int charCount, String s) {
    int charPos = 0; // character index within string
    int pairCnt = 0; // characters in surrogate pair, can only be 0, 1 or 2
    int nchars = s.length(); 
    
    // find the 0-based position in string of the charCount-th character,
    // taking UTF-16 surrogate pairs into account. Insures that
    // returned character always represents the whole pair
    while( (charCount > 0) && charPos < nchars ) {
      char ch = s.charAt( charPos );
      // see if current character is first or second char in surrogate pair
      if( (ch < 0xD800) || (ch > 0xDFFF) ) { // not in the pair
        pairCnt = 0;
      }
      else if( ch < 0xDC00 ) { // first character of pair
        pairCnt = 1;
      }
      else { // second character of the pair
        pairCnt = 2;
      }
      
      if( pairCnt == 0 || pairCnt == 2 ) { // found a char
        charCount--;
      }
      charPos++;
    }
    
    // if loop was cut short because of end of string, rather than because
    // it found the specified char within the string, return -1
    if( charPos >= nchars )
      charPos = -1;
    
    return charPos;
  }

  public String toString()
  {
    return "substring";
  }

  private static FunctionSignature createSignature()
  {
    return new FunctionSignature(new ExpandedQName("", "substring"), StringValue.getArgType(), new Class[] { StringValue.getArgType(), NumberValue.getArgType() }, new Class[] { NumberValue.getArgType() });
  }
}
