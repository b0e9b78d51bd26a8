/*
 * Parses a version string into major, minor and patch numbers, plus either a numeric build or a
 * text qualifier. Ordering, equality and hashing all come from a Maven ComparableVersion of the
 * full string. When the number part is malformed, the whole input is kept as the qualifier with
 * every number null, so toString returns it as given.
 */
package com.solrerio;

import java.util.StringTokenizer;

import org.apache.maven.artifact.versioning.ComparableVersion;

public class ParsedVersion implements Prioritized {
    public Integer build;
    public ComparableVersion comparableVersion;
    public Integer major;
    public Integer minor;
    public Integer patch;
    public String qualifier;

    public ParsedVersion(String version) {
        parseVersion(version);
    }

    /**
     * Rejects leading zeros: "0" parses, while "07" throws NumberFormatException, which
     * parseVersion catches and treats as an invalid version.
     */
    public static Integer parseNumberPart(StringTokenizer stringTokenizer) {
        String nextToken = stringTokenizer.nextToken();
        if (nextToken.length() <= 1 || !nextToken.startsWith("0")) {
            return Integer.valueOf(nextToken);
        }
        throw new NumberFormatException("Number part has a leading 0: '" + nextToken + "'");
    }

    @Override
    public int compareTo(Prioritized prioritized) {
        if (prioritized instanceof ParsedVersion) {
            return this.comparableVersion.compareTo(((ParsedVersion) prioritized).comparableVersion);
        }
        // Other Prioritized values are compared by parsing their toString.
        return compareTo(new ParsedVersion(prioritized.toString()));
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Prioritized)) {
            return false;
        }
        return compareTo((Prioritized) obj) == 0;
    }

    public int hashCode() {
        return this.comparableVersion.hashCode() + 11;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        Integer num = this.major;
        if (num != null) {
            sb.append(num);
        }
        if (this.minor != null) {
            sb.append(".");
            sb.append(this.minor);
        }
        if (this.patch != null) {
            sb.append(".");
            sb.append(this.patch);
        }
        // A build number takes precedence over a qualifier. "1.2-beta" prints back as given, and a
        // whole-string qualifier prints with no dash because nothing comes before it.
        if (this.build != null) {
            sb.append("-");
            sb.append(this.build);
        } else {
            String str = this.qualifier;
            if (str != null) {
                if (sb.length() > 0) {
                    sb.append("-");
                }
                sb.append(this.qualifier);
            }
        }
        return sb.toString();
    }

    public final void parseVersion(String version) {
        String qualifierPart;
        String numberPart;
        this.comparableVersion = new ComparableVersion(version);
        // Only the first dash splits the string, so "1.0-rc-1" gets the qualifier "rc-1".
        int indexOf = version.indexOf("-");
        if (indexOf < 0) {
            numberPart = version;
            qualifierPart = null;
        } else {
            numberPart = version.substring(0, indexOf);
            qualifierPart = version.substring(indexOf + 1);
        }
        if (qualifierPart != null) {
            try {
                // After the dash, "4" becomes build 4 and "0" becomes build 0, while "01" or any
                // non-number stays a qualifier.
                if (qualifierPart.length() != 1 && qualifierPart.startsWith("0")) {
                    this.qualifier = qualifierPart;
                } else {
                    this.build = Integer.valueOf(qualifierPart);
                }
            } catch (NumberFormatException ignored) {
                this.qualifier = qualifierPart;
            }
        }
        if (numberPart.indexOf(".") >= 0 || numberPart.startsWith("0")) {
            StringTokenizer stringTokenizer = new StringTokenizer(numberPart, ".");
            boolean invalid = true;
            try {
                this.major = parseNumberPart(stringTokenizer);
                if (stringTokenizer.hasMoreTokens()) {
                    this.minor = parseNumberPart(stringTokenizer);
                }
                if (stringTokenizer.hasMoreTokens()) {
                    this.patch = parseNumberPart(stringTokenizer);
                }
                boolean hasMoreTokens = stringTokenizer.hasMoreTokens();
                if (numberPart.indexOf("..") < 0 && !numberPart.startsWith(".") && !numberPart.endsWith(".")) {
                    invalid = hasMoreTokens;
                }
            } catch (NumberFormatException ignored) {
                // a malformed number part leaves the version invalid
            }
            if (invalid) {
                this.qualifier = version;
                this.major = null;
                this.minor = null;
                this.patch = null;
                this.build = null;
            }
        } else {
            // A bare number such as "5" becomes major 5. Text such as "abc-4" keeps all of "abc-4"
            // as the qualifier and drops build 4.
            try {
                this.major = Integer.valueOf(numberPart);
            } catch (NumberFormatException ignored) {
                this.qualifier = version;
                this.build = null;
            }
        }
    }
}
