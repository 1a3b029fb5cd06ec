#!/usr/bin/env python3
"""Resolves the project's dependency graph from Gradle module metadata (or POMs) on Maven Central
and writes it flat into pom.xml between the DEPENDENCIES markers: one entry per artifact with its
type and all of its own dependencies excluded, so that Maven resolves nothing transitively.
Run it again after changing ROOTS or PINS below. Highest requested version wins, as in Gradle."""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = "https://repo1.maven.org/maven2"
CACHE = os.path.expanduser("~/.cache/resolve-deps")
BOM = "2026.09.00"

MAIN = """
androidx.compose.ui:ui androidx.compose.ui:ui-tooling-preview androidx.compose.foundation:foundation
androidx.compose.runtime:runtime androidx.compose.runtime:runtime-livedata androidx.compose.material:material
androidx.compose.animation:animation androidx.compose.animation:animation-graphics
androidx.compose.material:material-icons-core:1.7.8
androidx.activity:activity-compose:1.13.0 androidx.navigation:navigation-compose:2.9.8
androidx.constraintlayout:constraintlayout-compose:1.1.1 androidx.constraintlayout:constraintlayout:2.2.1
androidx.lifecycle:lifecycle-viewmodel-ktx:2.10.0 androidx.lifecycle:lifecycle-livedata-ktx:2.10.0
androidx.lifecycle:lifecycle-runtime-ktx:2.10.0 androidx.lifecycle:lifecycle-process:2.10.0
androidx.lifecycle:lifecycle-viewmodel-compose:2.10.0
androidx.datastore:datastore-preferences:1.1.7 androidx.work:work-runtime:2.10.3
androidx.room:room-runtime:2.6.1 androidx.room:room-ktx:2.6.1
androidx.appcompat:appcompat:1.7.1 androidx.fragment:fragment-ktx:1.8.9 androidx.core:core-ktx:1.18.0
androidx.browser:browser:1.8.0 androidx.security:security-crypto:1.1.0 androidx.startup:startup-runtime:1.2.0
androidx.localbroadcastmanager:localbroadcastmanager:1.1.0 androidx.documentfile:documentfile:1.1.0
androidx.core:core-splashscreen:1.0.1 androidx.databinding:viewbinding:8.13.0
com.google.android.material:material:1.12.0
io.insert-koin:koin-android:3.5.6
com.squareup.moshi:moshi:1.15.2 com.squareup.moshi:moshi-kotlin:1.15.2 com.google.code.gson:gson:2.11.0
com.squareup.retrofit2:retrofit:2.11.0 com.squareup.retrofit2:converter-moshi:2.11.0 com.squareup.retrofit2:converter-gson:2.11.0
com.squareup.okhttp3:okhttp:4.12.0 com.squareup.okhttp3:logging-interceptor:4.12.0
com.android.volley:volley:1.2.1 com.google.guava:guava:33.3.1-android
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.10.2 org.jetbrains.kotlinx:kotlinx-serialization-json:1.9.0
com.google.android.gms:play-services-location:21.3.0 com.google.android.gms:play-services-base:18.5.0
com.google.android.gms:play-services-ads-identifier:18.0.1 com.google.android.play:app-update:2.1.0
com.amplitude:analytics-android:1.22.4 com.instabug.library:instabug:14.3.0 com.instabug.library:instabug-crash:14.3.0
com.launchdarkly:launchdarkly-java-sdk-common:2.1.1
"""
TEST = """
junit:junit:4.13.2 org.robolectric:robolectric:4.18.1 androidx.test:core:1.6.1 androidx.test.ext:junit:1.2.1
androidx.compose.ui:ui-test-junit4 androidx.compose.ui:ui-test-manifest androidx.work:work-testing:2.11.2
org.jetbrains.kotlinx:kotlinx-coroutines-test:1.10.2
org.apache.httpcomponents:httpclient:4.5.14
"""
# group or group:artifact -> forced version
PINS = {
    "org.jetbrains.kotlin:kotlin-stdlib": "2.4.21", "org.jetbrains.kotlin:kotlin-stdlib-jdk7": "2.4.21",
    "org.jetbrains.kotlin:kotlin-stdlib-jdk8": "2.4.21", "org.jetbrains.kotlin:kotlin-stdlib-common": "2.4.21",
    "org.jetbrains.kotlin:kotlin-reflect": "2.4.21",
    "androidx.activity": "1.13.0", "androidx.core:core": "1.18.0", "androidx.core:core-ktx": "1.18.0",
    "androidx.lifecycle": "2.10.0", "androidx.savedstate": "1.4.0", "androidx.fragment": "1.8.9",
    "androidx.navigation": "2.9.8", "androidx.appcompat": "1.7.1", "androidx.work:work-runtime": "2.10.3",
    "androidx.datastore": "1.1.7", "androidx.room": "2.6.1",
    "io.insert-koin:koin-core": "3.5.6", "io.insert-koin:koin-core-jvm": "3.5.6", "io.insert-koin:koin-android": "3.5.6", "com.google.android.material:material": "1.12.0",
    "org.robolectric:nativeruntime-dist-compat": "1.0.19", "androidx.compose.material:material-ripple": "1.12.1",
}
# never on the class path (their -android twins are)
DROP = {"androidx.datastore:datastore-core-jvm", "androidx.annotation:annotation-jvm:never",
        "androidx.compose.runtime:runtime-annotation-jvm", "org.robolectric:android-all",
        "org.robolectric:android-all-instrumented"}

def fetch(path):
    f = os.path.join(CACHE, path.replace("/", "_"))
    if os.path.exists(f):
        d = open(f, "rb").read()
        return d or None
    try:
        d = urllib.request.urlopen(f"{REPO}/{path}", timeout=60).read()
    except Exception:
        d = b""
    os.makedirs(CACHE, exist_ok=True)
    open(f, "wb").write(d)
    return d or None

def vkey(v):
    out = []
    for p in re.split(r"[.\-]", v):
        if p.isdigit(): out.append((2, int(p), ""))
        else:
            q = {"alpha": 0, "beta": 1, "rc": 2}.get(re.sub(r"\d+", "", p.lower()), 1)
            n = re.sub(r"\D", "", p)
            out.append((0 if q < 2 else 1, q, int(n) if n else 0))
    return out + [(1.5, 0, 0)]

def gpath(g, a, v, ext): return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"

def pin(g, a, v):
    return PINS.get(f"{g}:{a}") or PINS.get(g) or v

def clean(v):
    if v is None: return None
    m = re.match(r"^[\[(]([^,\])]+)(,.*)?[\])]$", v)
    return m.group(1) if m else v

NS = "{http://maven.apache.org/POM/4.0.0}"
def pom_info(g, a, v, depth=0):
    d = fetch(gpath(g, a, v, "pom"))
    if not d: return None
    root = ET.fromstring(d)
    def t(e, n):
        x = e.find(NS + n)
        return x.text.strip() if x is not None and x.text else None
    props, mgmt = {}, {}
    par = root.find(NS + "parent")
    if par is not None and depth < 8:
        pi = pom_info(t(par, "groupId"), t(par, "artifactId"), t(par, "version"), depth + 1)
        if pi: props.update(pi["props"]); mgmt.update(pi["mgmt"])
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, "")] = (c.text or "").strip()
    props["project.version"] = v; props["project.groupId"] = g
    def sub(s):
        for _ in range(5):
            if not s or "${" not in s: break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    dm = root.find(NS + "dependencyManagement/" + NS + "dependencies")
    if dm is not None:
        for dep in dm:
            dg, da, dv = sub(t(dep, "groupId")), sub(t(dep, "artifactId")), sub(t(dep, "version"))
            if t(dep, "scope") == "import":
                bi = pom_info(dg, da, clean(dv), depth + 1)
                if bi: mgmt.update(bi["mgmt"])
            else: mgmt[(dg, da)] = clean(dv)
    deps = []
    ds = root.find(NS + "dependencies")
    if ds is not None:
        for dep in ds:
            if t(dep, "scope") in ("test", "provided", "system") or t(dep, "optional") == "true": continue
            dg, da = sub(t(dep, "groupId")), sub(t(dep, "artifactId"))
            dv = clean(sub(t(dep, "version"))) or mgmt.get((dg, da))
            if dv: deps.append((dg, da, dv))
    return {"props": props, "mgmt": mgmt, "deps": deps, "packaging": t(root, "packaging") or "jar"}

def variant_ok(attrs):
    return attrs.get("org.gradle.usage") in ("java-runtime", "java-api") and \
        attrs.get("org.gradle.category", "library") in ("library", "platform") and \
        attrs.get("org.gradle.docstype") is None and \
        attrs.get("org.jetbrains.kotlin.platform.type", "androidJvm") in ("androidJvm", "jvm")

def vrank(attrs):
    return (attrs.get("org.gradle.usage") == "java-runtime",
            attrs.get("org.jetbrains.kotlin.platform.type", "androidJvm") == "androidJvm")

def meta(g, a, v):
    """(type or None, [(g,a,v)], [(g,a,v) constraints])"""
    d = fetch(gpath(g, a, v, "module"))
    if d:
        m = json.loads(d)
        vs = [x for x in m.get("variants", []) if variant_ok(x.get("attributes", {}))]
        if vs:
            x = max(vs, key=lambda x: vrank(x.get("attributes", {})))
            if "available-at" in x:
                at = x["available-at"]
                return None, [(at["group"], at["module"], at["version"])], []
            deps, boms = [], {}
            for dep in x.get("dependencies", []):
                if dep.get("attributes", {}).get("org.gradle.category") == "platform":
                    ver = dep.get("version", {})
                    bi = pom_info(dep["group"], dep["module"], clean(ver.get("strictly") or ver.get("requires")))
                    if bi: boms.update(bi["mgmt"])
            for dep in x.get("dependencies", []):
                if dep.get("requestedCapabilities"): continue
                ver = dep.get("version", {})
                dv = ver.get("strictly") or ver.get("requires") or ver.get("prefers") or boms.get((dep["group"], dep["module"]))
                if dv: deps.append((dep["group"], dep["module"], clean(dv)))
            cons = []
            for dep in x.get("dependencyConstraints", []):
                ver = dep.get("version", {})
                dv = ver.get("strictly") or ver.get("requires")
                if dv: cons.append((dep["group"], dep["module"], clean(dv)))
            files = x.get("files", [])
            typ = None
            if files:
                n = files[0]["url"]
                typ = "aar" if n.endswith(".aar") else "jar"
            if x["attributes"].get("org.gradle.category") == "platform": typ = None
            return typ, deps, cons
    p = pom_info(g, a, v)
    if not p:
        print(f"not found, left out: {g}:{a}:{v}")
        return None, [], []
    typ = {"aar": "aar", "pom": None, "bundle": "jar"}.get(p["packaging"], "jar")
    return typ, p["deps"], []

def roots(text):
    bom = pom_info("androidx.compose", "compose-bom", BOM)["mgmt"]
    out = []
    for c in text.split():
        p = c.split(":")
        out.append((p[0], p[1], p[2] if len(p) > 2 else bom[(p[0], p[1])]))
    return out

def resolve(rootlist):
    want = {}   # (g,a) -> set of versions
    for g, a, v in rootlist: want.setdefault((g, a), set()).add(v)
    cache = {}
    pool = ThreadPoolExecutor(16)
    while True:
        sel = {k: pin(k[0], k[1], max(vs, key=vkey)) for k, vs in want.items()}
        todo = [(k[0], k[1], v) for k, v in sel.items() if (k[0], k[1], v) not in cache]
        for key, r in zip(todo, pool.map(lambda x: meta(*x), todo)): cache[key] = r
        # walk from the roots with the selected versions
        new, seen, stack, cons = {}, set(), [(g, a) for g, a, _ in rootlist], []
        for g, a, v in rootlist: new.setdefault((g, a), set()).add(v)
        while stack:
            k = stack.pop()
            if k in seen: continue
            seen.add(k)
            key = (k[0], k[1], sel.get(k) or pin(k[0], k[1], max(new[k], key=vkey)))
            if key not in cache: continue
            _, deps, cs = cache[key]
            for g, a, v in deps:
                if f"{g}:{a}" in DROP: continue
                new.setdefault((g, a), set()).add(v); stack.append((g, a))
            cons += cs
        for g, a, v in cons:
            if (g, a) in new: new[(g, a)].add(v)
        if new == want and not todo: break
        want = new
    return {k: (sel[k], cache[(k[0], k[1], sel[k])][0]) for k in sel}

def main():
    mr, tr = roots(MAIN), roots(TEST)
    allr = resolve(mr + tr)
    mainr = resolve(mr)
    lines = []
    for (g, a), (v, typ) in sorted(allr.items()):
        if typ is None: continue
        scope = "" if (g, a) in mainr else "\n      <scope>test</scope>"
        t = "" if typ == "jar" else f"\n      <type>{typ}</type>"
        lines.append(f"    <dependency>\n      <groupId>{g}</groupId>\n      <artifactId>{a}</artifactId>\n"
                     f"      <version>{v}</version>{t}{scope}\n"
                     f"      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>\n"
                     f"    </dependency>")
    pom = open("pom.xml").read()
    a, b = "<!-- DEPENDENCIES (build/resolve-deps.py) -->", "<!-- /DEPENDENCIES -->"
    i, j = pom.index(a) + len(a), pom.index(b)
    open("pom.xml", "w").write(pom[:i] + "\n" + "\n".join(lines) + "\n    " + pom[j:])
    print(f"{len(lines)} artifacts, {sum(1 for x in allr.values() if x[1] == 'aar')} AARs")

main()
