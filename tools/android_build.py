#!/usr/bin/env python3
"""Build step run by Maven (antrun): unpacks the AARs that copy-dependencies put in target/aars onto the
class paths, prepares their res/ for Debian's aapt v1, and runs one aapt that makes R for the app's packages
and target/resources.ap_ for Robolectric.

usage: android_build.py <target dir> <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

TARGET, FRAMEWORK = sys.argv[1], sys.argv[2]
ROOT = os.getcwd()
AARS = os.path.join(TARGET, "aars")
WORK = os.path.join(TARGET, "aar")
GEN = os.path.join(TARGET, "generated-sources", "r")
TEST_ONLY = ("monitor-", "espresso-idling-resource-")
# res/ order for aapt: the first -S that defines a resource wins, so the most dependent library comes first.
ORDER = ["material", "appcompat-", "appcompat-resources", "constraintlayout", "viewpager2", "recyclerview",
         "coordinatorlayout", "drawerlayout", "transition", "cardview", "fragment", "activity"]
APP_PACKAGES = ["com.tormelor.fcm", "com.tormelor.content.ui", "com.tormelor.profile", "com.tormelor.uikit",
                "app.corekit.sdk", "sdk.challenges"]
ANDROID = "http://schemas.android.com/apk/res/android"
AAPT = "http://schemas.android.com/aapt"
ET.register_namespace("android", ANDROID)
ET.register_namespace("aapt", AAPT)


def unzip(archive, dest, member=None):
    with zipfile.ZipFile(archive) as z:
        if member is None:
            z.extractall(dest)
        elif member in z.namelist():
            z.extract(member, dest)
            return os.path.join(dest, member)
    return None


def rank(name):
    for i, prefix in enumerate(ORDER):
        if name.startswith(prefix):
            return i
    return len(ORDER)


def rewrite_values(path):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = re.sub(r"<id\s+name=", '<item type="id" name=', text)

    def styleable(m):
        text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", m.group(0))
        return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    new = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, new, flags=re.S)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


def extract_inline(path, res_dir):
    """Moves each <aapt:attr> child into a file of its own (aapt v1 does not know inline resources)."""
    tree = ET.parse(path)
    base = os.path.splitext(os.path.basename(path))[0]
    count = 0
    for parent in tree.iter():
        for child in list(parent):
            if child.tag != "{%s}attr" % AAPT:
                continue
            attr = child.get("name").split(":")[-1]
            folder = "drawable" if attr == "drawable" else "animator"
            name = "%s__%d" % (base, count)
            count += 1
            os.makedirs(os.path.join(res_dir, folder), exist_ok=True)
            ET.ElementTree(list(child)[0]).write(os.path.join(res_dir, folder, name + ".xml"),
                                                 encoding="utf-8", xml_declaration=True)
            parent.remove(child)
            parent.set("{%s}%s" % (ANDROID, attr), "@%s/%s" % (folder, name))
    if count:
        tree.write(path, encoding="utf-8", xml_declaration=True)


def prepare(out, dest):
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    os.makedirs(dest, exist_ok=True)
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(dest, [m for m in z.namelist() if not m.startswith("META-INF/")])
    res = os.path.join(out, "res")
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            p = os.path.join(res, folder, f)
            if folder.startswith("values") and f.endswith(".xml"):
                rewrite_values(p)
            elif f.endswith(".xml"):
                with open(p, encoding="utf-8") as fh:
                    if "aapt:attr" in fh.read():
                        extract_inline(p, res)


def main():
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        name = aar[:-4]
        out = os.path.join(WORK, name)
        dest = test_classes if name.startswith(TEST_ONLY) else classes
        res = os.path.join(out, "res")
        fresh = not os.path.isfile(os.path.join(dest, ".aar-" + name))
        if fresh:
            shutil.rmtree(out, ignore_errors=True)
            unzip(os.path.join(AARS, aar), out)
            prepare(out, dest)
            open(os.path.join(dest, ".aar-" + name), "w").close()
        if dest is test_classes or not os.path.isdir(res):
            continue
        res_dirs.append(res)
        rtxt = os.path.join(out, "R.txt")
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            m = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read())
            packages.append(m.group(1))
    res_dirs.sort(key=lambda d: rank(os.path.basename(os.path.dirname(d))))

    # every @id used anywhere, declared once, so that forward references resolve
    ids = set()
    for d in [os.path.join(ROOT, "src/main/res")] + res_dirs:
        for dirpath, _, files in os.walk(d):
            for f in files:
                if f.endswith(".xml"):
                    ids.update(re.findall(r"@\+?id/([A-Za-z0-9_]+)", open(os.path.join(dirpath, f), encoding="utf-8").read()))
    ids_dir = os.path.join(WORK, "_ids", "values")
    os.makedirs(ids_dir, exist_ok=True)
    with open(os.path.join(ids_dir, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s</resources>\n" % "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-S", "src/main/res"]
    for d in res_dirs:
        cmd += ["-S", d]
    # the assets (fonts) go into the resource APK too: Robolectric's legacy Typeface.createFromAsset
    # looks in the APK's assets folder first and fails when there is none
    cmd += ["-S", os.path.dirname(ids_dir), "-A", "src/main/assets", "-I", FRAMEWORK, "-J", GEN, "-F", os.path.join(TARGET, "resources.ap_"),
            "--extra-packages", ":".join(packages + APP_PACKAGES)]
    subprocess.run(cmd, check=True)


main()
