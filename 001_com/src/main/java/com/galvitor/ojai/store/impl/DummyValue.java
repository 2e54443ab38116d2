/*
 * A Value that carries only a type, NULL by default, and throws UnsupportedOperationException from
 * every conversion and accessor except getType. Code that receives one can branch on the type but
 * can never read content from it.
 */
package com.galvitor.ojai.store.impl;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.ojai.DocumentReader;
import org.ojai.Value;
import org.ojai.json.JsonOptions;
import org.ojai.types.ODate;
import org.ojai.types.OInterval;
import org.ojai.types.OTime;
import org.ojai.types.OTimestamp;

/*
 * Value placeholder that only carries a type; all accessors are unsupported.
 */
public class DummyValue implements Value {

    /**
     * The only state; it is fixed at construction and returned by getType.
     */
    private final Value.Type type;

    /**
     * Any type may be given, but even a typed instance has no content behind it.
     */
    public DummyValue(final Value.Type type) {
        this.type = type;
    }

    /**
     * Without an argument the reported type is NULL.
     */
    public DummyValue() {
        this(Value.Type.NULL);
    }

    /**
     * Rendering as JSON is unsupported even when the type is NULL.
     */
    @Override
    public String asJsonString() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String asJsonString(JsonOptions arg0) {
        throw new UnsupportedOperationException();
    }

    /**
     * No reader is offered, so a MAP-typed instance cannot be walked.
     */
    @Override
    public DocumentReader asReader() {
        throw new UnsupportedOperationException();
    }

    /**
     * Even an instance typed BINARY has no bytes, so callers must check getType before reading.
     */
    @Override
    public ByteBuffer getBinary() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getBoolean() {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte getByte() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ODate getDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDateAsInt() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BigDecimal getDecimal() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getDouble() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getFloat() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getInt() {
        throw new UnsupportedOperationException();
    }

    @Override
    public OInterval getInterval() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getIntervalAsLong() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Object> getList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getLong() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Object> getMap() {
        throw new UnsupportedOperationException();
    }

    /**
     * getObject throws as well and returns no null, so generic conversion code cannot use it
     * either.
     */
    @Override
    public Object getObject() {
        throw new UnsupportedOperationException();
    }

    @Override
    public short getShort() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getString() {
        throw new UnsupportedOperationException();
    }

    @Override
    public OTime getTime() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getTimeAsInt() {
        throw new UnsupportedOperationException();
    }

    @Override
    public OTimestamp getTimestamp() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getTimestampAsLong() {
        throw new UnsupportedOperationException();
    }

    /**
     * The only accessor that returns normally.
     */
    @Override
    public Value.Type getType() {
        return type;
    }
}
