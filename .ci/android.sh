#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR of target/aars into a folder of its own, puts their
# classes into target/classes, and makes R.java and target/resources.ap_ with Debian's aapt.
set -eu
cd "$(dirname "$0")/.."
x=target/aars/x; classes=target/classes
mkdir -p "$x" "$classes" target/generated-sources/r
res=(); pkgs=()
for a in target/aars/*.aar; do
  d="$x/$(basename "$a" .aar)"
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ "$(basename "$d")" != androidx.core.* ]]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
