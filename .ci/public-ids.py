#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: the ids that the first commit's six R.java files give, for each of
their resources that src/main/res or the unpacked AARs define, so that those R classes and aapt's R agree.
Run from the project's root after `mvn generate-sources`, whenever resources are added."""
import glob, os, re, subprocess, tempfile
pub = 'src/main/res/values/public.xml'
before = open(pub).read() if os.path.exists(pub) else None
open(pub, 'w').write('<resources/>\n')
res = sorted(glob.glob('target/aar/x/*/res')) + ['src/main/res']
out = tempfile.mkdtemp()
try:
    flats = []
    for r in res:
        flats += ['-R', os.path.join(out, str(len(flats)) + '.zip')]
        subprocess.run(['aapt2', 'compile', '--dir', r, '-o', flats[-1]], check=True)
    subprocess.run(['aapt2', 'link', '-o', out + '/r.ap_', '--auto-add-overlay', '--manifest', 'src/main/AndroidManifest.xml',
                    '-I', '/usr/share/android-framework-res/framework-res.apk', '--output-text-symbols', out + '/R.txt'] + flats, check=True)
except subprocess.CalledProcessError:
    if before is not None:
        open(pub, 'w').write(before)  # resources don't link yet: the pins stay as they were
    raise
defined = set(re.findall(r'^int (\w+) (\w+) ', open(out + '/R.txt').read(), re.M))
real = {}
for r in res:
    for f in glob.glob(r + '/values*/*.xml'):
        for n in re.findall(r'<style\s+name="([^"]+)"', open(f, encoding='utf-8').read()):
            real[n.replace('.', '_')] = n
ids = {}
for f in glob.glob('src/main/java/**/R.java', recursive=True):
    t = None
    for line in open(f):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            t = m.group(1)
        m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
        if m and t != 'styleable' and (t, m.group(1)) in defined:
            ids[(t, m.group(1))] = int(m.group(2))
with open(pub, 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), i in sorted(ids.items(), key=lambda x: x[1]):
        o.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, real.get(n, n) if t == 'style' else n, i))
    o.write('</resources>\n')
print(len(ids), 'ids pinned')
