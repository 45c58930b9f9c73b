#!/usr/bin/env bash
# Unpacks the AAR dependencies listed in target/aars.txt: their classes go into target/classes, their
# resources join one aapt run that makes every R class and the resource apk Robolectric loads.
# Argument: the framework-res.apk that aapt links against.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/classes $t/aar $t/generated-sources/r
mkdir -p $t/classes $t/aar $t/generated-sources/r
res=(-S src/main/res) pkgs=com.yudiz.android.utillib
IFS=: read -ra aars < $t/aars.txt || true  # the file has no final newline
for aar in "${aars[@]}"; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d $t/classes
  done
  if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
    # aapt v1 does not know <id name="x"/> in values files.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$1" \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$pkgs"
