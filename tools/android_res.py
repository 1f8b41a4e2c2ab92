#!/usr/bin/env python3
"""Android packaging step of the Maven build (Maven has no Android plugin here).

Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into target/classes),
compiles and links the libraries' and the app's resources with Debian's aapt2, writes R for the app and
for every library package, and tells Robolectric where the linked resources are.
Usage: python3 tools/android_res.py <target dir> <framework-res.apk>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

target, framework = (os.path.abspath(a) for a in sys.argv[1:3])
root = os.getcwd()
aapt2 = shutil.which('aapt2') or '/usr/lib/android-sdk/build-tools/debian/aapt2'
classes = os.path.join(target, 'classes')
flat = os.path.join(target, 'res-flat')
os.makedirs(classes, exist_ok=True)
os.makedirs(flat, exist_ok=True)


def run(*cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.exit('%s failed:\n%s%s' % (' '.join(cmd), result.stdout, result.stderr))


def unpack_jar(jar):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            name = info.filename
            if name.endswith('/') or re.match(r'META-INF/.*\.(SF|RSA|DSA|MF)$', name):
                continue
            z.extract(info, classes)


overlays, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    unpacked = os.path.join(target, 'aar', name)
    if not os.path.isdir(unpacked):
        with zipfile.ZipFile(aar) as z:
            z.extractall(unpacked)
        for jar in glob.glob(os.path.join(unpacked, 'classes.jar')) + glob.glob(os.path.join(unpacked, 'libs', '*.jar')):
            unpack_jar(jar)
    with open(os.path.join(unpacked, 'AndroidManifest.xml'), encoding='utf-8') as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    res = os.path.join(unpacked, 'res')
    if os.path.isdir(res) and os.listdir(res):
        out = os.path.join(flat, name + '.zip')
        if not os.path.exists(out):
            run(aapt2, 'compile', '--dir', res, '-o', out)
        overlays.append(out)
    if package not in packages:
        packages.append(package)

app_flat = os.path.join(flat, 'app.zip')
if os.path.exists(app_flat):
    os.remove(app_flat)
run(aapt2, 'compile', '--dir', os.path.join(root, 'src/main/res'), '-o', app_flat)
link = [aapt2, 'link', '-I', framework, '--manifest', os.path.join(root, 'src/main/AndroidManifest.xml'),
        '--auto-add-overlay', '--java', os.path.join(target, 'generated-sources', 'r'),
        '--extra-packages', ':'.join(packages), '--output-text-symbols', os.path.join(target, 'R.txt'),
        '-0', '.tflite', '-o', os.path.join(target, 'resources.ap_')]
if os.path.isdir(os.path.join(root, 'src/main/assets')):
    link += ['-A', os.path.join(root, 'src/main/assets')]
for overlay in overlays + [app_flat]:
    link += ['-R', overlay]
run(*link)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.jalrivo.ltc\n'
            % (os.path.join(target, 'resources.ap_'), os.path.join(root, 'src/main/AndroidManifest.xml')))
