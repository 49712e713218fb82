#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the aars that maven-dependency-plugin copied to target/aar
(classes.jar and libs/*.jar into target/classes, res/ for aapt), runs Debian's aapt to make R and
target/resources.ap_, and writes Robolectric's test_config.properties."""
import io, os, re, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AAR_DIR = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.game.matrix_pixelpaint"
# Every R the code imports besides the app's own.
CODE_PACKAGES = ["com.daltedex.module_pixelpaint", "com.daltedex.permission", "com.daltedex.metis",
                 "com.compat", "com.qq.e"]


def unpack(aar):
    """Unpacks one aar under target/aar/<name>; returns (res dir or None, manifest package)."""
    out = os.path.join(AAR_DIR, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    os.makedirs(CLASSES, exist_ok=True)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.endswith(".class"):
                        z.extract(name, CLASSES)
    with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    res = os.path.join(out, "res")
    has_res = os.path.isdir(res) and any(files for _, _, files in os.walk(res))
    return (res if has_res else None), package


def main():
    res_dirs, packages = [], list(CODE_PACKAGES)
    for name in sorted(os.listdir(AAR_DIR)) if os.path.isdir(AAR_DIR) else []:
        if name.endswith(".aar"):
            res, package = unpack(os.path.join(AAR_DIR, name))
            if res:
                res_dirs.append(res)
                if package not in packages and package != APP_PACKAGE:
                    packages.append(package)
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST]
    if os.path.isdir(RES):
        cmd += ["-S", RES]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(packages), "-J", r_dir,
            "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    config = os.path.join(CLASSES, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % ASSETS)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    sys.exit(main())
