/*
 * Defines an RPC header as a protocol-buffer lite message: an immutable RpcHeader carrying twenty
 * numbered fields, plus a Builder used to assemble or change one. Data enters either through
 * PARSER, whose private stream constructor reads tagged fields until the input ends, or through
 * Builder setters followed by build or buildPartial. It leaves through writeTo, which emits only
 * the fields whose presence bit is set. Each singular field's presence is tracked in an int
 * bitField0_, but the message and Builder number those bits differently after the repeated ipaddr
 * field, so buildPartial remaps them. Six fields (version, epoch, program_proc, sequence, callid,
 * request) are required, and build() refuses a header that lacks any of them.
 */
package mapr.fs;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.galvitor.fs.proto.Security;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer holder class for the header types; the private constructor keeps it from being
 * instantiated.
 */
public final class Rpcheader {
    private Rpcheader() {}
    /**
     * The body is empty, so registering against any registry adds nothing; no extensions are read
     * when parsing this header.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    /**
     * Read-only view shared by RpcHeader and its Builder, so code that only reads a header can
     * accept either. Each singular field has a has/get pair, and has reports whether the field was
     * explicitly set or parsed. The repeated ipaddr field instead has list, count and index
     * getters and no has method.
     */
    public interface RpcHeaderOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        // required uint32 version = 1 [default = 1];

        boolean hasVersion();

        int getVersion();

        // required fixed32 epoch = 2;

        boolean hasEpoch();

        int getEpoch();

        // required fixed32 program_proc = 3;

        boolean hasProgramProc();

        int getProgramProc();

        // required uint64 sequence = 4;

        boolean hasSequence();

        long getSequence();

        // unique id for this call

        // required uint32 callid = 5;

        boolean hasCallid();

        int getCallid();

        // Request or response

        // required bool request = 6;

        boolean hasRequest();

        boolean getRequest();

        // client reachable port

        // optional uint32 port = 7;

        boolean hasPort();

        int getPort();

        // What kind of authentication is used for authData

        // optional uint32 auth = 8;

        boolean hasAuth();

        int getAuth();

        // authenticator blob

        // optional string authData = 9;

        boolean hasAuthData();

        String getAuthData();

        ByteString getAuthDataBytes();

        // repeated uint32 ipaddr = 10;

        List<Integer> getIpaddrList();

        int getIpaddrCount();

        int getIpaddr(int index);

        // client wants to disable timeout

        // optional bool do_not_timeout = 11;

        boolean hasDoNotTimeout();

        boolean getDoNotTimeout();

        // optional uint32 connid= 12;

        boolean hasConnid();

        int getConnid();

        // optional .Security.Key session_key = 13;

        boolean hasSessionKey();

        Security.Key getSessionKey();

        // optional .Security.Key next_session_key = 14;

        boolean hasNextSessionKey();

        Security.Key getNextSessionKey();

        // optional uint32 key_num = 15;

        boolean hasKeyNum();

        int getKeyNum();

        // True if server is running as a server

        // optional bool server = 16;

        boolean hasServer();

        boolean getServer();

        // Client unique ID

        // optional uint64 myId = 17;

        boolean hasMyId();

        long getMyId();

        // Flags for rpc

        // optional uint32 flags = 18;

        boolean hasFlags();

        int getFlags();

        // optional bool sessionkeyserver = 19;

        boolean hasSessionkeyserver();

        boolean getSessionkeyserver();

        // optional uint32 capabilities = 20;

        boolean hasCapabilities();

        int getCapabilities();
    }

    /**
     * Immutable once constructed: every field is assigned only by the stream constructor, by
     * Builder.buildPartial or by initFields on the default instance. The only later writes are the
     * authData_ representation caches and the memoized size and initialization flags.
     */
    public static final class RpcHeader extends
            GeneratedMessageLite
            implements RpcHeaderOrBuilder {

        // Use RpcHeader.newBuilder() to construct.
        private RpcHeader(GeneratedMessageLite.Builder builder) {
            super(builder);

        }
        /**
         * Used only by the static initializer to make defaultInstance, whose fields are then
         * filled by initFields rather than copied from a builder.
         */
        private RpcHeader(boolean noInit) {}

        /**
         * Shared empty header. Builder.mergeFrom compares against it by identity to skip merging
         * entirely, and clear-style methods reuse its values.
         */
        private static final RpcHeader defaultInstance;
        public static RpcHeader getDefaultInstance() {
            return defaultInstance;
        }

        public RpcHeader getDefaultInstanceForType() {
            return defaultInstance;
        }

        public com.google.protobuf.Parser<RpcHeader> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits for the message: 0x1 is version, 0x2 epoch, continuing in field order to
         * 0x100 for authData. The repeated ipaddr field takes no bit here, so do_not_timeout is
         * 0x200 and capabilities ends at 0x40000.
         */
        private int bitField0_;

        // required uint32 version = 1 [default = 1];
        public static final int VERSION_FIELD_NUMBER = 1;
        private int version_;
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getVersion() {
            return version_;
        }

        // required fixed32 epoch = 2;
        public static final int EPOCH_FIELD_NUMBER = 2;
        private int epoch_;
        public boolean hasEpoch() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getEpoch() {
            return epoch_;
        }

        // required fixed32 program_proc = 3;
        public static final int PROGRAM_PROC_FIELD_NUMBER = 3;
        private int programProc_;
        public boolean hasProgramProc() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getProgramProc() {
            return programProc_;
        }

        // required uint64 sequence = 4;
        public static final int SEQUENCE_FIELD_NUMBER = 4;
        /**
         * Holds a uint64 in a Java long, so wire values above Long.MAX_VALUE read back as negative
         * numbers.
         */
        private long sequence_;
        public boolean hasSequence() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public long getSequence() {
            return sequence_;
        }

        // unique id for this call

        // required uint32 callid = 5;
        public static final int CALLID_FIELD_NUMBER = 5;
        /**
         * Held as a Java int; a uint32 above Integer.MAX_VALUE reads back as negative, and the
         * same holds for port, auth, connid, key_num, flags and capabilities.
         */
        private int callid_;
        public boolean hasCallid() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public int getCallid() {
            return callid_;
        }

        // Request or response

        // required bool request = 6;
        public static final int REQUEST_FIELD_NUMBER = 6;
        private boolean request_;
        public boolean hasRequest() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public boolean getRequest() {
            return request_;
        }

        // client reachable port

        // optional uint32 port = 7;
        public static final int PORT_FIELD_NUMBER = 7;
        private int port_;
        public boolean hasPort() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public int getPort() {
            return port_;
        }

        // What kind of authentication is used for authData

        // optional uint32 auth = 8;
        public static final int AUTH_FIELD_NUMBER = 8;
        private int auth_;
        public boolean hasAuth() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public int getAuth() {
            return auth_;
        }

        // authenticator blob

        // optional string authData = 9;
        public static final int AUTH_DATA_FIELD_NUMBER = 9;
        /**
         * Holds either a String or a ByteString. Parsing stores the raw ByteString, and the two
         * getters below convert between the forms on demand.
         */
        private Object authData_;
        public boolean hasAuthData() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * Decodes the bytes as UTF-8 on first use, but replaces the stored ByteString with the
         * String only when the bytes are valid UTF-8. Invalid input therefore keeps its original
         * bytes, and writeTo still sends exactly what was received even though this getter returns
         * the lossy decoding.
         */
        public String getAuthData() {
            Object ref = authData_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    authData_ = s;
                }
                return s;
            }
        }
        /**
         * Encodes a String once and caches the ByteString. writeTo and getSerializedSize both call
         * this, so the encoding is reused across serializations.
         */
        public ByteString getAuthDataBytes() {
            Object ref = authData_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                authData_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // repeated uint32 ipaddr = 10;
        public static final int IPADDR_FIELD_NUMBER = 10;
        /**
         * Unmodifiable after parsing or buildPartial, and the shared empty list on the default
         * instance. getIpaddr unboxes the element, and an index outside 0..count-1 throws from
         * List.get.
         */
        private List<Integer> ipaddr_;
        public List<Integer> getIpaddrList() {
            return ipaddr_;
        }
        public int getIpaddrCount() {
            return ipaddr_.size();
        }
        public int getIpaddr(int index) {
            return ipaddr_.get(index);
        }

        // client wants to disable timeout

        // optional bool do_not_timeout = 11;
        public static final int DONOTTIMEOUT_FIELD_NUMBER = 11;
        private boolean doNotTimeout_;
        public boolean hasDoNotTimeout() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        public boolean getDoNotTimeout() {
            return doNotTimeout_;
        }

        // optional uint32 connid= 12;
        public static final int CONNID_FIELD_NUMBER = 12;
        private int connid_;
        public boolean hasConnid() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        public int getConnid() {
            return connid_;
        }

        // optional .Security.Key session_key = 13;
        public static final int SESSIONKEY_FIELD_NUMBER = 13;
        private Security.Key sessionKey_;
        public boolean hasSessionKey() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        public Security.Key getSessionKey() {
            return sessionKey_;
        }

        // optional .Security.Key next_session_key = 14;
        public static final int NEXTSESSIONKEY_FIELD_NUMBER = 14;
        private Security.Key nextSessionKey_;
        public boolean hasNextSessionKey() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        public Security.Key getNextSessionKey() {
            return nextSessionKey_;
        }

        // optional uint32 key_num = 15;
        public static final int KEYNUM_FIELD_NUMBER = 15;
        private int keyNum_;
        public boolean hasKeyNum() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        public int getKeyNum() {
            return keyNum_;
        }

        // True if server is running as a server

        // optional bool server = 16;
        public static final int SERVER_FIELD_NUMBER = 16;
        private boolean server_;
        public boolean hasServer() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        public boolean getServer() {
            return server_;
        }

        // Client unique ID

        // optional uint64 myId = 17;
        public static final int MYID_FIELD_NUMBER = 17;
        private long myId_;
        public boolean hasMyId() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        public long getMyId() {
            return myId_;
        }

        // Flags for rpc

        // optional uint32 flags = 18;
        public static final int FLAGS_FIELD_NUMBER = 18;
        private int flags_;
        public boolean hasFlags() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        public int getFlags() {
            return flags_;
        }

        // optional bool sessionkeyserver = 19;
        public static final int SESSIONKEYSERVER_FIELD_NUMBER = 19;
        private boolean sessionkeyserver_;
        public boolean hasSessionkeyserver() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        public boolean getSessionkeyserver() {
            return sessionkeyserver_;
        }

        // optional uint32 capabilities = 20;
        public static final int CAPABILITIES_FIELD_NUMBER = 20;
        private int capabilities_;
        public boolean hasCapabilities() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }

        public int getCapabilities() {
            return capabilities_;
        }

        /**
         * Sets declared defaults: version becomes 1 and the others become zero, false or empty.
         * The two keys get the Security.Key default instance rather than null, so their getters
         * return a usable object on an unset field. bitField0_ is not touched, so every has method
         * still reports false afterwards.
         */
        private void initFields() {
            version_ = 1;
            epoch_ = 0;
            programProc_ = 0;
            sequence_ = 0L;
            callid_ = 0;
            request_ = false;
            port_ = 0;
            auth_ = 0;
            authData_ = "";
            ipaddr_ = java.util.Collections.emptyList();;
            doNotTimeout_ = false;
            connid_ = 0;
            sessionKey_ = Security.Key.getDefaultInstance();
            nextSessionKey_ = Security.Key.getDefaultInstance();
            keyNum_ = 0;
            server_ = false;
            myId_ = 0L;
            flags_ = 0;
            sessionkeyserver_ = false;
            capabilities_ = 0;
        }
        /**
         * Caches the required-field check: -1 means not yet computed, 0 false and 1 true. Caching
         * is valid because the checked fields never change after construction.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Checks only the six required fields. Optional fields, ipaddr and the contents of the
         * nested keys are not inspected.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasVersion()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasEpoch()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasProgramProc()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSequence()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCallid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRequest()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in field-number order, each only when its presence bit is set. A field
         * explicitly set to 0 or false is therefore still written, while an unset field is
         * omitted.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // The result is discarded; the call fills memoizedSerializedSize before any bytes are
            // written.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, version_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeFixed32(2, epoch_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeFixed32(3, programProc_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(4, sequence_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(5, callid_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBool(6, request_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt32(7, port_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeUInt32(8, auth_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                // Written as a length-delimited field from the ByteString form, which is cached as
                // a side effect.
                output.writeBytes(9, getAuthDataBytes());
            }
            // Written unpacked: one tag-10 varint per element, and nothing at all for an empty
            // list. The parser accepts this form and the packed form alike.
            for (int i = 0; i < ipaddr_.size(); i++) {
                output.writeUInt32(10, ipaddr_.get(i));
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBool(11, doNotTimeout_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeUInt32(12, connid_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                // Nested keys are written as length-delimited submessages whose length comes from
                // the key's own serialized size.
                output.writeMessage(13, sessionKey_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeMessage(14, nextSessionKey_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeUInt32(15, keyNum_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeBool(16, server_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeUInt64(17, myId_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeUInt32(18, flags_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeBool(19, sessionkeyserver_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeUInt32(20, capabilities_);
            }
        }

        /**
         * -1 means the size has not been computed. The message is immutable, so the first computed
         * value stays correct.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Each term counts the tag plus the value. For example, version 1 costs one tag
                // byte and one varint byte, 2 in all; a negative int written as uint32 takes a
                // 5-byte varint.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(1, version_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // fixed32 always takes 4 value bytes, so epoch costs 5 bytes whatever its value.
                size += com.google.protobuf.CodedOutputStream
                        .computeFixed32Size(2, epoch_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFixed32Size(3, programProc_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(4, sequence_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(5, callid_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(6, request_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(7, port_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(8, auth_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                // The ByteString length is added together with its length prefix and tag, matching
                // writeBytes in writeTo.
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(9, getAuthDataBytes());
            }
            {
                // Sums each element's varint size, then adds one byte per element for the tag,
                // because tag 80 fits in a single byte. For example, [1, 300] costs 1 + 2 data
                // bytes plus 2 tag bytes, 5 in all.
                int dataSize = 0;
                for (int i = 0; i < ipaddr_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeUInt32SizeNoTag(ipaddr_.get(i));
                }
                size += dataSize;
                size += 1 * getIpaddrList().size();
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(11, doNotTimeout_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(12, connid_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                // Includes the nested key's size, its length prefix and the tag.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(13, sessionKey_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(14, nextSessionKey_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(15, keyNum_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(16, server_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(17, myId_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(18, flags_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(19, sessionkeyserver_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(20, capabilities_);
            }
            // Stored so that writeTo and later callers skip the recomputation.
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;
        @Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom and parseDelimitedFrom overload delegates to PARSER. Through the
         * library's AbstractParser they throw InvalidProtocolBufferException when any required
         * field is missing, not only on malformed bytes.
         */
        public static RpcHeader parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RpcHeader parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RpcHeader parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RpcHeader parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RpcHeader parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RpcHeader parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then exactly that many bytes. If the stream is
         * already at its end, it returns null instead of throwing.
         */
        public static RpcHeader parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RpcHeader parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RpcHeader parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RpcHeader parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * newBuilder(prototype) and toBuilder start from an empty builder and copy only the
         * prototype's present fields through mergeFrom.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder(RpcHeader prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Mutable counterpart of RpcHeader. Its own bitField0_ uses 0x200 to mean that ipaddr_ is
         * a private ArrayList this builder may modify. That shifts do_not_timeout through
         * capabilities up one bit, to 0x400..0x80000, compared with the message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RpcHeader, Builder>
                implements
                RpcHeaderOrBuilder {
            // Construct using Rpcheader.RpcHeader.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * The body is empty, so constructing a Builder does nothing beyond the field
             * initializers.
             */
            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to its default and clears its bit. Clearing bit 0x200 marks the
             * shared empty ipaddr list as not owned, so the next add copies it first.
             */
            public Builder clear() {
                super.clear();
                version_ = 1;
                bitField0_ = (bitField0_ & ~0x00000001);
                epoch_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                programProc_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                sequence_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                callid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                request_ = false;
                bitField0_ = (bitField0_ & ~0x00000020);
                port_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                auth_ = 0;
                bitField0_ = (bitField0_ & ~0x00000080);
                authData_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                ipaddr_ = java.util.Collections.emptyList();;
                bitField0_ = (bitField0_ & ~0x00000200);
                doNotTimeout_ = false;
                bitField0_ = (bitField0_ & ~0x00000400);
                connid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000800);
                sessionKey_ = Security.Key.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00001000);
                nextSessionKey_ = Security.Key.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00002000);
                keyNum_ = 0;
                bitField0_ = (bitField0_ & ~0x00004000);
                server_ = false;
                bitField0_ = (bitField0_ & ~0x00008000);
                myId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00010000);
                flags_ = 0;
                bitField0_ = (bitField0_ & ~0x00020000);
                sessionkeyserver_ = false;
                bitField0_ = (bitField0_ & ~0x00040000);
                capabilities_ = 0;
                bitField0_ = (bitField0_ & ~0x00080000);
                return this;
            }

            /**
             * Goes through buildPartial, so a builder with missing required fields can still be
             * cloned. The copy and the original then share the frozen ipaddr list until either
             * adds to it and copies.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public RpcHeader getDefaultInstanceForType() {
                return RpcHeader.getDefaultInstance();
            }

            /**
             * Throws the library's uninitialized-message exception when any of the six required
             * fields is unset.
             */
            public RpcHeader build() {
                RpcHeader result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value regardless of its bit; an unset field holds the default that
             * clear or clearX left there. The first eight presence bits keep their positions. Each
             * later builder bit is shifted down by one: for example, capabilities at builder bit
             * 0x80000 becomes message bit 0x40000, which is what hasCapabilities on the message
             * tests.
             */
            public RpcHeader buildPartial() {
                RpcHeader result = new RpcHeader(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.epoch_ = epoch_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.programProc_ = programProc_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.sequence_ = sequence_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.callid_ = callid_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.request_ = request_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.port_ = port_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.auth_ = auth_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.authData_ = authData_;
                // Freezes the list and drops ownership so the built message and this builder share
                // one unmodifiable list. A later builder edit copies it first through
                // ensureIpaddrIsMutable, which leaves the built message unchanged.
                if (((bitField0_ & 0x00000200) == 0x00000200)) {
                    ipaddr_ = java.util.Collections.unmodifiableList(ipaddr_);
                    bitField0_ = (bitField0_ & ~0x00000200);
                }
                result.ipaddr_ = ipaddr_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.doNotTimeout_ = doNotTimeout_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.connid_ = connid_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.sessionKey_ = sessionKey_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.nextSessionKey_ = nextSessionKey_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.keyNum_ = keyNum_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.server_ = server_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.myId_ = myId_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.flags_ = flags_;
                if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.sessionkeyserver_ = sessionkeyserver_;
                if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
                    to_bitField0_ |= 0x00040000;
                }
                result.capabilities_ = capabilities_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Fields present in other overwrite this builder's values. ipaddr is appended, and the
             * keys are merged field by field. Identity with the default instance returns at once,
             * because that instance has nothing present.
             */
            public Builder mergeFrom(RpcHeader other) {
                if (other == RpcHeader.getDefaultInstance()) return this;
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasEpoch()) {
                    setEpoch(other.getEpoch());
                }
                if (other.hasProgramProc()) {
                    setProgramProc(other.getProgramProc());
                }
                if (other.hasSequence()) {
                    setSequence(other.getSequence());
                }
                if (other.hasCallid()) {
                    setCallid(other.getCallid());
                }
                if (other.hasRequest()) {
                    setRequest(other.getRequest());
                }
                if (other.hasPort()) {
                    setPort(other.getPort());
                }
                if (other.hasAuth()) {
                    setAuth(other.getAuth());
                }
                // The raw representation, String or ByteString, is copied as is, with no UTF-8
                // conversion or check.
                if (other.hasAuthData()) {
                    bitField0_ |= 0x00000100;
                    authData_ = other.authData_;

                }
                // An empty builder list adopts other's unmodifiable list without copying, and bit
                // 0x200 is cleared so a later add copies it. Otherwise elements are appended: [1]
                // merged with [2, 3] gives [1, 2, 3].
                if (!other.ipaddr_.isEmpty()) {
                    if (ipaddr_.isEmpty()) {
                        ipaddr_ = other.ipaddr_;
                        bitField0_ = (bitField0_ & ~0x00000200);
                    } else {
                        ensureIpaddrIsMutable();
                        ipaddr_.addAll(other.ipaddr_);
                    }

                }
                if (other.hasDoNotTimeout()) {
                    setDoNotTimeout(other.getDoNotTimeout());
                }
                if (other.hasConnid()) {
                    setConnid(other.getConnid());
                }
                if (other.hasSessionKey()) {
                    // Merges into an existing key rather than replacing it, as the stream parser
                    // does for a repeated field 13.
                    mergeSessionKey(other.getSessionKey());
                }
                if (other.hasNextSessionKey()) {
                    mergeNextSessionKey(other.getNextSessionKey());
                }
                if (other.hasKeyNum()) {
                    setKeyNum(other.getKeyNum());
                }
                if (other.hasServer()) {
                    setServer(other.getServer());
                }
                if (other.hasMyId()) {
                    setMyId(other.getMyId());
                }
                if (other.hasFlags()) {
                    setFlags(other.getFlags());
                }
                if (other.hasSessionkeyserver()) {
                    setSessionkeyserver(other.getSessionkeyserver());
                }
                if (other.hasCapabilities()) {
                    setCapabilities(other.getCapabilities());
                }
                return this;
            }

            /**
             * Same required-field test as the message, but not memoized, because builder fields
             * keep changing.
             */
            public final boolean isInitialized() {
                if (!hasVersion()) {

                    return false;
                }
                if (!hasEpoch()) {

                    return false;
                }
                if (!hasProgramProc()) {

                    return false;
                }
                if (!hasSequence()) {

                    return false;
                }
                if (!hasCallid()) {

                    return false;
                }
                if (!hasRequest()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses a complete header, then merges it in the finally block. When parsing fails,
             * the partly read header carried by the exception is still merged before the exception
             * propagates.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                RpcHeader parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Recovers the partial RpcHeader that the stream constructor attached before
                    // rethrowing.
                    parsedMessage = (RpcHeader) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Builder presence and ownership bits, laid out as described on the class.
             */
            private int bitField0_;

            // required uint32 version = 1 [default = 1];
            private int version_ = 1;
            public boolean hasVersion() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public int getVersion() {
                return version_;
            }
            /**
             * Each setter here sets the field's bit as well as its value, and each clearX restores
             * the default and clears the bit. The has methods therefore distinguish "set to 0"
             * from "never set".
             */
            public Builder setVersion(int value) {
                bitField0_ |= 0x00000001;
                version_ = value;

                return this;
            }
            public Builder clearVersion() {
                bitField0_ = (bitField0_ & ~0x00000001);
                version_ = 1;

                return this;
            }

            // required fixed32 epoch = 2;
            private int epoch_;
            public boolean hasEpoch() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public int getEpoch() {
                return epoch_;
            }
            public Builder setEpoch(int value) {
                bitField0_ |= 0x00000002;
                epoch_ = value;

                return this;
            }
            public Builder clearEpoch() {
                bitField0_ = (bitField0_ & ~0x00000002);
                epoch_ = 0;

                return this;
            }

            // required fixed32 program_proc = 3;
            private int programProc_;
            public boolean hasProgramProc() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public int getProgramProc() {
                return programProc_;
            }
            public Builder setProgramProc(int value) {
                bitField0_ |= 0x00000004;
                programProc_ = value;

                return this;
            }
            public Builder clearProgramProc() {
                bitField0_ = (bitField0_ & ~0x00000004);
                programProc_ = 0;

                return this;
            }

            // required uint64 sequence = 4;
            private long sequence_;
            public boolean hasSequence() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public long getSequence() {
                return sequence_;
            }
            public Builder setSequence(long value) {
                bitField0_ |= 0x00000008;
                sequence_ = value;

                return this;
            }
            public Builder clearSequence() {
                bitField0_ = (bitField0_ & ~0x00000008);
                sequence_ = 0L;

                return this;
            }

            // unique id for this call

            // required uint32 callid = 5;
            private int callid_;
            public boolean hasCallid() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            public int getCallid() {
                return callid_;
            }
            public Builder setCallid(int value) {
                bitField0_ |= 0x00000010;
                callid_ = value;

                return this;
            }
            public Builder clearCallid() {
                bitField0_ = (bitField0_ & ~0x00000010);
                callid_ = 0;

                return this;
            }

            // Request or response

            // required bool request = 6;
            private boolean request_;
            public boolean hasRequest() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            public boolean getRequest() {
                return request_;
            }
            public Builder setRequest(boolean value) {
                bitField0_ |= 0x00000020;
                request_ = value;

                return this;
            }
            public Builder clearRequest() {
                bitField0_ = (bitField0_ & ~0x00000020);
                request_ = false;

                return this;
            }

            // client reachable port

            // optional uint32 port = 7;
            private int port_;
            public boolean hasPort() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            public int getPort() {
                return port_;
            }
            public Builder setPort(int value) {
                bitField0_ |= 0x00000040;
                port_ = value;

                return this;
            }
            public Builder clearPort() {
                bitField0_ = (bitField0_ & ~0x00000040);
                port_ = 0;

                return this;
            }

            // What kind of authentication is used for authData

            // optional uint32 auth = 8;
            private int auth_;
            public boolean hasAuth() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            public int getAuth() {
                return auth_;
            }
            public Builder setAuth(int value) {
                bitField0_ |= 0x00000080;
                auth_ = value;

                return this;
            }
            public Builder clearAuth() {
                bitField0_ = (bitField0_ & ~0x00000080);
                auth_ = 0;

                return this;
            }

            // authenticator blob

            // optional string authData = 9;
            private Object authData_ = "";
            public boolean hasAuthData() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            /**
             * Unlike the message getter, this one always replaces a ByteString with its decoded
             * String, even when the bytes are not valid UTF-8. A later getAuthDataBytes then
             * re-encodes the decoded text.
             */
            public String getAuthData() {
                Object ref = authData_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    authData_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getAuthDataBytes() {
                Object ref = authData_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    authData_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * A null value is rejected with NullPointerException before the bit is set, so the
             * builder is left unchanged.
             */
            public Builder setAuthData(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                authData_ = value;

                return this;
            }
            public Builder clearAuthData() {
                bitField0_ = (bitField0_ & ~0x00000100);
                // Restores the default instance's value, which initFields set to the empty string.
                authData_ = getDefaultInstance().getAuthData();

                return this;
            }
            /**
             * Stores the bytes as given, without any UTF-8 check; they are decoded only when a
             * String getter is called.
             */
            public Builder setAuthDataBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                authData_ = value;

                return this;
            }

            // repeated uint32 ipaddr = 10;
            private List<Integer> ipaddr_ = java.util.Collections.emptyList();;
            /**
             * Copy-on-write guard: ipaddr_ may be the shared empty list or a list adopted from a
             * message. It is copied into a private ArrayList exactly once, and the ownership bit
             * is set.
             */
            private void ensureIpaddrIsMutable() {
                if (!((bitField0_ & 0x00000200) == 0x00000200)) {
                    ipaddr_ = new ArrayList<Integer>(ipaddr_);
                    bitField0_ |= 0x00000200;
                }
            }
            /**
             * Returned wrapped as read-only, so callers cannot change the list without going
             * through ensureIpaddrIsMutable.
             */
            public List<Integer> getIpaddrList() {
                return java.util.Collections.unmodifiableList(ipaddr_);
            }
            public int getIpaddrCount() {
                return ipaddr_.size();
            }
            public int getIpaddr(int index) {
                return ipaddr_.get(index);
            }
            /**
             * The index must already exist (0..count-1); otherwise ArrayList.set throws
             * IndexOutOfBoundsException.
             */
            public Builder setIpaddr(
                    int index, int value) {
                ensureIpaddrIsMutable();
                ipaddr_.set(index, value);

                return this;
            }
            public Builder addIpaddr(int value) {
                ensureIpaddrIsMutable();
                ipaddr_.add(value);

                return this;
            }
            /**
             * Makes the list owned first, then lets the superclass helper append the values.
             */
            public Builder addAllIpaddr(
                    Iterable<? extends Integer> values) {
                ensureIpaddrIsMutable();
                super.addAll(values, ipaddr_);

                return this;
            }
            /**
             * Resets to the shared empty list and drops ownership rather than clearing the old
             * list in place. A list already handed to a built message is therefore never modified.
             */
            public Builder clearIpaddr() {
                ipaddr_ = java.util.Collections.emptyList();;
                bitField0_ = (bitField0_ & ~0x00000200);

                return this;
            }

            // client wants to disable timeout

            // optional bool do_not_timeout = 11;
            private boolean doNotTimeout_;
            /**
             * From here on, the builder bits sit one position higher than the message bits for the
             * same field.
             */
            public boolean hasDoNotTimeout() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            public boolean getDoNotTimeout() {
                return doNotTimeout_;
            }
            public Builder setDoNotTimeout(boolean value) {
                bitField0_ |= 0x00000400;
                doNotTimeout_ = value;

                return this;
            }
            public Builder clearDoNotTimeout() {
                bitField0_ = (bitField0_ & ~0x00000400);
                doNotTimeout_ = false;

                return this;
            }

            // optional uint32 connid= 12;
            private int connid_;
            public boolean hasConnid() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }
            public int getConnid() {
                return connid_;
            }
            public Builder setConnid(int value) {
                bitField0_ |= 0x00000800;
                connid_ = value;

                return this;
            }
            public Builder clearConnid() {
                bitField0_ = (bitField0_ & ~0x00000800);
                connid_ = 0;

                return this;
            }

            // optional .Security.Key session_key = 13;
            private Security.Key sessionKey_ = Security.Key.getDefaultInstance();
            public boolean hasSessionKey() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }
            public Security.Key getSessionKey() {
                return sessionKey_;
            }
            /**
             * Rejects null. The value is stored by reference, and a later merge builds a new key
             * rather than changing this one.
             */
            public Builder setSessionKey(Security.Key value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                sessionKey_ = value;

                bitField0_ |= 0x00001000;
                return this;
            }
            /**
             * Calls build() on the supplied key builder, so that builder's own required-field
             * check applies and may throw.
             */
            public Builder setSessionKey(
                    Security.Key.Builder builderForValue) {
                sessionKey_ = builderForValue.build();

                bitField0_ |= 0x00001000;
                return this;
            }
            /**
             * Merges field by field only when a non-default key is already present. Otherwise the
             * incoming key replaces the current one, so merging into an unset field behaves like
             * set.
             */
            public Builder mergeSessionKey(Security.Key value) {
                if (((bitField0_ & 0x00001000) == 0x00001000) &&
                        sessionKey_ != Security.Key.getDefaultInstance()) {
                    sessionKey_ =
                            Security.Key.newBuilder(sessionKey_).mergeFrom(value).buildPartial();
                } else {
                    sessionKey_ = value;
                }

                bitField0_ |= 0x00001000;
                return this;
            }
            /**
             * Resets to the default key and clears the bit; hasSessionKey is false afterwards.
             */
            public Builder clearSessionKey() {
                sessionKey_ = Security.Key.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00001000);
                return this;
            }

            // optional .Security.Key next_session_key = 14;
            private Security.Key nextSessionKey_ = Security.Key.getDefaultInstance();
            public boolean hasNextSessionKey() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }
            public Security.Key getNextSessionKey() {
                return nextSessionKey_;
            }
            public Builder setNextSessionKey(Security.Key value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                nextSessionKey_ = value;

                bitField0_ |= 0x00002000;
                return this;
            }
            public Builder setNextSessionKey(
                    Security.Key.Builder builderForValue) {
                nextSessionKey_ = builderForValue.build();

                bitField0_ |= 0x00002000;
                return this;
            }
            /**
             * Same merge rule as mergeSessionKey, applied to field 14.
             */
            public Builder mergeNextSessionKey(Security.Key value) {
                if (((bitField0_ & 0x00002000) == 0x00002000) &&
                        nextSessionKey_ != Security.Key.getDefaultInstance()) {
                    nextSessionKey_ =
                            Security.Key.newBuilder(nextSessionKey_).mergeFrom(value).buildPartial();
                } else {
                    nextSessionKey_ = value;
                }

                bitField0_ |= 0x00002000;
                return this;
            }
            public Builder clearNextSessionKey() {
                nextSessionKey_ = Security.Key.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00002000);
                return this;
            }

            // optional uint32 key_num = 15;
            private int keyNum_;
            public boolean hasKeyNum() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }
            public int getKeyNum() {
                return keyNum_;
            }
            public Builder setKeyNum(int value) {
                bitField0_ |= 0x00004000;
                keyNum_ = value;

                return this;
            }
            public Builder clearKeyNum() {
                bitField0_ = (bitField0_ & ~0x00004000);
                keyNum_ = 0;

                return this;
            }

            // True if server is running as a server

            // optional bool server = 16;
            private boolean server_;
            public boolean hasServer() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }
            public boolean getServer() {
                return server_;
            }
            public Builder setServer(boolean value) {
                bitField0_ |= 0x00008000;
                server_ = value;

                return this;
            }
            public Builder clearServer() {
                bitField0_ = (bitField0_ & ~0x00008000);
                server_ = false;

                return this;
            }

            // Client unique ID

            // optional uint64 myId = 17;
            private long myId_;
            public boolean hasMyId() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }
            public long getMyId() {
                return myId_;
            }
            public Builder setMyId(long value) {
                bitField0_ |= 0x00010000;
                myId_ = value;

                return this;
            }
            public Builder clearMyId() {
                bitField0_ = (bitField0_ & ~0x00010000);
                myId_ = 0L;

                return this;
            }

            // Flags for rpc

            // optional uint32 flags = 18;
            private int flags_ ;
            public boolean hasFlags() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }
            public int getFlags() {
                return flags_;
            }
            public Builder setFlags(int value) {
                bitField0_ |= 0x00020000;
                flags_ = value;

                return this;
            }
            public Builder clearFlags() {
                bitField0_ = (bitField0_ & ~0x00020000);
                flags_ = 0;

                return this;
            }

            // optional bool sessionkeyserver = 19;
            private boolean sessionkeyserver_;
            public boolean hasSessionkeyserver() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }
            public boolean getSessionkeyserver() {
                return sessionkeyserver_;
            }
            public Builder setSessionkeyserver(boolean value) {
                bitField0_ |= 0x00040000;
                sessionkeyserver_ = value;

                return this;
            }
            public Builder clearSessionkeyserver() {
                bitField0_ = (bitField0_ & ~0x00040000);
                sessionkeyserver_ = false;

                return this;
            }

            // optional uint32 capabilities = 20;
            private int capabilities_;
            /**
             * Builder bit 0x80000 here corresponds to message bit 0x40000 in the built header.
             */
            public boolean hasCapabilities() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }
            public int getCapabilities() {
                return capabilities_;
            }
            public Builder setCapabilities(int value) {
                bitField0_ |= 0x00080000;
                capabilities_ = value;

                return this;
            }
            public Builder clearCapabilities() {
                bitField0_ = (bitField0_ & ~0x00080000);
                capabilities_ = 0;

                return this;
            }
        }

        static {
            // The noInit constructor skips the builder path, and initFields supplies the values.
            // bitField0_ stays 0, so every has method is false and isInitialized is false on this
            // instance.
            defaultInstance = new RpcHeader(true);
            defaultInstance.initFields();
        }

        /**
         * Parser used by every parseFrom overload. parsePartialFrom runs the stream constructor
         * and does no required-field check; the library's non-partial parse methods add that
         * check.
         */
        public static com.google.protobuf.Parser<RpcHeader> PARSER =
                new com.google.protobuf.AbstractParser<RpcHeader>() {
                    public RpcHeader parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new RpcHeader(input, extensionRegistry);
                    }
                };

        /**
         * Reads tagged fields until tag 0 or an end-group tag. Each tag is the field number
         * shifted left three bits, ORed with the wire type. initFields runs first, so any field
         * absent from the input keeps its default and its presence bit stays clear.
         */
        private RpcHeader(com.google.protobuf.CodedInputStream input,
                          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            // Local flag recording whether ipaddr_ has been replaced by a fresh ArrayList during
            // this parse. The finally block uses it to decide whether to freeze the list.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Any tag not listed is handed to parseUnknownField, which skips it; a
                        // false result, as on an end-group tag, stops parsing. The default label's
                        // place in the switch does not affect which case a tag selects.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with wire type 0 (varint). A field repeated on the wire
                        // keeps its last value, and the same holds for each scalar case below.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            version_ = input.readUInt32();
                            break;
                        }
                        // Tag 21 is field 2 with wire type 5, a fixed 4-byte value; tag 29 is
                        // field 3 in the same form.
                        case 21: {
                            bitField0_ |= 0x00000002;
                            epoch_ = input.readFixed32();
                            break;
                        }
                        case 29: {
                            bitField0_ |= 0x00000004;
                            programProc_ = input.readFixed32();
                            break;
                        }
                        // Tag 32 is field 4 as a varint, read into a long.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            sequence_ = input.readUInt64();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            callid_ = input.readUInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            request_ = input.readBool();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            port_ = input.readUInt32();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            auth_ = input.readUInt32();
                            break;
                        }
                        // Tag 74 is field 9, length-delimited. The raw bytes are stored, and UTF-8
                        // decoding waits until getAuthData is called.
                        case 74: {
                            bitField0_ |= 0x00000100;
                            authData_ = input.readBytes();
                            break;
                        }
                        // Tag 80 is one unpacked ipaddr element. The first element replaces the
                        // shared empty list with a fresh ArrayList.
                        case 80: {
                            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                                ipaddr_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000200;
                            }
                            ipaddr_.add(input.readUInt32());
                            break;
                        }
                        // Tag 82 is the packed form of field 10: a byte length followed by
                        // varints. pushLimit confines the reads to that length. For example,
                        // length 3 with bytes 01 AC 02 appends 1 and 300. Packed and unpacked runs
                        // can be mixed, and both append to one list.
                        case 82: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            // The new list is created only when the packed run is non-empty, so a
                            // zero-length run leaves the shared empty list in place.
                            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200) && input.getBytesUntilLimit() > 0) {
                                ipaddr_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000200;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                ipaddr_.add(input.readUInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // From here on, message bits sit one position lower than the builder's
                        // bits, because ipaddr has no presence bit.
                        case 88: {
                            bitField0_ |= 0x00000200;
                            doNotTimeout_ = input.readBool();
                            break;
                        }
                        case 96: {
                            bitField0_ |= 0x00000400;
                            connid_ = input.readUInt32();
                            break;
                        }
                        // Tag 106 is field 13, length-delimited. When the key already appeared
                        // earlier in the input, the new one is merged onto the old one instead of
                        // replacing it.
                        case 106: {
                            Security.Key.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                                subBuilder = sessionKey_.toBuilder();
                            }
                            sessionKey_ = input.readMessage(Security.Key.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(sessionKey_);
                                sessionKey_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000800;
                            break;
                        }
                        // Tag 114 is field 14, handled with the same merge rule as the session
                        // key.
                        case 114: {
                            Security.Key.Builder subBuilder = null;
                            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                                subBuilder = nextSessionKey_.toBuilder();
                            }
                            nextSessionKey_ = input.readMessage(Security.Key.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(nextSessionKey_);
                                nextSessionKey_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00001000;
                            break;
                        }
                        case 120: {
                            bitField0_ |= 0x00002000;
                            keyNum_ = input.readUInt32();
                            break;
                        }
                        // Tag 128 is field 16 as a varint; it needs two bytes on the wire but
                        // compares as the int 128.
                        case 128: {
                            bitField0_ |= 0x00004000;
                            server_ = input.readBool();
                            break;
                        }
                        case 136: {
                            bitField0_ |= 0x00008000;
                            myId_ = input.readUInt64();
                            break;
                        }
                        case 144: {
                            bitField0_ |= 0x00010000;
                            flags_ = input.readUInt32();
                            break;
                        }
                        case 152: {
                            bitField0_ |= 0x00020000;
                            sessionkeyserver_ = input.readBool();
                            break;
                        }
                        // Tag 160 is field 20 as a varint, the last known field.
                        case 160: {
                            bitField0_ |= 0x00040000;
                            capabilities_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches this partly filled header to the exception so that Builder.mergeFrom
                // can still merge what was read.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O failure is wrapped as InvalidProtocolBufferException, with the
                // partial header attached in the same way.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even a partial header exposes only an
                // unmodifiable ipaddr list.
                if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                    ipaddr_ = java.util.Collections.unmodifiableList(ipaddr_);
                }
                // Library hook that makes any extension data read during parsing immutable.
                makeExtensionsImmutable();
            }
        }
    }

}
