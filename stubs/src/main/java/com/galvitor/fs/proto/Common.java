// Stand-in for the platform's common protobuf messages (see README): hand-written 2.5 lite messages, called members only.
package com.galvitor.fs.proto;

import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.util.List;

public final class Common {

    private Common() {
    }

    /** Program numbers of the cluster's RPC services. */
    public enum MapRProgramId implements Internal.EnumLite {
        CldbProgramId(1);

        private final int value;

        MapRProgramId(int value) { this.value = value; }

        public final int getNumber() { return value; }

        public static MapRProgramId valueOf(int number) { return LiteMessage.byNumber(MapRProgramId.class, number); }
    }

    /** Which of a cluster's addresses a client reaches it by. */
    public enum IPType implements Internal.EnumLite {
        INTERNAL_ONLY(1),
        EXTERNAL_ONLY(2),
        INTERNAL_EXTERNAL_BOTH(3);

        private final int value;

        IPType(int value) { this.value = value; }

        public final int getNumber() { return value; }

        public static IPType valueOf(int number) { return LiteMessage.byNumber(IPType.class, number); }
    }

    /** File-system operations that can be audited, numbered as the bits of an audit mask (bit N = number N). */
    public enum FSAuditOperations implements Internal.EnumLite {
        AuditGetattr(1),
        AuditSetattr(2),
        AuditChown(3),
        AuditChperm(4),
        AuditChgrp(5),
        AuditGetxattr(6),
        AuditListxattr(7),
        AuditSetxattr(8),
        AuditRemovexattr(9),
        AuditGetperm(10),
        AuditRead(11),
        AuditWrite(12),
        AuditCreate(13),
        AuditDelete(14),
        AuditMkdir(15),
        AuditReaddir(16),
        AuditRmdir(17),
        AuditCreatesym(18),
        AuditLookup(19),
        AuditRename(20),
        AuditCreatedev(21),
        AuditTruncate(22),
        AuditDbCfcreate(23),
        AuditDbCfdelete(24),
        AuditDbCfmodify(25),
        AuditDbCfscan(26),
        AuditDbGet(27),
        AuditDbPut(28),
        AuditDbScan(29),
        AuditDbTablecreate(30),
        AuditDbTableinfo(31),
        AuditDbTablemodify(32),
        AuditGetpathforfid(33),
        AuditHardLink(34);

        private final int value;

        FSAuditOperations(int value) { this.value = value; }

        public final int getNumber() { return value; }

        public static FSAuditOperations valueOf(int number) { return LiteMessage.byNumber(FSAuditOperations.class, number); }
    }

    /** IPv4 addresses (as ints, most significant octet first) sharing one port. */
    public static final class IPPort extends LiteMessage<IPPort, IPPort.Builder> {
        static final Type<IPPort, Builder> T = new Type<>(IPPort::new, Builder::new, int32(1).repeated(), int32(2));
        public static final Parser<IPPort> PARSER = T.parser;

        IPPort(Object[] v) { super(v); }

        protected Type<IPPort, Builder> type() { return T; }

        public static IPPort getDefaultInstance() { return T.defaultInstance(); }

        public static Builder newBuilder() { return new Builder(); }

        public List<Integer> getHostsList() { return get(0); }

        public int getPort() { return get(1); }

        public static final class Builder extends LiteMessage.Builder<IPPort, Builder> {
            Builder() { super(T); }

            public Builder addHosts(int value) { return set(0, value); }

            public Builder setPort(int value) { return set(1, value); }
        }
    }

    /** A process's stack as reported with a status (no field is read here). */
    public static final class StackInfo extends LiteMessage<StackInfo, StackInfo.Builder> {
        /**
         * StackInfo declares no fields in this stub, so parsing skips every field of the input,
         * and newBuilder(prototype) copies nothing from the prototype.
         */
        static final Type<StackInfo, Builder> T = new Type<>(StackInfo::new, Builder::new);
        public static final Parser<StackInfo> PARSER = T.parser;

        StackInfo(Object[] v) { super(v); }

        protected Type<StackInfo, Builder> type() { return T; }

        public static StackInfo getDefaultInstance() { return T.defaultInstance(); }

        public static Builder newBuilder(StackInfo prototype) { return new Builder().mergeFrom(prototype); }

        public static final class Builder extends LiteMessage.Builder<StackInfo, Builder> {
            Builder() { super(T); }
        }
    }
}
