// Stand-in for the platform's protobuf messages of the database server (see README): hand-written
// protobuf 2.5 lite messages in the shape of the generated ones; only the messages and fields callers use.
package com.galvitor.fs.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Dbserver {

    private Dbserver() {
    }

    public static final class CommitContext extends GeneratedMessageLite {

        private CommitContext(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private CommitContext(boolean noInit) {
        }

        private static final CommitContext defaultInstance;

        public static CommitContext getDefaultInstance() {
            return defaultInstance;
        }

        public CommitContext getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0_;
        private long seq_;
        private String tablePath_;

        public boolean hasSeq() {
            return ((this.bitField0_ & 0x1) == 0x1);
        }

        public long getSeq() {
            return this.seq_;
        }

        public boolean hasTablePath() {
            return ((this.bitField0_ & 0x2) == 0x2);
        }

        public String getTablePath() {
            return this.tablePath_;
        }

        private void initFields() {
            this.seq_ = 0L;
            this.tablePath_ = "";
        }

        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 0x1) output.writeInt64(1, this.seq_);
            if ((this.bitField0_ & 0x2) == 0x2) output.writeBytes(2, ByteString.copyFromUtf8(this.tablePath_));
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 0x1) size += CodedOutputStream.computeInt64Size(1, this.seq_);
            if ((this.bitField0_ & 0x2) == 0x2) size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(this.tablePath_));
            this.memoizedSerializedSize = size;
            return size;
        }

        static {
            defaultInstance = new CommitContext(true);
            defaultInstance.initFields();
        }

        public static CommitContext parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CommitContext parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(CommitContext prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        private CommitContext(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 8: {
                            this.seq_ = input.readInt64();
                            this.bitField0_ |= 0x1;
                            break;
                        }
                        case 18: {
                            this.tablePath_ = input.readBytes().toStringUtf8();
                            this.bitField0_ |= 0x2;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Parser<CommitContext> PARSER = new AbstractParser<CommitContext>() {
            public CommitContext parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CommitContext(input, extensionRegistry);
            }
        };

        public Parser<CommitContext> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<CommitContext, Builder> {
            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.seq_ = 0L;
                this.tablePath_ = "";
                this.bitField0_ = 0;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public CommitContext getDefaultInstanceForType() {
                return CommitContext.getDefaultInstance();
            }

            public CommitContext build() {
                CommitContext result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public CommitContext buildPartial() {
                CommitContext result = new CommitContext(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) to_bitField0_ |= 0x1;
                result.seq_ = this.seq_;
                if ((from_bitField0_ & 0x2) == 0x2) to_bitField0_ |= 0x2;
                result.tablePath_ = this.tablePath_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(CommitContext other) {
                if (other == CommitContext.getDefaultInstance()) return this;
                if (other.hasSeq()) setSeq(other.getSeq());
                if (other.hasTablePath()) setTablePath(other.getTablePath());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CommitContext parsedMessage = null;
                try {
                    parsedMessage = CommitContext.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CommitContext) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private long seq_ = 0L;
            private String tablePath_ = "";

            public boolean hasSeq() {
                return ((this.bitField0_ & 0x1) == 0x1);
            }

            public long getSeq() {
                return this.seq_;
            }

            public Builder setSeq(long value) {
                this.bitField0_ |= 0x1;
                this.seq_ = value;
                return this;
            }

            public boolean hasTablePath() {
                return ((this.bitField0_ & 0x2) == 0x2);
            }

            public String getTablePath() {
                return this.tablePath_;
            }

            public Builder setTablePath(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.tablePath_ = value;
                return this;
            }

        }
    }

    public static final class SIndexInfo extends GeneratedMessageLite {

        public enum Version implements Internal.EnumLite {
            v6dot0(0, 1),
            v6dot1(1, 2);

            private final int value;

            Version(int index, int value) {
                this.value = value;
            }

            public final int getNumber() {
                return value;
            }

            public static Version valueOf(int value) {
                switch (value) {
                    case 1: return v6dot0;
                    case 2: return v6dot1;
                    default: return null;
                }
            }
        }

        private SIndexInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private SIndexInfo(boolean noInit) {
        }

        private static final SIndexInfo defaultInstance;

        public static SIndexInfo getDefaultInstance() {
            return defaultInstance;
        }

        public SIndexInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0_;
        private SIndexInfo.Version version_;

        public boolean hasVersion() {
            return ((this.bitField0_ & 0x1) == 0x1);
        }

        public SIndexInfo.Version getVersion() {
            return this.version_;
        }

        private void initFields() {
            this.version_ = SIndexInfo.Version.v6dot0;
        }

        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 0x1) output.writeEnum(1, this.version_.getNumber());
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 0x1) size += CodedOutputStream.computeEnumSize(1, this.version_.getNumber());
            this.memoizedSerializedSize = size;
            return size;
        }

        static {
            defaultInstance = new SIndexInfo(true);
            defaultInstance.initFields();
        }

        public static SIndexInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SIndexInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(SIndexInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        private SIndexInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 8: {
                            SIndexInfo.Version v = SIndexInfo.Version.valueOf(input.readEnum());
                            if (v != null) {
                                this.version_ = v;
                            } else {
                                break;
                            }
                            this.bitField0_ |= 0x1;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Parser<SIndexInfo> PARSER = new AbstractParser<SIndexInfo>() {
            public SIndexInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new SIndexInfo(input, extensionRegistry);
            }
        };

        public Parser<SIndexInfo> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SIndexInfo, Builder> {
            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.version_ = SIndexInfo.Version.v6dot0;
                this.bitField0_ = 0;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public SIndexInfo getDefaultInstanceForType() {
                return SIndexInfo.getDefaultInstance();
            }

            public SIndexInfo build() {
                SIndexInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public SIndexInfo buildPartial() {
                SIndexInfo result = new SIndexInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) to_bitField0_ |= 0x1;
                result.version_ = this.version_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(SIndexInfo other) {
                if (other == SIndexInfo.getDefaultInstance()) return this;
                if (other.hasVersion()) setVersion(other.getVersion());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                SIndexInfo parsedMessage = null;
                try {
                    parsedMessage = SIndexInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SIndexInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private SIndexInfo.Version version_ = SIndexInfo.Version.v6dot0;

            public boolean hasVersion() {
                return ((this.bitField0_ & 0x1) == 0x1);
            }

            public SIndexInfo.Version getVersion() {
                return this.version_;
            }

            public Builder setVersion(SIndexInfo.Version value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.version_ = value;
                return this;
            }

        }
    }

    public static final class SchemaFamily extends GeneratedMessageLite {

        private SchemaFamily(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private SchemaFamily(boolean noInit) {
        }

        private static final SchemaFamily defaultInstance;

        public static SchemaFamily getDefaultInstance() {
            return defaultInstance;
        }

        public SchemaFamily getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0_;
        private int id_;
        private String name_;

        public boolean hasId() {
            return ((this.bitField0_ & 0x1) == 0x1);
        }

        public int getId() {
            return this.id_;
        }

        public boolean hasName() {
            return ((this.bitField0_ & 0x2) == 0x2);
        }

        public String getName() {
            return this.name_;
        }

        private void initFields() {
            this.id_ = 0;
            this.name_ = "";
        }

        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 0x1) output.writeUInt32(1, this.id_);
            if ((this.bitField0_ & 0x2) == 0x2) output.writeBytes(2, ByteString.copyFromUtf8(this.name_));
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 0x1) size += CodedOutputStream.computeUInt32Size(1, this.id_);
            if ((this.bitField0_ & 0x2) == 0x2) size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(this.name_));
            this.memoizedSerializedSize = size;
            return size;
        }

        static {
            defaultInstance = new SchemaFamily(true);
            defaultInstance.initFields();
        }

        public static SchemaFamily parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SchemaFamily parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(SchemaFamily prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        private SchemaFamily(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 8: {
                            this.id_ = input.readUInt32();
                            this.bitField0_ |= 0x1;
                            break;
                        }
                        case 18: {
                            this.name_ = input.readBytes().toStringUtf8();
                            this.bitField0_ |= 0x2;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Parser<SchemaFamily> PARSER = new AbstractParser<SchemaFamily>() {
            public SchemaFamily parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new SchemaFamily(input, extensionRegistry);
            }
        };

        public Parser<SchemaFamily> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SchemaFamily, Builder> {
            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.id_ = 0;
                this.name_ = "";
                this.bitField0_ = 0;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public SchemaFamily getDefaultInstanceForType() {
                return SchemaFamily.getDefaultInstance();
            }

            public SchemaFamily build() {
                SchemaFamily result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public SchemaFamily buildPartial() {
                SchemaFamily result = new SchemaFamily(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) to_bitField0_ |= 0x1;
                result.id_ = this.id_;
                if ((from_bitField0_ & 0x2) == 0x2) to_bitField0_ |= 0x2;
                result.name_ = this.name_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(SchemaFamily other) {
                if (other == SchemaFamily.getDefaultInstance()) return this;
                if (other.hasId()) setId(other.getId());
                if (other.hasName()) setName(other.getName());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                SchemaFamily parsedMessage = null;
                try {
                    parsedMessage = SchemaFamily.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SchemaFamily) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private int id_ = 0;
            private String name_ = "";

            public boolean hasId() {
                return ((this.bitField0_ & 0x1) == 0x1);
            }

            public int getId() {
                return this.id_;
            }

            public Builder setId(int value) {
                this.bitField0_ |= 0x1;
                this.id_ = value;
                return this;
            }

            public boolean hasName() {
                return ((this.bitField0_ & 0x2) == 0x2);
            }

            public String getName() {
                return this.name_;
            }

            public Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.name_ = value;
                return this;
            }

        }
    }

    public static final class ColumnFamilyAttr extends GeneratedMessageLite {

        private ColumnFamilyAttr(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private ColumnFamilyAttr(boolean noInit) {
        }

        private static final ColumnFamilyAttr defaultInstance;

        public static ColumnFamilyAttr getDefaultInstance() {
            return defaultInstance;
        }

        public ColumnFamilyAttr getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0_;
        private SchemaFamily schFamily_;
        private String jsonFamilyPath_;

        public boolean hasJsonFamilyPath() {
            return ((this.bitField0_ & 0x2) == 0x2);
        }

        /** The field path the family holds ("" for the default family, the document root). */
        public String getJsonFamilyPath() {
            return this.jsonFamilyPath_;
        }

        public boolean hasSchFamily() {
            return ((this.bitField0_ & 0x1) == 0x1);
        }

        public SchemaFamily getSchFamily() {
            return this.schFamily_;
        }

        private void initFields() {
            this.schFamily_ = SchemaFamily.getDefaultInstance();
            this.jsonFamilyPath_ = "";
        }

        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 0x1) output.writeMessage(1, this.schFamily_);
            if ((this.bitField0_ & 0x2) == 0x2) output.writeString(2, this.jsonFamilyPath_);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 0x1) size += CodedOutputStream.computeMessageSize(1, this.schFamily_);
            if ((this.bitField0_ & 0x2) == 0x2) size += CodedOutputStream.computeStringSize(2, this.jsonFamilyPath_);
            this.memoizedSerializedSize = size;
            return size;
        }

        static {
            defaultInstance = new ColumnFamilyAttr(true);
            defaultInstance.initFields();
        }

        public static ColumnFamilyAttr parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ColumnFamilyAttr parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ColumnFamilyAttr prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        private ColumnFamilyAttr(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 10: {
                            this.schFamily_ = input.readMessage(SchemaFamily.PARSER, extensionRegistry);
                            this.bitField0_ |= 0x1;
                            break;
                        }
                        case 18: {
                            this.jsonFamilyPath_ = input.readString();
                            this.bitField0_ |= 0x2;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Parser<ColumnFamilyAttr> PARSER = new AbstractParser<ColumnFamilyAttr>() {
            public ColumnFamilyAttr parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ColumnFamilyAttr(input, extensionRegistry);
            }
        };

        public Parser<ColumnFamilyAttr> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ColumnFamilyAttr, Builder> {
            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.schFamily_ = SchemaFamily.getDefaultInstance();
                this.jsonFamilyPath_ = "";
                this.bitField0_ = 0;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ColumnFamilyAttr getDefaultInstanceForType() {
                return ColumnFamilyAttr.getDefaultInstance();
            }

            public ColumnFamilyAttr build() {
                ColumnFamilyAttr result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public ColumnFamilyAttr buildPartial() {
                ColumnFamilyAttr result = new ColumnFamilyAttr(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) to_bitField0_ |= 0x1;
                result.schFamily_ = this.schFamily_;
                if ((from_bitField0_ & 0x2) == 0x2) to_bitField0_ |= 0x2;
                result.jsonFamilyPath_ = this.jsonFamilyPath_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(ColumnFamilyAttr other) {
                if (other == ColumnFamilyAttr.getDefaultInstance()) return this;
                if (other.hasSchFamily()) setSchFamily(other.getSchFamily());
                if (other.hasJsonFamilyPath()) setJsonFamilyPath(other.getJsonFamilyPath());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ColumnFamilyAttr parsedMessage = null;
                try {
                    parsedMessage = ColumnFamilyAttr.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ColumnFamilyAttr) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private SchemaFamily schFamily_ = SchemaFamily.getDefaultInstance();
            private String jsonFamilyPath_ = "";

            public boolean hasSchFamily() {
                return ((this.bitField0_ & 0x1) == 0x1);
            }

            public SchemaFamily getSchFamily() {
                return this.schFamily_;
            }

            public Builder setSchFamily(SchemaFamily value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.schFamily_ = value;
                return this;
            }

            public Builder setJsonFamilyPath(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x2;
                this.jsonFamilyPath_ = value;
                return this;
            }

        }
    }
}
