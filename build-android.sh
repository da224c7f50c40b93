#!/usr/bin/env bash
# Called by the pom in generate-sources: build-android.sh TARGET_DIR FRAMEWORK_RES_APK
# Unpacks the AARs copied by maven-dependency-plugin (classes into target/classes, test AARs into
# target/test-classes), runs aapt for R.java and the resources apk, and writes the
# test_config.properties through which Robolectric finds the app.
set -euo pipefail
target=$1
framework=$2
base=$(pwd)
cd "$target"
mkdir -p aar classes test-classes/com/android/tools generated-sources/r

unpack() { # unpack AAR_DIR CLASSES_DIR
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        local dir=aar/$(basename "$f" .aar)
        mkdir -p "$dir"
        unzip -qo "$f" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
unpack aars/main classes
unpack aars/test test-classes

res=()
for d in aar/*/res; do
    [ -d "$d" ] && res+=(-S "$d")
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" \
    --extra-packages android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout \
    -J generated-sources/r -F resources.ap_

cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/resources.ap_
android_custom_package=com.jalronex.blesaodiji
EOF
