// Stand-in for the platform's cluster control server (CLDB) protobuf messages (see README): hand-written 2.5 lite messages, called members only.
package com.galvitor.fs.cldb.proto;

import com.galvitor.fs.proto.Common;
import com.galvitor.fs.proto.LiteMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

/** Every response carries its status as field 1, so a bare status reply parses as any response. */
public final class CLDBProto {

    private CLDBProto() {
    }

    /** Procedure numbers of the control server's program. */
    public enum CLDBProg implements Internal.EnumLite {
        IsCLDBMasterProc(1),
        ContainerRootLookupProc(2),
        ContainerLookupProc(3),
        ContainerOnFileServerFailProc(4),
        VolumeLookupProc(5),
        VolumeContainersMapProc(6),
        SnapshotContainersMapProc(7);

        private final int value;

        CLDBProg(int value) { this.value = value; }

        public final int getNumber() { return value; }

        public static CLDBProg valueOf(int number) { return LiteMessage.byNumber(CLDBProg.class, number); }
    }

    /** Asks the control server whether it is the master. */
    public static final class isCLDBMasterRequest extends LiteMessage<isCLDBMasterRequest, isCLDBMasterRequest.Builder> {
        static final Type<isCLDBMasterRequest, Builder> T = new Type<>(isCLDBMasterRequest::new, Builder::new);
        public static final Parser<isCLDBMasterRequest> PARSER = T.parser;

        isCLDBMasterRequest(Object[] v) { super(v); }

        protected Type<isCLDBMasterRequest, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends LiteMessage.Builder<isCLDBMasterRequest, Builder> {
            Builder() { super(T); }
        }
    }

    /** The master's status and the ZooKeeper connect string of the cluster. */
    public static final class isCLDBMasterResponse extends LiteMessage<isCLDBMasterResponse, isCLDBMasterResponse.Builder> {
        static final Type<isCLDBMasterResponse, Builder> T = new Type<>(isCLDBMasterResponse::new, Builder::new, int32(1), string(2));
        public static final Parser<isCLDBMasterResponse> PARSER = T.parser;

        isCLDBMasterResponse(Object[] v) { super(v); }

        protected Type<isCLDBMasterResponse, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public static isCLDBMasterResponse parseFrom(ByteString data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }

        public static isCLDBMasterResponse parseFrom(byte[] data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }

        public int getStatus() { return get(0); }

        public String getZkconnect() { return get(1); }

        public static final class Builder extends LiteMessage.Builder<isCLDBMasterResponse, Builder> {
            Builder() { super(T); }

            public Builder setStatus(int value) { return set(0, value); }

            public Builder setZkconnect(String value) { return set(1, value); }
        }
    }

    /** Looks up the root container of a path. */
    public static final class ContainerRootLookupRequest extends LiteMessage<ContainerRootLookupRequest, ContainerRootLookupRequest.Builder> {
        static final Type<ContainerRootLookupRequest, Builder> T = new Type<>(ContainerRootLookupRequest::new, Builder::new, string(1), bool(2));
        public static final Parser<ContainerRootLookupRequest> PARSER = T.parser;

        ContainerRootLookupRequest(Object[] v) { super(v); }

        protected Type<ContainerRootLookupRequest, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends LiteMessage.Builder<ContainerRootLookupRequest, Builder> {
            Builder() { super(T); }

            public Builder setRootPath(String value) { return set(0, value); }

            public Builder setWantCldbIps(boolean value) { return set(1, value); }
        }
    }

    /** The control server's internal and external addresses. */
    public static final class ContainerRootLookupResponse extends LiteMessage<ContainerRootLookupResponse, ContainerRootLookupResponse.Builder> {
        static final Type<ContainerRootLookupResponse, Builder> T = new Type<>(ContainerRootLookupResponse::new, Builder::new, int32(1), message(2, Common.IPPort.getDefaultInstance()).repeated(), message(3, Common.IPPort.getDefaultInstance()).repeated());
        public static final Parser<ContainerRootLookupResponse> PARSER = T.parser;

        ContainerRootLookupResponse(Object[] v) { super(v); }

        protected Type<ContainerRootLookupResponse, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public static ContainerRootLookupResponse parseFrom(ByteString data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }

        public static ContainerRootLookupResponse parseFrom(byte[] data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }

        public int getStatus() { return get(0); }

        public List<Common.IPPort> getIpPortsList() { return get(1); }

        public List<Common.IPPort> getExternalIPPortsList() { return get(2); }

        public static final class Builder extends LiteMessage.Builder<ContainerRootLookupResponse, Builder> {
            Builder() { super(T); }

            public Builder setStatus(int value) { return set(0, value); }

            public Builder addIpPorts(Common.IPPort value) { return set(1, value); }
        }
    }

    /** Looks up containers; the answer's addresses are of the given IP type. */
    public static final class ContainerLookupRequest extends LiteMessage<ContainerLookupRequest, ContainerLookupRequest.Builder> {
        static final Type<ContainerLookupRequest, Builder> T = new Type<>(ContainerLookupRequest::new, Builder::new, enumeration(1, Common.IPType.INTERNAL_ONLY));
        public static final Parser<ContainerLookupRequest> PARSER = T.parser;

        ContainerLookupRequest(Object[] v) { super(v); }

        protected Type<ContainerLookupRequest, Builder> type() { return T; }

        public static Builder newBuilder(ContainerLookupRequest prototype) { return new Builder().mergeFrom(prototype); }

        public static final class Builder extends LiteMessage.Builder<ContainerLookupRequest, Builder> {
            Builder() { super(T); }

            public Builder setIpType(Common.IPType value) { return set(0, value); }
        }
    }

    /** Reports a container whose file server failed; the answer's addresses are of the given IP type. */
    public static final class ContainerOnFileServerFailRequest extends LiteMessage<ContainerOnFileServerFailRequest, ContainerOnFileServerFailRequest.Builder> {
        static final Type<ContainerOnFileServerFailRequest, Builder> T = new Type<>(ContainerOnFileServerFailRequest::new, Builder::new, enumeration(1, Common.IPType.INTERNAL_ONLY));
        public static final Parser<ContainerOnFileServerFailRequest> PARSER = T.parser;

        ContainerOnFileServerFailRequest(Object[] v) { super(v); }

        protected Type<ContainerOnFileServerFailRequest, Builder> type() { return T; }

        public static Builder newBuilder(ContainerOnFileServerFailRequest prototype) { return new Builder().mergeFrom(prototype); }

        public static final class Builder extends LiteMessage.Builder<ContainerOnFileServerFailRequest, Builder> {
            Builder() { super(T); }

            public Builder setIpType(Common.IPType value) { return set(0, value); }
        }
    }

    /** Looks up a volume; the answer's addresses are of the given IP type. */
    public static final class VolumeLookupRequest extends LiteMessage<VolumeLookupRequest, VolumeLookupRequest.Builder> {
        static final Type<VolumeLookupRequest, Builder> T = new Type<>(VolumeLookupRequest::new, Builder::new, enumeration(1, Common.IPType.INTERNAL_ONLY));
        public static final Parser<VolumeLookupRequest> PARSER = T.parser;

        VolumeLookupRequest(Object[] v) { super(v); }

        protected Type<VolumeLookupRequest, Builder> type() { return T; }

        public static Builder newBuilder(VolumeLookupRequest prototype) { return new Builder().mergeFrom(prototype); }

        public static final class Builder extends LiteMessage.Builder<VolumeLookupRequest, Builder> {
            Builder() { super(T); }

            public Builder setIpType(Common.IPType value) { return set(0, value); }
        }
    }

    /** Maps a volume's containers; the answer's addresses are of the given IP type. */
    public static final class VolumeContainersMapRequest extends LiteMessage<VolumeContainersMapRequest, VolumeContainersMapRequest.Builder> {
        static final Type<VolumeContainersMapRequest, Builder> T = new Type<>(VolumeContainersMapRequest::new, Builder::new, enumeration(1, Common.IPType.INTERNAL_ONLY));
        public static final Parser<VolumeContainersMapRequest> PARSER = T.parser;

        VolumeContainersMapRequest(Object[] v) { super(v); }

        protected Type<VolumeContainersMapRequest, Builder> type() { return T; }

        public static Builder newBuilder(VolumeContainersMapRequest prototype) { return new Builder().mergeFrom(prototype); }

        public static final class Builder extends LiteMessage.Builder<VolumeContainersMapRequest, Builder> {
            Builder() { super(T); }

            public Builder setIpType(Common.IPType value) { return set(0, value); }
        }
    }

    /** Maps a snapshot's containers; the answer's addresses are of the given IP type. */
    public static final class SnapshotContainersMapRequest extends LiteMessage<SnapshotContainersMapRequest, SnapshotContainersMapRequest.Builder> {
        static final Type<SnapshotContainersMapRequest, Builder> T = new Type<>(SnapshotContainersMapRequest::new, Builder::new, enumeration(1, Common.IPType.INTERNAL_ONLY));
        public static final Parser<SnapshotContainersMapRequest> PARSER = T.parser;

        SnapshotContainersMapRequest(Object[] v) { super(v); }

        protected Type<SnapshotContainersMapRequest, Builder> type() { return T; }

        public static Builder newBuilder(SnapshotContainersMapRequest prototype) { return new Builder().mergeFrom(prototype); }

        public static final class Builder extends LiteMessage.Builder<SnapshotContainersMapRequest, Builder> {
            Builder() { super(T); }

            public Builder setIpType(Common.IPType value) { return set(0, value); }
        }
    }

    public interface FileServerCommandOrBuilder extends MessageLiteOrBuilder {
    }

    public interface VirtualIPInfoOrBuilder extends MessageLiteOrBuilder {
    }

    /** A command for a file server (no field is read here). */
    public static final class FileServerCommand extends LiteMessage<FileServerCommand, FileServerCommand.Builder> implements FileServerCommandOrBuilder {
        static final Type<FileServerCommand, Builder> T = new Type<>(FileServerCommand::new, Builder::new);
        public static final Parser<FileServerCommand> PARSER = T.parser;

        FileServerCommand(Object[] v) { super(v); }

        protected Type<FileServerCommand, Builder> type() { return T; }

        public static final class Builder extends LiteMessage.Builder<FileServerCommand, Builder> implements FileServerCommandOrBuilder {
            Builder() { super(T); }
        }
    }

    /** A virtual IP of a gateway (no field is read here). */
    public static final class VirtualIPInfo extends LiteMessage<VirtualIPInfo, VirtualIPInfo.Builder> implements VirtualIPInfoOrBuilder {
        static final Type<VirtualIPInfo, Builder> T = new Type<>(VirtualIPInfo::new, Builder::new);
        public static final Parser<VirtualIPInfo> PARSER = T.parser;

        VirtualIPInfo(Object[] v) { super(v); }

        protected Type<VirtualIPInfo, Builder> type() { return T; }

        public static final class Builder extends LiteMessage.Builder<VirtualIPInfo, Builder> implements VirtualIPInfoOrBuilder {
            Builder() { super(T); }
        }
    }
}
