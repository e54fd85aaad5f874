#!/bin/bash
# Makes R.java for the app, its module packages and every library AAR with resources, and the
# resources apk that Robolectric reads. $1: the project folder, $2: framework-res.apk.
set -e
base=$1; framework=$2; target=$base/target
pkgs="hk.velvenia.appollo.goods:hk.velvenia.appollo.order:hk.velvenia.appollo.messsage:com.baozi.frame:com.example.lib_common_util:com.talratra.library.resource"
res=(-S "$base/src/main/res")
for d in "$target"/aar/*/; do
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  # AndroidX resources clash with the support library's; the AndroidX AARs here (under flexbox)
  # are needed for their classes alone.
  case "$pkg" in androidx.*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$pkg"
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res[@]}" "${assets[@]}" \
  --extra-packages "$pkgs" -J "$target/generated-sources/r" -F "$target/aapt/resources.apk"
# The tree holds the app package's Manifest class itself: one copy is built.
rm -f "$target/generated-sources/r/hk/velvenia/appollo/Manifest.java"
