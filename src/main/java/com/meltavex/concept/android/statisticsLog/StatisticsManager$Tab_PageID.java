/*
 * Defines 49 tab page ids as private static ints. Written in hex, they rise in steps of 20 from
 * 0x14 (20) for tab 1 to 0x154 (340) for tab 17. From tab 18 they rise in steps of 10, from 0x15e
 * (350) up to 0x294 (660) for tab 49.
 */
package com.meltavex.concept.android.statisticsLog;

public class StatisticsManager$Tab_PageID {

    /**
     * Tabs 1 to 17 follow 20·n; for example, tab 5 is 0x64 = 100 and tab 12 is 0xf0 = 240.
     */
    private static int pageIdTab1 = 0x14;
    private static int pageIdTab2 = 0x28;
    private static int pageIdTab3 = 0x3c;
    private static int pageIdTab4 = 0x50;
    private static int pageIdTab5 = 0x64;
    private static int pageIdTab6 = 0x78;
    private static int pageIdTab7 = 0x8c;
    private static int pageIdTab8 = 0xa0;
    private static int pageIdTab9 = 0xb4;
    private static int pageIdTab10 = 0xc8;
    private static int pageIdTab11 = 0xdc;
    private static int pageIdTab12 = 0xf0;
    private static int pageIdTab13 = 0x104;
    private static int pageIdTab14 = 0x118;
    private static int pageIdTab15 = 0x12c;
    private static int pageIdTab16 = 0x140;
    private static int pageIdTab17 = 0x154;
    /**
     * The step drops from 20 to 10 here, so tab n for n ≥ 18 is 350 + 10·(n − 18); for example,
     * tab 30 is 0x1d6 = 470.
     */
    private static int pageIdTab18 = 0x15e;
    private static int pageIdTab19 = 0x168;
    private static int pageIdTab20 = 0x172;
    private static int pageIdTab21 = 0x17c;
    private static int pageIdTab22 = 0x186;
    private static int pageIdTab23 = 0x190;
    private static int pageIdTab24 = 0x19a;
    private static int pageIdTab25 = 0x1a4;
    private static int pageIdTab26 = 0x1ae;
    private static int pageIdTab27 = 0x1b8;
    private static int pageIdTab28 = 0x1c2;
    private static int pageIdTab29 = 0x1cc;
    private static int pageIdTab30 = 0x1d6;
    private static int pageIdTab31 = 0x1e0;
    private static int pageIdTab32 = 0x1ea;
    private static int pageIdTab33 = 0x1f4;
    private static int pageIdTab34 = 0x1fe;
    private static int pageIdTab35 = 0x208;
    private static int pageIdTab36 = 0x212;
    private static int pageIdTab37 = 0x21c;
    private static int pageIdTab38 = 0x226;
    private static int pageIdTab39 = 0x230;
    private static int pageIdTab40 = 0x23a;
    private static int pageIdTab41 = 0x244;
    private static int pageIdTab42 = 0x24e;
    private static int pageIdTab43 = 0x258;
    private static int pageIdTab44 = 0x262;
    private static int pageIdTab45 = 0x26c;
    private static int pageIdTab46 = 0x276;
    private static int pageIdTab47 = 0x280;
    private static int pageIdTab48 = 0x28a;
    /**
     * The largest id is 0x294 = 660 = 350 + 10·31, and every value in the table is distinct.
     */
    private static int pageIdTab49 = 0x294;
}
