#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, makes R.java and the compiled resources with
# Debian's aapt and the AIDL interfaces with Debian's aidl, and writes the test_config.properties
# through which Robolectric finds the resources.
# Called by pom.xml (generate-sources): generate.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/generated-sources/aidl"
res_args=()
packages=(com.didi.live.surface_animation)
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      case $(basename "$dir") in
        androidx.test*) out=$target/test-classes ;;
        *) out=$target/classes ;;
      esac
      unzip -qq -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.didi.live
PROPS
if [ -d "$base/src/main/aidl" ]; then
  grep -rl --include='*.aidl' '^interface' "$base/src/main/aidl" | \
    xargs aidl --lang=java -I"$base/src/main/aidl" -o"$target/generated-sources/aidl"
fi
