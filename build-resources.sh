#!/bin/bash
# Unpacks the AARs, puts their classes on the class path, and runs aapt to make R
# (for the app and every library package) and the resource package Robolectric reads.
set -e
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/generated-sources/r
S=(-S src/main/res); P=()
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename $f .aar); unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  # the 28.0.0 support AARs repeat AndroidX's attributes in other formats: leave their res out
  case $d in *-28.0.0) ;; *) if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S+=(-S $d/res); fi;; esac
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages $(IFS=:; echo "${P[*]}") -F $T/resources.ap_
