#!/bin/bash
# Unpacks each AAR that Maven copied into target/aar: its classes go to target/classes, its
# resources to aapt, which writes R for the app (package com.android.ratelvideo) and for each
# library, and the resource table target/resources.ap_ that Robolectric loads.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar/x $T/generated-sources/r; mkdir -p $T/aar/x $T/classes $T/generated-sources/r
RES=(); PK=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/x/$n; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && RES+=(-S "$d/res") && PK+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --custom-package com.android.ratelvideo --extra-packages "$(IFS=:; echo "${PK[*]}")"
