/*
 * Protostuff schemas for three protobuf RPC message types: an acknowledgement, a call header and a
 * full call that nests that header and carries two byte bodies. Each message has a holder class
 * that maps field names to numbers and back, plus two schema singletons. WRITE serializes a built
 * message, writing only the fields it has set. MERGE reads a stream into a fresh builder, field by
 * field, until the input reports field number 0. For nested objects, CompleteRpcMessage writes its
 * header through RpcHeader.WRITE and reads it through RpcHeader.MERGE, so a change to header
 * fields must be made in RpcHeader.
 */
package org.apache.drill.exec.proto;

import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

/**
 * Holder for the per-message schema classes; it has no state of its own, and every nested class is
 * static.
 */
public final class SchemaGeneralRPCProtos {
    /**
     * Schema support for the Ack message, which has a single boolean field, "ok", numbered 1.
     */
    public static final class Ack {

        /**
         * Shared stateless singletons: WRITE serializes a built Ack, and MERGE fills an
         * Ack.Builder when reading.
         */
        public static final Ack.MessageSchema WRITE = new Ack.MessageSchema();
        public static final Ack.BuilderSchema MERGE = new Ack.BuilderSchema();
        /**
         * Number-to-name lookup used by both schema classes; any number other than 1 gives null.
         */
        public static java.lang.String getFieldName(int number) {
            switch(number) {
                case 1: return "ok";
                default: return null;
            }
        }

        /**
         * Name-to-number lookup through fieldMap; an unknown name gives 0, which is not a valid
         * field number, so callers can use 0 to mean "no such field".
         */
        public static int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Must stay consistent with the switch in getFieldName, because the two lookups are
         * maintained separately and nothing checks that they agree.
         */
        private static final java.util.HashMap<String,Integer> fieldMap
                = new java.util.HashMap<String,Integer>();
        /**
         * Runs once when the class loads, so fieldMap is filled before any lookup can run.
         */
        static
        {
            fieldMap.put("ok", 1);
        }

        /**
         * Schema over the immutable Ack; in this class only writeTo does any work.
         */
        public static class MessageSchema implements Schema<org.apache.drill.exec.proto.GeneralRPCProtos.Ack>
        {
            public boolean isInitialized(org.apache.drill.exec.proto.GeneralRPCProtos.Ack message)
            {
                return message.isInitialized();
            }
            public String getFieldName(int number)
            {
                return SchemaGeneralRPCProtos.Ack.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return SchemaGeneralRPCProtos.Ack.getFieldNumber(name);
            }

            public Class<org.apache.drill.exec.proto.GeneralRPCProtos.Ack> typeClass()
            {
                return org.apache.drill.exec.proto.GeneralRPCProtos.Ack.class;
            }
            public String messageName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.Ack.class.getSimpleName();
            }
            public String messageFullName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.Ack.class.getName();
            }

            public void mergeFrom(Input input, org.apache.drill.exec.proto.GeneralRPCProtos.Ack message) throws IOException
            {
            }

            public void writeTo(Output output, org.apache.drill.exec.proto.GeneralRPCProtos.Ack message) throws IOException
            {
                // A field is written only when it has been set, so an Ack without "ok" encodes to
                // nothing; the trailing false marks the field as not repeated.
                if(message.hasOk())
                    output.writeBool(1, message.getOk(), false);
            }

            public org.apache.drill.exec.proto.GeneralRPCProtos.Ack newMessage()
            {
                return null;
            }
        }

        /**
         * Schema over Ack.Builder, used for reading; in this class only mergeFrom and newMessage
         * do any work.
         */
        public static class BuilderSchema implements Schema<org.apache.drill.exec.proto.GeneralRPCProtos.Ack.Builder>
        {
            public boolean isInitialized(org.apache.drill.exec.proto.GeneralRPCProtos.Ack.Builder builder)
            {
                return builder.isInitialized();
            }

            /**
             * Gives the empty builder that mergeFrom fills; the caller builds the Ack from it
             * afterwards.
             */
            public org.apache.drill.exec.proto.GeneralRPCProtos.Ack.Builder newMessage()
            {
                return org.apache.drill.exec.proto.GeneralRPCProtos.Ack.newBuilder();
            }
            public String getFieldName(int number)
            {
                return SchemaGeneralRPCProtos.Ack.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return SchemaGeneralRPCProtos.Ack.getFieldNumber(name);
            }

            public Class<org.apache.drill.exec.proto.GeneralRPCProtos.Ack.Builder> typeClass()
            {
                return org.apache.drill.exec.proto.GeneralRPCProtos.Ack.Builder.class;
            }
            public String messageName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.Ack.class.getSimpleName();
            }
            public String messageFullName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.Ack.class.getName();
            }

            /**
             * Merges onto whatever the builder already holds, so fields absent from the input keep
             * their earlier values.
             */
            public void mergeFrom(Input input, org.apache.drill.exec.proto.GeneralRPCProtos.Ack.Builder builder) throws IOException
            {
                // Reads field numbers one at a time until readFieldNumber returns 0, the end of
                // the message. For an input holding field 1 = true, the first pass calls
                // setOk(true) and the second gets 0 and returns.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // A set call overwrites the old value, so if field 1 appears twice,
                            // the last value read wins.
                            builder.setOk(input.readBool());
                            break;
                        default:
                            // Any number other than 0 or 1 goes to the input's own handling, and
                            // the loop then goes on to the next field.
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, org.apache.drill.exec.proto.GeneralRPCProtos.Ack.Builder builder) throws IOException
            {
            }
        }

    }


    /**
     * Schema support for RpcHeader: an enum "mode" (1) and two int32 fields, "coordinationId" (2)
     * and "rpcType" (3).
     */
    public static final class RpcHeader {

        /**
         * Same pattern as Ack: WRITE is used for built headers, including when CompleteRpcMessage
         * writes its header, and MERGE is used for builders.
         */
        public static final RpcHeader.MessageSchema WRITE = new RpcHeader.MessageSchema();
        public static final RpcHeader.BuilderSchema MERGE = new RpcHeader.BuilderSchema();
        /**
         * Number-to-name lookup; numbers 1 to 3 map to names, and anything else gives null.
         */
        public static java.lang.String getFieldName(int number) {
            switch(number) {
                case 1: return "mode";
                case 2: return "coordinationId";
                case 3: return "rpcType";
                default: return null;
            }
        }

        /**
         * Gives 0 for a name that is not in fieldMap.
         */
        public static int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Holds the same three pairs as the switch above; a new field must be added to both.
         */
        private static final java.util.HashMap<String,Integer> fieldMap
                = new java.util.HashMap<String,Integer>();
        static
        {
            fieldMap.put("mode", 1);
            fieldMap.put("coordinationId", 2);
            fieldMap.put("rpcType", 3);
        }

        /**
         * Write-side schema for a built RpcHeader.
         */
        public static class MessageSchema implements Schema<org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader>
        {
            public boolean isInitialized(org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader message)
            {
                return message.isInitialized();
            }
            public String getFieldName(int number)
            {
                return SchemaGeneralRPCProtos.RpcHeader.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return SchemaGeneralRPCProtos.RpcHeader.getFieldNumber(name);
            }

            public Class<org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader> typeClass()
            {
                return org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.class;
            }
            public String messageName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.class.getSimpleName();
            }
            public String messageFullName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.class.getName();
            }

            public void mergeFrom(Input input, org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader message) throws IOException
            {
            }

            /**
             * Each of the three fields is written only when set, in field-number order.
             */
            public void writeTo(Output output, org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader message) throws IOException
            {
                if(message.hasMode())
                    output.writeEnum(1, message.getMode().getNumber(), false);

                if(message.hasCoordinationId())
                    output.writeInt32(2, message.getCoordinationId(), false);

                if(message.hasRpcType())
                    output.writeInt32(3, message.getRpcType(), false);
            }

            public org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader newMessage()
            {
                return null;
            }
        }

        /**
         * Read-side schema that fills an RpcHeader.Builder; CompleteRpcMessage uses it through
         * RpcHeader.MERGE.
         */
        public static class BuilderSchema implements Schema<org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.Builder>
        {
            public boolean isInitialized(org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.Builder builder)
            {
                return builder.isInitialized();
            }

            /**
             * A fresh, empty builder for mergeFrom to fill.
             */
            public org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.Builder newMessage()
            {
                return org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.newBuilder();
            }
            public String getFieldName(int number)
            {
                return SchemaGeneralRPCProtos.RpcHeader.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return SchemaGeneralRPCProtos.RpcHeader.getFieldNumber(name);
            }

            public Class<org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.Builder> typeClass()
            {
                return org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.Builder.class;
            }
            public String messageName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.class.getSimpleName();
            }
            public String messageFullName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.class.getName();
            }

            /**
             * Same loop as Ack: it handles each field number until 0, and later values for a field
             * overwrite earlier ones.
             */
            public void mergeFrom(Input input, org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Reads the raw enum number and converts it with RpcMode.valueOf, the
                            // counterpart of getNumber in writeTo.
                            builder.setMode(org.apache.drill.exec.proto.GeneralRPCProtos.RpcMode.valueOf(input.readEnum()));
                            break;
                        case 2:
                            // Reads an int32 value, matching writeInt32 for field 2 on the write
                            // side.
                            builder.setCoordinationId(input.readInt32());
                            break;
                        case 3:
                            builder.setRpcType(input.readInt32());
                            break;
                        default:
                            // Any unknown field number is passed to the input, and then reading
                            // goes on.
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.Builder builder) throws IOException
            {
            }
        }

    }


    /**
     * Schema support for CompleteRpcMessage: a nested RpcHeader (1), plus "protobufBody" (2) and
     * "rawBody" (3), both byte strings.
     */
    public static final class CompleteRpcMessage {

        /**
         * WRITE nests RpcHeader.WRITE for the header, and MERGE nests RpcHeader.MERGE.
         */
        public static final CompleteRpcMessage.MessageSchema WRITE = new CompleteRpcMessage.MessageSchema();
        public static final CompleteRpcMessage.BuilderSchema MERGE = new CompleteRpcMessage.BuilderSchema();
        /**
         * Number-to-name lookup for the three fields; any other number gives null.
         */
        public static java.lang.String getFieldName(int number) {
            switch(number) {
                case 1: return "header";
                case 2: return "protobufBody";
                case 3: return "rawBody";
                default: return null;
            }
        }

        public static int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Must hold the same names and numbers as the switch in getFieldName.
         */
        private static final java.util.HashMap<String,Integer> fieldMap
                = new java.util.HashMap<String,Integer>();
        static
        {
            fieldMap.put("header", 1);
            fieldMap.put("protobufBody", 2);
            fieldMap.put("rawBody", 3);
        }

        /**
         * Write-side schema for a built CompleteRpcMessage.
         */
        public static class MessageSchema implements Schema<org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage>
        {
            public boolean isInitialized(org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage message)
            {
                return message.isInitialized();
            }
            public String getFieldName(int number)
            {
                return SchemaGeneralRPCProtos.CompleteRpcMessage.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return SchemaGeneralRPCProtos.CompleteRpcMessage.getFieldNumber(name);
            }

            public Class<org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage> typeClass()
            {
                return org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.class;
            }
            public String messageName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.class.getSimpleName();
            }
            public String messageFullName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.class.getName();
            }

            public void mergeFrom(Input input, org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage message) throws IOException
            {
            }

            public void writeTo(Output output, org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage message) throws IOException
            {
                // The header is written as a nested message under field 1, and its own fields are
                // encoded by RpcHeader.WRITE.
                if(message.hasHeader())
                    output.writeObject(1, message.getHeader(), RpcHeader.WRITE, false);

                if(message.hasProtobufBody())
                    output.writeByteArray(2, message.getProtobufBody().toByteArray(), false);

                if(message.hasRawBody())
                    output.writeByteArray(3, message.getRawBody().toByteArray(), false);
            }

            public org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage newMessage()
            {
                return null;
            }
        }

        /**
         * Read-side schema that builds a CompleteRpcMessage, including its nested header.
         */
        public static class BuilderSchema implements Schema<org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.Builder>
        {
            public boolean isInitialized(org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.Builder builder)
            {
                return builder.isInitialized();
            }

            /**
             * An empty builder for mergeFrom to fill; the header and bodies are set as they are
             * read.
             */
            public org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.Builder newMessage()
            {
                return org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.newBuilder();
            }
            public String getFieldName(int number)
            {
                return SchemaGeneralRPCProtos.CompleteRpcMessage.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return SchemaGeneralRPCProtos.CompleteRpcMessage.getFieldNumber(name);
            }

            public Class<org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.Builder> typeClass()
            {
                return org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.Builder.class;
            }
            public String messageName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.class.getSimpleName();
            }
            public String messageFullName() {
                return org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.class.getName();
            }

            /**
             * Loops over field numbers until 0, building the header and bodies in the order they
             * appear in the input.
             */
            public void mergeFrom(Input input, org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Each field 1 is read into a new RpcHeader builder through
                            // RpcHeader.MERGE, and setHeader then replaces any header set before.
                            // If the header appears twice, only the second one is kept; the two
                            // are not merged.
                            builder.setHeader(input.mergeObject(org.apache.drill.exec.proto.GeneralRPCProtos.RpcHeader.newBuilder(), RpcHeader.MERGE));
                            break;
                        case 2:
                            // copyFrom copies the array into a new ByteString, so the builder
                            // holds its own bytes.
                            builder.setProtobufBody(com.google.protobuf.ByteString.copyFrom(input.readByteArray()));
                            break;
                        case 3:
                            // rawBody is read the same way as protobufBody, but under field 3.
                            builder.setRawBody(com.google.protobuf.ByteString.copyFrom(input.readByteArray()));
                            break;
                        default:
                            // Any field number other than 1 to 3 is passed to the input, and the
                            // loop then reads the next field.
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, org.apache.drill.exec.proto.GeneralRPCProtos.CompleteRpcMessage.Builder builder) throws IOException
            {
            }
        }

    }


}
