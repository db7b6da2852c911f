#!/usr/bin/env bash
# Build step (generate-sources): stages the sources that are in the build, unpacks the AAR
# libraries, and links the Android resources with aapt into R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
SRC=src/main/java
STAGE=$T/src-stage

# 1. Stage every file of src/main/java that build/excluded.txt does not list (a path or a folder).
rm -rf "$STAGE"; mkdir -p "$STAGE"
(cd "$SRC" && find . -type f | sed 's|^\./||') | awk '
  NR == FNR { sub(/[ \t\r]+$/, ""); if ($0 != "" && $0 !~ /^#/) { sub(/\/$/, ""); ex[$0] = 1 } next }
  { p = $0; keep = 1
    while (p != "") { if (p in ex) { keep = 0; break }; if (!sub(/\/[^\/]*$/, "", p)) break }
    if (keep) print }' build/excluded.txt - | while read -r f; do
  mkdir -p "$STAGE/$(dirname "$f")"; ln -s "$PWD/$SRC/$f" "$STAGE/$f"
done

# 2. Unpack each AAR: classes into target/classes, resources for aapt.
mkdir -p $T/classes $T/aar-res
RES_ARGS=()
PKGS="com.solrito.commons:com.lzy.okgo:com.solrito.xcloud.lib_xbanner"
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); out=$T/aar-res/$name
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' 'libs/*' -d "$out" 2>/dev/null || true
  if [ -f "$out/classes.jar" ]; then
    case "$name" in
      refresh-*|arouter-api-*)  # published against the support library: jetified on the way in
        rm -rf "$out/classes"; unzip -q -o "$out/classes.jar" -d "$out/classes"
        python3 build/jetify.py "$out/classes"; cp -r "$out/classes/." $T/classes/ ;;
      *) unzip -q -o "$out/classes.jar" -d $T/classes ;;
    esac
  fi
  for j in "$out"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    find "$out/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
    RES_ARGS+=(-S "$out/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done

# 3. ARouter's route compiler, published against the support library: jetified, as the Android build
#    does with annotation processors, so that it knows the androidx Fragment (javac's -processorpath).
rm -rf $T/processor/classes; mkdir -p $T/processor/classes
for j in $T/processor/*.jar; do unzip -q -o "$j" -d $T/processor/classes; done
python3 build/jetify.py $T/processor/classes/com/alibaba/android/arouter/compiler

# 4. aapt: R classes for the app and every library package, and the resource package.
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES_ARGS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$PKGS" -F $T/resources.ap_

# 5. Tell Robolectric where the resources are.
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_custom_package=com.evdavel.android\n' "$PWD/$T/resources.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
