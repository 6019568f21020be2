#!/bin/bash
# Unpacks the AAR dependencies listed by maven-dependency-plugin:build-classpath,
# puts their classes on the class path (target/classes, target/test-classes),
# compiles resources with aapt 1 into target/android/resources.ap_ + R.java,
# and writes com/android/tools/test_config.properties for Robolectric.
# androidx.recyclerview gets no generated R: its R.java is first-commit code in src/main/java.
# usage: android-res.sh <project.basedir> <project.build.directory> <app package> <backend url>
set -euo pipefail
BASE="$1"; T="$2"; PKG="$3"; BACKEND="$4"
FW=/usr/share/android-framework-res/framework-res.apk
A="$T/android"; AARS="$A/aars"; RJ="$T/generated-sources/r"
rm -rf "$AARS" "$RJ"; mkdir -p "$AARS" "$RJ" "$T/classes" "$T/test-classes"

list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
MAIN=$(list "$T/aar-main.txt")
TESTONLY=$(comm -13 <(list "$T/aar-main.txt" | sort) <(list "$T/aar-test.txt" | sort))

unpack() { # $1 = aar file, $2 = where its classes go; prints the unpack dir
  local d="$AARS/$(echo "$1" | sed 's|.*/repository/||; s|/[^/]*$||; s|/|_|g')"
  mkdir -p "$d"; (cd "$d" && jar xf "$1")
  [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
  echo "$d"
}

RES=(); PKGS=()
for aar in $MAIN; do      # Maven's resolution order: dependents mostly before their dependencies
  d=$(unpack "$aar" "$T/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only spellings in the AARs' values*.xml, rewritten to what aapt 1 reads, with the same meaning:
    #   <id name="x"/>                                  -> <item type="id" name="x"/>
    #   <attr format="f" name="android:x"/> (styleable)  -> <attr name="android:x"/>  (a framework attr keeps its own format)
    find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e \
      's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g; s#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="$1"/>#g' {} +
    #   "@id/x" forward references in layouts/xml (aapt2 resolves them; aapt 1 wants the id declared first) -> "@+id/x"
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
for aar in $TESTONLY; do unpack "$aar" "$T/test-classes" >/dev/null; done
rm -rf "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx -e "$PKG" -e androidx.recyclerview | paste -sd: -)
mkdir -p "$A/assets"; [ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$A/assets/"
# the build setting backend.url fills {BACKEND_URL} in default.properties, as it fills BuildConfig
sed -i "s|{BACKEND_URL}|$BACKEND|g" "$A/assets/default.properties"
# ... and in the strings of src/main/res-backend (the dashboard widgets' feed URLs), as a resValue would
rm -rf "$A/res-backend"; cp -r "$BASE/src/main/res-backend" "$A/res-backend"
find "$A/res-backend" -name '*.xml' -exec sed -i "s|{BACKEND_URL}|$BACKEND|g" {} +
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$BASE/src/main/res" -S "$A/res-backend" "${RES[@]}" -A "$A/assets" \
  --extra-packages "$EXTRA" -J "$RJ" -F "$A/resources.ap_"
set +x
C="$T/generated-test-resources/android/com/android/tools"; mkdir -p "$C"
cat > "$C/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$A/assets
android_resource_apk=$A/resources.ap_
android_custom_package=$PKG
P
