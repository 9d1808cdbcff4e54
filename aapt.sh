#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res beside),
# then generates R.java for the app, its own library packages and the AARs, and the resources Robolectric loads.
set -e
cd "$(dirname "$0")"
t=target; mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
libs=(); pkgs=(com.calmetia.wordstudy.user.login com.calmetia.wordstudy.wordstudybase com.quatevex.common
  com.quatevex.sharesdk com.quatevex.ui.uibase com.quatevex.videoplayerlib com.quatevex.zth_camera)
for aar in $t/aars/*.aar; do
  d=${aar%.aar}; rm -rf $d; mkdir -p $d; (cd $d && jar xf ../$(basename $aar))
  [ -f $d/classes.jar ] && (cd $t/classes && jar xf ../../$d/classes.jar)
  [ -d $d/res ] && libs+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
rm -rf $t/classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages $extra
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.calmetia.wordstudy
P
