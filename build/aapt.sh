#!/usr/bin/env bash
# Builds R and the resource package for Robolectric with Debian's aapt, and puts the classes of
# every AAR (target/aar/<group>.<artifact>.aar) on the class path: test-only AARs go to test-classes.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
main=$base/src/main
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(-S "$main/res")
packages=()
for file in "$target"/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar=$target/aar/$name
  rm -rf "$aar" && mkdir -p "$aar" && unzip -qqo "$file" classes.jar AndroidManifest.xml 'res/*' -d "$aar" 2>/dev/null || true
  if [ -f "$aar/classes.jar" ]; then
    case "$name" in
      androidx.test.*) dest=$target/test-classes ;;
      *) dest=$target/classes ;;
    esac
    (cd "$dest" && jar xf "$aar/classes.jar")
  fi
  [ "$dest" = "$target/classes" ] || continue
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" \
  -A "$main/assets" \
  ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=com.game.fishing
PROPS
