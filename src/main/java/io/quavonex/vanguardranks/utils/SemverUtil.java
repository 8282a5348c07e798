/*
 * Lists every major.minor.patch string from the current version to the target, both inclusive and
 * ascending. Minors and patches past the endpoints run up to maxMinor and maxPatch, both 20 by
 * default. For example, "1.2.19" to "1.3.1" gives 1.2.19, 1.2.20, 1.3.0 and 1.3.1.
 */
package io.quavonex.vanguardranks.utils;

import java.util.ArrayList;
import java.util.List;

public class SemverUtil {

    int maxMinor = 20; // max minor and patch
    int maxPatch = 20;

    public SemverUtil() {}

    public SemverUtil(int maxMinor, int maxPatch) {
        this.maxMinor = maxMinor;
        this.maxPatch = maxPatch;
    }

    /**
     * A target below the current version leaves every loop empty, so the list is empty.
     */
    public List<String> getRangeOfVersions(String currentVersion, String targetVersion) {
        Semver current = new Semver(currentVersion);
        Semver target = new Semver(targetVersion);

        List<String> versionsToMigrate = new ArrayList<>();

        for (int major = current.major; major <= target.major; major++) {
            int startMinor = (major == current.major) ? current.minor : 0;
            int endMinor = (major == target.major) ? target.minor : maxMinor;

            for (int minor = startMinor; minor <= endMinor; minor++) {
                int startPatch = (major == current.major && minor == current.minor) ? current.patch : 0;
                int endPatch = (major == target.major && minor == target.minor) ? target.patch : maxPatch;

                for (int patch = startPatch; patch <= endPatch; patch++) {
                    versionsToMigrate.add(major + "." + minor + "." + patch);
                }
            }
        }

        return versionsToMigrate;
    }

}
