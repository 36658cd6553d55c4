/*
 * Resolves encoding names written in many spellings to the JVM's historical converter names, then
 * maps those to a preferred MIME name, and hands out NIO decoders and encoders for them. Every
 * public lookup goes through getConverterName, which tries a static alias table first, then the
 * JVM's own name lookup through an InputStreamReader, and last the canonical Charset name. The
 * preferred-name methods, the converter factories, the exception-throwing variant and
 * isValidEncoding all build on that result. Both tables are static Hashtables filled by the static
 * initialiser. Lookups lowercase their key, so every stored key must be lowercase.
 */
package com.novell.search.Server;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Maps the many names an encoding is known by onto the converter names that the JVM knows (its historical names),
 * and maps converter names back to the preferred MIME name. All state is static and is filled
 * once, when the class is initialised.
 */
public class CharacterEncoding {

	/**
	 * Each encoding has two spellings here. The ENCODING_ constant is the MIME form, for headers
	 * and markup. The CONVERTER_ constant is the form the JVM's historical names take.
	 */
	public static final String ENCODING_UTF8 = "UTF-8";
	/**
	 * Lowercased, this converter name is the mimeTable key "utf8", and that key maps back to
	 * ENCODING_UTF8. That ties the two constants together through getPreferredEncodingName.
	 */
	public static final String CONVERTER_UTF8 = "UTF8";

	/**
	 * Same pairing as the UTF-8 constants: "iso8859_1", the lowercase form of
	 * CONVERTER_HTML_DEFAULT, is the mimeTable key that yields ENCODING_HTML_DEFAULT.
	 */
	public static final String ENCODING_HTML_DEFAULT = "ISO-8859-1";
	public static final String CONVERTER_HTML_DEFAULT = "ISO8859_1";

	/**
	 * Maps a lowercase alias to a converter name, but holds only aliases that historicalName
	 * rejected when the class was initialised. Which entries exist therefore depends on the JVM
	 * that loaded the class. The table must be declared above the static block so that it already
	 * exists when conditionalAdd runs there.
	 */
	private static final Hashtable aliasTable = new Hashtable(450);
	/**
	 * Keys are converter names in lowercase, because getPreferredEncodingName lowercases the
	 * converter name before looking it up. Values are the MIME names that it returns.
	 */
	private static final Hashtable mimeTable = new Hashtable(30);

	/* ----------------------------------------------------------------------
	 * ASCII ASSIGNMENTS
	 * ---------------------------------------------------------------------- */

	static
	{
		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"us-ascii",											"ASCII"		);
		// Each block follows the same pattern. Its aliases go through conditionalAdd toward one
		// converter name, and then one mimeTable entry keys that converter name in lowercase. To
		// add an encoding, keep both halves and write the alias keys in lowercase, because
		// aliasName lowercases its input and would never find a mixed-case key.
		conditionalAdd(	"ascii",											"ASCII"		);
		conditionalAdd(	"ansi_x3.4-1968",									"ASCII"		);
		conditionalAdd(	"ansi_x3.4-1986",									"ASCII"		);
		conditionalAdd(	"ascii7",											"ASCII"		);
		conditionalAdd(	"iso_646-us",										"ASCII"		);
		conditionalAdd(	"iso646-us",										"ASCII"		);
		conditionalAdd(	"iso_646.irv:1991",									"ASCII"		);
		conditionalAdd(	"iso-ir-6",											"ASCII"		);
		conditionalAdd(	"646",												"ASCII"		);
		conditionalAdd(	"us",												"ASCII"		);
		conditionalAdd(	"ibm367",											"ASCII"		);
		conditionalAdd(	"cp367",											"ASCII"		);
		conditionalAdd(	"csascii",											"ASCII"		);
		// The key is "ascii", not "us-ascii", because lookups here use the lowercased converter
		// name "ASCII" and never the alias.
		mimeTable.put(	"ascii",											"US-ASCII"	);

		/* ----------------------------------------------------------------------
		 * IBM CODE PAGE ASSIGNMENTS
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"ibm437",											"Cp437"		);
		conditionalAdd(	"ibm-437",											"Cp437"		);
		conditionalAdd(	"cp437",											"Cp437"		);
		conditionalAdd(	"437",												"Cp437"		);
		conditionalAdd(	"cspc8codepage437",									"Cp437"		);
		// Key "cp437" is "Cp437" lowercased, so any alias that resolves to that converter gets
		// IBM437 as its preferred name.
		mimeTable.put(	"cp437",											"IBM437"	);

		/* ----------------------------------------------------------------------
		 * MS Windows
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"windows-1252",										"Cp1252"	);
		conditionalAdd(	"ms1252",											"Cp1252"	);
		conditionalAdd(	"win1252",											"Cp1252"	);
		conditionalAdd(	"cp1252",											"Cp1252"	);
		conditionalAdd(	"ansi",												"Cp1252"	);
		conditionalAdd(	"ansi-1252",										"Cp1252"	);
		// The MIME value is "windows-1252" even though the converter is "Cp1252".
		// getPreferredEncodingName("ansi") can return the MIME form only when "ansi" resolves to
		// Cp1252.
		mimeTable.put(	"cp1252",											"windows-1252");

		/* ----------------------------------------------------------------------
		 * ISO-8859 Character encodings
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"iso-8859-1",										"ISO8859_1"		);
		// The ISO-8859 blocks repeat one shape. They list the dash, underscore and bare-number
		// spellings, the IBM code page numbers and the latinN and csisolatinN names, all aimed at
		// one ISO8859_N converter.
		conditionalAdd(	"iso_8859-1:1987",									"ISO8859_1"		);
		conditionalAdd(	"iso_8859-1",										"ISO8859_1"		);
		conditionalAdd(	"iso8859-1",										"ISO8859_1"		);
		conditionalAdd(	"iso8859_1",										"ISO8859_1"		);
		conditionalAdd(	"8859_1",											"ISO8859_1"		);
		conditionalAdd(	"iso-ir-100",										"ISO8859_1"		);
		conditionalAdd(	"ibm819",											"ISO8859_1"		);
		conditionalAdd(	"ibm-819",											"ISO8859_1"		);
		conditionalAdd(	"cp819",											"ISO8859_1"		);
		conditionalAdd(	"819",												"ISO8859_1"		);
		conditionalAdd(	"l1",												"ISO8859_1"		);
		conditionalAdd(	"latin1",											"ISO8859_1"		);
		conditionalAdd(	"csisolatin1",										"ISO8859_1"		);
		// Keyed "iso8859_1", the lowercase of CONVERTER_HTML_DEFAULT, so that converter maps back
		// to ENCODING_HTML_DEFAULT.
		mimeTable.put(	"iso8859_1",										"ISO-8859-1"	);

		conditionalAdd(	"iso-8859-2",										"ISO8859_2"		);
		conditionalAdd(	"iso_8859-2:1987",									"ISO8859_2"		);
		conditionalAdd(	"iso_8859-2",										"ISO8859_2"		);
		conditionalAdd(	"iso8859-2",										"ISO8859_2"		);
		conditionalAdd(	"iso8859_2",										"ISO8859_2"		);
		conditionalAdd(	"8859_2",											"ISO8859_2"		);
		conditionalAdd(	"iso-ir-101",										"ISO8859_2"		);
		conditionalAdd(	"ibm912",											"ISO8859_2"		);
		conditionalAdd(	"ibm-912",											"ISO8859_2"		);
		conditionalAdd(	"cp912",											"ISO8859_2"		);
		conditionalAdd(	"912",												"ISO8859_2"		);
		conditionalAdd(	"l2",												"ISO8859_2"		);
		conditionalAdd(	"latin2",											"ISO8859_2"		);
		conditionalAdd(	"csisolatin2",										"ISO8859_2"		);
		mimeTable.put(	"iso8859_2",										"ISO-8859-2"	);

		conditionalAdd(	"iso-8859-3",										"ISO8859_3"		);
		conditionalAdd(	"iso_8859-3:1988",									"ISO8859_3"		);
		conditionalAdd(	"iso_8859-3",										"ISO8859_3"		);
		conditionalAdd(	"iso8859-3",										"ISO8859_3"		);
		conditionalAdd(	"iso8859_3",										"ISO8859_3"		);
		conditionalAdd(	"8859-3",											"ISO8859_3"		);
		conditionalAdd(	"iso-ir-109",										"ISO8859_3"		);
		conditionalAdd(	"ibm913",											"ISO8859_3"		);
		conditionalAdd(	"ibm-913",											"ISO8859_3"		);
		conditionalAdd(	"cp913",											"ISO8859_3"		);
		conditionalAdd(	"913",												"ISO8859_3"		);
		conditionalAdd(	"l3",												"ISO8859_3"		);
		conditionalAdd(	"latin3",											"ISO8859_3"		);
		conditionalAdd(	"csisolatin3",										"ISO8859_3"		);
		mimeTable.put(	"iso8859_3",										"ISO-8859-3"	);

		conditionalAdd(	"iso-8859-4",										"ISO8859_4"		);
		conditionalAdd(	"iso_8859-4:1988",									"ISO8859_4"		);
		conditionalAdd(	"iso_8859-4",										"ISO8859_4"		);
		conditionalAdd(	"iso8859-4",										"ISO8859_4"		);
		conditionalAdd(	"iso8859_4",										"ISO8859_4"		);
		conditionalAdd(	"8859-4",											"ISO8859_4"		);
		conditionalAdd(	"iso-ir-110",										"ISO8859_4"		);
		conditionalAdd(	"ibm914",											"ISO8859_4"		);
		conditionalAdd(	"ibm-914",											"ISO8859_4"		);
		conditionalAdd(	"cp914",											"ISO8859_4"		);
		conditionalAdd(	"914",												"ISO8859_4"		);
		conditionalAdd(	"l4",												"ISO8859_4"		);
		conditionalAdd(	"latin4",											"ISO8859_4"		);
		conditionalAdd(	"csisolatin4",										"ISO8859_4"		);
		mimeTable.put(	"iso8859_4",										"ISO-8859-4"	);

		/* ----------------------------------------------------------------------
		 * IBM / MS Windows
		 * ---------------------------------------------------------------------- */

		conditionalAdd(	"windows-1250",										"Cp1250"		);
		conditionalAdd(	"ms1250",											"Cp1250"		);
		conditionalAdd(	"cp1250",											"Cp1250"		);
		conditionalAdd(	"win1250",											"Cp1250"		);
		mimeTable.put(	"cp1250",											"windows-1250"	);

		conditionalAdd(	"ibm850",											"Cp850"			);
		conditionalAdd(	"ibm-850",											"Cp850"			);
		conditionalAdd(	"cp850",											"Cp850"			);
		conditionalAdd(	"850",												"Cp850"			);
		conditionalAdd(	"cspc850multilingual",								"Cp850"			);
		mimeTable.put(	"cp850",											"IBM850"		);

		conditionalAdd(	"ibm852",											"Cp852"			);
		conditionalAdd(	"ibm-852",											"Cp852"			);
		conditionalAdd(	"cp852",											"Cp852"			);
		conditionalAdd(	"852",												"Cp852"			);
		conditionalAdd(	"cspcp852",											"Cp852"			);
		mimeTable.put(	"cp852",											"IBM852"		);

		conditionalAdd(	"ibm860",											"Cp860"			);
		conditionalAdd(	"ibm-860",											"Cp860"			);
		conditionalAdd(	"cp860",											"Cp860"			);
		conditionalAdd(	"860",												"Cp860"			);
		conditionalAdd(	"csibm860",											"Cp860"			);
		mimeTable.put(	"cp860",											"IBM860"		);

		conditionalAdd(	"ibm863",											"Cp863"			);
		conditionalAdd(	"ibm-863",											"Cp863"			);
		conditionalAdd(	"cp863",											"Cp863"			);
		conditionalAdd(	"863",												"Cp863"			);
		conditionalAdd(	"csibm863",											"Cp863"			);
		mimeTable.put(	"cp863",											"IBM863"		);

		conditionalAdd(	"ibm865",											"Cp865"			);
		conditionalAdd(	"ibm-865",											"Cp865"			);
		conditionalAdd(	"cp865",											"Cp865"			);
		conditionalAdd(	"865",												"Cp865"			);
		conditionalAdd(	"csibm865",											"Cp865"			);
		mimeTable.put(	"cp865",											"IBM865"		);

		/* ----------------------------------------------------------------------
		 * Cyrillic Character Encodings
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"iso-8859-5",										"ISO8859_5"		);
		conditionalAdd(	"iso_8859-5:1988",									"ISO8859_5"		);
		conditionalAdd(	"iso_8859-5",     									"ISO8859_5"		);
		conditionalAdd(	"iso8859-5",        								"ISO8859_5"		);
		conditionalAdd(	"iso8859_5",										"ISO8859_5"		);
		conditionalAdd(	"8859-5",											"ISO8859_5"		);
		conditionalAdd(	"iso-ir-144",										"ISO8859_5"		);
		conditionalAdd(	"ibm915",											"ISO8859_5"		);
		conditionalAdd(	"ibm-915",          								"ISO8859_5"		);
		conditionalAdd(	"cp915",            								"ISO8859_5"		);
		conditionalAdd(	"915",												"ISO8859_5"		);
		conditionalAdd(	"cyrillic",											"ISO8859_5"		);
		conditionalAdd(	"csisolatincyrillic",								"ISO8859_5"		);
		mimeTable.put(	"iso8859_5",										"ISO-8859-5"	);

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"koi8-r",											"KOI8_R"        );
		conditionalAdd(	"koi8_r",											"KOI8_R"        );
		conditionalAdd(	"koi8r",											"KOI8_R"        );
		conditionalAdd(	"koi8",												"KOI8_R"		);
		conditionalAdd(	"cp878",											"KOI8_R"		);
		conditionalAdd(	"cp-878",											"KOI8_R"		);
		conditionalAdd(	"cskoi8r",											"KOI8_R"		);
		mimeTable.put(	"koi8_r",											"KOI8-R"		);

		conditionalAdd(	"windows-1251",										"Cp1251"		);
		conditionalAdd(	"win1251",											"Cp1251"		);
		conditionalAdd(	"cp1251",											"Cp1251"		);
		conditionalAdd(	"ms1251",											"Cp1251"		);
		mimeTable.put(	"cp1251",											"windows-1251"	);

		/* ----------------------------------------------------------------------
		 * Baltic Character Encodings
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"windows-1257",										"Cp1257"		);
		conditionalAdd(	"win1257",											"Cp1257"		);
		conditionalAdd(	"cp1257",											"Cp1257"		);
		conditionalAdd(	"ms1257",											"Cp1257"		);
		conditionalAdd(	"cp-1257",											"Cp1257"		);
		mimeTable.put(	"cp1257",											"windows-1257"	);

		/* ----------------------------------------------------------------------
		 * Arabic Character Encodings
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"iso-8859-6",										"ISO8859_6"		);
		conditionalAdd(	"iso_8859-6:1987",									"ISO8859_6"		);
		conditionalAdd(	"iso_8859-6",										"ISO8859_6"		);
		conditionalAdd(	"iso8859-6",										"ISO8859_6"		);
		conditionalAdd(	"iso8859_6",										"ISO8859_6"		);
		conditionalAdd(	"8859_6",											"ISO8859_6"		);
		conditionalAdd(	"ibm1089",											"ISO8859_6"		);
		conditionalAdd(	"ibm-1089",         								"ISO8859_6"		);
		conditionalAdd(	"cp1089",											"ISO8859_6"		);
		conditionalAdd(	"1089",												"ISO8859_6"		);
		conditionalAdd(	"iso-ir-127",										"ISO8859_6"		);
		conditionalAdd(	"ecma-114",											"ISO8859_6"		);
		conditionalAdd(	"asmo-708",											"ISO8859_6"		);
		conditionalAdd(	"arabic",           								"ISO8859_6"		);
		conditionalAdd(	"csisolatinarabic",         						"ISO8859_6"		);
		conditionalAdd(	"iso-8859-6-i",   									"ISO8859_6"		);
		conditionalAdd(	"csiso88596i",   									"ISO8859_6"		);
		mimeTable.put(	"iso8859_6",										"ISO-8859-6"	);

		conditionalAdd(	"windows-1256",										"Cp1256"		);
		conditionalAdd(	"win1256",											"Cp1256"		);
		conditionalAdd(	"cp1256",											"Cp1256"		);
		conditionalAdd(	"ms1256",											"Cp1256"		);
		mimeTable.put(	"cp1256",											"windows-1256"	);

		/* ----------------------------------------------------------------------
		 * Greek
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"iso-8859-7",										"ISO8859_7"		);
		conditionalAdd(	"iso_8859-7:1987",              					"ISO8859_7"		);
		conditionalAdd(	"iso_8859-7",                   					"ISO8859_7"		);
		conditionalAdd(	"iso8859-7",                    					"ISO8859_7"		);
		conditionalAdd(	"iso8859_7",										"ISO8859_7"		);
		conditionalAdd(	"8859_7",											"ISO8859_7"		);
		conditionalAdd(	"ibm813",                       					"ISO8859_7"		);
		conditionalAdd(	"ibm-813",                      					"ISO8859_7"		);
		conditionalAdd(	"cp813",                        					"ISO8859_7"		);
		conditionalAdd(	"813",                       				    	"ISO8859_7"		);
		conditionalAdd(	"iso-ir-126",			                    		"ISO8859_7"		);
		conditionalAdd(	"elot_928",                     					"ISO8859_7"		);
		conditionalAdd(	"ecma-118", 	  									"ISO8859_7"		);
		conditionalAdd(	"greek",		      								"ISO8859_7"		);
		conditionalAdd(	"greek8",                   						"ISO8859_7"		);
		conditionalAdd(	"csisolatingreek",									"ISO8859_7"		);
		mimeTable.put(	"iso8859_7",										"ISO-8859-7"	);

		conditionalAdd(	"windows-1253",										"Cp1253"		);
		conditionalAdd(	"ms1253",											"Cp1253"		);
		conditionalAdd(	"cp1253",											"Cp1253"		);
		conditionalAdd(	"win1253",											"Cp1253"		);
		mimeTable.put(	"cp1253",											"windows-1253"	);

		/* ----------------------------------------------------------------------
		 * Hebrew
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"iso-8859-8",                       				"ISO8859_8"		);
		conditionalAdd(	"iso_8859-8:1988",			                    	"ISO8859_8"		);
		conditionalAdd(	"iso_8859-8",                       				"ISO8859_8"		);
		conditionalAdd(	"iso8859-8",                        				"ISO8859_8"		);
		conditionalAdd(	"iso8859_8",										"ISO8859_8"		);
		conditionalAdd(	"8859_8",											"ISO8859_8"		);
		conditionalAdd(	"ibm916",			                                "ISO8859_8"		);
		conditionalAdd(	"ibm-916",				                            "ISO8859_8"		);
		conditionalAdd(	"cp916",											"ISO8859_8"		);
		conditionalAdd(	"916",			                                	"ISO8859_8"		);
		conditionalAdd(	"iso-ir-138",										"ISO8859_8"		);
		conditionalAdd(	"hebrew",                           				"ISO8859_8"		);
		conditionalAdd(	"csisolatinhebrew",                 				"ISO8859_8"		);
		conditionalAdd(	"iso-8859-8-i",                     				"ISO8859_8"		);
		conditionalAdd(	"csiso88598i",									 "ISO8859_8"		);
		mimeTable.put(	"iso8859_8",										"ISO-8859-8"	);

		conditionalAdd(	"windows-1255",										"Cp1255"		);
		conditionalAdd(	"win1255",											"Cp1255"		);
		conditionalAdd(	"cp1255",											"Cp1255"		);
		conditionalAdd(	"ms1255",											"Cp1255"		);
		mimeTable.put(	"cp1255",											"windows-1255"	);

		/* ----------------------------------------------------------------------
		 * Turkish
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"iso-8859-9",										"ISO8859_9"		);
		conditionalAdd(	"iso_8859-9:1989",                  				"ISO8859_9"		);
		conditionalAdd(	"iso_8859-9",			                            "ISO8859_9"		);
		conditionalAdd(	"iso8859-9",			                            "ISO8859_9"		);
		conditionalAdd(	"iso8859_9",										"ISO8859_9"		);
		conditionalAdd(	"8859_9",											"ISO8859_9"		);
		conditionalAdd(	"ibm920",			                                "ISO8859_9"		);
		conditionalAdd(	"ibm-920",				                            "ISO8859_9"		);
		conditionalAdd(	"cp920",											"ISO8859_9"		);
		conditionalAdd(	"920",				                                "ISO8859_9"		);
		conditionalAdd(	"iso-ir-148",				                        "ISO8859_9"		);
		conditionalAdd(	"l5",												"ISO8859_9"		);
		conditionalAdd(	"latin5",			                                "ISO8859_9"		);
		conditionalAdd(	"csisolatin5",				                        "ISO8859_9"		);
		mimeTable.put(	"iso8859_9",										"ISO-8859-9"	);

		conditionalAdd(	"windows-1254",										"Cp1254"		);
		conditionalAdd(	"win1254",											"Cp1254"		);
		conditionalAdd(	"cp1254",											"Cp1254"		);
		conditionalAdd(	"ms1254",											"Cp1254"		);
		mimeTable.put(	"cp1254",											"windows-1254"	);

		/* ----------------------------------------------------------------------
		 * Nordic
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"iso-8859-10",										"ISO8859_10"	);
		conditionalAdd(	"iso_8859-10",	             					   	"ISO8859_10"	);
		conditionalAdd(	"iso_8859-10:1992",         						"ISO8859_10"	);
		conditionalAdd(	"iso8859-10",       								"ISO8859_10"	);
		conditionalAdd(	"iso8859_10",										"ISO8859_10"	);
		conditionalAdd(	"8859_10",											"ISO8859_10"	);
		conditionalAdd(	"latin6",               							"ISO8859_10"	);
		conditionalAdd(	"iso-ir-157",               						"ISO8859_10"	);
		conditionalAdd(	"l6",                       						"ISO8859_10"	);
		conditionalAdd(	"csisolatin6",										"ISO8859_10"	);
		mimeTable.put(	"iso8859_10",										"ISO-8859-10"	);

		/* ----------------------------------------------------------------------
		 * Other
		 * ---------------------------------------------------------------------- */

		// alias		name												Mime name
		// -----		----												---------
		conditionalAdd(	"iso-2022-jp",			                            "ISO2022JP"			);
		conditionalAdd(	"iso2022-jp",		                                "ISO2022JP"			);
		conditionalAdd(	"iso2022jp",		                                "ISO2022JP"			);
		conditionalAdd(	"iso-2022-jis",				                        "ISO2022JP"			);
		conditionalAdd(	"junet",			                                "ISO2022JP"			);
		conditionalAdd(	"jis",				                                "ISO2022JP"			);
		conditionalAdd(	"jis_encoding",				                        "ISO2022JP"			);
		conditionalAdd(	"csjisencoding",	                                "ISO2022JP"			);
		conditionalAdd(	"csiso2022jp",	                                	"ISO2022JP"			);
		mimeTable.put(	"iso2022jp",										"ISO-2022-JP"		);

		// These ISO-2022-JP-2 spellings have no converter or mimeTable entry of their own. When
		// the JVM does not know them, they resolve to ISO2022JP, and getPreferredEncodingName then
		// returns ISO-2022-JP for them.
		conditionalAdd(	"iso-2022-jp-2",                                	"ISO2022JP"			);
		conditionalAdd(	"iso-2022-jp2",                                 	"ISO2022JP"			);
		conditionalAdd(	"csiso2022jp2",                                		"ISO2022JP"			);

		// SJIS collects both the plain Shift_JIS spellings and the windows-31j, ms932 and cp932
		// names under one converter. Through the alias table they all share the MIME name
		// Shift_JIS.
		conditionalAdd(	"shift_jis",			                            "SJIS"				);
		conditionalAdd(	"shift-jis",                        				"SJIS"				);
		conditionalAdd(	"shiftjis",                         				"SJIS"				);
		conditionalAdd(	"sjis",			                                    "SJIS"				);
		conditionalAdd(	"x-sjis",                           				"SJIS"				);
		conditionalAdd(	"x-shift-jis",                      				"SJIS"				);
		conditionalAdd( "windows-31j",	                                	"SJIS"				);
		conditionalAdd( "cswindows31j",	                                	"SJIS"				);
		conditionalAdd( "ms932",	                                        "SJIS"				);
		conditionalAdd( "cp932",	                                        "SJIS"				);
		conditionalAdd( "win932",	                                        "SJIS"				);
		conditionalAdd( "windows-932",	                                 	"SJIS"				);
		conditionalAdd(	"ms_kanji",	                                 		"SJIS"				);
		conditionalAdd(	"csshiftjis", 				                        "SJIS"				);
		conditionalAdd(	"pck", 				                                "SJIS"				);
		conditionalAdd(	"\u30b7\u30d5\u30c8\u7b26\u53f7\u5316\u8868\u73fe", "SJIS"				);
		mimeTable.put(	"sjis",												"Shift_JIS"			);

		conditionalAdd(	"euc-jp",			                                "EUC_JP"			);
		conditionalAdd(	"euc_jp",         									"EUC_JP"			);
		conditionalAdd(	"extended_unix_code_packed_format_for_japanese",	"EUC_JP"			);
		conditionalAdd(	"eucjp",	                                       	"EUC_JP"			);
		conditionalAdd(	"x-euc-jp",	                                       	"EUC_JP"			);
		conditionalAdd(	"x-eucjp",	                                       	"EUC_JP"			);
		conditionalAdd(	"eucjis",	                                       	"EUC_JP"			);
		conditionalAdd(	"cseucpkdfmtjapanese",	                           	"EUC_JP"			);
		mimeTable.put(	"euc_jp",											"EUC-JP"			);

		conditionalAdd(	"ibm949",	                                       	"Cp949"				);
		conditionalAdd(	"ibm-949",	                                       	"Cp949"				);
		conditionalAdd(	"cp-949",	                                       	"Cp949"				);
		conditionalAdd(	"cp949",	                                       	"Cp949"				);
		conditionalAdd(	"949",	                                       		"Cp949"				);
		conditionalAdd(	"windows-949",	                                   	"Cp949"				);
		conditionalAdd(	"win949",	                                       	"Cp949"				);
		conditionalAdd(	"ms949",	                                       	"Cp949"				);
		// Two mimeTable keys, cp949 and ms949, both give windows-949. Whichever of the two
		// historical names the converter lookup yields for this code page, the preferred name
		// comes out the same.
		mimeTable.put(	"cp949",	                                		"windows-949"		);
		mimeTable.put(	"ms949",	                                		"windows-949"		);

		conditionalAdd(	"euc-kr",	                                       	"EUC_KR"			);
		conditionalAdd(	"euc_kr",			                             	"EUC_KR"			);
		conditionalAdd(	"euckr",							              	"EUC_KR"			);
		conditionalAdd(	"cseuckr",							               	"EUC_KR"			);
		conditionalAdd(	"ks_c_5601-1987",						         	"EUC_KR"			);
		conditionalAdd(	"ks_c_5601-1989",								"EUC_KR"			);
		conditionalAdd(	"ksc5601-1987",							       	"EUC_KR"			);
		conditionalAdd(	"ksc5601_1987" ,							    "EUC_KR"			);
		conditionalAdd(	"ksc_5601",			                 		  	"EUC_KR"			);
		conditionalAdd(	"ksc5601",			                  		   	"EUC_KR"			);
		conditionalAdd(	"5601",	                                        "EUC_KR"			);
		conditionalAdd(	"korean",	                                 		"EUC_KR"			);
		conditionalAdd(	"csksc56011987",		                            "EUC_KR"			);
		mimeTable.put(	"euc_kr",										"EUC-KR"			);

		// All GB2312 spellings resolve to the EUC_CN converter. The mimeTable key "euc_cn" maps
		// that converter back to GB2312, not EUC-CN.
		conditionalAdd(	"gb2312",			                                "EUC_CN"			);
		conditionalAdd(	"csgb2312",			                                "EUC_CN"			);
		conditionalAdd(	"gb_2312-80",			                            "EUC_CN"			);
		conditionalAdd(	"iso-ir-58",			                            "EUC_CN"			);
		conditionalAdd(	"chinese",			                                "EUC_CN"			);
		conditionalAdd(	"csiso58gb231280",	                                "EUC_CN"			);
		conditionalAdd(	"gb2312-80",	                                    "EUC_CN"			);
		conditionalAdd(	"gb2312-1980",	                                    "EUC_CN"			);
		conditionalAdd(	"gb-2312-80",	                                    "EUC_CN"			);
		conditionalAdd(	"euc-cn",	                                        "EUC_CN"			);
		conditionalAdd(	"euc_cn",										"EUC_CN"			);
		conditionalAdd(	"euccn",										"EUC_CN"			);
		conditionalAdd(	"euc-gb",	                                        "EUC_CN"			);
		mimeTable.put(	"euc_cn",											"GB2312"			);

		// GBK has its own block, separate from EUC_CN above. Its mimeTable entry maps "gbk" to the
		// same text in upper case.
		conditionalAdd(	"windows-936",										"GBK"				);
		conditionalAdd(	"ms936"	,											"GBK"				);
		conditionalAdd(	"cp936",											"GBK"				);
		conditionalAdd(	"cp-936",											"GBK"				);
		conditionalAdd(	"gbk",												"GBK"				);
		mimeTable.put(	"gbk",												"GBK"				);

		/* ----------------------------------------------------------------------
		 * Chinese / Taiwan
		 * ---------------------------------------------------------------------- */
		 	conditionalAdd(	"windows-950",										"Big5" 				);
			conditionalAdd(	"win950",											"Big5"				);
			conditionalAdd(	"ms950",											"Big5"				);
			conditionalAdd(	"big5",												"Big5"				);
			conditionalAdd(	"csbig5",											"Big5"				);
			mimeTable.put(	"big5",												"Big5"				);

			conditionalAdd(	"ibm950",											"Cp950"				);
			conditionalAdd(	"ibm-950",											"Cp950"				);
			conditionalAdd(	"cp-950",											"Cp950"				);
			conditionalAdd(	"cp950",											"Cp950"				);
			conditionalAdd(	"950",												"Cp950"				);
			mimeTable.put(	"cp950",											"IBM950"			);

		/* ----------------------------------------------------------------------
		 * Vietnamese
		 * ---------------------------------------------------------------------- */
			conditionalAdd(	"windows-1258",										"Cp1258"		);
			conditionalAdd(	"win1258",											"Cp1258"		);
			conditionalAdd(	"ms1258",											"Cp1258"		);
			conditionalAdd(	"cp-1258",											"Cp1258"		);
			conditionalAdd(	"cp1258",											"Cp1258"		);
			mimeTable.put(	"cp1258",											"windows-1258"	);

		/* ----------------------------------------------------------------------
		 * Thai
		 * ---------------------------------------------------------------------- */
			conditionalAdd(	"windows-874",										"MS874"			);
			conditionalAdd(	"win874",											"MS874"			);
			conditionalAdd(	"ms874",											"MS874"			);
			mimeTable.put(	"ms874",											"windows-874"	);

			conditionalAdd(	"ibm874",											"Cp874"			);
			conditionalAdd(	"ibm-874",											"Cp874"			);
			conditionalAdd(	"cp874",											"Cp874"			);
			conditionalAdd(	"874",												"Cp874"			);
			mimeTable.put(	"cp874",											"windows-874"	);
		/* ----------------------------------------------------------------------
		 * Unicode
		 * ---------------------------------------------------------------------- */
			conditionalAdd(	"iso-10646-ucs-2",									"Unicode" 		);
			conditionalAdd(	"unicode",											"Unicode" 		);
			conditionalAdd(	"csunicode",										"Unicode" 		);
			mimeTable.put(	"unicode",											"ISO-10646-UCS-2"	);

		// alias			name												Mime name
		// -----			----												---------
			conditionalAdd(	"utf8",												"UTF8"					);
			conditionalAdd(	"utf-8",											"UTF8"					);
			conditionalAdd(	"utf_8",											"UTF8"					);
			mimeTable.put(	"utf8",												"UTF-8"					);

	}

	/* ---------------------------------------------------------------------- */

    public static String aliasName(String s) {
        // Lowercases before the lookup because every key in aliasTable is stored in lowercase. A
        // null argument throws NullPointerException. getConverterName checks for null before
        // calling here, but other callers must do the same.
        return (String) (aliasTable.get(s.toLowerCase()));
    }

	/* ---------------------------------------------------------------------- */

	protected static void conditionalAdd( String aliasName, String converterName ) {
		// The result is that aliasTable fills only the gaps in the running JVM's name lookup. It
		// is not a full map of aliases, and a name the JVM knows resolves through historicalName
		// in getConverterName instead.
		if ( historicalName(aliasName) == null )	// only add aliases the JVM does not already know
			aliasTable.put( aliasName, converterName );
	}

	/* ---------------------------------------------------------------------- */

	public static CharsetDecoder getByteToCharConverter(String encoding) {
        // A null result here covers null or empty input as well as an unknown name. Both take the
        // else branch below.
        String s = CharacterEncoding.getConverterName( encoding );  // wants an iana-iso-officialname

        try {
            // When no converter name resolves, the platform default charset's decoder is returned
            // instead of failing. A misspelled encoding therefore decodes silently with the
            // default charset. Each call builds a new decoder, and a CharsetDecoder must not be
            // shared between threads.
            if (s != null)
                return Charset.forName(s).newDecoder();
            else
                return Charset.defaultCharset().newDecoder();
        } catch (Throwable e) {
        }

		// Reached only when Charset.forName or newDecoder throws for a converter name that did
		// resolve. The caller sees null only in that case.
		return null;
	}

	/* ---------------------------------------------------------------------- */

	public static CharsetEncoder getCharToByteConverter(String encoding) {
		// Mirrors getByteToCharConverter. A null, empty or unknown name yields the default
		// charset's encoder.
		String s = CharacterEncoding.getConverterName( encoding );  // wants an iana-iso-officialname

		try {
			// Charset.forName receives the historical converter name, such as "UTF8", and not the
			// caller's spelling. It works only where Charset also accepts that historical name.
			if (s != null)
				return Charset.forName(s).newEncoder();
			else
				return Charset.defaultCharset().newEncoder();

		} catch (Throwable e) {
		}

		// Null comes back only when building the encoder throws. An unknown name gives the default
		// encoder, not null.
		return null;
	}

	/* ---------------------------------------------------------------------- */

	public static String getConverterName(String encoding) {

		// Resolves any alias to a JVM converter name, or returns null. Null or empty input
		// returns null right away.
		String		encodingName = null;

        // Checking here also keeps aliasName from throwing on null.
        if ( encoding == null || encoding.length() < 1 )
			return encodingName;

          // The alias table is consulted first. It holds only names the JVM rejected, so a hit
          // here covers a name the next step would not resolve.
          encodingName = CharacterEncoding.aliasName(encoding);

        // For a name the JVM knows, this step alone resolves it. For example, "utf-8" gives the
        // historical name "UTF8".
        if (encodingName == null)
                encodingName = historicalName( encoding );

        // Stop at the first step that resolved the name, so the Charset lookup below runs only for
        // names both earlier steps missed.
        if (encodingName != null)
                return encodingName;

        try {
            // Last attempt. Charset.forName gives the canonical name, which is then put through
            // historicalName again. Charset.forName throws for an illegal or unsupported name, and
            // any failure here leaves null.
            encodingName = historicalName(Charset.forName(encoding).name());
        } catch (Throwable e) {
            // Every Throwable counts as "not found", so this method never throws for a bad name.
            // Callers learn of failure only from the null result.
            encodingName = null;
        }

		return encodingName;
	}

	/* ---------------------------------------------------------------------- */

	// Returns the converter name or fails with UnsupportedEncodingException.
	public static String getConverterNameUseExceptions(String encoding) throws UnsupportedEncodingException, IllegalArgumentException {
		// Null and empty input is rejected here, before getConverterName would turn it into a
		// plain null. This is how the caller gets a different exception for "no encoding" than for
		// "bad encoding".
		if(encoding != null && encoding.length() >= 1) {
			String converterName = getConverterName(encoding);

			// The length check also covers an empty converter name, which is treated like an
			// unresolved one. The message quotes the caller's input, not any converter name.
			if(converterName == null || converterName.length() < 1)
				throw new java.io.UnsupportedEncodingException( "Invalid encoding value: "+encoding);
			// Returns the converter name, not the input. For example, "utf-8" comes back as
			// "UTF8".
			encoding = converterName;
		} else {
			// IllegalArgumentException is unchecked and separate from the
			// UnsupportedEncodingException above.
			throw new IllegalArgumentException( "Encoding not provided" );
		}
		return encoding;
	 }

	/* ---------------------------------------------------------------------- */

	public static String getPreferredEncodingName( String encoding ) {

		// A null or empty input resolves to null here and takes the "" branch below. This method
		// therefore returns "" for null, never null.
		String	converterName	= getConverterName( encoding );
		String	encodingName	= null;

		if ( converterName != null ) {
			// Example: "utf-8" resolves to converter "UTF8". Lowercased, that is "utf8", which
			// mimeTable maps to "UTF-8". The lookup must lowercase because every mimeTable key is
			// lowercase.
			encodingName = (String)mimeTable.get( converterName.toLowerCase() );
		} else {
			// An empty string, not null, signals a name that could not be resolved. Callers that
			// test for null will miss this case.
			return "";
		}

		// When the converter has no mimeTable entry, the caller's original spelling comes back
		// unchanged, not the converter name. A resolvable encoding therefore never yields "".
		if ( encodingName == null )
			return encoding;

		return encodingName;
	}

	/* ---------------------------------------------------------------------- */

	public static String getPreferredEncodingName( CharsetDecoder decoder ) {
		// Passes the charset's canonical name through the full string path, so the decoder's name
		// goes through alias and historical lookup before the MIME table. For example, a UTF-8
		// decoder's "UTF-8" becomes "UTF8" and then "UTF-8". A null decoder throws
		// NullPointerException.
		return getPreferredEncodingName( decoder.charset().name() );
	}

	/* ---------------------------------------------------------------------- */

	public static String getPreferredEncodingName( CharsetEncoder encoder ) {
		// Same route as the decoder overload: the canonical charset name goes through
		// getPreferredEncodingName(String).
		return getPreferredEncodingName( encoder.charset().name() );
	}

	// The JVM's historical converter name for an encoding name or alias, or null.
	private static String historicalName( String name ) {
		try {
			// Builds a reader over an empty stream only to ask which encoding it chose.
			// getEncoding reports the historical name, and nothing is read. The static initialiser
			// calls this once per alias, so each listed alias costs one reader construction when
			// the class loads.
			return new java.io.InputStreamReader(java.io.InputStream.nullInputStream(), name).getEncoding();
		} catch (Throwable e) {
			// An unsupported name throws UnsupportedEncodingException and a null name throws
			// NullPointerException. Both end here as null, which is what conditionalAdd and
			// getConverterName test for.
			return null;
		}
	}

	/* ---------------------------------------------------------------------- */

	public static boolean isValidEncoding( String encoding ) {

		// Valid means getConverterName resolved some converter name. Null and empty input are
		// never valid. This tests whether the name resolves, not whether a decoder or encoder can
		// be built for it.
		String	encodingName = getConverterName( encoding );

		// Equivalent to returning encodingName != null. The result agrees with
		// getConverterNameUseExceptions, which throws exactly when this returns false.
		if ( encodingName == null ) {
			return false;
		} else {
			return true;
		}

	}

	/* ---------------------------------------------------------------------- */

} // end class CharacterEncoding
