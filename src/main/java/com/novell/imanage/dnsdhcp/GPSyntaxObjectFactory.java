/*
 * Maps a numeric syntax id to a new codec object that converts option data between raw bytes and
 * display strings. Scalar ids run from 2 to 11, and each list id is its scalar id plus 16, e.g.
 * U16 is 4 and U16LIST is 20. Id 12 picks GPSyntaxBoolean, and 13 to 15 and 128 pick
 * option-specific format classes. Each call builds a new object, so no codec state is shared
 * between calls.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

class GPSyntaxObjectFactory {

    /**
     * Widths in bytes handed to GPSyntaxNumber for the 8-, 16-, 32- and 64-bit syntaxes.
     */
    protected static final int GPSOF_BYTESIZE = 1;
    protected static final int GPSOF_SHORTSIZE = 2;
    protected static final int GPSOF_INTSIZE = 4;
    protected static final int GPSOF_LONGSIZE = 8;

	/**
	 * Syntax ids as they appear in the option table's syntax column; the list form of each scalar
	 * id is 16 higher.
	 */
	public static final int SYNTAX_VALUE_ILLEGAL = 1;
	public static final int SYNTAX_VALUE_ASCII = 2;
	public static final int SYNTAX_VALUE_ASCIILIST = 18;
	public static final int SYNTAX_VALUE_U8 = 3;
	public static final int SYNTAX_VALUE_U8LIST = 19;
	public static final int SYNTAX_VALUE_U16 = 4;
	public static final int SYNTAX_VALUE_U16LIST = 20;
	public static final int SYNTAX_VALUE_U32 = 5;
	public static final int SYNTAX_VALUE_U32LIST = 21;
	public static final int SYNTAX_VALUE_U64 = 6;
	public static final int SYNTAX_VALUE_U64LIST = 22;
	public static final int SYNTAX_VALUE_I8 = 7;
	public static final int SYNTAX_VALUE_I8LIST = 23;
	public static final int SYNTAX_VALUE_I16 = 8;
	public static final int SYNTAX_VALUE_I16LIST = 24;
	public static final int SYNTAX_VALUE_I32 = 9;
	public static final int SYNTAX_VALUE_I32LIST = 25;
	public static final int SYNTAX_VALUE_I64 = 10;
	public static final int SYNTAX_VALUE_I64LIST = 26;
	public static final int SYNTAX_VALUE_IPv4 = 11;
	public static final int SYNTAX_VALUE_IPv4LIST = 27;

	public static final int SYNTAX_VALUE_BOOLEAN = 12;
	/**
	 * Option-specific formats, each decoded by its own class rather than by a plain number, text
	 * or address codec.
	 */
	public static final int SYNTAX_VALUE_OPTION63 = 13;
	public static final int SYNTAX_VALUE_OPTION78 = 14;
	public static final int SYNTAX_VALUE_OPTION79 = 15;
	
	public static final int SYNTAX_VALUE_OPTION43 = 128;

    /**
     * The isSpecial flag is passed only to GPSyntaxNumber, where it selects hex instead of decimal
     * text; every other codec ignores it. A new object is returned on each call, and the method
     * never returns null, since unknown ids throw.
     */
    public GPSyntaxBase getSyntaxObject(int syntax, boolean isSpecial) throws DNSDHCPException {
		GPSyntaxBase gp = null;
        switch (syntax) {
		// An id marked illegal fails with error 21, which differs from error 22 for ids that have
		// no case at all.
		case SYNTAX_VALUE_ILLEGAL:
            throw new DNSDHCPException(21);
			// The boolean and option-specific formats return at once; the number, address and text
			// cases below set gp and break to the shared return.
			case SYNTAX_VALUE_BOOLEAN:
			return new GPSyntaxBoolean();
			case SYNTAX_VALUE_OPTION63:
			return new GPSyntaxNovellPredefinedFormat();
			case SYNTAX_VALUE_OPTION78:
			return new GPSyntaxDirectoryAgentFormat();
			case SYNTAX_VALUE_OPTION79:
			return new GPSyntaxServiceScopeFormat();
            case SYNTAX_VALUE_OPTION43:
            return new GPSyntaxVendorSpecificFormat();
        // List and scalar number cases differ only in the isList flag, while width and signedness
        // follow the syntax id, e.g. I32LIST gives a 4-byte signed list.
        case SYNTAX_VALUE_U8LIST:
            gp = new GPSyntaxNumber(true/*isList*/,
                                    GPSOF_BYTESIZE,
                                    false /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_U16LIST:
            gp = new GPSyntaxNumber(true/*isList*/,
                                    GPSOF_SHORTSIZE,
                                    false /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_U32LIST:
            gp = new GPSyntaxNumber(true/*isList*/,
                                    GPSOF_INTSIZE,
                                    false /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_U64LIST:
            gp = new GPSyntaxNumber(true/*isList*/,
                                    GPSOF_LONGSIZE,
                                    false /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_I8LIST:
            gp = new GPSyntaxNumber(true/*isList*/,
                                    GPSOF_BYTESIZE,
                                    true /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_I16LIST:
            gp = new GPSyntaxNumber(true/*isList*/,
                                    GPSOF_SHORTSIZE,
                                    true /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_I32LIST:
            gp = new GPSyntaxNumber(true/*isList*/,
                                    GPSOF_INTSIZE,
                                    true /*isSigned*/, isSpecial);
            break;
			case SYNTAX_VALUE_I64LIST:
				gp = new GPSyntaxNumber(true/*isList*/,
										GPSOF_LONGSIZE,
										true /*isSigned*/, isSpecial);
			break;
        // Addresses have a fixed 4-byte width inside GPSyntaxIP, so only the list flag varies.
        case SYNTAX_VALUE_IPv4LIST:
            gp = new GPSyntaxIP(true/*isList*/);
            break;
        case SYNTAX_VALUE_ASCII:
            gp = new GPSyntaxAscii();
            break;
			case SYNTAX_VALUE_U8:
            gp = new GPSyntaxNumber(false/*isList*/,
                                    GPSOF_BYTESIZE,
                                    false /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_U16:
            gp = new GPSyntaxNumber(false/*isList*/,
                                    GPSOF_SHORTSIZE,
                                    false /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_U32:
            gp = new GPSyntaxNumber(false/*isList*/,
                                    GPSOF_INTSIZE,
                                    false /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_U64:
            gp = new GPSyntaxNumber(false/*isList*/,
                                    GPSOF_LONGSIZE,
                                    false /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_I8:
            gp = new GPSyntaxNumber(false/*isList*/,
                                    GPSOF_BYTESIZE,
                                    true /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_I16:
            gp = new GPSyntaxNumber(false/*isList*/,
                                    GPSOF_SHORTSIZE,
                                    true /*isSigned*/, isSpecial);
            break;
        case SYNTAX_VALUE_I32:
            gp = new GPSyntaxNumber(false/*isList*/,
                                    GPSOF_INTSIZE,
                                    true /*isSigned*/, isSpecial);
            break;
			case SYNTAX_VALUE_I64:
				gp = new GPSyntaxNumber(false/*isList*/,
										GPSOF_LONGSIZE,
										true /*isSigned*/, isSpecial);
			break;
			case SYNTAX_VALUE_IPv4:
            gp = new GPSyntaxIP(false /*isList*/);
            break;
        // Any id without a case, for instance 0 or SYNTAX_VALUE_ASCIILIST, ends here with error
        // 22.
        default:
			throw new DNSDHCPException(22);
        }
        return gp;

    }
}
