#!/usr/bin/env bash
# Run by pom.xml: unpacks the AARs that Maven copied to target/aar, puts their classes into
# target/classes, makes R for the app and each AAR's package with Debian's aapt, and tells
# Robolectric where the manifest and the compiled resources are.
set -eu
root=$(pwd)
target=$root/target
res=(-S "$root/src/main/res")
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  # androidx.cardview's R is one of the project's own sources
  [ "$package" = androidx.cardview ] || packages+=("$package")
done
aapt package -f -m --auto-add-overlay "${res[@]}" \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenmevo.wifirccontroller
EOF
