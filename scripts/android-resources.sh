#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R with Debian's aapt from src/main/res, the
# manifest and the AARs' res/ (run by Maven in generate-sources; see pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

res_args=()
packages=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    case "$aar" in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    # androidx res repeats the support library's and clashes in aapt; test AARs carry none we need.
    case "$(basename "$dir")" in androidx.*) continue ;; esac
    [ "$out" = $T/classes ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# androidx.core's R is read by its own classes: make it too, from its values, which need no linking.
packages+=(androidx.core)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${res_args[@]}" -J $T/generated-sources/r --extra-packages "$extra" \
    -F $T/resources.ap_
# The app's own Manifest.java (first commit) already names its permission.
rm -f $T/generated-sources/r/com/pelvonor/ztk101/Manifest.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.pelvonor.ztk101
PROPS
echo "$PWD/$T/classes:$(cat $T/dependency-cp.txt)" > $T/compile-cp.txt
