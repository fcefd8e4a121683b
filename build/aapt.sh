#!/bin/bash
# Resources, run by the pom in generate-sources:
# 1) unpack target/aar-files/*.aar to target/aars/<name>/, their classes.jar and libs/*.jar into target/classes
# 2) aapt2 (Debian's aapt package): compile src/main/res and each AAR's res, link them with the manifest;
#    R.java for the app package and every AAR package, and target/resources.ap_ (src/main/res/values/public.xml pins the given ids)
# 3) target/test-classes/com/android/tools/test_config.properties, which Robolectric reads
set -euo pipefail
PKG="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
GEN="$T/generated-sources/aapt"
FW=/usr/share/android-framework-res/framework-res.apk
O="$T/aapt2"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$O"
for f in "$T"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$T/aars/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'; done
  fi
done
# the AARs' resources as the framework-res that aapt2 links against can read them (idempotent)
FWATTRS="$T/framework-attrs.txt"
[ -s "$FWATTRS" ] || aapt dump resources "$FW" | grep -o 'android:attr/[A-Za-z0-9_]*' | sed 's|android:attr/||' | sort -u > "$FWATTRS"
AAR_RES=(); for d in "$T"/aars/*/res; do [ -d "$d" ] && AAR_RES+=("$d"); done
python3 "$BASE/build/aarres_fix.py" "$FWATTRS" "${AAR_RES[@]}"
LIBS=(); EXTRA=(); i=0
for d in "$T"/aars/*/; do
  m="$d/AndroidManifest.xml"
  [ -f "$m" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  p=$(grep -o 'package="[^"]*"' "$m" | head -1 | sed 's/package="\(.*\)"/\1/'); i=$((i+1))
  z="$O/lib-$(basename "$d").zip"
  [ -f "$z" ] || aapt2 compile --dir "${d%/}/res" -o "$z"
  LIBS+=(-R "$z"); EXTRA+=("$p")
done
rm -f "$O/app.zip"; aapt2 compile --dir "$BASE/src/main/res" -o "$O/app.zip"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" --java "$GEN" \
  --auto-add-overlay --no-version-vectors --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" "${ASSETS[@]}" \
  "$O/app.zip" "${LIBS[@]}"
# library bytecode may read R.styleable.<S>_android_<attr> for framework attrs newer than framework-res (e.g. android:lStar):
# alias fields point at the local attr that aarres_fix.py kept
while read -r S A; do
  [ -n "$S" ] || continue
  grep -rl "int ${S}_${A}=" "$GEN" | xargs -r sed -i -E "s/^(\s*)public static final int ${S}_${A}=([0-9a-fx]+);/&\n\1public static final int ${S}_android_${A}=\2;/"
done < <(cat "$T"/aars/*/aarres-aliases.txt 2>/dev/null | sort -u)
# Robolectric 4.18.1 reads only these three keys (assets come from the apk)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "aapt2: $(find "$GEN" -name R.java | wc -l) R.java files"
