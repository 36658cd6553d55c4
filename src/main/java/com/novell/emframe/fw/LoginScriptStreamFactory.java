package com.novell.emframe.fw;

import com.novell.admin.ns.InputStreamFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Supplies a login script as bytes with every line feed turned into a carriage return and line
 * feed pair.
 */
class LoginScriptStreamFactory implements InputStreamFactory
{
   private String    script;

   public LoginScriptStreamFactory(String loginScript)
   {
      // The script is converted to bytes with the platform default charset, and getInputStream
      // uses the same charset when it encodes again.
      byte[]	orig  = loginScript.getBytes();
      // Twice the length covers the worst case where every byte is a bare line feed. For example,
      // "a\nb" becomes "a\r\nb".
      byte[]	temp  = new byte[orig.length * 2];
      byte	lf    = ( Byte.valueOf("0A",16) ).byteValue();
      byte	cr    = ( Byte.valueOf("0D",16) ).byteValue();
      int	idx   = 0;
      boolean	lastD = false;

      // look for 0x0A's in the input string and insert a 0x0D before
      // each one that is not already preceded by a 0x0D


      for( int j=0; j<orig.length; j++ )
        {
	  if( ( orig[j] == lf ) && ( ! lastD ) )
            temp[idx++] = cr;

	  temp[idx++] = orig[j];

	  // This flag remembers whether the previous byte was a carriage return, so existing CRLF
	  // pairs are not doubled.
	  lastD = ( orig[j] == cr );
        }

      // The trim drops the unused zero bytes at the end of the buffer. It also strips leading and
      // trailing whitespace from the script itself.
      script = ( new String(temp) ).trim();
   }

   public InputStream getInputStream()
   {
      return new ByteArrayInputStream(script.getBytes());
   }
}
