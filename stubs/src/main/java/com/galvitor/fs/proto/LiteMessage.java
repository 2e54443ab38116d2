// Stand-in for the platform's generated protobuf 2.5 lite code (see README): a table-driven base for the hand-written messages.
package com.galvitor.fs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A message keeps one value per field slot (null = not set; repeated fields hold a list). Each
 * message class declares its {@link Type}: the fields in slot order and how to make a message and a
 * builder. Writing and parsing follow the protobuf wire format; unknown fields are skipped.
 */
public abstract class LiteMessage<M extends LiteMessage<M, B>, B extends LiteMessage.Builder<M, B>>
        extends GeneratedMessageLite {

    public enum Kind { INT32, UINT32, INT64, BOOL, STRING, BYTES, ENUM, MESSAGE }

    public static final class Field {
        final int number;
        final Kind kind;
        final boolean repeated;
        final Object dflt;

        Field(int number, Kind kind, boolean repeated, Object dflt) {
            this.number = number;
            this.kind = kind;
            this.repeated = repeated;
            this.dflt = dflt;
        }

        /** The value of the field when it is not set. */
        Object unset() {
            return repeated ? Collections.emptyList() : dflt;
        }

        public Field repeated() {
            return new Field(number, kind, true, dflt);
        }
    }

    public static Field int32(int n) { return new Field(n, Kind.INT32, false, 0); }
    public static Field uint32(int n) { return new Field(n, Kind.UINT32, false, 0); }
    public static Field int64(int n) { return new Field(n, Kind.INT64, false, 0L); }
    public static Field bool(int n) { return new Field(n, Kind.BOOL, false, false); }
    public static Field string(int n) { return new Field(n, Kind.STRING, false, ""); }
    public static Field bytes(int n) { return new Field(n, Kind.BYTES, false, ByteString.EMPTY); }
    /** An enum field; its default is the given constant and unknown numbers are dropped on parse. */
    public static Field enumeration(int n, Internal.EnumLite dflt) { return new Field(n, Kind.ENUM, false, dflt); }
    public static Field message(int n, MessageLite dflt) { return new Field(n, Kind.MESSAGE, false, dflt); }

    /** The constant of an enum with the given wire number, or null. */
    public static <E extends Enum<E> & Internal.EnumLite> E byNumber(Class<E> type, int number) {
        for (E e : type.getEnumConstants()) {
            if (e.getNumber() == number) return e;
        }
        return null;
    }

    public static final class Type<M extends LiteMessage<M, B>, B extends Builder<M, B>> {
        final Field[] fields;
        final Function<Object[], M> message;
        final Supplier<B> builder;
        public final Parser<M> parser;
        private M defaultInstance;

        public Type(Function<Object[], M> message, Supplier<B> builder, Field... fields) {
            this.fields = fields;
            this.message = message;
            this.builder = builder;
            this.parser = new AbstractParser<M>() {
                public M parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
                    B b = Type.this.builder.get();
                    try {
                        b.mergeFrom(input, registry);
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(b.buildPartial());
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(b.buildPartial());
                    }
                    return b.buildPartial();
                }
            };
        }

        public synchronized M defaultInstance() {
            if (defaultInstance == null) defaultInstance = message.apply(new Object[fields.length]);
            return defaultInstance;
        }
    }

    final Object[] values;
    private int memoizedSize = -1;

    protected LiteMessage(Object[] values) {
        this.values = values;
    }

    protected abstract Type<M, B> type();

    protected final boolean has(int slot) {
        return values[slot] != null;
    }

    @SuppressWarnings("unchecked")
    protected final <T> T get(int slot) {
        Object v = values[slot];
        return (T) (v != null ? v : type().fields[slot].unset());
    }

    /**
     * Required fields are never checked in this stub: isInitialized is fixed at true, whereas
     * generated protobuf lite code returns false while a required field is unset.
     */
    public final boolean isInitialized() {
        return true;
    }

    public M getDefaultInstanceForType() {
        return type().defaultInstance();
    }

    public Parser<M> getParserForType() {
        return type().parser;
    }

    public B newBuilderForType() {
        return type().builder.get();
    }

    @SuppressWarnings("unchecked")
    public B toBuilder() {
        return newBuilderForType().mergeFrom((M) this);
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        Field[] fields = type().fields;
        for (int i = 0; i < fields.length; i++) {
            if (values[i] == null) continue;
            for (Object v : fields[i].repeated ? (List<?>) values[i] : Collections.singletonList(values[i])) {
                write(output, fields[i], v);
            }
        }
    }

    public int getSerializedSize() {
        if (memoizedSize != -1) return memoizedSize;
        Field[] fields = type().fields;
        int size = 0;
        for (int i = 0; i < fields.length; i++) {
            if (values[i] == null) continue;
            for (Object v : fields[i].repeated ? (List<?>) values[i] : Collections.singletonList(values[i])) {
                size += size(fields[i], v);
            }
        }
        memoizedSize = size;
        return size;
    }

    private static void write(CodedOutputStream out, Field f, Object v) throws IOException {
        switch (f.kind) {
            case INT32: out.writeInt32(f.number, (Integer) v); break;
            case UINT32: out.writeUInt32(f.number, (Integer) v); break;
            case INT64: out.writeInt64(f.number, (Long) v); break;
            case BOOL: out.writeBool(f.number, (Boolean) v); break;
            case STRING: out.writeString(f.number, (String) v); break;
            case BYTES: out.writeBytes(f.number, (ByteString) v); break;
            case ENUM: out.writeEnum(f.number, ((Internal.EnumLite) v).getNumber()); break;
            default: out.writeMessage(f.number, (MessageLite) v);
        }
    }

    private static int size(Field f, Object v) {
        switch (f.kind) {
            case INT32: return CodedOutputStream.computeInt32Size(f.number, (Integer) v);
            case UINT32: return CodedOutputStream.computeUInt32Size(f.number, (Integer) v);
            case INT64: return CodedOutputStream.computeInt64Size(f.number, (Long) v);
            case BOOL: return CodedOutputStream.computeBoolSize(f.number, (Boolean) v);
            case STRING: return CodedOutputStream.computeStringSize(f.number, (String) v);
            case BYTES: return CodedOutputStream.computeBytesSize(f.number, (ByteString) v);
            case ENUM: return CodedOutputStream.computeEnumSize(f.number, ((Internal.EnumLite) v).getNumber());
            default: return CodedOutputStream.computeMessageSize(f.number, (MessageLite) v);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object merged(Object current, Object v) {
        return ((LiteMessage) current).toBuilder().mergeFrom((LiteMessage) v).buildPartial();
    }

    public abstract static class Builder<M extends LiteMessage<M, B>, B extends Builder<M, B>>
            extends GeneratedMessageLite.Builder<M, B> {
        private final Type<M, B> type;
        private final Object[] values;

        protected Builder(Type<M, B> type) {
            this.type = type;
            this.values = new Object[type.fields.length];
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        /** Sets a singular field, or adds to a repeated one; a set message field is merged. */
        protected final B set(int slot, Object v) {
            if (v == null) throw new NullPointerException();
            Field f = type.fields[slot];
            if (f.repeated) {
                if (values[slot] == null) values[slot] = new ArrayList<Object>();
                ((List<Object>) values[slot]).add(v);
            } else {
                values[slot] = v;
            }
            return self();
        }

        public B clear() {
            Arrays.fill(values, null);
            return self();
        }

        public B clone() {
            return type.builder.get().mergeFrom(buildPartial());
        }

        public M getDefaultInstanceForType() {
            return type.defaultInstance();
        }

        /**
         * build here never throws, because it only calls buildPartial; generated protobuf builders
         * throw UninitializedMessageException from build when a required field is missing.
         */
        public M build() {
            return buildPartial();
        }

        public M buildPartial() {
            Object[] v = values.clone();
            for (int i = 0; i < v.length; i++) {
                if (type.fields[i].repeated && v[i] != null) {
                    v[i] = Collections.unmodifiableList(new ArrayList<Object>((List<?>) v[i]));
                }
            }
            return type.message.apply(v);
        }

        public final boolean isInitialized() {
            return true;
        }

        public B mergeFrom(M other) {
            for (int i = 0; i < values.length; i++) {
                Object v = other.values[i];
                if (v == null) continue;
                if (type.fields[i].repeated) {
                    for (Object e : (List<?>) v) set(i, e);
                } else {
                    put(i, v);
                }
            }
            return self();
        }

        private void put(int slot, Object v) {
            Field f = type.fields[slot];
            if (f.kind == Kind.MESSAGE && !f.repeated && values[slot] != null) {
                v = merged(values[slot], v);
            }
            set(slot, v);
        }

        public B mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return self();
                int slot = slotOf(tag >>> 3);
                Field f = slot < 0 ? null : type.fields[slot];
                boolean delimited = f != null && (f.kind == Kind.STRING || f.kind == Kind.BYTES || f.kind == Kind.MESSAGE);
                // A repeated number field that arrives packed (wire type 2) is skipped here as
                // unknown, so its values are lost; protobuf's own parsers read both the packed and
                // the unpacked form of a repeated number field.
                if (f == null || (tag & 7) != (delimited ? 2 : 0)) {
                    if (!input.skipField(tag)) return self();
                    continue;
                }
                switch (f.kind) {
                    case INT32: put(slot, input.readInt32()); break;
                    case UINT32: put(slot, input.readUInt32()); break;
                    case INT64: put(slot, input.readInt64()); break;
                    case BOOL: put(slot, input.readBool()); break;
                    case STRING: put(slot, input.readString()); break;
                    case BYTES: put(slot, input.readBytes()); break;
                    case ENUM: {
                        Object e = enumOf(f, input.readEnum());
                        if (e != null) put(slot, e);
                        break;
                    }
                    default: put(slot, input.readMessage(((MessageLite) f.dflt).getParserForType(), registry));
                }
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object enumOf(Field f, int number) {
            return byNumber((Class) ((Enum<?>) f.dflt).getDeclaringClass(), number);
        }

        private int slotOf(int number) {
            for (int i = 0; i < type.fields.length; i++) {
                if (type.fields[i].number == number) return i;
            }
            return -1;
        }
    }
}
