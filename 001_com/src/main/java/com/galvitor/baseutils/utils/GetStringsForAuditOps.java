/*
 * Turns a 64-bit audit operation mask into a comma-separated list of operation names, listing
 * either the operations whose bits are set or those whose bits are clear. Both public methods
 * delegate to one private loop. The loop walks bit positions 1 to 63, matches each selected
 * position against the FSAuditOperations enum numbers, and trims the trailing comma at the end.
 */
package com.galvitor.baseutils.utils;

import com.galvitor.fs.proto.Common;

public class GetStringsForAuditOps {
  /**
   * Lists the operations whose bits are set. For example, mask 6 (binary 110) has bits 1 and 2
   * set, so it yields the names for enum numbers 1 and 2, where those are defined.
   */
  public static String getDisabledOps(long disabledOpsVec) {
    return getOps(disabledOpsVec, true);
  }

  /**
   * Reads the same kind of mask but lists the operations whose bits are clear. A mask of 0
   * therefore yields every operation named in the loop.
   */
  public static String getEnabledOps(long disabledOpsVec) {
    return getOps(disabledOpsVec, false);
  }

  private static String getOps(long disabledOpsVec, boolean disabled) {
    StringBuilder disabledOps = new StringBuilder();
    // The shift comes before the test, so pass i inspects the original bit i and bit 0 is never
    // looked at. At i = 63 the test reads the original sign bit.
    for (int i = 1; i < 64; i++) {
      disabledOpsVec = disabledOpsVec >> 1;
      // In disabled mode a 1 bit selects the operation. In enabled mode a 0 bit selects it, since
      // (x & 1) != 1 holds only for a clear bit.
      if ((disabled && ((disabledOpsVec & 1) != 0)) || (!disabled && (disabledOpsVec & 1) != 1)) {
        // A selected position that matches no enum number in this chain appends nothing, so
        // unmapped bits never appear in the output.
        if (i == Common.FSAuditOperations.AuditGetattr.getNumber()) {
          disabledOps.append("getattr,");
        } else if (i == Common.FSAuditOperations.AuditSetattr.getNumber()) {
          disabledOps.append("setattr,");
        } else if (i == Common.FSAuditOperations.AuditChown.getNumber()) {
          disabledOps.append("chown,");
        } else if (i == Common.FSAuditOperations.AuditChperm.getNumber()) {
          disabledOps.append("chperm,");
        } else if (i == Common.FSAuditOperations.AuditChgrp.getNumber()) {
          disabledOps.append("chgrp,");
        } else if (i == Common.FSAuditOperations.AuditGetxattr.getNumber()) {
          disabledOps.append("getxattr,");
        } else if (i == Common.FSAuditOperations.AuditListxattr.getNumber()) {
          disabledOps.append("listxattr,");
        } else if (i == Common.FSAuditOperations.AuditSetxattr.getNumber()) {
          disabledOps.append("setxattr,");
        } else if (i == Common.FSAuditOperations.AuditRemovexattr.getNumber()) {
          disabledOps.append("removexattr,");
        } else if (i == Common.FSAuditOperations.AuditGetperm.getNumber()) {
          disabledOps.append("getperm,");
        } else if (i == Common.FSAuditOperations.AuditRead.getNumber()) {
          disabledOps.append("read,");
        } else if (i == Common.FSAuditOperations.AuditWrite.getNumber()) {
          disabledOps.append("write,");
        } else if (i == Common.FSAuditOperations.AuditCreate.getNumber()) {
          disabledOps.append("create,");
        } else if (i == Common.FSAuditOperations.AuditDelete.getNumber()) {
          disabledOps.append("delete,");
        } else if (i == Common.FSAuditOperations.AuditMkdir.getNumber()) {
          disabledOps.append("mkdir,");
        } else if (i == Common.FSAuditOperations.AuditReaddir.getNumber()) {
          disabledOps.append("readdir,");
        } else if (i == Common.FSAuditOperations.AuditRmdir.getNumber()) {
          disabledOps.append("rmdir,");
        } else if (i == Common.FSAuditOperations.AuditCreatesym.getNumber()) {
          disabledOps.append("createsym,");
        } else if (i == Common.FSAuditOperations.AuditLookup.getNumber()) {
          disabledOps.append("lookup,");
        } else if (i == Common.FSAuditOperations.AuditRename.getNumber()) {
          disabledOps.append("rename,");
        } else if (i == Common.FSAuditOperations.AuditCreatedev.getNumber()) {
          disabledOps.append("createdev,");
        } else if (i == Common.FSAuditOperations.AuditTruncate.getNumber()) {
          disabledOps.append("truncate,");
        } else if (i == Common.FSAuditOperations.AuditDbCfcreate.getNumber()) {
          disabledOps.append("tablecfcreate,");
        } else if (i == Common.FSAuditOperations.AuditDbCfdelete.getNumber()) {
          disabledOps.append("tablecfdelete,");
        } else if (i == Common.FSAuditOperations.AuditDbCfmodify.getNumber()) {
          disabledOps.append("tablecfmodify,");
        } else if (i == Common.FSAuditOperations.AuditDbCfscan.getNumber()) {
          disabledOps.append("tablecfScan,");
        } else if (i == Common.FSAuditOperations.AuditDbGet.getNumber()) {
          disabledOps.append("tableget,");
        } else if (i == Common.FSAuditOperations.AuditDbPut.getNumber()) {
          disabledOps.append("tableput,");
        } else if (i == Common.FSAuditOperations.AuditDbScan.getNumber()) {
          disabledOps.append("tablescan,");
        } else if (i == Common.FSAuditOperations.AuditDbTablecreate.getNumber()) {
          disabledOps.append("tablecreate,");
        } else if (i == Common.FSAuditOperations.AuditDbTableinfo.getNumber()) {
          disabledOps.append("tableinfo,");
        } else if (i == Common.FSAuditOperations.AuditDbTablemodify.getNumber()) {
          disabledOps.append("tablemodify,");
        } else if (i == Common.FSAuditOperations.AuditGetpathforfid.getNumber()) {
          disabledOps.append("getpathforfid,");
        } else if (i == Common.FSAuditOperations.AuditHardLink.getNumber()) {
          disabledOps.append("hardlink,");
        }
      }
    }
    // Removes the comma left by the last append. An empty builder, when no bit was selected, is
    // left alone and "" is returned.
    if (disabledOps.length() > 0) {
      disabledOps.setLength(disabledOps.length() - 1);
    }
    return disabledOps.toString();
  }
}
