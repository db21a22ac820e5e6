import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Makes Android AARs usable from a plain Maven build. Run from the pom (generate-sources) as
 * {@code java src/build/AarPrep.java <buildDir> <framework-res.apk> <aar files, path-separated>}.
 * <ol>
 * <li>classes.jar and libs/*.jar of every AAR are unpacked into buildDir/classes, so javac, kotlinc
 *     and surefire see them;</li>
 * <li>res/ of every AAR is unpacked into buildDir/aar/NAME/res, rewritten for aapt v1 (the AARs were
 *     built with AAPT2 against a newer SDK than Debian's framework-res.apk, API 29);</li>
 * <li>aapt v1 links src/main/res plus all library res into buildDir/resources.ap_ and writes R.java
 *     into buildDir/generated-sources/r for the app and for each library package whose R class is used
 *     by library or app code, except packages whose R.java is committed in src/main/java.</li>
 * </ol>
 * Skips all of that when its inputs are unchanged since the last run.
 */
public class AarPrep {
  static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern PACKAGE = Pattern.compile("\\spackage=\"([^\"]+)\"");
  static final Pattern R_REF = Pattern.compile("([a-z][a-z0-9_]*(?:[/.][a-z0-9_]+)+)[/.]R[$.][a-z]");
  static final Pattern ANDROID_ATTR = Pattern.compile("<attr [^>]*name=\"android:[^>]*>");

  public static void main(String[] args) throws Exception {
    Path build = Paths.get(args[0]), classes = build.resolve("classes"), aarRoot = build.resolve("aar"),
        gen = build.resolve("generated-sources/r");
    List<Path> aars = Arrays.stream((args.length > 2 ? args[2] : "").split(File.pathSeparator))
        .filter(s -> s.endsWith(".aar")).map(Paths::get).collect(Collectors.toList());
    Set<String> usedR = new TreeSet<>();  // packages whose R class some app or library code uses
    try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        findR(Files.readString(f), usedR);
        if (f.endsWith("R.java")) usedR.add("committed:" + f);
      }
    }
    Path stamp = aarRoot.resolve("inputs.txt"), apk = build.resolve("resources.ap_");
    String inputs = fingerprint(args) + usedR;
    if (Files.exists(apk) && Files.isDirectory(gen) && Files.exists(stamp) && Files.readString(stamp).equals(inputs)) {
      return;  // up to date
    }
    for (Path p : List.of(aarRoot, gen)) deleteTree(p);
    Files.createDirectories(classes);
    Files.createDirectories(gen);

    Map<String, String> macros = new HashMap<>();  // AAPT2 <macro>s (material 1.9) are inlined
    for (Path aar : aars) try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries()))
        if (e.getName().matches("res/values[^/]*/.*\\.xml")) {
          Matcher m = MACRO_DEF.matcher(read(z, e));
          while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    List<String> resArgs = new ArrayList<>(), packages = new ArrayList<>();
    for (Path aar : aars) try (ZipFile z = new ZipFile(aar.toFile())) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path resDir = aarRoot.resolve(name).resolve("res");
      boolean hasRes = false;
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
          unjar(z.getInputStream(e), classes, usedR);
        } else if (n.equals("AndroidManifest.xml")) {
          Matcher m = PACKAGE.matcher(read(z, e));
          if (m.find()) packages.add(m.group(1));
        } else if (n.startsWith("res/") && !newerThanFramework(n)) {
          Path out = resDir.resolve(n.substring(4));
          Files.createDirectories(out.getParent());
          if (n.endsWith(".xml") && !n.startsWith("res/raw")) {
            Files.writeString(out, fixXml(n, read(z, e), macros));
          } else try (InputStream in = z.getInputStream(e)) {
            Files.copy(in, out);
          }
          hasRes = true;
        }
      }
      if (hasRes) { resArgs.add("-S"); resArgs.add(resDir.toString()); }
    }
    // Only R classes that are used (aapt v1 writes every resource into each, ~2 MB of source apiece);
    // packages whose R.java is committed keep it: aapt must not generate a duplicate.
    packages.removeIf(p -> !usedR.contains(p) || Files.exists(Paths.get("src/main/java", p.replace('.', '/'), "R.java")));

    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--no-crunch",
        "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", "-A", "src/main/assets", "-S", "src/main/res"));
    cmd.addAll(resArgs);
    cmd.addAll(List.of("-I", args[1], "-J", gen.toString(),
        "--extra-packages", String.join(":", new TreeSet<>(packages)),
        "-F", apk.toString()));
    Files.writeString(build.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
    Files.writeString(stamp, inputs);
  }

  /** Arguments plus name/size/mtime of every local input; unchanged inputs mean nothing to do. */
  static String fingerprint(String[] args) throws IOException {
    StringBuilder sb = new StringBuilder(String.join("\n", args));
    for (String root : List.of("src/main/res", "src/main/assets", "src/main/AndroidManifest.xml", "src/build")) {
      try (Stream<Path> s = Files.walk(Paths.get(root))) {
        for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
          sb.append('\n').append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f));
      }
    }
    return sb.toString();
  }

  /** Resource dirs qualified -v30 and up need android: attrs/colors that API 29's framework-res.apk lacks. */
  static boolean newerThanFramework(String entry) {
    for (String q : entry.split("/")[1].split("-"))
      if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) >= 30) return true;
    return false;
  }

  /** Rewrites the AAPT2-only syntax found in current AndroidX/Material AARs into what aapt v1 accepts. */
  static String fixXml(String entry, String xml, Map<String, String> macros) {
    xml = MACRO_REF.matcher(xml).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
    if (!entry.startsWith("res/values")) {
      return xml.replace("\"@id/", "\"@+id/");  // aapt v1 rejects forward references to ids
    }
    xml = MACRO_DEF.matcher(xml).replaceAll("");
    xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
    // constraintlayout re-declares android: attrs with a format inside several styleables
    xml = ANDROID_ATTR.matcher(xml).replaceAll(r -> Matcher.quoteReplacement(r.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
    // android:lStar is API 31; keep the R.styleable.ColorStateListItem_android_lStar field core needs
    return xml.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
  }

  static void findR(String code, Set<String> usedR) {
    Matcher m = R_REF.matcher(code);
    while (m.find()) usedR.add(m.group(1).replace('/', '.'));
  }

  static void unjar(InputStream jar, Path dest, Set<String> usedR) throws IOException {
    ZipInputStream in = new ZipInputStream(jar);
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")) continue;
      Path out = dest.resolve(n);
      Files.createDirectories(out.getParent());
      byte[] bytes = in.readAllBytes();
      if (n.endsWith(".class")) findR(new String(bytes, StandardCharsets.ISO_8859_1), usedR);
      Files.write(out, bytes);
    }
  }

  static String read(ZipFile z, ZipEntry e) throws IOException {
    try (InputStream in = z.getInputStream(e)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
