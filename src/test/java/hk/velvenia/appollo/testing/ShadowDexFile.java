/*
 * Replaces DexFile under Robolectric so ARouter's scan for its generated route classes works
 * without dex files. Any file name is accepted and nothing is opened. entries() instead lists the
 * classes under the routes package in every class-path root, whether that root is a jar or a
 * directory.
 */
package hk.velvenia.appollo.testing;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no dex files: ARouter's start-up scan of the app's dex for its generated route
 * classes reads this instead, which lists the route classes found on the class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    /**
     * Resource path of the routes package; both the class-path lookup and the jar entry filter use
     * it.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        Vector<String> names = new Vector<>();
        // Every root that holds the package counts, so route classes from the app and from its
        // libraries are all listed.
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        for (URL root : Collections.list(roots)) {
            if ("jar".equals(root.getProtocol())) {
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                for (JarEntry entry : Collections.list(jar.entries())) {
                    // A jar lists all its files, so the prefix keeps only this package; the
                    // package's own directory entry ends in "/" and is dropped.
                    if (entry.getName().startsWith(ROUTES + "/") && entry.getName().endsWith(".class")) {
                        names.add(className(entry.getName()));
                    }
                }
            } else {
                File[] files;
                try {
                    // For a directory root only its immediate files are read; subdirectories are
                    // not descended into.
                    files = new File(root.toURI()).listFiles();
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                // listFiles gives null when the path cannot be listed as a directory; that case
                // adds nothing.
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        names.add(className(ROUTES + "/" + file.getName()));
                    }
                }
            }
        }
        return names.elements();
    }

    @Implementation
    protected void close() {
    }

    private static String className(String path) {
        // Example: "com/alibaba/android/arouter/routes/Foo.class" loses its six-character suffix
        // and becomes "com.alibaba.android.arouter.routes.Foo".
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
