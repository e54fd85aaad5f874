#!/bin/bash
# Unzips each AAR in $1 into $2/<name>/ and its classes.jar and libs/*.jar into the class folder $3.
# With $4, AARs that also lie in that folder are passed over (the test AARs beside the main ones).
set -e
src=$1; out=$2; classes=$3; skip=$4
mkdir -p "$out" "$classes"
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if [ -n "$skip" ] && [ -e "$skip/$name.aar" ]; then continue; fi
  dir="$out/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
done
exit 0
