/*
 * Holds only int constants naming languages; it has no methods or instance state.
 */
package com.novell.service.ndps;

public class LanguageIdentifier 
{

/**
 * Language identifier constants.
 */

   public static final int NWDP_LID_DEFAULT           = -1;

   /**
    * Codes 0 through 21 run without gaps, while the default -1 sits below them, so a check limited
    * to 0 to 21 would reject the default.
    */
   public static final int NWDP_LID_CANADIAN_FRENCH   = 0;
   public static final int NWDP_LID_CHINESE           = 1;
   public static final int NWDP_LID_DANISH            = 2;
   public static final int NWDP_LID_DUTCH             = 3;
   public static final int NWDP_LID_ENGLISH           = 4;
   public static final int NWDP_LID_FINNISH           = 5;
   public static final int NWDP_LID_FRENCH            = 6;
   public static final int NWDP_LID_GERMAN            = 7;
   public static final int NWDP_LID_ITALIAN           = 8;
   public static final int NWDP_LID_JAPANESE          = 9;
   public static final int NWDP_LID_KOREAN            = 10;
   public static final int NWDP_LID_NORWEGIAN         = 11;
   public static final int NWDP_LID_PORTUGUESE        = 12;
   public static final int NWDP_LID_RUSSIAN           = 13;
   public static final int NWDP_LID_SPANISH           = 14;
   public static final int NWDP_LID_SWEDISH           = 15;
   public static final int NWDP_LID_CHINESE_TRAD      = 16;
   public static final int NWDP_LID_POLISH            = 17;
   public static final int NWDP_LID_PORTUGUESE_PORT   = 18;
   public static final int NWDP_LID_SPANISH_SPAIN    =  19;
   public static final int NWDP_LID_HUNGARIAN         = 20;
   public static final int NWDP_LID_CZECH             = 21;

   /**
    * These two sit apart at 98 and 99, outside the 0 to 21 run, so a range test has to allow for
    * them separately.
    */
   public static final int NWDP_LID_FJP               = 98;
   public static final int NWDP_LID_FEU               = 99;

}
