/*
 * Turns an access-error report into readable text. The constructor tags the parent with the access
 * error type and keeps a problem code and the identification of the object involved. getString
 * then joins a category message, a problem message and the object's own description. Messages are
 * looked up by key through NDPSException.getString, and problem codes without a constant here fall
 * back to their hex digits.
 */
package com.novell.service.ndps;

public class AccessErrorReturnInfo extends OtherErrorReturnInfo {

   /**
    * Normally one of the NWDP_ACCESS_ codes below, but any int is accepted and is printed in hex
    * if it has no message.
    */
   public int accessProblem;
   public ObjIdentification objectIdentification;

   /**
    * Codes run 0, 1, then 3 to 7, so 2 has no message here and prints as hex.
    */
   public static final int NWDP_ACCESS_WRONG_OBJECT_CLASS = 0;
   public static final int NWDP_ACCESS_LACK_ACCESS_RIGHTS = 1;	
   public static final int NWDP_ACCESS_WRONG_OBJECT_STATE = 3;
   public static final int NWDP_ACCESS_CLIENT_NOT_BOUND = 4;
   public static final int NWDP_ACCESS_NOT_AVAILABLE = 5;
   public static final int NWDP_ACCESS_NOTIF_SVC_NOT_CONN = 6;
   public static final int NWDP_ACCESS_PDS_NOT_CONNECTED = 7;	

   /**
    * constructor:
    * AccessErrorReturnInfo
    * This constructor accepts 2 parameters:
    * @param	int	accessProblem,
    * @param	ObjIdentification	objectIdentification,
    */
   public AccessErrorReturnInfo( 
			         int accessProblem, 
                                 ObjIdentification objectIdentification )
   {
      super(NWDP_ERROR_TYPE_ACCESS);
      this.accessProblem = accessProblem;
      this.objectIdentification = objectIdentification; 
     
   }

   public String getString()
   {

      String errmsg1 = NDPSException.getString("ERROR_TYPE_ACCESS");

      // The object description is built before the switch, so a null objectIdentification throws
      // NullPointerException whatever the problem code.
      String errmsg2 = objectIdentification.getString();

      String errmsg3 = null;
      switch (accessProblem) 
      {
         case NWDP_ACCESS_WRONG_OBJECT_CLASS:
            errmsg3 = NDPSException.getString("ACCESS_WRONG_OBJECT_CLASS");
            break;
         case NWDP_ACCESS_LACK_ACCESS_RIGHTS:
            errmsg3 = NDPSException.getString("ACCESS_LACK_ACCESS_RIGHTS");
            break;
         case NWDP_ACCESS_WRONG_OBJECT_STATE:
            errmsg3 = NDPSException.getString("ACCESS_WRONG_OBJECT_STATE");
            break;
         case NWDP_ACCESS_CLIENT_NOT_BOUND:
            errmsg3 = NDPSException.getString("ACCESS_CLIENT_NOT_BOUND");
            break;
         case NWDP_ACCESS_NOT_AVAILABLE:
            errmsg3 = NDPSException.getString("ACCESS_NOT_AVAILABLE");
            break;
         case NWDP_ACCESS_NOTIF_SVC_NOT_CONN:
            errmsg3 = NDPSException.getString("ACCESS_NOTIF_SVC_NOT_CONN");
            break;
         case NWDP_ACCESS_PDS_NOT_CONNECTED:
            errmsg3 = NDPSException.getString("ACCESS_PDS_NOT_CONNECTED");
            break;
         default:
            // Unknown codes show as lowercase hex with no prefix, e.g. 10 becomes "a".
            errmsg3 = Integer.toHexString(accessProblem);
            break;
      }

      // A leading newline, then category and problem text joined with no separator, a newline, and
      // the object description.
      return "\n" + errmsg1 + errmsg3 + "\n" + errmsg2; 
      
   }
}
