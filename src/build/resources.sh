#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin listed (classes into target/classes, test ones
# into target/test-classes), then runs aapt: the app's R, one small R per library, the resource apk.
set -euo pipefail
T=target; PKG=com.solleza.mathe.mathetraining; GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"; mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes" "$T/assets" "$T/r"
lst() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }
lst "$T/aar-main.txt" > "$T/aar/main.lst"
lst "$T/aar-test.txt" | grep -vxFf "$T/aar/main.lst" > "$T/aar/test.lst" || true

unpack() { # aar list, classes dir; the app's AARs go to $T/aar/main, the test ones to $T/aar/test
  while read -r a; do
    local d="$T/aar/$3/$(basename "$a" .aar)"
    mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done < "$1"
}
unpack "$T/aar/main.lst" "$T/classes" main
unpack "$T/aar/test.lst" "$T/test-classes" test
res=(); for r in "$T"/aar/main/*/res; do res+=(-S "$r"); done

# aapt (v1) rejects <id name=".."/> and a format= on an android: attr inside a declare-styleable.
find "$T/aar/main" -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr (name="android:[A-Za-z]+") format="[^"]*"#<attr \1#g' \
  -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' {} +

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package "$PKG" -J "$GEN" --output-text-symbols "$T/r" -F "$T/resources.ap_"

# A small R per library: the names from its R.txt with the app's ids.
for d in "$T"/aar/main/*/; do
  [ -s "$d/R.txt" ] || continue
  lib=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$lib" ] && [ "$lib" != "$PKG" ] || continue
  out="$GEN/${lib//.//}/R.java"; mkdir -p "$(dirname "$out")"
  awk -v pkg="$lib" 'NR==FNR { want[$2" "$3]=1; next }
    !want[$2" "$3] { next }
    $2 != type { if (type) print "  }"; type = $2; print "  public static final class " type " {" }
    $1 == "int[]" { v = $0; sub(/^[^{]*/, "", v); print "    public static final int[] " $3 " = " v ";"; next }
    { print "    public static final int " $3 " = " $4 ";" }
    BEGIN { print "package " pkg ";\npublic final class R {" }
    END { if (type) print "  }"; print "}" }' "$d/R.txt" "$T/r/R.txt" > "$out"
done
