#!/bin/bash
# Build step run by pom.xml in generate-sources, from the project root:
#   prepare.sh unpack TARGET   unzip the AARs that Maven copied to TARGET/aar/{main,test}: their classes (classes.jar,
#                              libs/*.jar) into TARGET/classes (test-only AARs into TARGET/test-classes), the rest into TARGET/aar/x
#   prepare.sh aapt AARX RDIR [APK TESTCLASSES]   R with final ids for com.keepc, com.tellatra.wldh and each AAR package
#                              that has resources; with APK also packs manifest, res and assets and writes Robolectric's test_config
set -e
case $1 in
unpack)
  T=$2; rm -rf "$T/aar/x"; mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes"
  jars() { for j in "$@"; do if [ -f "$j" ]; then unzip -qo "$j" -d "$C"; fi; done; }
  for a in "$T"/aar/main/*.aar; do
    d=$T/aar/x/$(basename "$a" .aar); mkdir -p "$d" && unzip -qo "$a" -d "$d"; C=$T/classes jars "$d"/classes.jar "$d"/libs/*.jar
  done
  for a in "$T"/aar/test/*.aar; do
    if [ ! -f "$T/aar/main/$(basename "$a")" ]; then
      d=$T/aar/t/$(basename "$a" .aar); mkdir -p "$d" && unzip -qo "$a" -d "$d"; C=$T/test-classes jars "$d"/classes.jar "$d"/libs/*.jar
    fi
  done
  rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF";;
aapt)
  X=$2; R=$3; P=com.tellatra.wldh; S=(); mkdir -p "$R"
  for d in "$X"/*/; do
    [ -s "$d/R.txt" ] || continue
    [ ! -d "$d/res" ] || S+=(-S "$d/res"); P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  done
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" -J "$R" ${4:+-F "$4"}
  if [ -n "$5" ]; then
    mkdir -p "$5/com/android/tools"
    printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.keepc\n' \
      "$(realpath "$4")" "$(realpath src/main/AndroidManifest.xml)" > "$5/com/android/tools/test_config.properties"
  fi;;
esac
