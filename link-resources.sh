#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unzips each AAR's classes into target/classes and
# links src/main/res with every AAR's res/ through Debian's aapt, writing R for the app and for
# each library package, and target/resources.ap_ for Robolectric.
set -e
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=
pkgs=
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$1" --extra-packages "${pkgs#:}" -J $t/generated-sources/r -F $t/resources.ap_
