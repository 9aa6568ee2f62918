#!/bin/bash
# Builds the app and runs its tests: ./build.sh [maven goals, default: test]
# 1. installs aapt, Android's framework resources and mosquitto when missing;
# 2. copies the AAR-only libraries (build/aar-pom.xml), merges their classes into target/aars/aar-classes.jar;
# 3. aapt makes R (target/generated-sources/r) and the resource table target/resources.ap_;
# 4. runs Maven.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v mosquitto >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res mosquitto unzip >/dev/null
fi
A=target/aars
if [ ! -f $A/aar-classes.jar ] || [ build/aar-pom.xml -nt $A/aar-classes.jar ]; then
  rm -rf $A && mkdir -p $A/dl $A/classes
  mvn -q -f build/aar-pom.xml dependency:copy-dependencies -Dmdep.prependGroupId=true -DoutputDirectory="$PWD/$A/dl"
  for f in $A/dl/*; do
    n=$(basename "$f"); n=${n%.*}
    case "$f" in
      *.aar) mkdir -p $A/x/$n && unzip -qo "$f" -d $A/x/$n
             for j in $A/x/$n/classes.jar $A/x/$n/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $A/classes; done ;;
      *.jar) unzip -qo "$f" -d $A/classes ;;
    esac
  done
  (cd $A/classes && rm -rf META-INF && jar cf ../aar-classes.jar .)
fi
RES=(); PKGS=()
for d in $A/x/*; do
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    RES+=(-S $d/res)
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
mvn -B -ntp "${@:-test}"
