/*
 * Builds readable text for an attribute error from a problem code, the attribute's Oid and the
 * affected object. getString puts category and problem messages on one line, then the interpreted
 * attribute name, then the object description.
 */
package com.novell.service.ndps;

public class AttributeErrorReturnInfo extends OtherErrorReturnInfo {

   public int attributeProblem;
   public Oid attributeId;
   public ObjIdentification objectIdentification;

   public static final int NWDP_ATTR_CONSTRAINT_VIOLATED = 3;  
   public static final int NWDP_ATTR_ILLEGAL_MODIFICATION = 5;  
   public static final int NWDP_ATTR_MANDATORY_OMITTED = 12;  

   /**
    * constructor:
    * AttributeErrorReturnInfo
    * This constructor accepts 3 parameters:
    * @param	int	attributeProblem,
    * @param	Oid	attributeId,
    * @param	ObjIdentification	objectIdentification,
    */
   public AttributeErrorReturnInfo( 
			     int attributeProblem, 
                             Oid attributeId, 
                             ObjIdentification objectIdentification )
   {
      super(NWDP_ERROR_TYPE_ATTRIBUTE);
      this.attributeProblem = attributeProblem;
      this.attributeId = attributeId; 
      this.objectIdentification = objectIdentification; 
   }

   public String getString()
   {

      String errmsg1 = NDPSException.getString("ERROR_TYPE_ATTRIBUTE");

      // The object description is built first, so a null objectIdentification throws
      // NullPointerException before any problem text is chosen.
      String errmsg2 = objectIdentification.getString();

      String errmsg3 = null;
      switch (attributeProblem) 
      {
         case NWDP_ATTR_CONSTRAINT_VIOLATED:
            errmsg3 = NDPSException.getString("ATTR_CONSTRAINT_VIOLATED");
            break;
         case NWDP_ATTR_ILLEGAL_MODIFICATION:
            errmsg3 = NDPSException.getString("ATTR_ILLEGAL_MODIFICATION");
            break;
         case NWDP_ATTR_MANDATORY_OMITTED:
            errmsg3 = NDPSException.getString("ATTR_MANDATORY_OMITTED");
            break;
         default:
            // Unlisted codes print as uppercase hex, e.g. 26 gives "1A".
            errmsg3 = Integer.toHexString(attributeProblem).toUpperCase();
            break;
      }

      String errmsg4 = "Attribute: ";
      // If OidUtil cannot interpret the Oid and throws NDPSException, the exception is dropped and
      // the line stays just "Attribute: ".
      try { errmsg4 = errmsg4.concat((new OidUtil()).interpret(attributeId)); 
      } catch (NDPSException ne) {};  

      // Category and problem text share the first line, then the attribute line, then the object
      // description.
      return "\n" + errmsg1 + errmsg3 + "\n" + errmsg4 + "\n" + errmsg2; 
      
   }
}
