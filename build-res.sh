#!/usr/bin/env bash
# Build step (mvn generate-sources): what the Android Gradle plugin would do.
# 1. links src/main/java, less the pom's <exclude> patterns, into target/included-src, the source root;
# 2. unpacks each AAR of target/aars: classes.jar into target/classes, res/ rewritten for Debian's aapt;
# 3. runs aapt: R classes into the generated source root, the resource apk for Robolectric;
# 4. writes test_config.properties, which points Robolectric at that apk and the manifest.
set -euo pipefail
cd "$(dirname "$0")"
T=target
GEN=$T/generated-sources/aapt
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/included-src $GEN $T/aar
mkdir -p $T/included-src $GEN $T/aar $T/classes $T/test-classes/com/android/tools

python3 - <<'PY'
import os, re
pom = open("pom.xml").read()
pats = re.findall(r"<exclude>([^<]+)</exclude>", pom)
def rx(p):
    out = ""
    i = 0
    while i < len(p):
        if p.startswith("**", i): out += ".*"; i += 2
        elif p[i] == "*": out += "[^/]*"; i += 1
        else: out += re.escape(p[i]); i += 1
    return re.compile(out + "$")
rxs = [rx(p) for p in pats]
src = "src/main/java"
for d, _, files in os.walk(src):
    for f in files:
        if not f.endswith((".kt", ".java")): continue
        rel = os.path.relpath(os.path.join(d, f), src)
        if any(r.match(rel) for r in rxs): continue
        dst = os.path.join("target/included-src", rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.abspath(os.path.join(d, f)), dst)
PY

RES=(-S src/main/res)
: > $T/lstar-styleables
PKGS=com.calldorado.android
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt reads neither <id name=".."/> nor the API 31 attribute android:lStar, takes no
    # format on a framework attribute, and wants an id declared (@+id) where it is first used.
    # The styleables that lose android:lStar get it back in R after aapt (androidx reads its index).
    grep -rhzoE '<declare-styleable name="[^"]+">([^<]|<[^/]|</[^d])*<attr name="android:lStar"' "$dir/res" 2>/dev/null \
      | tr '\0' '\n' | sed -n 's/.*<declare-styleable name="\([^"]*\)".*/\1/p' >> $T/lstar-styleables || true
    files=$(grep -rlE '<id name=|android:lStar|format="[^"]*" name="android:|"@id/' "$dir/res" || true)
    for f in $files; do
      sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /android:lStar/d; s# android:lStar="[^"]*"##g;
        s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#="@id/#="@+id/#g' "$f"
    done
    RES+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I $FW -J $GEN -F $T/resources.apk

# android:lStar (0x01010647, API 31) back into the styleables that declared it, in id order.
python3 - $GEN $T/lstar-styleables <<'PY'
import os, re, sys
gen, names = sys.argv[1], set(open(sys.argv[2]).read().split())
LSTAR = 0x01010647
for d, _, fs in os.walk(gen):
    if "R.java" not in fs: continue
    p = os.path.join(d, "R.java"); s = open(p).read(); old = s
    for n in names:
        m = re.search(r"public static final int\[\] %s = \{([^}]*)\};" % n, s)
        if not m or "%s_android_lStar" % n in s: continue
        ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
        pos = sum(1 for i in ids if i < LSTAR)
        ids.insert(pos, LSTAR)
        s = s[:m.start(1)] + " " + ", ".join("0x%08x" % i for i in ids) + " " + s[m.end(1):]
        s = re.sub(r"(public static final int %s_\w+ = )(\d+);" % n,
                   lambda k: k.group(1) + str(int(k.group(2)) + (int(k.group(2)) >= pos)) + ";", s)
        s = s.replace("public static final int[] %s = {" % n,
                      "public static final int %s_android_lStar = %d;\n        public static final int[] %s = {" % (n, pos, n), 1)
    if s != old: open(p, "w").write(s)
PY

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=messenger.chat.social.messenger
PROPS
