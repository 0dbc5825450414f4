#!/usr/bin/env python3
"""Builds the app with Maven where there is no Gradle and no Android SDK: python3 tools/build.py <mvn args>.

1. Installs aapt and the framework resources from Debian when they are missing.
2. Writes into the local repository a Maven extension that maps the 'aar' type onto a jar, then,
   for every AAR in the dependency tree, the AAR's classes as that artifact's jar (empty for
   Kotlin multiplatform roots, whose classes are in the -android artifact).
3. Runs aapt over the app's and the libraries' resources: the resource table that Robolectric
   loads and an R class per library package. The app keeps its committed R.java; a generated
   public.xml pins its ids.
4. Runs mvn with the given arguments, after removing stale classes.
"""
import os, re, shutil, subprocess, sys, tempfile, zipfile, hashlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(os.environ.get("BUILD_DIR", os.path.join(ROOT, "target")))  # one per parallel build
PREP = os.path.join(TARGET, "prep")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.pelrerix.boof_android_app"
ANDROID_ALL_COORDS = ("org.robolectric", "android-all", "15-robolectric-14663667-2")
ANSI = re.compile(r"\x1b\[[0-9;]*m")


def run(cmd, **kw):
    print("+", " ".join(cmd), flush=True)
    return subprocess.run(cmd, check=True, **kw)


def mvn(*args, cwd=ROOT):
    """Runs a quiet Maven step and returns its output."""
    r = subprocess.run(["mvn", "-B", "-q", *args], cwd=cwd, check=True, text=True, stdout=subprocess.PIPE)
    return ANSI.sub("", r.stdout or "")


def ensure_aapt():
    if shutil.which("aapt") and os.path.exists(FRAMEWORK):
        return
    sudo = [] if os.geteuid() == 0 else ["sudo"]
    run(sudo + ["apt-get", "update", "-q"])
    run(sudo + ["apt-get", "install", "-y", "-q", "aapt", "android-framework-res"])


def local_repo():
    with tempfile.TemporaryDirectory() as d:  # no pom here: the extension may not exist yet
        out = mvn("help:evaluate", "-Dexpression=settings.localRepository", "-DforceStdout", cwd=d)
    return out.strip().splitlines()[-1].strip()


def write_jar(path, entries):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    tmp = path + ".tmp"
    with zipfile.ZipFile(tmp, "w") as z:
        for name, data in entries:
            z.writestr(name, data)
    os.replace(tmp, path)


def write_extension(repo):
    d = os.path.join(repo, "com/pelrerix/build/aar-handler/1.0")
    jar = os.path.join(d, "aar-handler-1.0.jar")
    if os.path.exists(jar):
        return
    components = """<component-set><components><component>
  <role>org.apache.maven.artifact.handler.ArtifactHandler</role><role-hint>aar</role-hint>
  <implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation>
  <configuration><type>aar</type><extension>jar</extension><language>java</language>
  <addedToClasspath>true</addedToClasspath></configuration>
</component></components></component-set>"""
    write_jar(jar, [("META-INF/plexus/components.xml", components)])
    with open(os.path.join(d, "aar-handler-1.0.pom"), "w") as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>com.pelrerix.build</groupId>'
                '<artifactId>aar-handler</artifactId><version>1.0</version></project>')


def artifact_dir(repo, g, a, v):
    return os.path.join(repo, *g.split("."), a, v)


def dependency_tree():
    out = os.path.join(PREP, "tree.txt")
    mvn("-Dbuild.dir=" + TARGET, "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree", "-DoutputType=text", "-DoutputFile=" + out)
    coords = set()
    for line in open(out):
        m = re.search(r"([\w.\-]+):([\w.\-]+):(\w+):([\w.\-]+)(?::(\w+))?\s*$", line.strip())
        if m:
            coords.add((m.group(1), m.group(2), m.group(4)))
    return sorted(coords)


def packaging(repo, g, a, v):
    pom = os.path.join(artifact_dir(repo, g, a, v), "%s-%s.pom" % (a, v))
    m = re.search(r"<packaging>\s*(\w+)\s*</packaging>", open(pom).read()) if os.path.exists(pom) else None
    return m.group(1) if m else "jar"


def fetch(artifacts):
    """Resolves (group, artifact, version, type) without their dependencies."""
    deps = "".join("<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>"
                   "<type>%s</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   "</exclusion></exclusions></dependency>" % c for c in artifacts)
    d = os.path.join(PREP, "fetch")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>fetch</artifactId>'
                '<version>1</version><dependencies>%s</dependencies></project>' % deps)
    mvn("org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve", cwd=d)


def aar_to_jar(aar, jar):
    entries = {}
    with zipfile.ZipFile(aar) as z:
        inner = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for n in inner:
            with zipfile.ZipFile(__import__("io").BytesIO(z.read(n))) as cj:
                for e in cj.namelist():
                    if not e.endswith("/") and e not in entries:
                        entries[e] = cj.read(e)
    write_jar(jar, entries.items())


def extract_res(aar, dest):
    """Extracts res/ and returns the AAR's package, rewriting aapt2's <id name=".."/> shorthand."""
    with zipfile.ZipFile(aar) as z:
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
        for n in z.namelist():
            if n.startswith("res/") and not n.endswith("/"):
                path = os.path.join(dest, n)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = z.read(n)
                if n.startswith("res/values") and n.endswith(".xml"):
                    data = re.sub(rb'<id name="([^"]+)"\s*/>', rb'<item type="id" name="\1"/>', data)
                with open(path, "wb") as f:
                    f.write(data)
    return package


def prepare_libraries(repo):
    """Jars for the AARs, their res folders and packages. Skipped when the pom is unchanged."""
    stamp = os.path.join(PREP, "libs.txt")
    pom_hash = hashlib.sha1(open(os.path.join(ROOT, "pom.xml"), "rb").read()
                            + open(os.path.abspath(__file__), "rb").read()).hexdigest()
    if os.path.exists(stamp):
        lines = open(stamp).read().splitlines()
        if lines and lines[0] == pom_hash and all(os.path.exists(l.split("\t")[1]) for l in lines[1:]):
            return [l.split("\t") for l in lines[1:]]
    shutil.rmtree(PREP, ignore_errors=True)
    os.makedirs(PREP)
    tree = dependency_tree()
    aars = [c for c in tree if packaging(repo, *c) == "aar"]
    # android-all too: framework_extras reads attribute ids from it before Maven has fetched it
    fetch([c + ("aar",) for c in aars] + [ANDROID_ALL_COORDS + ("jar",)])
    libs = []
    for g, a, v in tree:
        d = artifact_dir(repo, g, a, v)
        jar = os.path.join(d, "%s-%s.jar" % (a, v))
        aar = os.path.join(d, "%s-%s.aar" % (a, v))
        if os.path.exists(aar):
            aar_to_jar(aar, jar)
            res = os.path.join(PREP, "res", "%s__%s" % (g, a))
            package = extract_res(aar, res)
            if os.path.isdir(os.path.join(res, "res")):
                libs.append([package, os.path.join(res, "res")])
    with open(stamp, "w") as f:
        f.write("\n".join([pom_hash] + ["\t".join(l) for l in libs]) + "\n")
    return libs


def public_xml(dest):
    """Pins the ids of the committed R.java: field name -> resource name."""
    src = open(os.path.join(ROOT, "src/main/java", *APP_PACKAGE.split("."), "R.java")).read()
    lines = []
    for cls, body in re.findall(r"class (\w+) \{(.*?)\n  \}", src, re.S):
        for name, value in re.findall(r"int (\w+) = (\d+);", body):
            rname = name.replace("_", ".") if cls == "style" else name
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (cls, rname, int(value)))
    os.makedirs(os.path.join(dest, "values"), exist_ok=True)
    with open(os.path.join(dest, "values", "public.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(lines))


def framework_extras(missing):
    """A tiny resource package that declares android: attributes newer than the framework apk."""
    ids = {}
    out = subprocess.run(["javap", "-constants", "-cp", ANDROID_ALL, "android.R$attr"],
                         check=True, text=True, stdout=subprocess.PIPE).stdout
    for name, value in re.findall(r"int (\w+) = (-?\d+);", out):
        ids[name] = int(value)
    d = os.path.join(PREP, "extras")
    os.makedirs(os.path.join(d, "res/values"), exist_ok=True)
    with open(os.path.join(d, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>')
    with open(os.path.join(d, "res/values/attrs.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(
            '<attr name="%s" format="float|reference|color|dimension|integer|boolean|string|enum|flags"/>'
            '<public type="attr" name="%s" id="0x%08x"/>' % (n, n, ids[n]) for n in sorted(missing)))
    apk = os.path.join(d, "extras.apk")
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(d, "AndroidManifest.xml"), "-S", os.path.join(d, "res"),
         "-I", FRAMEWORK, "-F", apk])
    return apk


def aapt(libs):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    pinned = os.path.join(PREP, "pinned")
    shutil.rmtree(pinned, ignore_errors=True)
    public_xml(pinned)
    ap = os.path.join(TARGET, "resources.ap_")
    packages = sorted({p for p, _ in libs if p != APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--non-constant-id", "-m",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", pinned, "-S", os.path.join(ROOT, "src/main/res")]
    for _, res in libs:
        cmd += ["-S", res]
    cmd += ["-J", gen, "-F", ap, "--extra-packages", ":".join(packages)]
    r = subprocess.run(cmd, text=True, stderr=subprocess.PIPE)
    missing = set(re.findall(r"unable to find attribute android:(\w+)|No resource found for attribute '(\w+)' in package 'android'", r.stderr or ""))
    missing = {a or b for a, b in missing}
    if r.returncode != 0 and missing:
        extras = framework_extras(missing)
        cmd[cmd.index(FRAMEWORK) + 1:cmd.index(FRAMEWORK) + 1] = ["-I", extras]
        r = subprocess.run(cmd, text=True, stderr=subprocess.PIPE)
    if r.returncode != 0:
        sys.exit("aapt failed:\n" + r.stderr)
    shutil.rmtree(os.path.join(gen, *APP_PACKAGE.split(".")))  # the committed R.java stays
    cfg = os.path.join(TARGET, "test-config", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (os.path.join(ROOT, "src/main/AndroidManifest.xml"), ap, APP_PACKAGE))


def main():
    global ANDROID_ALL
    ensure_aapt()
    repo = local_repo()
    ANDROID_ALL = os.path.join(artifact_dir(repo, *ANDROID_ALL_COORDS), "android-all-%s.jar" % ANDROID_ALL_COORDS[2])
    write_extension(repo)
    libs = prepare_libraries(repo)
    aapt(libs)
    for d in ("classes", "test-classes", "generated-sources/annotations", "generated-test-sources"):
        shutil.rmtree(os.path.join(TARGET, d), ignore_errors=True)  # javac can't see Kotlin changes
    if len(sys.argv) > 1:
        os.execvp("mvn", ["mvn", "-B", "-Dbuild.dir=" + TARGET, *sys.argv[1:]])


if __name__ == "__main__":
    main()
