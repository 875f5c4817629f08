#!/usr/bin/env bash
# Puts every AAR's classes on the class path (target/classes) and makes R and the resource apk with Debian's aapt.
# Arguments: the folder of the copied AARs, the classes folder, the folder for the generated R sources.
set -euo pipefail
aars=$1 classes=$2 rdir=$3
root=$(cd "$(dirname "$0")/.." && pwd)
work=$(dirname "$aars")/aar-unpacked
mkdir -p "$classes" "$rdir" "$work"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" --extra-packages "$extra" -F "$(dirname "$aars")/resources.ap_"
# the sources hold com/ct/yogo/Manifest.java already
rm -f "$rdir/com/ct/yogo/Manifest.java"
