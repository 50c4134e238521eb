#!/usr/bin/env bash
# Compiles the whole tree once with javac (no source path), into a private folder, and prints the
# errors of the files under the given paths. Needs one `mvn generate-sources` run first.
#   tools/check.sh TAG path/prefix [path/prefix ...]     e.g. tools/check.sh im cn/brivovia/im
# TAG names the private folder /tmp/check-TAG, so that several people can check at once.
set -uo pipefail
cd "$(dirname "$0")/.."
tag=$1; shift
out=/tmp/check-$tag; rm -rf "$out"; mkdir -p "$out/r" "$out/classes"
res=(); pk=()
for d in target/aar-x/*/; do
  case "$d" in *androidx*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pk[*]}")
# A resource file that breaks aapt (someone's half-written one) is dropped from a private copy, with a warning.
cp -r src/main/res "$out/res"
for try in 1 2 3 4 5 6 7 8; do
  if aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$out/res" "${res[@]}" --extra-packages "$extra" \
      -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" > "$out/aapt.log" 2>&1; then break; fi
  bad=$(grep -o "$out/res/[^:]*" "$out/aapt.log" | sort -u)
  [ -n "$bad" ] || { echo "aapt failed:"; cat "$out/aapt.log"; exit 1; }
  echo "aapt: leaving out broken resource files: ${bad//$out\/res\//}"; rm -f $bad
done
find src/main/java stubs/java "$out/r" -name '*.java' ! -name '*.2.java' > "$out/files.txt"
[ -f target/cp.txt ] || { mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/cp.all -Dmdep.includeScope=compile &&
  tr ':' '\n' < target/cp.all | grep -v '\.aar$' | paste -sd: > target/cp.txt; }
CP=target/classes:$(ls ~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar):$(cat target/cp.txt)
javac -nowarn -encoding UTF-8 --release 17 -proc:none -implicit:none -XDshould-stop.ifError=FLOW -Xmaxerrs 1000000 \
  -d "$out/classes" -cp "$CP" @"$out/files.txt" > "$out/javac.log" 2>&1
pat=$(printf '%s|' "$@"); pat=${pat%|}
python3 - "$out/javac.log" "$pat" <<'PY'
import re, sys
log, pat = open(sys.argv[1]).read(), sys.argv[2].split('|')
blocks = re.split(r'(?m)^(?=\S+\.java:\d+: )', log)
mine = [b for b in blocks if any(('src/main/java/' + p) in b.split(':', 1)[0] or ('stubs/java/' + p) in b.split(':', 1)[0] for p in pat)]
files = sorted(set(b.split(':', 1)[0] for b in mine))
sys.stdout.write(''.join(mine))
print('== %d errors in %d files under %s' % (len(mine), len(files), ' '.join(pat)))
PY
