package com.novell.admin.ndssnapins.classes.pki;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.security.japi.pki.PKIWrap;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Utility methods that do not have another natural home
 */
public class PKIUtil
{
	public PKIUtil( ) {}

	/**
	 * Retrieves key size information from a server and updates a
	 * CertDataModel to reflect that information
	 *
	 * @param <i>serverDN</i><br>
	 * The server to query
	 *
	 * @param <i>inData</i></br>
	 * The CertDataModel object to update
	 *
	 * If a key size query fails, its error code is returned.  Any keysizes
	 * that are successfully retrieved will be set into the CertDataModel though.
	 *
	 */
	public static int setKeyInfoFromPing( String serverDN,
										  CertDataModel inData )
	{
		int ccsError = 0;
		// Ping flag 3 is fixed here; only the key size queries below depend on it.
		int pingFlag = 3;
if( debug )
	System.out.println( "About to ping server " +
						serverDN + " for key sizes with pingFlag = " +
						pingFlag );

		// On a failed ping nothing in inData changes and 0 is still returned.
		if( PKIWrap.GetServerInfo( serverDN,		/* Target server */
									  pingFlag ) == 0 )	/* Ping flags */
		{
			int keyGenAlgs = PKIWrap.KeyGenAlgs( );
			inData.setKeyType( keyGenAlgs );
			// Integer holders are passed to PKIWrap to receive the sizes; a failed query leaves
			// the model value unchanged.
			Integer maxSignKeySize = new Integer( 0 );
			Integer maxKeyEncryptKeySize = new Integer( 0 );
			Integer maxDataEncryptKeySize = new Integer( 0 );

			int result = PKIWrap.GetMaxSigningKeySize( keyGenAlgs,
							                     maxSignKeySize );
			if( result != 0 )
			{
				// Each query runs even if an earlier one failed; only the last failing code is
				// returned.
				ccsError = result;
			}
			else
			{
				inData.setMaxSigningKeySize( maxSignKeySize.intValue() );
if( debug )
	System.out.println( "Max signing key size is " + maxSignKeySize );
			}

			result = PKIWrap.GetMaxKeyEncryptKeySize( keyGenAlgs,
							                        maxKeyEncryptKeySize );
			if( result != 0 )
			{
				ccsError = result;
			}
			else
			{
				inData.setMaxKeyEncryptKeySize(
						maxKeyEncryptKeySize.intValue() );
if( debug )
	System.out.println( "Max key encrypt key size is " +
						maxKeyEncryptKeySize );
			}

			result = PKIWrap.GetMaxDataEncryptKeySize( keyGenAlgs,
								maxDataEncryptKeySize );
			if( result != 0 )
			{
				ccsError = result;
			}
			else
			{
if( debug )
	System.out.println( "Max data encrypt key size is " +
						maxDataEncryptKeySize );

				inData.setMaxDataEncryptKeySize(
						maxDataEncryptKeySize.intValue() );
			}
		}

		return( ccsError );
	}

	/**
	 * Retrieves CA information from a server and updates a
	 * CertDataModel to reflect that information
	 *
	 * @param <i>pingFlag</i><br>
	 * The ping flags to use in GetServerInfo calls
	 *
	 * @param <i>inData</i></br>
	 * The CertDataModel object to update
	 *
	 * @param <i>serverDN</i><br>
	 * The server to query
	 *
	 * @param <i>defaultValidity</i><br>
	 * The certificate validity in years
	 */
	public static int setOnlyCADataFromPing( int pingFlag,
											 CertDataModel inData,
											 String serverDN,
											 int defaultValidity )
	{
		int ccsError = 0;

if( debug )
	System.out.println( "About to ping server " +
						serverDN + " with pingFlag = " + pingFlag );

		ccsError = PKIWrap.GetServerInfo( serverDN,		/* Target server */
							  pingFlag );	/* Ping flags */
		if( ccsError == 0 )
		{
			int signAlg = PKIWrap.SignAlgs( );

			// Checks bit 4 first, then 2, so the strongest reported bit wins; with neither set 1
			// is stored.
			if ( ( signAlg & 4 ) == 4 )
			{
				inData.setSignAlgorithm( 4 );
			}
			else if ( ( signAlg & 2 ) == 2 )
			{
				inData.setSignAlgorithm( 2 );
			}
			else
			{
				inData.setSignAlgorithm( 1 );
			}

			// CA bounds are in seconds; they cap the certificate dates below.
			inData.setCAValidFrom( PKIWrap.MinValidFromTime( ) );
			inData.setCAValidTo( PKIWrap.MaxValidToTime( ) );

			Calendar cal = new GregorianCalendar( );
			Integer newTime = new Integer( 0 );
			// Uses the signing CA's clock, so setSigningCADN must be called first.
			if ( PKIWrap.GetServerUTCTime( inData.getSigningCADN(),
												 newTime ) == 0 )
			{
				// Server time is in seconds and is scaled to milliseconds for Date.
				cal.setTime( new Date( newTime.longValue() * (long)1000 ) );
			}
			else
			{
				// Without server time, the start is the later of the local clock and the CA's
				// earliest valid time, so it never precedes the CA.
				cal.setTime( new Date( Math.max( inData.getCAValidFrom( ) *
												(long)1000,
											     cal.getTime().getTime( ) ) ) );
			}

			/* set seconds field to 0 */
			cal.set( Calendar.SECOND, 0 );
			// Seconds are zeroed and the result stored as epoch seconds.
			long calLong = cal.getTime().getTime() / 1000;
			inData.setCertValidFrom( calLong );

			Calendar certNotAfterCal = new GregorianCalendar();
			certNotAfterCal.setTime( cal.getTime() );

			// Adds defaultValidity years to the start, e.g. a start in 2010 with 2 years gives an
			// end in 2012 at the same time.
			certNotAfterCal.set( Calendar.YEAR,
								 cal.get( Calendar.YEAR ) + defaultValidity );

			// An end past the CA's expiry is clamped to the CA's valid-to time.
			if ( ( certNotAfterCal.getTime( ).getTime( ) / 1000 ) >
				 inData.getCAValidTo( ) )
			{
				certNotAfterCal.setTime( new Date( inData.getCAValidTo( ) *
											          (long)1000 ) );
			}
			calLong = certNotAfterCal.getTime().getTime() / 1000;
			inData.setCertValidTo( calLong );

if( debug )
{
	System.out.println( "CA Valid To = " +
						new Date( inData.getCAValidTo( ) * 1000 ) );
	System.out.println( "Cert Valid To = " +
						new Date( inData.getCertValidTo( ) * 1000 ) );
}
		}

		return( ccsError );
	}

	/* returns 0 on success, < 0 on failure */
	public static int PKIDeleteObject( ObjectEntry entry )
	{
		int ret = 0;

		try
		{
			((AdminNamespace)entry.getObjectType().getNamespace()).delete(entry);
		}
		catch (SPIException m)
		{
			ret = -1;
		}
		catch (SnapinVetoException m)
		{
			ret = -1;
		}

		return(ret);
	}

	/**
	 * Set true to print ping results and computed dates to standard output.
	 */
	private static boolean debug = false;

}
