/*
 * Holds a linked resource's stat lists, parsed from the JSON "_embedded" object, and carries them
 * across a Parcel. Only the two transient pending lists are written. The reading constructor
 * restores them and rebuilds embedded from them under "stats" and "summary_stats". getResult turns
 * the "self" link into an id/href item, or returns null when there is no such link.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EmbeddedResource extends LinkedResource implements UserStats {
    public static Parcelable.Creator<EmbeddedResource> CREATOR = new Parcelable.Creator<EmbeddedResource>() {
        @Override
        public EmbeddedResource createFromParcel(Parcel parcel) {
            return new EmbeddedResource(parcel);
        }

        @Override
        public EmbeddedResource[] newArray(int i) {
            return new EmbeddedResource[i];
        }
    };
    @SerializedName("_embedded")
    public Map<String, ArrayList<StatEntry>> embedded;
    public transient ArrayList<StatEntry> pendingStats;
    public transient ArrayList<StatEntry> pendingSummaryStats;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Result getResult() {
        Link link = getLink("self");
        if (link == null) {
            return null;
        }
        return new ParcelableItem3<>(link.getId(), link.getHref());
    }

    public EmbeddedResource() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null is written as an empty list, so the reader always finds two lists in the same
        // order.
        ArrayList<StatEntry> arrayList = this.pendingStats;
        if (arrayList == null) {
            arrayList = new ArrayList<>(0);
        }
        parcel.writeList(arrayList);
        ArrayList<StatEntry> arrayList2 = this.pendingSummaryStats;
        if (arrayList2 == null) {
            arrayList2 = new ArrayList<>(0);
        }
        parcel.writeList(arrayList2);
    }

    public EmbeddedResource(Parcel parcel) {
        this.pendingStats = new ArrayList<>();
        parcel.readList(this.pendingStats, StatEntry.class.getClassLoader());
        ArrayList<StatEntry> arrayList = this.pendingStats;
        // An empty list read back becomes null, so a resource sent with no stats arrives with
        // pendingStats null.
        this.pendingStats = arrayList.size() == 0 ? null : arrayList;
        this.pendingSummaryStats = new ArrayList<>();
        parcel.readList(this.pendingSummaryStats, StatEntry.class.getClassLoader());
        ArrayList<StatEntry> arrayList2 = this.pendingSummaryStats;
        this.pendingSummaryStats = arrayList2.size() == 0 ? null : arrayList2;
        // embedded is rebuilt only when stats exist. For example, zero stats with 3 summary
        // entries leaves embedded null and keeps the summary only in pendingSummaryStats.
        this.embedded = this.pendingStats != null ? new HashMap<>() : null;
        Map<String, ArrayList<StatEntry>> map = this.embedded;
        if (map != null) {
            map.put("stats", this.pendingStats);
            if (this.pendingSummaryStats != null) {
                this.embedded.put("summary_stats", this.pendingSummaryStats);
            }
        }
    }
}
