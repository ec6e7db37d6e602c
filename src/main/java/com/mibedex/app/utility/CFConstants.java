/*
 * Holds shared constants: numeric status codes, single-byte condition codes, file mode strings,
 * charset names, access mode names, filler bytes and date pattern names. The class cannot be
 * instantiated, and its constructor throws even when called through reflection.
 */
package com.mibedex.app.utility;

public final class CFConstants
{
    private CFConstants()
    {
        throw new IllegalStateException("Constants class should not be initialized");
    }
    public static final int     SUCCESS                             =   0;
    public static final int     OPTIONAL_FILE_NOT_FOUND             =   5;
    public static final int     END_OF_FILE                         =   10;
    public static final int     FILE_NOT_FOUND                      =   35;
    public static final int     FILE_PREVIOUSLY_OPENED              =   41;
    public static final int     READ_FAILED_FILE_NOT_OPENED         =   47;
    public static final int     FILE_NEVER_OPENED_OR_CLOSED         =   42;

    /**
     * CONDITION_GREATER_THAN_OR_EQUAL and CONDITION_NOT_LESS_THAN hold the same byte, so code
     * comparing a condition against these constants cannot tell them apart.
     */
    public static final byte    CONDITION_GREATER_THAN              =   (byte)0x80;
    public static final byte    CONDITION_GREATER_THAN_OR_EQUAL     =   (byte)0x20;
    public static final byte    CONDITION_LESS_THAN                 =   (byte)0x60;
    public static final byte    CONDITION_NOT_LESS_THAN             =   (byte)0x20;
    public static final byte    CONDITION_LESS_THAN_OR_EQUAL        =   (byte)0x10;
    public static final byte    CONDITION_EQUAL                     =   (byte)0x40;
    public static final byte    CONDITION_LIKE                      =   (byte)0x30;

    public static final String  MODE_READ_ONLY                      = "r";
    public static final String  MODE_READ_FOR_UPDATE                = "ru";
    public static final String  MODE_READ_WRITE                     = "rw";
    public static final String  MODE_WRITE_ONLY                     = "w";
    /**
     * cp1047 is the Java charset name for an EBCDIC code page, so this string can be passed
     * straight to charset lookups.
     */
    public static final String  EBCDIC_CHARSET                      = "cp1047";
    public static final String  UTF_CHARSET                         = "utf-8";

    public static final String  ACCESS_MODE_SEQUENTIAL              =   "SEQUENTIAL";
    public static final String  ACCESS_MODE_RANDOM                  =   "RANDOM";
    public static final String  ACCESS_MODE_DYNAMIC                 =   "DYNAMIC";
    public static final String  TEXT_READ                           =   "Read";
    public static final String  TEXT_WRITE                          =   "Write";
    public static final String  MERGE_FILE                          =   "replace";

    public static final String	VSAM_PARSER						    =	"vsamParser";

    public static final String	INFO_DBNOTCONFIG                    = "Database properties not configured. Check application.properties";

    public static final String  DUMMYFILE                           =   "DUMMY";

    /**
     * Each filler is the space character in its encoding: 0x20 in ASCII and 0x40 in EBCDIC.
     */
    public static final byte    ASCII_FILLER                        =   (byte)0x20;
    public static final byte    EBCDIC_FILLER                       =   (byte)0x40;

    public static final String  ACCEPT_DATE_YYYYMMDD                 =  "YYYYMMDD";
    public static final String  ACCEPT_DAY_YYYYDDD                  =  "YYYYDDD";
    public static final String  ACCEPT_DAY_YYDDD                    =  "YYDDD";
}
