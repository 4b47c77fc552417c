#!/usr/bin/env bash
# Prepares Android inputs for a Maven (no Gradle, no SDK) build.
#  1. unpacks every AAR Maven resolved (lists written by dependency:build-classpath)
#     - classes.jar (+ libs/*.jar) -> target/classes (main) or target/test-classes (test-only AARs)
#     - res/ + package name -> aapt inputs
#  2. runs Debian's aapt (v1) once: resources.ap_ + R.java for the app and every library package
#  3. links the sources to compile into target/src-main: src/main/java less the files named in
#     tools/excluded-sources.txt, plus stubs/app (stand-ins for outside code)
# Usage: android-prep.sh <basedir> <app-package>
set -euo pipefail
BASE=${1:?basedir}; APP_PKG=${2:?app package}
T="$BASE/target"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

RES_ARGS=(); PKGS=()
# aapt v1 dialect fixes for a res/ dir (semantics-preserving, AAPT2 accepts the same input):
#  <id name="x"/>                                   -> <item type="id" name="x"/>   (v1: "Found tag id where item is expected")
#  <attr format="..." name="android:x"/> (styleable) -> <attr name="android:x"/>    (v1: "already been defined")
#  "@id/x" forward references in layout/xml/menu... -> "@+id/x"                    (v1: "No resource found that matches")
normalize_res() {
  local res="$1"
  if compgen -G "$res/values*/*.xml" >/dev/null; then
    sed -E -i \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      "$res"/values*/*.xml
  fi
  find "$res" -mindepth 2 -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
}
unpack_list() {   # $1 = list file (path-separator separated), $2 = classes output dir
  local list="$1" out="$2" aar name dir pkg
  mkdir -p "$out"
  [ -s "$list" ] || return 0
  tr ':' '\n' < "$list" | while read -r aar || [ -n "$aar" ]; do [ -n "$aar" ] && echo "$aar"; done > "$list.lines"
  while read -r aar; do
    name=$(basename "$aar" .aar); dir="$T/aars/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      [ -d "$dir/res" ] && normalize_res "$dir/res"
      touch "$dir/.done"
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$out"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      RES_ARGS+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
    fi
  done < "$list.lines"
}
unpack_list "$T/aar-main.txt" "$T/classes"
unpack_list "$T/aar-test.txt" "$T/test-classes"

SRC="$T/src-main"; rm -rf "$SRC"; mkdir -p "$SRC"
EXCLUDED="$BASE/tools/excluded-sources.txt"
( cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort ) \
  | grep -vxF -f <(grep -v '^#' "$EXCLUDED" | sed '/^$/d') | while read -r f; do
    mkdir -p "$SRC/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$SRC/$f"
  done
if [ -d "$BASE/stubs/app" ]; then
  ( cd "$BASE/stubs/app" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' ) | while read -r f; do
    mkdir -p "$SRC/$(dirname "$f")"; ln -s "$BASE/stubs/app/$f" "$SRC/$f"
  done
fi

GEN="$T/generated-sources/r"; rm -rf "$GEN"; mkdir -p "$GEN"

# aapt v1 has no "navigation" resource type: stage the app's res with res/navigation -> res/xml,
# @navigation/x -> @xml/x; R.navigation is added back below as aliases of R.xml.
STAGE="$T/res-staged"; rm -rf "$STAGE"; cp -r "$BASE/src/main/res" "$STAGE"
normalize_res "$STAGE"
APP_RES="$STAGE"
NAV_NAMES=()
if [ -d "$STAGE/navigation" ]; then
  mkdir -p "$STAGE/xml"
  for f in "$STAGE"/navigation/*.xml; do
    n=$(basename "$f" .xml)
    [ -e "$STAGE/xml/$n.xml" ] && { echo "res/xml/$n.xml clashes with res/navigation/$n.xml" >&2; exit 1; }
    mv "$f" "$STAGE/xml/"; NAV_NAMES+=("$n")
  done
  rmdir "$STAGE/navigation"
  grep -rl '@navigation/' "$STAGE" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
# numbers fixed by the first commit's hand-written R classes -> values/public.xml + ids.xml
LIB_RES=(); for ((i = 1; i < ${#RES_ARGS[@]}; i += 2)); do LIB_RES+=("${RES_ARGS[$i]}"); done
python3 "$BASE/tools/gen-public.py" "$STAGE" "$BASE/src/main/java" "${LIB_RES[@]}"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
printf "%q " aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" -S "$APP_RES" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" --custom-package "$APP_PKG" --extra-packages "$EXTRA" -J "$GEN" -F "$T/resources.ap_" > "$T/aapt-command.txt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$APP_RES" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA" \
  -J "$GEN" -F "$T/resources.ap_"
if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  R="$GEN/${APP_PKG//.//}/R.java"
  body="    public static final class navigation {"
  for n in "${NAV_NAMES[@]}"; do body="$body public static final int $n = R.xml.$n;"; done
  body="$body }"
  # R.java ends with the closing "}" of class R: drop it, append the nested class, close again
  sed -i '$d' "$R"; printf '%s\n}\n' "$body" >> "$R"
fi
