#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar: each into its own folder,
# its classes.jar (and libs/*.jar) into target/classes; then runs Debian's aapt once over the app's
# res/ and every AAR's res/ to make R (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar-x/$n
  if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# AARs that only tests use (Robolectric's androidx.test): their classes into target/test-classes.
mkdir -p $T/test-classes
for a in $T/aar-test/*.aar; do
  [ -f "$a" ] || continue
  unzip -p "$a" classes.jar > $T/aar-test/classes.tmp.jar && { unzip -qo $T/aar-test/classes.tmp.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
done
rm -f $T/aar-test/classes.tmp.jar
# Library R classes that the app's own code imports.
pkgs+=(com.lanmebex com.lanmebex.motionbooks.common)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
