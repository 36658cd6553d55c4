/*
 * Formats a document-access error. The constructor tags the parent with the document-access error
 * type and keeps a problem code and the object identification. getString prints the category and
 * problem messages, then the object description on the next line.
 */
package com.novell.service.ndps;

public class DocumentAccessErrorReturnInfo extends OtherErrorReturnInfo {

   public int docAccessProblem;
   public ObjIdentification objectIdentification;

   public static final int NWDP_DOC_ACCESS_UNKNOWN_DOC = 3;

   /**
    * constructor:
    * DocumentAccessErrorReturnInfo
    * This constructor accepts 2 parameters:
    * @param	int	docAccessProblem,
    * @param	ObjIdentification	objectIdentification,
    */
   public DocumentAccessErrorReturnInfo( 
			                 int docAccessProblem, 
                                    ObjIdentification objectIdentification )
   {
      super(NWDP_ERROR_TYPE_DOCUMENT_ACCESS);
      this.docAccessProblem = docAccessProblem;
      this.objectIdentification = objectIdentification; 
   }

   public String getString()
   {

      String errmsg1 = NDPSException.getString("ERROR_TYPE_DOCUMENT_ACCESS");

      // Runs before the switch, so a null objectIdentification throws NullPointerException.
      String errmsg2 = objectIdentification.getString();

      String errmsg3 = null;
      switch (docAccessProblem) 
      {
         case NWDP_DOC_ACCESS_UNKNOWN_DOC:
            errmsg3 = NDPSException.getString("DOC_ACCESS_UNKNOWN_DOC");
            break;
         default:
            // Only code 3 has a message; any other prints as lowercase hex, e.g. 12 gives "c".
            errmsg3 = Integer.toHexString(docAccessProblem);
            break;
      }

      return "\n" + errmsg1 + errmsg3 + "\n" + errmsg2; 
      
   }
}
