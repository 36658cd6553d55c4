/*
 * Holds an ordered, growable list of service entries, plus one mail flag that is independent of
 * them. Each entry has a name, an on/off flag, help text, string settings and two numeric IDs.
 * Callers add entries with addNewRecord and then address them by insertion index, from 0 to
 * size()-1, through the paired getters and setters. An index outside that range makes
 * Vector.elementAt throw ArrayIndexOutOfBoundsException.
 */
package com.novell.nwwa;

import com.novell.nps.configManager.ConfigManager;

import java.util.Vector;

public  class configRecord
{
   /**
    * Package-visible, but addNewRecord relies on its length always equalling recordCount; elements
    * added here directly would shift which entry that index reaches.
    */
   Vector recVector;
   private int recordCount;
   private boolean useMail = false;
   
   public boolean getUseMail()
   {
      return useMail;
   }
   public void setUseMail( boolean UseIt )
   {
      useMail = UseIt;
   }
   public configRecord()
   {
      recordCount = 0;
      // Starts with room for five entries and grows by one slot at a time.
      recVector = new Vector(5, 1);
   }
   /**
    * Per-entry data; its fields are private, but the outer class reads and writes them directly,
    * as Java allows for inner classes.
    */
   public class cRecord
   {
      
      private String  recordName = null;
      private boolean useRecord = false;
      private String  helpText = null;
      private String setValue1 = "";
      private String setValue2 = "";
      private String setValue3 = "";
      private String setValue4 = "";
      private String setValue5 = "";
      private String setValue6 = "";
      private long schemeID = 0;
      private long gadgetID = 0;
   
      public cRecord()
      {
      }
      public cRecord( String recName, boolean on,  String helpTXT  )
      {
         recordName  = recName;
         useRecord  = on;
         helpText = helpTXT;
      }

  }
  
  public void addNewRecord(String recName, boolean on, String helpTXT  )
  {
      // The new element lands at index recordCount because the vector's size equals recordCount
      // before this call, so the three assignments below reach it; the counter is raised
      // afterwards.
      recVector.addElement (new cRecord() );
      ((cRecord)recVector.elementAt(recordCount)).recordName = recName;
      ((cRecord)recVector.elementAt(recordCount)).useRecord = on;
      ((cRecord)recVector.elementAt(recordCount)).helpText = helpTXT;
      
      // inc record count
      recordCount++;
  }
  
  public int size()
  {
      return recordCount;
  }
  public String getRecordName( int elementIndex )
  {
      return ((cRecord)recVector.elementAt(  elementIndex  )).recordName;
  }
  public String getHelpText( int elementIndex )
  {
      return ((cRecord)recVector.elementAt(  elementIndex  )).helpText;
  }

  public boolean getUseRecord( int elementIndex )
  {
      return ((cRecord)recVector.elementAt(  elementIndex  )).useRecord;
  }
  public void setUseRecord( int elementIndex, boolean useIt)
  {
      ((cRecord)recVector.elementAt(  elementIndex  )).useRecord = useIt;
  }
  
  
  public String getValue1( int elementIndex )
  {
      return ((cRecord)recVector.elementAt(  elementIndex  )).setValue1;
  }
  public void setValue1( int elementIndex, String theValue)
  {
      ((cRecord)recVector.elementAt(  elementIndex  )).setValue1 = theValue;
  }
  
  public String getValue2( int elementIndex )
  {
      return ((cRecord)recVector.elementAt(  elementIndex  )).setValue2;
  }
  
  public void setValue2( int elementIndex, String theValue)
  {
      ((cRecord)recVector.elementAt(  elementIndex  )).setValue2 = theValue;
  }
  
  public String getValue3( int elementIndex )
  {
      return ((cRecord)recVector.elementAt(  elementIndex  )).setValue3;
  }

  public void setValue3( int elementIndex, String theValue)
  {
      ((cRecord)recVector.elementAt(  elementIndex  )).setValue3 = theValue;
  }
  
  public String getValue4( int elementIndex )
  {
      return ((cRecord)recVector.elementAt(  elementIndex  )).setValue4;
  }
  
  public void setValue4( int elementIndex, String theValue)
  {
      ((cRecord)recVector.elementAt(  elementIndex  )).setValue4 = theValue;
  }
  
  public String getValue5( int elementIndex )
  {
      return ((cRecord)recVector.elementAt(  elementIndex  )).setValue5;
  }
  
  public void setValue5( int elementIndex, String theValue)
  {
      ((cRecord)recVector.elementAt(  elementIndex  )).setValue5 = theValue;
  }
  /**
   * A stored 0 means not set: a value from ConfigManager.getGUIDAsInt is returned but not saved,
   * so every call on an unset entry asks ConfigManager again.
   */
  public int getSchemeID( int elementIndex )
  {
      long tempInt = ((cRecord)recVector.elementAt(  elementIndex  )).schemeID;
      if ( tempInt == 0 )
      {
         tempInt = ConfigManager.getGUIDAsInt();
      }
      // The long is narrowed to int and keeps only its low 32 bits, so a stored 4294967297 comes
      // back as 1.
      return (int)tempInt;
  }
  
  public void setSchemeID( int elementIndex, long  theValue)
  {
      ((cRecord)recVector.elementAt(  elementIndex  )).schemeID = theValue;
  }
  
  /**
   * Same rule as getSchemeID: a stored 0 triggers a ConfigManager.getGUIDAsInt call, and larger
   * stored values are cut to their low 32 bits.
   */
  public int getGadgetID( int elementIndex )
  {
      long tempInt = ((cRecord)recVector.elementAt(  elementIndex  )).gadgetID;
      if ( tempInt == 0 )
      {
         tempInt = ConfigManager.getGUIDAsInt();
      }
      return (int)tempInt;
  }
  
  public void setGadgetID( int elementIndex, long  theValue)
  {
      ((cRecord)recVector.elementAt(  elementIndex  )).gadgetID = theValue;
  }

}
