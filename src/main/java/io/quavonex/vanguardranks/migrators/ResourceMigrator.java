/*
 * Base for file migrators: subclasses implement migrate and call invokeMigrationMethod, which maps
 * a version such as 2.0.0 to a method named migrate_2_0_0.
 */
package io.quavonex.vanguardranks.migrators;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.configuration.file.FileConfiguration;

public abstract class ResourceMigrator {

    public abstract void migrate(String configVersionStr, String pluginVersionStr);

    protected void invokeMigrationMethod(String version, FileConfiguration config) {
        String methodName = "migrate_" + version.replace(".", "_");
        try {
            // getDeclaredMethod on the runtime class finds the subclass's private method, hence
            // setAccessible; failures are only printed, so callers still count the version as
            // migrated.
            Method method = getClass().getDeclaredMethod(methodName, FileConfiguration.class);
            method.setAccessible(true);
            method.invoke(this, config);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
