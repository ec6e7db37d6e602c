package com.mibedex.bytes.dto;

/**
 * A holder class to represent a value divided into exponent and mantissa.
 *
 */
public class FRexp {
    int exponent;

    double mantissa;

    public int getExponent() {
        return exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public double getMantissa() {
        return mantissa;
    }

    public void setMantissa(double mantissa) {
        this.mantissa = mantissa;
    }

}
