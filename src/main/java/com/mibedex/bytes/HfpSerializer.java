package com.mibedex.bytes;

import com.mibedex.bytes.dto.FRexp;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Arrays;

/**
 * This class is used to serialized and de serialize BigDecimal values based on
 * COBOL COMP-1 and Extended HFP formats.
 *
 *
 */
public class HfpSerializer {

    /**
     * Added to the hex exponent so the 7-bit characteristic stores exponents -64..63 as 0..127.
     */
    private final static int EXPONENT_BIAS = 64;

    private final static int EXPONENT_BASE = 16;

    private final static byte[] EMPTY_4_BYTES = new byte[4];

    /**
     * 2^24 scales a mantissa in [0.5, 1) to a 24-bit integer fraction, e.g. 0.75 * 2^24 =
     * 0xC00000.
     */
    private final static double _F24 = Math.pow(2, 24);

    /**
     * Fixed eight-byte zero result for the long form; the same array instance is returned on every
     * call.
     */
    private final static byte[] EMPTY_8_BYTES = new byte[8];
    private final static int _L56 = (int) Math.pow(2, 56);
    private final static double _F56 = Math.pow(2, 56);

    /**
     * Returns a byte array by converting from a BigDecimal object using Comp-1
     * IBM Hexadecimal Floating Point representation.
     *
     * @param bigDec BigDecimal value
     * @return IBM Hexadecimal Floating Point bytes of the BigDecimal.
     */
    public static byte[] getComp1Hfp(BigDecimal bigDec) {
        if (bigDec.compareTo(BigDecimal.ZERO) == 0)
            return EMPTY_4_BYTES;

        double dbl = bigDec.doubleValue();

        if (Double.isNaN(dbl))
            return EMPTY_4_BYTES;

        if (Double.isInfinite(dbl))
            return EMPTY_4_BYTES;

        FRexp fExp = frexp(dbl);

        // sign bit
        int firstBits = bigDec.compareTo(BigDecimal.ZERO) > 0 ? 0
                : 1 << 7;
        int exponent = fExp.getExponent();

        // align the binary exponent to a multiple of 4: exponent 3 gives hexshift 1, -3 gives 3
        int hexshift = (4 - Math.floorMod(exponent, 4)) % 4;
        exponent = exponent + hexshift;
        // Mantissa in [0.5, 1) times 2^24, shifted right by hexshift and rounded to 24 bits; abs
        // drops the sign, which is carried separately in bit 7.
        int mantissa = (int) Math.round(Math.abs(fExp.getMantissa()) * _F24 / (1 << hexshift));
        if (mantissa > 0xFFFFFF) {
            // rounded up to 16^6: one more hex digit
            mantissa = mantissa >> 4;
            exponent += 4;
        }

        exponent = exponent >> 2; // exponent / 4
        exponent += EXPONENT_BIAS;

        // underflow: shift the mantissa instead of using a negative exponent
        if (exponent < 0) {
            // Raises the exponent to 0 and drops one hex digit per step; a fully shifted-out
            // mantissa becomes zero.
            int shift = 0 - exponent;
            exponent += shift;
            mantissa = mantissa >> (4 * shift);
            if (mantissa == 0)
                return EMPTY_4_BYTES;
        }

        // No upper-range check: an exponent above 127 overlaps the sign bit.
        int firstByte = firstBits | exponent;
        int second = (mantissa >> 16) & 0xff;
        int third = (mantissa >> 8) & 0xff;
        int fourth = mantissa & 0xff;

        return getByteArray(firstByte, second, third, fourth);
    }

    /**
     * Returns a BigDecimal value from a byte array specified in Comp-1 IBM
     * Hexadecimal Floating Point representation.
     *
     * @param w Array of bytes in IBM Hexadecimal Floating Point
     * @return as BigDecimal value
     */
    public static BigDecimal getBigDecFromComp1(byte[] w) {
        // Expects at least four bytes; a shorter array throws ArrayIndexOutOfBoundsException.
        int word1 = w[0] & 0xff;
        int word2 = w[1] & 0xff;
        int word3 = w[2] & 0xff;
        int word4 = w[3] & 0xff;

        int sign = (word1 & 0x80) > 0 ? -1 : 1;
        int exp = word1 & 0x7F;
        // Example: bytes 41 10 00 00 give exp 0x41 and mantissa 0x100000, so (0x100000 / 2^24) *
        // 16^1 = 1.0.
        double dMantissa = word2 << 16 | word3 << 8 | word4;

        double doubleDecimal = sign * (dMantissa / _F24)
                * Math.pow(EXPONENT_BASE, exp - EXPONENT_BIAS);

        // The value passes through a double, so only about 15-17 significant digits survive.
        BigDecimal fDoubleDecimal = BigDecimal.valueOf(doubleDecimal);

        return fDoubleDecimal;
    }

    /**
     * Layout: byte 0 holds the scale (-64..63) in its low 7 bits and the sign in bit 7, and the
     * rest holds the low bytes of the big-endian two's-complement unscaled value, sign-extended on
     * the left. Bit 7 stands for the sign bit the value bytes have no room for.
     */
    public static byte[] getBigDecimalBytes(BigDecimal bd, int bytelen) {
        byte result[] = new byte[bytelen];
        BigInteger bi = bd.unscaledValue();
        // Each pass below drops one decimal digit and lowers the scale by one until the value
        // fits. Example: 5.5800781995282898 needs 56 bits plus the sign; with bytelen 8, 56 bits
        // and the sign in byte 0 are available.
        int maxLen = (bytelen - 1) * 8;
        // drop trailing digits until the unscaled value fits
        while (bi.bitLength() > maxLen) {
            // The scale is rounded HALF_UP but bi is truncated by division, and the written bytes
            // come from bi.
            bd = bd.setScale(bd.scale() - 1, RoundingMode.HALF_UP);
            bi = bi.divide(BigInteger.TEN);
        }
        result[0] = (byte) ((bd.scale() & 0x7F) | (bi.signum() < 0 ? 0x80 : 0));

        // toByteArray includes a sign bit, so it can need one byte more than the slot; that
        // leading sign byte is the one left out, since byte 0 carries the sign.
        byte[] tmp = bi.toByteArray();
        int valLen = tmp.length;
        maxLen = bytelen - 1;
        if (valLen > maxLen) valLen = maxLen;
        int offset = maxLen - valLen;
        byte[] valArray = new byte[maxLen];
        if (bi.signum() < 0) {
            // Fills the left padding with 0xFF so a negative value stays negative after sign
            // extension.
            Arrays.fill(valArray, 0, offset, (byte) 0xFF);
        }
        System.arraycopy(tmp, tmp.length - valLen, valArray, offset, valLen);
        System.arraycopy(valArray, 0, result, 1, maxLen);
        return result;
    }

    public static BigDecimal getBigDecimal(byte[] data) {
        // Mirrors getBigDecimalBytes: the scale is sign-extended from bit 6 of byte 0, and bit 7
        // is put back as a full sign byte in front of the value bytes.
        int scale = (data[0] << 25) >> 25;
        byte[] unscaledBytes = new byte[data.length];
        unscaledBytes[0] = (byte) (data[0] < 0 ? 0xFF : 0);
        System.arraycopy(data, 1, unscaledBytes, 1, data.length - 1);
        // BigInteger(byte[]) reads big-endian two's complement.
        BigInteger bi = new BigInteger(unscaledBytes);
        BigDecimal bd = new BigDecimal(bi, scale);
        return bd;
    }

    private static byte[] getByteArray(final int... w) {
        int len = w.length;
        final byte[] returnVal = new byte[len];
        for (int i = 0; i < len; i++) {
            // Keeps only the low 8 bits of each int.
            returnVal[i] = (byte) w[i];
        }
        return returnVal;
    }

    /**
     * Returns a {@link FRexp} instance by segregating the mantissa and
     * exponent.
     *
     * @param value Value to be segregated
     * @return FRexp containing exponent and mantissa parts
     * @see FRexp
     */
    public static FRexp frexp(double value) {
        FRexp ret = new FRexp();
        // -0 is the int 0, so this test equals value == 0, which already matches -0.0. A zero
        // input returns mantissa 0 and exponent 0 from the default fields.
        if (value == 0 || value == -0) {
            return ret;
        } else if (Double.isNaN(value)) {
            ret.setMantissa(Double.NaN);
            ret.setExponent(-1);
            return ret;
        } else if (Double.isInfinite(value)) {
            ret.setMantissa(value);
            ret.setExponent(-1);
            return ret;
        }
        double mantissa = value;
        int exponent = 0;
        int i = 1;
        if (mantissa < 0) {
            i = -1;
            mantissa = -mantissa;
        }
        // Normalizes the magnitude into [0.5, 1). Example: 12.0 gives 0.75 and exponent 4.
        while (mantissa < 0.5) {
            mantissa *= 2.0D;
            exponent--;
        }
        while (mantissa >= 1.0D) {
            mantissa *= 0.5D;
            exponent++;
        }
        mantissa = i * mantissa;
        ret.setMantissa(mantissa);
        ret.setExponent(exponent);
        return ret;
    }

    private static byte[] writeIBMDouble(BigDecimal dDouble) {
        byte result[] = new byte[8];

        // Converts the IEEE 754 double bits to the 8-byte IBM form by hand.
        long ieee8 = Double.doubleToLongBits(dDouble.doubleValue());
        long ieee1 = (ieee8 >>> 32) & 0xFFFFFFFFL; /* left half of IEEE 8 */
        long ieee2 = ieee8 & 0xFFFFFFFFL;          /* right half of IEEE 8 */
        long xport1, xport2;

        writeLong(0L, result, 0);

        // The low 20 bits of the high word are the top of the 52-bit fraction.
        xport1 = ieee1 & 0xFFFFF; /* keep only the mantissa bits of the left half */
        xport2 = ieee2;

        /* strip and adjust the exponent */

        int ieee_exp = 0;
        if (xport2 != 0 || ieee1 != 0) {
            /* discard signs for now */

            ieee_exp = (int) (((ieee1 >>> 16) & 0x7ff0) >>> 4) - 1023;

            /* fix up on the exponent if we need to */
            int shift = ieee_exp & 3; // ieee_exp % 4

            // Restores the implicit leading 1 of the IEEE mantissa.
            xport1 |= 0x100000;

            if (shift != 0) {
                xport1 <<= shift;
                // Carries the bits shifted out of the low word's top into the high word.
                xport1 |= (byte) ((((ieee2 >>> 24) & 0xE0) >>> (5 + (3 - shift))));
                xport2 <<= shift;
            }

            // Places the hex exponent (binary exponent / 4, plus bias 64 and 1 for the leading
            // digit) in the top byte, ORed with the IEEE sign bit.
            xport1 |= ((((ieee_exp >>> 2) + 65) | (ieee1 >>> 24) & 0x80) << 24);
        }

        /*
         * Range check the signed exponent. If its too large or too small, fill
         * the result with ones instead.
         */

        if (-260 <= ieee_exp && ieee_exp <= 248) {
            long temp = ((xport1 & 0xFFFFFFFFL) << 32) | (xport2 & 0xFFFFFFFFL);
            writeLong(temp, result, 0);
        } else {
            writeLong(-1L, result, 0);
            if (ieee_exp > 248) result[0] = 0x7f;
        }
        return result;
    }

    /**
     * Big-endian; off is ignored and the first eight bytes are always written.
     */
    private static void writeLong(final long w, final byte[] b, final int off) {

        b[0] = (byte) (w >>> 56);
        b[1] = (byte) (w >>> 48);
        b[2] = (byte) (w >>> 40);
        b[3] = (byte) (w >>> 32);
        b[4] = (byte) (w >>> 24);
        b[5] = (byte) (w >>> 16);
        b[6] = (byte) (w >>> 8);
        b[7] = (byte) w;
    }

    /**
     * 27 zero bytes are returned for zero whatever len is requested.
     */
    private static final byte[] EMPTY_BYTES = new byte[27];
    private static final BigDecimal DEC_16 = BigDecimal.valueOf(16);

    private static byte[] convertToExtendedHfp(BigDecimal bigDec, int len) {
        if (bigDec.compareTo(BigDecimal.ZERO) == 0)
            return EMPTY_BYTES;
        BigDecimal wholeBigDec = bigDec.setScale(0, RoundingMode.DOWN);
        BigDecimal frac = bigDec.subtract(wholeBigDec);
        String whole = "";
        int digit = 0;
        while (wholeBigDec.compareTo(BigDecimal.ZERO) > 0) {
            digit = wholeBigDec.remainder(DEC_16).intValue();
            whole = Integer.toString(digit, 16) + whole;
            wholeBigDec = wholeBigDec.divide(DEC_16).setScale(0, RoundingMode.DOWN);
        }
        // A hex exponent needs the digit count to stay under 64, or the bias would overflow.
        if (whole.length() > 63) {
            return null;
        }
        int exp = EXPONENT_BIAS + whole.length();
        // Only 28 hex digits of mantissa are kept (14 bytes), so the excess low digits are
        // truncated, not rounded.
        if (whole.length() > 28) {
            whole = whole.substring(0, 28);
        }
        String fract = "";
        while (frac.compareTo(BigDecimal.ZERO) > 0
                && (whole.length() + fract.length()) < 28) {
            frac = frac.multiply(DEC_16);
            digit = frac.setScale(0, RoundingMode.DOWN).intValue();
            // Leading zero fraction digits of a value below 1 lower the exponent instead of using
            // up mantissa digits.
            if (whole.isEmpty() && fract.isEmpty() && digit == 0 && exp > 0) {
                // eliminate leading zeroes
                exp--;
            } else {
                fract += Integer.toString(digit, 16);
                frac = frac.subtract(BigDecimal.valueOf(digit));
            }
        }
        if (bigDec.compareTo(BigDecimal.ZERO) < 0) { //Negative number. Apply the 0x80 mask
            exp = exp + 128;
        }

        String ehfp = Integer.toString(exp, 16) + whole + fract;
        ehfp = ehfp.toUpperCase();
        // Right-pads with zeros so the fixed-width substrings below always have enough characters.
        ehfp = ehfp + "0000000000000000000000000000000000000000000000";
        int exp1 = Integer.parseInt(ehfp.substring(0, 2), 16);
        // The second half of an extended value has its own characteristic, 14 hex digits lower
        // than the first; it wraps modulo 128 while the sign bit is kept.
        int exp2 = exp1 > 0 ? exp1 - 14 : 0;
        if (exp2 < 0) {
            exp2 = exp2 + 128;
        }
        // This yields 16 + 2 + 5 = 23 hex characters; if exp2 is below 16, only one hex character
        // is written and the alignment shifts.
        ehfp = ehfp.substring(0, 16) + Integer.toString(exp2, 16).toUpperCase() + ehfp.substring(16, 21);
        return hexStringToByteArray(ehfp, len);
    }

    private static byte[] hexStringToByteArray(String s, int len) {
        int l = len * 2;
        byte[] data = new byte[len];
        // Needs at least 2*len characters in s, or charAt throws.
        for (int i = 0; i < l; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static void main(String[] args) {
        // Sixteen fractional digits plus one integer digit take all 56 value bits of an 8-byte
        // form, with the sign in the scale byte.
        BigDecimal bg = new BigDecimal("5.5800781995282898");
        byte[] test = getBigDecimalBytes(bg,8);
        BigDecimal decoded = getBigDecimal(test);
        System.out.println(bg.toPlainString());
        System.out.println(decoded.toPlainString());
        System.out.println();
    }
}
