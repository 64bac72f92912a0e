#!/bin/bash
# Builds the Android resources: unzips each AAR's classes into target/classes, runs Debian's aapt
# over the app's res/ and every AAR's res/, and writes Robolectric's test_config.properties.
set -e
B=$1; ROOT=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/test-config/com/android/tools"
S=(); P=()
for f in "$B"/aar-files/*.aar; do
  d="$B/aars/$(basename "$f" .aar)"; [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
for d in "$B"/aars/*/; do
  [ -f "$d/classes.jar" ] && [ ! -f "$d/.unzipped" ] && unzip -qo "$d/classes.jar" -d "$B/classes" -x 'META-INF/*' && touch "$d/.unzipped"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && P+=("$pkg")
  case "$d" in *-28.0.0/) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
done
# the app's assets merged with the libraries' (pdfbox-android's fonts and glyph lists)
rm -rf "$B/merged-assets"; mkdir -p "$B/merged-assets"
for a in "$B"/aars/*/assets; do [ -d "$a" ] && cp -r "$a"/. "$B/merged-assets/"; done
cp -r "$ROOT/src/main/assets"/. "$B/merged-assets/"
EXTRA=$(printf '%s\n' "${P[@]}" | grep -vx com.telrivan.se_edxpath | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${S[@]}" \
  -A "$B/merged-assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" -F "$B/app.ap_" --extra-packages "$EXTRA"
# the app's own Manifest class (src/main/java) stands for the one aapt writes
rm -f "$B/generated-sources/r/com/telrivan/se_edxpath/Manifest.java"
cat > "$B/test-config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/app.ap_
android_merged_assets=$B/merged-assets
android_custom_package=com.telrivan.se_edxpath
P
