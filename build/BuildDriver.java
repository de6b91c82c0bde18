/*
 * Runs every build step in one fixed order inside main, with the helpers below sharing nothing but
 * the paths they are given. First the AAR loop unpacks each AAR and collects the resource folders,
 * R packages and class-log folders. The layout processor then fills the stripped res folder, aapt
 * reads it to write R and resources.apk, and BaseDataBinder generates binding classes from the
 * layout info written earlier. A properties file pointing at these outputs is written last.
 */
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.DataBindingBuilder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Does what the Android Gradle plugin would do before javac: unpacks the AARs that Maven copied to
 * target/aar (classes to the class folders, resources and data binding files aside), strips the data
 * binding layouts, runs Debian's aapt for R and the resources apk that Robolectric reads, and generates
 * the binding base classes. Arguments: project dir, target dir, app package, framework-res.apk.
 */
public class BuildDriver {

    public static void main(String[] args) throws Exception {
        // args[0] is the project dir and args[1] the target dir; because both are made absolute,
        // every path passed to aapt or written into the properties file below is absolute too.
        Path base = Path.of(args[0]).toAbsolutePath(), target = Path.of(args[1]).toAbsolutePath();
        String pkg = args[2];
        Path android = target.resolve("android"), gen = target.resolve("generated-sources/android");
        Path depArtifacts = android.resolve("dependency-artifacts"), layoutInfo = android.resolve("layout-info");
        Path strippedRes = android.resolve("res");
        // Every run starts from empty output folders, so unpacked AARs, stripped layouts and
        // generated sources from an earlier run cannot linger; deleteTree skips a folder that does
        // not exist.
        for (Path p : List.of(android, gen)) deleteTree(p);
        // These folders exist even when no AAR contributes anything; binding-log and class-info
        // are handed to LayoutInfoInput.Args below.
        for (String dir : List.of("dependency-artifacts", "binding-log", "class-info")) {
            Files.createDirectories(android.resolve(dir));
        }
        Files.createDirectories(target.resolve("tmp"));

        List<String> resDirs = new ArrayList<>();
        // Starts with com.facebook and gains each main AAR's manifest package; they go to aapt as
        // --extra-packages, so an R class is written for each one.
        List<String> packages = new ArrayList<>(List.of("com.facebook"));
        List<File> classLogDirs = new ArrayList<>();
        try (Stream<Path> aars = Files.list(target.resolve("aar/all"))) {
            // Sorting fixes the unpack order, so which file wins a REPLACE_EXISTING overwrite and
            // the order of the -S folders are the same on every run.
            for (Path aar : (Iterable<Path>) aars.sorted()::iterator) {
                // An AAR is main when it also sits in aar/main. Its classes go to target/classes
                // and it contributes resources, packages and binding files; any other AAR only
                // adds its classes to target/test-classes.
                boolean main = Files.exists(target.resolve("aar/main").resolve(aar.getFileName()));
                // For example, aar/all/foo-1.0.aar is unpacked to android/aars/foo-1.0.
                Path out = android.resolve("aars").resolve(aar.getFileName().toString().replace(".aar", ""));
                unzip(aar, out);
                Path classes = target.resolve(main ? "classes" : "test-classes");
                Path jars = out.resolve("libs");
                // classes.jar and every jar under libs are unpacked as loose class files straight
                // into the chosen class folder.
                if (Files.exists(out.resolve("classes.jar"))) unzipClasses(out.resolve("classes.jar"), classes);
                if (Files.isDirectory(jars)) {
                    try (Stream<Path> list = Files.list(jars)) {
                        for (Path jar : (Iterable<Path>) list::iterator) unzipClasses(jar, classes);
                    }
                }
                if (!main) continue;
                // Takes the first package attribute in the manifest text; when there is none,
                // nothing is added, and a package already in the list is not added twice.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                Path res = out.resolve("res");
                // Only a res folder holding at least one regular file is patched and passed to
                // aapt.
                if (Files.isDirectory(res) && hasFiles(res)) {
                    // Patches the unpacked copy in place, before aapt reads it.
                    fixIds(res);
                    resDirs.add(res.toString());
                }
                Path binding = out.resolve("data-binding");
                // Merges the AAR's data-binding files into dependency-artifacts; a file with the
                // same relative path as an earlier AAR's replaces it.
                if (Files.isDirectory(binding)) copyTree(binding, depArtifacts);
                Path classLog = out.resolve("data-binding-base-class-log");
                if (Files.isDirectory(classLog)) classLogDirs.add(classLog.toFile());
            }
        }

        // Data binding layouts: aapt gets the stripped copies, the compiler gets the layout info.
        copyTree(base.resolve("src/main/res"), strippedRes);
        // copyTree has just put every app resource into strippedRes. processResources reads the
        // original src/main/res and writes into strippedRes, and writeLayoutInfoFiles leaves the
        // layout info that BaseDataBinder reads further down.
        LayoutXmlProcessor processor = new LayoutXmlProcessor(pkg,
                new DataBindingBuilder().createJavaFileWriter(gen.resolve("binding").toFile()), f -> f, true);
        processor.processResources(new LayoutXmlProcessor.ResourceInput(false,
                base.resolve("src/main/res").toFile(), strippedRes.toFile()), false, true);
        processor.writeLayoutInfoFiles(layoutInfo.toFile());

        // The app's stripped res comes first among the -S folders, so aapt ranks its resources
        // above the library folders added after it. --auto-add-overlay accepts resources that
        // exist only in those later folders, and args[3] is the framework apk given to -I.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[3],
                "-S", strippedRes.toString()));
        for (String res : resDirs) aapt.addAll(List.of("-S", res));
        aapt.addAll(List.of("-A", base.resolve("src/main/assets").toString(),
                "-J", gen.resolve("r").toString(), "-F", android.resolve("resources.apk").toString(),
                "--extra-packages", String.join(":", packages)));
        // The R output folder is created before aapt writes into it.
        Files.createDirectories(gen.resolve("r"));
        // inheritIO shows aapt's own output in the build log; a nonzero exit stops the build and
        // reports the full command.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", aapt));

        // Combines the layout info from writeLayoutInfoFiles with the class logs collected from
        // main AARs, and uses class-info and binding-log as output folders.
        LayoutInfoInput.Args bindingArgs = new LayoutInfoInput.Args(List.of(), List.of(), layoutInfo.toFile(),
                classLogDirs, android.resolve("class-info").toFile(), android.resolve("binding-log").toFile(),
                pkg, false, null, true, false, true);
        // Writes into gen/binding, the same folder the layout processor's writer uses.
        new BaseDataBinder(new LayoutInfoInput(bindingArgs), null)
                .generateAll(new DataBindingBuilder().createJavaFileWriter(gen.resolve("binding").toFile()));

        // Robolectric finds the app's resources through this file on the test classpath.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // One key per line, each path absolute because base and target were made absolute.
        Files.writeString(config, "android_resource_apk=" + android.resolve("resources.apk") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /** aapt v1 rejects the short form {@code <id name="x"/>} that newer libraries use in values files. */
    private static void fixIds(Path res) throws IOException {
        // Only .xml files directly inside a folder whose name starts with values are edited, such
        // as values or values-v21. For example, <id name="x"/> becomes <item type="id" name="x"/>.
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml")
                    && f.getParent().getFileName().toString().startsWith("values"))::iterator) {
                String xml = Files.readString(file);
                String fixed = xml.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
                // Writes only files that changed, so the others are left untouched.
                if (!fixed.equals(xml)) Files.writeString(file, fixed);
            }
        }
    }

    private static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            // Folders do not count, so a tree of empty subfolders gives false.
            return files.anyMatch(Files::isRegularFile);
        }
    }

    private static void unzip(Path zip, Path out) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                // Normalizing before the startsWith check skips any entry whose name would resolve
                // outside out, such as ../x.
                Path dest = out.resolve(entry.getName()).normalize();
                // Directory entries are skipped because createDirectories on each file's parent
                // builds the folders anyway.
                if (entry.isDirectory() || !dest.startsWith(out)) continue;
                Files.createDirectories(dest.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void unzipClasses(Path jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            // Files.copy reads the stream only to the end of the current entry, so the loop then
            // moves on to the next one.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String name = entry.getName();
                Path dest = out.resolve(name).normalize();
                // Skips module-info.class at any depth, META-INF signature files ending in .SF,
                // .RSA or .DSA, and entries that would land outside out.
                if (entry.isDirectory() || name.endsWith("module-info.class") || name.matches("META-INF/.*\\.(SF|RSA|DSA)")
                        || !dest.startsWith(out)) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Files.walk lists a folder before its contents, so each folder exists before
                // files are copied into it. The root maps to the target folder itself, and files
                // already in the target but not in the source are kept.
                Path dest = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(dest);
                else Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Sorting paths in reverse order puts a/b before a, so every folder is already empty
            // when it is deleted.
            for (Path file : (Iterable<Path>) files.sorted((a, b) -> b.compareTo(a))::iterator) Files.delete(file);
        }
    }
}
