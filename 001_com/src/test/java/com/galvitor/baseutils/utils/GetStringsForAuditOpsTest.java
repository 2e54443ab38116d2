/*
 * Checks that one bitmask of audit operations is turned into comma-separated operation names two
 * ways: the disabled list names the set bits, and the enabled list names the cleared ones.
 */
package com.galvitor.baseutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GetStringsForAuditOpsTest {
    // bit 0 (never read), getattr (1), read (11), tablecfScan (26), hardlink (34)
    private static final long MASK = 1L | 1L << 1 | 1L << 11 | 1L << 26 | 1L << 34;

    @Test
    public void namesTheOpsOfAMaskInBothModes() {
        assertEquals("getattr,read,tablecfScan,hardlink", GetStringsForAuditOps.getDisabledOps(MASK));
        String enabled = GetStringsForAuditOps.getEnabledOps(MASK);
        assertTrue(enabled, enabled.startsWith("setattr,chown,chperm,chgrp,getxattr,listxattr,setxattr,removexattr,getperm,write,"));
        assertTrue(enabled, enabled.endsWith(",tablemodify,getpathforfid"));
        // Bits 1 to 34 each name one operation, 34 in all. Four of them are set in MASK, so 30
        // names remain enabled.
        assertEquals(34 - 4, enabled.split(",").length);
    }
}
