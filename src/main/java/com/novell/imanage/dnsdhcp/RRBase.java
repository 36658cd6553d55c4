package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Vector;

/**
 * The RRBase class support parse and composing the binary data of RR
 * RR Base is used to define some commun values.
 */

class RRBase
{
        /**
         * Field widths in bytes of the fixed RR header: type, class, TTL, data length.
         */
        static final int RRBASE_TYPE_SIZE = 2;
        static final int RRBASE_CLASS_SIZE = 2;
        static final int RRBASE_TTL_SIZE = 4;
        static final int RRBASE_DATALENGTH_SIZE = 2;
        /*
         * RRDataTypeBase use this supported data type
         */
        static final int RRBASE_BYTE_SIZE = 1;
        static final int RRBASE_SHORT_SIZE = 2;
        static final int RRBASE_INTEGER_SIZE = 4;



        /*
         * the special behaviour flag is passed on to each
         * data type when parsing the data.
         */
        boolean mbSpecialBehaviour= true;
        /**
         * Holds the data type parsers in registration order; the parse and compose loops index
         * into it by position.
         */
        Vector mVecRRDataTypeBase = new Vector();
        /*
         * define some commun values of RR.
         */
        RRDTNumber    mRRType = new RRDTNumber(this, RRBASE_TYPE_SIZE);

        RRDTNumber    mRRClass = new RRDTNumber(this, RRBASE_CLASS_SIZE);

        RRDTNumber    mTTL = new RRDTNumber(this, RRBASE_TTL_SIZE );

        RRDTNumber       mDataLength = new RRDTNumber(this, RRBASE_DATALENGTH_SIZE );



        void setTaskContext ( TaskContext i_objTaskContext )
        {
        }
        /*
         * Indicate if this RRBase is speical behaviour.
         * This indication should be set before the
         * octetToVector function is called.
         * The default behaviour is true
         */
        void setSpecialBehaviour(boolean i_bSpecialBehaviour)
        {
                mbSpecialBehaviour = i_bSpecialBehaviour;
        }

        /*
         * convert octet data to vector
         */
        Vector octetToVector( byte[] i_baOctetValue )
        {
                Vector vecRet = new Vector();
                int iStartIndex = 0;
                if (null != i_baOctetValue &&
                    i_baOctetValue.length != 0 )
                {
                        // Each fillDataInVector returns the offset just past what it read, so
                        // calls must run in the header's byte order.
                        iStartIndex = mRRType.fillDataInVector(i_baOctetValue,
                                                                iStartIndex,
                                                                vecRet);
                        // skip the class
                        iStartIndex += RRBASE_SHORT_SIZE;

                        // The class bytes were skipped, so the result vector holds type, TTL, then
                        // the data fields, with no class.
                        iStartIndex = mTTL.fillDataInVector(i_baOctetValue,
                                                                iStartIndex,
                                                                vecRet);
                        int iDataLengthOrignal = iStartIndex;
                        Vector vecDataLength = new Vector();
                        // The data length goes into its own vector so it does not appear in the
                        // returned values.
                        iStartIndex = mDataLength.fillDataInVector(i_baOctetValue,
                                                                (iStartIndex),
                                                                vecDataLength);
                        int iDataLength = Integer.parseInt((String)vecDataLength.elementAt(0));

                        // Starts at index 4 to skip the four header fields that register
                        // themselves first; subclass data types follow them.
                        for (int j= RRBASE_INTEGER_SIZE; j < mVecRRDataTypeBase.size();j++)
                        {
                                RRDataTypeBase type = (RRDataTypeBase)mVecRRDataTypeBase.elementAt(j);
                                type.setSpecialBehaviour
                                    ( mbSpecialBehaviour );
                                iStartIndex = type.fillDataInVector(i_baOctetValue,
                                                                    iStartIndex,
                                                                    vecRet);
                        }

                }
                return vecRet;
        }
        /*
         * convert the vector of strings to octet data.
         * The result is an array of byte arrays.
         */
        byte[][] vectorToOctet(String i_szRRClass, Vector vecValue ) throws DNSDHCPException
        {
                byte[][] baRet = null;
                int iStartIndex = 0;
                int iValueIndex = 0;
                // At least type and TTL are needed; with fewer values the result is null.
                if (vecValue.size() >= 2 ) // value at lease 2.
                {
                        // Two extra slots hold class and data length, which are not in the input;
                        // values {type, ttl, a} give 5 slots.
                        baRet = new byte[vecValue.size() + 2][];
                        /*
                         * baRet[0] = type
                         * baRet[1] = class
                         * baRet[2] = ttl
                         * baRet[3] = data length
                         * baRet[4 - size] = dataValue...
                         */
                        /*
                         * the first one is RRTtype, the sencond is
                         * TTL
                         */
                        String szValue = (String) vecValue.elementAt(iValueIndex++);
                        baRet[iStartIndex++] = mRRType.getDataFromString(szValue);
            baRet[iStartIndex++] = mRRClass.getDataFromString(i_szRRClass);

                        szValue = (String) vecValue.elementAt(iValueIndex++);
                        baRet[iStartIndex++] = mTTL.getDataFromString(szValue);
                        /*
                         * init data length.
                         */

            		int iDataLengthIndex = iStartIndex;
                    iStartIndex++;
                    short sDataLength = 0;
                        /*
                         * get other data and calculated data length.
                         */
            		while (iValueIndex < vecValue.size())
            		{
                        // Data slot i uses parser i, since header slots and header parsers share
                        // indexes 0 to 3.
                        baRet[iStartIndex] = ((RRDataTypeBase)mVecRRDataTypeBase.elementAt(iStartIndex)).getDataFromString((String) vecValue.elementAt(iValueIndex));
                        // The data length is the sum of the encoded data sizes, held in a short.
                        sDataLength += baRet[iStartIndex].length;
                        iValueIndex++;
                        iStartIndex++;
            		}
            		szValue = String.valueOf(sDataLength);
            		// Filled last, once all data sizes are known, into the slot reserved earlier.
            		baRet[iDataLengthIndex] = mDataLength.getDataFromString(szValue);
                }
                return baRet;
        }
}
