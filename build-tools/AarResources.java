import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Plain-Maven stand-in for the Android Gradle plugin's resource step, run by exec-maven-plugin.
 *  1. unpacks classes.jar (and libs/*.jar) of every AAR listed in a classpath file into a class directory;
 *  2. unpacks each AAR's res/ and runs Debian's aapt v1 over the module's res and all AAR res at once,
 *     writing an .ap_ (package id 0x7f; PackageId.java moves it to 0x73 afterwards) and R.java for every AAR
 *     package that has resources (--extra-packages). The module's own generated R.java is deleted: the committed
 *     one is used.
 * Usage: java AarResources.java <aapt> <android.jar|framework-res.apk> <manifest> <module res dir> <module package>
 *            <out dir> <mainAars.txt>=<classes dir> [<testAars.txt>=<classes dir> ...] [+<res dir>=<package> ...]
 *  A "+dir=package" argument adds a resource directory of a stand-in library and an R class for its package.
 */
public class AarResources {
  public static void main(String[] args) throws Exception {
    String aapt = args[0], androidJar = args[1], manifest = args[2], moduleRes = args[3], modulePackage = args[4];
    Path out = Path.of(args[5]), aarRes = out.resolve("aar-res"), gen = out.resolve("generated-sources/aapt");
    deleteTree(aarRes); deleteTree(gen); Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest, "-I", androidJar, "-S", moduleRes));
    Set<String> packages = new LinkedHashSet<>();
    int index = 0;
    for (int i = 6; i < args.length; i++) {
      if (args[i].startsWith("+")) {
        String[] dirAndPackage = args[i].substring(1).split("=", 2);
        cmd.add("-S"); cmd.add(dirAndPackage[0]); packages.add(dirAndPackage[1]);
        continue;
      }
      String[] listAndDir = args[i].split("=", 2);
      Path classes = Path.of(listAndDir[1]);
      for (String aar : Files.readString(Path.of(listAndDir[0])).trim().split(File.pathSeparator)) {
        if (aar.isBlank()) continue;
        String name = String.format("%02d-%s", ++index, Path.of(aar).getFileName().toString().replaceFirst("\\.aar$", ""));
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar)) {
          for (ZipEntry e : Collections.list(zip.entries())) {
            String entryName = e.getName();
            if (e.isDirectory()) continue;
            if (entryName.equals("classes.jar") || entryName.matches("libs/[^/]+\\.jar")) unpackJar(zip.getInputStream(e), classes);
            else if (entryName.startsWith("res/")) { copy(zip.getInputStream(e), aarRes.resolve(name).resolve(entryName)); hasRes = true; }
            else if (entryName.equals("R.txt") && e.getSize() != 0) {
              Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(
                  zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8"));
              if (m.find()) packages.add(m.group(1));
            }
          }
        }
        if (hasRes) { cmd.add("-S"); cmd.add(aarRes.resolve(name).resolve("res").toString()); }
      }
    }
    packages.remove(modulePackage);
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    cmd.addAll(List.of("-J", gen.toString(), "-F", out.resolve("resources-0x7f.ap_").toString()));
    System.out.println("[aar-resources] " + String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + p.exitValue());
    Files.delete(gen.resolve(modulePackage.replace('.', '/')).resolve("R.java"));
  }

  static void unpackJar(InputStream in, Path dir) throws IOException {
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      if (!e.isDirectory() && !e.getName().equals("META-INF/MANIFEST.MF")) copy(z, dir.resolve(e.getName()));
    }
  }

  static void copy(InputStream in, Path to) throws IOException {
    Files.createDirectories(to.getParent());
    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f); }
  }
}
