package com.solrerio;

import java.util.List;

/**
 * Stand-in for Play services' listed result that ParcelableListCreator builds: a name and its items.
 */
public final class ListResult {
    public final String name;
    public final List<ListItem> items;

    public ListResult(String name, List<ListItem> items) {
        this.name = name;
        this.items = items;
    }
}
