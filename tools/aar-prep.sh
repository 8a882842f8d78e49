#!/usr/bin/env bash
# AAR support for a plain-Maven Robolectric build (needs: unzip, aapt, android-framework-res).
#   tools/aar-prep.sh main <basedir> <builddir>  unpack main AARs, classes -> target/classes, run aapt
#   tools/aar-prep.sh test <basedir> <builddir>  unpack test-scope AARs' classes -> target/test-classes
set -euo pipefail
MODE="$1"; BASE="$2"; OUT="$3"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unpack() { # $1 = dir of .aar files, $2 = where unpacked AARs go, $3 = classes output dir
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    if [ "$1" != "$OUT/aar-files" ] && [ -e "$OUT/aar-files/$(basename "$aar")" ]; then continue; fi  # already in main
    d="$2/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      # aapt v1 can't read two aapt2-isms found in AAR values: <id name=".."/> and a format on android: attrs
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
          's{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
           s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
           s{(<attr\b[^>]*\bname="android:[^"]*"[^>]*>)}{my $t=$1; $t=~s/\s+format="[^"]*"//; $t}ge' {} +
      fi
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$3"; fi
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}

if [ "$MODE" = test ]; then
  unpack "$OUT/aar-files-test" "$OUT/aars-test" "$OUT/test-classes"
  exit 0
fi

unpack "$OUT/aar-files" "$OUT/aars" "$OUT/classes"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
S_ARGS=(-S "$BASE/src/main/res")        # app first: leftmost -S wins on duplicates
PKGS=()
# aapt v1 rejects a forward @id/x to an id a layout declares later with @+id/x: declare all AAR ids up front
IDS="$OUT/aar-ids/values"; mkdir -p "$IDS"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$OUT"/aars/*/res 2>/dev/null | sed 's/@+id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$IDS/ids.xml"
S_ARGS+=(-S "$OUT/aar-ids")
for d in "$OUT"/aars/*/; do
  if [ -d "$d/res" ]; then S_ARGS+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then PKGS+=("$p"); fi
done
A_ARGS=(); if [ -d "$BASE/src/main/assets" ]; then A_ARGS=(-A "$BASE/src/main/assets"); fi
RDIR="$OUT/generated-sources/r"; rm -rf "$RDIR"; mkdir -p "$RDIR"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -J "$RDIR" -F "$OUT/resources.ap_"
# AARs ship no R classes. Rather than 'aapt --extra-packages' (one full ~2 MB R.java per library),
# make the app R's inner classes non-final and give every library package an R whose inner classes
# extend them: library bytecode's getstatic pkg.R$id.x resolves to the inherited field.
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
APP_R="$RDIR/${APP_PKG//.//}/R.java"
sed -i -E 's/^    public static final class ([A-Za-z_]+) \{/    public static class \1 {/' "$APP_R"
TYPES=$(sed -n -E 's/^    public static class ([A-Za-z_]+) \{.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  f="$RDIR/${p//.//}/R.java"; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$f"
done
echo "aar-prep: R for $APP_PKG + ${#PKGS[@]} AAR packages; resource apk $OUT/resources.ap_"
