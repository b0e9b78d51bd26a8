/*
 * Immutable cursor over a SampleSource. Each position holds an index, a source and a config. next
 * returns a new position one index further on, first returns a position at index 0 with the same
 * source and config, and getValue reads the sample at the current index.
 */
package com.solrerio;

public class IteratorPosition {
    public final int index;
    public final SampleSource source;
    public final SampleConfig config;

    public IteratorPosition(SampleSource sampleSource, SampleConfig sampleConfig) {
        index = 0;
        source = sampleSource;
        config = sampleConfig;
    }

    public long getValue() {
        return source.valueAt(index);
    }

    public IteratorPosition(int index, SampleSource sampleSource, SampleConfig sampleConfig) {
        this.index = index;
        source = sampleSource;
        config = sampleConfig;
    }

    public IteratorPosition first() {
        return new IteratorPosition(source, config);
    }

    public IteratorPosition next() {
        return new IteratorPosition(index + 1, source, config);
    }
}
