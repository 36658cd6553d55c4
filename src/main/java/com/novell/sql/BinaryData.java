package com.novell.sql;

/**

  * Stores binary data.

  *

  * <P>This class allows LDAP values that are of type "octet string" to be

  * represented.

  *

  */

class BinaryData {

   byte m_data[];



   /** Creates a BinaryData object from a byte array.

     * <BR>

     * NOTICE: The caller loses ownership of the array passed in - it is used

     * in the BinaryData instance.

     *

     * @param  data  The byte array from which to build the BinaryData.

     */

   protected BinaryData( byte[] data )

    {

       m_data = data;

   }



    /** Returns the number of bytes in this BinaryData object.

      */

    int getSize()

    {

        return m_data.length;

    }



    /** Returns the internal byte array of this BinaryData object. Callers must

      * not modify the returned array.

      */

    byte[] getData()

    {

        return m_data;

    }



    /**
     * This overloads equals rather than overriding equals(Object), so Object-typed and collection
     * comparisons use identity. A null argument throws NullPointerException.
     */
    public boolean equals( BinaryData data ) {

        boolean result;



        // Arrays of different length are never equal; those of equal length are compared byte by
        // byte, stopping at the first difference.
        if ( getSize() == data.getSize() )

        {

            byte dataMine[] = getData();

            byte dataYours[] = data.getData();

            int dataSize = getSize();

            result = true;



            for ( int i = 0; i < dataSize; i++ )

            {

                if ( dataMine[i] != dataYours[i] ) {

                    result = false;

                    break;

                }

            }

        }

        else

        {

            result = false;

        }



        return result;

    }

}
