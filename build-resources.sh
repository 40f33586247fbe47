#!/bin/bash
# Run by Maven (generate-sources) in target/: puts each AAR's classes on the class path, makes R
# and the resource package with Debian's aapt, and tells Robolectric where they are.
# Arguments: the project folder, the aapt command, framework-res.apk.
set -e
base=$1 aapt=$2 framework=$3
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=()
for a in aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
    case $a in aar/androidx.test.*) out=test-classes ;; *) out=classes ;; esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
"$aapt" package -f -m --auto-add-overlay -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" -I "$framework" -F resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.cardview:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.mediacompat
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=solnenor.ilauncher
END
