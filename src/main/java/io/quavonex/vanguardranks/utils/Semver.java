/*
 * Parses version text into three numbers and compares them field by field. Equality comes from the
 * generated equals over major, minor and patch, and isLessThan orders by major, then minor, then
 * patch.
 */
package io.quavonex.vanguardranks.utils;

import lombok.EqualsAndHashCode;

/**
 * A major.minor.patch version. Missing or non-numeric parts count as 0, and anything after '-' or
 * '+' is ignored, so "2.1" equals "2.1.0".
 */
@EqualsAndHashCode
public class Semver {
    public final int major;
    public final int minor;
    public final int patch;

    public Semver(String version) {
        // For "1.4.2-beta+7" the first split keeps "1.4.2", and the second yields ["1", "4", "2"].
        String[] parts = version.split("[-+]", 2)[0].split("\\.");
        this.major = part(parts, 0);
        this.minor = part(parts, 1);
        this.patch = part(parts, 2);
    }

    public static Semver parse(String version) {
        return new Semver(version);
    }

    private static int part(String[] parts, int index) {
        try {
            // " 3 " parses after trimming; "v1" or a missing part gives 0, so "v1.2" reads as
            // 0.2.0.
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isEqual(Semver other) {
        return equals(other);
    }

    public boolean isLessThan(Semver other) {
        // 1.10.0 is not less than 1.9.5: the majors tie, and 10 > 9 decides before patch is looked
        // at.
        if (major != other.major) {
            return major < other.major;
        }
        if (minor != other.minor) {
            return minor < other.minor;
        }
        return patch < other.patch;
    }
}
