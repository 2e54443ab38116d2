/*
 * Defines the wire messages for an administrative RPC program using the Protocol Buffers lite
 * runtime. An enum gives the three procedure numbers, and seven immutable message types carry the
 * trace-level exchange, a paged query of connection bindings, and a binding removal by host. Each
 * message keeps a private presence bit mask, is created either by its nested Builder (setters,
 * then build or buildPartial) or by its static PARSER reading tagged fields, and serializes only
 * the fields whose bits are set. QueryBindingsResponse nests repeated RpcConnectionInfo messages,
 * so its size and parse logic call into that type's size computation and PARSER.
 */
package mapr.fs;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Groups the procedure enum, seven message types with their read-only interfaces and builders, and
 * an extension hook; it keeps no instance state of its own.
 */
public final class Rpcadminserver {

    /**
     * Private so the outer class only acts as a namespace for the nested types and is never
     * instantiated.
     */
    private Rpcadminserver() {
    }

    /**
     * Procedure numbers for the admin program; each constant carries a declaration index and a
     * wire number from 1 to 3, and only the wire number is kept and exposed through getNumber, so
     * the numbers stay stable even if constants are reordered.
     */
    public enum RpcAdminProg implements Internal.EnumLite {
        TraceLevelProc(0, 1),
        QueryBindingProc(1, 2),
        RemoveIpFromBindingProc(2, 3);

        /**
         * These int constants repeat the numbers given to the constructors so callers can use them
         * as case labels in a switch, which needs compile-time constants rather than enum lookups.
         */
        public final static int TraceLevelProc_VALUE = 1;
        public final static int QueryBindingProc_VALUE = 2;
        public final static int RemoveIpFromBindingProc_VALUE = 3;

        /**
         * Lookup object the Protocol Buffers runtime uses to turn a wire number back into a
         * constant; it simply forwards to valueOf(int), so an unknown number yields null instead
         * of an exception.
         */
        private static Internal.EnumLiteMap<RpcAdminProg> internalValueMap = new Internal.EnumLiteMap<RpcAdminProg>() {
            public RpcAdminProg findValueByNumber(int number) {
                return RpcAdminProg.valueOf(number);
            }
        };

        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a wire number to its constant: valueOf(2) gives QueryBindingProc, while 0, 4 or any
         * negative number falls to the default branch and returns null, so callers must check for
         * null before using the result. This overloads, and does not replace, the enum's built-in
         * valueOf(String).
         */
        public static RpcAdminProg valueOf(int result) {
            switch (result) {
                case 1: {
                    return TraceLevelProc;
                }
                case 2: {
                    return QueryBindingProc;
                }
                case 3: {
                    return RemoveIpFromBindingProc;
                }
                default: {
                    return null;
                }
            }
        }

        /**
         * Exposes the shared lookup map above; the same instance is returned on every call.
         */
        public static Internal.EnumLiteMap<RpcAdminProg> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Wire number for the constant, set once in the constructor and never changed.
         */
        private final int value;

        private RpcAdminProg(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Read-only accessors shared by the RpcTraceResponse message and its Builder, so code that
     * only reads status and level can accept either one.
     */
    public interface RpcTraceResponseOrBuilder extends MessageLiteOrBuilder {

        boolean hasStatus();

        int getStatus();

        boolean hasLevel();

        int getLevel();
    }

    /**
     * Immutable reply carrying an optional int32 status (field 1) and an optional int32 level
     * (field 2); instances come from Builder.build/buildPartial, from PARSER, or from the shared
     * default instance.
     */
    public static final class RpcTraceResponse extends GeneratedMessageLite implements RpcTraceResponseOrBuilder {
        /**
         * Used by buildPartial; the builder copies field values and presence bits into the new
         * object right after this constructor returns.
         */
        private RpcTraceResponse(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only by the static initializer to create the default instance without a builder;
         * its fields are then filled by initFields.
         */
        private RpcTraceResponse(boolean noInit) {
        }

        /**
         * Shared instance with no field present, so has* returns false and get* returns 0;
         * Builder.mergeFrom compares against it by identity to skip work.
         */
        private static final RpcTraceResponse defaultInstance;

        public static RpcTraceResponse getDefaultInstance() {
            return defaultInstance;
        }

        public RpcTraceResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Presence bits for this message: 0x1 marks status and 0x2 marks level. A getter returns 0
         * both when the field was never set and when it was set to 0, so only these bits tell
         * those cases apart.
         */
        private int bitField0_;
        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;

        /**
         * Presence comes only from the bit, so a status explicitly set to 0 still reports true
         * here.
         */
        public boolean hasStatus() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        public int getStatus() {
            return this.status_;
        }

        public static final int LEVEL_FIELD_NUMBER = 2;
        private int level_;

        public boolean hasLevel() {
            return ((this.bitField0_ & 0x2) == 2);
        }

        public int getLevel() {
            return this.level_;
        }

        /**
         * Resets both fields to their defaults; called by the parsing constructor before any tag
         * is read and by the static initializer for the default instance.
         */
        private void initFields() {
            this.status_ = 0;
            this.level_ = 0;
        }

        /**
         * Cached result of isInitialized: -1 means not yet computed, 0 means false, 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Both fields are optional, so after the first call this caches 1 and every later call
         * returns true straight from the cache.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only the fields whose presence bits are set, in field-number order; each int32
         * goes out as a one-byte tag followed by a varint.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Called first so the size cache is filled before bytes are written; the runtime
            // relies on cached sizes when this message is nested and needs a length prefix.
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeInt32(1, this.status_);
            if ((this.bitField0_ & 0x2) == 2) output.writeInt32(2, this.level_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Sums tag and varint sizes of the present fields and caches the total. Example: status 0
         * and level 3 both set take 1+1 and 1+1 bytes, 4 in all; a negative status such as -1
         * takes 1+10 bytes, because int32 negatives are sign-extended to ten-byte varints.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // The cache is never reset, which holds because field values do not change once the
            // message has been built or parsed.
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeInt32Size(1, this.status_);
            if ((this.bitField0_ & 0x2) == 2)
                size += CodedOutputStream.computeInt32Size(2, this.level_);
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization of the message is handed to the runtime's replacement object, which
         * carries the encoded bytes rather than these fields.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        static {
            // The default instance is created without a builder and then reset to defaults,
            // leaving bitField0_ at 0 so it encodes to zero bytes.
            defaultInstance = new RpcTraceResponse(true);
            defaultInstance.initFields();
        }

        /**
         * All parseFrom and parseDelimitedFrom overloads delegate to PARSER; the runtime's
         * parseFrom also checks isInitialized and throws InvalidProtocolBufferException on
         * failure, which cannot happen for this message.
         */
        public static RpcTraceResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RpcTraceResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RpcTraceResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RpcTraceResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RpcTraceResponse parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RpcTraceResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read in turn from one stream; the runtime returns null when the stream is already at
         * its end.
         */
        public static RpcTraceResponse parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RpcTraceResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RpcTraceResponse parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RpcTraceResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * A fresh builder starts with no fields present and all values at 0.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields present in the prototype; absent ones stay unset in the new
         * builder.
         */
        public static Builder newBuilder(RpcTraceResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a new builder each time, so editing it never affects this immutable message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Reads tags until end of input. A tag is field number shifted left by 3 plus wire type,
         * so 8 is field 1 as a varint and 16 is field 2 as a varint; tag 0 means no more input. If
         * a field appears twice, the later value wins.
         */
        private RpcTraceResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Java matches case labels by value, so listing default before the numbered
                    // cases does not change which branch runs.
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            // Unknown fields are skipped by the runtime; it returns false only for
                            // an end-group tag, which also ends this loop.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            this.bitField0_ |= 1;
                            this.status_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.bitField0_ |= 2;
                            this.level_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception so Builder.mergeFrom can
                // keep the fields read before the bad bytes.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other read failure is rewrapped so callers only have to handle
                // InvalidProtocolBufferException, again with the partial message attached.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even a partial message has its extension
                // state frozen before anyone sees it.
                makeExtensionsImmutable();
            }
        }

        /**
         * parsePartialFrom builds the message without checking isInitialized; the parseFrom entry
         * points inherited from AbstractParser add that check.
         */
        public static Parser<RpcTraceResponse> PARSER = new AbstractParser<RpcTraceResponse>() {
            public Rpcadminserver.RpcTraceResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Rpcadminserver.RpcTraceResponse(input, extensionRegistry);
            }
        };

        public Parser<RpcTraceResponse> getParserForType() {
            return PARSER;
        }

        /**
         * Mutable counterpart of RpcTraceResponse; its bitField0_ uses the same bit layout as the
         * message, so buildPartial can copy bits one for one.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<RpcTraceResponse, Builder>
                implements Rpcadminserver.RpcTraceResponseOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * -2 is ~0x1 and -3 is ~0x2, so each AND clears exactly one presence bit and leaves
             * the other bit alone.
             */
            public Builder clear() {
                super.clear();
                this.status_ = 0;
                this.bitField0_ &= -2;
                this.level_ = 0;
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Builds a partial snapshot and merges it into a new builder, so only present fields
             * carry over and the two builders share no state afterwards.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Rpcadminserver.RpcTraceResponse getDefaultInstanceForType() {
                return Rpcadminserver.RpcTraceResponse.getDefaultInstance();
            }

            /**
             * Throws an UninitializedMessageException when the result fails isInitialized; for
             * this message that never happens, so build and buildPartial behave the same.
             */
            public Rpcadminserver.RpcTraceResponse build() {
                Rpcadminserver.RpcTraceResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Values are copied unconditionally, but a presence bit is copied only when it is set;
             * an absent field therefore carries the builder's default 0 and reports false from
             * has*.
             */
            public Rpcadminserver.RpcTraceResponse buildPartial() {
                Rpcadminserver.RpcTraceResponse result = new Rpcadminserver.RpcTraceResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 1;
                result.status_ = this.status_;
                if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 2;
                result.level_ = this.level_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Present fields in other overwrite the builder's values while absent ones leave them
             * alone. Example: a builder with status 5 merged with a message holding only level 2
             * ends with status 5 and level 2.
             */
            public Builder mergeFrom(Rpcadminserver.RpcTraceResponse other) {
                // Identity test against the default instance, which has nothing present, so
                // merging it would change nothing.
                if (other == Rpcadminserver.RpcTraceResponse.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasLevel()) setLevel(other.getLevel());
                return this;
            }

            /**
             * No field is required, so the builder is always ready to build.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it into this builder; on a parse
             * error the finally block still merges whatever was read before the exception is
             * rethrown, so the builder keeps the good prefix.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Rpcadminserver.RpcTraceResponse parsedMessage = null;
                try {
                    parsedMessage = Rpcadminserver.RpcTraceResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message attached by the parsing constructor so it can
                    // be merged in the finally block.
                    parsedMessage = (Rpcadminserver.RpcTraceResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits: 0x1 for status and 0x2 for level, the same layout as in the
             * message.
             */
            private int bitField0_;
            private int status_;

            public boolean hasStatus() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public int getStatus() {
                return this.status_;
            }

            /**
             * Sets the presence bit and then the value; returning this allows chained calls.
             */
            public Builder setStatus(int value) {
                this.bitField0_ |= 1;
                this.status_ = value;

                return this;
            }

            /**
             * Clears the bit and resets the value to 0, matching what a new builder holds.
             */
            public Builder clearStatus() {
                this.bitField0_ &= -2;
                this.status_ = 0;

                return this;
            }

            private int level_;

            public boolean hasLevel() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public int getLevel() {
                return this.level_;
            }

            /**
             * Presence bit 0x2 marks level; the value may be any int, including negative.
             */
            public Builder setLevel(int value) {
                this.bitField0_ |= 2;
                this.level_ = value;

                return this;
            }

            /**
             * -3 is ~0x2, so only the level bit is cleared.
             */
            public Builder clearLevel() {
                this.bitField0_ &= -3;
                this.level_ = 0;

                return this;
            }
        }

    }

    /**
     * Read-only accessors for the single level field, shared by RpcTraceRequest and its Builder.
     */
    public interface RpcTraceRequestOrBuilder extends MessageLiteOrBuilder {

        boolean hasLevel();

        int getLevel();
    }

    /**
     * Immutable request carrying one optional int32, level, as field 1; its layout matches the
     * level part of RpcTraceResponse, but at field number 1 instead of 2.
     */
    public static final class RpcTraceRequest extends GeneratedMessageLite implements RpcTraceRequestOrBuilder {
        private RpcTraceRequest(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only by the static initializer to make the default instance, with fields then set
         * by initFields.
         */
        private RpcTraceRequest(boolean noInit) {
        }

        /**
         * Shared empty instance: hasLevel is false, getLevel is 0, and it encodes to zero bytes.
         */
        private static final RpcTraceRequest defaultInstance;

        public static RpcTraceRequest getDefaultInstance() {
            return defaultInstance;
        }

        public RpcTraceRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Presence bit 0x1 marks level; all other bits stay zero.
         */
        private int bitField0_;
        public static final int LEVEL_FIELD_NUMBER = 1;
        private int level_;

        public boolean hasLevel() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        public int getLevel() {
            return this.level_;
        }

        /**
         * Resets level to 0 before parsing, and once for the default instance.
         */
        private void initFields() {
            this.level_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * With no required field, the first call caches 1 and returns true, as do all later calls.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Emits level as tag 8 plus a varint only when its bit is set; an unset level produces no
         * bytes at all.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeInt32(1, this.level_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: level 1 gives 1 tag byte plus 1 value byte, 2 in all; level 300 needs a
         * two-byte varint, 3 in all; an unset level gives 0.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeInt32Size(1, this.level_);
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization is handed to the runtime's replacement object carrying the encoded
         * form.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        static {
            // Creates the default instance without a builder, then sets its defaults.
            defaultInstance = new RpcTraceRequest(true);
            defaultInstance.initFields();
        }

        /**
         * Each parse overload forwards to PARSER; the checked variants verify isInitialized after
         * parsing, which always passes for this message.
         */
        public static RpcTraceRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RpcTraceRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RpcTraceRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RpcTraceRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RpcTraceRequest parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RpcTraceRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed variant for reading one message from a stream holding several; returns
         * null when the stream is already at its end.
         */
        public static RpcTraceRequest parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RpcTraceRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RpcTraceRequest parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RpcTraceRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns an empty builder; setLevel must be called for level to be present.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies level into the new builder only if the prototype has it.
         */
        public static Builder newBuilder(RpcTraceRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Reads tags until input ends; only tag 8 (field 1, varint) is known, any other tag is
         * skipped by parseUnknownField, and a repeated level tag keeps the last value read.
         */
        private RpcTraceRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            // A false return means an end-group tag was reached, which ends the
                            // message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            this.bitField0_ |= 1;
                            this.level_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Keeps the fields read so far attached to the exception for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Non-protocol I/O failures are rewrapped so only InvalidProtocolBufferException
                // leaves the constructor.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Executes whether parsing succeeded or not.
                makeExtensionsImmutable();
            }
        }

        /**
         * Builds the message from the stream without checking isInitialized; AbstractParser's
         * parseFrom adds that check.
         */
        public static Parser<RpcTraceRequest> PARSER = new AbstractParser<RpcTraceRequest>() {
            public Rpcadminserver.RpcTraceRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Rpcadminserver.RpcTraceRequest(input, extensionRegistry);
            }
        };

        public Parser<RpcTraceRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Mutable builder for RpcTraceRequest with a single presence bit 0x1 for level.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<RpcTraceRequest, Builder>
                implements Rpcadminserver.RpcTraceRequestOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Resets level to 0 and clears its bit (-2 is ~0x1).
             */
            public Builder clear() {
                super.clear();
                this.level_ = 0;
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Copies the present state into a separate builder through a partial build.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Rpcadminserver.RpcTraceRequest getDefaultInstanceForType() {
                return Rpcadminserver.RpcTraceRequest.getDefaultInstance();
            }

            /**
             * Throws only when isInitialized fails, which cannot happen for this message.
             */
            public Rpcadminserver.RpcTraceRequest build() {
                Rpcadminserver.RpcTraceRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies level and, only if set, its presence bit into the new immutable message.
             */
            public Rpcadminserver.RpcTraceRequest buildPartial() {
                Rpcadminserver.RpcTraceRequest result = new Rpcadminserver.RpcTraceRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 1;
                result.level_ = this.level_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites level only when other has it; merging the default instance returns at
             * once.
             */
            public Builder mergeFrom(Rpcadminserver.RpcTraceRequest other) {
                if (other == Rpcadminserver.RpcTraceRequest.getDefaultInstance()) return this;
                if (other.hasLevel()) setLevel(other.getLevel());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges any fields parsed before an error, then rethrows, so the builder keeps
             * partial input.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Rpcadminserver.RpcTraceRequest parsedMessage = null;
                try {
                    parsedMessage = Rpcadminserver.RpcTraceRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Rpcadminserver.RpcTraceRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private int level_;

            public boolean hasLevel() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public int getLevel() {
                return this.level_;
            }

            /**
             * Marks level present and stores the value; chained calls are supported by returning
             * this.
             */
            public Builder setLevel(int value) {
                this.bitField0_ |= 1;
                this.level_ = value;

                return this;
            }

            /**
             * Clears the bit and resets level to 0.
             */
            public Builder clearLevel() {
                this.bitField0_ &= -2;
                this.level_ = 0;

                return this;
            }
        }

    }

    /**
     * Read-only accessors for the seventeen connection fields, shared by RpcConnectionInfo and its
     * Builder.
     */
    public interface RpcConnectionInfoOrBuilder extends MessageLiteOrBuilder {

        boolean hasBinding();

        long getBinding();

        boolean hasIp();

        int getIp();

        boolean hasPort();

        int getPort();

        boolean hasSock();

        int getSock();

        boolean hasState();

        int getState();

        boolean hasWkconnection();

        boolean getWkconnection();

        boolean hasAnon();

        boolean getAnon();

        boolean hasOnc();

        boolean getOnc();

        boolean hasWriteNotifyEnabled();

        boolean getWriteNotifyEnabled();

        boolean hasReadNotifyDisabled();

        boolean getReadNotifyDisabled();

        boolean hasVmspliceEnabled();

        boolean getVmspliceEnabled();

        boolean hasNatip();

        int getNatip();

        boolean hasConnid();

        int getConnid();

        boolean hasExtport();

        int getExtport();

        boolean hasPeerid();

        long getPeerid();

        boolean hasFlags();

        int getFlags();

        boolean hasSessionkeyserver();

        boolean getSessionkeyserver();
    }

    /**
     * Immutable record of one connection with seventeen optional fields numbered 1 to 17. Field n
     * uses presence bit 1 << (n-1), so field 1 uses 0x1 and field 17 uses 0x10000, and every field
     * stays within one int mask.
     */
    public static final class RpcConnectionInfo extends GeneratedMessageLite implements RpcConnectionInfoOrBuilder {
        private RpcConnectionInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only by the static initializer for the default instance.
         */
        private RpcConnectionInfo(boolean noInit) {
        }

        /**
         * Shared instance with all seventeen fields absent: numbers read 0, booleans read false,
         * and it encodes to zero bytes.
         */
        private static final RpcConnectionInfo defaultInstance;

        public static RpcConnectionInfo getDefaultInstance() {
            return defaultInstance;
        }

        public RpcConnectionInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Presence mask for all seventeen fields; a set bit is the only way to tell a field set to
         * 0 or false from an absent one.
         */
        private int bitField0_;
        public static final int BINDING_FIELD_NUMBER = 1;
        /**
         * Sent as fixed64, so it always takes 8 value bytes whatever its size, unlike the varint
         * fields.
         */
        private long binding_;

        public boolean hasBinding() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        public long getBinding() {
            return this.binding_;
        }

        public static final int IP_FIELD_NUMBER = 2;
        /**
         * Plain int32: a negative value is sign-extended and encoded as ten varint bytes.
         */
        private int ip_;

        public boolean hasIp() {
            return ((this.bitField0_ & 0x2) == 2);
        }

        public int getIp() {
            return this.ip_;
        }

        public static final int PORT_FIELD_NUMBER = 3;
        private int port_;

        public boolean hasPort() {
            return ((this.bitField0_ & 0x4) == 4);
        }

        public int getPort() {
            return this.port_;
        }

        public static final int SOCK_FIELD_NUMBER = 4;
        private int sock_;

        public boolean hasSock() {
            return ((this.bitField0_ & 0x8) == 8);
        }

        public int getSock() {
            return this.sock_;
        }

        public static final int STATE_FIELD_NUMBER = 5;
        private int state_;

        public boolean hasState() {
            return ((this.bitField0_ & 0x10) == 16);
        }

        public int getState() {
            return this.state_;
        }

        public static final int WKCONNECTION_FIELD_NUMBER = 6;
        private boolean wkconnection_;

        public boolean hasWkconnection() {
            return ((this.bitField0_ & 0x20) == 32);
        }

        public boolean getWkconnection() {
            return this.wkconnection_;
        }

        public static final int ANON_FIELD_NUMBER = 7;
        private boolean anon_;

        public boolean hasAnon() {
            return ((this.bitField0_ & 0x40) == 64);
        }

        public boolean getAnon() {
            return this.anon_;
        }

        public static final int ONC_FIELD_NUMBER = 8;
        private boolean onc_;

        public boolean hasOnc() {
            return ((this.bitField0_ & 0x80) == 128);
        }

        public boolean getOnc() {
            return this.onc_;
        }

        public static final int WRITENOTIFYENABLED_FIELD_NUMBER = 9;
        private boolean writeNotifyEnabled_;

        public boolean hasWriteNotifyEnabled() {
            return ((this.bitField0_ & 0x100) == 256);
        }

        public boolean getWriteNotifyEnabled() {
            return this.writeNotifyEnabled_;
        }

        public static final int READNOTIFYDISABLED_FIELD_NUMBER = 10;
        private boolean readNotifyDisabled_;

        public boolean hasReadNotifyDisabled() {
            return ((this.bitField0_ & 0x200) == 512);
        }

        public boolean getReadNotifyDisabled() {
            return this.readNotifyDisabled_;
        }

        public static final int VMSPLICEENABLED_FIELD_NUMBER = 11;
        private boolean vmspliceEnabled_;

        public boolean hasVmspliceEnabled() {
            return ((this.bitField0_ & 0x400) == 1024);
        }

        public boolean getVmspliceEnabled() {
            return this.vmspliceEnabled_;
        }

        public static final int NATIP_FIELD_NUMBER = 12;
        /**
         * Sent as uint32, so the Java int holds the raw 32 bits; a wire value of 3000000000 reads
         * back as -1294967296 and is written back unchanged as a five-byte varint.
         */
        private int natip_;

        public boolean hasNatip() {
            return ((this.bitField0_ & 0x800) == 2048);
        }

        public int getNatip() {
            return this.natip_;
        }

        public static final int CONNID_FIELD_NUMBER = 13;
        /**
         * Also uint32: values of 2^31 or more appear negative in Java but keep their bit pattern
         * on the wire.
         */
        private int connid_;

        public boolean hasConnid() {
            return ((this.bitField0_ & 0x1000) == 4096);
        }

        public int getConnid() {
            return this.connid_;
        }

        public static final int EXTPORT_FIELD_NUMBER = 14;
        private int extport_;

        public boolean hasExtport() {
            return ((this.bitField0_ & 0x2000) == 8192);
        }

        public int getExtport() {
            return this.extport_;
        }

        public static final int PEERID_FIELD_NUMBER = 15;
        /**
         * Sent as uint64 in a Java long; values of 2^63 or more appear negative but round-trip
         * with the same bits.
         */
        private long peerid_;

        public boolean hasPeerid() {
            return ((this.bitField0_ & 0x4000) == 16384);
        }

        public long getPeerid() {
            return this.peerid_;
        }

        public static final int FLAGS_FIELD_NUMBER = 16;
        private int flags_;

        public boolean hasFlags() {
            return ((this.bitField0_ & 0x8000) == 32768);
        }

        public int getFlags() {
            return this.flags_;
        }

        public static final int SESSIONKEYSERVER_FIELD_NUMBER = 17;
        private boolean sessionkeyserver_;

        public boolean hasSessionkeyserver() {
            return ((this.bitField0_ & 0x10000) == 65536);
        }

        public boolean getSessionkeyserver() {
            return this.sessionkeyserver_;
        }

        /**
         * Resets every field to 0 or false; used before parsing and for the default instance.
         */
        private void initFields() {
            this.binding_ = 0L;
            this.ip_ = 0;
            this.port_ = 0;
            this.sock_ = 0;
            this.state_ = 0;
            this.wkconnection_ = false;
            this.anon_ = false;
            this.onc_ = false;
            this.writeNotifyEnabled_ = false;
            this.readNotifyDisabled_ = false;
            this.vmspliceEnabled_ = false;
            this.natip_ = 0;
            this.connid_ = 0;
            this.extport_ = 0;
            this.peerid_ = 0L;
            this.flags_ = 0;
            this.sessionkeyserver_ = false;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * No field is required, so the cached result is always 1.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in field-number order using each field's wire type: fixed64 for
         * binding, uint32 for natip and connid, uint64 for peerid, bool for the flag fields and
         * int32 for the rest.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before writing; the runtime reads this size when the message is
            // nested inside QueryBindingsResponse.
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeFixed64(1, this.binding_);
            if ((this.bitField0_ & 0x2) == 2) output.writeInt32(2, this.ip_);
            if ((this.bitField0_ & 0x4) == 4) output.writeInt32(3, this.port_);
            if ((this.bitField0_ & 0x8) == 8) output.writeInt32(4, this.sock_);
            if ((this.bitField0_ & 0x10) == 16) output.writeInt32(5, this.state_);
            if ((this.bitField0_ & 0x20) == 32) output.writeBool(6, this.wkconnection_);
            if ((this.bitField0_ & 0x40) == 64) output.writeBool(7, this.anon_);
            if ((this.bitField0_ & 0x80) == 128) output.writeBool(8, this.onc_);
            if ((this.bitField0_ & 0x100) == 256) output.writeBool(9, this.writeNotifyEnabled_);
            if ((this.bitField0_ & 0x200) == 512) output.writeBool(10, this.readNotifyDisabled_);
            if ((this.bitField0_ & 0x400) == 1024) output.writeBool(11, this.vmspliceEnabled_);
            if ((this.bitField0_ & 0x800) == 2048) output.writeUInt32(12, this.natip_);
            if ((this.bitField0_ & 0x1000) == 4096) output.writeUInt32(13, this.connid_);
            if ((this.bitField0_ & 0x2000) == 8192) output.writeInt32(14, this.extport_);
            if ((this.bitField0_ & 0x4000) == 16384) output.writeUInt64(15, this.peerid_);
            if ((this.bitField0_ & 0x8000) == 32768) output.writeInt32(16, this.flags_);
            if ((this.bitField0_ & 0x10000) == 65536) output.writeBool(17, this.sessionkeyserver_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Adds the tag plus value size of each present field. Example: only binding set gives 1+8
         * = 9 bytes; only flags set to 1 gives 2+1 = 3 bytes, because tags for fields 16 and 17
         * are at least 128 and need two varint bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeFixed64Size(1, this.binding_);
            if ((this.bitField0_ & 0x2) == 2)
                size += CodedOutputStream.computeInt32Size(2, this.ip_);
            if ((this.bitField0_ & 0x4) == 4)
                size += CodedOutputStream.computeInt32Size(3, this.port_);
            if ((this.bitField0_ & 0x8) == 8)
                size += CodedOutputStream.computeInt32Size(4, this.sock_);
            if ((this.bitField0_ & 0x10) == 16)
                size += CodedOutputStream.computeInt32Size(5, this.state_);
            if ((this.bitField0_ & 0x20) == 32)
                size += CodedOutputStream.computeBoolSize(6, this.wkconnection_);
            if ((this.bitField0_ & 0x40) == 64)
                size += CodedOutputStream.computeBoolSize(7, this.anon_);
            if ((this.bitField0_ & 0x80) == 128)
                size += CodedOutputStream.computeBoolSize(8, this.onc_);
            if ((this.bitField0_ & 0x100) == 256)
                size += CodedOutputStream.computeBoolSize(9, this.writeNotifyEnabled_);
            if ((this.bitField0_ & 0x200) == 512)
                size += CodedOutputStream.computeBoolSize(10, this.readNotifyDisabled_);
            if ((this.bitField0_ & 0x400) == 1024)
                size += CodedOutputStream.computeBoolSize(11, this.vmspliceEnabled_);
            if ((this.bitField0_ & 0x800) == 2048)
                size += CodedOutputStream.computeUInt32Size(12, this.natip_);
            if ((this.bitField0_ & 0x1000) == 4096)
                size += CodedOutputStream.computeUInt32Size(13, this.connid_);
            if ((this.bitField0_ & 0x2000) == 8192)
                size += CodedOutputStream.computeInt32Size(14, this.extport_);
            if ((this.bitField0_ & 0x4000) == 16384)
                size += CodedOutputStream.computeUInt64Size(15, this.peerid_);
            if ((this.bitField0_ & 0x8000) == 32768)
                size += CodedOutputStream.computeInt32Size(16, this.flags_);
            if ((this.bitField0_ & 0x10000) == 65536)
                size += CodedOutputStream.computeBoolSize(17, this.sessionkeyserver_);

            // Cached for the message's lifetime; fields never change after construction.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization uses the runtime's replacement object holding the encoded bytes.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        static {
            // Default instance built without a builder and then given defaults.
            defaultInstance = new RpcConnectionInfo(true);
            defaultInstance.initFields();
        }

        /**
         * All parse overloads forward to PARSER; isInitialized checks after parsing always pass
         * here.
         */
        public static RpcConnectionInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RpcConnectionInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RpcConnectionInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RpcConnectionInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RpcConnectionInfo parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RpcConnectionInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length and then one message; the runtime returns null at a clean end of
         * stream.
         */
        public static RpcConnectionInfo parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RpcConnectionInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RpcConnectionInfo parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RpcConnectionInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * A new builder has none of the seventeen fields present.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Only the prototype's present fields are set in the new builder.
         */
        public static Builder newBuilder(RpcConnectionInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Reads tags until input ends. Each tag is field number times 8 plus wire type: 9 is field
         * 1 as fixed64 (wire type 1), 16 is field 2 as varint, and 136 is field 17 as varint; a
         * field seen twice keeps the later value.
         */
        private RpcConnectionInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Case order does not matter to Java; default only runs for tags none of the
                    // numbered cases match.
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            // Unknown fields are skipped, so input from a peer with extra fields
                            // still parses; an end-group tag returns false and stops the loop.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 9: {
                            this.bitField0_ |= 1;
                            this.binding_ = input.readFixed64();
                            break;
                        }
                        case 16: {
                            this.bitField0_ |= 2;
                            this.ip_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            this.bitField0_ |= 4;
                            this.port_ = input.readInt32();
                            break;
                        }
                        case 32: {
                            this.bitField0_ |= 8;
                            this.sock_ = input.readInt32();
                            break;
                        }
                        case 40: {
                            this.bitField0_ |= 16;
                            this.state_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            this.bitField0_ |= 32;
                            this.wkconnection_ = input.readBool();
                            break;
                        }
                        case 56: {
                            this.bitField0_ |= 64;
                            this.anon_ = input.readBool();
                            break;
                        }
                        case 64: {
                            this.bitField0_ |= 128;
                            this.onc_ = input.readBool();
                            break;
                        }
                        case 72: {
                            this.bitField0_ |= 256;
                            this.writeNotifyEnabled_ = input.readBool();
                            break;
                        }
                        case 80: {
                            this.bitField0_ |= 512;
                            this.readNotifyDisabled_ = input.readBool();
                            break;
                        }
                        case 88: {
                            this.bitField0_ |= 1024;
                            this.vmspliceEnabled_ = input.readBool();
                            break;
                        }
                        case 96: {
                            this.bitField0_ |= 2048;
                            // readUInt32 returns the raw 32 bits as a Java int, which may be
                            // negative.
                            this.natip_ = input.readUInt32();
                            break;
                        }
                        case 104: {
                            this.bitField0_ |= 4096;
                            this.connid_ = input.readUInt32();
                            break;
                        }
                        case 112: {
                            this.bitField0_ |= 8192;
                            this.extport_ = input.readInt32();
                            break;
                        }
                        case 120: {
                            this.bitField0_ |= 16384;
                            // readUInt64 returns the raw 64 bits as a long, which may be negative.
                            this.peerid_ = input.readUInt64();
                            break;
                        }
                        case 128: {
                            this.bitField0_ |= 32768;
                            this.flags_ = input.readInt32();
                            break;
                        }
                        case 136: {
                            this.bitField0_ |= 65536;
                            this.sessionkeyserver_ = input.readBool();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial message so a builder can keep fields read before the
                // failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rewrapped with the partial message attached.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure.
                makeExtensionsImmutable();
            }
        }

        /**
         * Creates the message directly from the stream; initialization is checked only by
         * AbstractParser's parseFrom entry points.
         */
        public static Parser<RpcConnectionInfo> PARSER = new AbstractParser<RpcConnectionInfo>() {
            @Override
            public Rpcadminserver.RpcConnectionInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Rpcadminserver.RpcConnectionInfo(input, extensionRegistry);
            }
        };

        public Parser<RpcConnectionInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Mutable builder for RpcConnectionInfo with the same seventeen-bit presence layout as the
         * message.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<RpcConnectionInfo, Builder>
                implements Rpcadminserver.RpcConnectionInfoOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Each mask is the complement of one presence bit, for example -2 is ~0x1 and -65537
             * is ~0x10000, so every field is reset and its bit cleared in turn.
             */
            public Builder clear() {
                super.clear();
                this.binding_ = 0L;
                this.bitField0_ &= -2;
                this.ip_ = 0;
                this.bitField0_ &= -3;
                this.port_ = 0;
                this.bitField0_ &= -5;
                this.sock_ = 0;
                this.bitField0_ &= -9;
                this.state_ = 0;
                this.bitField0_ &= -17;
                this.wkconnection_ = false;
                this.bitField0_ &= -33;
                this.anon_ = false;
                this.bitField0_ &= -65;
                this.onc_ = false;
                this.bitField0_ &= -129;
                this.writeNotifyEnabled_ = false;
                this.bitField0_ &= -257;
                this.readNotifyDisabled_ = false;
                this.bitField0_ &= -513;
                this.vmspliceEnabled_ = false;
                this.bitField0_ &= -1025;
                this.natip_ = 0;
                this.bitField0_ &= -2049;
                this.connid_ = 0;
                this.bitField0_ &= -4097;
                this.extport_ = 0;
                this.bitField0_ &= -8193;
                this.peerid_ = 0L;
                this.bitField0_ &= -16385;
                this.flags_ = 0;
                this.bitField0_ &= -32769;
                this.sessionkeyserver_ = false;
                this.bitField0_ &= -65537;
                return this;
            }

            /**
             * A partial build merged into a new builder gives an independent copy of the present
             * fields.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Rpcadminserver.RpcConnectionInfo getDefaultInstanceForType() {
                return Rpcadminserver.RpcConnectionInfo.getDefaultInstance();
            }

            /**
             * Never throws for this type, since isInitialized is always true.
             */
            public Rpcadminserver.RpcConnectionInfo build() {
                Rpcadminserver.RpcConnectionInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies all seventeen values, but a presence bit only when set, so absent fields
             * arrive in the message as 0 or false with has* false.
             */
            public Rpcadminserver.RpcConnectionInfo buildPartial() {
                Rpcadminserver.RpcConnectionInfo result = new Rpcadminserver.RpcConnectionInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 1;
                result.binding_ = this.binding_;
                if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 2;
                result.ip_ = this.ip_;
                if ((from_bitField0_ & 0x4) == 4) to_bitField0_ |= 4;
                result.port_ = this.port_;
                if ((from_bitField0_ & 0x8) == 8) to_bitField0_ |= 8;
                result.sock_ = this.sock_;
                if ((from_bitField0_ & 0x10) == 16) to_bitField0_ |= 16;
                result.state_ = this.state_;
                if ((from_bitField0_ & 0x20) == 32) to_bitField0_ |= 32;
                result.wkconnection_ = this.wkconnection_;
                if ((from_bitField0_ & 0x40) == 64) to_bitField0_ |= 64;
                result.anon_ = this.anon_;
                if ((from_bitField0_ & 0x80) == 128) to_bitField0_ |= 128;
                result.onc_ = this.onc_;
                if ((from_bitField0_ & 0x100) == 256) to_bitField0_ |= 256;
                result.writeNotifyEnabled_ = this.writeNotifyEnabled_;
                if ((from_bitField0_ & 0x200) == 512) to_bitField0_ |= 512;
                result.readNotifyDisabled_ = this.readNotifyDisabled_;
                if ((from_bitField0_ & 0x400) == 1024) to_bitField0_ |= 1024;
                result.vmspliceEnabled_ = this.vmspliceEnabled_;
                if ((from_bitField0_ & 0x800) == 2048) to_bitField0_ |= 2048;
                result.natip_ = this.natip_;
                if ((from_bitField0_ & 0x1000) == 4096) to_bitField0_ |= 4096;
                result.connid_ = this.connid_;
                if ((from_bitField0_ & 0x2000) == 8192) to_bitField0_ |= 8192;
                result.extport_ = this.extport_;
                if ((from_bitField0_ & 0x4000) == 16384) to_bitField0_ |= 16384;
                result.peerid_ = this.peerid_;
                if ((from_bitField0_ & 0x8000) == 32768) to_bitField0_ |= 32768;
                result.flags_ = this.flags_;
                if ((from_bitField0_ & 0x10000) == 65536) to_bitField0_ |= 65536;
                result.sessionkeyserver_ = this.sessionkeyserver_;

                // Assigned last, after every bit has been collected from the builder's mask.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies each present field of other through its setter, which also sets the matching
             * presence bit; fields other lacks keep the builder's values.
             */
            public Builder mergeFrom(Rpcadminserver.RpcConnectionInfo other) {
                // The default instance has nothing present, so identity with it returns right
                // away.
                if (other == Rpcadminserver.RpcConnectionInfo.getDefaultInstance()) return this;
                if (other.hasBinding()) setBinding(other.getBinding());
                if (other.hasIp()) setIp(other.getIp());
                if (other.hasPort()) setPort(other.getPort());
                if (other.hasSock()) setSock(other.getSock());
                if (other.hasState()) setState(other.getState());
                if (other.hasWkconnection()) setWkconnection(other.getWkconnection());
                if (other.hasAnon()) setAnon(other.getAnon());
                if (other.hasOnc()) setOnc(other.getOnc());
                if (other.hasWriteNotifyEnabled())
                    setWriteNotifyEnabled(other.getWriteNotifyEnabled());
                if (other.hasReadNotifyDisabled())
                    setReadNotifyDisabled(other.getReadNotifyDisabled());
                if (other.hasVmspliceEnabled())
                    setVmspliceEnabled(other.getVmspliceEnabled());

                if (other.hasNatip())
                    setNatip(other.getNatip());
                if (other.hasConnid())
                    setConnid(other.getConnid());
                if (other.hasExtport())
                    setExtport(other.getExtport());
                if (other.hasPeerid())
                    setPeerid(other.getPeerid());
                if (other.hasFlags())
                    setFlags(other.getFlags());
                if (other.hasSessionkeyserver())
                    setSessionkeyserver(other.getSessionkeyserver());

                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a message and merges it field by field; on error the finally block merges the
             * partial result before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Rpcadminserver.RpcConnectionInfo parsedMessage = null;
                try {
                    parsedMessage = Rpcadminserver.RpcConnectionInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Rpcadminserver.RpcConnectionInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits, laid out exactly like the message's mask so buildPartial can
             * copy them one for one.
             */
            private int bitField0_;
            private long binding_;

            public boolean hasBinding() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public long getBinding() {
                return this.binding_;
            }

            /**
             * Stores a 64-bit value, later sent as fixed64 with 8 value bytes.
             */
            public Builder setBinding(long value) {
                this.bitField0_ |= 1;
                this.binding_ = value;

                return this;
            }

            /**
             * -2 is ~0x1, clearing only the binding bit.
             */
            public Builder clearBinding() {
                this.bitField0_ &= -2;
                this.binding_ = 0L;

                return this;
            }

            private int ip_;

            public boolean hasIp() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public int getIp() {
                return this.ip_;
            }

            public Builder setIp(int value) {
                this.bitField0_ |= 2;
                this.ip_ = value;

                return this;
            }

            public Builder clearIp() {
                this.bitField0_ &= -3;
                this.ip_ = 0;

                return this;
            }

            private int port_;

            public boolean hasPort() {
                return ((this.bitField0_ & 0x4) == 4);
            }

            public int getPort() {
                return this.port_;
            }

            public Builder setPort(int value) {
                this.bitField0_ |= 4;
                this.port_ = value;

                return this;
            }

            public Builder clearPort() {
                this.bitField0_ &= -5;
                this.port_ = 0;

                return this;
            }

            private int sock_;

            public boolean hasSock() {
                return ((this.bitField0_ & 0x8) == 8);
            }

            public int getSock() {
                return this.sock_;
            }

            public Builder setSock(int value) {
                this.bitField0_ |= 8;
                this.sock_ = value;

                return this;
            }

            public Builder clearSock() {
                this.bitField0_ &= -9;
                this.sock_ = 0;

                return this;
            }

            private int state_;

            public boolean hasState() {
                return ((this.bitField0_ & 0x10) == 16);
            }

            public int getState() {
                return this.state_;
            }

            public Builder setState(int value) {
                this.bitField0_ |= 16;
                this.state_ = value;

                return this;
            }

            public Builder clearState() {
                this.bitField0_ &= -17;
                this.state_ = 0;

                return this;
            }

            private boolean wkconnection_;

            public boolean hasWkconnection() {
                return ((this.bitField0_ & 0x20) == 32);
            }

            public boolean getWkconnection() {
                return this.wkconnection_;
            }

            public Builder setWkconnection(boolean value) {
                this.bitField0_ |= 32;
                this.wkconnection_ = value;

                return this;
            }

            public Builder clearWkconnection() {
                this.bitField0_ &= -33;
                this.wkconnection_ = false;

                return this;
            }

            private boolean anon_;

            public boolean hasAnon() {
                return ((this.bitField0_ & 0x40) == 64);
            }

            public boolean getAnon() {
                return this.anon_;
            }

            public Builder setAnon(boolean value) {
                this.bitField0_ |= 64;
                this.anon_ = value;

                return this;
            }

            public Builder clearAnon() {
                this.bitField0_ &= -65;
                this.anon_ = false;

                return this;
            }

            private boolean onc_;

            public boolean hasOnc() {
                return ((this.bitField0_ & 0x80) == 128);
            }

            public boolean getOnc() {
                return this.onc_;
            }

            public Builder setOnc(boolean value) {
                this.bitField0_ |= 128;
                this.onc_ = value;

                return this;
            }

            public Builder clearOnc() {
                this.bitField0_ &= -129;
                this.onc_ = false;

                return this;
            }

            private boolean writeNotifyEnabled_;

            public boolean hasWriteNotifyEnabled() {
                return ((this.bitField0_ & 0x100) == 256);
            }

            public boolean getWriteNotifyEnabled() {
                return this.writeNotifyEnabled_;
            }

            public Builder setWriteNotifyEnabled(boolean value) {
                this.bitField0_ |= 256;
                this.writeNotifyEnabled_ = value;

                return this;
            }

            public Builder clearWriteNotifyEnabled() {
                this.bitField0_ &= -257;
                this.writeNotifyEnabled_ = false;

                return this;
            }

            private boolean readNotifyDisabled_;

            public boolean hasReadNotifyDisabled() {
                return ((this.bitField0_ & 0x200) == 512);
            }

            public boolean getReadNotifyDisabled() {
                return this.readNotifyDisabled_;
            }

            public Builder setReadNotifyDisabled(boolean value) {
                this.bitField0_ |= 512;
                this.readNotifyDisabled_ = value;

                return this;
            }

            public Builder clearReadNotifyDisabled() {
                this.bitField0_ &= -513;
                this.readNotifyDisabled_ = false;

                return this;
            }

            private boolean vmspliceEnabled_;

            public boolean hasVmspliceEnabled() {
                return ((this.bitField0_ & 0x400) == 1024);
            }

            public boolean getVmspliceEnabled() {
                return this.vmspliceEnabled_;
            }

            public Builder setVmspliceEnabled(boolean value) {
                this.bitField0_ |= 1024;
                this.vmspliceEnabled_ = value;

                return this;
            }

            public Builder clearVmspliceEnabled() {
                this.bitField0_ &= -1025;
                this.vmspliceEnabled_ = false;

                return this;
            }

            private int natip_;

            public boolean hasNatip() {
                return ((this.bitField0_ & 0x800) == 2048);
            }

            public int getNatip() {
                return this.natip_;
            }

            /**
             * Stores the raw int; if it is negative it is still sent as an unsigned 32-bit varint
             * of five bytes.
             */
            public Builder setNatip(int value) {
                this.bitField0_ |= 2048;
                this.natip_ = value;

                return this;
            }

            public Builder clearNatip() {
                this.bitField0_ &= -2049;
                this.natip_ = 0;

                return this;
            }

            private int connid_;

            public boolean hasConnid() {
                return ((this.bitField0_ & 0x1000) == 4096);
            }

            public int getConnid() {
                return this.connid_;
            }

            public Builder setConnid(int value) {
                this.bitField0_ |= 4096;
                this.connid_ = value;

                return this;
            }

            public Builder clearConnid() {
                this.bitField0_ &= -4097;
                this.connid_ = 0;

                return this;
            }

            private int extport_;

            public boolean hasExtport() {
                return ((this.bitField0_ & 0x2000) == 8192);
            }

            public int getExtport() {
                return this.extport_;
            }

            public Builder setExtport(int value) {
                this.bitField0_ |= 8192;
                this.extport_ = value;

                return this;
            }

            public Builder clearExtport() {
                this.bitField0_ &= -8193;
                this.extport_ = 0;

                return this;
            }

            private long peerid_;

            public boolean hasPeerid() {
                return ((this.bitField0_ & 0x4000) == 16384);
            }

            public long getPeerid() {
                return this.peerid_;
            }

            /**
             * Stores a 64-bit value that is sent as uint64, so negative longs take ten varint
             * bytes.
             */
            public Builder setPeerid(long value) {
                this.bitField0_ |= 16384;
                this.peerid_ = value;

                return this;
            }

            public Builder clearPeerid() {
                this.bitField0_ &= -16385;
                this.peerid_ = 0L;

                return this;
            }

            private int flags_;

            public boolean hasFlags() {
                return ((this.bitField0_ & 0x8000) == 32768);
            }

            public int getFlags() {
                return this.flags_;
            }

            public Builder setFlags(int value) {
                this.bitField0_ |= 32768;
                this.flags_ = value;

                return this;
            }

            public Builder clearFlags() {
                this.bitField0_ &= -32769;
                this.flags_ = 0;

                return this;
            }

            private boolean sessionkeyserver_;

            public boolean hasSessionkeyserver() {
                return ((this.bitField0_ & 0x10000) == 65536);
            }

            public boolean getSessionkeyserver() {
                return this.sessionkeyserver_;
            }

            /**
             * Field 17 uses the highest bit, 0x10000.
             */
            public Builder setSessionkeyserver(boolean value) {
                this.bitField0_ |= 65536;
                this.sessionkeyserver_ = value;

                return this;
            }

            /**
             * -65537 is ~0x10000, clearing only this field's bit.
             */
            public Builder clearSessionkeyserver() {
                this.bitField0_ &= -65537;
                this.sessionkeyserver_ = false;

                return this;
            }
        }

    }

    /**
     * Read-only accessors for host and start, shared by QueryBindingsRequest and its Builder.
     */
    public interface QueryBindingsRequestOrBuilder extends MessageLiteOrBuilder {

        boolean hasHost();

        int getHost();

        boolean hasStart();

        int getStart();
    }

    /**
     * Immutable request with two optional int32 fields, host (field 1) and start (field 2).
     */
    public static final class QueryBindingsRequest extends GeneratedMessageLite implements QueryBindingsRequestOrBuilder {
        private QueryBindingsRequest(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only to create the default instance.
         */
        private QueryBindingsRequest(boolean noInit) {
        }

        /**
         * Shared instance with neither field present; it encodes to zero bytes.
         */
        private static final QueryBindingsRequest defaultInstance;

        public static QueryBindingsRequest getDefaultInstance() {
            return defaultInstance;
        }

        public QueryBindingsRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Presence bits: 0x1 for host and 0x2 for start.
         */
        private int bitField0_;
        public static final int HOST_FIELD_NUMBER = 1;
        private int host_;

        public boolean hasHost() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        public int getHost() {
            return this.host_;
        }

        public static final int START_FIELD_NUMBER = 2;
        private int start_;

        public boolean hasStart() {
            return ((this.bitField0_ & 0x2) == 2);
        }

        public int getStart() {
            return this.start_;
        }

        /**
         * Resets both fields to 0 before parsing and for the default instance.
         */
        private void initFields() {
            this.host_ = 0;
            this.start_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Neither field is required, so this caches and returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes host as tag 8 and start as tag 16, each only when its bit is set.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeInt32(1, this.host_);
            if ((this.bitField0_ & 0x2) == 2) output.writeInt32(2, this.start_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: host 7 and start 0 both set take 2 bytes each, 4 in total; a negative host
         * would take 11 bytes by itself.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeInt32Size(1, this.host_);
            if ((this.bitField0_ & 0x2) == 2)
                size += CodedOutputStream.computeInt32Size(2, this.start_);
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through the runtime's replacement object.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        static {
            // Default instance created without a builder, then reset.
            defaultInstance = new QueryBindingsRequest(true);
            defaultInstance.initFields();
        }

        /**
         * Parse overloads delegate to PARSER; the initialization check after parsing always passes
         * here.
         */
        public static QueryBindingsRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static QueryBindingsRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static QueryBindingsRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static QueryBindingsRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static QueryBindingsRequest parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static QueryBindingsRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message; returns null if the stream is already exhausted.
         */
        public static QueryBindingsRequest parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static QueryBindingsRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static QueryBindingsRequest parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static QueryBindingsRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * The new builder has neither field present.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's present fields.
         */
        public static Builder newBuilder(QueryBindingsRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Reads tags until input ends: 8 is host and 16 is start, both varints, and anything else
         * is skipped; the last occurrence of a field wins.
         */
        private QueryBindingsRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            // A false return marks an end-group tag and ends parsing.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            this.bitField0_ |= 1;
                            this.host_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.bitField0_ |= 2;
                            this.start_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Keeps the partial message attached for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Rewraps other I/O failures as InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Builds from the stream without the initialization check, which parseFrom adds.
         */
        public static Parser<QueryBindingsRequest> PARSER = new AbstractParser<QueryBindingsRequest>() {
            public Rpcadminserver.QueryBindingsRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Rpcadminserver.QueryBindingsRequest(input, extensionRegistry);
            }
        };

        public Parser<QueryBindingsRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Mutable builder for QueryBindingsRequest; bit 0x1 marks host and 0x2 marks start, as in
         * the message.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<QueryBindingsRequest, Builder>
                implements Rpcadminserver.QueryBindingsRequestOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * -2 and -3 clear the host and start bits respectively.
             */
            public Builder clear() {
                super.clear();
                this.host_ = 0;
                this.bitField0_ &= -2;
                this.start_ = 0;
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Independent copy through a partial build.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Rpcadminserver.QueryBindingsRequest getDefaultInstanceForType() {
                return Rpcadminserver.QueryBindingsRequest.getDefaultInstance();
            }

            /**
             * Never throws for this type, since no field is required.
             */
            public Rpcadminserver.QueryBindingsRequest build() {
                Rpcadminserver.QueryBindingsRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values and only the presence bits that are set.
             */
            public Rpcadminserver.QueryBindingsRequest buildPartial() {
                Rpcadminserver.QueryBindingsRequest result = new Rpcadminserver.QueryBindingsRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 1;
                result.host_ = this.host_;
                if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 2;
                result.start_ = this.start_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Present fields in other overwrite this builder's values; absent ones leave them
             * unchanged.
             */
            public Builder mergeFrom(Rpcadminserver.QueryBindingsRequest other) {
                if (other == Rpcadminserver.QueryBindingsRequest.getDefaultInstance()) return this;
                if (other.hasHost()) setHost(other.getHost());
                if (other.hasStart()) setStart(other.getStart());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Keeps fields parsed before an error by merging them in the finally block, then
             * rethrows.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Rpcadminserver.QueryBindingsRequest parsedMessage = null;
                try {
                    parsedMessage = Rpcadminserver.QueryBindingsRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Rpcadminserver.QueryBindingsRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private int host_;

            public boolean hasHost() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public int getHost() {
                return this.host_;
            }

            /**
             * Marks host present and stores it.
             */
            public Builder setHost(int value) {
                this.bitField0_ |= 1;
                this.host_ = value;

                return this;
            }

            public Builder clearHost() {
                this.bitField0_ &= -2;
                this.host_ = 0;

                return this;
            }

            private int start_;

            public boolean hasStart() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public int getStart() {
                return this.start_;
            }

            /**
             * Marks start present and stores it; any int, including negative, is accepted.
             */
            public Builder setStart(int value) {
                this.bitField0_ |= 2;
                this.start_ = value;

                return this;
            }

            public Builder clearStart() {
                this.bitField0_ &= -3;
                this.start_ = 0;

                return this;
            }
        }

    }

    /**
     * Read-only accessors for the response, including the repeated connections list, shared by
     * QueryBindingsResponse and its Builder.
     */
    public interface QueryBindingsResponseOrBuilder extends MessageLiteOrBuilder {

        boolean hasStatus();

        int getStatus();

        /**
         * The builder returns an unmodifiable view; the message returns its stored list, which
         * callers cannot modify either.
         */
        java.util.List<Rpcadminserver.RpcConnectionInfo> getConnectionsList();

        Rpcadminserver.RpcConnectionInfo getConnections(int index);

        int getConnectionsCount();

        boolean hasStart();

        int getStart();

        boolean hasHasMore();

        boolean getHasMore();
    }

    /**
     * Immutable reply holding a status (field 1), a repeated list of RpcConnectionInfo (field 2),
     * a start value (field 3) and a hasMore flag (field 4).
     */
    public static final class QueryBindingsResponse extends GeneratedMessageLite implements QueryBindingsResponseOrBuilder {
        private QueryBindingsResponse(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only to create the default instance.
         */
        private QueryBindingsResponse(boolean noInit) {
        }

        /**
         * Shared instance with no scalar present and an empty connections list.
         */
        private static final QueryBindingsResponse defaultInstance;

        public static QueryBindingsResponse getDefaultInstance() {
            return defaultInstance;
        }

        public QueryBindingsResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Message presence bits: 0x1 status, 0x2 start, 0x4 hasMore. The repeated field has no
         * bit; its state is just the list's size.
         */
        private int bitField0_;
        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;

        public boolean hasStatus() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        public int getStatus() {
            return this.status_;
        }

        public static final int CONNECTIONS_FIELD_NUMBER = 2;
        /**
         * Always either the shared empty list or an unmodifiable wrapper, on every path through
         * parsing and buildPartial, so callers cannot add to it.
         */
        private java.util.List<Rpcadminserver.RpcConnectionInfo> connections_;

        public java.util.List<Rpcadminserver.RpcConnectionInfo> getConnectionsList() {
            return this.connections_;
        }

        public java.util.List<? extends Rpcadminserver.RpcConnectionInfoOrBuilder> getConnectionsOrBuilderList() {
            return this.connections_;
        }

        /**
         * Zero when no connections were sent; never null, since initFields installs an empty list.
         */
        public int getConnectionsCount() {
            return this.connections_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to count-1, as List.get does.
         */
        public Rpcadminserver.RpcConnectionInfo getConnections(int index) {
            return this.connections_.get(index);
        }

        public Rpcadminserver.RpcConnectionInfoOrBuilder getConnectionsOrBuilder(int index) {
            return this.connections_.get(index);
        }

        public static final int START_FIELD_NUMBER = 3;
        private int start_;

        public boolean hasStart() {
            return ((this.bitField0_ & 0x2) == 2);
        }

        public int getStart() {
            return this.start_;
        }

        public static final int HASMORE_FIELD_NUMBER = 4;
        private boolean hasMore_;

        public boolean hasHasMore() {
            return ((this.bitField0_ & 0x4) == 4);
        }

        public boolean getHasMore() {
            return this.hasMore_;
        }

        /**
         * Sets the shared empty list so getters work even when field 2 never appears in the input.
         */
        private void initFields() {
            this.status_ = 0;
            this.connections_ = java.util.Collections.emptyList();
            this.start_ = 0;
            this.hasMore_ = false;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * No field is required, and the nested connection messages are also never uninitialized,
         * so this returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes status, then every connection in list order, then start and hasMore; each
         * connection is tag 18 followed by its length and its own encoded bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Filling the size cache first also computes the nested connection sizes that the
            // length prefixes need.
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeInt32(1, this.status_);
            for (int i = 0; i < this.connections_.size(); i++) {
                output.writeMessage(2, this.connections_.get(i));
            }
            if ((this.bitField0_ & 0x2) == 2) output.writeInt32(3, this.start_);
            if ((this.bitField0_ & 0x4) == 4) output.writeBool(4, this.hasMore_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Each connection adds its tag, a length varint and its own size. Example: one connection
         * holding only binding is 9 bytes, so it adds 1+1+9 = 11; with status 0 also present the
         * total is 13.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeInt32Size(1, this.status_);
            for (int i = 0; i < this.connections_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, this.connections_.get(i));
            }
            if ((this.bitField0_ & 0x2) == 2)
                size += CodedOutputStream.computeInt32Size(3, this.start_);
            if ((this.bitField0_ & 0x4) == 4)
                size += CodedOutputStream.computeBoolSize(4, this.hasMore_);
            // Cached for the message's lifetime; neither the list nor the scalars change after
            // construction.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through the runtime's replacement object.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        static {
            // Default instance built without a builder and given an empty list.
            defaultInstance = new QueryBindingsResponse(true);
            defaultInstance.initFields();
        }

        /**
         * Parse overloads delegate to PARSER; initialization checks after parsing always pass.
         */
        public static QueryBindingsResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static QueryBindingsResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static QueryBindingsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static QueryBindingsResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static QueryBindingsResponse parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static QueryBindingsResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed response; returns null at a clean end of stream.
         */
        public static QueryBindingsResponse parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static QueryBindingsResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static QueryBindingsResponse parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static QueryBindingsResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * A new builder starts with no scalars set and an empty list.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies present scalars and all connections from the prototype.
         */
        public static Builder newBuilder(QueryBindingsResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Reads tags until input ends: 8 status, 18 one connection (length-delimited), 24 start,
         * 32 hasMore. Every tag 18 appends one element, so the list keeps wire order.
         */
        private QueryBindingsResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            // Local bit 0x2 records whether a private ArrayList has replaced the shared empty
            // list.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            this.bitField0_ |= 1;
                            this.status_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            // The list is created only when the first connection arrives, so a
                            // response with none keeps the shared empty list.
                            if ((mutable_bitField0_ & 0x2) != 2) {
                                this.connections_ = new java.util.ArrayList<>();
                                mutable_bitField0_ |= 2;
                            }
                            // Reads a length prefix and parses exactly that many bytes with the
                            // nested type's PARSER, so a bad nested message fails the whole parse.
                            this.connections_.add(input.readMessage(Rpcadminserver.RpcConnectionInfo.PARSER, extensionRegistry));
                            break;
                        }
                        case 24: {
                            this.bitField0_ |= 2;
                            this.start_ = input.readInt32();
                            break;
                        }
                        case 32: {
                            this.bitField0_ |= 4;
                            this.hasMore_ = input.readBool();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message, with connections read so far, is attached for
                // Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Rewraps other I/O failures with the partial message attached.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even a partial message's list is frozen
                // before anyone can read it.
                if ((mutable_bitField0_ & 0x2) == 2) {
                    this.connections_ = java.util.Collections.unmodifiableList(this.connections_);
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Creates the response without the initialization check, which parseFrom adds.
         */
        public static Parser<QueryBindingsResponse> PARSER = new AbstractParser<QueryBindingsResponse>() {
            public Rpcadminserver.QueryBindingsResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Rpcadminserver.QueryBindingsResponse(input, extensionRegistry);
            }
        };

        public Parser<QueryBindingsResponse> getParserForType() {
            return PARSER;
        }

        /**
         * Mutable builder whose mask differs from the message's: 0x1 status, 0x2 means
         * connections_ is a private ArrayList this builder may change, 0x4 start, 0x8 hasMore.
         * buildPartial translates between the two layouts.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<QueryBindingsResponse, Builder>
                implements Rpcadminserver.QueryBindingsResponseOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Resets all four fields; -9 is ~0x8 for hasMore, and the list goes back to the shared
             * empty list with its ownership bit cleared.
             */
            public Builder clear() {
                super.clear();
                this.status_ = 0;
                this.bitField0_ &= -2;
                this.connections_ = java.util.Collections.emptyList();
                this.bitField0_ &= -3;
                this.start_ = 0;
                this.bitField0_ &= -5;
                this.hasMore_ = false;
                this.bitField0_ &= -9;
                return this;
            }

            /**
             * Snapshot through buildPartial merged into a new builder; the new builder adopts the
             * snapshot's unmodifiable list and copies it on its first change.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Rpcadminserver.QueryBindingsResponse getDefaultInstanceForType() {
                return Rpcadminserver.QueryBindingsResponse.getDefaultInstance();
            }

            /**
             * Never throws for this type, since no field is required.
             */
            public Rpcadminserver.QueryBindingsResponse build() {
                Rpcadminserver.QueryBindingsResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Translates builder bits to message bits. Example: builder bits 0x1|0x2|0x8 = 11 give
             * message bits 0x1|0x4 = 5, keeping status and hasMore while 0x2 (list ownership) is
             * not carried over.
             */
            public Rpcadminserver.QueryBindingsResponse buildPartial() {
                Rpcadminserver.QueryBindingsResponse result = new Rpcadminserver.QueryBindingsResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 1;
                result.status_ = this.status_;
                // Wraps the list and drops ownership, so the message and builder share one
                // unmodifiable list; the next builder change copies it first, leaving the built
                // message untouched.
                if ((this.bitField0_ & 0x2) == 2) {
                    this.connections_ = java.util.Collections.unmodifiableList(this.connections_);
                    this.bitField0_ &= -3;
                }
                result.connections_ = this.connections_;
                if ((from_bitField0_ & 0x4) == 4) to_bitField0_ |= 2;
                result.start_ = this.start_;
                if ((from_bitField0_ & 0x8) == 8) to_bitField0_ |= 4;
                result.hasMore_ = this.hasMore_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Scalars from other overwrite; connections are appended. Example: builder connections
             * [a] merged with other holding [b, c] gives [a, b, c].
             */
            public Builder mergeFrom(Rpcadminserver.QueryBindingsResponse other) {
                if (other == Rpcadminserver.QueryBindingsResponse.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (!other.connections_.isEmpty()) {
                    // With nothing to keep, the builder adopts other's list without copying and
                    // clears ownership, so a later edit copies before changing it.
                    if (this.connections_.isEmpty()) {
                        this.connections_ = other.connections_;
                        this.bitField0_ &= -3;
                    } else {
                        // Gets a private ArrayList before appending, so other's list is never
                        // changed.
                        ensureConnectionsIsMutable();
                        this.connections_.addAll(other.connections_);
                    }
                }
                if (other.hasStart()) setStart(other.getStart());
                if (other.hasHasMore()) setHasMore(other.getHasMore());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges any partially parsed response in the finally block, including connections
             * read so far, then rethrows.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Rpcadminserver.QueryBindingsResponse parsedMessage = null;
                try {
                    parsedMessage = Rpcadminserver.QueryBindingsResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Rpcadminserver.QueryBindingsResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder mask with the layout described on the class above.
             */
            private int bitField0_;
            private int status_;

            public boolean hasStatus() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public int getStatus() {
                return this.status_;
            }

            /**
             * Marks status present with bit 0x1 and stores it.
             */
            public Builder setStatus(int value) {
                this.bitField0_ |= 1;
                this.status_ = value;

                return this;
            }

            public Builder clearStatus() {
                this.bitField0_ &= -2;
                this.status_ = 0;

                return this;
            }

            /**
             * Starts as the shared empty list; it is only replaced with a private ArrayList when a
             * change is made.
             */
            private java.util.List<Rpcadminserver.RpcConnectionInfo> connections_ = java.util.Collections.emptyList();

            /**
             * Copy-on-write guard: if the builder does not yet own its list, copy the current
             * contents into a new ArrayList and set bit 0x2; after that, changes go straight to
             * the copy until the next buildPartial hands it off.
             */
            private void ensureConnectionsIsMutable() {
                if ((this.bitField0_ & 0x2) != 2) {
                    this.connections_ = new java.util.ArrayList<>(this.connections_);
                    this.bitField0_ |= 2;
                }
            }

            /**
             * Wraps the list so callers cannot bypass ensureConnectionsIsMutable; the view
             * reflects later builder changes only until the list is copied again.
             */
            public java.util.List<Rpcadminserver.RpcConnectionInfo> getConnectionsList() {
                return java.util.Collections.unmodifiableList(this.connections_);
            }

            public int getConnectionsCount() {
                return this.connections_.size();
            }

            public Rpcadminserver.RpcConnectionInfo getConnections(int index) {
                return this.connections_.get(index);
            }

            /**
             * Rejects null; an index outside 0 to size-1 fails with IndexOutOfBoundsException from
             * the list.
             */
            public Builder setConnections(int index, Rpcadminserver.RpcConnectionInfo value) {
                if (value == null) throw new NullPointerException();
                ensureConnectionsIsMutable();
                this.connections_.set(index, value);

                return this;
            }

            /**
             * Builds the nested message immediately and stores the result, so later edits to
             * builderForValue do not change this list.
             */
            public Builder setConnections(int index, Rpcadminserver.RpcConnectionInfo.Builder builderForValue) {
                ensureConnectionsIsMutable();
                this.connections_.set(index, builderForValue.build());

                return this;
            }

            /**
             * Rejects null and appends at the end of the list.
             */
            public Builder addConnections(Rpcadminserver.RpcConnectionInfo value) {
                if (value == null) throw new NullPointerException();
                ensureConnectionsIsMutable();
                this.connections_.add(value);

                return this;
            }

            /**
             * Inserts at index, shifting later elements up; index may equal the size, which
             * appends.
             */
            public Builder addConnections(int index, Rpcadminserver.RpcConnectionInfo value) {
                if (value == null) throw new NullPointerException();
                ensureConnectionsIsMutable();
                this.connections_.add(index, value);

                return this;
            }

            /**
             * Stores a built snapshot of the nested builder at the end of the list.
             */
            public Builder addConnections(Rpcadminserver.RpcConnectionInfo.Builder builderForValue) {
                ensureConnectionsIsMutable();
                this.connections_.add(builderForValue.build());

                return this;
            }

            public Builder addConnections(int index, Rpcadminserver.RpcConnectionInfo.Builder builderForValue) {
                ensureConnectionsIsMutable();
                this.connections_.add(index, builderForValue.build());

                return this;
            }

            /**
             * Gets a private list first, then the runtime helper appends the values in iteration
             * order.
             */
            public Builder addAllConnections(Iterable<? extends Rpcadminserver.RpcConnectionInfo> values) {
                ensureConnectionsIsMutable();
                GeneratedMessageLite.Builder.addAll(values, this.connections_);

                return this;
            }

            /**
             * Replaces the list with the shared empty one instead of clearing it in place, so a
             * list already handed to a built message is not affected.
             */
            public Builder clearConnections() {
                this.connections_ = java.util.Collections.emptyList();
                this.bitField0_ &= -3;

                return this;
            }

            /**
             * Removes one element and shifts later ones down; an invalid index throws
             * IndexOutOfBoundsException.
             */
            public Builder removeConnections(int index) {
                ensureConnectionsIsMutable();
                this.connections_.remove(index);

                return this;
            }

            /**
             * Builder bit 0x4 marks start; buildPartial moves it to message bit 0x2.
             */
            private int start_;

            public boolean hasStart() {
                return ((this.bitField0_ & 0x4) == 4);
            }

            public int getStart() {
                return this.start_;
            }

            /**
             * Sets builder bit 0x4, not 0x2, because 0x2 is taken by list ownership.
             */
            public Builder setStart(int value) {
                this.bitField0_ |= 4;
                this.start_ = value;

                return this;
            }

            /**
             * -5 is ~0x4, clearing only the start bit.
             */
            public Builder clearStart() {
                this.bitField0_ &= -5;
                this.start_ = 0;

                return this;
            }

            /**
             * Builder bit 0x8 marks hasMore; buildPartial moves it to message bit 0x4.
             */
            private boolean hasMore_;

            public boolean hasHasMore() {
                return ((this.bitField0_ & 0x8) == 8);
            }

            public boolean getHasMore() {
                return this.hasMore_;
            }

            /**
             * Sets builder bit 0x8 and stores the flag.
             */
            public Builder setHasMore(boolean value) {
                this.bitField0_ |= 8;
                this.hasMore_ = value;

                return this;
            }

            /**
             * -9 is ~0x8, clearing only the hasMore bit.
             */
            public Builder clearHasMore() {
                this.bitField0_ &= -9;
                this.hasMore_ = false;

                return this;
            }
        }

    }

    /**
     * Read-only accessors for the host field, shared by RemoveBindingRequest and its Builder.
     */
    public interface RemoveBindingRequestOrBuilder extends MessageLiteOrBuilder {

        boolean hasHost();

        int getHost();
    }

    /**
     * Immutable request with one int32 host (field 1) that is required: the message only counts as
     * initialized when host is present.
     */
    public static final class RemoveBindingRequest extends GeneratedMessageLite implements RemoveBindingRequestOrBuilder {
        private RemoveBindingRequest(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only to create the default instance, which has no host and is therefore not
         * initialized.
         */
        private RemoveBindingRequest(boolean noInit) {
        }

        /**
         * Shared instance without host; isInitialized on it returns false.
         */
        private static final RemoveBindingRequest defaultInstance;

        public static RemoveBindingRequest getDefaultInstance() {
            return defaultInstance;
        }

        public RemoveBindingRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Presence bit 0x1 marks host; it decides whether the message is initialized.
         */
        private int bitField0_;
        public static final int HOST_FIELD_NUMBER = 1;
        private int host_;

        public boolean hasHost() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        public int getHost() {
            return this.host_;
        }

        /**
         * Resets host to 0 before parsing and for the default instance.
         */
        private void initFields() {
            this.host_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * The only type here with a required field: a missing host caches 0 and returns false, so
         * build() throws and the checked parseFrom entry points throw
         * InvalidProtocolBufferException.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            // Host set explicitly to 0 still passes, since only the presence bit is checked.
            if (!hasHost()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes host as tag 8 only when present; a message without host encodes to zero bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeInt32(1, this.host_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: host 5 gives 1 tag byte and 1 value byte, 2 in all; absent host gives 0.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeInt32Size(1, this.host_);
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through the runtime's replacement object.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        static {
            // Default instance built without a builder; it stays without host.
            defaultInstance = new RemoveBindingRequest(true);
            defaultInstance.initFields();
        }

        /**
         * These parse entry points check initialization, so input without field 1 fails here with
         * InvalidProtocolBufferException.
         */
        public static RemoveBindingRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RemoveBindingRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RemoveBindingRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RemoveBindingRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RemoveBindingRequest parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RemoveBindingRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed request; a message lacking host is rejected after reading.
         */
        public static RemoveBindingRequest parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RemoveBindingRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RemoveBindingRequest parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RemoveBindingRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * A new builder has no host, so build() on it throws until setHost is called.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies host only when the prototype has it.
         */
        public static Builder newBuilder(RemoveBindingRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Reads tags until input ends; tag 8 fills host and any other tag is skipped. It does not
         * check for host, so a partial parse can still produce a message without it.
         */
        private RemoveBindingRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            // A false return means an end-group tag, which ends the message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            this.bitField0_ |= 1;
                            this.host_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message may lack host; it is attached for merging, not for use as a
                // complete request.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Rewraps other I/O failures with the partial message attached.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Builds without checking for host; the required-field check happens only in the checked
         * parseFrom paths.
         */
        public static Parser<RemoveBindingRequest> PARSER = new AbstractParser<RemoveBindingRequest>() {
            public Rpcadminserver.RemoveBindingRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Rpcadminserver.RemoveBindingRequest(input, extensionRegistry);
            }
        };

        public Parser<RemoveBindingRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Mutable builder for RemoveBindingRequest with presence bit 0x1 for host.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<RemoveBindingRequest, Builder>
                implements Rpcadminserver.RemoveBindingRequestOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Clears host and its bit, so the builder is uninitialized again.
             */
            public Builder clear() {
                super.clear();
                this.host_ = 0;
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * The partial build inside clone does not need host, so an uninitialized builder can
             * still be cloned.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Rpcadminserver.RemoveBindingRequest getDefaultInstanceForType() {
                return Rpcadminserver.RemoveBindingRequest.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when host was never set; use buildPartial to
             * get the message without that check.
             */
            public Rpcadminserver.RemoveBindingRequest build() {
                Rpcadminserver.RemoveBindingRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies host and its bit without checking initialization.
             */
            public Rpcadminserver.RemoveBindingRequest buildPartial() {
                Rpcadminserver.RemoveBindingRequest result = new Rpcadminserver.RemoveBindingRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 1;
                result.host_ = this.host_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies host only when other has it; merging never clears a host already set.
             */
            public Builder mergeFrom(Rpcadminserver.RemoveBindingRequest other) {
                if (other == Rpcadminserver.RemoveBindingRequest.getDefaultInstance()) return this;
                if (other.hasHost()) setHost(other.getHost());
                return this;
            }

            /**
             * Computed each time, unlike the message's cached result; false until setHost is
             * called.
             */
            public final boolean isInitialized() {
                if (!hasHost()) return false;
                return true;
            }

            /**
             * Merges the partial result, which may lack host, before rethrowing any parse error.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Rpcadminserver.RemoveBindingRequest parsedMessage = null;
                try {
                    parsedMessage = Rpcadminserver.RemoveBindingRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Rpcadminserver.RemoveBindingRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private int host_;

            public boolean hasHost() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public int getHost() {
                return this.host_;
            }

            /**
             * Setting host, even to 0, makes the builder initialized.
             */
            public Builder setHost(int value) {
                this.bitField0_ |= 1;
                this.host_ = value;

                return this;
            }

            /**
             * Clearing host makes the builder fail build() again.
             */
            public Builder clearHost() {
                this.bitField0_ &= -2;
                this.host_ = 0;

                return this;
            }
        }

    }

    /**
     * Read-only accessors for the status field, shared by RemoveBindingResponse and its Builder.
     */
    public interface RemoveBindingResponseOrBuilder extends MessageLiteOrBuilder {

        boolean hasStatus();

        int getStatus();
    }

    /**
     * Immutable reply with one optional int32 status as field 1.
     */
    public static final class RemoveBindingResponse extends GeneratedMessageLite implements RemoveBindingResponseOrBuilder {
        private RemoveBindingResponse(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only to create the default instance.
         */
        private RemoveBindingResponse(boolean noInit) {
        }

        /**
         * Shared instance without status, encoding to zero bytes.
         */
        private static final RemoveBindingResponse defaultInstance;

        public static RemoveBindingResponse getDefaultInstance() {
            return defaultInstance;
        }

        public RemoveBindingResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Presence bit 0x1 marks status.
         */
        private int bitField0_;
        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;

        public boolean hasStatus() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        public int getStatus() {
            return this.status_;
        }

        /**
         * Resets status to 0 before parsing and for the default instance.
         */
        private void initFields() {
            this.status_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Status is optional, so this caches and returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes status as tag 8 plus a varint only when its bit is set.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeInt32(1, this.status_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: status 0 set takes 2 bytes; status -1 takes 11, since negative int32 values use
         * ten-byte varints.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeInt32Size(1, this.status_);
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through the runtime's replacement object.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        static {
            // Default instance built without a builder, then reset.
            defaultInstance = new RemoveBindingResponse(true);
            defaultInstance.initFields();
        }

        /**
         * Parse overloads delegate to PARSER; the initialization check always passes.
         */
        public static RemoveBindingResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RemoveBindingResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RemoveBindingResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RemoveBindingResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RemoveBindingResponse parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RemoveBindingResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed response; returns null at a clean end of stream.
         */
        public static RemoveBindingResponse parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RemoveBindingResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RemoveBindingResponse parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RemoveBindingResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with status absent.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies status only if the prototype has it.
         */
        public static Builder newBuilder(RemoveBindingResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Reads tags until input ends; tag 8 fills status, other tags are skipped, and a repeated
         * status keeps the last value.
         */
        private RemoveBindingResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            // A false return marks an end-group tag and stops parsing.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            this.bitField0_ |= 1;
                            this.status_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Keeps the partial message attached for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Rewraps other I/O failures with the partial message attached.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Builds the response from the stream without the initialization check.
         */
        public static Parser<RemoveBindingResponse> PARSER = new AbstractParser<RemoveBindingResponse>() {
            public Rpcadminserver.RemoveBindingResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Rpcadminserver.RemoveBindingResponse(input, extensionRegistry);
            }
        };

        public Parser<RemoveBindingResponse> getParserForType() {
            return PARSER;
        }

        /**
         * Mutable builder for RemoveBindingResponse with presence bit 0x1 for status.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<RemoveBindingResponse, Builder>
                implements Rpcadminserver.RemoveBindingResponseOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Resets status to 0 and clears its bit with -2, which is ~0x1.
             */
            public Builder clear() {
                super.clear();
                this.status_ = 0;
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Independent copy through a partial build.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Rpcadminserver.RemoveBindingResponse getDefaultInstanceForType() {
                return Rpcadminserver.RemoveBindingResponse.getDefaultInstance();
            }

            /**
             * Never throws for this type, since status is optional.
             */
            public Rpcadminserver.RemoveBindingResponse build() {
                Rpcadminserver.RemoveBindingResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies status and, only if set, its presence bit.
             */
            public Rpcadminserver.RemoveBindingResponse buildPartial() {
                Rpcadminserver.RemoveBindingResponse result = new Rpcadminserver.RemoveBindingResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 1;
                result.status_ = this.status_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites status only when other has it.
             */
            public Builder mergeFrom(Rpcadminserver.RemoveBindingResponse other) {
                if (other == Rpcadminserver.RemoveBindingResponse.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges fields parsed before an error, then rethrows.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Rpcadminserver.RemoveBindingResponse parsedMessage = null;
                try {
                    parsedMessage = Rpcadminserver.RemoveBindingResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Rpcadminserver.RemoveBindingResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private int status_;

            public boolean hasStatus() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public int getStatus() {
                return this.status_;
            }

            /**
             * Marks status present and stores it.
             */
            public Builder setStatus(int value) {
                this.bitField0_ |= 1;
                this.status_ = value;

                return this;
            }

            /**
             * Clears the bit and resets status to 0.
             */
            public Builder clearStatus() {
                this.bitField0_ &= -2;
                this.status_ = 0;

                return this;
            }
        }

    }

    /**
     * Registers nothing, because none of the messages declared here have extensions; callers can
     * still pass a registry uniformly.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
