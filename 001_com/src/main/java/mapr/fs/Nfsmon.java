/*
 * Defines the protobuf-lite wire messages and enums for a set of NFS service requests and
 * responses. Each message keeps its fields behind presence bits in an int bit field. Data enters
 * in one of two ways. A nested Builder copies a list on its first edit, and its buildPartial hands
 * the finished state to a new immutable message. PARSER instead runs a private constructor that
 * loops over wire tags. Output goes through writeTo, which first fills the memoized size that
 * getSerializedSize caches. Each message class keeps one static default instance, built at class
 * load, and builders compare against it by identity to skip merges.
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
import com.galvitor.fs.cldb.proto.CLDBProto;
import com.galvitor.fs.proto.Common;
import com.galvitor.fs.proto.Security;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holder class whose content lives entirely in its nested enums, message classes and view
 * interfaces. The only static state is each message's default instance and PARSER.
 */
public final class Nfsmon {
  /**
   * Private and not called anywhere here, so the holder cannot be instantiated from outside; the
   * nested types are used directly.
   */
  private Nfsmon() {}
  /**
   * The body is empty, so the registry passed in comes back unchanged, and parsing behaves the
   * same whether or not this is called.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code mapr.fs.NFSMgmtProg}
   *
   * <pre>
   * program versions and procedures
   * </pre>
   */
  public enum NFSMgmtProg
      implements Internal.EnumLite {
    /**
     * <pre>
     * program versions and procedures
     * </pre>
     *
     * <code>NFSMonProc = 1;</code>
     */
    NFSMonProc(0, 1),
    /**
     * <code>NFSMgmtProc = 2;</code>
     */
    NFSMgmtProc(1, 2),
    /**
     * <code>NFSInfoThreadsProc = 3;</code>
     */
    NFSInfoThreadsProc(2, 3),
    /**
     * <code>NFSExportProc = 4;</code>
     */
    NFSExportProc(3, 4),
    /**
     * Each constant is built from an index and a wire number, and only the wire number is kept.
     * NFSMonProc has index 0 but getNumber() returns 1; NFSExportProc has index 3 but number 4.
     */
    ;

    /**
     * <pre>
     * program versions and procedures
     * </pre>
     *
     * <code>NFSMonProc = 1;</code>
     */
    public static final int NFSMonProc_VALUE = 1;
    /**
     * <code>NFSMgmtProc = 2;</code>
     */
    public static final int NFSMgmtProc_VALUE = 2;
    /**
     * <code>NFSInfoThreadsProc = 3;</code>
     */
    public static final int NFSInfoThreadsProc_VALUE = 3;
    /**
     * <code>NFSExportProc = 4;</code>
     */
    public static final int NFSExportProc_VALUE = 4;

    /**
     * Returns the wire number given to the constructor, not ordinal(). For NFSInfoThreadsProc this
     * is 3 while ordinal() is 2, so encode with this and decode with valueOf(int).
     */
    public final int getNumber() { return value; }

    /**
     * Switches on the wire number. Any value outside 1 to 4, including 0 and negatives, falls to
     * the default branch and yields null instead of throwing, so callers must check for null
     * before using the result.
     */
    public static NFSMgmtProg valueOf(int value) {
      switch (value) {
        case 1: return NFSMonProc;
        case 2: return NFSMgmtProc;
        case 3: return NFSInfoThreadsProc;
        case 4: return NFSExportProc;
        default: return null;
      }
    }

    /**
     * Gives the protobuf runtime a way to turn numbers into constants. The map below only calls
     * valueOf, so unknown numbers resolve to null through this path as well.
     */
    public static Internal.EnumLiteMap<NFSMgmtProg>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One stateless anonymous lookup object, created when the enum class initializes and shared by
     * every caller of internalGetValueMap.
     */
    private static Internal.EnumLiteMap<NFSMgmtProg>
        internalValueMap =
          new Internal.EnumLiteMap<NFSMgmtProg>() {
            public NFSMgmtProg findValueByNumber(int number) {
              return NFSMgmtProg.valueOf(number);
            }
          };

    /**
     * Wire number of this constant, set once in the constructor and returned unchanged by
     * getNumber.
     */
    private final int value;

    /**
     * The index argument is discarded, so ordinal() comes only from declaration order. Inserting a
     * constant in the middle would shift ordinals but leave every getNumber() result as it is.
     */
    private NFSMgmtProg(int index, int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:mapr.fs.NFSMgmtProg)
  }

  /**
   * Protobuf enum {@code mapr.fs.NFSExportRequestType}
   */
  public enum NFSExportRequestType
      implements Internal.EnumLite {
    /**
     * <code>NFSExportRequestTypeAdd = 1;</code>
     */
    NFSExportRequestTypeAdd(0, 1),
    /**
     * <code>NFSExportRequestTypeRemove = 2;</code>
     */
    NFSExportRequestTypeRemove(1, 2),
    /**
     * <code>NFSExportRequestTypeShowAll = 3;</code>
     */
    NFSExportRequestTypeShowAll(2, 3),
    /**
     * Three request kinds numbered 1 to 3. The first, number 1, is also what NFSExportRequest
     * reports from getReqType() when no ReqType was set or parsed.
     */
    ;

    /**
     * <code>NFSExportRequestTypeAdd = 1;</code>
     */
    public static final int NFSExportRequestTypeAdd_VALUE = 1;
    /**
     * <code>NFSExportRequestTypeRemove = 2;</code>
     */
    public static final int NFSExportRequestTypeRemove_VALUE = 2;
    /**
     * <code>NFSExportRequestTypeShowAll = 3;</code>
     */
    public static final int NFSExportRequestTypeShowAll_VALUE = 3;

    /**
     * Gives the number that goes on the wire. For NFSExportRequestTypeShowAll it is 3, which
     * NFSExportRequest.writeTo hands to writeEnum.
     */
    public final int getNumber() { return value; }

    /**
     * Returns null for every number except 1, 2 and 3. The NFSExportRequest parsing constructor
     * depends on that null to leave ReqType unset when it reads a number it does not know.
     */
    public static NFSExportRequestType valueOf(int value) {
      switch (value) {
        case 1: return NFSExportRequestTypeAdd;
        case 2: return NFSExportRequestTypeRemove;
        case 3: return NFSExportRequestTypeShowAll;
        default: return null;
      }
    }

    /**
     * Runtime hook for number lookup; it returns the single static map declared below.
     */
    public static Internal.EnumLiteMap<NFSExportRequestType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static Internal.EnumLiteMap<NFSExportRequestType>
        internalValueMap =
          new Internal.EnumLiteMap<NFSExportRequestType>() {
            // Delegates to valueOf, so a number such as 7 resolves to null rather than to a
            // constant.
            public NFSExportRequestType findValueByNumber(int number) {
              return NFSExportRequestType.valueOf(number);
            }
          };

    private final int value;

    /**
     * As in NFSMgmtProg, only the wire number is stored; the index argument is ignored.
     */
    private NFSExportRequestType(int index, int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:mapr.fs.NFSExportRequestType)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSMonRequest}
   */
  public static final class NFSMonRequest extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSMonRequest)
      NFSMonRequestOrBuilder {
    // Use NFSMonRequest.newBuilder() to construct.
    private NFSMonRequest(GeneratedMessageLite.Builder builder) {
      // Used by Builder.buildPartial, which assigns every field of the new message right after
      // this call. Unlike the parsing constructor it skips initFields, so the builder must supply
      // non-null values.
      super(builder);
    }
    /**
     * Creates an object whose fields are still null. The static block at the end of the class
     * calls initFields on it at once, which is what makes the default instance usable.
     */
    private NFSMonRequest(boolean noInit) {}

    /**
     * Assigned once in the static block: an empty command list, the default Key and no presence
     * bits. Builders test other == defaultInstance by reference to skip a merge that would change
     * nothing.
     */
    private static final NFSMonRequest defaultInstance;
    public static NFSMonRequest getDefaultInstance() {
      return defaultInstance;
    }

    public NFSMonRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor behind PARSER. Each tag packs the field number and wire type as (field
     * << 3) | type. FileServerCmds (field 1, length-delimited type 2) therefore arrives as tag 10,
     * and ServerKey (field 2, type 2) as tag 18. Any other tag goes to parseUnknownField and is
     * skipped.
     */
    private NFSMonRequest(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Runs before the loop so that fields absent from the input read back as defaults instead of
      // null.
      initFields();
      // Local flag bits for this parse only. Bit 0x1 means fileServerCmds_ has been swapped for a
      // growable ArrayList, which the finally block must then freeze.
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input; case 0 below turns that into loop exit.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // parseUnknownField returns false on an end-group tag, which ends this message just
              // as tag 0 does. Otherwise the unknown field has been consumed and the loop
              // continues.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // After initFields the list is the shared immutable empty list, so the first command
              // read must swap in a new ArrayList. Later commands reuse it because bit 0x1 is then
              // set.
              if (!((mutableBitField0 & 0x00000001) == 0x00000001)) {
                fileServerCmds_ = new java.util.ArrayList<CLDBProto.FileServerCommand>();
                mutableBitField0 |= 0x00000001;
              }
              // readMessage reads a length prefix and parses exactly that many bytes as one
              // FileServerCommand, so commands keep their wire order.
              fileServerCmds_.add(input.readMessage(
                  CLDBProto.FileServerCommand.PARSER, extensionRegistry));
              break;
            }
            case 18: {
              Security.Key.Builder subBuilder = null;
              // If ServerKey already appeared earlier in the same input, the earlier value becomes
              // a builder and the new occurrence is merged into it. This follows protobuf's rule
              // that a repeated occurrence of a singular message field merges rather than
              // replaces.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = serverKey_.toBuilder();
              }
              serverKey_ = input.readMessage(Security.Key.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(serverKey_);
                serverKey_ = subBuilder.buildPartial();
              }
              // The bit is set after the read, so a zero-length key still counts as present for
              // hasServerKey and writeTo.
              bitField0_ |= 0x00000001;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the fields read so far. Builder.mergeFrom(CodedInputStream, ...) takes this
        // unfinished message out of the exception and merges it before rethrowing.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are rewrapped, so callers see only InvalidProtocolBufferException,
        // still carrying the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even the unfinished message attached to an
        // exception holds an unmodifiable command list.
        if (((mutableBitField0 & 0x00000001) == 0x00000001)) {
          fileServerCmds_ = java.util.Collections.unmodifiableList(fileServerCmds_);
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Single parser shared by every parseFrom and parseDelimitedFrom overload. parsePartialFrom
     * skips the required-field check; the AbstractParser parseFrom methods then call isInitialized
     * on the result and throw if it is false.
     */
    public static Parser<NFSMonRequest> PARSER =
        new AbstractParser<NFSMonRequest>() {
      public NFSMonRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSMonRequest(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSMonRequest> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits of the built message. Only 0x1 is used, meaning ServerKey was set; the
     * repeated field needs no bit because an empty list already means absent.
     */
    private int bitField0_;
    // repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;
    public static final int FILESERVERCMDS_FIELD_NUMBER = 1;
    /**
     * Not null after construction. initFields, the parse and buildPartial each leave an
     * unmodifiable list here, which is why the getters below return it without copying.
     */
    private List<CLDBProto.FileServerCommand> fileServerCmds_;
    /**
     * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
     */
    public List<CLDBProto.FileServerCommand> getFileServerCmdsList() {
      // Hands out the internal list itself; it cannot be changed through this reference because it
      // is unmodifiable.
      return fileServerCmds_;
    }
    /**
     * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
     */
    public List<? extends CLDBProto.FileServerCommandOrBuilder>
        getFileServerCmdsOrBuilderList() {
      return fileServerCmds_;
    }
    /**
     * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
     */
    public int getFileServerCmdsCount() {
      // Number of commands stored; 0 when none were set or parsed.
      return fileServerCmds_.size();
    }
    /**
     * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
     */
    public CLDBProto.FileServerCommand getFileServerCmds(int index) {
      // Throws IndexOutOfBoundsException when index is below 0 or at least
      // getFileServerCmdsCount().
      return fileServerCmds_.get(index);
    }
    /**
     * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
     */
    public CLDBProto.FileServerCommandOrBuilder getFileServerCmdsOrBuilder(
        int index) {
      return fileServerCmds_.get(index);
    }

    // optional .mapr.fs.security.Key ServerKey = 2;
    public static final int SERVERKEY_FIELD_NUMBER = 2;
    private Security.Key serverKey_;
    /**
     * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
     */
    public boolean hasServerKey() {
      // True only if ServerKey was set through a builder or seen while parsing. getServerKey alone
      // cannot tell, since it returns a default Key when the field is absent.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
     */
    public Security.Key getServerKey() {
      // Not null: when the field is absent this is the Security.Key default instance placed by
      // initFields.
      return serverKey_;
    }

    /**
     * Puts both fields at their defaults. The parsing constructor and the static block call it;
     * buildPartial does not.
     */
    private void initFields() {
      fileServerCmds_ = java.util.Collections.emptyList();
      serverKey_ = Security.Key.getDefaultInstance();
    }
    /**
     * Cached answer for isInitialized: -1 means not yet computed, 0 false, 1 true. Caching holds
     * because a built message does not change afterwards.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Required-field check. The request fails as soon as one command reports itself
      // uninitialized; ServerKey is not inspected.
      for (int i = 0; i < getFileServerCmdsCount(); i++) {
        if (!getFileServerCmds(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes and caches the size before any bytes are written; the returned value is not used
      // here.
      getSerializedSize();
      // Fields go out in field-number order. Each command is its own tag-10 record, then the key
      // follows only when its presence bit is set.
      for (int i = 0; i < fileServerCmds_.size(); i++) {
        output.writeMessage(1, fileServerCmds_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(2, serverKey_);
      }
    }

    /**
     * Cached byte count from getSerializedSize; -1 until first computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // computeMessageSize(1, m) counts one tag byte, the varint length of m and m's own bytes. A
      // 5-byte command costs 1 + 1 + 5 = 7, and the total is cached below.
      for (int i = 0; i < fileServerCmds_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, fileServerCmds_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeMessageSize(2, serverKey_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Passes Java serialization to the base class's writeReplace, which chooses the object that is
     * actually written.
     */
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSMonRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Every parseFrom overload delegates to PARSER. Each throws InvalidProtocolBufferException
      // on malformed bytes or when a command in the result fails isInitialized.
      return PARSER.parseFrom(data);
    }
    public static NFSMonRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSMonRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSMonRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSMonRequest parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSMonRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length and then exactly that many bytes, so several messages can share one
     * stream. Returns null when the stream is already at its end.
     */
    public static NFSMonRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSMonRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSMonRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      // The CodedInputStream overloads read from the stream's current position up to its end or
      // current limit.
      return PARSER.parseFrom(input);
    }
    public static NFSMonRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Returns an empty builder; newBuilder(prototype) starts from an existing message instead.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NFSMonRequest prototype) {
      // Merges the prototype into a fresh builder. The builder adopts the prototype's command list
      // without copying it until the first edit.
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Equivalent to newBuilder(this); the message itself is not changed.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSMonRequest}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSMonRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSMonRequest)
        NFSMonRequestOrBuilder {
      // Construct using NFSMonRequest.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets both fields along with their bits: 0x1 (list privately owned) and 0x2 (ServerKey
       * set). The next edit then copies into a new list rather than touching one a built message
       * may share.
       */
      public Builder clear() {
        super.clear();
        fileServerCmds_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        serverKey_ = Security.Key.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Snapshots through buildPartial, so it works even on an incomplete builder. Afterwards
        // both builders point at the same frozen list, and each copies it on its next edit.
        return create().mergeFrom(buildPartial());
      }

      public NFSMonRequest getDefaultInstanceForType() {
        return NFSMonRequest.getDefaultInstance();
      }

      /**
       * Builds, then checks isInitialized and throws if any command is incomplete; buildPartial
       * skips this check.
       */
      public NFSMonRequest build() {
        NFSMonRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Moves builder state into a new message. Builder bit 0x2 (ServerKey set) becomes message
       * bit 0x1. Builder bit 0x1 only tracks list ownership and is dropped. For example, builder
       * bitField0_ 0x3 gives message bitField0_ 0x1.
       */
      public NFSMonRequest buildPartial() {
        NFSMonRequest result = new NFSMonRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // Freezes the list and gives up ownership, so the next builder edit copies the list
          // instead of changing the message just built.
          fileServerCmds_ = java.util.Collections.unmodifiableList(fileServerCmds_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.fileServerCmds_ = fileServerCmds_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000001;
        }
        result.serverKey_ = serverKey_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSMonRequest other) {
        // Identity check: merging the shared default instance would leave this builder unchanged.
        if (other == NFSMonRequest.getDefaultInstance()) return this;
        if (!other.fileServerCmds_.isEmpty()) {
          // When this builder holds no commands, it adopts the other list as is and clears bit 0x1
          // so that an edit copies it first. Otherwise it appends: two existing commands plus
          // three merged give five, in that order.
          if (fileServerCmds_.isEmpty()) {
            fileServerCmds_ = other.fileServerCmds_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureFileServerCmdsIsMutable();
            fileServerCmds_.addAll(other.fileServerCmds_);
          }

        }
        // ServerKey is merged field by field, not replaced, when this builder already holds a
        // non-default key.
        if (other.hasServerKey()) {
          mergeServerKey(other.getServerKey());
        }
        return this;
      }

      public final boolean isInitialized() {
        // Same check as the message's isInitialized but not cached, because the builder can still
        // change.
        for (int i = 0; i < getFileServerCmdsCount(); i++) {
          if (!getFileServerCmds(i).isInitialized()) {

            return false;
          }
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // On a parse failure, the finally block still merges the partial message taken from the
        // exception. Fields read before the error therefore stay in this builder, and then the
        // exception propagates.
        NFSMonRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSMonRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 means fileServerCmds_ is a private ArrayList that may be edited in
       * place, and 0x2 means ServerKey was set. These differ from the message's bits; buildPartial
       * maps them.
       */
      private int bitField0_;

      // repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;
      private List<CLDBProto.FileServerCommand> fileServerCmds_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write. If the list is not yet owned (fresh, adopted by a merge, or frozen by
       * buildPartial), its current contents are copied into a new ArrayList first. Lists shared
       * with built messages thus stay unchanged.
       */
      private void ensureFileServerCmdsIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          fileServerCmds_ = new java.util.ArrayList<CLDBProto.FileServerCommand>(fileServerCmds_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public List<CLDBProto.FileServerCommand> getFileServerCmdsList() {
        // Read-only view of the current list object. If a later edit copies the list first, a view
        // taken earlier keeps showing the old contents.
        return java.util.Collections.unmodifiableList(fileServerCmds_);
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public int getFileServerCmdsCount() {
        return fileServerCmds_.size();
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public CLDBProto.FileServerCommand getFileServerCmds(int index) {
        return fileServerCmds_.get(index);
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public Builder setFileServerCmds(
          int index, CLDBProto.FileServerCommand value) {
        // The null check comes before the copy, so a rejected call leaves the builder's list
        // untouched.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFileServerCmdsIsMutable();
        fileServerCmds_.set(index, value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public Builder setFileServerCmds(
          int index, CLDBProto.FileServerCommand.Builder builderForValue) {
        ensureFileServerCmdsIsMutable();
        // build() on the nested builder throws if that command is not initialized. By then the
        // list has been made private, but its contents are unchanged.
        fileServerCmds_.set(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public Builder addFileServerCmds(CLDBProto.FileServerCommand value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFileServerCmdsIsMutable();
        // Appends at the end. The indexed variant below accepts positions from 0 up to and
        // including getFileServerCmdsCount().
        fileServerCmds_.add(value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public Builder addFileServerCmds(
          int index, CLDBProto.FileServerCommand value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFileServerCmdsIsMutable();
        fileServerCmds_.add(index, value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public Builder addFileServerCmds(
          CLDBProto.FileServerCommand.Builder builderForValue) {
        ensureFileServerCmdsIsMutable();
        fileServerCmds_.add(builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public Builder addFileServerCmds(
          int index, CLDBProto.FileServerCommand.Builder builderForValue) {
        ensureFileServerCmdsIsMutable();
        fileServerCmds_.add(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public Builder addAllFileServerCmds(
          Iterable<? extends CLDBProto.FileServerCommand> values) {
        ensureFileServerCmdsIsMutable();
        // Takes ownership of the list, then lets the base class append the values in iteration
        // order.
        super.addAll(values, fileServerCmds_);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public Builder clearFileServerCmds() {
        // Returns to the shared empty list without copying and clears ownership, so the next add
        // allocates a fresh ArrayList.
        fileServerCmds_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000001);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
       */
      public Builder removeFileServerCmds(int index) {
        ensureFileServerCmdsIsMutable();
        // Removal also copies first, so removing from a list adopted by a merge does not change
        // the message it came from.
        fileServerCmds_.remove(index);

        return this;
      }

      // optional .mapr.fs.security.Key ServerKey = 2;
      private Security.Key serverKey_ = Security.Key.getDefaultInstance();
      /**
       * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
       */
      public boolean hasServerKey() {
        // Reads builder bit 0x2, not 0x1 as the message does; in the builder, bit 0x1 belongs to
        // list ownership.
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
       */
      public Security.Key getServerKey() {
        return serverKey_;
      }
      /**
       * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
       */
      public Builder setServerKey(Security.Key value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Replaces any earlier key outright; mergeServerKey combines instead.
        serverKey_ = value;

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
       */
      public Builder setServerKey(
          Security.Key.Builder builderForValue) {
        // Builds the given Key builder at call time, so later changes to that builder do not reach
        // this field.
        serverKey_ = builderForValue.build();

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
       */
      public Builder mergeServerKey(Security.Key value) {
        // Merges only when a key was already set and it is not the shared default instance;
        // otherwise the value is stored as given. Either way bit 0x2 ends up set.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            serverKey_ != Security.Key.getDefaultInstance()) {
          serverKey_ =
            Security.Key.newBuilder(serverKey_).mergeFrom(value).buildPartial();
        } else {
          serverKey_ = value;
        }

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
       */
      public Builder clearServerKey() {
        // Restores the default key and clears bit 0x2, so buildPartial will not set the message's
        // presence bit.
        serverKey_ = Security.Key.getDefaultInstance();

        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSMonRequest)
    }

    static {
      // Runs once at class initialization: the object comes from the no-init constructor and is
      // then filled by initFields.
      defaultInstance = new NFSMonRequest(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSMonRequest)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSMonResponse}
   */
  public static final class NFSMonResponse extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSMonResponse)
      NFSMonResponseOrBuilder {
    // Use NFSMonResponse.newBuilder() to construct.
    private NFSMonResponse(GeneratedMessageLite.Builder builder) {
      // Only Builder.buildPartial calls this; it sets status_, failedvIps_ and bitField0_ itself
      // right afterwards.
      super(builder);
    }
    private NFSMonResponse(boolean noInit) {}

    /**
     * Shared default: status 0, an empty failed-entry list and no presence bits.
     */
    private static final NFSMonResponse defaultInstance;
    public static NFSMonResponse getDefaultInstance() {
      return defaultInstance;
    }

    public NFSMonResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor. Tag 8 is Status (field 1, varint type 0: 1 << 3 | 0), and tag 18 is one
     * FailedvIps entry (field 2, type 2: 2 << 3 | 2). Other tags go to parseUnknownField.
     */
    private NFSMonResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Here bit 0x2 flags that failedvIps_ is a growable ArrayList. The bit follows the field's
      // position and is separate from the message's bitField0_.
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              // readInt32 reads a varint and keeps its low 32 bits, so a negative status, written
              // as a 10-byte varint, decodes back to the same int.
              status_ = input.readInt32();
              break;
            }
            case 18: {
              // The first entry replaces the immutable empty list with an ArrayList; later entries
              // append in wire order.
              if (!((mutableBitField0 & 0x00000002) == 0x00000002)) {
                failedvIps_ = new java.util.ArrayList<CLDBProto.VirtualIPInfo>();
                mutableBitField0 |= 0x00000002;
              }
              failedvIps_.add(input.readMessage(
                  CLDBProto.VirtualIPInfo.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Freezes the list whether parsing finished normally or threw.
        if (((mutableBitField0 & 0x00000002) == 0x00000002)) {
          failedvIps_ = java.util.Collections.unmodifiableList(failedvIps_);
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser for the static parse methods. NFSMonResponse has no required fields, so the
     * isInitialized check after parsing passes for any well-formed input.
     */
    public static Parser<NFSMonResponse> PARSER =
        new AbstractParser<NFSMonResponse>() {
      public NFSMonResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSMonResponse(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSMonResponse> getParserForType() {
      return PARSER;
    }

    /**
     * Message presence bits: 0x1 for Status. The list has no bit.
     */
    private int bitField0_;
    // optional int32 Status = 1;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <code>optional int32 Status = 1;</code>
     */
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 Status = 1;</code>
     */
    public int getStatus() {
      // Returns 0 when Status is absent; hasStatus tells an explicit 0 apart from no value.
      return status_;
    }

    // repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;
    public static final int FAILEDVIPS_FIELD_NUMBER = 2;
    /**
     * Unmodifiable and not null after construction, set by initFields, the parse or buildPartial.
     */
    private List<CLDBProto.VirtualIPInfo> failedvIps_;
    /**
     * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
     */
    public List<CLDBProto.VirtualIPInfo> getFailedvIpsList() {
      return failedvIps_;
    }
    /**
     * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
     */
    public List<? extends CLDBProto.VirtualIPInfoOrBuilder>
        getFailedvIpsOrBuilderList() {
      return failedvIps_;
    }
    /**
     * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
     */
    public int getFailedvIpsCount() {
      // Size of the stored list; 0 when no failed entries were reported.
      return failedvIps_.size();
    }
    /**
     * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
     */
    public CLDBProto.VirtualIPInfo getFailedvIps(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to getFailedvIpsCount() - 1.
      return failedvIps_.get(index);
    }
    /**
     * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
     */
    public CLDBProto.VirtualIPInfoOrBuilder getFailedvIpsOrBuilder(
        int index) {
      return failedvIps_.get(index);
    }

    /**
     * Defaults: status 0 and the shared empty list.
     */
    private void initFields() {
      status_ = 0;
      failedvIps_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // No required fields exist here and the VirtualIPInfo entries are not inspected, so this
      // caches 1 and returns true.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Status goes first, only when its bit is set, followed by each failed entry as a tag-18
        // record.
        output.writeInt32(1, status_);
      }
      for (int i = 0; i < failedvIps_.size(); i++) {
        output.writeMessage(2, failedvIps_.get(i));
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeInt32Size(1, v) is one tag byte plus the varint of v. A value of 0 gives 2 bytes
        // and 300 gives 3. Any negative value gives 11, because negatives are sign-extended to 10
        // varint bytes.
        size += CodedOutputStream
          .computeInt32Size(1, status_);
      }
      for (int i = 0; i < failedvIps_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, failedvIps_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSMonResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parse entry points that all delegate to PARSER; they throw only for malformed input, since
      // no field is required.
      return PARSER.parseFrom(data);
    }
    public static NFSMonResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSMonResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSMonResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSMonResponse parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSMonResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static NFSMonResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      // Length-prefixed variant; returns null at a clean end of stream.
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSMonResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSMonResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSMonResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NFSMonResponse prototype) {
      // A fresh builder merged with the prototype, sharing its list until the first edit.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSMonResponse}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSMonResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSMonResponse)
        NFSMonResponseOrBuilder {
      // Construct using NFSMonResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Builder bit 0x1 is Status set, and 0x2 is list ownership. Clearing both returns the
       * builder to its freshly created state.
       */
      public Builder clear() {
        super.clear();
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        failedvIps_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Copies through buildPartial, so both builders briefly share the same frozen list.
        return create().mergeFrom(buildPartial());
      }

      public NFSMonResponse getDefaultInstanceForType() {
        return NFSMonResponse.getDefaultInstance();
      }

      public NFSMonResponse build() {
        // isInitialized never fails for this type, so build behaves like buildPartial here.
        NFSMonResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public NFSMonResponse buildPartial() {
        // Status bit 0x1 keeps its position in the message. The list bit 0x2 only records
        // ownership and is not carried over.
        NFSMonResponse result = new NFSMonResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.status_ = status_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // Freezes and disowns the list so the built message cannot be changed through this
          // builder.
          failedvIps_ = java.util.Collections.unmodifiableList(failedvIps_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.failedvIps_ = failedvIps_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSMonResponse other) {
        // Identity check against the shared default, which carries nothing to merge.
        if (other == NFSMonResponse.getDefaultInstance()) return this;
        if (other.hasStatus()) {
          // setStatus copies an explicit 0 too, because the test is on presence, not on value.
          setStatus(other.getStatus());
        }
        if (!other.failedvIps_.isEmpty()) {
          // An empty builder adopts the other list without copying. Otherwise it copies its own
          // list and appends: one entry plus two merged gives three.
          if (failedvIps_.isEmpty()) {
            failedvIps_ = other.failedvIps_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureFailedvIpsIsMutable();
            failedvIps_.addAll(other.failedvIps_);
          }

        }
        return this;
      }

      public final boolean isInitialized() {
        // True without any checks, matching the message: no required fields, and entries are not
        // inspected.
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Fields read before a parse error are merged into this builder before the exception
        // leaves.
        NFSMonResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSMonResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 Status set, 0x2 failedvIps_ is a private ArrayList.
       */
      private int bitField0_;

      // optional int32 Status = 1;
      private int status_ ;
      /**
       * <code>optional int32 Status = 1;</code>
       */
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int32 Status = 1;</code>
       */
      public int getStatus() {
        return status_;
      }
      /**
       * <code>optional int32 Status = 1;</code>
       */
      public Builder setStatus(int value) {
        // Sets the presence bit and the value together; clearStatus undoes both.
        bitField0_ |= 0x00000001;
        status_ = value;

        return this;
      }
      /**
       * <code>optional int32 Status = 1;</code>
       */
      public Builder clearStatus() {
        // Clears presence and zeroes the value, so the next build omits Status from the wire.
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = 0;

        return this;
      }

      // repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;
      private List<CLDBProto.VirtualIPInfo> failedvIps_ =
        java.util.Collections.emptyList();
      /**
       * First edit after creation, merge adoption or buildPartial copies the list into a new
       * ArrayList and takes ownership.
       */
      private void ensureFailedvIpsIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          failedvIps_ = new java.util.ArrayList<CLDBProto.VirtualIPInfo>(failedvIps_);
          bitField0_ |= 0x00000002;
         }
      }

      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public List<CLDBProto.VirtualIPInfo> getFailedvIpsList() {
        // Read-only view; edits go through the builder methods, which copy first when needed.
        return java.util.Collections.unmodifiableList(failedvIps_);
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public int getFailedvIpsCount() {
        return failedvIps_.size();
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public CLDBProto.VirtualIPInfo getFailedvIps(int index) {
        return failedvIps_.get(index);
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public Builder setFailedvIps(
          int index, CLDBProto.VirtualIPInfo value) {
        // Rejects null before copying, so a failed call leaves the list as it was.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFailedvIpsIsMutable();
        failedvIps_.set(index, value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public Builder setFailedvIps(
          int index, CLDBProto.VirtualIPInfo.Builder builderForValue) {
        ensureFailedvIpsIsMutable();
        // The nested builder is built at this moment, and its later changes are not seen here.
        failedvIps_.set(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public Builder addFailedvIps(CLDBProto.VirtualIPInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFailedvIpsIsMutable();
        // Appends after the last entry, taking ownership of the list first.
        failedvIps_.add(value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public Builder addFailedvIps(
          int index, CLDBProto.VirtualIPInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFailedvIpsIsMutable();
        // Inserts at index, which may range from 0 to getFailedvIpsCount() inclusive; later
        // entries shift up by one.
        failedvIps_.add(index, value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public Builder addFailedvIps(
          CLDBProto.VirtualIPInfo.Builder builderForValue) {
        ensureFailedvIpsIsMutable();
        failedvIps_.add(builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public Builder addFailedvIps(
          int index, CLDBProto.VirtualIPInfo.Builder builderForValue) {
        ensureFailedvIpsIsMutable();
        failedvIps_.add(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public Builder addAllFailedvIps(
          Iterable<? extends CLDBProto.VirtualIPInfo> values) {
        ensureFailedvIpsIsMutable();
        // Takes ownership, then the base class appends every value in iteration order.
        super.addAll(values, failedvIps_);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public Builder clearFailedvIps() {
        // Back to the shared empty list with ownership cleared; no copy is made.
        failedvIps_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000002);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
       */
      public Builder removeFailedvIps(int index) {
        ensureFailedvIpsIsMutable();
        // Copies first if needed, then removes; entries after index shift down by one.
        failedvIps_.remove(index);

        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSMonResponse)
    }

    static {
      // Creates the default instance once at class load, then fills it with initFields.
      defaultInstance = new NFSMonResponse(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSMonResponse)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSMgmtRequest}
   *
   * <pre>
   * NFS management interface
   * </pre>
   */
  public static final class NFSMgmtRequest extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSMgmtRequest)
      NFSMgmtRequestOrBuilder {
    // Use NFSMgmtRequest.newBuilder() to construct.
    private NFSMgmtRequest(GeneratedMessageLite.Builder builder) {
      // Called only from Builder.buildPartial, which fills both flags and the bit field itself.
      super(builder);
    }
    private NFSMgmtRequest(boolean noInit) {}

    private static final NFSMgmtRequest defaultInstance;
    public static NFSMgmtRequest getDefaultInstance() {
      return defaultInstance;
    }

    public NFSMgmtRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor for two flags. Tag 8 is RefreshExports (field 1, varint), and tag 16 is
     * RefreshGidCache (field 2, varint: 2 << 3 | 0).
     */
    private NFSMgmtRequest(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              // readBool treats any nonzero varint as true. The bit set just above records
              // presence separately from the value.
              refreshExports_ = input.readBool();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // Same handling as the first flag, using presence bit 0x2.
              refreshGidCache_ = input.readBool();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser; with no required fields, only malformed bytes make parsing fail.
     */
    public static Parser<NFSMgmtRequest> PARSER =
        new AbstractParser<NFSMgmtRequest>() {
      public NFSMgmtRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSMgmtRequest(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSMgmtRequest> getParserForType() {
      return PARSER;
    }

    /**
     * 0x1 means RefreshExports was set and 0x2 means RefreshGidCache was set. The builder uses the
     * same positions, so buildPartial copies them one to one.
     */
    private int bitField0_;
    // optional bool RefreshExports = 1;
    public static final int REFRESHEXPORTS_FIELD_NUMBER = 1;
    private boolean refreshExports_;
    /**
     * <code>optional bool RefreshExports = 1;</code>
     */
    public boolean hasRefreshExports() {
      // Presence is separate from value. An explicit false gives hasRefreshExports true and
      // getRefreshExports false, while an absent flag gives false for both.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional bool RefreshExports = 1;</code>
     */
    public boolean getRefreshExports() {
      // False when absent; check hasRefreshExports to tell an explicit false apart.
      return refreshExports_;
    }

    // optional bool RefreshGidCache = 2;
    public static final int REFRESHGIDCACHE_FIELD_NUMBER = 2;
    private boolean refreshGidCache_;
    /**
     * <code>optional bool RefreshGidCache = 2;</code>
     */
    public boolean hasRefreshGidCache() {
      // Presence of the second flag, bit 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional bool RefreshGidCache = 2;</code>
     */
    public boolean getRefreshGidCache() {
      return refreshGidCache_;
    }

    /**
     * Both flags start false with no presence bits set.
     */
    private void initFields() {
      refreshExports_ = false;
      refreshGidCache_ = false;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;


      // Neither field is required, so the cached answer is 1.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A flag whose bit is set is written even when its value is false; only unset flags are
        // left out.
        output.writeBool(1, refreshExports_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(2, refreshGidCache_);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeBoolSize is 2 bytes per flag (tag plus one value byte). A request with both flags
        // set serializes to 4 bytes, and one with neither to 0.
        size += CodedOutputStream
          .computeBoolSize(1, refreshExports_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBoolSize(2, refreshGidCache_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSMgmtRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // All parse overloads go through PARSER; only malformed input throws.
      return PARSER.parseFrom(data);
    }
    public static NFSMgmtRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSMgmtRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSMgmtRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSMgmtRequest parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSMgmtRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static NFSMgmtRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSMgmtRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSMgmtRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSMgmtRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NFSMgmtRequest prototype) {
      // A fresh builder with the prototype's set flags copied in.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSMgmtRequest}
     *
     * <pre>
     * NFS management interface
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSMgmtRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSMgmtRequest)
        NFSMgmtRequestOrBuilder {
      // Construct using NFSMgmtRequest.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets both flags to false and clears both presence bits.
       */
      public Builder clear() {
        super.clear();
        refreshExports_ = false;
        bitField0_ = (bitField0_ & ~0x00000001);
        refreshGidCache_ = false;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Copies the current flags through buildPartial into a new builder.
        return create().mergeFrom(buildPartial());
      }

      public NFSMgmtRequest getDefaultInstanceForType() {
        return NFSMgmtRequest.getDefaultInstance();
      }

      public NFSMgmtRequest build() {
        // Cannot throw here, since isInitialized is always true for this type.
        NFSMgmtRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public NFSMgmtRequest buildPartial() {
        // Both builder bits map to the same message bits. For example, calling only
        // setRefreshGidCache(true) gives bitField0_ 0x2.
        NFSMgmtRequest result = new NFSMgmtRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.refreshExports_ = refreshExports_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.refreshGidCache_ = refreshGidCache_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSMgmtRequest other) {
        // Reference comparison with the shared default instance, which has no flags set.
        if (other == NFSMgmtRequest.getDefaultInstance()) return this;
        if (other.hasRefreshExports()) {
          // Each flag is copied only when the other message has it set, so an absent flag in other
          // leaves this builder's value alone.
          setRefreshExports(other.getRefreshExports());
        }
        if (other.hasRefreshGidCache()) {
          setRefreshGidCache(other.getRefreshGidCache());
        }
        return this;
      }

      public final boolean isInitialized() {

        // No required fields to check.
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Partial input read before an error is merged before the exception propagates.
        NFSMgmtRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSMgmtRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits, laid out as in the message: 0x1 RefreshExports, 0x2 RefreshGidCache.
       */
      private int bitField0_;

      // optional bool RefreshExports = 1;
      private boolean refreshExports_ ;
      /**
       * <code>optional bool RefreshExports = 1;</code>
       */
      public boolean hasRefreshExports() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional bool RefreshExports = 1;</code>
       */
      public boolean getRefreshExports() {
        return refreshExports_;
      }
      /**
       * <code>optional bool RefreshExports = 1;</code>
       */
      public Builder setRefreshExports(boolean value) {
        // Marks the flag present even when value is false.
        bitField0_ |= 0x00000001;
        refreshExports_ = value;

        return this;
      }
      /**
       * <code>optional bool RefreshExports = 1;</code>
       */
      public Builder clearRefreshExports() {
        // Clears presence and resets to false, so the flag is left off the wire.
        bitField0_ = (bitField0_ & ~0x00000001);
        refreshExports_ = false;

        return this;
      }

      // optional bool RefreshGidCache = 2;
      private boolean refreshGidCache_ ;
      /**
       * <code>optional bool RefreshGidCache = 2;</code>
       */
      public boolean hasRefreshGidCache() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional bool RefreshGidCache = 2;</code>
       */
      public boolean getRefreshGidCache() {
        return refreshGidCache_;
      }
      /**
       * <code>optional bool RefreshGidCache = 2;</code>
       */
      public Builder setRefreshGidCache(boolean value) {
        // Marks the second flag present and stores its value.
        bitField0_ |= 0x00000002;
        refreshGidCache_ = value;

        return this;
      }
      /**
       * <code>optional bool RefreshGidCache = 2;</code>
       */
      public Builder clearRefreshGidCache() {
        // Removes the second flag from the next build.
        bitField0_ = (bitField0_ & ~0x00000002);
        refreshGidCache_ = false;

        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSMgmtRequest)
    }

    static {
      // Default instance built once at class load.
      defaultInstance = new NFSMgmtRequest(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSMgmtRequest)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSMgmtResponse}
   */
  public static final class NFSMgmtResponse extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSMgmtResponse)
      NFSMgmtResponseOrBuilder {
    // Use NFSMgmtResponse.newBuilder() to construct.
    private NFSMgmtResponse(GeneratedMessageLite.Builder builder) {
      // Used only by Builder.buildPartial, which assigns every field afterwards.
      super(builder);
    }
    private NFSMgmtResponse(boolean noInit) {}

    private static final NFSMgmtResponse defaultInstance;
    public static NFSMgmtResponse getDefaultInstance() {
      return defaultInstance;
    }

    public NFSMgmtResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor. Tag 8 carries Status as a varint, and tag 18 carries ErrMsg as
     * length-delimited bytes (2 << 3 | 2).
     */
    private NFSMgmtResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              // Status is marked present before its value is read.
              status_ = input.readInt32();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              // Stored as a raw ByteString without UTF-8 decoding; getErrMsg decodes on first use.
              errMsg_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser; no field is required, so only malformed bytes fail.
     */
    public static Parser<NFSMgmtResponse> PARSER =
        new AbstractParser<NFSMgmtResponse>() {
      public NFSMgmtResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSMgmtResponse(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSMgmtResponse> getParserForType() {
      return PARSER;
    }

    /**
     * Message bits: 0x1 Status, 0x2 ErrMsg.
     */
    private int bitField0_;
    // optional int32 Status = 1;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <code>optional int32 Status = 1;</code>
     */
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 Status = 1;</code>
     */
    public int getStatus() {
      // Returns 0 when absent; hasStatus separates that from an explicit 0.
      return status_;
    }

    // optional string ErrMsg = 2;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString, whichever form was last produced. The two getters
     * convert between them and cache the result.
     */
    private Object errMsg_;
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    public boolean hasErrMsg() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    public String getErrMsg() {
      // Decodes the bytes to a String on each call until they prove to be valid UTF-8. Only then
      // is the String cached in place of the bytes, so malformed input keeps its original bytes
      // for re-serialization.
      Object ref = errMsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          errMsg_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    public ByteString getErrMsgBytes() {
      // Encodes a cached String back to UTF-8 and stores the ByteString, so repeated calls in a
      // row encode only once. writeTo and getSerializedSize both use this.
      Object ref = errMsg_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        errMsg_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Defaults: status 0 and the default text, with no presence bits.
     */
    private void initFields() {
      status_ = 0;
      errMsg_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;


      // No required fields, so the answer is cached as 1.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Status first, when its presence bit is set.
        output.writeInt32(1, status_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Writes the UTF-8 bytes, not the String, so the length prefix matches what
        // getSerializedSize counted.
        output.writeBytes(2, getErrMsgBytes());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, status_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // computeBytesSize(2, b) is one tag byte, a varint length and the bytes themselves, so a
        // 10-byte message costs 12.
        size += CodedOutputStream
          .computeBytesSize(2, getErrMsgBytes());
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSMgmtResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parse entry points delegating to PARSER.
      return PARSER.parseFrom(data);
    }
    public static NFSMgmtResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSMgmtResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSMgmtResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSMgmtResponse parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSMgmtResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static NFSMgmtResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSMgmtResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSMgmtResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSMgmtResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NFSMgmtResponse prototype) {
      // A fresh builder with the prototype's present fields copied in.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSMgmtResponse}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSMgmtResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSMgmtResponse)
        NFSMgmtResponseOrBuilder {
      // Construct using NFSMgmtResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets Status and ErrMsg and clears both presence bits.
       */
      public Builder clear() {
        super.clear();
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        errMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Snapshot via buildPartial into a new builder.
        return create().mergeFrom(buildPartial());
      }

      public NFSMgmtResponse getDefaultInstanceForType() {
        return NFSMgmtResponse.getDefaultInstance();
      }

      public NFSMgmtResponse build() {
        // Cannot throw for this type, since nothing is required.
        NFSMgmtResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public NFSMgmtResponse buildPartial() {
        // Builder and message use the same bit positions. errMsg_ is passed over in whichever
        // form, String or ByteString, the builder holds.
        NFSMgmtResponse result = new NFSMgmtResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.errMsg_ = errMsg_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSMgmtResponse other) {
        if (other == NFSMgmtResponse.getDefaultInstance()) return this;
        // Copies Status whenever the other message has it, including an explicit 0.
        if (other.hasStatus()) {
          setStatus(other.getStatus());
        }
        if (other.hasErrMsg()) {
          // Copies the raw String-or-ByteString object rather than calling getErrMsg, so a merge
          // does no decoding.
          bitField0_ |= 0x00000002;
          errMsg_ = other.errMsg_;

        }
        return this;
      }

      public final boolean isInitialized() {

        // No required fields to check.
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Merges whatever was parsed before an error, then rethrows.
        NFSMgmtResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSMgmtResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 Status, 0x2 ErrMsg.
       */
      private int bitField0_;

      // optional int32 Status = 1;
      private int status_ ;
      /**
       * <code>optional int32 Status = 1;</code>
       */
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int32 Status = 1;</code>
       */
      public int getStatus() {
        return status_;
      }
      /**
       * <code>optional int32 Status = 1;</code>
       */
      public Builder setStatus(int value) {
        // Sets presence and value together.
        bitField0_ |= 0x00000001;
        status_ = value;

        return this;
      }
      /**
       * <code>optional int32 Status = 1;</code>
       */
      public Builder clearStatus() {
        // Clears presence and zeroes the value.
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = 0;

        return this;
      }

      // optional string ErrMsg = 2;
      private Object errMsg_ = "";
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public boolean hasErrMsg() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public String getErrMsg() {
        // Unlike the message getter, this caches the decoded String whether or not the bytes were
        // valid UTF-8.
        Object ref = errMsg_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          errMsg_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public ByteString getErrMsgBytes() {
        // Encodes and caches the bytes, replacing a cached String.
        Object ref = errMsg_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          errMsg_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public Builder setErrMsg(
          String value) {
        // Null is rejected before the bit is touched, so a failed call changes nothing.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        errMsg_ = value;

        return this;
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public Builder clearErrMsg() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the default instance's value and clears bit 0x2, so the field is left out of
        // the next build.
        errMsg_ = getDefaultInstance().getErrMsg();

        return this;
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public Builder setErrMsgBytes(
          ByteString value) {
        // Stores the bytes without checking them; decoding happens only when getErrMsg is called.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        errMsg_ = value;

        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSMgmtResponse)
    }

    static {
      // Default instance created once when the class loads.
      defaultInstance = new NFSMgmtResponse(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSMgmtResponse)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSDumpThreadInfoRequest}
   */
  public static final class NFSDumpThreadInfoRequest extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSDumpThreadInfoRequest)
      NFSDumpThreadInfoRequestOrBuilder {
    // Use NFSDumpThreadInfoRequest.newBuilder() to construct.
    private NFSDumpThreadInfoRequest(GeneratedMessageLite.Builder builder) {
      // Called only from Builder.buildPartial, which sets both fields and the bits.
      super(builder);
    }
    private NFSDumpThreadInfoRequest(boolean noInit) {}

    private static final NFSDumpThreadInfoRequest defaultInstance;
    public static NFSDumpThreadInfoRequest getDefaultInstance() {
      return defaultInstance;
    }

    public NFSDumpThreadInfoRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor. Tag 8 is OpType (field 1, varint), and tag 16 is Cookie (field 2,
     * varint); other tags are skipped.
     */
    private NFSDumpThreadInfoRequest(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              // The uint32 lands in a Java int. A wire value of 4294967295 reads back as -1, while
              // values up to 2147483647 are unchanged.
              opType_ = input.readUInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // The uint64 lands in a Java long with the same wrap: the largest unsigned value
              // reads back as -1L. Long.toUnsignedString shows its unsigned form.
              cookie_ = input.readUInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser; neither field is required.
     */
    public static Parser<NFSDumpThreadInfoRequest> PARSER =
        new AbstractParser<NFSDumpThreadInfoRequest>() {
      public NFSDumpThreadInfoRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSDumpThreadInfoRequest(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSDumpThreadInfoRequest> getParserForType() {
      return PARSER;
    }

    /**
     * Message bits: 0x1 OpType, 0x2 Cookie, the same layout as in the builder.
     */
    private int bitField0_;
    // optional uint32 OpType = 1;
    public static final int OPTYPE_FIELD_NUMBER = 1;
    private int opType_;
    /**
     * <code>optional uint32 OpType = 1;</code>
     */
    public boolean hasOpType() {
      // Presence of OpType, independent of its value.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional uint32 OpType = 1;</code>
     */
    public int getOpType() {
      // Returns 0 when absent; hasOpType tells an explicit 0 apart.
      return opType_;
    }

    // optional uint64 Cookie = 2;
    public static final int COOKIE_FIELD_NUMBER = 2;
    private long cookie_;
    /**
     * <code>optional uint64 Cookie = 2;</code>
     */
    public boolean hasCookie() {
      // Presence of Cookie, bit 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint64 Cookie = 2;</code>
     */
    public long getCookie() {
      // Raw 64-bit pattern; treat it as unsigned when displaying or comparing.
      return cookie_;
    }

    /**
     * Both numbers start at 0 with no bits set.
     */
    private void initFields() {
      opType_ = 0;
      cookie_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Nothing is required, so the cached answer is 1.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // writeUInt32 writes the int's bits as unsigned, so -1 goes out as 4294967295 in 5 varint
        // bytes.
        output.writeUInt32(1, opType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Cookie is written only when set, as an unsigned varint.
        output.writeUInt64(2, cookie_);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeUInt32Size gives 1 tag byte plus 1 to 5 value bytes. The uint64 size below allows
        // up to 10 value bytes, so a Cookie of -1L costs 11.
        size += CodedOutputStream
          .computeUInt32Size(1, opType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt64Size(2, cookie_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSDumpThreadInfoRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parse entry points delegating to PARSER.
      return PARSER.parseFrom(data);
    }
    public static NFSDumpThreadInfoRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSDumpThreadInfoRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSDumpThreadInfoRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSDumpThreadInfoRequest parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSDumpThreadInfoRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static NFSDumpThreadInfoRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSDumpThreadInfoRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSDumpThreadInfoRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSDumpThreadInfoRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NFSDumpThreadInfoRequest prototype) {
      // A fresh builder holding the prototype's present fields.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSDumpThreadInfoRequest}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSDumpThreadInfoRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSDumpThreadInfoRequest)
        NFSDumpThreadInfoRequestOrBuilder {
      // Construct using NFSDumpThreadInfoRequest.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Clears both numbers and both presence bits.
       */
      public Builder clear() {
        super.clear();
        opType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        cookie_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Copy via buildPartial into a new builder.
        return create().mergeFrom(buildPartial());
      }

      public NFSDumpThreadInfoRequest getDefaultInstanceForType() {
        return NFSDumpThreadInfoRequest.getDefaultInstance();
      }

      public NFSDumpThreadInfoRequest build() {
        // Cannot throw here, since no field is required.
        NFSDumpThreadInfoRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public NFSDumpThreadInfoRequest buildPartial() {
        // Bits copy one to one. For example, setting only the Cookie gives message bitField0_ 0x2.
        NFSDumpThreadInfoRequest result = new NFSDumpThreadInfoRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.opType_ = opType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.cookie_ = cookie_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSDumpThreadInfoRequest other) {
        // Reference test against the shared empty default.
        if (other == NFSDumpThreadInfoRequest.getDefaultInstance()) return this;
        if (other.hasOpType()) {
          // Only present fields overwrite; an absent OpType in other keeps this builder's value.
          setOpType(other.getOpType());
        }
        if (other.hasCookie()) {
          setCookie(other.getCookie());
        }
        return this;
      }

      public final boolean isInitialized() {
        // No required fields to check.
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Fields parsed before an error are kept, then the exception leaves.
        NFSDumpThreadInfoRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSDumpThreadInfoRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 OpType, 0x2 Cookie.
       */
      private int bitField0_;

      // optional uint32 OpType = 1;
      private int opType_ ;
      /**
       * <code>optional uint32 OpType = 1;</code>
       */
      public boolean hasOpType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional uint32 OpType = 1;</code>
       */
      public int getOpType() {
        return opType_;
      }
      /**
       * <code>optional uint32 OpType = 1;</code>
       */
      public Builder setOpType(int value) {
        // Any int is accepted; negative values are sent as large unsigned numbers.
        bitField0_ |= 0x00000001;
        opType_ = value;

        return this;
      }
      /**
       * <code>optional uint32 OpType = 1;</code>
       */
      public Builder clearOpType() {
        // Clears presence and zeroes OpType.
        bitField0_ = (bitField0_ & ~0x00000001);
        opType_ = 0;

        return this;
      }

      // optional uint64 Cookie = 2;
      private long cookie_ ;
      /**
       * <code>optional uint64 Cookie = 2;</code>
       */
      public boolean hasCookie() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional uint64 Cookie = 2;</code>
       */
      public long getCookie() {
        return cookie_;
      }
      /**
       * <code>optional uint64 Cookie = 2;</code>
       */
      public Builder setCookie(long value) {
        // Any long is accepted and sent as an unsigned 64-bit value.
        bitField0_ |= 0x00000002;
        cookie_ = value;

        return this;
      }
      /**
       * <code>optional uint64 Cookie = 2;</code>
       */
      public Builder clearCookie() {
        // Clears presence and zeroes Cookie.
        bitField0_ = (bitField0_ & ~0x00000002);
        cookie_ = 0L;

        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSDumpThreadInfoRequest)
    }

    static {
      // Default instance created at class load.
      defaultInstance = new NFSDumpThreadInfoRequest(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSDumpThreadInfoRequest)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSInProgressOp}
   */
  public static final class NFSInProgressOp extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSInProgressOp)
      NFSInProgressOpOrBuilder {
    // Use NFSInProgressOp.newBuilder() to construct.
    private NFSInProgressOp(GeneratedMessageLite.Builder builder) {
      // Used only by Builder.buildPartial, which then assigns all three fields and the bits.
      super(builder);
    }
    private NFSInProgressOp(boolean noInit) {}

    private static final NFSInProgressOp defaultInstance;
    public static NFSInProgressOp getDefaultInstance() {
      return defaultInstance;
    }

    public NFSInProgressOp getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor for three fields: ClientIP at tag 10 (field 1, length-delimited), OpType
     * at tag 18 (field 2) and Stack at tag 26 (field 3, 3 << 3 | 2).
     */
    private NFSInProgressOp(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              // Both text fields are kept as raw bytes here and decoded lazily by their getters.
              clientIP_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              opType_ = input.readBytes();
              break;
            }
            case 26: {
              Common.StackInfo.Builder subBuilder = null;
              // A Stack already seen in this input is merged with the new occurrence instead of
              // being replaced.
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = stack_.toBuilder();
              }
              stack_ = input.readMessage(Common.StackInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(stack_);
                stack_ = subBuilder.buildPartial();
              }
              // Marks Stack present after the read, even when its encoded form was empty.
              bitField0_ |= 0x00000004;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser; nothing is required.
     */
    public static Parser<NFSInProgressOp> PARSER =
        new AbstractParser<NFSInProgressOp>() {
      public NFSInProgressOp parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSInProgressOp(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSInProgressOp> getParserForType() {
      return PARSER;
    }

    /**
     * Bits 0x1 ClientIP, 0x2 OpType and 0x4 Stack, used at the same positions in the builder.
     */
    private int bitField0_;
    // optional string ClientIP = 1;
    public static final int CLIENTIP_FIELD_NUMBER = 1;
    /**
     * Either a String or a ByteString; the getters below convert and cache.
     */
    private Object clientIP_;
    /**
     * <code>optional string ClientIP = 1;</code>
     */
    public boolean hasClientIP() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string ClientIP = 1;</code>
     */
    public String getClientIP() {
      // Caches the decoded String only when the bytes are valid UTF-8, so malformed bytes survive
      // a round trip unchanged.
      Object ref = clientIP_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          clientIP_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ClientIP = 1;</code>
     */
    public ByteString getClientIPBytes() {
      // Encodes a cached String once and keeps the bytes for writeTo and getSerializedSize.
      Object ref = clientIP_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        clientIP_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string OpType = 2;
    public static final int OPTYPE_FIELD_NUMBER = 2;
    /**
     * Same dual String-or-ByteString storage as ClientIP.
     */
    private Object opType_;
    /**
     * <code>optional string OpType = 2;</code>
     */
    public boolean hasOpType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string OpType = 2;</code>
     */
    public String getOpType() {
      // Decodes lazily, caching only valid UTF-8.
      Object ref = opType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          opType_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string OpType = 2;</code>
     */
    public ByteString getOpTypeBytes() {
      // Returns bytes for serialization, caching the encoded form.
      Object ref = opType_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        opType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional .mapr.fs.StackInfo Stack = 3;
    public static final int STACK_FIELD_NUMBER = 3;
    /**
     * Not null: the StackInfo default instance when absent.
     */
    private Common.StackInfo stack_;
    /**
     * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
     */
    public boolean hasStack() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
     */
    public Common.StackInfo getStack() {
      // When hasStack is false this is the default StackInfo, not null.
      return stack_;
    }

    /**
     * Resets both strings and the stack to defaults.
     */
    private void initFields() {
      clientIP_ = "";
      opType_ = "";
      stack_ = Common.StackInfo.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // No required fields, and Stack is not inspected, so the answer is 1.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      // Fields are written in number order, each only when its bit is set.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getClientIPBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getOpTypeBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, stack_);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Strings are sized from their UTF-8 bytes, which also caches the encoded form.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getClientIPBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getOpTypeBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeMessageSize(3, stack_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSInProgressOp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parse entry points delegating to PARSER.
      return PARSER.parseFrom(data);
    }
    public static NFSInProgressOp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSInProgressOp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSInProgressOp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSInProgressOp parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSInProgressOp parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static NFSInProgressOp parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSInProgressOp parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSInProgressOp parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSInProgressOp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NFSInProgressOp prototype) {
      // A fresh builder holding the prototype's present fields, sharing its Stack.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSInProgressOp}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSInProgressOp, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSInProgressOp)
        NFSInProgressOpOrBuilder {
      // Construct using NFSInProgressOp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets all three fields and clears bits 0x1, 0x2 and 0x4.
       */
      public Builder clear() {
        super.clear();
        clientIP_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        opType_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        stack_ = Common.StackInfo.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      /**
       * Snapshot through buildPartial into a new builder.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public NFSInProgressOp getDefaultInstanceForType() {
        return NFSInProgressOp.getDefaultInstance();
      }

      public NFSInProgressOp build() {
        // Cannot throw for this type.
        NFSInProgressOp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public NFSInProgressOp buildPartial() {
        // All three bits copy to the same positions; Stack is handed over by reference.
        NFSInProgressOp result = new NFSInProgressOp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.clientIP_ = clientIP_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.opType_ = opType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.stack_ = stack_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSInProgressOp other) {
        // Identity check with the shared default.
        if (other == NFSInProgressOp.getDefaultInstance()) return this;
        if (other.hasClientIP()) {
          bitField0_ |= 0x00000001;
          // The raw String-or-ByteString object is copied, so nothing is decoded during the merge.
          clientIP_ = other.clientIP_;

        }
        if (other.hasOpType()) {
          bitField0_ |= 0x00000002;
          opType_ = other.opType_;

        }
        if (other.hasStack()) {
          // Stack is combined with any non-default Stack already held, not replaced.
          mergeStack(other.getStack());
        }
        return this;
      }

      public final boolean isInitialized() {
        // Nothing required.
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Keeps fields read before a parse error, then rethrows.
        NFSInProgressOp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSInProgressOp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits, laid out as in the message.
       */
      private int bitField0_;

      // optional string ClientIP = 1;
      private Object clientIP_ = "";
      /**
       * <code>optional string ClientIP = 1;</code>
       */
      public boolean hasClientIP() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string ClientIP = 1;</code>
       */
      public String getClientIP() {
        // Decodes and caches the String even when the bytes are not valid UTF-8.
        Object ref = clientIP_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          clientIP_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ClientIP = 1;</code>
       */
      public ByteString getClientIPBytes() {
        // Converts a String to UTF-8 bytes and caches them.
        Object ref = clientIP_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          clientIP_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ClientIP = 1;</code>
       */
      public Builder setClientIP(
          String value) {
        // Rejects null before setting the bit.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        clientIP_ = value;

        return this;
      }
      /**
       * <code>optional string ClientIP = 1;</code>
       */
      public Builder clearClientIP() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Copies the default instance's value and clears the presence bit.
        clientIP_ = getDefaultInstance().getClientIP();

        return this;
      }
      /**
       * <code>optional string ClientIP = 1;</code>
       */
      public Builder setClientIPBytes(
          ByteString value) {
        // Stores bytes unchecked; they are decoded only on getClientIP.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        clientIP_ = value;

        return this;
      }

      // optional string OpType = 2;
      private Object opType_ = "";
      /**
       * <code>optional string OpType = 2;</code>
       */
      public boolean hasOpType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string OpType = 2;</code>
       */
      public String getOpType() {
        // Builder-side lazy decoding of OpType, cached without a validity check.
        Object ref = opType_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          opType_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string OpType = 2;</code>
       */
      public ByteString getOpTypeBytes() {
        // Encodes and caches OpType bytes.
        Object ref = opType_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          opType_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string OpType = 2;</code>
       */
      public Builder setOpType(
          String value) {
        // Null check precedes the bit change.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        opType_ = value;

        return this;
      }
      /**
       * <code>optional string OpType = 2;</code>
       */
      public Builder clearOpType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the default value and clears bit 0x2.
        opType_ = getDefaultInstance().getOpType();

        return this;
      }
      /**
       * <code>optional string OpType = 2;</code>
       */
      public Builder setOpTypeBytes(
          ByteString value) {
        // Accepts raw bytes without UTF-8 validation.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        opType_ = value;

        return this;
      }

      // optional .mapr.fs.StackInfo Stack = 3;
      private Common.StackInfo stack_ = Common.StackInfo.getDefaultInstance();
      /**
       * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
       */
      public boolean hasStack() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
       */
      public Common.StackInfo getStack() {
        return stack_;
      }
      /**
       * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
       */
      public Builder setStack(Common.StackInfo value) {
        // Replaces any earlier Stack outright; mergeStack combines instead.
        if (value == null) {
          throw new NullPointerException();
        }
        stack_ = value;

        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
       */
      public Builder setStack(
          Common.StackInfo.Builder builderForValue) {
        // Builds the given StackInfo builder now; later edits to it are not seen.
        stack_ = builderForValue.build();

        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
       */
      public Builder mergeStack(Common.StackInfo value) {
        // Merges only when a Stack is set and not the shared default; otherwise stores value as
        // is. Bit 0x4 ends up set either way.
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            stack_ != Common.StackInfo.getDefaultInstance()) {
          stack_ =
            Common.StackInfo.newBuilder(stack_).mergeFrom(value).buildPartial();
        } else {
          stack_ = value;
        }

        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
       */
      public Builder clearStack() {
        // Back to the default StackInfo with presence cleared.
        stack_ = Common.StackInfo.getDefaultInstance();

        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSInProgressOp)
    }

    static {
      // Default instance created at class load.
      defaultInstance = new NFSInProgressOp(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSInProgressOp)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSDumpThreadInfoResponse}
   */
  public static final class NFSDumpThreadInfoResponse extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSDumpThreadInfoResponse)
      NFSDumpThreadInfoResponseOrBuilder {
    // Use NFSDumpThreadInfoResponse.newBuilder() to construct.
    private NFSDumpThreadInfoResponse(GeneratedMessageLite.Builder builder) {
      // Only Builder.buildPartial calls this, then fills every field.
      super(builder);
    }
    private NFSDumpThreadInfoResponse(boolean noInit) {}

    private static final NFSDumpThreadInfoResponse defaultInstance;
    public static NFSDumpThreadInfoResponse getDefaultInstance() {
      return defaultInstance;
    }

    public NFSDumpThreadInfoResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor. Tag 8 is Status (field 1, varint), tag 18 is one OpInProgress entry
     * (field 2, length-delimited), and tag 24 is Cookie (field 3, varint: 3 << 3 | 0).
     */
    private NFSDumpThreadInfoResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Bit 0x2 here flags that opInProgress_ is a growable ArrayList to freeze in finally.
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              // Status is required; a message lacking it fails isInitialized.
              status_ = input.readInt32();
              break;
            }
            case 18: {
              // The first entry swaps the immutable empty list for an ArrayList; later entries
              // append in wire order.
              if (!((mutableBitField0 & 0x00000002) == 0x00000002)) {
                opInProgress_ = new java.util.ArrayList<NFSInProgressOp>();
                mutableBitField0 |= 0x00000002;
              }
              opInProgress_.add(input.readMessage(
                  NFSInProgressOp.PARSER, extensionRegistry));
              break;
            }
            case 24: {
              bitField0_ |= 0x00000002;
              // Cookie takes message bit 0x2 because the list needs no presence bit.
              cookie_ = input.readUInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Freezes the entry list on success and failure alike.
        if (((mutableBitField0 & 0x00000002) == 0x00000002)) {
          opInProgress_ = java.util.Collections.unmodifiableList(opInProgress_);
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser. Because Status is required, parseFrom throws when the input lacks tag 8.
     */
    public static Parser<NFSDumpThreadInfoResponse> PARSER =
        new AbstractParser<NFSDumpThreadInfoResponse>() {
      public NFSDumpThreadInfoResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSDumpThreadInfoResponse(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSDumpThreadInfoResponse> getParserForType() {
      return PARSER;
    }

    /**
     * Message bits: 0x1 Status, 0x2 Cookie. The builder keeps Cookie at 0x4, since its 0x2 marks
     * list ownership.
     */
    private int bitField0_;
    // required int32 Status = 1;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <code>required int32 Status = 1;</code>
     */
    public boolean hasStatus() {
      // Must be true for isInitialized and build to succeed.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required int32 Status = 1;</code>
     */
    public int getStatus() {
      // Returns 0 when absent, so check hasStatus first.
      return status_;
    }

    // repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;
    public static final int OPINPROGRESS_FIELD_NUMBER = 2;
    /**
     * Unmodifiable and not null once the message is constructed.
     */
    private List<NFSInProgressOp> opInProgress_;
    /**
     * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
     */
    public List<NFSInProgressOp> getOpInProgressList() {
      return opInProgress_;
    }
    /**
     * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
     */
    public List<? extends NFSInProgressOpOrBuilder>
        getOpInProgressOrBuilderList() {
      return opInProgress_;
    }
    /**
     * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
     */
    public int getOpInProgressCount() {
      // Number of entries; 0 when none were reported.
      return opInProgress_.size();
    }
    /**
     * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
     */
    public NFSInProgressOp getOpInProgress(int index) {
      // Throws IndexOutOfBoundsException outside 0 to getOpInProgressCount() - 1.
      return opInProgress_.get(index);
    }
    /**
     * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
     */
    public NFSInProgressOpOrBuilder getOpInProgressOrBuilder(
        int index) {
      return opInProgress_.get(index);
    }

    // optional uint64 Cookie = 3;
    public static final int COOKIE_FIELD_NUMBER = 3;
    private long cookie_;
    /**
     * <code>optional uint64 Cookie = 3;</code>
     */
    public boolean hasCookie() {
      // Presence of Cookie, message bit 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint64 Cookie = 3;</code>
     */
    public long getCookie() {
      // Raw bits of an unsigned 64-bit value; the largest one reads as -1L.
      return cookie_;
    }

    /**
     * Status 0, empty list, Cookie 0, no bits.
     */
    private void initFields() {
      status_ = 0;
      opInProgress_ = java.util.Collections.emptyList();
      cookie_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Only Status is checked. The entries are not inspected, since NFSInProgressOp has no
      // required fields.
      if (!hasStatus()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Status, then each entry as a tag-18 record, then Cookie, in field-number order.
        output.writeInt32(1, status_);
      }
      for (int i = 0; i < opInProgress_.size(); i++) {
        output.writeMessage(2, opInProgress_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Cookie is written under field number 3 but was read with message bit 0x2; the bit and
        // the number differ on purpose.
        output.writeUInt64(3, cookie_);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, status_);
      }
      for (int i = 0; i < opInProgress_.size(); i++) {
        // Each entry costs one tag byte, its varint length and its own serialized size.
        size += CodedOutputStream
          .computeMessageSize(2, opInProgress_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt64Size(3, cookie_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSDumpThreadInfoResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parse overloads; each throws if Status is missing from the input.
      return PARSER.parseFrom(data);
    }
    public static NFSDumpThreadInfoResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSDumpThreadInfoResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSDumpThreadInfoResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSDumpThreadInfoResponse parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSDumpThreadInfoResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static NFSDumpThreadInfoResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      // Length-prefixed parse; returns null at a clean end of stream.
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSDumpThreadInfoResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSDumpThreadInfoResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSDumpThreadInfoResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NFSDumpThreadInfoResponse prototype) {
      // A fresh builder adopting the prototype's list without copying until the first edit.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSDumpThreadInfoResponse}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSDumpThreadInfoResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSDumpThreadInfoResponse)
        NFSDumpThreadInfoResponseOrBuilder {
      // Construct using NFSDumpThreadInfoResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Clears Status (0x1), list ownership (0x2) and Cookie (0x4).
       */
      public Builder clear() {
        super.clear();
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        opInProgress_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        cookie_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        // Copies through buildPartial, so both builders share the frozen list until an edit.
        return create().mergeFrom(buildPartial());
      }

      public NFSDumpThreadInfoResponse getDefaultInstanceForType() {
        return NFSDumpThreadInfoResponse.getDefaultInstance();
      }

      public NFSDumpThreadInfoResponse build() {
        // Throws when Status was never set, because it is required.
        NFSDumpThreadInfoResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public NFSDumpThreadInfoResponse buildPartial() {
        // Maps builder bits to message bits. Status stays at 0x1, builder Cookie 0x4 becomes
        // message 0x2, and list ownership is dropped. For example, builder 0x7 gives message 0x3.
        NFSDumpThreadInfoResponse result = new NFSDumpThreadInfoResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.status_ = status_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // Freezes the list and drops ownership, so later builder edits do not reach the built
          // message.
          opInProgress_ = java.util.Collections.unmodifiableList(opInProgress_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.opInProgress_ = opInProgress_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          // Here the builder's Cookie bit (0x4) is translated into the message's bit 0x2.
          to_bitField0_ |= 0x00000002;
        }
        result.cookie_ = cookie_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSDumpThreadInfoResponse other) {
        // Identity check with the shared default.
        if (other == NFSDumpThreadInfoResponse.getDefaultInstance()) return this;
        if (other.hasStatus()) {
          // Status is copied whenever the other message has it, including 0.
          setStatus(other.getStatus());
        }
        if (!other.opInProgress_.isEmpty()) {
          // Adopts the other list when empty, otherwise copies and appends: two plus three gives
          // five, in order.
          if (opInProgress_.isEmpty()) {
            opInProgress_ = other.opInProgress_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureOpInProgressIsMutable();
            opInProgress_.addAll(other.opInProgress_);
          }

        }
        // Cookie is copied only when present in other.
        if (other.hasCookie()) {
          setCookie(other.getCookie());
        }
        return this;
      }

      public final boolean isInitialized() {
        // Required-field check without caching, since the builder can still change.
        if (!hasStatus()) {

          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Keeps fields parsed before an error, then rethrows.
        NFSDumpThreadInfoResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSDumpThreadInfoResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 Status, 0x2 opInProgress_ owned, 0x4 Cookie.
       */
      private int bitField0_;

      // required int32 Status = 1;
      private int status_ ;
      /**
       * <code>required int32 Status = 1;</code>
       */
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required int32 Status = 1;</code>
       */
      public int getStatus() {
        return status_;
      }
      /**
       * <code>required int32 Status = 1;</code>
       */
      public Builder setStatus(int value) {
        // Sets the required field and its bit together.
        bitField0_ |= 0x00000001;
        status_ = value;

        return this;
      }
      /**
       * <code>required int32 Status = 1;</code>
       */
      public Builder clearStatus() {
        // Clearing Status makes build throw until it is set again.
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = 0;

        return this;
      }

      // repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;
      private List<NFSInProgressOp> opInProgress_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: copies the current entries into a new ArrayList before the first in-place
       * edit.
       */
      private void ensureOpInProgressIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          opInProgress_ = new java.util.ArrayList<NFSInProgressOp>(opInProgress_);
          bitField0_ |= 0x00000002;
         }
      }

      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public List<NFSInProgressOp> getOpInProgressList() {
        // Read-only view of the current list object; a later copy-on-write leaves an earlier view
        // on the old list.
        return java.util.Collections.unmodifiableList(opInProgress_);
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public int getOpInProgressCount() {
        return opInProgress_.size();
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public NFSInProgressOp getOpInProgress(int index) {
        return opInProgress_.get(index);
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public Builder setOpInProgress(
          int index, NFSInProgressOp value) {
        // Null is rejected before the list is copied.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOpInProgressIsMutable();
        opInProgress_.set(index, value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public Builder setOpInProgress(
          int index, NFSInProgressOp.Builder builderForValue) {
        ensureOpInProgressIsMutable();
        // Builds the nested builder at this moment.
        opInProgress_.set(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public Builder addOpInProgress(NFSInProgressOp value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOpInProgressIsMutable();
        // Appends after the last entry.
        opInProgress_.add(value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public Builder addOpInProgress(
          int index, NFSInProgressOp value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOpInProgressIsMutable();
        // Inserts at index from 0 to the count inclusive.
        opInProgress_.add(index, value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public Builder addOpInProgress(
          NFSInProgressOp.Builder builderForValue) {
        ensureOpInProgressIsMutable();
        // Builds and appends a new entry.
        opInProgress_.add(builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public Builder addOpInProgress(
          int index, NFSInProgressOp.Builder builderForValue) {
        ensureOpInProgressIsMutable();
        opInProgress_.add(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public Builder addAllOpInProgress(
          Iterable<? extends NFSInProgressOp> values) {
        ensureOpInProgressIsMutable();
        // Appends every value in iteration order after taking ownership.
        super.addAll(values, opInProgress_);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public Builder clearOpInProgress() {
        // Back to the shared empty list with ownership cleared.
        opInProgress_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000002);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
       */
      public Builder removeOpInProgress(int index) {
        ensureOpInProgressIsMutable();
        // Copies first if needed, then removes the entry at index.
        opInProgress_.remove(index);

        return this;
      }

      // optional uint64 Cookie = 3;
      private long cookie_ ;
      /**
       * <code>optional uint64 Cookie = 3;</code>
       */
      public boolean hasCookie() {
        // Uses builder bit 0x4; buildPartial turns it into message bit 0x2.
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional uint64 Cookie = 3;</code>
       */
      public long getCookie() {
        return cookie_;
      }
      /**
       * <code>optional uint64 Cookie = 3;</code>
       */
      public Builder setCookie(long value) {
        // Sets Cookie presence (0x4) and value.
        bitField0_ |= 0x00000004;
        cookie_ = value;

        return this;
      }
      /**
       * <code>optional uint64 Cookie = 3;</code>
       */
      public Builder clearCookie() {
        // Clears Cookie presence and zeroes its value.
        bitField0_ = (bitField0_ & ~0x00000004);
        cookie_ = 0L;

        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSDumpThreadInfoResponse)
    }

    static {
      // Default instance created at class load.
      defaultInstance = new NFSDumpThreadInfoResponse(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSDumpThreadInfoResponse)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSExport}
   */
  public static final class NFSExport extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSExport)
      NFSExportOrBuilder {
    // Use NFSExport.newBuilder() to construct.
    private NFSExport(GeneratedMessageLite.Builder builder) {
      // Called only from Builder.buildPartial.
      super(builder);
    }
    private NFSExport(boolean noInit) {}

    private static final NFSExport defaultInstance;
    public static NFSExport getDefaultInstance() {
      return defaultInstance;
    }

    public NFSExport getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor. Tag 8 is ExportId (field 1, varint), and tag 26 is ExportedPath (field
     * 3, length-delimited). Field 2 is not part of this message, so tags 16 or 18 go to
     * parseUnknownField.
     */
    private NFSExport(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              // ExportId is required, so an input without tag 8 fails isInitialized.
              exportId_ = input.readInt32();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000002;
              // Path bytes are kept raw and decoded lazily.
              exportedPath_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser; parseFrom throws when ExportId is missing.
     */
    public static Parser<NFSExport> PARSER =
        new AbstractParser<NFSExport>() {
      public NFSExport parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSExport(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSExport> getParserForType() {
      return PARSER;
    }

    /**
     * Message bits: 0x1 ExportId, 0x2 ExportedPath. The bit positions do not follow the field
     * numbers 1 and 3.
     */
    private int bitField0_;
    // required int32 ExportId = 1;
    public static final int EXPORTID_FIELD_NUMBER = 1;
    private int exportId_;
    /**
     * <code>required int32 ExportId = 1;</code>
     */
    public boolean hasExportId() {
      // Must be true for this export to count as initialized, and for any NFSExportResponse that
      // contains it.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required int32 ExportId = 1;</code>
     */
    public int getExportId() {
      // Returns 0 when absent; hasExportId separates that from an explicit 0.
      return exportId_;
    }

    // optional string ExportedPath = 3;
    public static final int EXPORTEDPATH_FIELD_NUMBER = 3;
    /**
     * String or ByteString, converted and cached by the getters below.
     */
    private Object exportedPath_;
    /**
     * <code>optional string ExportedPath = 3;</code>
     */
    public boolean hasExportedPath() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string ExportedPath = 3;</code>
     */
    public String getExportedPath() {
      // Caches the decoded path only when the bytes are valid UTF-8.
      Object ref = exportedPath_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          exportedPath_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ExportedPath = 3;</code>
     */
    public ByteString getExportedPathBytes() {
      // Encodes the path once and keeps the bytes for writing.
      Object ref = exportedPath_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        exportedPath_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * ExportId 0 and the default path, no bits set.
     */
    private void initFields() {
      exportId_ = 0;
      exportedPath_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // The only required field; a missing ExportId caches 0 and returns false.
      if (!hasExportId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // ExportId is written first under field number 1.
        output.writeInt32(1, exportId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Written with field number 3 to match ExportedPath's number, since there is no field 2 in
        // this message.
        output.writeBytes(3, getExportedPathBytes());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // ExportId costs 2 bytes for 0 to 127 and 11 for negatives.
        size += CodedOutputStream
          .computeInt32Size(1, exportId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(3, getExportedPathBytes());
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSExport parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parse overloads; each throws if ExportId is missing.
      return PARSER.parseFrom(data);
    }
    public static NFSExport parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSExport parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSExport parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSExport parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSExport parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static NFSExport parseDelimitedFrom(InputStream input)
        throws IOException {
      // Length-prefixed parse; returns null at a clean end of stream.
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSExport parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSExport parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSExport parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NFSExport prototype) {
      // A fresh builder holding the prototype's present fields.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSExport}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSExport, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSExport)
        NFSExportOrBuilder {
      // Construct using NFSExport.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets both fields and their bits.
       */
      public Builder clear() {
        super.clear();
        exportId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        exportedPath_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Copy through buildPartial.
        return create().mergeFrom(buildPartial());
      }

      public NFSExport getDefaultInstanceForType() {
        return NFSExport.getDefaultInstance();
      }

      public NFSExport build() {
        // Throws unless ExportId was set.
        NFSExport result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public NFSExport buildPartial() {
        // Both bits copy one to one into the message.
        NFSExport result = new NFSExport(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.exportId_ = exportId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.exportedPath_ = exportedPath_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSExport other) {
        // Identity check with the shared default.
        if (other == NFSExport.getDefaultInstance()) return this;
        if (other.hasExportId()) {
          // ExportId copied when present, including 0.
          setExportId(other.getExportId());
        }
        if (other.hasExportedPath()) {
          bitField0_ |= 0x00000002;
          // The raw path object is copied without decoding.
          exportedPath_ = other.exportedPath_;

        }
        return this;
      }

      public final boolean isInitialized() {
        // Required-field check, not cached.
        if (!hasExportId()) {

          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Keeps fields read before a parse error.
        NFSExport parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSExport) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 ExportId, 0x2 ExportedPath.
       */
      private int bitField0_;

      // required int32 ExportId = 1;
      private int exportId_ ;
      /**
       * <code>required int32 ExportId = 1;</code>
       */
      public boolean hasExportId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required int32 ExportId = 1;</code>
       */
      public int getExportId() {
        return exportId_;
      }
      /**
       * <code>required int32 ExportId = 1;</code>
       */
      public Builder setExportId(int value) {
        // Sets the required id and its presence bit.
        bitField0_ |= 0x00000001;
        exportId_ = value;

        return this;
      }
      /**
       * <code>required int32 ExportId = 1;</code>
       */
      public Builder clearExportId() {
        // Clearing makes build throw until an id is set again.
        bitField0_ = (bitField0_ & ~0x00000001);
        exportId_ = 0;

        return this;
      }

      // optional string ExportedPath = 3;
      private Object exportedPath_ = "";
      /**
       * <code>optional string ExportedPath = 3;</code>
       */
      public boolean hasExportedPath() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string ExportedPath = 3;</code>
       */
      public String getExportedPath() {
        // Decodes and caches regardless of UTF-8 validity.
        Object ref = exportedPath_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          exportedPath_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ExportedPath = 3;</code>
       */
      public ByteString getExportedPathBytes() {
        // Encodes and caches bytes.
        Object ref = exportedPath_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          exportedPath_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ExportedPath = 3;</code>
       */
      public Builder setExportedPath(
          String value) {
        // Rejects null before setting the bit.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        exportedPath_ = value;

        return this;
      }
      /**
       * <code>optional string ExportedPath = 3;</code>
       */
      public Builder clearExportedPath() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the default instance's path and clears bit 0x2.
        exportedPath_ = getDefaultInstance().getExportedPath();

        return this;
      }
      /**
       * <code>optional string ExportedPath = 3;</code>
       */
      public Builder setExportedPathBytes(
          ByteString value) {
        // Stores bytes unchecked.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        exportedPath_ = value;

        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSExport)
    }

    static {
      // Default instance created at class load.
      defaultInstance = new NFSExport(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSExport)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSExportRequest}
   */
  public static final class NFSExportRequest extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSExportRequest)
      NFSExportRequestOrBuilder {
    // Use NFSExportRequest.newBuilder() to construct.
    private NFSExportRequest(GeneratedMessageLite.Builder builder) {
      // Used only by Builder.buildPartial, which then sets all fields.
      super(builder);
    }
    private NFSExportRequest(boolean noInit) {}

    private static final NFSExportRequest defaultInstance;
    public static NFSExportRequest getDefaultInstance() {
      return defaultInstance;
    }

    public NFSExportRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor. Tag 8 is ReqType (field 1, enum varint), tag 16 is ExportId (field 2,
     * varint), and tag 26 is ConfFile (field 3, length-delimited).
     */
    private NFSExportRequest(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // readEnum reads the raw varint; valueOf then maps 1 to 3 onto constants.
              int rawValue = input.readEnum();
              NFSExportRequestType value = NFSExportRequestType.valueOf(rawValue);
              // An unknown number such as 7 gives null, so neither value nor bit is stored.
              // ReqType then keeps its Add default with hasReqType false, and the required check
              // fails.
              if (value != null) {
                bitField0_ |= 0x00000001;
                reqType_ = value;
              }
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // ExportId is optional here, unlike in NFSExport.
              exportId_ = input.readInt32();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              // ConfFile bytes are kept raw until getConfFile decodes them.
              confFile_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser; parseFrom throws when ReqType is missing or was an unknown number.
     */
    public static Parser<NFSExportRequest> PARSER =
        new AbstractParser<NFSExportRequest>() {
      public NFSExportRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSExportRequest(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSExportRequest> getParserForType() {
      return PARSER;
    }

    /**
     * Message bits: 0x1 ReqType, 0x2 ExportId, 0x4 ConfFile, the same in the builder.
     */
    private int bitField0_;
    // required .mapr.fs.NFSExportRequestType ReqType = 1;
    public static final int REQTYPE_FIELD_NUMBER = 1;
    private NFSExportRequestType reqType_;
    /**
     * <code>required .mapr.fs.NFSExportRequestType ReqType = 1;</code>
     */
    public boolean hasReqType() {
      // Required presence of ReqType.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required .mapr.fs.NFSExportRequestType ReqType = 1;</code>
     */
    public NFSExportRequestType getReqType() {
      // Returns NFSExportRequestTypeAdd when unset, so check hasReqType to tell a real Add request
      // from a missing type.
      return reqType_;
    }

    // optional int32 ExportId = 2;
    public static final int EXPORTID_FIELD_NUMBER = 2;
    private int exportId_;
    /**
     * <code>optional int32 ExportId = 2;</code>
     */
    public boolean hasExportId() {
      // Presence of the optional ExportId.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 ExportId = 2;</code>
     */
    public int getExportId() {
      // Returns 0 when absent.
      return exportId_;
    }

    // optional string ConfFile = 3;
    public static final int CONFFILE_FIELD_NUMBER = 3;
    private Object confFile_;
    /**
     * <code>optional string ConfFile = 3;</code>
     */
    public boolean hasConfFile() {
      // Presence of ConfFile, bit 0x4.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string ConfFile = 3;</code>
     */
    public String getConfFile() {
      // Caches the decoded String only for valid UTF-8.
      Object ref = confFile_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          confFile_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ConfFile = 3;</code>
     */
    public ByteString getConfFileBytes() {
      // Encodes once and keeps the bytes.
      Object ref = confFile_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        confFile_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private void initFields() {
      // ReqType defaults to the Add constant, without setting its presence bit.
      reqType_ = NFSExportRequestType.NFSExportRequestTypeAdd;
      exportId_ = 0;
      confFile_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Only ReqType is required; ExportId and ConfFile are not checked.
      if (!hasReqType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Writes getNumber(), not ordinal(), so Remove goes out as 2.
        output.writeEnum(1, reqType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, exportId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // ConfFile goes last, as UTF-8 bytes under field 3.
        output.writeBytes(3, getConfFileBytes());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For any of the three numbers the enum costs 2 bytes: one tag byte and a one-byte varint.
        size += CodedOutputStream
          .computeEnumSize(1, reqType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt32Size(2, exportId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getConfFileBytes());
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSExportRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parse overloads; each throws if ReqType is missing.
      return PARSER.parseFrom(data);
    }
    public static NFSExportRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSExportRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSExportRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSExportRequest parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSExportRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static NFSExportRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      // Length-prefixed parse; returns null at a clean end of stream.
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSExportRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSExportRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSExportRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * A fresh builder holding the prototype's present fields.
     */
    public static Builder newBuilder(NFSExportRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSExportRequest}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSExportRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSExportRequest)
        NFSExportRequestOrBuilder {
      // Construct using NFSExportRequest.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets all three fields, ReqType back to Add, and clears their bits.
       */
      public Builder clear() {
        super.clear();
        reqType_ = NFSExportRequestType.NFSExportRequestTypeAdd;
        bitField0_ = (bitField0_ & ~0x00000001);
        exportId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        confFile_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      /**
       * Copy through buildPartial.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public NFSExportRequest getDefaultInstanceForType() {
        return NFSExportRequest.getDefaultInstance();
      }

      public NFSExportRequest build() {
        // Throws unless ReqType was set.
        NFSExportRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public NFSExportRequest buildPartial() {
        // All three bits copy one to one; for example ReqType plus ConfFile gives 0x5.
        NFSExportRequest result = new NFSExportRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.reqType_ = reqType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.exportId_ = exportId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.confFile_ = confFile_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSExportRequest other) {
        // Identity check with the shared default.
        if (other == NFSExportRequest.getDefaultInstance()) return this;
        if (other.hasReqType()) {
          // setReqType is called with the other message's constant, so presence is copied along
          // with it.
          setReqType(other.getReqType());
        }
        if (other.hasExportId()) {
          setExportId(other.getExportId());
        }
        if (other.hasConfFile()) {
          // The raw String-or-ByteString is copied without decoding.
          bitField0_ |= 0x00000004;
          confFile_ = other.confFile_;

        }
        return this;
      }

      public final boolean isInitialized() {
        // Required check on ReqType only.
        if (!hasReqType()) {

          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Keeps fields parsed before a failure.
        NFSExportRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSExportRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 ReqType, 0x2 ExportId, 0x4 ConfFile.
       */
      private int bitField0_;

      // required .mapr.fs.NFSExportRequestType ReqType = 1;
      private NFSExportRequestType reqType_ = NFSExportRequestType.NFSExportRequestTypeAdd;
      /**
       * <code>required .mapr.fs.NFSExportRequestType ReqType = 1;</code>
       */
      public boolean hasReqType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required .mapr.fs.NFSExportRequestType ReqType = 1;</code>
       */
      public NFSExportRequestType getReqType() {
        return reqType_;
      }
      /**
       * <code>required .mapr.fs.NFSExportRequestType ReqType = 1;</code>
       */
      public Builder setReqType(NFSExportRequestType value) {
        // Null is rejected, because writeTo calls getNumber() on this value.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        reqType_ = value;

        return this;
      }
      /**
       * <code>required .mapr.fs.NFSExportRequestType ReqType = 1;</code>
       */
      public Builder clearReqType() {
        // Clears presence and restores Add; build then throws until a type is set.
        bitField0_ = (bitField0_ & ~0x00000001);
        reqType_ = NFSExportRequestType.NFSExportRequestTypeAdd;

        return this;
      }

      // optional int32 ExportId = 2;
      private int exportId_ ;
      /**
       * <code>optional int32 ExportId = 2;</code>
       */
      public boolean hasExportId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int32 ExportId = 2;</code>
       */
      public int getExportId() {
        return exportId_;
      }
      /**
       * <code>optional int32 ExportId = 2;</code>
       */
      public Builder setExportId(int value) {
        // Marks ExportId present with the given value.
        bitField0_ |= 0x00000002;
        exportId_ = value;

        return this;
      }
      /**
       * <code>optional int32 ExportId = 2;</code>
       */
      public Builder clearExportId() {
        // Clears ExportId presence and zeroes it.
        bitField0_ = (bitField0_ & ~0x00000002);
        exportId_ = 0;

        return this;
      }

      // optional string ConfFile = 3;
      private Object confFile_ = "";
      /**
       * <code>optional string ConfFile = 3;</code>
       */
      public boolean hasConfFile() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional string ConfFile = 3;</code>
       */
      public String getConfFile() {
        // Caches decoded text regardless of UTF-8 validity.
        Object ref = confFile_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          confFile_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ConfFile = 3;</code>
       */
      public ByteString getConfFileBytes() {
        // Encodes and caches bytes.
        Object ref = confFile_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          confFile_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ConfFile = 3;</code>
       */
      public Builder setConfFile(
          String value) {
        // Rejects null before setting bit 0x4.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        confFile_ = value;

        return this;
      }
      /**
       * <code>optional string ConfFile = 3;</code>
       */
      public Builder clearConfFile() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Restores the default instance's value and clears bit 0x4.
        confFile_ = getDefaultInstance().getConfFile();

        return this;
      }
      /**
       * <code>optional string ConfFile = 3;</code>
       */
      public Builder setConfFileBytes(
          ByteString value) {
        // Stores bytes unchecked.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        confFile_ = value;

        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSExportRequest)
    }

    static {
      // Default instance created at class load.
      defaultInstance = new NFSExportRequest(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSExportRequest)
  }

  /**
   * Protobuf type {@code mapr.fs.NFSExportResponse}
   */
  public static final class NFSExportResponse extends
      GeneratedMessageLite implements
      // @@protoc_insertion_point(message_implements:mapr.fs.NFSExportResponse)
      NFSExportResponseOrBuilder {
    // Use NFSExportResponse.newBuilder() to construct.
    private NFSExportResponse(GeneratedMessageLite.Builder builder) {
      // Called only from Builder.buildPartial.
      super(builder);
    }
    private NFSExportResponse(boolean noInit) {}

    private static final NFSExportResponse defaultInstance;
    public static NFSExportResponse getDefaultInstance() {
      return defaultInstance;
    }

    public NFSExportResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor. Tag 8 is Status (varint), tag 18 is ErrMsg (field 2, length-delimited),
     * and tag 26 is one Exports entry (field 3, length-delimited).
     */
    private NFSExportResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Here bit 0x4 flags that exports_ is a growable ArrayList to freeze in finally.
      int mutableBitField0 = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              // Status is required for isInitialized.
              status_ = input.readInt32();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              // ErrMsg is kept as raw bytes until read.
              errMsg_ = input.readBytes();
              break;
            }
            case 26: {
              // The first export replaces the immutable empty list; later ones append in wire
              // order.
              if (!((mutableBitField0 & 0x00000004) == 0x00000004)) {
                exports_ = new java.util.ArrayList<NFSExport>();
                mutableBitField0 |= 0x00000004;
              }
              exports_.add(input.readMessage(
                  NFSExport.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Freezes the export list whether parsing finished or threw.
        if (((mutableBitField0 & 0x00000004) == 0x00000004)) {
          exports_ = java.util.Collections.unmodifiableList(exports_);
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Shared parser. parseFrom throws when Status is missing or any parsed export lacks its
     * ExportId.
     */
    public static Parser<NFSExportResponse> PARSER =
        new AbstractParser<NFSExportResponse>() {
      public NFSExportResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new NFSExportResponse(input, extensionRegistry);
      }
    };

    @Override
    public Parser<NFSExportResponse> getParserForType() {
      return PARSER;
    }

    /**
     * Message bits: 0x1 Status, 0x2 ErrMsg. The export list has no bit; the builder uses 0x4 for
     * list ownership.
     */
    private int bitField0_;
    // required int32 Status = 1;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <code>required int32 Status = 1;</code>
     */
    public boolean hasStatus() {
      // Required presence of Status.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required int32 Status = 1;</code>
     */
    public int getStatus() {
      // Returns 0 when absent.
      return status_;
    }

    // optional string ErrMsg = 2;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    /**
     * String or ByteString, converted by the getters below.
     */
    private Object errMsg_;
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    public boolean hasErrMsg() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    public String getErrMsg() {
      // Caches the decoded text only when it is valid UTF-8.
      Object ref = errMsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          errMsg_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    public ByteString getErrMsgBytes() {
      // Encodes once and stores the bytes for writing.
      Object ref = errMsg_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        errMsg_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // repeated .mapr.fs.NFSExport Exports = 3;
    public static final int EXPORTS_FIELD_NUMBER = 3;
    /**
     * Unmodifiable and not null once the message is constructed.
     */
    private List<NFSExport> exports_;
    /**
     * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
     */
    public List<NFSExport> getExportsList() {
      return exports_;
    }
    /**
     * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
     */
    public List<? extends NFSExportOrBuilder>
        getExportsOrBuilderList() {
      return exports_;
    }
    /**
     * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
     */
    public int getExportsCount() {
      // Number of exports; 0 when none were sent.
      return exports_.size();
    }
    /**
     * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
     */
    public NFSExport getExports(int index) {
      // Throws IndexOutOfBoundsException outside 0 to getExportsCount() - 1.
      return exports_.get(index);
    }
    /**
     * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
     */
    public NFSExportOrBuilder getExportsOrBuilder(
        int index) {
      return exports_.get(index);
    }

    /**
     * Status 0, default text, empty export list.
     */
    private void initFields() {
      status_ = 0;
      errMsg_ = "";
      exports_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Status is checked first; a missing Status caches 0.
      if (!hasStatus()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Every export must have its own ExportId. For example, a response with Status set and one
      // export lacking ExportId still fails.
      for (int i = 0; i < getExportsCount(); i++) {
        if (!getExports(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Written in field order: Status, then ErrMsg, then each export.
        output.writeInt32(1, status_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getErrMsgBytes());
      }
      // Each export is its own tag-26 record.
      for (int i = 0; i < exports_.size(); i++) {
        output.writeMessage(3, exports_.get(i));
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, status_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // ErrMsg is sized from its UTF-8 bytes, which also caches them.
        size += CodedOutputStream
          .computeBytesSize(2, getErrMsgBytes());
      }
      for (int i = 0; i < exports_.size(); i++) {
        // Each export adds a tag byte, its varint length and its own size.
        size += CodedOutputStream
          .computeMessageSize(3, exports_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static NFSExportResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parse overloads; each throws if Status or any export's ExportId is missing.
      return PARSER.parseFrom(data);
    }
    public static NFSExportResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSExportResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static NFSExportResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NFSExportResponse parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSExportResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static NFSExportResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      // Length-prefixed parse; returns null at a clean end of stream.
      return PARSER.parseDelimitedFrom(input);
    }
    public static NFSExportResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static NFSExportResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static NFSExportResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NFSExportResponse prototype) {
      // A fresh builder adopting the prototype's export list until the first edit.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code mapr.fs.NFSExportResponse}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NFSExportResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:mapr.fs.NFSExportResponse)
        NFSExportResponseOrBuilder {
      // Construct using NFSExportResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Clears Status (0x1), ErrMsg (0x2) and export ownership (0x4).
       */
      public Builder clear() {
        super.clear();
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        errMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        exports_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        // Copy through buildPartial; both builders share the frozen list until an edit.
        return create().mergeFrom(buildPartial());
      }

      public NFSExportResponse getDefaultInstanceForType() {
        return NFSExportResponse.getDefaultInstance();
      }

      public NFSExportResponse build() {
        // Throws when Status is missing or any export is incomplete.
        NFSExportResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public NFSExportResponse buildPartial() {
        // Status and ErrMsg bits copy to the same positions, and the ownership bit 0x4 is dropped.
        // For example, builder 0x7 gives message 0x3.
        NFSExportResponse result = new NFSExportResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.errMsg_ = errMsg_;
        // Freezes the list and drops ownership so later edits do not reach the built message.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          exports_ = java.util.Collections.unmodifiableList(exports_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.exports_ = exports_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NFSExportResponse other) {
        // Identity check with the shared default.
        if (other == NFSExportResponse.getDefaultInstance()) return this;
        if (other.hasStatus()) {
          // Status copied when present, including 0.
          setStatus(other.getStatus());
        }
        if (other.hasErrMsg()) {
          // The raw ErrMsg object is copied without decoding.
          bitField0_ |= 0x00000002;
          errMsg_ = other.errMsg_;

        }
        // Adopts the other export list when this one is empty; otherwise copies and appends,
        // keeping order.
        if (!other.exports_.isEmpty()) {
          if (exports_.isEmpty()) {
            exports_ = other.exports_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureExportsIsMutable();
            exports_.addAll(other.exports_);
          }

        }
        return this;
      }

      public final boolean isInitialized() {
        // Required check on Status, not cached.
        if (!hasStatus()) {

          return false;
        }
        // Then each export's own check; the first failure returns false.
        for (int i = 0; i < getExportsCount(); i++) {
          if (!getExports(i).isInitialized()) {

            return false;
          }
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Keeps fields parsed before a failure, then rethrows.
        NFSExportResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (NFSExportResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 Status, 0x2 ErrMsg, 0x4 exports_ owned.
       */
      private int bitField0_;

      // required int32 Status = 1;
      private int status_ ;
      /**
       * <code>required int32 Status = 1;</code>
       */
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required int32 Status = 1;</code>
       */
      public int getStatus() {
        return status_;
      }
      /**
       * <code>required int32 Status = 1;</code>
       */
      public Builder setStatus(int value) {
        // Sets the required Status and its bit.
        bitField0_ |= 0x00000001;
        status_ = value;

        return this;
      }
      /**
       * <code>required int32 Status = 1;</code>
       */
      public Builder clearStatus() {
        // Clearing Status makes build throw until it is set again.
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = 0;

        return this;
      }

      // optional string ErrMsg = 2;
      private Object errMsg_ = "";
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public boolean hasErrMsg() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public String getErrMsg() {
        // Decodes and caches without a validity check.
        Object ref = errMsg_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          errMsg_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public ByteString getErrMsgBytes() {
        // Encodes and caches bytes.
        Object ref = errMsg_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          errMsg_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public Builder setErrMsg(
          String value) {
        // Rejects null before setting bit 0x2.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        errMsg_ = value;

        return this;
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public Builder clearErrMsg() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the default instance's text and clears bit 0x2.
        errMsg_ = getDefaultInstance().getErrMsg();

        return this;
      }
      /**
       * <code>optional string ErrMsg = 2;</code>
       */
      public Builder setErrMsgBytes(
          ByteString value) {
        // Stores bytes unchecked.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        errMsg_ = value;

        return this;
      }

      // repeated .mapr.fs.NFSExport Exports = 3;
      private List<NFSExport> exports_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write for the export list, keyed on bit 0x4.
       */
      private void ensureExportsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          exports_ = new java.util.ArrayList<NFSExport>(exports_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public List<NFSExport> getExportsList() {
        // Read-only view of the current list object.
        return java.util.Collections.unmodifiableList(exports_);
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public int getExportsCount() {
        return exports_.size();
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public NFSExport getExports(int index) {
        return exports_.get(index);
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public Builder setExports(
          int index, NFSExport value) {
        // Null check before the list is copied.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureExportsIsMutable();
        exports_.set(index, value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public Builder setExports(
          int index, NFSExport.Builder builderForValue) {
        ensureExportsIsMutable();
        // The nested builder is built now; build() there throws if its ExportId is unset.
        exports_.set(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public Builder addExports(NFSExport value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureExportsIsMutable();
        // Appends after the last export.
        exports_.add(value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public Builder addExports(
          int index, NFSExport value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureExportsIsMutable();
        // Inserts at index from 0 to the count inclusive.
        exports_.add(index, value);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public Builder addExports(
          NFSExport.Builder builderForValue) {
        ensureExportsIsMutable();
        // Builds and appends; an export without ExportId makes build() throw here.
        exports_.add(builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public Builder addExports(
          int index, NFSExport.Builder builderForValue) {
        ensureExportsIsMutable();
        exports_.add(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public Builder addAllExports(
          Iterable<? extends NFSExport> values) {
        ensureExportsIsMutable();
        // Appends all values in iteration order after taking ownership.
        super.addAll(values, exports_);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public Builder clearExports() {
        // Back to the shared empty list, ownership cleared.
        exports_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000004);

        return this;
      }
      /**
       * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
       */
      public Builder removeExports(int index) {
        ensureExportsIsMutable();
        // Copies first if needed, then removes the export at index.
        exports_.remove(index);

        return this;
      }

      // @@protoc_insertion_point(builder_scope:mapr.fs.NFSExportResponse)
    }

    static {
      // Default instance created at class load.
      defaultInstance = new NFSExportResponse(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:mapr.fs.NFSExportResponse)
  }

  /**
   * Read-only view shared by NFSExportResponse and its Builder, so code can read either one
   * without building.
   */
  public interface NFSExportResponseOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSExportResponse)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSExportResponse)

    /**
     * <code>required int32 Status = 1;</code>
     */
    boolean hasStatus();
    /**
     * <code>required int32 Status = 1;</code>
     */
    int getStatus();

    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    boolean hasErrMsg();
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    String getErrMsg();
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    ByteString
        getErrMsgBytes();

    /**
     * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
     */
        List<NFSExport> 
        getExportsList();
    /**
     * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
     */
    NFSExport getExports(int index);
    /**
     * <code>repeated .mapr.fs.NFSExport Exports = 3;</code>
     */
    int getExportsCount();
  }
  /**
   * Read-only view of NFSExportRequest, implemented by both the message and its Builder.
   */
  public interface NFSExportRequestOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSExportRequest)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSExportRequest)

    /**
     * <code>required .mapr.fs.NFSExportRequestType ReqType = 1;</code>
     */
    boolean hasReqType();
    /**
     * <code>required .mapr.fs.NFSExportRequestType ReqType = 1;</code>
     */
    NFSExportRequestType getReqType();

    /**
     * <code>optional int32 ExportId = 2;</code>
     */
    boolean hasExportId();
    /**
     * <code>optional int32 ExportId = 2;</code>
     */
    int getExportId();

    /**
     * <code>optional string ConfFile = 3;</code>
     */
    boolean hasConfFile();
    /**
     * <code>optional string ConfFile = 3;</code>
     */
    String getConfFile();
    /**
     * <code>optional string ConfFile = 3;</code>
     */
    ByteString
        getConfFileBytes();
  }
  /**
   * Read-only view of one export entry, common to the message and its Builder.
   */
  public interface NFSExportOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSExport)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSExport)

    /**
     * <code>required int32 ExportId = 1;</code>
     */
    boolean hasExportId();
    /**
     * <code>required int32 ExportId = 1;</code>
     */
    int getExportId();

    /**
     * <code>optional string ExportedPath = 3;</code>
     */
    boolean hasExportedPath();
    /**
     * <code>optional string ExportedPath = 3;</code>
     */
    String getExportedPath();
    /**
     * <code>optional string ExportedPath = 3;</code>
     */
    ByteString
        getExportedPathBytes();
  }
  /**
   * Read access to the thread-info response, whether built or still in a builder.
   */
  public interface NFSDumpThreadInfoResponseOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSDumpThreadInfoResponse)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSDumpThreadInfoResponse)

    /**
     * <code>required int32 Status = 1;</code>
     */
    boolean hasStatus();
    /**
     * <code>required int32 Status = 1;</code>
     */
    int getStatus();

    /**
     * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
     */
        List<NFSInProgressOp> 
        getOpInProgressList();
    /**
     * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
     */
    NFSInProgressOp getOpInProgress(int index);
    /**
     * <code>repeated .mapr.fs.NFSInProgressOp OpInProgress = 2;</code>
     */
    int getOpInProgressCount();

    /**
     * <code>optional uint64 Cookie = 3;</code>
     */
    boolean hasCookie();
    /**
     * <code>optional uint64 Cookie = 3;</code>
     */
    long getCookie();
  }
  /**
   * Read access to one in-progress operation, common to the message and its Builder.
   */
  public interface NFSInProgressOpOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSInProgressOp)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSInProgressOp)

    /**
     * <code>optional string ClientIP = 1;</code>
     */
    boolean hasClientIP();
    /**
     * <code>optional string ClientIP = 1;</code>
     */
    String getClientIP();
    /**
     * <code>optional string ClientIP = 1;</code>
     */
    ByteString
        getClientIPBytes();

    /**
     * <code>optional string OpType = 2;</code>
     */
    boolean hasOpType();
    /**
     * <code>optional string OpType = 2;</code>
     */
    String getOpType();
    /**
     * <code>optional string OpType = 2;</code>
     */
    ByteString
        getOpTypeBytes();

    /**
     * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
     */
    boolean hasStack();
    /**
     * <code>optional .mapr.fs.StackInfo Stack = 3;</code>
     */
    Common.StackInfo getStack();
  }
  /**
   * Read access to the thread-info request fields.
   */
  public interface NFSDumpThreadInfoRequestOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSDumpThreadInfoRequest)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSDumpThreadInfoRequest)

    /**
     * <code>optional uint32 OpType = 1;</code>
     */
    boolean hasOpType();
    /**
     * <code>optional uint32 OpType = 1;</code>
     */
    int getOpType();

    /**
     * <code>optional uint64 Cookie = 2;</code>
     */
    boolean hasCookie();
    /**
     * <code>optional uint64 Cookie = 2;</code>
     */
    long getCookie();
  }
  /**
   * Read access to the management response's Status and ErrMsg.
   */
  public interface NFSMgmtResponseOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSMgmtResponse)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSMgmtResponse)

    /**
     * <code>optional int32 Status = 1;</code>
     */
    boolean hasStatus();
    /**
     * <code>optional int32 Status = 1;</code>
     */
    int getStatus();

    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    boolean hasErrMsg();
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    String getErrMsg();
    /**
     * <code>optional string ErrMsg = 2;</code>
     */
    ByteString
        getErrMsgBytes();
  }
  /**
   * Read access to the two management flags and their presence.
   */
  public interface NFSMgmtRequestOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSMgmtRequest)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSMgmtRequest)

    /**
     * <code>optional bool RefreshExports = 1;</code>
     */
    boolean hasRefreshExports();
    /**
     * <code>optional bool RefreshExports = 1;</code>
     */
    boolean getRefreshExports();

    /**
     * <code>optional bool RefreshGidCache = 2;</code>
     */
    boolean hasRefreshGidCache();
    /**
     * <code>optional bool RefreshGidCache = 2;</code>
     */
    boolean getRefreshGidCache();
  }
  /**
   * Read access to the monitoring response's Status and failed entries.
   */
  public interface NFSMonResponseOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSMonResponse)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSMonResponse)

    /**
     * <code>optional int32 Status = 1;</code>
     */
    boolean hasStatus();
    /**
     * <code>optional int32 Status = 1;</code>
     */
    int getStatus();

    /**
     * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
     */
        List<CLDBProto.VirtualIPInfo> 
        getFailedvIpsList();
    /**
     * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
     */
    CLDBProto.VirtualIPInfo getFailedvIps(int index);
    /**
     * <code>repeated .mapr.fs.cldb.VirtualIPInfo FailedvIps = 2;</code>
     */
    int getFailedvIpsCount();
  }
  /**
   * Read access to the monitoring request's commands and key, from either the message or its
   * Builder.
   */
  public interface NFSMonRequestOrBuilder extends MessageLiteOrBuilder
      // @@protoc_insertion_point(interface_extends:mapr.fs.NFSMonRequest)
  {  // @@protoc_insertion_point(interface_extends:mapr.fs.NFSMonRequest)

    /**
     * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
     */
        List<CLDBProto.FileServerCommand> 
        getFileServerCmdsList();
    /**
     * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
     */
    CLDBProto.FileServerCommand getFileServerCmds(int index);
    /**
     * <code>repeated .mapr.fs.cldb.FileServerCommand FileServerCmds = 1;</code>
     */
    int getFileServerCmdsCount();

    /**
     * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
     */
    boolean hasServerKey();
    /**
     * <code>optional .mapr.fs.security.Key ServerKey = 2;</code>
     */
    Security.Key getServerKey();
  }
}
