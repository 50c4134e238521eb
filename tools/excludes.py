#!/usr/bin/env python3
"""Finds the source files that compile together and writes the rest into pom.xml's compiler
excludes (between the EXCLUDES markers), a whole folder where none of its files compile.
Run after `mvn generate-sources` (it needs target/generated-sources/r and target/classes):
    python3 tools/excludes.py
javac runs without a source path, so a file that names a left-out class fails too and is left out
in the next round, until the rest compiles."""
import os, re, subprocess, sys, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
SRC = 'src/main/java'
m2 = os.path.expanduser('~/.m2/repository')
if not os.path.exists('target/cp.txt'):
    # the compile class path (jars only: the AARs' classes are in target/classes)
    subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.all',
                    '-Dmdep.includeScope=compile'], check=True)
    jars = [j for j in open('target/cp.all').read().strip().split(':') if not j.endswith('.aar')]
    open('target/cp.txt', 'w').write(':'.join(jars))
cp = [
    'target/classes',
    glob.glob(m2 + '/org/robolectric/android-all/15-robolectric-14663667-2/*.jar')[0],
] + subprocess.run(['bash', '-c', 'cat target/cp.txt 2>/dev/null'], capture_output=True, text=True).stdout.strip().split(':')
extra = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
ROOTS = (SRC, 'stubs/java')
files = sorted(f for r in ROOTS for f in glob.glob(r + '/**/*.java', recursive=True) if not f.endswith('.2.java'))
out = '/tmp/excludes-out'
included = set(files)
err_re = re.compile(r'^(\S+\.java):\d+: error:', re.M)
for rnd in range(60):
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    with open('/tmp/excludes-files.txt', 'w') as fh:
        fh.write('\n'.join(sorted(included) + extra))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-proc:none', '-implicit:none',
                        '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '1000000', '-d', out,
                        '-cp', ':'.join(p for p in cp if p), '@/tmp/excludes-files.txt'],
                       capture_output=True, text=True)
    bad = set(os.path.normpath(f) for f in err_re.findall(r.stdout + r.stderr))
    stray = [f for f in bad if not f.startswith(ROOTS)]
    if stray:
        sys.stderr.write('errors outside %s:\n%s\n' % (SRC, (r.stdout + r.stderr)[:20000]))
        sys.exit(1)
    print('round %d: %d included, %d failing' % (rnd, len(included), len(bad)), flush=True)
    if not bad:
        break
    included -= bad
excluded = sorted(set(files) - included)
# collapse to folders in which nothing compiles
def pat(f):
    return os.path.relpath(f, next(r for r in ROOTS if f.startswith(r + '/')))
dirs = {}
for f in files:
    d = os.path.dirname(pat(f))
    while True:
        dirs.setdefault(d, [0, 0])
        dirs[d][0] += 1
        if f in included:
            dirs[d][1] += 1
        if not d:
            break
        d = os.path.dirname(d)
lines, done = [], set()
for f in excluded:
    p = pat(f)
    top = None
    d = os.path.dirname(p)
    while d:
        if dirs[d][1] == 0:
            top = d
        d = os.path.dirname(d)
    if top:
        if top not in done:
            done.add(top)
            lines.append('<exclude>%s/**</exclude>' % top)
    else:
        lines.append('<exclude>%s</exclude>' % p)
pom = open('pom.xml').read()
block = '\n'.join('                        ' + l for l in lines)
pom = re.sub(r'(<!-- EXCLUDES -->)\n?.*?(\n\s*<!-- /EXCLUDES -->)', lambda m: m.group(1) + '\n' + block + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d files compile; %d exclude lines' % (len(included), len(files), len(lines)))
