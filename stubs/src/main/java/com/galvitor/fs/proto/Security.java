// Stand-in for the platform's security protobuf messages (see README): hand-written 2.5 lite messages, called members only.
package com.galvitor.fs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

public final class Security {

    private Security() {
    }

    /** Which key of a cluster a ticket is looked up for. */
    public enum ServerKeyType implements Internal.EnumLite {
        ServerKey(1);

        private final int value;

        ServerKeyType(int value) { this.value = value; }

        public final int getNumber() { return value; }

        public static ServerKeyType valueOf(int number) { return LiteMessage.byNumber(ServerKeyType.class, number); }
    }

    /** A symmetric key (AES, 16 or 32 bytes). */
    public static final class Key extends LiteMessage<Key, Key.Builder> {
        static final Type<Key, Builder> T = new Type<>(Key::new, Builder::new, bytes(1));
        public static final Parser<Key> PARSER = T.parser;

        Key(Object[] v) { super(v); }

        protected Type<Key, Builder> type() { return T; }

        public static Key getDefaultInstance() { return T.defaultInstance(); }

        public static Builder newBuilder() { return new Builder(); }

        public static Builder newBuilder(Key prototype) { return new Builder().mergeFrom(prototype); }

        public ByteString getKey() { return get(0); }

        public static final class Builder extends LiteMessage.Builder<Key, Builder> {
            Builder() { super(T); }

            public Builder setKey(ByteString value) { return set(0, value); }
        }
    }

    /** Who a ticket is for. */
    public static final class CredentialsMsg extends LiteMessage<CredentialsMsg, CredentialsMsg.Builder> {
        static final Type<CredentialsMsg, Builder> T = new Type<>(CredentialsMsg::new, Builder::new, int32(1), string(2));
        public static final Parser<CredentialsMsg> PARSER = T.parser;

        CredentialsMsg(Object[] v) { super(v); }

        protected Type<CredentialsMsg, Builder> type() { return T; }

        public static CredentialsMsg getDefaultInstance() { return T.defaultInstance(); }

        public static Builder newBuilder() { return new Builder(); }

        public int getUid() { return get(0); }

        public String getUserName() { return get(1); }

        public static final class Builder extends LiteMessage.Builder<CredentialsMsg, Builder> {
            Builder() { super(T); }

            public Builder setUid(int value) { return set(0, value); }

            public Builder setUserName(String value) { return set(1, value); }
        }
    }

    /** The clear content of a ticket; it travels encrypted with the cluster's server key. */
    public static final class Ticket extends LiteMessage<Ticket, Ticket.Builder> {
        static final Type<Ticket, Builder> T = new Type<>(Ticket::new, Builder::new, message(1, CredentialsMsg.getDefaultInstance()), message(2, Key.getDefaultInstance()), bool(3));
        public static final Parser<Ticket> PARSER = T.parser;

        Ticket(Object[] v) { super(v); }

        protected Type<Ticket, Builder> type() { return T; }

        /**
         * This stub gives the message no static getDefaultInstance, and neither do TicketAndKey,
         * AuthenticationReqFull and AuthenticationResp, whereas every protoc-generated message has
         * one.
         */
        public static Builder newBuilder() { return new Builder(); }

        public static Ticket parseFrom(byte[] data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }

        public CredentialsMsg getUserCreds() { return get(0); }

        public Key getUserKey() { return get(1); }

        public boolean getCanUserImpersonate() { return get(2); }

        public static final class Builder extends LiteMessage.Builder<Ticket, Builder> {
            Builder() { super(T); }

            public Builder setUserCreds(CredentialsMsg value) { return set(0, value); }

            public Builder setUserKey(Key value) { return set(1, value); }

            public Builder setCanUserImpersonate(boolean value) { return set(2, value); }
        }
    }

    /** What a ticket file holds for a cluster: the encrypted ticket, its user key and credentials in clear. */
    public static final class TicketAndKey extends LiteMessage<TicketAndKey, TicketAndKey.Builder> {
        static final Type<TicketAndKey, Builder> T = new Type<>(TicketAndKey::new, Builder::new, bytes(1), message(2, Key.getDefaultInstance()), message(3, CredentialsMsg.getDefaultInstance()));
        public static final Parser<TicketAndKey> PARSER = T.parser;

        TicketAndKey(Object[] v) { super(v); }

        protected Type<TicketAndKey, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public static TicketAndKey parseFrom(byte[] data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }

        public ByteString getEncryptedTicket() { return get(0); }

        public Key getUserKey() { return get(1); }

        public CredentialsMsg getUserCreds() { return get(2); }

        public static final class Builder extends LiteMessage.Builder<TicketAndKey, Builder> {
            Builder() { super(T); }

            public Builder setEncryptedTicket(ByteString value) { return set(0, value); }

            public Builder setUserKey(Key value) { return set(1, value); }

            public Builder setUserCreds(CredentialsMsg value) { return set(2, value); }
        }
    }

    /** A client's ticket login: its encrypted ticket and a random secret encrypted with the user key. */
    public static final class AuthenticationReqFull extends LiteMessage<AuthenticationReqFull, AuthenticationReqFull.Builder> {
        static final Type<AuthenticationReqFull, Builder> T = new Type<>(AuthenticationReqFull::new, Builder::new, bytes(1), bytes(2));
        public static final Parser<AuthenticationReqFull> PARSER = T.parser;

        AuthenticationReqFull(Object[] v) { super(v); }

        protected Type<AuthenticationReqFull, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public static AuthenticationReqFull parseFrom(byte[] data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }

        public ByteString getEncryptedTicket() { return get(0); }

        public ByteString getEncryptedRandomSecret() { return get(1); }

        public static final class Builder extends LiteMessage.Builder<AuthenticationReqFull, Builder> {
            Builder() { super(T); }

            public Builder setEncryptedTicket(ByteString value) { return set(0, value); }

            public Builder setEncryptedRandomSecret(ByteString value) { return set(1, value); }
        }
    }

    /** The server's answer to a ticket login: the secret plus one. */
    public static final class AuthenticationResp extends LiteMessage<AuthenticationResp, AuthenticationResp.Builder> {
        /**
         * The builder can set field 2 (status), but this stub gives the message no getter for it,
         * unlike a protoc-generated message, which has a getter for every field.
         */
        static final Type<AuthenticationResp, Builder> T = new Type<>(AuthenticationResp::new, Builder::new, int64(1), int32(2));
        public static final Parser<AuthenticationResp> PARSER = T.parser;

        AuthenticationResp(Object[] v) { super(v); }

        protected Type<AuthenticationResp, Builder> type() { return T; }

        public static Builder newBuilder() { return new Builder(); }

        public static AuthenticationResp parseFrom(byte[] data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }

        public long getChallengeResponse() { return get(0); }

        public static final class Builder extends LiteMessage.Builder<AuthenticationResp, Builder> {
            Builder() { super(T); }

            public Builder setChallengeResponse(long value) { return set(0, value); }

            public Builder setStatus(int value) { return set(1, value); }
        }
    }
}
