#!/bin/sh -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=build/lib
C=node_modules/@capacitor/android/capacitor/src/main
P=com.getcapacitor.android
for a in build/lib/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ ! -d $d/res ] || aapt2 compile --dir $d/res -o $d.zip
done
aapt2 compile --dir $C/res -o build/cap.zip
aapt2 link -o build/app.apk --manifest src/main/AndroidManifest.xml -I build/lib/android-all-*.jar -A $C/assets -A src/main/assets \
  --java build/gen --custom-package com.getcapacitor.android --extra-packages $P --auto-add-overlay $(printf ' -R %s' build/lib/*.zip build/cap.zip)
CP=$(echo build/lib/*.jar build/lib/*/classes.jar src/test/resources build/classes | tr ' ' :)
javac -d build/classes -cp $CP $(find src/*/java $C/java build/gen -name '*.java')
java -cp $CP org.junit.runner.JUnitCore org.landavel.fitness.MainActivityTest
