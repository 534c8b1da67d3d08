#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# (Robolectric's androidx.test AARs into target/test-classes), and builds R (app + libraries that read their own R) and target/resources.ap_ with aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    out=$T/classes
    case "$(basename "$aar")" in androidx.test.*) out=$T/test-classes;; esac # Robolectric's own test AARs
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  fi
  case "$(basename "$aar")" in
    com.android.support.appcompat-v7-*|com.android.support.cardview-v7-*|com.android.support.coordinatorlayout-*|\
    com.android.support.design-*|com.android.support.recyclerview-v7-*|com.android.support.support-compat-*|\
    com.android.support.transition-*|com.facebook.fresco.drawee-*|com.makeramen.roundedimageview-*)
      [ -d "$d/res" ] && RES+=(-S "$d/res");;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.transition:com.facebook.drawee:com.makeramen.roundedimageview
printf 'android_resource_apk=%s\nandroid_custom_package=com.gardara.etc_android\n' "$PWD/$T/resources.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
