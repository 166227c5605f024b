#!/bin/bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path,
# packages the app's and the AARs' res/ with Debian's aapt into target/resources.ap_, writes the
# R classes and tells Robolectric where the resource apk and manifest are.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
cd "$base"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=(-S src/main/res)
packages=sh.lilith.lilithchat
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}/"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  -J "$target/generated-sources/r" --extra-packages "$packages"
# com.galvadex.hgame.gp.Manifest is a source of the project.
rm -f "$target/generated-sources/r/com/galvadex/hgame/gp/Manifest.java"

# The C stand-ins of stubs/native: one shared library per file, on java.library.path for tests and runs.
mkdir -p "$target/native"
jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
for c in stubs/native/*.c; do
  [ -f "$c" ] && gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/lib$(basename "${c%.c}").so" "$c"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.galvadex.hgame.gp
PROPS
