/*
 * Read-only iterator over the keys of the map held by a ValueMap; next and hasNext pass straight
 * through to that key set's iterator.
 */
package com.solrerio;

import java.util.Iterator;

public final class KeySetIterator implements Iterator {
    public Iterator<String> keyIterator;
    public final ValueMap owner;

    public KeySetIterator(ValueMap owner) {
        this.owner = owner;
        this.keyIterator = ValueMap.getMap(this.owner).keySet().iterator();
    }

    @Override
    public final Object next() {
        return this.keyIterator.next();
    }

    @Override
    public final boolean hasNext() {
        return this.keyIterator.hasNext();
    }

    @Override
    public final void remove() {
        // Removal is refused, so callers cannot change the owner's map through this iterator.
        throw new UnsupportedOperationException("Remove not supported");
    }
}
