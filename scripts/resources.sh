#!/usr/bin/env bash
# Build step (generate-sources): unpacks each Android library (AAR) that Maven copied to target/aar,
# puts its classes.jar on the class path (unpacked into target/classes) and makes R for the app
# and for every library package with aapt, together with the resource table target/app.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
res=() pkgs=(cn.pedant.SweetAlert tv.danmaku.ijk.media.widget com.umeng_social_sdk_res_lib me.imid.swipebacklayout.lib)
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p'))
done
for aar in $T/aar-test/*.aar; do   # test-only libraries (Robolectric's androidx.test)
  mkdir -p $T/test-classes; unzip -qo "$aar" classes.jar -d "${aar%.aar}" && unzip -qo "${aar%.aar}/classes.jar" -d $T/test-classes
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_
