package com.novell.service.ndps;

/**
 * Implemented by objects that hold native references and free them in close().
 */
public interface Closeable 
{
   
   /**
    * Releases the resources held by an object.
    */
   public void close() throws NDPSException;

}
