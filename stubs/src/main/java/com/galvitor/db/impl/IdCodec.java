// Stand-in for the platform's document database client (see README): the row key of a document _id
// (one type byte, then the UTF-8 string, the raw bytes, or the value's JSON text).
package com.galvitor.db.impl;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import com.galvitor.db.rowcol.KeyValue;
import org.ojai.Value;
import org.ojai.json.impl.JsonValueBuilder;

public final class IdCodec {
  private static final byte STRING = 1;
  private static final byte BINARY = 2;
  private static final byte OTHER = 3;

  private IdCodec() {
  }

  public static ByteBuffer encode(Value id) {
    byte type;
    byte[] body;
    if (id.getType() == Value.Type.STRING) {
      type = STRING;
      body = id.getString().getBytes(StandardCharsets.UTF_8);
    } else if (id.getType() == Value.Type.BINARY) {
      type = BINARY;
      ByteBuffer b = id.getBinary().duplicate();
      body = new byte[b.remaining()];
      b.get(body);
    } else {
      type = OTHER;
      body = id.asJsonString(org.ojai.json.JsonOptions.WITH_TAGS).getBytes(StandardCharsets.UTF_8);
    }
    ByteBuffer out = ByteBuffer.allocate(body.length + 1);
    out.put(type).put(body).flip();
    return out;
  }

  public static KeyValue decode(ByteBuffer key) {
    ByteBuffer b = key.duplicate();
    byte type = b.get();
    byte[] body = new byte[b.remaining()];
    b.get(body);
    switch (type) {
      case STRING:
        return new KeyValue(JsonValueBuilder.initFrom(new String(body, StandardCharsets.UTF_8)));
      case BINARY:
        return new KeyValue(JsonValueBuilder.initFrom(ByteBuffer.wrap(body)));
      default:
        return new KeyValue(ValueUtil.parseLiteral(new String(body, StandardCharsets.UTF_8)));
    }
  }
}
