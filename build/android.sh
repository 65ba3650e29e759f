#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class folders, links the app's resources with theirs
# through Debian's aapt (R sources and the resource apk), and writes the config Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
rm -rf "$aars"
for aar in "$target"/aar-files/*.aar; do
  mkdir -p "$aars/$(basename "$aar" .aar)" && unzip -qo "$aar" -d "$aars/$(basename "$aar" .aar)"
done
res=(-S "$base/src/main/res")
pkgs=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  out=$target/classes
  case $name in *.monitor-*|*.espresso-*) out=$target/test-classes ;; esac
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
  done
  if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
    res+=(-S "${dir}res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.garteNix
PROPS
