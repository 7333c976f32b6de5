#!/bin/bash
# Build step run by the pom at generate-sources: unpacks the AARs that maven-dependency-plugin copied
# into target/aar-files, puts their classes on the class path (target/classes), generates R with
# Debian's aapt for the app and every library package, and copies the sources that build-sources.txt
# names (from src/main/java) and the stand-ins (stubs/lib) into target/src-build, which Kotlin and javac compile.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes
if [ ! -f $T/aars/.done ]; then
  for f in $T/aar-files/*.aar; do
    d=$T/aars/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
    done
    if [ -d "$d/res" ]; then
      # aapt v1 fixes: <id name> items, API 31+ attributes, redefined android: attribute formats.
      find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    fi
  done
  touch $T/aars/.done
fi
# Sources: build-sources.txt lists globs relative to src/main/java; a line starting with ! leaves files out.
rm -rf $T/src-build; mkdir -p $T/src-build
shopt -s globstar nullglob
declare -A pick=()
while IFS= read -r line || [ -n "$line" ]; do
  line="${line%%#*}"; line="$(echo "$line" | xargs)"; [ -z "$line" ] && continue
  if [[ "$line" == !* ]]; then
    for f in src/main/java/${line#!}; do unset 'pick[$f]'; done
  else
    for f in src/main/java/$line; do [ -f "$f" ] && pick[$f]=1; done
  fi
done < build-sources.txt
for f in "${!pick[@]}"; do mkdir -p "$T/src-build/$(dirname "${f#src/main/java/}")"; cp "$f" "$T/src-build/${f#src/main/java/}"; done
[ -d stubs/lib ] && cp -r stubs/lib/. $T/src-build/
# R for the app and for each library package (library code reads its own R at run time).
res=(); pkgs=()
for d in $T/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != com.obvivan.agent ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
# The app's own code also reads R through two of its sub-packages.
extra="$extra:com.obvivan.agent.compose:com.obvivan.agent.base:com.aliyun.wuying.aspsdk"
mkdir -p $T/r
aapt package -f -m --auto-add-overlay -J $T/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I $FRAMEWORK --extra-packages "$extra" -F $T/resources.ap_ >/dev/null
cp -r $T/r/. $T/src-build/
echo "android-prepare: ${#pick[@]} sources in the build"
