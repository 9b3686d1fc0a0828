#!/usr/bin/env bash
# Called by Maven (antrun) in generate-sources: unpacks the AAR libraries, puts their classes on
# the class paths, runs aapt for R and the resources apk, and writes Robolectric's test config.
set -euo pipefail
target=$1
framework=$2

unpack() { # unpack <aar folder> <classes folder>
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  find "$1" -name '*.aar' | while read -r aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    marker="$2/.unpacked-$(echo "${dir#$1/}" | tr / _)"
    if [ ! -f "$marker" ]; then
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
      done
      touch "$marker"
    fi
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

res_args=()
packages=()
for dir in $(find "$target/aars" -name AndroidManifest.xml -printf '%h\n' | sort); do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

apk="$target/resources.ap_"
if [ ! -f "$apk" ] || [ -n "$(find src/main/AndroidManifest.xml src/main/res src/main/assets -newer "$apk" 2>/dev/null | head -1)" ]; then
  mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework" -J "$target/generated-sources/r" -F "$apk" --extra-packages "$extra"
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.garmetia.englishpronunciation
PROPS
