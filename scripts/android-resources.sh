#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs onto the class path, compiles the app's and the
# libraries' resources with Debian's aapt, writes the R classes and Robolectric's test_config, and
# lays out the main sources that are in the build (all of src/main/java less build-excluded.txt).
# Usage: android-resources.sh BASEDIR BUILDDIR PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1; build=$2; pkg=$3; fw=$4
android=$build/android
mkdir -p "$android" "$build/classes" "$build/test-classes" "$build/generated-sources/r"

# 1. main sources in the build
src=$build/generated-sources/main-java
rm -rf "$src"; mkdir -p "$src"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | sort > "$android/sources.txt"
grep -v '^#' "$base/build-excluded.txt" 2>/dev/null | sed '/^$/d' | sort > "$android/excluded.txt" || true
comm -23 "$android/sources.txt" "$android/excluded.txt" | while read -r f; do
  mkdir -p "$src/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$src/$f"
done

# 2. unpack AARs: classes into target/classes (main) or target/test-classes (test only)
if [ -f "$android/unpacked.txt" ]; then xargs -a "$android/unpacked.txt" -d '\n' rm -f; fi
: > "$android/unpacked.txt"
rm -rf "$android/aars"; mkdir -p "$android/aars"
unpack() { # aar-file dest-classes
  local name; name=$(basename "$1" .aar); local dir=$android/aars/$name
  mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # META-INF keeps the *.kotlin_module files through which Kotlin finds top-level functions.
    unzip -Z1 "$jar" | grep -v '/$' | grep -v -e '^META-INF/MANIFEST.MF' -e '\.SF$' -e '\.RSA$' -e '\.DSA$' | sed "s|^|$2/|" >> "$android/unpacked.txt" || true
    unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$2" 2>/dev/null || [ $? -eq 11 ]
  done
}
for aar in "$build"/aar-files/main/*.aar; do unpack "$aar" "$build/classes"; done
for aar in "$build"/aar-files/test/*.aar; do
  [ -f "$build/aar-files/main/$(basename "$aar")" ] || unpack "$aar" "$build/test-classes"
done

# 3. resources: libraries in lock order (dependents first), filtered for aapt 1
rm -rf "$android/res"; mkdir -p "$android/res"
resargs=()
while IFS='|' read -r gav kind; do
  [ "$kind" = aar ] || continue
  IFS=: read -r g a v <<< "$gav"
  dir=$android/aars/$g.$a-$v
  [ -d "$dir/res" ] || continue
  out=$android/res/$g.$a
  mkdir -p "$out"
  for d in "$dir"/res/*/; do
    q=$(basename "$d")
    if [[ $q =~ -v([0-9]+)$ ]] && [ "${BASH_REMATCH[1]}" -gt 29 ]; then continue; fi
    cp -r "$d" "$out/"
  done
  resargs+=(-S "$out")
done < <(grep -v '^#' "$base/android-deps.lock")
python3 "$base/scripts/resfilter.py" "$android/res"

cp "$base/src/main/AndroidManifest.xml" "$android/AndroidManifest.xml"
# aapt knows API 29's attributes: the specialUse service type (API 34) is left out of its copy.
mkdir -p "$android/aapt"
sed 's/ android:foregroundServiceType="specialUse"//' "$base/src/main/AndroidManifest.xml" > "$android/aapt/AndroidManifest.xml"
rm -rf "$android/assets"; mkdir -p "$android/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$android/assets/"
aapt package -f -m --auto-add-overlay -M "$android/aapt/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${resargs[@]}" -A "$android/assets" \
  -J "$build/generated-sources/r" --output-text-symbols "$android" -F "$android/resources.ap_"

# 4. the libraries' R classes
python3 "$base/scripts/rgen.py" "$android/R.txt" "$android/aars" "$build/generated-sources/r" "$pkg"

# 5. Robolectric's view of the app
mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$android/AndroidManifest.xml
android_resource_apk=$android/resources.ap_
android_custom_package=$pkg
CFG
