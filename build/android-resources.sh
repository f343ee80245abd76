#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, makes R.java and the resources apk with Debian's aapt from
# the app's and the libraries' res, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
CAP=node_modules/@capacitor/android/capacitor/src/main
rm -rf "$T/aar" "$T/assets"
mkdir -p "$T/aar" "$T/assets" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res) packages=com.tapsdk.tapad:com.getcapacitor.android
unpack() { # aar, where its classes go
    local d="$T/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$d/res" ]; then
        # aapt v1 wants <item type="id"> where some AARs write the <id> shorthand
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
    return 0
}
for aar in "$T"/aar-main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar-test/*.aar; do # the test-scope AARs alone
    [ -f "$T/aar-main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done
res+=(-S "$CAP/res")
cp -r "$CAP/assets/." "$T/assets/"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A "$T/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --extra-packages "$packages" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.daldebex.stinktester
PROPS
