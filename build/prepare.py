#!/usr/bin/env python3
"""Prepares what Maven can't make for an Android app: fetches the AAR libraries that pom.xml lists,
merges their classes into target/aar/classes.jar, compiles src/main/res with the AARs' res/ through
Debian's aapt against framework-res.apk (API 29), writes the R classes (the project packages that have
no committed R.java, and each AAR package from its R.txt), pins the ids that the committed R.java files
carry, and writes the resource package and test_config.properties that Robolectric loads."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
AAR = os.path.join(T, "aar")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_PACKAGE = "com.selrator.routely"
JAVA = os.path.join(ROOT, "src/main/java")
R_SRC = os.path.join(T, "generated-sources/r")


def run(*cmd):
    r = subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True)
    if r.returncode:
        print("\n".join(l for l in (r.stdout + r.stderr).splitlines() if l.strip() and "warning" not in l))
        sys.exit(f"failed: {' '.join(cmd[:3])} ...")


def fetch_aars():
    stamp = os.path.join(AAR, "pom.stamp")
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    if os.path.exists(stamp) and open(stamp).read() == pom:
        return False
    shutil.rmtree(AAR, ignore_errors=True)
    os.makedirs(AAR)
    zipfile.ZipFile(os.path.join(AAR, "classes.jar"), "w").close()  # the system dependency must exist
    run("mvn", "-q", "-B", "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies",
        "-DincludeTypes=aar", "-DincludeScope=test", f"-DoutputDirectory={AAR}/files")
    merged, seen = zipfile.ZipFile(os.path.join(AAR, "classes.jar"), "w", zipfile.ZIP_DEFLATED), set()
    for f in sorted(glob.glob(f"{AAR}/files/*.aar")):
        name = os.path.basename(f)[:-4]
        with zipfile.ZipFile(f) as z:
            z.extractall(os.path.join(AAR, "x", name))
        for jar in [os.path.join(AAR, "x", name, "classes.jar")] + glob.glob(f"{AAR}/x/{name}/libs/*.jar"):
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for e in z.infolist():
                    if e.filename in seen or e.filename.endswith("/") or e.filename.startswith("META-INF/MANIFEST"):
                        continue
                    seen.add(e.filename)
                    merged.writestr(e, z.read(e))
    merged.close()
    open(stamp, "w").write(pom)
    return True


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101[0-9a-f]+ android:attr/(\w+)", out))


def fix_aar_res(src, dst, known):
    """Rewrites what aapt 1 and API 29 reject in an AAR's res/ (see GUIDE.md, Build facts)."""
    macros = {}
    for f in glob.glob(f"{src}/values*/*.xml"):
        for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[n] = v
    for d in os.listdir(src):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) >= 30:
            continue
        for f in glob.glob(f"{src}/{d}/*"):
            out = os.path.join(dst, d, os.path.basename(f))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy(f, out)
                continue
            s = open(f, encoding="utf-8").read()
            s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", s)
            s = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], s)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
            s = re.sub(r'<attr name="android:(\w+)" format="[^"]*"', r'<attr name="android:\1"', s)
            s = re.sub(r'<attr format="[^"]*" name="android:(\w+)"', r'<attr name="android:\1"', s)
            s = re.sub(r"<overlayable[\s\S]*?</overlayable>", "", s)
            if d.startswith("layout"):
                s = s.replace('"@id/', '"@+id/')
            def newer(name):
                return name not in known
            s = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: "" if newer(m.group(1)) else m.group(0), s)
            s = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: f'<attr name="android_{m.group(1)}" format="float"/>' if newer(m.group(1)) else m.group(0), s)
            s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if newer(m.group(1)) else m.group(0), s)
            open(out, "w", encoding="utf-8").write(s)


def committed_r():
    """{package: [(type, name, id)]} from the committed R.java files that are in the build."""
    skip = set(open(os.path.join(ROOT, "build/not-built.txt")).read().split())
    out = {}
    for f in glob.glob(f"{JAVA}/**/R.java", recursive=True):
        rel = os.path.relpath(f, JAVA)
        if rel in skip:
            continue
        s = open(f, encoding="utf-8").read()
        s = re.sub(r"private \w+\(\)\s*\{\s*\}", "", s)  # the classes' private constructors
        pkg = re.search(r"^package ([\w.]+);", s, re.M).group(1)
        entries = []
        for typ, body in re.findall(r"class (\w+) \{([^{}]*)\}", s):
            for name, val in re.findall(r"int (\w+) = (0x[0-9a-fA-F]+|\d+);", body):
                entries.append((typ, name, int(val, 0)))
        out[pkg] = entries
    return out


REAL_NAMES = {}  # (type, R field name) -> resource name, where they differ (styles: "." in the name)


def defined(res_dirs):
    names = set()
    for d in res_dirs:
        for f in glob.glob(f"{d}/*/*"):
            typ = os.path.basename(os.path.dirname(f)).split("-")[0]
            if typ == "values":
                s = open(f, encoding="utf-8").read()
                for t, n in re.findall(r'<(\w+)[^>]*?name="([^"]+)"', s):
                    if t == "item":
                        continue
                    t = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(t, t)
                    names.add((t, n.replace(".", "_")))
                    REAL_NAMES[(t, n.replace(".", "_"))] = n
                for t, n in re.findall(r'<item[^>]*type="(\w+)"[^>]*name="([^"]+)"', s) + \
                        [(b, a) for a, b in re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="(\w+)"', s)]:
                    names.add((t, n))
            else:
                names.add((typ, os.path.splitext(os.path.splitext(os.path.basename(f))[0])[0]))
            if f.endswith(".xml") and typ != "values":
                for n in re.findall(r'@\+id/(\w+)', open(f, encoding="utf-8").read()):
                    names.add(("id", n))
    return names


def main():
    fetched = fetch_aars()
    known = framework_attrs()
    fixed = os.path.join(AAR, "res")
    if fetched or not os.path.exists(fixed):
        shutil.rmtree(fixed, ignore_errors=True)
        for d in sorted(glob.glob(f"{AAR}/x/*/res")):
            if os.listdir(d):
                fix_aar_res(d, os.path.join(fixed, os.path.basename(os.path.dirname(d))), known)
    aar_res = [os.path.join(fixed, n) for n in sorted(os.listdir(fixed))]
    # the app's res with the pins of the committed R classes
    app_res = os.path.join(T, "res")
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "src/main/res"), app_res)
    have = defined([app_res] + aar_res)
    pins, lines = {}, []
    committed_rs = committed_r()
    for pkg, entries in sorted(committed_rs.items()):
        for typ, name, rid in entries:
            if typ in ("attr", "styleable") or (typ, name) not in have:
                continue
            if pins.setdefault((typ, name), rid) != rid:
                print(f"prepare: {pkg}.R.{typ}.{name} is pinned twice with other ids")
                continue
    for (typ, name), rid in sorted(pins.items()):
        lines.append(f'  <public type="{typ}" name="{REAL_NAMES.get((typ, name), name)}" id="0x{rid:08x}"/>')
    os.makedirs(f"{app_res}/values", exist_ok=True)
    open(f"{app_res}/values/zz_public.xml", "w").write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")
    # aapt: the app's res first, then every AAR's res as overlays
    shutil.rmtree(R_SRC, ignore_errors=True)
    os.makedirs(R_SRC)
    committed = set(committed_rs)
    extra = sorted(p for p in open(os.path.join(ROOT, "build/r-packages.txt")).read().split() if p not in committed)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "--non-constant-id",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", app_res]
    for d in aar_res:
        cmd += ["-S", d]
    cmd += ["-J", R_SRC, "--output-text-symbols", T, "-F", os.path.join(T, "app.ap_")]
    run(*cmd)
    shutil.rmtree(R_SRC)
    # one R per AAR package, with the final ids
    final = {}
    for line in open(os.path.join(T, "R.txt")):
        kind, typ, name, val = line.rstrip("\n").split(" ", 3)
        final[(typ, name)] = (kind, val)
    def write_r(pkg, symbols):
        types = {}
        for typ, name in symbols:
            if (typ, name) in final:
                types.setdefault(typ, []).append((final[(typ, name)][0], name, final[(typ, name)][1]))
        src = [f"package {pkg};", "public final class R {"]
        for typ, fields in sorted(types.items()):
            src.append(f"  public static final class {typ} {{")
            src += [f"    public static {kind} {name} = {val.strip()};" for kind, name, val in fields]
            src.append("  }")
        src.append("}")
        out = os.path.join(R_SRC, pkg.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, "w").write("\n".join(src) + "\n")
    # the project's packages that have no committed R: the app's own resources
    mine = defined([os.path.join(ROOT, "src/main/res")])
    styleables = {n for t, n in mine if t == "styleable"}
    own = [k for k in final if k in mine or (k[0] == "styleable" and k[1].split("_")[0] in styleables)]
    for pkg in extra:
        write_r(pkg, own)
    for d in sorted(glob.glob(f"{AAR}/x/*")):
        rtxt, man = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(rtxt) or not os.path.exists(man) or not os.path.getsize(rtxt):
            continue
        pkg = re.search(r'package="([\w.]+)"', open(man).read()).group(1)
        if pkg in committed or os.path.exists(os.path.join(R_SRC, pkg.replace(".", "/"), "R.java")):
            continue
        write_r(pkg, [tuple(line.split(" ", 3)[1:3]) for line in open(rtxt)])
    # what Robolectric reads
    cfg = os.path.join(T, "test-config/com/android/tools")
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, "test_config.properties"), "w").write(
        f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={os.path.join(T, 'app.ap_')}\n"
        f"android_custom_package={APP_PACKAGE}\n")


main()
