#!/bin/bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path: this unpacks the classes of
# the support library's AARs into target/classes (the test ones into target/test-classes), then
# makes R and the compiled resources (target/resources.ap_) with Debian's aapt.
set -e
cd target
res=() packages=()
for scope in compile test; do
    out=$([ $scope = compile ] && echo classes || echo test-classes)
    mkdir -p $out
    for aar in aar/$scope/*.aar; do
        [ -f "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../../../$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd $out && jar xf "../$jar")
        done
        if [ $scope = compile ] && [ -f "$dir/R.txt" ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
        fi
    done
done
mkdir -p generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r ${extra:+--extra-packages $extra} -F resources.ap_
