#!/usr/bin/env bash
# Explodes the AARs that maven-dependency-plugin copied, puts their classes on the
# class path (classes, test-classes) and runs Debian's aapt (v1) to make R.java for
# the app, for com.common.nativepackage and for every library package, plus the
# resources apk Robolectric loads.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
B=$(cd "$1" && pwd); T=$2; APP_PKG=$3; OWN_PKGS=$4
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

explode() {
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    [ "$1" != "$T/aar/main" ] && [ -f "$T/aar/main/$(basename "$aar")" ] && continue
    local d=$T/aar-exploded/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
    echo "$d"
  done
}
MAIN_AARS=$(explode "$T/aar/main" "$T/classes")
explode "$T/aar/test" "$T/test-classes" >/dev/null

RES_ARGS=(-S "$B/src/main/res")
PKGS=(${OWN_PKGS//:/ })
for d in $MAIN_AARS; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  has_res=$( [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && echo y || true)
  has_r=$( [ -s "$d/R.txt" ] && echo y || true)
  if [ -n "$has_res" ]; then
    RES_ARGS+=(-S "$d/res")
    # aapt2-only shorthand that aapt v1 rejects: <id name="x"/> -> <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && { [ -n "$has_res" ] || [ -n "$has_r" ]; }; then PKGS+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/app-res.apk" \
  --extra-packages "$EXTRA"
echo "android-res: R for $APP_PKG + ${#PKGS[@]} other packages; $T/app-res.apk"
