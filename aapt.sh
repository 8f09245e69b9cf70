#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes and
# links the app's resources with theirs; R.java goes to target/generated-sources/r and the
# linked resources to target/app.ap_, which the Robolectric tests load.
# Usage: sh aapt.sh <framework-res.apk>
set -e
cd "$(dirname "$0")"
gen=target/generated-sources/r
mkdir -p $gen target/classes
res=""
pkgs=""
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
        pkgs="$pkgs${pkgs:+:}$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "$pkgs" -I "$1" -F target/app.ap_
