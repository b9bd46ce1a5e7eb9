/*
 * Loads the system partition's build.prop into a Properties table when an instance is made, and
 * answers key lookups from it with a caller-supplied default.
 */
package com.tencent.yybsdk.apkpatch.f.device;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class BuildProp {
    private final Properties props = new Properties();

    public static BuildProp create() {
        return new BuildProp();
    }

    /**
     * The file is read in the constructor, so each create() call rereads it.
     */
    private BuildProp() {
        FileInputStream stream = null;
        try {
            File file = new File(Environment.getRootDirectory(), "build.prop");
            stream = new FileInputStream(file);
            this.props.load(stream);
        } catch (Exception e) {
            // properties stay empty when build.prop can't be read
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * A key missing from the file yields defaultValue, and so does every key when loading failed.
     */
    public String getProperty(String name, String defaultValue) {
        return this.props.getProperty(name, defaultValue);
    }
}
