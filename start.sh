#!/bin/sh
# The start: builds the app, then stubs/start/start/StartApp starts the stand-in server, hosts the app under
# Robolectric from its launcher activity, prints each screen's visible text and saves target/start-*.png.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/start.classpath
java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(tr ':' '\n' < target/start.classpath | grep -v '\.aar$' | tr '\n' ':')" \
    start.StartApp
