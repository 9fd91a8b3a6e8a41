/*
 * Holds one public static boolean flag and private static int values fixed at class load from
 * small constant sums; the class declares no methods or constructors of its own.
 */
package com.meltavex.concept.android.lbsgroup.util;

public class FreshmanGroupReferences {
    /**
     * Starts false as a static default; being public, static and non-final, any code can change it
     * for the whole process.
     */
    public static boolean enabled;

    private static int refCodeB = 101 + 2;
    private static int refCodeC = 101 + 4;
    private static int refCodeD = 5 + 2;
    private static int refCodeE = 1 + 2;
    private static int refCodeF = 2 + 2;
    private static int refCodeG = 0 + 1;
    private static int refCodeH = 1 + 1;
    private static int refCodeI = 2 + 1;
    private static int refCodeJ = 2 + 2;
    private static int refCodeK = 3 + 2;
    private static int refCodeL = 0;
    private static int refCodeM = 0 + 1;
    private static int refCodeN = 1 + 1;
    private static int refCodeO = 0;
    private static int refCodeP = 0 + 1;
    private static int refCodeQ = 0 + 1;
    private static int refCodeR = 0;
    private static int refCodeS = 1 + 1;
    private static int refCodeT = 2 + 1;
    private static int refCodeU = 0 + 1;
    private static int refCodeV = 0;
    private static int refCodeW = 0 + 1;
    private static int refCodeX = 0 + 2;
    private static int refCodeY = 0 + 1;
    private static int refCodeZ = 0;

}
