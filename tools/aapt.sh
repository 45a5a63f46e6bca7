#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (target/aars.txt) onto the class path and makes R with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar; rm -rf "$out"; mkdir -p "$out" target/classes target/generated-sources/r
res=(); pkgs=()
i=0
for aar in $(tr ':' '\n' < target/aars.txt); do
  i=$((i+1)); d="$out/$i"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf target/classes/META-INF
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/resources.ap_
