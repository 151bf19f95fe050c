#!/usr/bin/env bash
# Usage: aapt.sh <basedir> <target dir> <R package of the app>. Needs Debian packages aapt and android-framework-res, and unzip.
# Resources of stand-in packages live in stubs/res/<package>/ and get an R of that package.
set -euo pipefail
base=$1; target=$2; r_package=$3
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
app_package=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
pkgs=()
shopt -s nullglob
# AARs built against the old support library are rewritten to androidx (Jetifier, as a Gradle build does)
old=()
for a in "$aars"/*.aar; do
  unzip -p "$a" classes.jar > "$target/probe.jar" 2>/dev/null || continue
  unzip -p "$target/probe.jar" > "$target/probe.bin"
  [ "$(grep -ac android/support/ "$target/probe.bin")" != 0 ] && [ "$(grep -ac androidx/ "$target/probe.bin")" = 0 ] && old+=("$a")
done
rm -f "$target/probe.jar" "$target/probe.bin"
[ ${#old[@]} -gt 0 ] && java -cp "$target/jetifier/*" "$base/build/Jetify.java" "${old[@]}"
for r in "$base"/stubs/res/*/; do
  res_args+=(-S "${r%/}"); pkgs+=("$(basename "$r")")
done
for a in "$aars"/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  # aapt1 (Debian aapt 10) lacks two aapt2 forms used in AAR values: <id name=.../> and a format= on android: attrs
  for v in "$d"/res/values*/*.xml; do
    [ -f "$v" ] && sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' "$v"
  done
  # aapt1 rejects a forward @id/x to an id that is declared later in the same file: make them @+id/x
  for v in "$d"/res/*/*.xml; do
    case "$v" in */res/values*) ;; *) sed -i -e 's#"@id/#"@+id/#g' "$v";; esac
  done
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes"
  for j in "$d"/libs/*.jar; do unzip -qo "$j" -d "$target/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
for d in "$aars"/*/assets; do assets+=(-A "$d"); done  # the AARs' assets, merged as a Gradle build does
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $r_package and ${#pkgs[@]} library packages"
aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package "$r_package" \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# Robolectric 4.18.1 (DefaultManifestFactory) reads only these three keys from this classpath resource
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$r_package
PROPS
