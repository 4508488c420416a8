#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources). Unpacks the AARs that the dependency plugin
# copied, puts their classes on the class path (target/classes, tests' in target/test-classes),
# and has Debian's aapt make R for the app and each library, and the resource apk that Robolectric
# reads (src/test/resources/com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/generated-sources/r $t/classes $t/test-classes
res="-S src/main/res"
packages=""
for dir in aar aar-test; do
  for a in $t/$dir/*.aar; do
    [ -e "$a" ] || continue
    u=$t/unpacked/$(basename "$a" .aar)
    rm -rf "$u" && mkdir -p "$u" && unzip -q "$a" -d "$u"
    if [ $dir = aar ]; then out=$t/classes; else out=$t/test-classes; fi
    unzip -qo "$u/classes.jar" -d $out
    [ $dir = aar ] || continue
    # androidx.core and androidx.coordinatorlayout, which the ads SDK brings, hold the same
    # resources as support-compat and coordinatorlayout, and aapt refuses them twice. Their R
    # classes are made from the support libraries' copies.
    case $u in
      */androidx.core.core | */androidx.coordinatorlayout.coordinatorlayout) ;;
      *) [ -n "$(ls -A "$u/res" 2>/dev/null)" ] && res="$res -S $u/res" ;;
    esac
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml")
    case ":$packages:" in *":$p:"*) ;; *) packages="${packages:+$packages:}$p" ;; esac
  done
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  $res --extra-packages "$packages" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/flashlight.ap_
