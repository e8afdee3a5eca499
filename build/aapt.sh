#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes, and packs
# src/main/res with theirs through Debian's aapt: R.java for the app and for each library package,
# and the resource APK (with src/main/assets) that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
res="-S src/main/res"; pkgs=""
mkdir -p target/classes target/generated-sources/r
for f in target/aar/*.aar; do
  d=${f%.aar}
  mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$f")")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
  case "$d" in */com.android.support.support-*) continue;; esac  # old support library: classes only (glide 3 compiles against them)
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages ${pkgs#:}} \
  -M src/main/AndroidManifest.xml $res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
