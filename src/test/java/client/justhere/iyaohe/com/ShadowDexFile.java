package client.justhere.iyaohe.com;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The host's part of DexFile: Sugar ORM lists the app's classes through it to find its tables. On
 * the JVM the app's classes are a folder of class files, so their names are read from there.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException, URISyntaxException {
        // A known app class locates the folder of class files.
        String self = "client/justhere/iyaohe/com/justhere/JHApp.class";
        Path root = Paths.get(getClass().getClassLoader().getResource(self).toURI());
        // One getParent per path segment: six segments climb from JHApp.class to the folder that
        // holds "client".
        for (String part : self.split("/")) {
            root = root.getParent();
        }
        // try-with-resources closes the directory walk.
        try (Stream<Path> paths = Files.walk(root)) {
            List<String> names = paths.map(root::relativize).map(Path::toString)
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .collect(Collectors.toList());
            return Collections.enumeration(names);
        }
    }
}
