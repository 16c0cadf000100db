#!/usr/bin/env bash
# Run by Maven in generate-sources, after copy-dependencies has put the AARs in target/aar (main
# code) and target/aar-test (tests only). Puts each AAR's classes on the class path, compiles the
# app's resources with the main AARs' resources by aapt into target/resources.ap_ and the R classes
# of the libraries, and tells Robolectric where the app is.
set -eu
cd "$(dirname "$0")"
target=$PWD/target
rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

resources=() packages=()
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case "$aar" in
        "$target"/aar-test/*) classes=$target/test-classes ;;
        *)
            classes=$target/classes
            [ -d "$dir/res" ] && resources+=(-S "$dir/res")
            [ -f "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
            ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
done

aapt package -f -m --auto-add-overlay \
    -S src/main/res "${resources[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
# The app's own R.java is the one under src/main/java, whose ids res/values/public.xml keeps.
rm "$target/generated-sources/r/de/galvefen/mmdvddatabase/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=de.galvefen.mmdvddatabase
PROPERTIES
