/*
 * Shared constants for license data: label strings, key strings, product names, sentinel values
 * for no expiry and no line-of-code limit, one date format, and two enums that map license types
 * and products to display text. Nothing here holds state beyond these fixed values.
 */
package com.mibedex.app.license;

import java.time.format.DateTimeFormatter;

public class LicenseConstants {
    public static final String LBL_LIC_FOR = "LicenseFor";
    public static final String LBL_LIC_PRODUCT = "LicensedProduct";
    public static final String LBL_LIC_TYPE = "LicenseType";
    public static final String LBL_LIC_FOR_PROG = "LicensedForPrograms";
    public static final String LBL_LIC_TILL = "LicensedTill";
    public static final String LBL_LIC_LOC = "LineOfCode";
    public static final String LBL_LIC_CATEGORY = "Category";

    public static final String KEY_LIC_FOR = "licensedFor";
    public static final String KEY_LIC_PRODUCT = "licensedProduct";
    public static final String KEY_LIC_TYPE = "isEvaluationLicense";
    public static final String KEY_LIC_FOR_PROG = "licensedPrograms";
    public static final String KEY_LIC_TILL = "licensedTill";
    public static final String KEY_LIC_LOC = "lineOfCode";
    public static final String KEY_LIC_CATEGORY = "category";

    /**
     * These three strings equal getProduct() of the same-named LIC_PRODUCT_ENUM constants, so a
     * stored product name can be compared with either.
     */
    public static final String LIC_PRDT_SUITE = "Suite";
    public static final String LIC_PRDT_RE = "Renovate";
    public static final String LIC_PRDT_RL = "Relocate";

    /**
     * Written in the MM/dd/yyyy pattern of LIC_DATE_FORMATTER, so it is handled like any other
     * expiry date string.
     */
    public static final String NO_EXPIRY_LIC = "12/31/9999";
    public static final String DEFAULT_CATEGORY = "00000";

    /**
     * DateTimeFormatter is immutable and thread-safe, so this one shared instance can serve every
     * caller.
     */
    public static final DateTimeFormatter LIC_DATE_FORMATTER = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /**
     * Decimal text of Long.MAX_VALUE, 9223372036854775807; Long.parseLong turns it back into the
     * largest long, so every other count is at or below it.
     */
    public static final String NO_LOC_LIMIT = Long.toString(Long.MAX_VALUE);

    public static final String KEY_LIC_PLAT_EFF_DATE = "PlatformEffectiveDate";
    public static final String KEY_LIC_PLAT_EXP_DATE = "PlatformExpiryDate";

    /**
     * Each constant keeps its display text, assigned only in the constructor and read through
     * getType().
     */
    public enum LIC_TYPE {
        EVAL("Evaluation Use Only"),
        COMMERCIAL("Commercial Use"),
        CUSTOMER("Customer"),
        POC("POC"),
        POT("POT");

        private String licType;

        LIC_TYPE(String licType) {
            this.licType = licType;
        }

        public String getType() {
            return this.licType;
        }
    }


    /**
     * The two DCIO constants have no string constant above; the other three match the LIC_PRDT_
     * strings.
     */
    public enum LIC_PRODUCT_ENUM {
        LIC_PRDT_DCIO_PLUS("Runtime Pro (DCIO - Plus)"),
        LIC_PRDT_DCIO_BASE("Base Runtime (DCIO - Base)"),
        LIC_PRDT_SUITE("Suite"),
        LIC_PRDT_RE("Renovate"),
        LIC_PRDT_RL("Relocate");

        private String licProduct;

        LIC_PRODUCT_ENUM(String licProduct) {
            this.licProduct = licProduct;
        }

        public String getProduct() {
            return this.licProduct;
        }
    }
}
