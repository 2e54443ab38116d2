// Stand-in for the platform's document database client (see README): the text form of a commit context
// (base64 of the message).
package com.galvitor.db.impl;

import java.util.Base64;

import com.galvitor.fs.proto.Dbserver;
import com.google.protobuf.InvalidProtocolBufferException;

public final class CommitContextHelper {
  private CommitContextHelper() {
  }

  public static String encode(Dbserver.CommitContext context) {
    return Base64.getEncoder().encodeToString(context.toByteArray());
  }

  public static Dbserver.CommitContext DecodeCommitContext(String writesContext) {
    try {
      Dbserver.CommitContext context = Dbserver.CommitContext.parseFrom(Base64.getDecoder().decode(writesContext));
      if (!context.hasTablePath()) {
        throw new IllegalArgumentException("Not a commit context: " + writesContext);
      }
      return context;
    } catch (InvalidProtocolBufferException e) {
      throw new IllegalArgumentException("Not a commit context: " + writesContext, e);
    }
  }
}
