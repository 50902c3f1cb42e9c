#!/usr/bin/env bash
# Run by the pom in `initialize`, from target/: unpacks the AARs that maven-dependency-plugin copied
# into aars/, puts their classes into classes/, makes R with Debian's aapt from src/main/res and the
# libraries' resources, unpacks androidx.test (from test-aars/) into test-classes/ for Robolectric,
# and writes the test_config.properties that Robolectric reads.
set -e
base=$1
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r test-classes/com/android/tools
res=''
pkgs=com.payu.otpassist
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/*'; fi; done
  if [ -d "$d/res" ]; then
    # this aapt rejects <id name="x"/> value tags
    grep -rlE '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name=("[^"]*")[^/>]*(/>|></id>)#<item type="id" name=\1/>#g'
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
for f in test-aars/*.aar; do unzip -p "$f" classes.jar > test-aar.jar; unzip -qo test-aar.jar -d test-classes -x 'META-INF/*'; done
rm -f test-aar.jar
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages "$pkgs"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.payu.ui\n' \
  "$PWD/resources.ap_" "$base/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
