#!/usr/bin/env bash
# Build step run by Maven (antrun): unpacks the AARs that copy-dependencies left in target/aar-files,
# puts their classes into target/classes and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
t=target
rm -rf $t/aars
mkdir -p $t/aars $t/classes $t/generated-sources/r
res=(); pk=()
for a in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pk[*]}")"
