#!/usr/bin/env bash
# Turns the project's AAR dependencies into something a plain-JVM Maven build can use:
#   * unzips each AAR (Maven has no 'aar' unarchiver) into target/aar/<name>/
#   * puts each AAR's classes.jar (+ libs/*.jar) on the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#   * patches AAR values XML that aapt v1 can't read (aapt2-only syntax)
#   * runs aapt v1 once: R.java for the app package and for every package whose R class the
#     AAR bytecode uses (--extra-packages), plus the binary resource APK Robolectric loads.
# Usage: android-resources.sh <basedir> <builddir> <main-aars.txt> <test-aars.txt> <framework-res.apk>
#   the *.txt files are ':'-separated paths written by dependency:build-classpath (dependency order).
set -euo pipefail
export LC_ALL=C
BASE=$1 OUT=$2 MAIN_LIST=$3 TEST_LIST=$4 FRAMEWORK=$5

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

AAR_DIR=$OUT/aar GEN=$OUT/generated-sources/r
rm -rf "$AAR_DIR" "$GEN"
mkdir -p "$AAR_DIR" "$GEN" "$OUT/classes" "$OUT/test-classes"

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }

# unpack <aar> <classes-dest>; prints the unpacked dir
unpack() {
  local aar=$1 dest=$2 dir; dir=$AAR_DIR/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  echo "$dir"
}

RES_ARGS=(-S "$BASE/src/main/res")
while read -r aar; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" "$OUT/classes")
  if [ -d "$dir/res" ]; then
    # aapt v1 fixes: <id name=".."/> -> <item type="id" ../>; drop format= on android:* attrs
    # inside declare-styleable (aapt v1: 'Attribute "android:alpha" has already been defined').
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    RES_ARGS+=(-S "$dir/res")
  fi
  [ -f "$dir/AndroidManifest.xml" ] &&
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1 >> "$AAR_DIR/aar-packages.txt"
  # Which R classes does this library's bytecode use? (e.g. androidx/appcompat/R$styleable)
  if [ -f "$dir/classes.jar" ]; then
    unzip -p "$dir/classes.jar" '*.class' | grep -a -o -E '[a-z][a-z0-9_]*(/[a-z][a-z0-9_]*)+/R\$[a-z]+' \
      | sed -e 's#/R\$.*##' -e 's#/#.#g' >> "$AAR_DIR/r-packages.txt" || true
  fi
done < <(read_list "$MAIN_LIST")
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -n1)
# --extra-packages = R packages the AAR code uses AND that belong to an AAR (manifest package=)
touch "$AAR_DIR/r-packages.txt" "$AAR_DIR/aar-packages.txt"
mapfile -t PKGS < <(comm -12 <(sort -u "$AAR_DIR/r-packages.txt") <(sort -u "$AAR_DIR/aar-packages.txt") | grep -v -x -F "$APP_PKG" || true)
# packages that the app's own code needs an R for (app/measurement/ResourceUtils imports resources.R)
PKGS+=(resources)

while read -r aar; do
  [ -n "$aar" ] || continue
  unpack "$aar" "$OUT/test-classes" >/dev/null
done < <(read_list "$TEST_LIST")

EXTRA=$(IFS=:; echo "${PKGS[*]}")
OPTIONAL=()
[ -n "$EXTRA" ] && OPTIONAL+=(--extra-packages "$EXTRA")
[ -d "$BASE/src/main/assets" ] && OPTIONAL+=(-A "$BASE/src/main/assets")
CMD=(aapt package -f -m --auto-add-overlay
     -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}"
     -I "$FRAMEWORK" -J "$GEN" -F "$OUT/resources.ap_" "${OPTIONAL[@]}")
printf '%q ' "${CMD[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
echo "[android-resources] aapt --extra-packages $EXTRA"
"${CMD[@]}"
