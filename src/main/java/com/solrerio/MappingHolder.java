/*
 * Plain mutable holder that pairs two mapping entries with an int index; all fields are public,
 * and only the index also has a setter. MappingEntry bundles a key, label, value, int action,
 * enabled flag and gesture. They are set once in its constructor and read through getters.
 */
package com.solrerio;

import com.evlaria.frameworks.common.enums.Gesture;

public class MappingHolder {

    public MappingEntry first;
    public MappingEntry second;
    public int index;

    public MappingHolder(MappingEntry first, MappingEntry second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MappingEntry getFirst() {
        return first;
    }

    public int getIndex() {
        return index;
    }

    public MappingEntry getSecond() {
        return second;
    }

    public static class MappingEntry {

        public String key;
        public String label;
        public String value;
        public int action;
        /**
         * A boxed Boolean, so it can hold null as well as true or false; unboxing it while null
         * throws a NullPointerException.
         */
        public Boolean enabled;
        public Gesture gesture;

        public MappingEntry(String key, String label, String value, int action, Boolean enabled, Gesture gesture) {
            this.key = key;
            this.label = label;
            this.value = value;
            this.action = action;
            this.enabled = enabled;
            this.gesture = gesture;
        }

        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }

        public Gesture getGesture() {
            return gesture;
        }

        public int getAction() {
            return action;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public String getLabel() {
            return label;
        }
    }
}
