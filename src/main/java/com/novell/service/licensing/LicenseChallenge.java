package com.novell.service.licensing;

import java.util.Vector;

public class LicenseChallenge implements NLSConstants {
    /**
     * The protocol keeps its default of 1 with this constructor.
     */
    public LicenseChallenge(ProductInfo product, long randomNumber, long secretIndex,
                            long secretNumber, long units, String logComment)
                            {
        fLicenseProduct  = product;
        fSecretIndex     = secretIndex;
        fRandomNumber    = randomNumber;
        fSecretNumber    = secretNumber;
        fUnitsReserved   = units;
        fLogComment      = logComment;

    }

    /**
     * With this constructor, secret index, random number and secret number all stay 0.
     */
    public LicenseChallenge(ProductInfo product, long protocol,
                                long unitsReserved, String comment)
                                {
        fLicenseProduct = product;
        fProtocol       = protocol;
        fUnitsReserved  = unitsReserved;
        fLogComment     = comment;
    }


    protected LicenseChallenge() { }

    /**
     ** Sets the <EM>messageDigest</EM>.
     **/
    public void setMessageDigest(byte[] msg) {
        // Keeps the caller's array by reference without copying it.
        fMessageDigest = msg;
    }

    /**
     ** Returns the <EM>messageDigest</EM>
     ** No exception is thrown.
     **/
    public byte[] getMessageDigest() {
        return fMessageDigest;
    }

    /**
     ** Computes the MD4 hash of the buffer and stores it
     ** as the <EM>messageDigest</EM> of this object.
     **
     **@param buffer The buffer that needs to be hashed.
     **/
    public void computeHash( Vector buffer ) throws NLSException {

        // A null buffer is rejected before hashing; the contents of the vector are not checked
        // here.
        if( buffer == null )
            throw new NLSException( "LicenseChallengeException - badBuffer" );

        MD4 hash = new MD4( buffer );
        // Replaces any digest set earlier through setMessageDigest.
        fMessageDigest = hash.toByteArray();

    }

    /**
     ** Returns the secretIndex.
     */
    public long getSecretIndex() {
     return fSecretIndex;
    }

    /**
     ** Returns the randomNumber.
     */
    public long getRandomNumber() {
     return fRandomNumber;
    }

    /**
     ** Returns the protocol.
     */
    public long getProtocol() {
     return fProtocol;
    }

    /**
     ** Returns the secret number.
     */
    public long getSecretNumber() {
     return fSecretNumber;
    }

    /**
     ** Returns the consumption request log comment.
     */
    public String getLogComment() {
     return fLogComment;
    }

    /**
     ** Returns the reserved units.
     */
    public long getReservedUnits() {
     return fUnitsReserved;
    }

    /**
     * LicenseChallenge Stuff
     */
     private ProductInfo fLicenseProduct;
     /**
      * Default protocol 1 applies unless the four-argument constructor sets another value.
      */
     private long        fProtocol = 1;
     private long        fSecretIndex = 0;
     private long        fRandomNumber = 0;
     private long        fSecretNumber = 0;
     /**
      * Starts as an empty array, not null, so getMessageDigest never returns null unless a caller
      * sets null.
      */
     private byte[]      fMessageDigest = new byte[0];
     private String      fLogComment = null;
     private long        fUnitsReserved = 0;
}
