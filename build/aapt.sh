#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar and target/test-aar, puts the main ones' classes
# into target/classes, and makes com.chaps.connected.R (and the R classes of the AARs that have res)
# and the resource apk that Robolectric loads, with Debian's aapt.
set -euo pipefail
target="$1"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes"
for aar in "$target"/aar/*.aar "$target"/test-aar/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
done
args=() packages=()
for dir in "$target"/aar/*/; do
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$target/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
