// Stand-in for the platform's database-server protobuf messages (see README): hand-written 2.5 lite messages, called members only.
package com.galvitor.fs.proto;

import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

public final class Dbserver {

    private Dbserver() {
    }

    /** What a writer's tracked writes reached: the table and its write count. */
    public static final class CommitContext extends LiteMessage<CommitContext, CommitContext.Builder> {
        static final Type<CommitContext, Builder> T = new Type<>(CommitContext::new, Builder::new, int64(1), string(2));
        public static final Parser<CommitContext> PARSER = T.parser;

        CommitContext(Object[] v) { super(v); }

        protected Type<CommitContext, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public static CommitContext parseFrom(byte[] data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }

        public boolean hasTablePath() { return has(1); }

        public static final class Builder extends LiteMessage.Builder<CommitContext, Builder> {
            Builder() { super(T); }

            public Builder setSeq(long value) { return set(0, value); }

            public Builder setTablePath(String value) { return set(1, value); }
        }
    }

    /** How a secondary index is laid out. */
    public static final class SIndexInfo extends LiteMessage<SIndexInfo, SIndexInfo.Builder> {

        /** The layout version of an index. */
        public enum Version implements Internal.EnumLite {
            v6dot0(1),
            v6dot1(2);

            private final int value;

            Version(int value) { this.value = value; }

            public final int getNumber() { return value; }

            public static Version valueOf(int number) { return LiteMessage.byNumber(Version.class, number); }
        }

        static final Type<SIndexInfo, Builder> T = new Type<>(SIndexInfo::new, Builder::new, enumeration(1, Version.v6dot0));
        public static final Parser<SIndexInfo> PARSER = T.parser;

        SIndexInfo(Object[] v) { super(v); }

        protected Type<SIndexInfo, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public boolean hasVersion() { return has(0); }

        public Version getVersion() { return get(0); }

        public static final class Builder extends LiteMessage.Builder<SIndexInfo, Builder> {
            Builder() { super(T); }

            public Builder setVersion(Version value) { return set(0, value); }
        }
    }

    /** A column family of a table: its id and name. */
    public static final class SchemaFamily extends LiteMessage<SchemaFamily, SchemaFamily.Builder> {
        static final Type<SchemaFamily, Builder> T = new Type<>(SchemaFamily::new, Builder::new, uint32(1), string(2));
        public static final Parser<SchemaFamily> PARSER = T.parser;

        SchemaFamily(Object[] v) { super(v); }

        protected Type<SchemaFamily, Builder> type() { return T; }

        public static SchemaFamily getDefaultInstance() { return T.defaultInstance(); }

        public static Builder newBuilder() { return new Builder(); }

        public int getId() { return get(0); }

        public String getName() { return get(1); }

        public static final class Builder extends LiteMessage.Builder<SchemaFamily, Builder> {
            Builder() { super(T); }

            public Builder setId(int value) { return set(0, value); }

            public Builder setName(String value) { return set(1, value); }
        }
    }

    /** A column family as a JSON table lists it: the family and the field path it holds. */
    public static final class ColumnFamilyAttr extends LiteMessage<ColumnFamilyAttr, ColumnFamilyAttr.Builder> {
        static final Type<ColumnFamilyAttr, Builder> T = new Type<>(ColumnFamilyAttr::new, Builder::new, message(1, SchemaFamily.getDefaultInstance()), string(2));
        public static final Parser<ColumnFamilyAttr> PARSER = T.parser;

        ColumnFamilyAttr(Object[] v) { super(v); }

        protected Type<ColumnFamilyAttr, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public SchemaFamily getSchFamily() { return get(0); }

        /** The field path the family holds ("" for the default family, the document root). */
        public String getJsonFamilyPath() { return get(1); }

        public static final class Builder extends LiteMessage.Builder<ColumnFamilyAttr, Builder> {
            Builder() { super(T); }

            public Builder setSchFamily(SchemaFamily value) { return set(0, value); }

            public Builder setJsonFamilyPath(String value) { return set(1, value); }
        }
    }
}
