#!/usr/bin/env bash
# Run by the pom (antrun) in basedir. $1/$2: main/test AAR lists (build-classpath, ':'-separated;
# main order = overlay priority, first -S wins); $3 target dir; $4 extra R packages; $5 JDK home
set -euo pipefail
main_list=$1 test_list=$2 out=$3 extra=$4 jdk=$5
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack() {  # $1 list, $2 dir: prints the unpacked dirs in list order
  [ -s "$1" ] || return 0
  local aars f d; IFS=: read -ra aars < "$1" || true   # (no final newline)
  for f in "${aars[@]}"; do
    d="$2/$(basename "$f" .aar)"
    if [ ! -f "$d/AndroidManifest.xml" ]; then
      rm -rf "$d"; mkdir -p "$d"
      if command -v unzip >/dev/null; then unzip -qo "$f" -d "$d"; else (cd "$d" && "$jdk/bin/jar" xf "$f"); fi
      # aapt2-only syntax that aapt v1 rejects: <id name=../>, format= on a styleable's android: attr
      find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      # ...and ids first named by a forward @id/ reference
      if [ -d "$d/res" ]; then find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +; fi
    fi
    echo "$d"
  done
}
unpack "$main_list" "$out/aar/main" > "$out/aar/main.dirs"
unpack "$test_list" "$out/aar/test" > "$out/aar/test.dirs"
mapfile -t main_dirs < "$out/aar/main.dirs"; mapfile -t test_dirs < "$out/aar/test.dirs"
for d in "$out"/aar/main/* "$out"/aar/test/*; do   # drop AARs of an older dependency list
  [[ -d "$d" && " ${main_dirs[*]} ${test_dirs[*]} " != *" $d "* ]] && rm -rf "$d"
done

res=(-S src/main/res) assets=() pkgs=":$extra:"
[ -d src/main/assets ] && assets+=(-A src/main/assets)
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
for d in "${main_dirs[@]}"; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then   # the library's code reads <its package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [[ -n "$p" && "$p" != "$app" && "$pkgs" != *":$p:"* ]] && pkgs+="$p:"
  fi
done
rdir=$out/generated-sources/r; rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$fw" -J "$rdir" -F "$out/resources.ap_"

# Other packages get an R whose nested classes extend the app's: same ids, and the JVM
# resolves a library's getstatic <pkg>/R$id.x to the inherited field (aapt --extra-packages
# would instead write a full ~2 MB copy of R.java per package).
app_r=$rdir/${app//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
classes=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
IFS=: read -ra plist <<< "$pkgs" || true
for p in "${plist[@]}"; do
  [ -n "$p" ] || continue
  mkdir -p "$rdir/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for c in $classes; do echo "  public static final class $c extends $app.R.$c {}"; done
    echo "}"; } > "$rdir/${p//.//}/R.java"
done

# Robolectric (binary resources) finds the manifest and the apk through this file
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$out/resources.ap_" "$app" \
  > "$out/test-classes/com/android/tools/test_config.properties"
echo "android-res.sh: $(( ${#res[@]} / 2 )) res dirs; R: $app${pkgs//:/ }"
