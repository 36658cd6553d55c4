/*
 * Holds a zone's outbound filter list, where each directory value is one "ip&mask" string.
 * getValueFromBase turns the stored values into a flat vector of alternating IP and mask entries.
 * setValueInBase joins such a vector back into strings. The public methods read this flat form,
 * change it and write it all back.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.IPAddressValidator;

import java.util.Vector;

class DNSZoneOutFilter extends DNSDHCPAttribute
{

  DNSZoneOutFilter (DNSDHCPObjectBase dnsdhcpObject, String attrName,
                NDSSyntax attrSyntax)
  {
    super (dnsdhcpObject, attrName, attrSyntax);
  }

  DNSZoneOutFilter (DNSDHCPObjectBase dnsdhcpObject, String attrName,
                NDSSyntax attrSyntax, String attrValue)
  {
    super (dnsdhcpObject, attrName, attrSyntax, attrValue);
  }

  protected Vector getValueFromBase()
  {
    String myVal = null;
    Vector myVect = new Vector();

    for (int i=0; i < mObjVal.size(); i++)
    {
      myVal = (String) mObjVal.elementAt(i);
      String retStrs[] = new String[] {"", ""};
      //parse
      boolean twoTerms = true;
      if (myVal.indexOf("&") == -1)
         twoTerms = false;

      retStrs[0] = myVal.substring(0, ((twoTerms) ? myVal.indexOf("&") : myVal.length()));
      if (twoTerms)
          retStrs[1] = myVal.substring(myVal.indexOf("&")+1 , myVal.length());

      myVect.addElement( retStrs[0]);
      myVect.addElement(retStrs[1]);

    }

    return myVect ;

  }

  //Takes a Vector of IP/mask pairs and stores each pair as "ip&mask"
  protected void setValueInBase(Vector val)
  {
    Vector aggregationVec = new Vector();

    // The vector must have an even size; an odd one makes elementAt(i + 1) throw at the last step.
    for (int i=0; i < val.size(); i+=2)
    {
        StringBuffer mystr = new StringBuffer();
        mystr.append(  (String) val.elementAt(i));
        mystr.append("&");
        mystr.append( (String) val.elementAt(i+1));
        aggregationVec.addElement( mystr.toString());
    }

    super.setVectorValue(aggregationVec);
  }

  public Vector getFilterData()
  {
    return getValueFromBase();
  }

  public void setFilterData(Vector newVal) throws DNSDHCPException
  {
    // An odd count is rejected with code 68 before anything is checked.
    if (newVal.size()/2*2 != newVal.size())
       throw new DNSDHCPException (68);

    Vector trueVals = new Vector();
    int iLoop = 0;

    // Pairs that fail validation are dropped without any error, and only the valid pairs replace
    // the whole stored list. For example, [good, mask, bad, mask] stores just the first pair.
    for (; iLoop < newVal.size(); iLoop+=2)
    {
      Vector newFilter = new Vector();
      newFilter.addElement(newVal.elementAt(iLoop));
      newFilter.addElement(newVal.elementAt(iLoop+1));
      try
      {
        checkFilterValidity(newFilter);
        trueVals.addElement(newVal.elementAt(iLoop));
        trueVals.addElement(newVal.elementAt(iLoop+1));
      }catch (DNSDHCPException ex)
        {
         // invalid pairs are skipped
        }
    }
    setValueInBase(trueVals);
  }

  //An empty mask or the host mask 255.255.255.255 is accepted as is
  protected void checkFilterValidity(Vector filter) throws DNSDHCPException
  {
    if ( filter.size() < 1 || filter.size() > 2)
      throw new  DNSDHCPException ( 68);

    String strIP = null, strNM = null;
    // Null entries give code 68, a bad IP gives code 65, and a bad mask gives code 66.
    if (null ==  filter.elementAt(0) ||   null  == filter.elementAt(1))
      throw new  DNSDHCPException ( 68);


      strIP = (String) filter.elementAt(0);

      if (!IPAddressValidator.isValidIPAddress(strIP))
      {
        throw new DNSDHCPException(65);
      }

      strNM = (String) filter.elementAt(1);
      if (strNM.equals(""))
         return;
      if (strNM.equals("255.255.255.255"))
         return;
      if (!IPAddressValidator.isValidSubnetMask(strNM))
      {
        throw new DNSDHCPException(66);
      }
  }

  public void addFilter(Vector newFilter) throws DNSDHCPException
  {
    //FIXME check if val exists
    checkFilterValidity(newFilter);

    // The new pair is appended to the current list, and the full list is then written back.
    Vector vec = getValueFromBase();
    vec.addElement(newFilter.elementAt(0));
    vec.addElement(newFilter.elementAt(1));

    setValueInBase(vec);

  }

  public void deleteFilter(Vector oldFilter)
  {
    // A filter with the wrong number of entries is ignored, and no error is raised.
    if ((oldFilter.size() > 2) || (oldFilter.size() < 1))
      return;

    String ip = (String) oldFilter.elementAt(0);
    String nm = (String) oldFilter.elementAt(1);

    Vector vec = getValueFromBase();

    boolean bFound = false;
    int iLoop=0;

    // Steps through the list one pair at a time, comparing the IP and the mask together. Only the
    // first matching pair is removed. On a match, iLoop has already moved past that pair.
    for (;!bFound && iLoop < vec.size();)
    {
      bFound = (ip.equals((String) vec.elementAt(iLoop)) &&
                (nm.equals((String) vec.elementAt(iLoop+1))));
      iLoop+=2;
    }

    // remove both the mask and the IP of the matched pair
    if (bFound)
    {
      // The mask at iLoop-1 is removed before the IP at iLoop-2, so the IP keeps its index. For
      // example, in [a, m1, b, m2], deleting (b, m2) leaves iLoop at 4, so index 3 and then index
      // 2 are removed.
      vec.removeElementAt(iLoop-1);
      vec.removeElementAt(iLoop-2);
    }

    // The list is written back even when no pair matched.
    setValueInBase(vec);
    return;
   }
}
