/*
 * Eight comparison condition constants, with no fields or methods.
 */
package com.mibedex.app.utility;

public enum Cond {
	GT,LT,NG,LE,NL,GE,NE,EQ;
}
