package com.tortatix.easdk_base.utils;

import java.io.Writer;

/**
 * A Writer that collects what is written in a StringBuilder.
 */
public class StringBuilderWriter extends Writer {

    private final StringBuilder builder;

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    public StringBuilderWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    /**
     * Writer's other write methods all end up here, so every character written lands in builder.
     */
    @Override
    public void write(char[] value, int offset, int length) {
        builder.append(value, offset, length);
    }

    @Override
    public void flush() {
    }

    /**
     * There is nothing to release; writing after close still appends.
     */
    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
