/*
 * Identifies a document by a printer agent name, a local identifier and a document number. It
 * marks itself with the document designator and prints the three values as labelled lines.
 */
package com.novell.service.ndps;

public class DocIdentifier extends ObjIdent_PrtContainedObjId 
{

   private int documentNumber;

   public DocIdentifier( PrtContainedObjId source, int docId )
   {
      super(source.printerAgentName,source.localIdentifier);
      this.documentNumber = docId;
      // Assigned after the super call, so it overrides whatever designator the parent constructor
      // set.
      this.designator = NWDP_OBJ_ID_DOCUMENT_IDENTIFIER;
   }

   public DocIdentifier( String name, int localId, int docId )
   {
      super(name,localId);
      this.documentNumber = docId;
      this.designator = NWDP_OBJ_ID_DOCUMENT_IDENTIFIER;
   }

   public Object clone() 
   {
      DocIdentifier result = (DocIdentifier) super.clone();
      // Carries the document number onto the copy made by the parent's clone.
      result.documentNumber = this.documentNumber;
      return result;
   }

   public int getDocId() 
   {
      return documentNumber;
   }

    public String getString()
    {

      String rc = NDPSException.getString("OBJECT_IDENTIFICATION");

      rc += "\n\t"+NDPSException.getString("PRINTER_AGENT")+printerAgentName;
      rc += "\n\t"+NDPSException.getString("LOCAL_IDENTIFIER")+localIdentifier+"\t";
      rc += NDPSException.getString("DOC_IDENTIFIER")+documentNumber;

      return rc;

   }

}
